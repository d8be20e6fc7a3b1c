/*
 * Shows item sub-groups as one line of text each, reading names straight from the caller's list.
 * The list is held by reference, so the caller's changes appear once the adapter is notified. Rows
 * have no click handling.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.ItemSubGroupDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;

import java.util.List;

/**
 * Lists item sub-groups by name.
 */
public class ItemSubGroupAdapter extends RecyclerView.Adapter<ItemSubGroupAdapter.ViewHolder> {
    /**
     * The caller's list, not a copy; getItemCount and onBindViewHolder read it directly.
     */
    private List<ItemSubGroupDTO> itemSubGroupDTOList;
    private EntryDeletedListener deletedListener;
    private LayoutInflater inflater;

    public ItemSubGroupAdapter(Context context, List<ItemSubGroupDTO> itemSubGroupDTOList, EntryDeletedListener deletedListener) {
        this.itemSubGroupDTOList = itemSubGroupDTOList;
        this.deletedListener = deletedListener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated row is used whole as the name view.
        return new ViewHolder(inflater.inflate(R.layout.list_single_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, which is this same list's
        // size.
        holder.tVName.setText(itemSubGroupDTOList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return itemSubGroupDTOList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires list_single_line's root view to be a TextView; otherwise this
            // throws ClassCastException.
            tVName = (TextView) itemView;
        }
    }
}
