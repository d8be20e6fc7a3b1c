/*
 * Read-only item stock total. The numbers are primitive doubles, so missing ones read 0.0.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * An item with its closing stock over every store, its rate and the stock's value.
 */
public class ItemClosingBalanceDTO {

    private String itemName;
    private String unit;
    private double closingQuantity;
    private double price;
    /**
     * Stored as sent, not computed here from closingQuantity and price.
     */
    private double closingValue;

    public String getItemName() {
        return itemName;
    }

    public String getUnit() {
        return unit;
    }

    public double getClosingQuantity() {
        return closingQuantity;
    }

    public double getPrice() {
        return price;
    }

    public double getClosingValue() {
        return closingValue;
    }
}
