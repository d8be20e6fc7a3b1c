package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.UnitsDTO;
import com.fenlevo.ecalculo.listeners.UnitSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists measurement units by name for a picker. A tap reports the unit's name and id to the
 * listener.
 */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.ViewHolder> {
    private List<UnitsDTO> unitsDTOList;
    private UnitSelectedListener listener;
    private LayoutInflater inflater;

    public UnitAdapter(Context context, List<UnitsDTO> unitsDTOList, UnitSelectedListener listener) {
        this.unitsDTOList = unitsDTOList != null ? unitsDTOList : new ArrayList<>();
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_single_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UnitsDTO unitsDTO = unitsDTOList.get(position);
        holder.tVName.setText(unitsDTO.getName());
        holder.tVName.setOnClickListener(v -> listener.onUnitSelected(unitsDTO.getName(), unitsDTO.getId()));
    }

    @Override
    public int getItemCount() {
        return unitsDTOList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tVName = (TextView) itemView;
        }
    }
}
