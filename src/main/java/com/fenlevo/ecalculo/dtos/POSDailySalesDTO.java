/*
 * Read-only daily sales row. salesQty is boxed, so an item with no recorded quantity reads null
 * and must be null-checked before summing.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One item of the POS daily sales summary: the quantity sold on the day.
 */
public class POSDailySalesDTO {
    private String itemName;
    private String itemCode;
    private String unitName;
    private Double salesQty;

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public Double getSalesQty() {
        return salesQty;
    }
}
