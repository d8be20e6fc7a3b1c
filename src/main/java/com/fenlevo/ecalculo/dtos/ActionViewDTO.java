package com.fenlevo.ecalculo.dtos;

/**
 * One sale of an item, as the item's detail view lists it.
 */
public class ActionViewDTO {

    private int billNo;
    private String customerName;
    private String contactNumber;
    private Double salesQty;
    private Double sellingPrice;
    private Double total;

    public int getBillNo() {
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
