/*
 * Holds one bank account as read-only values: its ids, name, account number, branch, opening date
 * and type as text, its opening and closing balances, the drCr text and a status. The class has no
 * setters and no constructor, so each field keeps its Java default unless something writes the
 * private field directly, as a reflection-based JSON mapper does.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One bank account with its details and balances.
 */
public class BankLedgerDTO {
    private int id;
    private int accountMasterId;
    private String name;
    private String accountNumber;
    private String branch;
    private String openingDate;
    private String type;
    /**
     * Balances are boxed Double, so an absent value reads as null, not 0.0. A caller that unboxes
     * one without checking gets a NullPointerException.
     */
    private Double closingBalance;
    private Double openingBalance;
    private String drCr;
    private String status;

    public int getId() {
        return id;
    }

    public int getAccountMasterId() {
        return accountMasterId;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBranch() {
        return branch;
    }

    public String getOpeningDate() {
        return openingDate;
    }

    public String getType() {
        return type;
    }

    public Double getClosingBalance() {
        return closingBalance;
    }

    public Double getOpeningBalance() {
        return openingBalance;
    }

    public String getDrCr() {
        return drCr;
    }

    public String getStatus() {
        return status;
    }
}
