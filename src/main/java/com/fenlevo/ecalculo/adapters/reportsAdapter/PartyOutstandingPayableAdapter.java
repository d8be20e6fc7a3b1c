/*
 * Lists parties with an outstanding payable balance, one PartyOutstandingPayableDTO per row, in a
 * RecyclerView. Each row shows a serial number, party name, closing balance and primary contact
 * number. Tapping the number opens the phone dialer with it filled in. Rows come from the list
 * given to the constructor, read by position on each bind.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.PartyOutstandingPayableDTO;

import java.util.List;

public class PartyOutstandingPayableAdapter extends RecyclerView.Adapter<PartyOutstandingPayableAdapter.ViewHolder> {
    private AlertDialog dialog;
    /**
     * Held by reference and never copied; an empty list gives an empty table, and a null list
     * fails in getItemCount.
     */
    private List<PartyOutstandingPayableDTO> partyOutstandingPayableDTOList;
    private Context context;


    private LayoutInflater inflater;


    /**
     * Caches the row's views once per inflated row for reuse across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lLDataLayout;
        TextView tvSN, tvParty, tvAmt,tvContact;

        ViewHolder(View view) {
            super (view);
            tvSN = (TextView) view.findViewById(R.id.tVSN);
            tvParty = (TextView) view.findViewById(R.id.tVParty);
            tvAmt = (TextView) view.findViewById (R.id.tvAmt);
            tvContact = (TextView) view.findViewById(R.id.tVContactNumber);
            lLDataLayout = (LinearLayout) view.findViewById(R.id.lLDataLayout);
        }
    }

    /**
     * The context supplies the inflater and colors, and it also starts the dialer activity.
     */
    public PartyOutstandingPayableAdapter(Context context, List<PartyOutstandingPayableDTO> partyOutstandingPayableDTOList) {
        this.context = context;
        this.partyOutstandingPayableDTOList = partyOutstandingPayableDTOList;
        this.inflater = LayoutInflater.from(this.context);
    }


    @Override
    public PartyOutstandingPayableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.party_outstanding_payable_items, parent, false);
        PartyOutstandingPayableAdapter.ViewHolder viewHolder = new PartyOutstandingPayableAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PartyOutstandingPayableAdapter.ViewHolder holder, final int position) {
        final PartyOutstandingPayableDTO partyOutstandingPayableDTO = partyOutstandingPayableDTOList.get(position);

        if (position % 2 == 1) {
            // Both branches set a color so a recycled row cannot keep a stale background; position
            // 1, the second row, is gray.
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.gray)); // Even rows
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white)); // Odd rows
        }
        holder.tvSN.setText(Integer.toString(position+1));
        holder.tvParty.setText(partyOutstandingPayableDTO.getName());
        // Double.toString prints the raw balance, such as "1200.0", with no rounding or grouping.
        String amt = Double.toString(partyOutstandingPayableDTO.getClosingBalance());
        holder.tvAmt.setText(amt);
        holder.tvContact.setText(partyOutstandingPayableDTO.getPrimaryContactNumber());


        // The listener is set again on every bind, replacing the one a recycled holder had, so
        // each tap uses this row's DTO.
        holder.tvContact.setOnClickListener(view -> {
            // ACTION_DIAL only fills in the dialer and needs no call permission, and Uri.fromParts
            // encodes the number as the tel scheme-specific part.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", partyOutstandingPayableDTO.getPrimaryContactNumber(), null));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return partyOutstandingPayableDTOList.size();
    }
}
