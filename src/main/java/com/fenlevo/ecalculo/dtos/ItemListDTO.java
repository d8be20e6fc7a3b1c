package com.fenlevo.ecalculo.dtos;

/**
 * An item offered in the entry screens' item picker: its name, unit, stock in the store and rate.
 */
public class ItemListDTO {

    private int id;
    private String name;
    private String itemCode;
    private String unitName;
    private Double availableQty;
    private Double rate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public Double getAvailableQty() {
        return availableQty;
    }

    public Double getRate() {
        return rate;
    }
}
