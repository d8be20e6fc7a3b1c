/*
 * A read-only account record: the names of its nature, type, head and sub-head, opening and
 * closing balances, a Dr/Cr marker and status, plus head and sub-head references that carry only
 * an id. The fields have no setters, so they stay at Java defaults unless filled reflectively.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One account of the account ledger list, with its group, sub-group and balances.
 */
public class AccountLedgerDTO {
    private int id;
    private String name;
    private String shortName;
    private String accountNatureName;
    private String accountTypeName;
    private String accountHeadName;
    private String accountSubHeadName;
    /**
     * Boxed, so a balance absent from the source is null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double closingBalance;
    private Double openingBalance;
    private String drCr;
    private String status;
    /**
     * Read through isIsSystemOnly; false unless set.
     */
    private boolean isSystemOnly;
    /**
     * Null unless set, and calling getId on a null reference throws.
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

    public String getAccountNatureName() {
        return accountNatureName;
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

    public Double getClosingBalance() {
        return closingBalance;
    }

    public Double getOpeningBalance() {
        return openingBalance;
    }

    public String getDrCr() {
        return drCr;
    }

    public String getStatus() {
        return status;
    }

    public boolean isIsSystemOnly() {
        return isSystemOnly;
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
        private int id;

        public int getId() {
            return id;
        }
    }
}
