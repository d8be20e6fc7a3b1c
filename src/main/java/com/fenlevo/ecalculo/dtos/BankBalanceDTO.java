/*
 * Read-only bank balance record. The amounts are primitive doubles, so unset ones read 0.0, while
 * text fields such as drCr read null.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * A bank account with its debit and credit totals and its closing balance.
 */
public class BankBalanceDTO {

    private String name;
    private String accountNumber;
    /**
     * Holds, as text, which side the closing balance is on. Nothing in this class ties it to the
     * debit and credit totals.
     */
    private String drCr;
    private String type;
    private String branch;
    private double closingBalance;
    private double debit;
    private double credit;

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getDrCr() {
        return drCr;
    }

    public String getType() {
        return type;
    }

    public String getBranch() {
        return branch;
    }

    public double getClosingBalance() {
        return closingBalance;
    }

    public double getDebit() {
        return debit;
    }

    public double getCredit() {
        return credit;
    }
}
