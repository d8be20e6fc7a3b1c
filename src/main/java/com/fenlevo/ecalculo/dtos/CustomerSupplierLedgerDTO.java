/*
 * Holds one customer or supplier account as read-only values: names, contact numbers, address,
 * email, PAN, credit days, balances with the drCr text, status and a system-only flag. With no
 * setters and no constructor, every field stays at its Java default unless it is written directly,
 * for example by a reflection-based mapper. All contact fields and the credit days are plain
 * strings, so no format or number is checked here.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One customer or supplier account with its contact details and balances.
 */
public class CustomerSupplierLedgerDTO {
    private int id;
    private String name;
    private String shortName;
    private String contactName;
    private String address;
    private String primaryContactNumber;
    private String telContact;
    private String secondaryContactNumber;
    /**
     * Credit days are kept as text, not as a number. Any arithmetic on them needs parsing first,
     * and that parsing must cope with null or non-numeric values.
     */
    private String creditDays;
    private String email;
    private String panNo;
    /**
     * A boxed Double, so a missing balance is null rather than 0.0 and must be checked before
     * unboxing.
     */
    private Double closingBalance;
    private Double openingBalance;
    private String drCr;
    private String status;
    /**
     * A primitive boolean, so an account whose data carries no such flag reads as false.
     */
    private boolean isSystemOnly;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAddress() {
        return address;
    }

    public String getPrimaryContactNumber() {
        return primaryContactNumber;
    }

    public String getTelContact() {
        return telContact;
    }

    public String getSecondaryContactNumber() {
        return secondaryContactNumber;
    }

    public String getCreditDays() {
        return creditDays;
    }

    public String getEmail() {
        return email;
    }

    public String getPanNo() {
        return panNo;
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

    /**
     * The getter name repeats "Is" because it prefixes "is" to the field name isSystemOnly.
     * Renaming it would change the property name that bean-style tools derive from it.
     */
    public boolean isIsSystemOnly() {
        return isSystemOnly;
    }
}
