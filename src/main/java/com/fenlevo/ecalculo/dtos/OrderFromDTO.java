/*
 * Read-only party with an id, a name, tax number text and a primitive balance that reads 0.0 when
 * unset.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * A party of the party picker.
 */
public class OrderFromDTO {

    private int id;
    private String name;
    private String panNo;
    private double balance;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPanNo() {
        return panNo;
    }

    public double getBalance() {
        return balance;
    }
}
