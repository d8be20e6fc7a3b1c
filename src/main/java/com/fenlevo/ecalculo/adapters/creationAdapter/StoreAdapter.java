/*
 * Binds WarehouseListDTO entries to the shared name picker: name(...) supplies each row's label
 * and picked(...) passes the chosen store on to the listener.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.WarehouseListDTO;
import com.fenlevo.ecalculo.listeners.WarehouseGroupSelectedListener;

import java.util.List;

/**
 * The store picker: one store a row; a tap hands its name and id to the listener.
 */
public class StoreAdapter extends NamePickerAdapter<WarehouseListDTO> {
    /**
     * Must be non-null by the time a row is picked.
     */
    private WarehouseGroupSelectedListener listener;

    public StoreAdapter(Context context, List<WarehouseListDTO> warehouseListDTOS, WarehouseGroupSelectedListener listener) {
        super(context, warehouseListDTOS);
        this.listener = listener;
    }

    @Override
    protected String name(WarehouseListDTO entry) {
        return entry.getName();
    }

    @Override
    protected void picked(WarehouseListDTO entry) {
        // The name comes first and the id second, the order WarehouseGroupSelectedListener takes.
        listener.onWarehouseGroupSelected(entry.getName(), entry.getId());
    }
}
