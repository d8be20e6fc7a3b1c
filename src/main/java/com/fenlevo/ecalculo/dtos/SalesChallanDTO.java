package com.fenlevo.ecalculo.dtos;

import java.util.List;

/**
 * One sales or purchase challan as the challan lists send it, with its party, store and lines
 * (the same parts as an order).
 */
public class SalesChallanDTO {

    private int id;
    private int challanNo;
    private String accountName;
    private String address;
    private String purchaseSalesDate;
    private String purchaseSalesDateNepali;
    private String referenceNumber;
    private String remarks;
    private Double subTotalAmount;
    private Double nonTaxableAmount;
    private Double taxableAmount;
    private Double vatAmount;
    private Double totalBillAmount;
    private Double discount;
    private SalesOrderDTO.AccountMasterBean accountMaster;
    private SalesOrderDTO.WarehouseBean warehouse;
    private List<SalesOrderDTO.InventoryInOutDetailListBean> inventoryInOutDetailList;

    public int getId() {
        return id;
    }

    public int getChallanNo() {
        return challanNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAddress() {
        return address;
    }

    public String getPurchaseSalesDate() {
        return purchaseSalesDate;
    }

    public String getPurchaseSalesDateNepali() {
        return purchaseSalesDateNepali;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public Double getSubTotalAmount() {
        return subTotalAmount;
    }

    public Double getNonTaxableAmount() {
        return nonTaxableAmount;
    }

    public Double getTaxableAmount() {
        return taxableAmount;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public Double getTotalBillAmount() {
        return totalBillAmount;
    }

    public Double getDiscount() {
        return discount;
    }

    public SalesOrderDTO.AccountMasterBean getAccountMaster() {
        return accountMaster;
    }

    public SalesOrderDTO.WarehouseBean getWarehouse() {
        return warehouse;
    }

    public List<SalesOrderDTO.InventoryInOutDetailListBean> getInventoryInOutDetailList() {
        return inventoryInOutDetailList;
    }
}
