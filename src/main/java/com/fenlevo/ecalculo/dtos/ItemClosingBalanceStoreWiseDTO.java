/*
 * Read-only per-store stock row. The stock sum is a primitive double, so a missing one reads 0.0.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * An item with its closing stock in one store.
 */
public class ItemClosingBalanceStoreWiseDTO {

    private String itemName;
    private String itemCode;
    private String unit;
    /**
     * Covers one store only, unlike the all-store figure in ItemClosingBalanceDTO.
     */
    private double totalClosingStockSum;

    public String getItemName() {
        return itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getUnit() {
        return unit;
    }

    public double getTotalClosingStockSum() {
        return totalClosingStockSum;
    }
}
