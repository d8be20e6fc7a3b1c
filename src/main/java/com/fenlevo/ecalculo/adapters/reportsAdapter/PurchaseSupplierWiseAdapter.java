/*
 * Shows one row per PurchaseProductWiseDTO for a supplier-wise or customer-wise report, covering
 * account details, a quantity and amount pair, returns and net totals. onCreateViewHolder inflates
 * recyclerview_purchase_supplier_wise, and the ViewHolder caches its cells once. onBindViewHolder
 * fills them for a given position. The transactionType passed to the constructor picks whether the
 * first quantity and amount pair comes from the sales or the purchase getters.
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

public class PurchaseSupplierWiseAdapter extends RecyclerView.Adapter<PurchaseSupplierWiseAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list itself, read directly on every count and bind.
     */
    private List<PurchaseProductWiseDTO> purchaseProductWiseDTOS;
    private LayoutInflater inflater;
    private AlertDialog dialog;
    /**
     * Compared with one exact label in onBindViewHolder; equals is called on it, so it must not be
     * null.
     */
    private String transactionType;

    public PurchaseSupplierWiseAdapter(Context context, List<PurchaseProductWiseDTO> purchaseProductWiseDTOS, String transactionType) {
        this.context = context;
        this.purchaseProductWiseDTOS = purchaseProductWiseDTOS;
        this.inflater = LayoutInflater.from(context);
        this.transactionType = transactionType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = inflater.inflate(R.layout.recyclerview_purchase_supplier_wise, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final PurchaseProductWiseDTO purchaseProductWiseDTO = purchaseProductWiseDTOS.get(position);
        // Striping alternates by position: 0 is white, 1 gray, 2 white. Both branches assign a
        // color so a recycled holder never keeps a stale one.
        if (position % 2 == 1) {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.gray));
        } else {
            viewHolder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The serial is position plus one, so the first row reads 1.
        viewHolder.tVSerialNumber.setText(Integer.toString(position + 1));
        // Concatenating with "" turns each value into text before setText, so a null account name,
        // contact or address prints as null.
        viewHolder.tVAccount.setText("" + purchaseProductWiseDTO.getAccountName());
        viewHolder.tVContact.setText("" + purchaseProductWiseDTO.getContactNumber());
        viewHolder.tVAddress.setText(""  + purchaseProductWiseDTO.getAddress());

        // Only the exact label "Sales Customer Wise" puts sales quantity and amount in the tVSales
        // and tVSalesAmt cells. Every other value puts purchase quantity and amount in those same
        // cells.
        if (transactionType.equals("Sales Customer Wise")) {
            viewHolder.tVSales.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getSalesQty()));
            viewHolder.tVSalesAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getSalesAmount()));
        } else {
            viewHolder.tVSales.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getPurchaseQty()));
            viewHolder.tVSalesAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getPurchaseAmount()));
        }
        // Return and net cells read the same getters in both modes.
        viewHolder.tVReturnQty.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getReturnQty()));
        viewHolder.tVReturnAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getReturnAmount()));
        viewHolder.tVNetAmt.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getNetAmount()));
        viewHolder.tVNetQty.setText(AppUtil.formattedAmounts(purchaseProductWiseDTO.getNetQty()));
    }

    @Override
    public int getItemCount() {
        return purchaseProductWiseDTOS.size();
    }

    /**
     * Cells are looked up once per holder from recyclerview_purchase_supplier_wise; a missing id
     * leaves a null field, and binding then throws.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tVSerialNumber, tVAccount, tVContact, tVAddress, tVSales, tVSalesAmt, tVReturnQty, tVReturnAmt, tVNetAmt, tVNetQty;
        LinearLayout lLDataLayout;

        ViewHolder(View ItemView) {
            super(ItemView);

            tVSerialNumber = (TextView) ItemView.findViewById(R.id.tVSerialNumber);
            tVAccount = (TextView) ItemView.findViewById(R.id.tVAccount);
            tVContact = (TextView) ItemView.findViewById(R.id.tVContact);
            tVAddress = (TextView) ItemView.findViewById(R.id.tVAddress);
            tVSales = (TextView) ItemView.findViewById(R.id.tVSales);
            tVSalesAmt = (TextView) ItemView.findViewById(R.id.tVSalesAmt);
            tVReturnQty = (TextView) ItemView.findViewById(R.id.tVReturnQty);
            tVReturnAmt = (TextView) ItemView.findViewById(R.id.tVReturnAmt);
            lLDataLayout = (LinearLayout) ItemView.findViewById(R.id.lLDataLayout);
            tVNetQty = (TextView) ItemView.findViewById(R.id.tVNetQty);
            tVNetAmt = (TextView) ItemView.findViewById(R.id.tVNetAmt);
            lLDataLayout = (LinearLayout) ItemView.findViewById(R.id.lLDataLayout);
        }
    }
}
