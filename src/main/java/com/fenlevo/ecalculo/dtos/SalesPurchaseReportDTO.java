/*
 * Extends SalesOrderDTO with fields only an invoice has: a primitive bill number, entry type,
 * shipping date, comment, cheque number, VAT type text, and boxed ledger, bank and discount
 * values.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One invoice (sales, purchase or return) as the invoice lists and reports receive it: the parts of
 * an order (party, store, amounts and lines), numbered by its bill number, with the invoice's own fields.
 */
public class SalesPurchaseReportDTO extends SalesOrderDTO {

    private int billNo;
    private String entryType;
    private String shipDate;
    private String comment;
    private String chequeNO;
    /**
     * The VAT type arrives as text, not as a Java enum, so compare it as a string.
     */
    private String vatTypeEnum;
    private Integer ledgerId;
    /**
     * Boxed, like ledgerId; null when unset, and unboxing it to int then throws.
     */
    private Integer bankAccountId;
    /**
     * Stored as sent; nothing here derives it from the inherited discount and subtotal.
     */
    private Double discountPercentage;

    public int getBillNo() {
        return billNo;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getShipDate() {
        return shipDate;
    }

    public String getComment() {
        return comment;
    }

    public String getChequeNO() {
        return chequeNO;
    }

    public String getVatTypeEnum() {
        return vatTypeEnum;
    }

    public Integer getLedgerId() {
        return ledgerId;
    }

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public Double getDiscountPercentage() {
        return discountPercentage;
    }
}
