/*
 * Read-only item master record. It holds group, sub-group and unit both as display names and as
 * Reference id holders, plus a boxed available quantity and a text status.
 */
package com.fenlevo.ecalculo.dtos;

/**
 * One item or service of the item master list.
 */
public class ItemServiceDTO {
    private int id;
    /**
     * Despite the Id suffix, this holds a Reference object, not an int. Call
     * getItemGroupId().getId() only after checking for null; the same applies to itemSubGroupId.
     */
    private Reference itemGroupId;
    private Reference itemSubGroupId;
    /**
     * Unit reference; the unit's display name is held separately in unitName.
     */
    private Reference measurementId;
    private String vatType;
    private String groupName;
    private String subGroupName;
    private String name;
    private String itemCode;
    /**
     * Boxed; null when it was not sent.
     */
    private Double availableQty;
    private String unitName;
    private String status;

    public int getId() {
        return id;
    }

    public Reference getItemGroupId() {
        return itemGroupId;
    }

    public Reference getItemSubGroupId() {
        return itemSubGroupId;
    }

    public Reference getMeasurementId() {
        return measurementId;
    }

    public String getVatType() {
        return vatType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getSubGroupName() {
        return subGroupName;
    }

    public String getName() {
        return name;
    }

    public String getItemCode() {
        return itemCode;
    }

    public Double getAvailableQty() {
        return availableQty;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The group, sub-group or unit the item belongs to.
     */
    public static class Reference {
        /**
         * Reads 0 when unset.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
