/*
 * Models an account report as a recursive tree. Each node pairs a Data record of name and balances
 * with a list of child nodes of the same type. The public isVisible flag holds the node's
 * expansion state. Balances are boxed Doubles, so missing ones read null.
 */
package com.fenlevo.ecalculo.dtos;

import java.util.List;

/**
 * One node of an account tree (balance sheet, trial balance, profit and loss, trading): the
 * node's name and amounts under "data", its sub-nodes under "childList" (empty on a leaf).
 */
public class BalanceSheet {

    private Data data;
    /**
     * Walking the tree means recursing into each node's childList. The field has no initializer,
     * so it stays null unless it was set.
     */
    private List<BalanceSheet> childList;
    /**
     * Whether the node's children are shown. The tree adapters toggle it when the row is tapped.
     */
    public boolean isVisible;

    public Data getData() {
        return data;
    }

    public List<BalanceSheet> getChildList() {
        return childList;
    }

    /**
     * Per-node name and balances. Debit, credit and closing are boxed and may each be null.
     */
    public static class Data {

        private String name;
        private Double debitBalance;
        private Double creditBalance;
        private Double closingBalance;

        public String getName() {
            return name;
        }

        public Double getDebitBalance() {
            return debitBalance;
        }

        public Double getCreditBalance() {
            return creditBalance;
        }

        public Double getClosingBalance() {
            return closingBalance;
        }
    }
}
