/*
 * Shows the organisation's expense ledgers through FetchedListActivity and drops a row when the
 * adapter reports it deleted.
 */
package com.fenlevo.ecalculo.activities.creation;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.ExpenseAdapter;
import com.fenlevo.ecalculo.dtos.ExpenseGroupDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Lists the expense accounts of the organisation, each with edit and delete.
 */
public class ExpenseActivity extends FetchedListActivity<ExpenseGroupDTO, ExpenseAdapter> implements EntryDeletedListener {

    @Override
    protected String title() {
        return getString(R.string.master_expense_ledger);
    }

    @Override
    protected String url() {
        // Only the organisation is sent, so the list does not depend on the session's fiscal year.
        return APIs.expenseLedgerList + organisationId();
    }

    @Override
    protected Class<ExpenseGroupDTO> type() {
        return ExpenseGroupDTO.class;
    }

    @Override
    protected ExpenseAdapter adapter(List<ExpenseGroupDTO> list) {
        // The activity is both context and delete listener for the adapter.
        return new ExpenseAdapter(this, list, this);
    }

    @Override
    public void onEntryDeleted(int pos) {
        // Removes the row from the shared list and refreshes through resetList. A pos outside the
        // list throws IndexOutOfBoundsException.
        list().remove(pos);
        adapter().resetList(list());
    }
}
