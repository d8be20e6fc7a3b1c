/*
 * The store-wise item closing balance. The base class fetches it for the session's organisation,
 * fiscal year and warehouse, and an adapter from the creation adapters package shows the rows.
 */
package com.fenlevo.ecalculo.activities.reports;

import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemClosingBalanceStoreWiseAdapter;
import com.fenlevo.ecalculo.dtos.ItemClosingBalanceStoreWiseDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Item Closing Balance Store Wise: each item's closing stock in the session's store.
 */
public class ItemClosingBalanceStoreWiseActivity extends FetchedListActivity<ItemClosingBalanceStoreWiseDTO, ItemClosingBalanceStoreWiseAdapter> {

    @Override
    protected String title() {
        return "Item Closing Balance Store Wise";
    }

    @Override
    protected String url() {
        // warehouseId is read as an int and defaults to 0 when missing. For example, organisation
        // "5", fiscal year "2" and no warehouse give the base followed by "5/2/0".
        return APIs.itemClosingBalanceStoreWise + organisationId() + "/" + fyId() + "/" + preferences.getInt("warehouseId", 0);
    }

    @Override
    protected Class<ItemClosingBalanceStoreWiseDTO> type() {
        return ItemClosingBalanceStoreWiseDTO.class;
    }

    @Override
    protected ItemClosingBalanceStoreWiseAdapter adapter(List<ItemClosingBalanceStoreWiseDTO> list) {
        return new ItemClosingBalanceStoreWiseAdapter(this, list);
    }
}
