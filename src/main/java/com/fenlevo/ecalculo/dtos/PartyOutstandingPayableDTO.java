package com.fenlevo.ecalculo.dtos;

/**
 * A party with its closing balance as of a date, and the number to call it on.
 */
public class PartyOutstandingPayableDTO {

    private String name;
    private double closingBalance;
    private String primaryContactNumber;

    public String getName() {
        return name;
    }

    public double getClosingBalance() {
        return closingBalance;
    }

    public String getPrimaryContactNumber() {
        return primaryContactNumber;
    }
}
