/*
 * Multiplies the order row's rate and quantity fields into its total field after each watched text
 * change. The Editable argument is ignored, and the before and on callbacks do nothing.
 */
package com.fenlevo.ecalculo.adapters.transactionAdapter.view;

import android.text.Editable;
import android.text.TextWatcher;

class SalesOrderTotalWatcher implements TextWatcher {
    final SalesOrderAdapter adapter;

    SalesOrderTotalWatcher(SalesOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int nRate = 0, nQty = 0;
        String Rate = adapter.etRate.getText().toString();
        String Qty = adapter.eTQTY.getText().toString();
        // Parsing stops at the first failure, and any failure leaves one factor at 0. Example:
        // rate "8" with qty "" gives 0, while rate 8 with qty 5 gives 40.
        try {
            nRate = Integer.parseInt(Rate);
            nQty = Integer.parseInt(Qty);
        } catch (NumberFormatException ex) {
            // non-numeric input leaves the total at 0
        }
        int Total = nRate * nQty;
        adapter.etTotal.setText(Total +"");

    }
}
