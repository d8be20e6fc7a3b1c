/*
 * Holds one entry's header values and a list of its line records as plain mutable fields with
 * getters and setters, with no validation and no derived values. The header has integer ids, a
 * challan number, a reference number, remarks and two dates kept as raw strings. Each line record
 * holds an item id, a quantity and a rate. Both levels keep a map for keys that have no field of
 * their own, filled one pair at a time through setAdditionalProperty.
 */
package com.fenlevo.ecalculo.dtos;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryDTO {

    private Integer accountMasterId;
    private String challanNo;
    /**
     * Unlike the other ids this one is a String, so it is stored and returned as given, with no
     * numeric conversion.
     */
    private String fiscalYearId;
    /**
     * Dates stay strings exactly as set, and nothing in this class parses or checks their format.
     */
    private String purchaseSalesDate;
    private String referenceNumber;
    private String remarks;
    private String shipDate;
    private Integer warehouseId;
    /**
     * Both lists start null rather than empty, so a getter returns null until its setter runs and
     * callers must check before iterating; the delete list holds untyped Object elements.
     */
    private List<Object> inventoryInOutDetailDeleteList = null;
    private List<InventoryInOutDetailList> inventoryInOutDetailList = null;
    /**
     * Created with the object and never replaced, since no setter swaps the map; it starts empty.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Integer getAccountMasterId() {
        return accountMasterId;
    }

    public void setAccountMasterId(Integer accountMasterId) {
        this.accountMasterId = accountMasterId;
    }

    public String getFiscalYearId() {
        return fiscalYearId;
    }

    public void setFiscalYearId(String fiscalYearId) {
        this.fiscalYearId = fiscalYearId;
    }

    public List<Object> getInventoryInOutDetailDeleteList() {
        return inventoryInOutDetailDeleteList;
    }

    public void setInventoryInOutDetailDeleteList(List<Object> inventoryInOutDetailDeleteList) {
        this.inventoryInOutDetailDeleteList = inventoryInOutDetailDeleteList;
    }

    public List<InventoryInOutDetailList> getInventoryInOutDetailList() {
        return inventoryInOutDetailList;
    }

    public void setInventoryInOutDetailList(List<InventoryInOutDetailList> inventoryInOutDetailList) {
        this.inventoryInOutDetailList = inventoryInOutDetailList;
    }

    public String getChallanNo() {
        return challanNo;
    }

    public void setChallanNo(String challanNo) {
        this.challanNo = challanNo;
    }

    public String getPurchaseSalesDate() {
        return purchaseSalesDate;
    }

    public void setPurchaseSalesDate(String purchaseSalesDate) {
        this.purchaseSalesDate = purchaseSalesDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public Integer getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(Integer warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * Returns the map itself, not a copy, so changes made through the result change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * Adds or replaces one pair: HashMap put means a repeated name overwrites the earlier value,
     * and null names or values are accepted.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing EntryDTO, for example
     * entry.new InventoryInOutDetailList().
     */
    public class InventoryInOutDetailList {

        private Integer itemId;
        private Integer quantity;
        /**
         * Quantity and rate are Integer, so fractional values cannot be stored, and nothing in
         * this class multiplies them.
         */
        private Integer rate;
        private Map<String, Object> additionalProperties = new HashMap<String, Object>();

        public Integer getItemId() {
            return itemId;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public Integer getRate() {
            return rate;
        }

        public void setRate(Integer rate) {
            this.rate = rate;
        }

        public Map<String, Object> getAdditionalProperties() {
            return additionalProperties;
        }

        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }
}
