/*
 * Read-only store stock row keyed by itemId. The stock sum is a boxed Double that may read null.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One item's closing stock in the signed-in user's store.
 */
public class POSClosingStockDTO {
    private int itemId;
    private String itemName;
    private String itemCode;
    private String unit;
    /**
     * Unlike the primitive in ItemClosingBalanceStoreWiseDTO, this can be null.
     */
    private Double totalClosingStockSum;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getUnit() {
        return unit;
    }

    public Double getTotalClosingStockSum() {
        return totalClosingStockSum;
    }
}
