package com.fenlevo.ecalculo.dtos;

/**
 * One sales or purchase order as the server sends it. Its line beans also carry the rows of the
 * read-only invoice view.
 */
public class SalesOrderDTO {

    /**
     * One line of an order.
     */
    public static class InventoryInOutDetailListBean {
        private ItemMasterBean itemMaster;

        public ItemMasterBean getItemMaster() {
            return itemMaster;
        }

        /**
         * The item of a line, with the quantity, rate and total of that line. closingStock is a
         * primitive, as the detail rows unbox it and nothing fills it.
         */
        public static class ItemMasterBean {
            private int id;
            private String name;
            private String unitName;
            private double availableQty;
            private double openingRate;
            private double closingStock;

            public int getId() {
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
