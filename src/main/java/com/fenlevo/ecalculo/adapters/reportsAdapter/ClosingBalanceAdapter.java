/*
 * Renders the same BalanceSheet tree as BalanceSheetAdapter, but shows a single amount per row:
 * the node's closing balance. It reuses the row_balance_sheet layout, places the closing balance
 * in the debit view and hides the credit view. Each node with children holds an inner RecyclerView
 * driven by a new ClosingBalanceAdapter one level deeper, so the whole tree keeps the one-column
 * form. Tapping a parent row flips the node's isVisible flag and rebinds that row, showing or
 * hiding its children. levelCounter sets the indent and background colour for each depth.
 */
package com.fenlevo.ecalculo.adapters.reportsAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.dtos.BalanceSheet;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class ClosingBalanceAdapter extends RecyclerView.Adapter<ClosingBalanceAdapter.BalanceHolder> {

    /**
     * Depth in the tree: 0 for the root list, and each nested adapter is built with its parent's
     * depth plus one.
     */
    private int levelCounter = 0;
    private List<BalanceSheet> balanceSheetList;
    private Double creditBalance;
    /**
     * Set when a holder is created and read during binding; RecyclerView always creates a holder
     * before it binds one, so the value is present when needed.
     */
    private Context context;

    public ClosingBalanceAdapter(List<BalanceSheet> balanceSheetList) {
        this.balanceSheetList = balanceSheetList;
    }

    /**
     * Used for nested lists so a child adapter knows its depth.
     */
    public ClosingBalanceAdapter(List<BalanceSheet> balanceSheetList, int levelCounter) {
        this.balanceSheetList = balanceSheetList;
        this.levelCounter = levelCounter;
    }

    @NonNull
    @Override
    public BalanceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_balance_sheet, parent, false);
        return new BalanceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BalanceHolder holder, int position) {
        BalanceSheet item = balanceSheetList.get(position);
        creditBalance = item.getData().getCreditBalance();
        DecimalFormat df = new DecimalFormat("0.00#");
        df.setRoundingMode(RoundingMode.DOWN);
        holder.tvName.setText(item.getData().getName());
        // Half-up rounding to two decimals in the default locale: 1234.567 shows "Rs. 1234.57",
        // and some locales use a comma separator.
        holder.tVDrAmount.setText(String.format(Locale.getDefault(), "Rs. %.2f",item.getData().getClosingBalance()));
        // GONE rather than INVISIBLE, so the shared layout gives up the credit column's space and
        // the single amount column takes its place.
        holder.tVCrAmount.setVisibility(View.GONE);
        // Indent is 25 pixels per level, so a depth-3 row starts 75 px in.
        holder.llHeader.setPadding(levelCounter * 25, 0, 0, 0);
        // AppUtil.getColor maps the depth to a colour resource, so all rows at one depth share a
        // background.
        holder.llContainer.setBackgroundColor(ContextCompat.getColor(context, AppUtil.getColor(levelCounter)));

        // Leaf rows keep the arrow's space with INVISIBLE for alignment, and drop any listener a
        // recycled holder may still carry from a parent row.
        if (item.getChildList() == null || item.getChildList().size() == 0) {
            holder.imgArrow.setVisibility(View.INVISIBLE);
            holder.rvBalanceSheet.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.imgArrow.setVisibility(View.VISIBLE);
            // Children get this same adapter type, so every level shows closing balances rather
            // than debit and credit.
            ClosingBalanceAdapter adapter = new ClosingBalanceAdapter(item.getChildList(), levelCounter + 1);
            holder.rvBalanceSheet.setAdapter(adapter);
            holder.rvBalanceSheet.setLayoutManager(new LinearLayoutManager(context));
            // Expanded state is read from the model flag, so it survives recycling while
            // scrolling.
            if (item.isVisible) {
                holder.rvBalanceSheet.setVisibility(View.VISIBLE);
            } else {
                holder.rvBalanceSheet.setVisibility(View.GONE);
            }
            // Flipping the flag and calling notifyItemChanged re-runs the bind above for this row
            // only, which swaps the child list between VISIBLE and GONE.
            holder.itemView.setOnClickListener(view -> {
                item.isVisible = !item.isVisible;
                notifyItemChanged(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return balanceSheetList.size();
    }

    class BalanceHolder extends RecyclerView.ViewHolder {
        ImageView imgArrow;
        TextView tvName, tVDrAmount, tVCrAmount;
        RecyclerView rvBalanceSheet;
        LinearLayout llContainer, llHeader;

        public BalanceHolder(@NonNull View itemView) {
            super(itemView);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            tvName = itemView.findViewById(R.id.tvName);
            tVDrAmount = itemView.findViewById(R.id.tvDrAmount);
            tVCrAmount = itemView.findViewById(R.id.tvCrAmount);
            rvBalanceSheet = itemView.findViewById(R.id.rvBalanceSheet);
            llContainer = itemView.findViewById(R.id.llContainer);
            llHeader = itemView.findViewById(R.id.llHeader);
        }
    }
}
