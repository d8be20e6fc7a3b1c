package com.fenlevo.ecalculo.dtos;

/**
 * One line of an item list: a stock report row, or a line shown in an entry list.
 */
public class InventoryInOutDTO {

    private String itemName;
    private String itemCode;
    private String unit;
    private String unitName;
    private Double openingQuantity;
    private Double inQuantity;
    private Double outQuantity;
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
