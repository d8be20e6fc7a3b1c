/*
 * Shows the organisation's items and services through FetchedListActivity, fetched by organisation
 * alone. It removes a row when the adapter reports it deleted.
 */
package com.fenlevo.ecalculo.activities.creation;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.FetchedListActivity;
import com.fenlevo.ecalculo.adapters.creationAdapter.AddItemServiceAdapter;
import com.fenlevo.ecalculo.dtos.ItemServiceDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.utilities.APIs;

import java.util.List;

/**
 * Lists the items and services of the organisation, each with edit and delete.
 */
public class ItemServiceActivity extends FetchedListActivity<ItemServiceDTO, AddItemServiceAdapter> implements EntryDeletedListener {

    @Override
    protected String title() {
        return getString(R.string.master_items);
    }

    @Override
    protected String url() {
        return APIs.itemMasterList + organisationId();
    }

    @Override
    protected Class<ItemServiceDTO> type() {
        return ItemServiceDTO.class;
    }

    @Override
    protected AddItemServiceAdapter adapter(List<ItemServiceDTO> list) {
        // The activity is the context and the EntryDeletedListener that receives onEntryDeleted.
        return new AddItemServiceAdapter(this, list, this);
    }

    @Override
    public void onEntryDeleted(int pos) {
        // Removes the row from the shared list and hands the list back through resetList. A pos
        // outside the list throws IndexOutOfBoundsException.
        list().remove(pos);
        adapter().resetList(list());
    }
}
