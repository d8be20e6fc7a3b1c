/*
 * A warehouse's id and name; the id reads 0 until it is filled.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * A warehouse (store).
 */
public class WarehouseDTO {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
