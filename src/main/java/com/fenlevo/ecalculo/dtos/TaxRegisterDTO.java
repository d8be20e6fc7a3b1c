/*
 * Holds tax register and order-line data for reading only. A TaxRegisterDTO wraps one Datum of
 * bill figures, and InventoryInOutDetailList pairs an ItemMaster with a rate, a quantity and a
 * line total. Datum has neither setters nor a constructor that takes values, so its fields are
 * never set by code in this class and stay null until filled from outside. The two Serializable
 * types get their values only through their constructors.
 */
package com.fenlevo.ecalculo.dtos;

import java.io.Serializable;

/**
 * One tax register entry (its datum), plus the detail line and item types the customer reports
 * hand to the order view.
 */
public class TaxRegisterDTO {

    /**
     * Stays null until it is filled; getDatum returns this same object, not a copy.
     */
    private Datum datum;

    public Datum getDatum() {
        return datum;
    }

    /**
     * Amounts are boxed Double, so a missing figure stays null rather than 0.0;
     * AppUtil.formattedAmounts prints such a null as "0.00".
     */
    public static class Datum {

        private String shipDate;
        private String shipDateNepali;
        private Integer billNo;
        private String accountName;
        private String address;
        private Double subTotalAmount;
        private Double nonTaxableAmount;
        private Double taxableAmount;
        private Double vatAmount;
        private Double totalBillAmount;

        public String getShipDate() {
            return shipDate;
        }

        public String getShipDateNepali() {
            return shipDateNepali;
        }

        public Integer getBillNo() {
            return billNo;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAddress() {
            return address;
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
    }

    /**
     * Serializable, so a line can be written into an Intent or Bundle; this works only because
     * ItemMaster is Serializable too, since writing a non-serializable field throws.
     */
    public static class InventoryInOutDetailList implements Serializable {

        private ItemMaster itemMaster;
        private Double rate;
        private Double quantity;
        private Double total;

        public InventoryInOutDetailList(ItemMaster itemMaster, Double rate, Double quantity, Double total) {
            this.itemMaster = itemMaster;
            this.rate = rate;
            this.quantity = quantity;
            this.total = total;
        }

        public ItemMaster getItemMaster() {
            return itemMaster;
        }

        public Double getRate() {
            return rate;
        }

        public Double getQuantity() {
            return quantity;
        }
    }

    /**
     * An item's id, display name and unit label, fixed when it is built and carried by each detail
     * line.
     */
    public static class ItemMaster implements Serializable {

        private Integer id;
        private String name;
        private String unitName;

        public ItemMaster(Integer id, String name, String unitName) {
            this.id = id;
            this.name = name;
            this.unitName = unitName;
        }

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
