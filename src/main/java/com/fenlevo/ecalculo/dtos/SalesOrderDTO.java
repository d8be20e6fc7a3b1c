/*
 * Models an order as a header of party, dates, reference, remarks and boxed amounts, plus three
 * nested bean types: the party account, the store, and a list of item lines that each hold their
 * own item bean. SalesChallanDTO and SalesPurchaseReportDTO extend this class, so any change here
 * reaches both. All getters are read-only, and unset boxed values and nested objects read null.
 */
package com.fenlevo.ecalculo.dtos;

import java.util.List;

/**
 * One order as the order lists and reports receive it, with its party, store and lines.
 */
public class SalesOrderDTO {

    private int id;
    /**
     * Primitive, so it reads 0 when unset. Subclasses add their own challan or bill number beside
     * it.
     */
    private int orderNo;
    /**
     * The date is kept as text, with its Nepali counterpart in the next field; neither is parsed
     * here.
     */
    private String purchaseSalesDate;
    private String purchaseSalesDateNepali;
    /**
     * The party name as a flat string. The name also appears in accountMaster, but the two are
     * separate fields.
     */
    private String accountName;
    private String address;
    private String referenceNumber;
    private String remarks;
    /**
     * The amounts are stored as sent. Nothing here checks that subtotal, discount, taxable,
     * non-taxable and VAT amounts add up to totalBillAmount.
     */
    private Double subTotalAmount;
    private Double nonTaxableAmount;
    private Double taxableAmount;
    private Double vatAmount;
    private Double totalBillAmount;
    private Double discount;
    /**
     * Nested party, null when absent, so guard before calling getAccountMaster().getId(). The same
     * applies to warehouse.
     */
    private AccountMasterBean accountMaster;
    private WarehouseBean warehouse;
    /**
     * Item lines; may be null rather than empty.
     */
    private List<InventoryInOutDetailListBean> inventoryInOutDetailList;

    public int getId() {
        return id;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getPurchaseSalesDate() {
        return purchaseSalesDate;
    }

    public String getPurchaseSalesDateNepali() {
        return purchaseSalesDateNepali;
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

        /**
         * Boxed ids, so a missing party or store reads null, not 0.
         */
        private Integer id;
        private String name;
        private String panNo;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPanNo() {
            return panNo;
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

        /**
         * Primitive line id that reads 0 when unset.
         */
        private int id;
        private Double quantity;
        /**
         * Stored as sent. Quantity 3.0 at rate 20.0 would match a total of 60.0, but total is
         * never computed from them here.
         */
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

        /**
         * Also built by the view adapters from one line's display values (availableQty carries
         * the quantity, openingRate the rate). closingStock stays a primitive, as they never set it.
         */
        public static class ItemMasterBean {

            private Integer id;
            private String name;
            private String unitName;
            /**
             * Primitive, so it reads 0.0 when unset. How it is filled depends on whether the bean
             * came from the server or was built for display.
             */
            private double availableQty;
            private double openingRate;
            private double closingStock;

            public Integer getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUnitName() {
                return unitName;
            }

            public double getAvailableQty() {
                return availableQty;
            }

            public double getOpeningRate() {
                return openingRate;
            }

            public double getClosingStock() {
                return closingStock;
            }
        }
    }
}
