/*
 * Shows the organisation's sales bill sundries through FetchedListActivity, parsed into the same
 * SundryPurchaseDTO used for purchase sundries. It drops a row when the adapter reports a delete.
 */
package com.fenlevo.ecalculo.activities.creation;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.BillSundrySalesAdapter;
import com.fenlevo.ecalculo.dtos.SundryPurchaseDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Lists the sales bill sundries of the organisation, each with edit and delete.
 */
public class BillSundrySalesActivity extends FetchedListActivity<SundryPurchaseDTO, BillSundrySalesAdapter> implements EntryDeletedListener {

    @Override
    protected String title() {
        return getString(R.string.master_sales_sundry);
    }

    @Override
    protected String url() {
        // The same base endpoint as purchase sundries. The fixed "sales" segment selects the sales
        // kind, and no fiscal year is sent.
        return APIs.getBillSundryPurchase + organisationId() + "/sales";
    }

    @Override
    protected Class<SundryPurchaseDTO> type() {
        return SundryPurchaseDTO.class;
    }

    @Override
    protected BillSundrySalesAdapter adapter(List<SundryPurchaseDTO> list) {
        // The activity is the context and also the delete listener that receives onEntryDeleted.
        return new BillSundrySalesAdapter(this, list, this);
    }

    @Override
    public void onEntryDeleted(int pos) {
        // Removes the row from the shared list and gives the list back through resetList. A pos
        // outside the list throws IndexOutOfBoundsException.
        list().remove(pos);
        adapter().resetList(list());
    }
}
