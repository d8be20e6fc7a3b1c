package com.fenlevo.ecalculo.dtos;

import java.util.List;

/**
 * One invoice (sales, purchase or return) as the invoice lists and reports receive it, with its
 * party, store and lines.
 */
public class SalesPurchaseReportDTO {

    private int id;
    private int billNo;
    private String entryType;
    private String purchaseSalesDate;
    private String purchaseSalesDateNepali;
    private String shipDate;
    private String accountName;
    private String address;
    private String referenceNumber;
    private String remarks;
    private String comment;
    private String chequeNO;
    private String vatTypeEnum;
    private Integer ledgerId;
    private Integer bankAccountId;
    private Double subTotalAmount;
    private Double nonTaxableAmount;
    private Double taxableAmount;
    private Double vatAmount;
    private Double totalBillAmount;
    private Double discount;
    private Double discountPercentage;
    private AccountMasterBean accountMaster;
    private WarehouseBean warehouse;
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

    public String getPurchaseSalesDate() {
        return purchaseSalesDate;
    }

    public String getPurchaseSalesDateNepali() {
        return purchaseSalesDateNepali;
    }

    public String getShipDate() {
        return shipDate;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAddress() {
        return address;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getComment() {
        return comment;
    }

    public String getChequeNO() {
        return chequeNO;
    }

    public String getVatTypeEnum() {
        return vatTypeEnum;
    }

    public Integer getLedgerId() {
        return ledgerId;
    }

    public Integer getBankAccountId() {
        return bankAccountId;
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

    public AccountMasterBean getAccountMaster() {
        return accountMaster;
    }

    public WarehouseBean getWarehouse() {
        return warehouse;
    }

    public List<InventoryInOutDetailListBean> getInventoryInOutDetailList() {
        return inventoryInOutDetailList;
    }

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

    public static class InventoryInOutDetailListBean {

        private int id;
        private Double quantity;
        private Double rate;
        private Double total;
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

        public Double getTotal() {
            return total;
        }

        public ItemMasterBean getItemMaster() {
            return itemMaster;
        }

        public static class ItemMasterBean {

            private Integer id;
            private String name;
            private String unitName;

            public Integer getId() {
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
