/*
 * Shows the organisation's item groups through FetchedListActivity, fetched by organisation alone
 * with no fiscal year.
 */
package com.fenlevo.ecalculo.activities.creation;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemGroupAdapter;
import com.fenlevo.ecalculo.dtos.ItemGroupDTO;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Lists the item groups of the organisation, each with rename and delete.
 */
public class ItemGroupActivity extends FetchedListActivity<ItemGroupDTO, ItemGroupAdapter> {

    @Override
    protected String title() {
        return getString(R.string.master_item_groups);
    }

    @Override
    protected String url() {
        return APIs.itemGroup + organisationId();
    }

    @Override
    protected Class<ItemGroupDTO> type() {
        return ItemGroupDTO.class;
    }

    @Override
    protected ItemGroupAdapter adapter(List<ItemGroupDTO> list) {
        // No delete listener is passed, so this class never removes rows from the base list
        // itself; the adapter receives only the context and the list.
        return new ItemGroupAdapter(this, list);
    }
}
