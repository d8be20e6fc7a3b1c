/*
 * Read-only day book row with two date strings, an AD date and nepaliDate, and boxed amounts. Only
 * an in quantity is carried; there is no out-quantity field.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One stock movement of the item day book. Numeric fields are boxed, so unset values are null.
 */
public class ItemDayBookDTO {

    private String nepaliDate;
    private String date;
    private String voucherType;
    private String partyName;
    private String itemName;
    private String unit;
    private Double inQuantity;
    /**
     * Boxed; null-check it before any arithmetic.
     */
    private Double closingQuantity;
    private Double price;
    /**
     * Stored as sent, not computed here from closingQuantity and price; it may be null.
     */
    private Double closingValue;

    public String getNepaliDate() {
        return nepaliDate;
    }

    public String getDate() {
        return date;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUnit() {
        return unit;
    }

    public Double getInQuantity() {
        return inQuantity;
    }

    public Double getClosingQuantity() {
        return closingQuantity;
    }

    public Double getPrice() {
        return price;
    }

    public Double getClosingValue() {
        return closingValue;
    }
}
