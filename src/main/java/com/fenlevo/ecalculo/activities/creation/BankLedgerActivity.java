/*
 * Shows the organisation's bank ledgers for the session's fiscal year through FetchedListActivity.
 * It drops a row when the adapter reports that row deleted.
 */
package com.fenlevo.ecalculo.activities.creation;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.BankLedgerAdapter;
import com.fenlevo.ecalculo.dtos.BankLedgerDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Lists the bank accounts of the organisation, each with edit and delete.
 */
public class BankLedgerActivity extends FetchedListActivity<BankLedgerDTO, BankLedgerAdapter> implements EntryDeletedListener {

    @Override
    protected String title() {
        return getString(R.string.master_bank_ledger);
    }

    @Override
    protected String url() {
        return APIs.bankLedgerList + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<BankLedgerDTO> type() {
        return BankLedgerDTO.class;
    }

    @Override
    protected BankLedgerAdapter adapter(List<BankLedgerDTO> list) {
        // The activity is given as both context and delete listener, which connects the adapter to
        // onEntryDeleted.
        return new BankLedgerAdapter(this, list, this);
    }

    @Override
    public void onEntryDeleted(int pos) {
        // Removes the row at pos from the shared list and passes the list to resetList. A pos
        // outside the list throws IndexOutOfBoundsException.
        list().remove(pos);
        adapter().resetList(list());
    }
}
