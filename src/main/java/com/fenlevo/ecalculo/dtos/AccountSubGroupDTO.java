/*
 * Read-only id and name pair; with no setters, unset fields stay 0 and null.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * An account sub-group (or an account, in the credit picker) offered by a picker.
 */
public class AccountSubGroupDTO {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
