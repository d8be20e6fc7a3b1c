/*
 * Read-only id and name; with no setters, unset fields stay 0 and null.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * An item sub-group.
 */
public class ItemSubGroupDTO {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
