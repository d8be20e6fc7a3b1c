/*
 * Shows the organisation's customer ledgers for the session's fiscal year through
 * FetchedListActivity. It removes a row from the displayed list when the adapter reports that
 * customer deleted.
 */
package com.fenlevo.ecalculo.activities.creation;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.CustomerLedgerAdapter;
import com.fenlevo.ecalculo.dtos.CustomerSupplierLedgerDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Lists the customer accounts of the organisation, each with dial, edit and delete.
 */
public class CustomerLedgerActivity extends FetchedListActivity<CustomerSupplierLedgerDTO, CustomerLedgerAdapter> implements EntryDeletedListener {

    @Override
    protected String title() {
        return getString(R.string.master_customer_ledger);
    }

    @Override
    protected String url() {
        return APIs.customerLedgerList + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<CustomerSupplierLedgerDTO> type() {
        return CustomerSupplierLedgerDTO.class;
    }

    @Override
    protected CustomerLedgerAdapter adapter(List<CustomerSupplierLedgerDTO> list) {
        // The activity serves as both context and EntryDeletedListener, so the adapter's deletes
        // reach onEntryDeleted.
        return new CustomerLedgerAdapter(this, list, this);
    }

    @Override
    public void onEntryDeleted(int pos) {
        // Removes the row from the list that the base class and adapter share, then refreshes the
        // adapter with resetList. A pos outside the list throws IndexOutOfBoundsException.
        list().remove(pos);
        adapter().resetList(list());
    }
}
