/*
 * An id and name pair for picker rows; with no setters or constructor, the fields keep 0 and null
 * unless filled reflectively.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * An account group (or an account, in the debit picker) offered by a picker.
 */
public class AccountGroupDTO {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
