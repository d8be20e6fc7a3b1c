/*
 * Binds AccountSubGroupDTO entries to the shared name picker; each row shows the sub-group's name,
 * and a pick is forwarded to AccountSubGroupSelectedListener.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;

import com.fenlevo.ecalculo.dtos.AccountSubGroupDTO;
import com.fenlevo.ecalculo.listeners.AccountSubGroupSelectedListener;

import java.util.List;

/**
 * Lists account sub-groups by name for a picker, filtered by the search text. A tap reports the
 * sub-group's name and id to the listener.
 */
public class accSubGroupAdapter extends NamePickerAdapter<AccountSubGroupDTO> {
    /**
     * Must be non-null when a row is picked, since picked calls it directly.
     */
    private AccountSubGroupSelectedListener listener;

    public accSubGroupAdapter(Context context, List<AccountSubGroupDTO> accountSubGroupDTOList, AccountSubGroupSelectedListener listener) {
        super(context, accountSubGroupDTOList);
        this.listener = listener;
    }

    @Override
    protected String name(AccountSubGroupDTO entry) {
        return entry.getName();
    }

    @Override
    protected void picked(AccountSubGroupDTO entry) {
        // The arguments go name first and id second, the same order as in accGroupAdapter.
        listener.onAccountSubGroupSelected(entry.getName(), entry.getId());
    }
}
