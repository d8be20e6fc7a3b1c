/*
 * Holds one expense account as read-only values: names, the display names of its type, group and
 * sub-group, its status, and its opening balance with the drCr text. The group and sub-group are
 * also held as nested Reference objects that carry only an id. That lets code that needs ids, such
 * as an edit form, read them without matching on names.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One expense account with its group, sub-group and opening balance.
 */
public class ExpenseGroupDTO {
    private int id;
    private String name;
    private String shortName;
    private String accountTypeName;
    private String accountHeadName;
    private String accountSubHeadName;
    private String status;
    private Double openingBalance;
    private String drCr;
    /**
     * Carries only the group's id; the group's name is kept separately in accountHeadName. Both
     * are null when absent, so callers should check before calling getId().
     */
    private Reference accountHead;
    private Reference accountSubHead;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getAccountHeadName() {
        return accountHeadName;
    }

    public String getAccountSubHeadName() {
        return accountSubHeadName;
    }

    public String getStatus() {
        return status;
    }

    public Double getOpeningBalance() {
        return openingBalance;
    }

    public String getDrCr() {
        return drCr;
    }

    public Reference getAccountHead() {
        return accountHead;
    }

    public Reference getAccountSubHead() {
        return accountSubHead;
    }

    /**
     * The account group or sub-group the account belongs to.
     */
    public static class Reference {
        /**
         * A primitive int, so a reference built without an id reads 0 rather than null.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
