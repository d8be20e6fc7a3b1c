package com.fenlevo.ecalculo.dtos;

/**
 * One item line: an entry row (item, unit, quantity, rate and line total in closingQuantity) or a
 * row of the inventory in/out report (opening, in, out, closing quantity and closing value).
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

    public InventoryInOutDTO() {
    }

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

    @Override
    public String toString() {
        return itemName + " " + openingQuantity + " x " + price + " = " + closingQuantity;
    }
}
