/*
 * The item closing balance report. The base class fetches it for the session's organisation and
 * fiscal year, and ItemClosingBalanceAdapter shows the rows.
 */
package com.fenlevo.ecalculo.activities.reports;

import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.reportsAdapter.ItemClosingBalanceAdapter;
import com.fenlevo.ecalculo.dtos.ItemClosingBalanceDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Item Closing Balance: each item's closing stock over every store, its rate and value.
 */
public class ItemClosingBalanceActivity extends FetchedListActivity<ItemClosingBalanceDTO, ItemClosingBalanceAdapter> {

    @Override
    protected String title() {
        return "Item Closing Balance";
    }

    @Override
    protected String url() {
        // Unlike the store-wise report, no warehouse is sent, so the server is asked for figures
        // across stores.
        return APIs.itemClosingBalance + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<ItemClosingBalanceDTO> type() {
        return ItemClosingBalanceDTO.class;
    }

    @Override
    protected ItemClosingBalanceAdapter adapter(List<ItemClosingBalanceDTO> list) {
        return new ItemClosingBalanceAdapter(this, list);
    }
}
