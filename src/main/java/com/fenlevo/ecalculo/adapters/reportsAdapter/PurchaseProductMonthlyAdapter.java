/*
 * Backs a twelve-month report table in which each PurchaseProductWiseDTO becomes one row with four
 * descriptive cells, twelve monthly figures and a total. onCreateViewHolder inflates
 * recyclerview_purchase_product_monthly, and the ViewHolder caches its cells. onBindViewHolder
 * fills those cells for the row at a position. The constructor's transactionType decides what the
 * descriptive cells hold: supplier or customer types show account name, contact number and address
 * and hide the unit cell, while product types show group, item name, item code and unit. The
 * monthly and total cells are filled the same way for every type.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.PurchaseProductWiseDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

public class PurchaseProductMonthlyAdapter extends RecyclerView.Adapter<PurchaseProductMonthlyAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is held by reference; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<PurchaseProductWiseDTO> purchaseProductWiseDTOS;
    private LayoutInflater inflater;
    private AlertDialog dialog;
    /**
     * Matched against four exact labels in onBindViewHolder; equals is called on it, so it must
     * not be null.
     */
    private String transactionType;

    public PurchaseProductMonthlyAdapter(Context context, List<PurchaseProductWiseDTO> purchaseProductWiseDTOS, String transactionType) {
        this.context = context;
        this.purchaseProductWiseDTOS = purchaseProductWiseDTOS;
        this.inflater = LayoutInflater.from(context);
        this.transactionType = transactionType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.recyclerview_purchase_product_monthly, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final PurchaseProductWiseDTO purchaseProductWiseDTO = purchaseProductWiseDTOS.get(position);
        // Odd positions are gray and even positions are white. Both colors are set explicitly
        // because holders are recycled across positions; for example, position 3 is gray and
        // position 4 is white.
        if (position % 2 == 1) {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // Account rows reuse the group, item-name and item-code cells for account name, contact
        // number and address. Concatenating with "" converts each value to text, so a null value
        // prints as the word null.
        if (transactionType.equals("Purchase Supplier Monthly Wise") || transactionType.equals("Sales Customer Monthly Wise")) {
            viewHolder.tVGroup.setText("" + purchaseProductWiseDTO.getAccountName());
            viewHolder.tVItemName.setText("" + purchaseProductWiseDTO.getContactNumber());
            viewHolder.tVItemCode.setText("" + purchaseProductWiseDTO.getAddress());
            // GONE removes the unit cell from layout entirely, so it takes no space in the row.
            viewHolder.tVUnit.setVisibility(View.GONE);
        } else if (transactionType.equals("Purchase Product Monthly Wise") || transactionType.equals("Sales Product Monthly Wise")) {
            viewHolder.tVGroup.setText(purchaseProductWiseDTO.getGroupName());
            viewHolder.tVItemName.setText(purchaseProductWiseDTO.getItemName());
            viewHolder.tVItemCode.setText(purchaseProductWiseDTO.getItemCode());
            viewHolder.tVUnit.setText(purchaseProductWiseDTO.getUnit());
        }
        // M1 to M12 map in order onto the twelve month cells, from tVShrawan for M1 through
        // tVAsadh for M12, and each passes through AppUtil.formattedAmounts.
        viewHolder.tVShrawan.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM1Sales()));
        viewHolder.tVBhadra.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM2Sales()));
        viewHolder.tVAshwin.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM3Sales()));
        viewHolder.tVKartik.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM4Sales()));
        viewHolder.tVMangsir.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM5Sales()));
        viewHolder.tVPoush.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM6Sales()));
        viewHolder.tVMagh.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM7Sales()));
        viewHolder.tVFalgun.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM8Sales()));
        viewHolder.tVChaitra.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM9Sales()));
        viewHolder.tVBaisakh.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM10Sales()));
        viewHolder.tVJestha.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM11Sales()));
        viewHolder.tVAsadh.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getM12Sales()));
        // The total comes from getTotal as supplied and is not summed here from the twelve monthly
        // values.
        viewHolder.tVTotal.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getTotal()));
    }

    @Override
    public int getItemCount() {
        return purchaseProductWiseDTOS.size();
    }

    /**
     * Each cell is found once per holder, so binding does no lookups; every id must exist in the
     * monthly row layout, or the field stays null and binding throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVGroup, tVItemName, tVItemCode, tVUnit, tVShrawan, tVBhadra, tVAshwin, tVKartik, tVMangsir, tVPoush, tVMagh, tVFalgun,
                tVChaitra, tVBaisakh, tVJestha, tVAsadh, tVTotal;
        LinearLayout lLDataLayout;

        ViewHolder(View ItemView) {
            super(ItemView);

            tVGroup = (TextView) ItemView.findViewById(R.id.tVGroup);
            tVItemName = (TextView) ItemView.findViewById(R.id.tVItemName);
            tVItemCode = (TextView) ItemView.findViewById(R.id.tVItemCode);
            tVUnit = (TextView) ItemView.findViewById(R.id.tVUnit);
            tVShrawan = (TextView) ItemView.findViewById(R.id.tVShrawan);
            tVBhadra = (TextView) ItemView.findViewById(R.id.tVBhadra);
            tVAshwin = (TextView) ItemView.findViewById(R.id.tVAshwin);
            tVKartik = (TextView) ItemView.findViewById(R.id.tVKartik);
            tVMangsir = (TextView) ItemView.findViewById(R.id.tVMangsir);
            tVPoush = (TextView) ItemView.findViewById(R.id.tVPoush);
            tVMagh = (TextView) ItemView.findViewById(R.id.tVMagh);
            tVFalgun = (TextView) ItemView.findViewById(R.id.tVFalgun);
            tVChaitra = (TextView) ItemView.findViewById(R.id.tVChaitra);
            tVBaisakh = (TextView) ItemView.findViewById(R.id.tVBaisakh);
            tVJestha = (TextView) ItemView.findViewById(R.id.tVJestha);
            // The tVAsadh field is bound to the view whose id is tVAshadh.
            tVAsadh = (TextView) ItemView.findViewById(R.id.tVAshadh);
            tVTotal = (TextView) ItemView.findViewById(R.id.tVTotal);
            lLDataLayout = (LinearLayout) ItemView.findViewById(R.id.lLDataLayout);
        }
    }
}
