/*
 * Read-only cash book line whose amounts are boxed Doubles. A side with no amount may read null.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One line of an account's cash book: the posting's date, voucher and other account, the amount
 * in (debit) or out (credit), and the running balance with its side in drCr.
 */
public class CashBookDTO {

    private String transactionDateNepali;
    private String voucher;
    private String accountName;
    /**
     * A line carries its amount on one side only. The other side may be null or zero, so check
     * both before summing.
     */
    private Double debitBalance;
    private Double creditBalance;
    private String drCr;

    public String getTransactionDateNepali() {
        return transactionDateNepali;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getAccountName() {
        return accountName;
    }

    public Double getDebitBalance() {
        return debitBalance;
    }

    public Double getCreditBalance() {
        return creditBalance;
    }

    public String getDrCr() {
        return drCr;
    }
}
