package com.fenlevo.ecalculo.dtos;

/**
 * One party of the party picker.
 */
public class OrderFromDTO {

    private int id;
    private String name;
    private String address;
    private double openingBalance;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }
}
