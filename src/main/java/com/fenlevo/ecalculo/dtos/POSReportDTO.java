/*
 * Holds one POS sale for the POS report as read-only values: bill number and prefix, Gregorian and
 * Nepali sale dates, customer, amounts, the amount in words, payment status and method. It also
 * holds the sale's item lines as a list of ChildSalesDetailsDTO. Neither class has setters or a
 * constructor, so each field keeps its Java default until it is written directly. Reference
 * fields, including the list, are null when absent rather than empty.
 */
package com.fenlevo.ecalculo.dtos;

import java.util.List;

/**
 * One POS sale of the POS report, with its amounts, payment status and method, and its items.
 */
public class POSReportDTO {
    private int id;
    /**
     * Boxed Integer, unlike the primitive id, so a sale without a bill number gives null rather
     * than 0.
     */
    private Integer billNo;
    private String billPrefix;
    private String salesDate;
    private String salesDateNepali;
    private String customerName;
    private String contactNumber;
    /**
     * All amounts are boxed Doubles and may each be null independently. Code that totals or
     * formats them must check each one before unboxing.
     */
    private Double billAmount;
    private Double discountAmount;
    private Double taxableAmount;
    private Double tenderAmount;
    private Double returningAmount;
    private String amountInWords;
    private String paymentStatus;
    private String paymentMethod;
    /**
     * Null when the data has no items, not an empty list, so iterate only after a null check.
     */
    private List<ChildSalesDetailsDTO> childSalesDetailsDTOList;

    public int getId() {
        return id;
    }

    public Integer getBillNo() {
        return billNo;
    }

    public String getBillPrefix() {
        return billPrefix;
    }

    public String getSalesDate() {
        return salesDate;
    }

    public String getSalesDateNepali() {
        return salesDateNepali;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Double getBillAmount() {
        return billAmount;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public Double getTaxableAmount() {
        return taxableAmount;
    }

    public Double getTenderAmount() {
        return tenderAmount;
    }

    public Double getReturningAmount() {
        return returningAmount;
    }

    public String getAmountInWords() {
        return amountInWords;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public List<ChildSalesDetailsDTO> getChildSalesDetailsDTOList() {
        return childSalesDetailsDTOList;
    }

    /**
     * One item line of the sale.
     */
    public static class ChildSalesDetailsDTO {
        private String itemName;
        /**
         * Quantity is a Double, so fractional quantities are possible. A line total would be
         * quantity times sellingPrice, both nullable.
         */
        private Double quantity;
        private Double sellingPrice;

        public String getItemName() {
            return itemName;
        }

        public Double getQuantity() {
            return quantity;
        }

        public Double getSellingPrice() {
            return sellingPrice;
        }
    }
}
