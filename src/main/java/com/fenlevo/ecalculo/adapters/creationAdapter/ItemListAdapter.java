/*
 * Supplies item names to NamePickerAdapter for display and search, and turns a tap into an
 * ItemListSelectedListener call that carries the item's unit and stock.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.ItemListDTO;
import com.fenlevo.ecalculo.listeners.ItemListSelectedListener;

import java.util.List;

/**
 * The item picker: one item a row; a tap hands its name, id, unit and stock to the listener.
 */
public class ItemListAdapter extends NamePickerAdapter<ItemListDTO> {
    private ItemListSelectedListener listener;

    public ItemListAdapter(Context context, List<ItemListDTO> itemListDTOS, ItemListSelectedListener listener) {
        super(context, itemListDTOS);
        this.listener = listener;
    }

    @Override
    protected String name(ItemListDTO entry) {
        // The name is what the search text is matched against.
        return entry.getName();
    }

    @Override
    protected void picked(ItemListDTO entry) {
        // A null closing stock is sent as 0.0, so the listener always gets a number; an item with
        // a stock of 12.5 passes 12.5 unchanged.
        listener.onItemListSelected(entry.getName(), entry.getId(), entry.getUnitName(),
                entry.getClosingStock() != null ? entry.getClosingStock() : 0.0);
    }
}
