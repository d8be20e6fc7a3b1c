/*
 * Supplies item sub-group names to NamePickerAdapter for display and search. picked passes a
 * tapped sub-group's name and id to ItemSubGroupSelectedListener.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.ItemSubGroupDTO;
import com.fenlevo.ecalculo.listeners.ItemSubGroupSelectedListener;

import java.util.List;

/**
 * Lists item sub-groups by name for a picker, filtered by the search text. A tap reports the
 * item sub-group's name and id to the listener.
 */
public class ItemSubGrpAdapter extends NamePickerAdapter<ItemSubGroupDTO> {
    private ItemSubGroupSelectedListener listener;

    public ItemSubGrpAdapter(Context context, List<ItemSubGroupDTO> itemSubGroupDTOList, ItemSubGroupSelectedListener listener) {
        super(context, itemSubGroupDTOList);
        this.listener = listener;
    }

    @Override
    protected String name(ItemSubGroupDTO entry) {
        // Shown as the row text and matched by the search filter.
        return entry.getName();
    }

    @Override
    protected void picked(ItemSubGroupDTO entry) {
        // Only the name and id are passed on.
        listener.onItemSubGroupSelected(entry.getName(), entry.getId());
    }
}
