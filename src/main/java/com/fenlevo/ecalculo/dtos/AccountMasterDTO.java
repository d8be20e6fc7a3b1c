/*
 * A holder of one account's id, name and closing balance, with no setters.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * An account offered in the account pickers: its id, name and closing balance (debit positive).
 */
public class AccountMasterDTO {

    private int id;
    private String name;
    /**
     * A primitive double, so an unset balance reads 0.0 rather than null.
     */
    private double closingBalance;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getClosingBalance() {
        return closingBalance;
    }
}
