package com.fenlevo.ecalculo.dtos;

/**
 * One product or service line of an entry screen.
 */
public class AddItemServiceDTO {

    private String productServiceName;
    private String quantity;
    private String unit;
    private String rate;
    private String subTotal;
}
