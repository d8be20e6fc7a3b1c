/*
 * A measurement unit's id and name, with no setters.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * A measurement unit.
 */
public class UnitsDTO {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
