/*
 * Adds only a primitive challan number to everything inherited from SalesOrderDTO; it reads 0 when
 * unset.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One sales or purchase challan as the challan lists send it: the parts of an order (party, store,
 * amounts and lines), numbered by its challan number.
 */
public class SalesChallanDTO extends SalesOrderDTO {

    private int challanNo;

    public int getChallanNo() {
        return challanNo;
    }
}
