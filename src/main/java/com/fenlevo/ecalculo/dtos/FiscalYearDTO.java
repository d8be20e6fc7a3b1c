/*
 * Read-only fiscal year record. Every date is held as a string, and each AD value is paired with a
 * Nepali counterpart. A primitive flag marks the current year.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * A fiscal year with its start, end and transaction start dates, AD and BS.
 */
public class FiscalYearDTO {

    private String name;
    private String startDate;
    private String startDateNepali;
    private String endDate;
    private String endDateNepali;
    /**
     * Pairs with transactionDateNepali, whose name drops "Start". None of these date strings is
     * parsed here.
     */
    private String transactionStartDate;
    private String transactionDateNepali;
    /**
     * False when unset. Its getter is named getCurrentFiscalYear rather than using an "is" prefix.
     */
    private boolean currentFiscalYear;

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateNepali() {
        return startDateNepali;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateNepali() {
        return endDateNepali;
    }

    public String getTransactionStartDate() {
        return transactionStartDate;
    }

    public String getTransactionDateNepali() {
        return transactionDateNepali;
    }

    public boolean getCurrentFiscalYear() {
        return currentFiscalYear;
    }
}
