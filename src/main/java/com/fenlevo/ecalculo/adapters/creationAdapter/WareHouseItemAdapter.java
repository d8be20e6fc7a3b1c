/*
 * Binds WarehouseDTO entries to the shared name picker and reports picks through the same
 * WarehouseGroupSelectedListener as StoreAdapter, so one listener can serve both.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.WarehouseDTO;
import com.fenlevo.ecalculo.listeners.WarehouseGroupSelectedListener;

import java.util.List;

/**
 * Lists warehouses by name for a picker. A tap reports the warehouse's name and id to the
 * listener.
 */
public class WareHouseItemAdapter extends NamePickerAdapter<WarehouseDTO> {
    /**
     * Must be non-null when a row is picked.
     */
    private WarehouseGroupSelectedListener listener;

    public WareHouseItemAdapter(Context context, List<WarehouseDTO> warehouseDTOList, WarehouseGroupSelectedListener listener) {
        super(context, warehouseDTOList);
        this.listener = listener;
    }

    @Override
    protected String name(WarehouseDTO entry) {
        return entry.getName();
    }

    @Override
    protected void picked(WarehouseDTO entry) {
        // The name comes first and the id second; the call carries nothing that tells a shared
        // listener which of the two pickers fired it.
        listener.onWarehouseGroupSelected(entry.getName(), entry.getId());
    }
}
