/*
 * Binds AccountGroupDTO entries to the shared name picker, labelling rows by getName and passing
 * the picked group to AccountGroupSelectedListener.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.AccountGroupDTO;
import com.fenlevo.ecalculo.listeners.AccountGroupSelectedListener;

import java.util.List;

/**
 * Lists account groups by name for a picker, filtered by the search text. A tap reports the
 * group's name and id to the listener.
 */
public class accGroupAdapter extends NamePickerAdapter<AccountGroupDTO> {
    /**
     * Used without a null check, so it must be set before any row is picked.
     */
    private AccountGroupSelectedListener listener;

    public accGroupAdapter(Context context, List<AccountGroupDTO> accountGroupDTOList, AccountGroupSelectedListener listener) {
        super(context, accountGroupDTOList);
        this.listener = listener;
    }

    @Override
    protected String name(AccountGroupDTO entry) {
        return entry.getName();
    }

    @Override
    protected void picked(AccountGroupDTO entry) {
        // Passes the name then the id, the reverse of OrderFromAdapter's id-first order.
        listener.onAccountGroupSelected(entry.getName(), entry.getId());
    }
}
