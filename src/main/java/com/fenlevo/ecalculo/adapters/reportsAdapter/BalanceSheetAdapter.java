/*
 * Renders a tree of BalanceSheet nodes as nested lists, one row per node with its name, debit
 * amount and credit amount. A node with children gets its own inner RecyclerView, driven by a new
 * BalanceSheetAdapter one level deeper. levelCounter therefore sets both the left indent and the
 * background colour of each depth. Tapping a parent row flips the node's isVisible flag and
 * rebinds that row, which shows or hides the child list. Expanded state lives on the data objects,
 * not the views, so it survives scrolling and recycling.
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

public class BalanceSheetAdapter extends RecyclerView.Adapter<BalanceSheetAdapter.BalanceHolder> {

  /**
   * Depth in the tree: 0 for the top-level list, and each child adapter is built with its parent's
   * value plus one.
   */
  private int levelCounter = 0;
  private List<BalanceSheet> balanceSheetList;
  /**
   * Overwritten on every bind, so it only ever holds the most recently bound row's credit balance.
   */
  private Double creditBalance;
  /**
   * Captured in onCreateViewHolder and read in onBindViewHolder, which works because RecyclerView
   * always creates a holder before binding one.
   */
  private Context context;

  public BalanceSheetAdapter(List<BalanceSheet> balanceSheetList) {
    this.balanceSheetList = balanceSheetList;
  }
  /**
   * Used for nested lists so a child adapter knows its depth.
   */
  public BalanceSheetAdapter(List<BalanceSheet> balanceSheetList,int levelCounter) {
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
    // Pattern "0.00#" with RoundingMode.DOWN truncates to at most three decimals and pads to two:
    // 12.3456 becomes "12.345" and 5 becomes "5.00".
    DecimalFormat df = new DecimalFormat("0.00#");
    df.setRoundingMode(RoundingMode.DOWN);
    holder.tvName.setText(item.getData().getName());
    // %.2f rounds half-up to exactly two decimals (12.3456 becomes "12.35"), so the debit and
    // credit columns can round the same value differently.
    holder.tVDrAmount.setText(String.format(Locale.getDefault(), "Rs. %.2f",item.getData().getDebitBalance()));
    holder.tVCrAmount.setText("Rs. " + df.format(creditBalance));
    // Indent grows 25 pixels per level: a depth-2 row gets 50 px of left padding, and the other
    // sides are reset to 0.
    holder.llHeader.setPadding( levelCounter *25,0,0,0);
    holder.llContainer.setBackgroundColor(ContextCompat.getColor(context,AppUtil.getColor(levelCounter)));

    // Leaf rows hide the arrow with INVISIBLE, so it keeps its space and leaf names line up with
    // parent names. The click listener is cleared because a recycled holder may still carry a
    // parent's toggle.
    if (item.getChildList()==null||item.getChildList().size()==0) {
      holder.imgArrow.setVisibility(View.INVISIBLE);
      holder.rvBalanceSheet.setVisibility(View.GONE);
      holder.itemView.setOnClickListener(null);
    }else {
      holder.imgArrow.setVisibility(View.VISIBLE);
      // A fresh child adapter and layout manager are attached on every bind, so the nested list is
      // rebuilt each time the row is rebound.
      BalanceSheetAdapter adapter = new BalanceSheetAdapter(item.getChildList(),levelCounter+1);
      holder.rvBalanceSheet.setAdapter(adapter);
      holder.rvBalanceSheet.setLayoutManager(new LinearLayoutManager(context));
      // Visibility is read from the model flag, so a node expanded before scrolling is still
      // expanded when its row comes back.
      if (item.isVisible){
        holder.rvBalanceSheet.setVisibility(View.VISIBLE);
      }else {
        holder.rvBalanceSheet.setVisibility(View.GONE);
      }
      // The toggle changes only the model; notifyItemChanged then re-runs onBindViewHolder for
      // this row, which applies the new visibility.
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

  class BalanceHolder extends RecyclerView.ViewHolder{
    ImageView imgArrow;
    TextView tvName, tVDrAmount, tVCrAmount;
    RecyclerView rvBalanceSheet;
    LinearLayout llContainer,llHeader;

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
