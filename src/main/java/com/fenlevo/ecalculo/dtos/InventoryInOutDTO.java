/*
 * Read-only stock row. Its quantities and values are all boxed Doubles that must be null-checked
 * before arithmetic, and it holds the unit and unitName text fields side by side.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One item row of the inventory in/out report, also used by the entry screens and views for a
 * line being entered (quantity in openingQuantity, rate in price, line total in closingQuantity).
 * Numeric fields are boxed, so unset values are null.
 */
public class InventoryInOutDTO {

    private String itemName;
    private String itemCode;
    /**
     * Unit and unitName are separate fields; which one a given source fills is not enforced here.
     */
    private String unit;
    private String unitName;
    /**
     * On an entry line this is the entered quantity, e.g. 2.0 for two units, not an opening stock.
     */
    private Double openingQuantity;
    private Double inQuantity;
    private Double outQuantity;
    /**
     * On an entry line this is the line total, e.g. quantity 2.0 at price 50.0 gives 100.0. It is
     * stored, not computed here.
     */
    private Double closingQuantity;
    private Double closingValue;
    private Double price;

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitName() {
        return unitName;
    }

    public Double getOpeningQuantity() {
        return openingQuantity;
    }

    public Double getInQuantity() {
        return inQuantity;
    }

    public Double getOutQuantity() {
        return outQuantity;
    }

    public Double getClosingQuantity() {
        return closingQuantity;
    }

    public Double getClosingValue() {
        return closingValue;
    }

    public Double getPrice() {
        return price;
    }
}
