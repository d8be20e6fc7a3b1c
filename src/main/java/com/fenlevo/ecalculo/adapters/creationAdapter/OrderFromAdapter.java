/*
 * Binds party DTOs to the shared name picker: name(...) gives each row's label and picked(...)
 * forwards the chosen party's fields to the listener.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.OrderFromDTO;
import com.fenlevo.ecalculo.listeners.VendorSelectedListener;

import java.util.List;

/**
 * The party picker: one party a row; a tap hands its id, name, PAN and balance to the listener.
 */
public class OrderFromAdapter extends NamePickerAdapter<OrderFromDTO> {
    /**
     * Must be non-null by the time a row is picked, since picked calls it without a check.
     */
    private VendorSelectedListener listener;

    public OrderFromAdapter(Context context, List<OrderFromDTO> orderFromDTOS, VendorSelectedListener listener) {
        super(context, orderFromDTOS);
        this.listener = listener;
    }

    @Override
    protected String name(OrderFromDTO entry) {
        return entry.getName();
    }

    @Override
    protected void picked(OrderFromDTO entry) {
        // The argument order is id, name, PAN, balance.
        listener.onVendorSelected(entry.getId(), entry.getName(), entry.getPanNo(), entry.getBalance());
    }
}
