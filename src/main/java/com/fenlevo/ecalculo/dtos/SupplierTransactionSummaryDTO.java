/*
 * Read-only supplier summary with primitive amounts, so unset ones read 0.0.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * A supplier with its opening balance, purchases (taxable amount and tax) and closing balance.
 */
public class SupplierTransactionSummaryDTO {

    private String accountName;
    private double openingBalance;
    private double purchaseAmount;
    /**
     * The taxable amount and tax amount are separate stored values; the tax is not derived from a
     * rate here.
     */
    private double taxableAmount;
    private double taxAmount;
    /**
     * Stored as sent; this class does not compute it from openingBalance and purchaseAmount.
     */
    private double closingBalance;

    public String getAccountName() {
        return accountName;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public double getPurchaseAmount() {
        return purchaseAmount;
    }

    public double getTaxableAmount() {
        return taxableAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public double getClosingBalance() {
        return closingBalance;
    }
}
