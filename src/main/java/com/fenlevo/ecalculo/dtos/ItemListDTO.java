/*
 * Read-only picker item. closingStock is boxed, so an item with no stock figure reads null, not 0.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * An item of the item picker, with its unit and its stock.
 */
public class ItemListDTO {

    private int id;
    private String name;
    private String unitName;
    private Double closingStock;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnitName() {
        return unitName;
    }

    public Double getClosingStock() {
        return closingStock;
    }
}
