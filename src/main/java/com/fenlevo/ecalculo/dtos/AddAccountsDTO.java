/*
 * Holds one journal line as read-only values. The amounts are primitive doubles, so an absent
 * amount reads as 0.0, never null.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One line of a journal voucher being entered or edited: the account, a debit or a credit, and
 * the line's narration.
 */
public class AddAccountsDTO {

    private int accountId;
    private String accountName;
    private double closingBalance;
    /**
     * Debit and credit are separate fields that each read 0.0 when unset, so a zero cannot be told
     * apart from a missing amount.
     */
    private double debitAmount;
    private double creditAmount;
    private String narration;

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public double getClosingBalance() {
        return closingBalance;
    }

    public double getDebitAmount() {
        return debitAmount;
    }

    public double getCreditAmount() {
        return creditAmount;
    }

    public String getNarration() {
        return narration;
    }
}
