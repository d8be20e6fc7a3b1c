package com.fenlevo.ecalculo.dtos;

/**
 * A party (customer or supplier) offered in the entry screens' party picker.
 */
public class OrderFromDTO {

    private int id;
    private String name;
    private String address;
    private String panNo;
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

    public String getPanNo() {
        return panNo;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }
}
