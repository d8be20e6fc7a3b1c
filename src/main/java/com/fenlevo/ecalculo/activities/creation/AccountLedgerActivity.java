/*
 * Shows the organisation's account ledgers for the session's fiscal year through
 * FetchedListActivity. It also removes a row when its adapter reports that row deleted.
 */
package com.fenlevo.ecalculo.activities.creation;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.AccountLedgerAdapter;
import com.fenlevo.ecalculo.dtos.AccountLedgerDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Lists the account ledgers of the organisation, each with edit and delete.
 */
public class AccountLedgerActivity extends FetchedListActivity<AccountLedgerDTO, AccountLedgerAdapter> implements EntryDeletedListener {

    @Override
    protected String title() {
        return getString(R.string.master_account_ledger);
    }

    @Override
    protected String url() {
        return APIs.accountLedgerList + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<AccountLedgerDTO> type() {
        return AccountLedgerDTO.class;
    }

    @Override
    protected AccountLedgerAdapter adapter(List<AccountLedgerDTO> list) {
        // The activity is passed twice: once as the context and once as the EntryDeletedListener
        // that receives onEntryDeleted.
        return new AccountLedgerAdapter(this, list, this);
    }

    @Override
    public void onEntryDeleted(int pos) {
        // Removes the row from the shared list, then resetList gives that same list back to the
        // adapter. A pos outside the list throws IndexOutOfBoundsException.
        list().remove(pos);
        adapter().resetList(list());
    }
}
