/*
 * Carries one item or service line as plain strings, read through getters, with toString giving a
 * one-line summary.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One item or service line as the add item/service screen returns it; every value is text.
 */
public class AddItemServiceDTO {

    private String productServiceName;
    private String quantity;
    private String unit;
    private String rate;
    private String subTotal;

    public String getProductServiceName() {
        return productServiceName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public String getRate() {
        return rate;
    }

    public String getSubTotal() {
        return subTotal;
    }

    /**
     * Joins the fields as name, quantity, unit, then "x" rate "=" subtotal, e.g. "Rice 2 kg x 50 =
     * 100". A null field prints as "null".
     */
    @Override
    public String toString() {
        return productServiceName + " " + quantity + " " + unit + " x " + rate + " = " + subTotal;
    }
}
