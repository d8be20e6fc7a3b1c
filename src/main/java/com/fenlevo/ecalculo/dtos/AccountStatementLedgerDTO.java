/*
 * A read-only statement line: two date strings (one of them Nepali), entry type, voucher, remarks,
 * account name, Dr/Cr marker and four boxed amounts.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One line of a party's ledger statement, with the balance before and after it.
 */
public class AccountStatementLedgerDTO {

    /**
     * Both dates are plain strings; nothing here parses or checks their format.
     */
    private String transactionDate;
    private String transactionDateNepali;
    private String entryType;
    private String voucher;
    private String remarks;
    private String accountName;
    private String drCr;
    /**
     * All four amounts are boxed and null when unset, so unboxing them needs a null check first.
     */
    private Double openingBalance;
    private Double closingBalance;
    private Double debitBalance;
    private Double creditBalance;

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionDateNepali() {
        return transactionDateNepali;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getDrCr() {
        return drCr;
    }

    public Double getOpeningBalance() {
        return openingBalance;
    }

    public Double getClosingBalance() {
        return closingBalance;
    }

    public Double getDebitBalance() {
        return debitBalance;
    }

    public Double getCreditBalance() {
        return creditBalance;
    }
}
