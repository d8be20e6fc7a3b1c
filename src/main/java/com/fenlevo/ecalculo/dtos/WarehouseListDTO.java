/*
 * One entry of the store picker, an id and a display name, neither with a setter.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * A store of the store picker.
 */
public class WarehouseListDTO {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
