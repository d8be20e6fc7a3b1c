/*
 * Supplies item group names to NamePickerAdapter, which shows and searches them, and turns a
 * tapped group into an ItemGroupSelectedListener call.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.ItemGroupDTO;
import com.fenlevo.ecalculo.listeners.ItemGroupSelectedListener;

import java.util.List;

/**
 * Lists item groups by name for a picker, filtered by the search text. A tap reports the
 * item group's name and id to the listener.
 */
public class ItemGrpAdapter extends NamePickerAdapter<ItemGroupDTO> {
    /**
     * Called on every tap with the group's name and id.
     */
    private ItemGroupSelectedListener listener;

    public ItemGrpAdapter(Context context, List<ItemGroupDTO> itemGroupDTOList, ItemGroupSelectedListener listener) {
        super(context, itemGroupDTOList);
        this.listener = listener;
    }

    @Override
    protected String name(ItemGroupDTO entry) {
        // Used for both the row text and the case-insensitive search in NamePickerAdapter.
        return entry.getName();
    }

    @Override
    protected void picked(ItemGroupDTO entry) {
        listener.onItemGroupSelected(entry.getName(), entry.getId());
    }
}
