/*
 * Shows item or service records as table rows and lets the user edit or delete each one through a
 * remote API. Tapping a row's edit icon copies that row's ids and tax type into adapter fields
 * shared by every row, starts four list loads, and opens an edit sheet. The sheet's pickers and
 * sub-dialogs write back into those same fields. Pressing Update checks the text fields, then
 * sends a PUT built from the fields. The delete icon asks for a reason, sends a DELETE and reports
 * the removed row to the EntryDeletedListener. Because the state is shared, each new edit tap or
 * picker choice overwrites whatever the last one left.
 */
package com.fenlevo.ecalculo.adapters.creationAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.otherAdapters.FixedGridLayoutManager;
import com.fenlevo.ecalculo.dtos.ItemGroupDTO;
import com.fenlevo.ecalculo.dtos.ItemServiceDTO;
import com.fenlevo.ecalculo.dtos.ItemSubGroupDTO;
import com.fenlevo.ecalculo.dtos.MaxCodeDTO;
import com.fenlevo.ecalculo.dtos.UnitsDTO;
import com.fenlevo.ecalculo.dtos.WarehouseDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.ItemGroupSelectedListener;
import com.fenlevo.ecalculo.listeners.ItemSubGroupSelectedListener;
import com.fenlevo.ecalculo.listeners.UnitSelectedListener;
import com.fenlevo.ecalculo.listeners.WarehouseGroupSelectedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the four picker callbacks. Picker adapters created here therefore
 * report choices straight back into this object's fields and dialog views.
 */
public class AddItemServiceAdapter extends RecyclerView.Adapter<AddItemServiceAdapter.ViewHolder> implements
        ItemGroupSelectedListener,
        ItemSubGroupSelectedListener,
        UnitSelectedListener,
        WarehouseGroupSelectedListener,
        EntryDeletedListener {

    private Context context;
    private List<ItemServiceDTO> itemServiceDTOList;
    private LayoutInflater inflater;
    /**
     * Source lists for the pickers. Each one is replaced when its load response arrives and is
     * read at the moment its picker is opened.
     */
    private List<ItemGroupDTO> itemGroupDTOList;
    private List<ItemSubGroupDTO> itemSubGroupDTOList;
    private List<WarehouseDTO> warehouseDTOList;
    private List<UnitsDTO> measurementUnitDTOList;

    /**
     * All three point back at this adapter. They let each picker adapter receive a listener typed
     * to the callback it fires.
     */
    private ItemGroupSelectedListener itemGroupSelectedListener;
    private ItemSubGroupSelectedListener itemSubGroupSelectedListener;
    private UnitSelectedListener unitSelectedListener;

    /**
     * Kept as fields so the search-box watchers can filter the picker built most recently. They
     * stay null until a picker is opened, and the watchers check for that.
     */
    private ItemGrpAdapter itemGroupAdapter;
    private ItemSubGrpAdapter itemSubGrpAdapter;
    private ItemSubGroupAdapter itemSubGroupAdapter;
    private UnitAdapter measurementUnitAdapter;

    /**
     * Source of organisationId, userId and fyId, from which every request URL is built. Missing
     * keys fall back to an empty string or 0.
     */
    private SharedPreferences preferences;
    /**
     * One progress dialog shared by every request. The four loads started by an edit tap all show
     * it, and the first response or error to come back dismisses it.
     */
    private androidx.appcompat.app.AlertDialog progressDialog;

    private RequestQueue requestQueue;
    /**
     * Ids of the item's group and sub-group. They are set from a row on bind and on edit tap,
     * changed by the pickers, and sent as strings in the update. Until something sets them they
     * are 0, which is then sent as "0".
     */
    private int selectedGroupId = 0;
    private int selectedSubGroupId = 0;

    /**
     * Current tax type. It decides the order of the spinner's entries and is overwritten by the
     * spinner's choice when Update is pressed.
     */
    private String taxType;
    Spinner taxTypeSpinner;
    /**
     * dialog holds the edit sheet or sub-dialog created most recently, so each sub-dialog's Save
     * and Cancel close the one on screen.
     */
    AlertDialog dialog, itemDialog;

    /**
     * Views of the open edit sheet and opening-details dialog, stored so picker callbacks can
     * write the chosen name into them. They always refer to the sheet opened last.
     */
    private TextView tVUnit, tVItemGroup, tVItemSubGroup, tVNarration, tVStore;
    private TextView tVCancelItemService;
    private AlertDialog descDialog, accountSubGroup, accountGroup, unitGroup, wareHouseGroup;
    private String itemName, itemSubGroup, itemGroup, itemUnit;
    private EntryDeletedListener deletedListener;
    private int itemPosition;
    private WarehouseGroupSelectedListener warehouseGroupSelectedListener;
    private MaxCodeDTO maxCodeDTO;
    private int maxCode;
    private AddItemServiceAdapter addItemServiceAdapter;
    private WareHouseItemAdapter wareHouseItemAdapter;
    /**
     * Stock threshold quantities as typed text. They are set when the critical item dialog is
     * saved.
     */
    private String MinimumQty, MaximumQty, ReorderQty;
    /**
     * Pricing values as typed text, null until the pricing dialog is saved. The update puts them
     * in as they are, and org.json removes a key whose value is null, so if pricing was never
     * saved those keys are left out of the body.
     */
    private String purchaseRate, mrp, salesRate, wholeSaleRate, discountPercentage, marginPercentage, store, amount, quantity;
    /**
     * Opening stock figures as typed text. They are set by the stock info dialog's Save.
     */
    private String OpeningRate, OpeningStockValue, OpeningQuantity;
    /**
     * Id of the store chosen through the warehouse picker in the opening details dialog.
     */
    private int warehouseId;
    private String ItemName, ItemCode, PurchaseRate, SalesRate, rate;
    private int id, unitId;
    private ImageView iVItemImage;

    /**
     * Wires the picker callbacks to this object. It also builds one Volley request queue and one
     * progress dialog, which every request this adapter makes reuses.
     */
    public AddItemServiceAdapter(Context context, List<ItemServiceDTO> itemServiceDTOList, EntryDeletedListener deletedListener) {
        this.context = context;
        this.itemServiceDTOList = itemServiceDTOList;
        this.inflater = LayoutInflater.from(this.context);
        this.itemGroupSelectedListener = this;
        this.itemSubGroupSelectedListener = this;
        this.unitSelectedListener = this;
        this.deletedListener = deletedListener;
        this.warehouseGroupSelectedListener = this;
        this.requestQueue = Volley.newRequestQueue(this.context);
        this.progressDialog = AppUtil.progressDialog(this.context, "Please wait...");
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // passed only so the row's layout params resolve.
        View view = inflater.inflate(R.layout.row_additems, parent, false);
        return new AddItemServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddItemServiceAdapter.ViewHolder holder, final int position) {
        final ItemServiceDTO itemServiceDTO = this.itemServiceDTOList.get(position);
        // After binding, itemPosition holds the last bound position. The delete confirmation sets
        // it back to its own row before sending, because the delete request captures it to report
        // which row was removed.
        this.itemPosition = position;

        // Striped rows: odd positions are gray and even ones white, so position 0 is white and
        // position 1 gray. Both branches set a color because a recycled holder keeps the last
        // color it was given.
        if (position % 2 == 1) {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.gray));
        } else {
            holder.lLDataLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
        }
        this.id = itemServiceDTO.getId();

        // A null group, sub-group or unit object throws on getId and skips the rest of this block,
        // so the later fields keep values an earlier row left. For example, a row with no
        // sub-group still sets the group id, but leaves the sub-group id, unit id and tax type
        // unchanged.
        try {
            this.selectedGroupId = itemServiceDTO.getItemGroupId().getId();
            this.selectedSubGroupId = itemServiceDTO.getItemSubGroupId().getId();
            this.unitId = itemServiceDTO.getMeasurementId().getId();
            this.taxType = itemServiceDTO.getVatType();
        } catch (NullPointerException npe) {

        }

        // Serial numbers are one-based: position 0 shows 1.
        holder.tVSNo.setText(String.valueOf(position + 1));
        holder.tVGroup.setText(itemServiceDTO.getGroupName());
        holder.tVSubGroup.setText(itemServiceDTO.getSubGroupName());
        holder.tVName.setText(itemServiceDTO.getName());
        holder.tVCode.setText(itemServiceDTO.getItemCode());
        holder.tVAvailableQty.setText(String.valueOf(itemServiceDTO.getAvailableQty()));

        holder.tVUnit.setText(itemServiceDTO.getUnitName());

        holder.tVStatus.setText(itemServiceDTO.getStatus());


        // Delete asks for a reason in an EditText set as the dialog's view. The reason becomes the
        // last path segment of the DELETE URL.
        holder.iVDelete.setOnClickListener(v -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
            alertDialogBuilder.setTitle("Delete");
            String message = "Are you sure, You want to delete this Item?";
            alertDialogBuilder.setMessage(message);


            final EditText input = new EditText(this.context);
            input.setHint("Reason");

            input.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            alertDialogBuilder.setView(input);

            alertDialogBuilder.setPositiveButton("yes", (arg0, arg1) -> {

                String inputData = input.getText().toString();
                // Only a non-empty reason starts the request. The text is not trimmed, so a reason
                // of spaces alone is accepted.
                if (!inputData.equals("")) {
                    // This is set just before the request because deleteAccountHead has no other
                    // way to know the row. It copies the value when the request is built.
                    this.itemPosition = position;
                    callDeleteApi(itemServiceDTO.getId(), inputData);
                    arg0.dismiss();
                } else {
                    Toast.makeText(this.context, "Please enter reason", Toast.LENGTH_LONG).show();
                }

            });

            alertDialogBuilder.setNegativeButton("No", (dialog, which) -> {
                dialog.dismiss();
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();


        });

        // Each edit tap builds a fresh edit sheet bound to this row's DTO, and reloads the lists
        // the pickers offer.
        holder.iVEdit.setOnClickListener(v -> {
            // Rows share these fields, so load the tapped item's values
            this.id = itemServiceDTO.getId();
            // Same null handling as in binding: a missing nested object stops the remaining
            // assignments.
            try {
                this.selectedGroupId = itemServiceDTO.getItemGroupId().getId();
                this.selectedSubGroupId = itemServiceDTO.getItemSubGroupId().getId();
                this.unitId = itemServiceDTO.getMeasurementId().getId();
                this.taxType = itemServiceDTO.getVatType();
            } catch (NullPointerException npe) {

            }

            // These four requests start together and can answer in any order. Each response
            // replaces its own list field. The picker taps below read those fields when tapped, so
            // a picker opened before its load finishes shows whatever list an earlier load left.
            this.getItemGroup();
            this.getItemSubGroupList();
            this.getMeasurementUnitList();
            this.getWarehouseList();

            View dialogView = this.inflater.inflate(R.layout.layout_add_items, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.MaterialDialogSheet);
            dialogBuilder.setView(dialogView);

            TextView tVCancel = dialogView.findViewById(R.id.tVCancel);
            TextView tVSave = dialogView.findViewById(R.id.tVSave);
            TextView tVItem = dialogView.findViewById(R.id.tVItem);
            TextView tVService = dialogView.findViewById(R.id.tVService);
            TextView tVAddImage = dialogView.findViewById(R.id.tVAddImage);
            iVItemImage = dialogView.findViewById(R.id.iVItemImage);
            EditText eTItemName = dialogView.findViewById(R.id.eTItemName);
            EditText eTItemCode = dialogView.findViewById(R.id.eTItemCode);

            // Stored in fields rather than locals because picker callbacks and the update request
            // reach them after this lambda has returned.
            tVUnit = dialogView.findViewById(R.id.tVUnit);
            tVItemGroup = dialogView.findViewById(R.id.tVItemGroup);
            tVItemSubGroup = dialogView.findViewById(R.id.tVItemSubGroup);
            Button btnCriticalItem = dialogView.findViewById(R.id.btn_criticalItem);
            Button btnPricingDetails = dialogView.findViewById(R.id.btn_pricingDetails);
            Button btnOpeningDetails = dialogView.findViewById(R.id.btn_openingDetails);
            Button btnStockInfo = dialogView.findViewById(R.id.btn_stockInfo);
            CardView cVNarration = dialogView.findViewById(R.id.cVNarration);
            tVNarration = dialogView.findViewById(R.id.tVNarration);
            taxTypeSpinner = dialogView.findViewById(R.id.taxTypeSpinnerAccount);

            // Only name and code are editable text. Unit, group and sub-group are labels that
            // change only through their pickers, and the pickers also update the matching ids.
            eTItemName.setText(itemServiceDTO.getName());
            eTItemCode.setText(itemServiceDTO.getItemCode());
            tVUnit.setText(itemServiceDTO.getUnitName());
            tVItemGroup.setText(itemServiceDTO.getGroupName());
            tVItemSubGroup.setText(itemServiceDTO.getSubGroupName());
            // Relabels the save action, since this sheet edits an existing record.
            tVSave.setText("Update");

            // Opens a five-line editor filled with the current narration. A narration equal to
            // "Narration", in any letter case, counts as the placeholder and opens blank.
            cVNarration.setOnClickListener(v1 -> {
                View dialogNarrationView = inflater.inflate(R.layout.layout_narration_dialog, null);
                AlertDialog.Builder dialogNarrationBuilder = new AlertDialog.Builder(context, R.style.MaterialDialogSheet);
                dialogNarrationBuilder.setView(dialogNarrationView);
                TextView tVCancelDialog = dialogNarrationView.findViewById(R.id.tVCancel);
                TextView tVok = dialogNarrationView.findViewById(R.id.tVOk);
                TextView tVHeading = dialogNarrationView.findViewById(R.id.tVHeading);
                EditText eTNarrationText = dialogNarrationView.findViewById(R.id.eTNarrationText);
                tVHeading.setText(R.string.narration);
                eTNarrationText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                eTNarrationText.setSingleLine(false);
                eTNarrationText.setLines(5);
                eTNarrationText.setMaxLines(5);
                eTNarrationText.setGravity(Gravity.TOP | Gravity.START);
                String narrationByUser = tVNarration.getText().toString();
                if (narrationByUser.equalsIgnoreCase("Narration")) {
                    eTNarrationText.setText("");
                } else {
                    eTNarrationText.setText(narrationByUser);
                }
                // Both buttons dismiss through the shared dialog field, which at this point holds
                // the narration dialog assigned below.
                tVCancelDialog.setOnClickListener(view1 -> {
                    dialog.dismiss();
                });
                tVok.setOnClickListener(view12 -> {
                    String text = eTNarrationText.getText().toString();
                    tVNarration.setText(text);
                    dialog.dismiss();
                });
                dialogNarrationBuilder.setCancelable(false);
                dialog = dialogNarrationBuilder.create();

                // WRAP_CONTENT sizes the narration dialog to its content, while the other
                // sub-dialogs take the full width.
                Window descWindow = dialog.getWindow();
                descWindow.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            });

            // Each details button opens a sub-dialog whose Save copies its inputs into adapter
            // fields. Cancel leaves the values from any earlier Save in place.
            btnCriticalItem.setOnClickListener(v13 -> {
                showCriticalItemDialog();
            });

            btnPricingDetails.setOnClickListener(v12 -> {
                showPricingDetailDialog();
            });

            btnOpeningDetails.setOnClickListener(v1 -> {
                showOpeningDetailDialog();
            });

            btnStockInfo.setOnClickListener(v14 -> {
                showStockInfoDialog();
            });

            // Must run after taxTypeSpinner is looked up above and after taxType is loaded from
            // this row, because the spinner's contents depend on both.
            populateTaxTypeSpinner();

            // Each label opens a picker over the matching list field as it stands at tap time.
            tVItemGroup.setOnClickListener(v12 -> {
                this.populateItemGroup(this.itemGroupDTOList);
            });

            tVItemSubGroup.setOnClickListener(v1 -> {
                this.populateItemSubGroup(this.itemSubGroupDTOList);
            });

            tVUnit.setOnClickListener(v13 -> {
                this.populateItemUnit(this.measurementUnitDTOList);
            });

            LinearLayout lLItemDetails = dialogView.findViewById(R.id.lLItemDetails);

            // Closes through itemDialog, because by now dialog may hold a sub-dialog that has
            // already closed.
            tVCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemDialog.dismiss();
                }
            });

            // Item and Service form a two-way toggle: the active one is white with dark text. Item
            // shows the detail section and Service hides it.
            tVItem.setOnClickListener(v1 -> {
                tVItem.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
                tVService.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                tVItem.setTextColor(ContextCompat.getColor(this.context, R.color.lightBlack));
                tVService.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                lLItemDetails.setVisibility(View.VISIBLE);
            });

            tVService.setOnClickListener(v12 -> {
                tVItem.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
                tVService.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
                tVItem.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                tVService.setTextColor(ContextCompat.getColor(this.context, R.color.lightBlack));
                lLItemDetails.setVisibility(View.GONE);
            });

            tVAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // Reads all values at tap time and takes the tax type from the spinner, replacing the
            // value loaded from the row. An empty spinner returns null, so taxType becomes null.
            tVSave.setOnClickListener(v12 -> {
                String name = eTItemName.getText().toString();
                String code = eTItemCode.getText().toString();
                String groupName = tVItemGroup.getText().toString();
                String unitName = tVUnit.getText().toString();
                taxType = (String) taxTypeSpinner.getSelectedItem();
                validation(name, code, unitName, groupName);
            });


            // Back presses and outside taps do not close the sheet, so it closes through Cancel or
            // the update response.
            dialogBuilder.setCancelable(false);
            // The sub-dialogs reuse the dialog field, so the edit sheet is also kept in itemDialog.
            this.dialog = this.itemDialog = dialogBuilder.create();

            // Full width, height fitted to content, centered on screen.
            Window w = this.dialog.getWindow();
            w.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.CENTER);
            this.dialog.show();
        });

    }

    /**
     * Checks the fields in order and reports only the first empty one. For example, with both name
     * and code empty only the name message appears. Only when all four are non-empty is the update
     * sent.
     */
    private void validation(String name, String code, String unitName, String groupName) {

        if (name.isEmpty()) {
            AppUtil.infoDialog(this.context, "Message", "Please enter item name");
        } else if (code.isEmpty()) {
            AppUtil.infoDialog(this.context, "Message", "Please enter item code");
        } else if (unitName.isEmpty()) {
            AppUtil.infoDialog(this.context, "Message", "Please enter item unit");
        } else if (groupName.isEmpty()) {
            AppUtil.infoDialog(this.context, "Message", "Please enter item group");
        } else {
            sendDataToserver(name, code, unitName, groupName);
        }

    }

    /**
     * The PUT URL is updateItemMaster followed by organisationId, userId and fyId joined by
     * slashes. With organisationId "5", userId 12 and fyId "3" the suffix is 5/12/3.
     */
    private void sendDataToserver(String name, String code, String unitName, String groupName) {

        this.progressDialog.show();

        final String requestUrl = APIs.updateItemMaster + "" + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0) + "/" + preferences.getString("fyId", "");

        JSONObject request = new JSONObject();
        try {
            // The body carries ids, not the names checked above. Group, sub-group and unit ids are
            // sent as strings, while id goes as a number and status is fixed at ACTIVE.
            request.put("name", name);
            request.put("itemCode", code);

            request.put("itemGroup", String.valueOf(selectedGroupId));
            request.put("itemSubGroup", String.valueOf(selectedSubGroupId));
            request.put("measurement", String.valueOf(unitId));
            request.put("vatType", taxType);
            request.put("salesRate", salesRate);
            request.put("mrp", mrp);
            request.put("purchaseRate", purchaseRate);
            request.put("salesMarginPercentage", marginPercentage);
            request.put("discountPercentage", discountPercentage);
            request.put("id", this.id);
            request.put("status", "ACTIVE");
            request.put("wholesaleRate", wholeSaleRate);
            // Description is whatever text the narration label shows at this moment.
            request.put("description", tVNarration.getText().toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest jsonObjectRequest = new APIRequest(Request.Method.PUT, requestUrl, request,
                this.salesOrderResponse(),
                this.activityErrorListener(),
                this.context);
        this.requestQueue.add(jsonObjectRequest);
        AppUtil.customizeRequest(jsonObjectRequest);

    }


    /**
     * Handles the update reply. It dismisses the progress dialog, then shows a message and closes
     * the sheet held in itemDialog. A reply without a status field only logs the exception, so the
     * sheet stays open.
     */
    private Response.Listener<JSONObject> salesOrderResponse() {
        return response -> {
            System.out.println("response:: " + response);
            this.progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {

                    AppUtil.infoDialog(this.context, "Message", "Sucessfully Updated");
                    itemDialog.dismiss();
                } else {
                    AppUtil.infoDialog(this.context, "Message", "Sucessfully Updated");
                    itemDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }


    /**
     * Saves rate, amount, quantity and store name as text in fields. Tapping the store line opens
     * the warehouse picker, whose callback writes the chosen name into tVStore.
     */
    private void showOpeningDetailDialog() {
        View dialogView = this.inflater.inflate(R.layout.dialog_opening_details, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.MaterialDialogSheet);
        dialogBuilder.setView(dialogView);

        // Stored in a field so onWarehouseGroupSelected can write the chosen store's name into it.
        tVStore = dialogView.findViewById(R.id.tVStore);

        EditText eTRate = dialogView.findViewById(R.id.eTRate);
        EditText eTAmount = dialogView.findViewById(R.id.eTAmount);
        EditText eTQuantity = dialogView.findViewById(R.id.eTQuantity);


        TextView tVCancel = dialogView.findViewById(R.id.tVCancel);
        TextView tVSave = dialogView.findViewById(R.id.tVSave);

        tVStore.setOnClickListener(v1 -> {
            this.populateWareHouseGroup(this.warehouseDTOList);
        });

        tVSave.setOnClickListener(v -> {

            rate = eTRate.getText().toString();
            amount = eTAmount.getText().toString();
            quantity = eTQuantity.getText().toString();
            store = tVStore.getText().toString();
            // Dismisses through the shared field, which still holds this dialog because the
            // warehouse picker is stored in wareHouseGroup instead.
            dialog.dismiss();
        });

        tVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Window w = dialog.getWindow();
        w.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Copies opening quantity, rate and stock value into fields as raw text on Save. Nothing is
     * parsed, so empty input is stored as an empty string.
     */
    private void showStockInfoDialog() {
        View dialogView = this.inflater.inflate(R.layout.dialog_stock_info, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.MaterialDialogSheet);
        dialogBuilder.setView(dialogView);

        EditText eTOpeningQty = dialogView.findViewById(R.id.eTOpeningQty);
        EditText eTOpeningRate = dialogView.findViewById(R.id.eTOpeningRate);
        EditText eTOpeningStockValue = dialogView.findViewById(R.id.eTOpeningStockValue);

        TextView tVCancel = dialogView.findViewById(R.id.tVCancel);
        TextView tVSave = dialogView.findViewById(R.id.tVSave);

        tVSave.setOnClickListener(v -> {

            OpeningQuantity = eTOpeningQty.getText().toString();
            OpeningRate = eTOpeningRate.getText().toString();
            OpeningStockValue = eTOpeningStockValue.getText().toString();
            dialog.dismiss();
        });

        tVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Window w = dialog.getWindow();
        w.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.CENTER);
        dialog.show();

    }

    /**
     * Copies six pricing inputs as raw text. After one Save, each pricing field is a string,
     * possibly empty, so from then on the update sends every pricing key.
     */
    private void showPricingDetailDialog() {

        View dialogView = this.inflater.inflate(R.layout.dialog_rate_info, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.MaterialDialogSheet);
        dialogBuilder.setView(dialogView);

        EditText eTMrp = dialogView.findViewById(R.id.eTMrp);
        EditText eTPurchaseRate = dialogView.findViewById(R.id.eTPurchaseRate);
        EditText eTSaleRate = dialogView.findViewById(R.id.eTSaleRate);
        EditText eTWholeSaleRate = dialogView.findViewById(R.id.eTWholeSaleRate);
        EditText eTDiscountPercentage = dialogView.findViewById(R.id.eTDiscountPercentage);
        EditText eTMarginPercentage = dialogView.findViewById(R.id.eTMarginPercentage);

        TextView tVCancel = dialogView.findViewById(R.id.tVCancel);
        TextView tVSave = dialogView.findViewById(R.id.tVSave);

        tVSave.setOnClickListener(v -> {

            mrp = eTMrp.getText().toString();
            purchaseRate = eTPurchaseRate.getText().toString();
            salesRate = eTSaleRate.getText().toString();
            wholeSaleRate = eTWholeSaleRate.getText().toString();
            discountPercentage = eTDiscountPercentage.getText().toString();
            marginPercentage = eTMarginPercentage.getText().toString();

            dialog.dismiss();
        });

        tVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Window w = dialog.getWindow();
        w.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.CENTER);
        dialog.show();


    }

    /**
     * Stores minimum, maximum and reorder quantities as raw text when Save is tapped.
     */
    private void showCriticalItemDialog() {

        View dialogView = this.inflater.inflate(R.layout.dialog_critical_item, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context, R.style.MaterialDialogSheet);
        dialogBuilder.setView(dialogView);

        EditText eTMinimumQty = dialogView.findViewById(R.id.eTMinimumQty);
        EditText eTMaximumQty = dialogView.findViewById(R.id.eTMaximumQty);
        EditText eTReorderQty = dialogView.findViewById(R.id.eTReorderQty);

        TextView tVCancel = dialogView.findViewById(R.id.tVCancel);
        TextView tVSave = dialogView.findViewById(R.id.tVSave);

        tVSave.setOnClickListener(v -> {

            MinimumQty = eTMinimumQty.getText().toString();
            MaximumQty = eTMaximumQty.getText().toString();
            ReorderQty = eTReorderQty.getText().toString();

            dialog.dismiss();
        });

        tVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Window w = dialog.getWindow();
        w.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Uri.encode makes the reason fit a single path segment: "wrong unit" becomes "wrong%20unit",
     * and a slash becomes %2F instead of starting a new segment. The request has no body.
     */
    private void callDeleteApi(int id, String inputData) {
        final String deleteApi = APIs.deleteItemMaster + id + "/" + this.preferences.getInt("userId", 0) + "/" + Uri.encode(inputData);
        APIRequest jsonObjectRequest = new APIRequest(Request.Method.DELETE, deleteApi, null,
                this.deleteAccountHead(),
                this.activityErrorListener(),
                this.context);
        this.requestQueue.add(jsonObjectRequest);
    }

    /**
     * On SUCCESS it reports the captured position to the listener before showing the server
     * message, then redraws every row when OK is tapped. The message is read before the status, so
     * a reply without a message goes to the generic error dialog even on success.
     */
    private Response.Listener<JSONObject> deleteAccountHead() {
        final int deletedPosition = this.itemPosition;
        return response -> {
            System.out.println("submitResponse:: " + response);

            try {
                String message = response.getString("message");

                if (response.getString("status").equals("SUCCESS")) {
                    deletedListener.onEntryDeleted(deletedPosition);

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
                    builder.setTitle("SUCCESS");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        dialog.dismiss();
                        notifyDataSetChanged();
                    });
                    builder.show();
                } else {
                    // Any other status shows the server's own message.
                    AppUtil.infoDialog(this.context, "Error!", message);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtil.somethingWrongDialog(this.context);
            }
        };
    }

    /**
     * Orders the two types so the row's current one comes first. For example, taxType "Exempt"
     * gives [Exempt, Exclusive]. Any other value, including null, leaves the list empty.
     */
    private void populateTaxTypeSpinner() {
        List<String> typeList = new ArrayList<>();


        if ("Exclusive".equals(taxType)) {
            typeList.add("Exclusive");
            typeList.add("Exempt");
        } else if ("Exempt".equals(taxType)) {
            typeList.add("Exempt");
            typeList.add("Exclusive");
        }


        // A spinner selects its first entry by default, which is why the current type is placed
        // first.
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, typeList);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        taxTypeSpinner.setAdapter(dataAdapter1);
    }

    /**
     * Loads the organisation's warehouses for the store picker. The result lands in
     * warehouseDTOList through warehouseResponse.
     */
    private void getWarehouseList() {

        this.progressDialog.show();

        final String requestUrl = APIs.warehouse + "" + this.preferences.getString("organisationId", "");

        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, requestUrl, this.warehouseResponse(),
                this.activityErrorListener(),
                this.context);
        this.requestQueue.add(jsonObjectRequest);
    }


    /**
     * On SUCCESS it rebuilds the list from the data array, parsing each element into a
     * WarehouseDTO with Gson. Any other status shows the server message, and a malformed reply
     * shows a generic error dialog.
     */
    private Response.Listener<JSONObject> warehouseResponse() {
        return response -> {
            System.out.println("response:: " + response);
            this.progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    // A new list replaces the old one only on SUCCESS, so a failed reload keeps
                    // the previous warehouses.
                    this.warehouseDTOList = new ArrayList<>();
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        WarehouseDTO warehouseDTO = new Gson().fromJson(jsonObject.toString(), WarehouseDTO.class);
                        this.warehouseDTOList.add(warehouseDTO);
                    }
                    if (this.warehouseDTOList.size() > 0) {

                        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
                        layoutManager.setTotalColumnCount(1);
                        this.progressDialog.dismiss();

                    }
                } else {
                    this.progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(this.context, message);
                }
            } catch (JSONException e) {
                this.progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(this.context);
            }
        };
    }

    /**
     * Loads the organisation's measurement units for the unit picker, through itemUnit.
     */
    private void getMeasurementUnitList() {

        this.progressDialog.show();

        final String requestUrl = APIs.measurementUnit + "" + this.preferences.getString("organisationId", "");

        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, requestUrl, this.itemUnit(),
                this.activityErrorListener(),
                this.context);
        this.requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the organisation's highest item code. maxItemCode stores it in maxCode.
     */
    private void getMaxCode() {

        this.progressDialog.show();

        final String requestUrl = APIs.maxItemCode + "" + this.preferences.getString("organisationId", "");

        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, requestUrl, this.maxItemCode(),
                this.activityErrorListener(),
                this.context);
        this.requestQueue.add(jsonObjectRequest);
    }


    /**
     * Reads data as an int. A missing or non-numeric value leaves maxCode unchanged and is only
     * logged.
     */
    private Response.Listener<JSONObject> maxItemCode() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                this.maxCode = response.getInt("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Same pattern as warehouseResponse. It fills measurementUnitDTOList with UnitsDTO objects
     * only on SUCCESS and otherwise keeps the old list.
     */
    private Response.Listener<JSONObject> itemUnit() {
        return response -> {
            System.out.println("response:: " + response);
            this.progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    this.measurementUnitDTOList = new ArrayList<>();
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        UnitsDTO unitsDTO = new Gson().fromJson(jsonObject.toString(), UnitsDTO.class);
                        this.measurementUnitDTOList.add(unitsDTO);
                    }
                    if (this.measurementUnitDTOList.size() > 0) {

                        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
                        layoutManager.setTotalColumnCount(1);
                        this.progressDialog.dismiss();

                    } else {
                        this.progressDialog.dismiss();
                    }
                } else {
                    this.progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(this.context, message);
                }
            } catch (JSONException e) {
                this.progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(this.context);

            }
        };
    }

    /**
     * Loads the organisation's item sub-groups for the sub-group picker, through
     * itemSubGroupResponse.
     */
    private void getItemSubGroupList() {

        this.progressDialog.show();

        final String requestUrl = APIs.itemSubGroup + "" + this.preferences.getString("organisationId", "");

        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, requestUrl, this.itemSubGroupResponse(),
                this.activityErrorListener(),
                this.context);
        this.requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fills itemSubGroupDTOList for the sub-group picker. When the result is non-empty it also
     * builds an ItemSubGroupAdapter over the list.
     */
    private Response.Listener<JSONObject> itemSubGroupResponse() {
        return response -> {
            System.out.println("response:: " + response);
            this.progressDialog.dismiss();
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    this.itemSubGroupDTOList = new ArrayList<>();
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        ItemSubGroupDTO itemSubGroupDTO = new Gson().fromJson(jsonObject.toString(), ItemSubGroupDTO.class);
                        this.itemSubGroupDTOList.add(itemSubGroupDTO);
                    }
                    if (this.itemSubGroupDTOList.size() > 0) {

                        this.itemSubGroupAdapter = new ItemSubGroupAdapter(this.context, this.itemSubGroupDTOList, deletedListener);
                        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager();
                        layoutManager.setTotalColumnCount(1);
                        this.progressDialog.dismiss();

                    } else {
                        this.progressDialog.dismiss();
                    }
                } else {
                    this.progressDialog.dismiss();
                    String message = response.getString("message");
                    AppUtil.showErrorTitleBox(this.context, message);
                }
            } catch (JSONException e) {
                this.progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(this.context);
            }
        };
    }

    /**
     * Loads the organisation's item groups for the group picker, through itemGroupResponse.
     */
    private void getItemGroup() {

        this.progressDialog.show();

        final String requestUrl = APIs.itemGroup + "" + this.preferences.getString("organisationId", "");

        APIRequest jsonObjectRequest = new APIRequest(Request.Method.GET, requestUrl, this.itemGroupResponse(),
                this.activityErrorListener(),
                this.context);
        this.requestQueue.add(jsonObjectRequest);
    }

    private Response.Listener<JSONObject> itemGroupResponse() {
        return response -> {
            System.out.println("response:: " + response);
            this.progressDialog.dismiss();
            try {
                // The list is replaced with an empty one before the status check. A failed load
                // therefore leaves an empty group list rather than the previous one, and shows a
                // generic dialog instead of the server message.
                this.itemGroupDTOList = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        String groupDTO = jsonObject.toString();
                        ItemGroupDTO itemGroupDTO = new Gson().fromJson(groupDTO, ItemGroupDTO.class);
                        this.itemGroupDTOList.add(itemGroupDTO);
                    }

                } else {
                    AppUtil.somethingWrongDialog(this.context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }


    /**
     * Builds a new searchable picker each time: a RecyclerView over the given list with an
     * ItemGrpAdapter that calls onItemGroupSelected, plus a search box. The dialog is kept in
     * accountGroup so the callback can close it.
     */
    private void populateItemGroup(List<ItemGroupDTO> itemGroupDTOList) {
        View dialogView = this.inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = dialogView.findViewById(R.id.eTSearchAccountGroup);
        this.accountGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = dialogView.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(this.context));
        this.itemGroupAdapter = new ItemGrpAdapter(this.context, itemGroupDTOList, this.itemGroupSelectedListener);
        rVAccountGroup.setAdapter(this.itemGroupAdapter);
        this.accountGroup = new AlertDialog.Builder(this.context)
                .setView(dialogView)
                .create();
        this.accountGroup.show();
    }


    /**
     * Same picker layout, filled with warehouses. The choice arrives in onWarehouseGroupSelected,
     * which closes wareHouseGroup.
     */
    private void populateWareHouseGroup(List<WarehouseDTO> warehouseDTOList) {
        View dialogView = this.inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = dialogView.findViewById(R.id.eTSearchAccountGroup);
        this.accountGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = dialogView.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(this.context));
        this.wareHouseItemAdapter = new WareHouseItemAdapter(this.context, warehouseDTOList, this.warehouseGroupSelectedListener);
        rVAccountGroup.setAdapter(this.wareHouseItemAdapter);
        this.wareHouseGroup = new AlertDialog.Builder(this.context)
                .setView(dialogView)
                .create();
        this.wareHouseGroup.show();
    }


    /**
     * Sub-group picker. An ItemSubGrpAdapter calls back onItemSubGroupSelected, which closes
     * accountSubGroup.
     */
    private void populateItemSubGroup(List<ItemSubGroupDTO> itemSubGroupDTOList) {
        View dialogView = this.inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = dialogView.findViewById(R.id.eTSearchAccountGroup);
        this.accountSubGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = dialogView.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(this.context));
        this.itemSubGrpAdapter = new ItemSubGrpAdapter(this.context, itemSubGroupDTOList, this.itemSubGroupSelectedListener);
        rVAccountGroup.setAdapter(this.itemSubGrpAdapter);
        this.accountSubGroup = new AlertDialog.Builder(this.context)
                .setView(dialogView)
                .create();
        this.accountSubGroup.show();
    }

    /**
     * Unit picker. A UnitAdapter calls back onUnitSelected, which closes unitGroup.
     */
    private void populateItemUnit(List<UnitsDTO> measurementUnitDTOList) {
        View dialogView = this.inflater.inflate(R.layout.layout_select_account_head, null);
        EditText eTSearchAccountGroup = dialogView.findViewById(R.id.eTSearchAccountGroup);
        this.accountSubGroupSearchListener(eTSearchAccountGroup);
        RecyclerView rVAccountGroup = dialogView.findViewById(R.id.rVAccountGroup);
        rVAccountGroup.setLayoutManager(new LinearLayoutManager(this.context));
        this.measurementUnitAdapter = new UnitAdapter(this.context, measurementUnitDTOList, this.unitSelectedListener);
        rVAccountGroup.setAdapter(this.measurementUnitAdapter);
        this.unitGroup = new AlertDialog.Builder(this.context)
                .setView(dialogView)
                .create();
        this.unitGroup.show();
    }

    /**
     * On each keystroke, filters the group picker with the whole text in the box. The null check
     * covers typing before any group picker has been built.
     */
    private void accountGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (itemGroupAdapter != null)
                    itemGroupAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * On each keystroke, filters through itemSubGrpAdapter with the whole text in the box,
     * skipping the call while that adapter is still null.
     */
    private void accountSubGroupSearchListener(EditText eTSearchAccountGroup) {
        eTSearchAccountGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (itemSubGrpAdapter != null)
                    itemSubGrpAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * One error handler shared by every request. It dismisses the shared progress dialog and
     * passes the Volley error to AppUtil to display.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            this.progressDialog.dismiss();
            AppUtil.showErrorDialog(this.context, error);
        };
    }


    @Override
    public int getItemCount() {
        // Counts the list currently held, which resetList can replace.
        return this.itemServiceDTOList.size();
    }

    /**
     * Called by ItemGrpAdapter when a group is tapped. The code becomes the group id sent in the
     * next update, and the name replaces the sheet's label. The sub-group id is not reset here.
     */
    @Override
    public void onItemGroupSelected(String name, int code) {
        System.out.println("name::: " + name);
        System.out.println("code::: " + code);
        this.selectedGroupId = code;
        tVItemGroup.setText(name);
        this.accountGroup.dismiss();
    }

    /**
     * Called by ItemSubGrpAdapter. It updates the label and the sub-group id, then closes the
     * sub-group picker.
     */
    @Override
    public void onItemSubGroupSelected(String name, int code) {
        this.tVItemSubGroup.setText(name);
        this.selectedSubGroupId = code;
        this.accountSubGroup.dismiss();
    }

    /**
     * Called by UnitAdapter. The code becomes the unit id sent as measurement in the next update.
     */
    @Override
    public void onUnitSelected(String name, int code) {
        this.unitId = code;

        this.tVUnit.setText(name);
        this.unitGroup.dismiss();
    }

    /**
     * Called by WareHouseItemAdapter. It writes into tVStore, so it depends on the opening details
     * dialog having set that view.
     */
    @Override
    public void onWarehouseGroupSelected(String name, int code) {
        this.tVStore.setText(name);
        this.warehouseId = code;
        this.wareHouseGroup.dismiss();
    }

    @Override
    public void onEntryDeleted(int position) {

    }

    /**
     * Looks up the row's views once per holder, so binding does no further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tVSNo, tVGroup, tVSubGroup, tVName, tVCode, tVAvailableQty, tVUnit, tVStatus;
        ImageView iVEdit, iVDelete;
        LinearLayout lLDataLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tVSNo = itemView.findViewById(R.id.tVSNo);
            this.tVGroup = itemView.findViewById(R.id.tVGroup);
            this.tVSubGroup = itemView.findViewById(R.id.tVSubGroup);
            this.tVName = itemView.findViewById(R.id.tVName);
            this.tVCode = itemView.findViewById(R.id.tVCode);
            this.tVAvailableQty = itemView.findViewById(R.id.tVAvailableQty);
            this.tVUnit = itemView.findViewById(R.id.tVUnit);
            this.tVStatus = itemView.findViewById(R.id.tVStatus);
            this.iVEdit = itemView.findViewById(R.id.iVEdit);
            this.iVDelete = itemView.findViewById(R.id.iVDelete);
            this.lLDataLayout = itemView.findViewById(R.id.lLDataLayout);
        }
    }

    /**
     * Replaces the list reference, not its contents, and redraws every row. Changes made
     * afterwards to the old list no longer show.
     */
    public void resetList(List<ItemServiceDTO> itemServiceDTOList) {
        this.itemServiceDTOList = itemServiceDTOList;
        this.notifyDataSetChanged();
    }
}
