package com.fenlevo.ecalculo.dtos;

/**
 * One entered line of a transaction: item, unit, quantity, rate (price) and amount
 * (closingQuantity).
 */
public class InventoryInOutDTO {

    private String itemName;
    private String unitName;
    private Double openingQuantity;
    private Double price;
    private Double closingQuantity;

    public InventoryInOutDTO() {
    }

    public String getItemName() {
        return itemName;
    }

    public String getUnitName() {
        return unitName;
    }

    public Double getOpeningQuantity() {
        return openingQuantity;
    }

    public Double getPrice() {
        return price;
    }

    public Double getClosingQuantity() {
        return closingQuantity;
    }

    @Override
    public String toString() {
        return itemName + " " + openingQuantity + " x " + price + " = " + closingQuantity;
    }
}
