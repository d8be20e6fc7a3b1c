package com.fenlevo.ecalculo.activities.reports;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.adapters.reportsAdapter.ItemClosingBalanceAdapter;
import com.fenlevo.ecalculo.dtos.ItemClosingBalanceDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Item Closing Balance: each item's closing stock over every store, its rate and value.
 */
public class ItemClosingBalanceActivity extends ReadOnlyListActivity<ItemClosingBalanceDTO> {

    @Override
    protected String title() {
        return "Item Closing Balance";
    }

    @Override
    protected String url() {
        return APIs.itemClosingBalance + organisationId() + "/" + fyId();
    }

    @Override
    protected Class<ItemClosingBalanceDTO> type() {
        return ItemClosingBalanceDTO.class;
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(List<ItemClosingBalanceDTO> list) {
        return new ItemClosingBalanceAdapter(this, list);
    }
}
