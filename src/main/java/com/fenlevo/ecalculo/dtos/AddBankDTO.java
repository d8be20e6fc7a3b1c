/*
 * Keeps each bank-line value as the raw string it was typed as, so the amount and cheque date must
 * be parsed before use.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One bank line of a cash withdrawal: the bank, the amount and the cheque, as typed.
 */
public class AddBankDTO {

    private String bankName;
    /**
     * This is text, so parsing it can fail on empty or non-numeric input.
     */
    private String amount;
    private String chequeDate;
    private String chequeNumber;

    public String getBankName() {
        return bankName;
    }

    public String getAmount() {
        return amount;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }
}
