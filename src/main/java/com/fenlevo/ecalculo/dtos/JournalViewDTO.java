package com.fenlevo.ecalculo.dtos;

/**
 * One line of a voucher in the journal, payment and receipt registers; the lines of one voucher
 * share getVoucher().
 */
public class JournalViewDTO {

    private String transactionDateNepali;
    private String transactionDate;
    private String voucher;
    private int accountId;
    private String accountName;
    private String remarks;
    private Double debitBalance;
    private Double creditBalance;

    public String getTransactionDateNepali() {
        return transactionDateNepali;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getVoucher() {
        return voucher;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getRemarks() {
        return remarks;
    }

    public Double getDebitBalance() {
        return debitBalance;
    }

    public Double getCreditBalance() {
        return creditBalance;
    }
}
