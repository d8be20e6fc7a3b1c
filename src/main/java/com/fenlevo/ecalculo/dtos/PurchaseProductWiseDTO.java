/*
 * Holds one row of item-level figures. These are item and group names, an account name, address
 * and contact typed as Object, and purchase, return, sales and net quantities and amounts. It also
 * holds twelve numbered sales values, a total and four q values. Each field is set and read only
 * through its own setter and getter, and no method computes one field from another, so netQty,
 * netAmount and total carry whatever was stored. Keys with no field of their own go into a map
 * through setAdditionalProperty.
 */
package com.fenlevo.ecalculo.dtos;

import java.util.HashMap;
import java.util.Map;

public class PurchaseProductWiseDTO {

    private String groupName;
    private String itemName;
    private String itemCode;
    private String unit;
    /**
     * These three are typed Object, so any value, including a number or a nested structure, can be
     * stored; a caller reading them must cast or call toString.
     */
    private Object accountName;
    private Object address;
    private Object contactNumber;
    /**
     * Integer ids start null, and unboxing a null into an int throws NullPointerException.
     */
    private Integer itemId;
    private Integer accountId;
    /**
     * Every figure is a boxed Double that starts null, so a missing value stays distinct from 0.0;
     * unboxing one for arithmetic without a null check throws NullPointerException.
     */
    private Double purchaseQty;
    private Double purchaseAmount;
    private Double returnQty;
    private Double returnAmount;
    private Double salesQty;
    private Double salesAmount;
    /**
     * Not derived here: with purchaseQty 10, returnQty 2 and salesQty 5, netQty is still whatever
     * setNetQty received, or null if it was never called.
     */
    private Double netQty;
    private Double netAmount;
    /**
     * The twelve fields m1Sales to m12Sales are independent of one another, and nothing sums them
     * into total, which is set on its own.
     */
    private Double m1Sales;
    private Double m2Sales;
    private Double m3Sales;
    private Double m4Sales;
    private Double m5Sales;
    private Double m6Sales;
    private Double m7Sales;
    private Double m8Sales;
    private Double m9Sales;
    private Double m10Sales;
    private Double m11Sales;
    private Double m12Sales;
    /**
     * Holds only what setTotal stored; if m1Sales to m12Sales change afterwards, this value does
     * not follow.
     */
    private Double total;
    /**
     * q1 to q4 are also plain stored values, with no link in this class to the m fields or to
     * total.
     */
    private Double q1;
    private Double q2;
    private Double q3;
    private Double q4;
    /**
     * Created with the object and never replaced, because only pairs are added to it; it starts
     * empty.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Object getAccountName() {
        return accountName;
    }

    public void setAccountName(Object accountName) {
        this.accountName = accountName;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(Object contactNumber) {
        this.contactNumber = contactNumber;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public Double getPurchaseQty() {
        return purchaseQty;
    }

    public void setPurchaseQty(Double purchaseQty) {
        this.purchaseQty = purchaseQty;
    }

    public Double getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(Double purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public Double getReturnQty() {
        return returnQty;
    }

    public void setReturnQty(Double returnQty) {
        this.returnQty = returnQty;
    }

    public Double getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(Double returnAmount) {
        this.returnAmount = returnAmount;
    }

    public Double getSalesQty() {
        return salesQty;
    }

    public void setSalesQty(Double salesQty) {
        this.salesQty = salesQty;
    }

    public Double getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(Double salesAmount) {
        this.salesAmount = salesAmount;
    }

    public Double getNetQty() {
        return netQty;
    }

    public void setNetQty(Double netQty) {
        this.netQty = netQty;
    }

    public Double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(Double netAmount) {
        this.netAmount = netAmount;
    }

    public Double getM1Sales() {
        return m1Sales;
    }

    public void setM1Sales(Double m1Sales) {
        this.m1Sales = m1Sales;
    }

    public Double getM2Sales() {
        return m2Sales;
    }

    public void setM2Sales(Double m2Sales) {
        this.m2Sales = m2Sales;
    }

    public Double getM3Sales() {
        return m3Sales;
    }

    public void setM3Sales(Double m3Sales) {
        this.m3Sales = m3Sales;
    }

    public Double getM4Sales() {
        return m4Sales;
    }

    public void setM4Sales(Double m4Sales) {
        this.m4Sales = m4Sales;
    }

    public Double getM5Sales() {
        return m5Sales;
    }

    public void setM5Sales(Double m5Sales) {
        this.m5Sales = m5Sales;
    }

    public Double getM6Sales() {
        return m6Sales;
    }

    public void setM6Sales(Double m6Sales) {
        this.m6Sales = m6Sales;
    }

    public Double getM7Sales() {
        return m7Sales;
    }

    public void setM7Sales(Double m7Sales) {
        this.m7Sales = m7Sales;
    }

    public Double getM8Sales() {
        return m8Sales;
    }

    public void setM8Sales(Double m8Sales) {
        this.m8Sales = m8Sales;
    }

    public Double getM9Sales() {
        return m9Sales;
    }

    public void setM9Sales(Double m9Sales) {
        this.m9Sales = m9Sales;
    }

    public Double getM10Sales() {
        return m10Sales;
    }

    public void setM10Sales(Double m10Sales) {
        this.m10Sales = m10Sales;
    }

    public Double getM11Sales() {
        return m11Sales;
    }

    public void setM11Sales(Double m11Sales) {
        this.m11Sales = m11Sales;
    }

    public Double getM12Sales() {
        return m12Sales;
    }

    public void setM12Sales(Double m12Sales) {
        this.m12Sales = m12Sales;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getQ1() {
        return q1;
    }

    public void setQ1(Double q1) {
        this.q1 = q1;
    }

    public Double getQ2() {
        return q2;
    }

    public void setQ2(Double q2) {
        this.q2 = q2;
    }

    public Double getQ3() {
        return q3;
    }

    public void setQ3(Double q3) {
        this.q3 = q3;
    }

    public Double getQ4() {
        return q4;
    }

    public void setQ4(Double q4) {
        this.q4 = q4;
    }

    /**
     * Returns the live map, so edits made through the result are seen by later calls.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * Stores value under name; a second call with the same name replaces the first value, as
     * HashMap put does, and null keys or values are allowed.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
