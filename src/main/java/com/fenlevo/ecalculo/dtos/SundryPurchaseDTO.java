/*
 * Read-only sundry record. Each posting side pairs a display name with an AccountId holder, and
 * two primitive flags read false when unset.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One bill sundry (a charge added to a bill) with its debit and credit accounts.
 */
public class SundryPurchaseDTO {
    private int id;
    private String expensesName;
    private boolean applyCostPerUnit;
    private boolean applyVat;
    private String debitAccountName;
    private String creditAccountName;
    /**
     * A holder object, not an int. It is null if absent, so check before calling
     * getDrAccountId().getId(); the same applies to crAccountId.
     */
    private AccountId drAccountId;
    private AccountId crAccountId;

    public int getId() {
        return id;
    }

    public String getExpensesName() {
        return expensesName;
    }

    /**
     * The field is boolean, but its getter is named with "get" rather than "is", as is
     * getApplyVat.
     */
    public boolean getApplyCostPerUnit() {
        return applyCostPerUnit;
    }

    public boolean getApplyVat() {
        return applyVat;
    }

    public String getDebitAccountName() {
        return debitAccountName;
    }

    public String getCreditAccountName() {
        return creditAccountName;
    }

    public AccountId getDrAccountId() {
        return drAccountId;
    }

    public AccountId getCrAccountId() {
        return crAccountId;
    }

    /**
     * The account a sundry posts to.
     */
    public static class AccountId {
        private int id;

        public int getId() {
            return id;
        }
    }
}
