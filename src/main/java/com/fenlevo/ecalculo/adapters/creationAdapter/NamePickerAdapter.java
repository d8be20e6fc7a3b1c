/*
 * Base for name pickers: subclasses give name for each entry and picked for a tap. The full
 * entries list stays fixed, while filteredList holds the entries on screen. getFilter returns a
 * Filter that searches over entries; its result becomes the new filteredList, and then the list is
 * redrawn.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists entries by name for a picker, filtered by the search text. A tap hands the entry to
 * picked, which reports it to the subclass's listener.
 */
public abstract class NamePickerAdapter<T> extends RecyclerView.Adapter<NamePickerAdapter.ViewHolder> implements Filterable {
    private List<T> entries;
    private List<T> filteredList;
    private LayoutInflater inflater;

    protected NamePickerAdapter(Context context, List<T> entries) {
        // A null list becomes an empty one, so counting and filtering never meet null.
        this.entries = entries != null ? entries : new ArrayList<>();
        // Starts as the same list, so every entry shows until a filter is applied.
        this.filteredList = this.entries;
        inflater = LayoutInflater.from(context);
    }

    protected abstract String name(T entry);

    protected abstract void picked(T entry);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_single_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T entry = filteredList.get(position);
        holder.tVName.setText(name(entry));
        // The lambda captures the entry bound now, so a tap reports the row as shown even after
        // filtering moves positions.
        holder.tVName.setOnClickListener(v -> picked(entry));
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> found = new ArrayList<>();
                // Always searches the full list rather than the last result, so deleting letters
                // widens the match again.
                for (T entry : entries) {
                    // A case-insensitive substring match: "ele" finds "Electronics". An empty
                    // constraint matches every entry, since every string contains "".
                    if (name(entry).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(entry);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter runs performFiltering off the main thread and publishResults on
                // it, so the shown list changes only here.
                filteredList = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // list_single_line's root view must be a TextView for this cast to succeed.
            tVName = (TextView) itemView;
        }
    }
}
