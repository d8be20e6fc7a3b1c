package com.fenlevo.ecalculo.dtos;

/**
 * One item or service line added to an entry, as its texts.
 */
public class AddItemServiceDTO {

    private String productServiceName;
    private String quantity;
    private String unit;
    private String rate;
    private String subTotal;
}
