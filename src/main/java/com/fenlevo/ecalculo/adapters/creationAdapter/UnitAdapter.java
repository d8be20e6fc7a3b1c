/*
 * Binds UnitsDTO entries to the shared name picker, taking each row's label from getName and
 * reporting the picked unit through UnitSelectedListener.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.UnitsDTO;
import com.fenlevo.ecalculo.listeners.UnitSelectedListener;

import java.util.List;

/**
 * Lists measurement units by name for a picker. A tap reports the unit's name and id to the
 * listener.
 */
public class UnitAdapter extends NamePickerAdapter<UnitsDTO> {
    /**
     * Called without a null check, so it must be set when a row is picked.
     */
    private UnitSelectedListener listener;

    public UnitAdapter(Context context, List<UnitsDTO> unitsDTOList, UnitSelectedListener listener) {
        super(context, unitsDTOList);
        this.listener = listener;
    }

    @Override
    protected String name(UnitsDTO entry) {
        return entry.getName();
    }

    @Override
    protected void picked(UnitsDTO entry) {
        // The name comes first, then the id.
        listener.onUnitSelected(entry.getName(), entry.getId());
    }
}
