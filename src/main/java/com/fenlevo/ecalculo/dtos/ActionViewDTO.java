/*
 * Carries one sale line as read-only values. Every field is boxed, so a value the source left out
 * comes back null rather than 0.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One POS sale of an item: the bill, its customer and the quantity, price and total sold.
 */
public class ActionViewDTO {

    private Integer billNo;
    private String customerName;
    private String contactNumber;
    /**
     * Unboxing a null here into a double throws NullPointerException, so check it before doing
     * arithmetic.
     */
    private Double salesQty;
    private Double sellingPrice;
    private Double total;

    public Integer getBillNo() {
        return billNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Double getSalesQty() {
        return salesQty;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public Double getTotal() {
        return total;
    }
}
