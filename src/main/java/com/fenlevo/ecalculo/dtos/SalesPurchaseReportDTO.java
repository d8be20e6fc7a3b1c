package com.fenlevo.ecalculo.dtos;

import java.util.List;

/**
 * One sales or purchase invoice (or return) of a list, as the server sends it: the header, the
 * party and store, the amounts and the lines.
 */
public class SalesPurchaseReportDTO {

    private int id;
    private int billNo;
    private String entryType;
    private Integer ledgerId;
    private Integer bankAccountId;
    private String chequeNO;
    private String comment;
    private String accountName;
    private AccountMasterBean accountMaster;
    private String address;
    private WarehouseBean warehouse;
    private String purchaseSalesDate;
    private String purchaseSalesDateNepali;
    private String shipDate;
    private String referenceNumber;
    private String remarks;
    private String vatTypeEnum;
    private Double subTotalAmount;
    private Double nonTaxableAmount;
    private Double taxableAmount;
    private Double vatAmount;
    private Double totalBillAmount;
    private Double discount;
    private Double discountPercentage;
    private List<InventoryInOutDetailListBean> inventoryInOutDetailList;

    public int getId() {
        return id;
    }

    public int getBillNo() {
        return billNo;
    }

    public String getEntryType() {
        return entryType;
    }

    public Integer getLedgerId() {
        return ledgerId;
    }

    public Integer getBankAccountId() {
        return bankAccountId;
    }

    public String getChequeNO() {
        return chequeNO;
    }

    public String getComment() {
        return comment;
    }

    public String getAccountName() {
        return accountName;
    }

    public AccountMasterBean getAccountMaster() {
        return accountMaster;
    }

    public String getAddress() {
        return address;
    }

    public WarehouseBean getWarehouse() {
        return warehouse;
    }

    public String getPurchaseSalesDate() {
        return purchaseSalesDate;
    }

    public String getPurchaseSalesDateNepali() {
        return purchaseSalesDateNepali;
    }

    public String getShipDate() {
        return shipDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getVatTypeEnum() {
        return vatTypeEnum;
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

    public Double getDiscountPercentage() {
        return discountPercentage;
    }

    public List<InventoryInOutDetailListBean> getInventoryInOutDetailList() {
        return inventoryInOutDetailList;
    }

    /**
     * The party of the invoice.
     */
    public static class AccountMasterBean {
        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The store of the invoice.
     */
    public static class WarehouseBean {
        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One line: the item, its quantity and rate.
     */
    public static class InventoryInOutDetailListBean {
        private int id;
        private Double quantity;
        private Double rate;
        private ItemMasterBean itemMaster;

        public int getId() {
            return id;
        }

        public Double getQuantity() {
            return quantity;
        }

        public Double getRate() {
            return rate;
        }

        public ItemMasterBean getItemMaster() {
            return itemMaster;
        }

        /**
         * The item of a line.
         */
        public static class ItemMasterBean {
            private int id;
            private String name;
            private String unitName;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUnitName() {
                return unitName;
            }
        }
    }
}
