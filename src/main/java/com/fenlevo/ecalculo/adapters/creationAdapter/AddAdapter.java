/*
 * Binds a list of inventory entry objects to rows of a RecyclerView, striping alternate rows and
 * showing a serial number, item name, opening quantity, price and closing quantity. The edit and
 * delete icons pass the row position to listeners given to the constructor. Delete first asks for
 * confirmation, then redraws the whole list after the listener has run. resetList swaps the
 * backing list and redraws. The adapter also acts as its own item-selection listener; that
 * callback writes into view and dialog fields, so they must be set before it runs.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesOrderActivity;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;
import com.fenlevo.ecalculo.dtos.ItemListDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.EntryEditedListener;
import com.fenlevo.ecalculo.listeners.ItemListSelectedListener;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.List;

import org.json.JSONArray;

public class AddAdapter extends RecyclerView.Adapter<AddAdapter.ViewHolder> implements ItemListSelectedListener {
    private Context context;
    int total = 0;
    private LayoutInflater inflater;
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    private List<ItemListDTO> itemListGroupDTOS;
    private RecyclerView rVCurrentStock;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private JSONArray entryArraySubmit;
    private EntryEditedListener editListener;
    private EntryDeletedListener deleteListener;
    private Gson gson;
    private ItemListSelectedListener listener;
    private AddAdapter addAdapter;
    private SalesOrderActivity salesOrderActivity;
    private TextInputEditText etReference, etTotal, etUnit, etRate, eTQTY;
    private String quantity, rate;
    private int itemId;
    private TextView tVItem;
    InventoryInOutDTO inventoryInOutDTO;
    private AlertDialog itemGroup, dialog;
    private ItemListAdapter itemListAdapter;

    /**
     * The list reference is stored as passed, so the caller and the adapter share one list. A
     * progress dialog and the default shared preferences are obtained here, so the context must be
     * usable at construction. The parameter named listener becomes editListener, while the
     * listener field points back to this adapter.
     */
    public AddAdapter(Context context, List<InventoryInOutDTO> inventoryInOutDTOList, RecyclerView rVCurrentStock, EntryEditedListener listener, EntryDeletedListener deleteListener) {
        this.context = context;
        this.listener = this;
        this.inventoryInOutDTOList = inventoryInOutDTOList;
        this.inflater = LayoutInflater.from(context);
        this.rVCurrentStock = rVCurrentStock;
        progressDialog = AppUtil.progressDialog(context, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        entryArraySubmit = new JSONArray();
        this.editListener = listener;
        this.deleteListener = deleteListener;
        inventoryInOutDTO = new InventoryInOutDTO();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_add_items_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position must be below the list size; getItemCount keeps the RecyclerView inside that
        // range.
        InventoryInOutDTO dto = inventoryInOutDTOList.get(position);

        // Both branches set a colour because row views are recycled and would otherwise keep an
        // earlier colour. For example, position 0 is white, 1 is gray and 2 is white.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The serial number is one-based, so position 0 shows "1".
        holder.tvSN.setText(Integer.toString((position + 1)));
        holder.tVItemName.setText(dto.getItemName());
        // Each getter must return a non-null object, since doubleValue is called on it directly.
        holder.tVQuantity.setText(AppUtil.formattedAmounts(dto.getOpeningQuantity().doubleValue()));
        holder.tVRate.setText(AppUtil.formattedAmounts(dto.getPrice().doubleValue()));
        // The amount column is filled from the closing quantity.
        holder.tVAmount.setText(AppUtil.formattedAmounts(dto.getClosingQuantity().doubleValue()));

        // The position is captured when the row is bound. Deletes and resetList redraw every row,
        // which rebinds these handlers with current positions.
        holder.iVEdit.setOnClickListener(view -> {
            editListener.onEntryEdited(position);
        });

        // The listener is called only after the user confirms; choosing NO just closes the dialog
        // and leaves the list untouched.
        holder.iVDelete.setOnClickListener(view -> {
            //Show alert dialog before deleting the entry
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

            builder.setTitle("Success!!");
            builder.setMessage("Are you sure? \n Do you want to Delete the entry?");
            builder.setCancelable(false);

            // The delete listener is expected to change the list. notifyDataSetChanged then
            // rebinds all rows, so serial numbers and stripes shift up after the removed entry.
            builder.setPositiveButton("YES", (dialogInterface, which) -> {
                deleteListener.onEntryDeleted(position);
                notifyDataSetChanged();
            });
            builder.setNegativeButton("NO", (dialogInterface, which) -> {
                dialogInterface.dismiss();
            });
            builder.show();
        });
    }

    @Override
    public int getItemCount() {
        // The count always reflects the list currently held, including one swapped in by
        // resetList.
        return inventoryInOutDTOList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSN, tVItemName, tVQuantity, tVRate, tVAmount;
        ImageView iVEdit, iVDelete;
        LinearLayout lLDataLayout;

        /**
         * The view IDs are looked up once per holder from the recyclerview_add_items_list layout,
         * and the holder is reused across binds.
         */
        ViewHolder(@NonNull View view) {
            super(view);
            tvSN = view.findViewById(R.id.tVSerialNumber);
            tVItemName = view.findViewById(R.id.tVItemName);
            tVQuantity = view.findViewById(R.id.tVQuantity);
            tVRate = view.findViewById(R.id.tVRate);
            tVAmount = view.findViewById(R.id.tVAmount);
            iVEdit = view.findViewById(R.id.iVEdit);
            iVDelete = view.findViewById(R.id.iVDelete);
            lLDataLayout = view.findViewById(R.id.lLDataLayout);
        }
    }

    /**
     * The chosen name and unit are written into the tVItem and etUnit fields, the ID is kept in
     * itemId, and then the itemGroup dialog is dismissed. All three view and dialog fields must be
     * non-null when this runs.
     */
    @Override
    public void onItemListSelected(String itemName, int itemId, String unit, Double price) {
        tVItem.setText(itemName);
        etUnit.setText(unit);
        this.itemId = itemId;

        itemGroup.dismiss();
    }
    /**
     * Replaces the held list reference rather than copying it, then redraws every row.
     */
    public void resetList(List<InventoryInOutDTO> inventoryInOutDTOList) {
        this.inventoryInOutDTOList = inventoryInOutDTOList;
        notifyDataSetChanged();
    }
}
