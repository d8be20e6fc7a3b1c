package com.fenlevo.ecalculo.dtos;

/**
 * A store offered in the entry screens' store picker.
 */
public class WarehouseListDTO {

    private int id;
    private String name;
    private String address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
