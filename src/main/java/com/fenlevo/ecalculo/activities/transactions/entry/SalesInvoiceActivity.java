/*
 * Runs one screen for entering a sales or purchase invoice. It loads stores, items and parties
 * from the server, lets the user pick a store, a party and an item, enter a quantity and a rate,
 * and collect rows into a list that is posted in one request. Each added row is kept twice,
 * matched by index: an InventoryInOutDTO in inventoryInOutDTOList that AddAdapter shows in the
 * RecyclerView, and a JSONObject in entryArraySubmit that becomes the posted detail list. The
 * picker dialogs report back through the listener methods this class implements, and those methods
 * store the chosen ids in fields that are read at save time. The intent extras "role" and
 * "salesInvoice" pick the title, the number-loading request and the save endpoint.
 */
package com.fenlevo.ecalculo.activities.transactions.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;
import com.hornet.dateconverter.Model;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.adapters.creationAdapter.AddAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.ItemListAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.OrderFromAdapter;
import com.fenlevo.ecalculo.adapters.creationAdapter.StoreAdapter;
import com.fenlevo.ecalculo.adapters.transactionAdapter.entry.AddItemServiceAdapter;
import com.fenlevo.ecalculo.dtos.AddItemServiceDTO;
import com.fenlevo.ecalculo.dtos.EntryDTO;
import com.fenlevo.ecalculo.dtos.InventoryInOutDTO;
import com.fenlevo.ecalculo.dtos.ItemListDTO;
import com.fenlevo.ecalculo.dtos.OrderFromDTO;
import com.fenlevo.ecalculo.dtos.WarehouseListDTO;
import com.fenlevo.ecalculo.listeners.EntryDeletedListener;
import com.fenlevo.ecalculo.listeners.EntryEditedListener;
import com.fenlevo.ecalculo.listeners.ItemListSelectedListener;
import com.fenlevo.ecalculo.listeners.VendorSelectedListener;
import com.fenlevo.ecalculo.listeners.WarehouseGroupSelectedListener;
import com.fenlevo.ecalculo.utilities.APIRequest;
import com.fenlevo.ecalculo.utilities.APIs;
import com.fenlevo.ecalculo.utilities.AppUtil;
import com.fenlevo.ecalculo.utilities.SoftKeyboardStateHelper;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;

/**
 * The class implements the selection, edit and delete listener interfaces, so each adapter it
 * builds can take the activity itself as its callback target.
 */
public class SalesInvoiceActivity extends AppCompatActivity implements View.OnClickListener,
        WarehouseGroupSelectedListener,ItemListSelectedListener,VendorSelectedListener, EntryEditedListener, EntryDeletedListener {

    /**
     * Two sets of input fields: those without the Dialog suffix belong to the main form, and those
     * with it belong to the edit dialog built in showJournalDialog. The dialog set stays null
     * until that dialog has been opened once.
     */
    private TextInputEditText etUnit, etUnitDialog,eTRate, etRateDialog,eTQTY,eTQTYDialog,etTotal,etTotalDialog,eTReferenceNumber;
    private TextView tVNarration,tvTitle,tVCancelSalesInvoice,tVSaveSalesInvoice,tVParty,tVStore,tVItem,tVAdd,tVDate
    ,tVItemDialog,tVCurrentStock,tVOrderNo,tVSalesQuantity;
    /**
     * checkItemName holds the name from the most recent item pick and is compared with the listed
     * rows to block duplicates. challanNo holds the number loaded at start and is posted with the
     * invoice.
     */
    private String dateYear,dateMonth,dateDay,englishDate,itemName,unitName,quantity,rate,referenceNumber,
            dueYear,dueMonth,dueDay,role,salesInvoice, challanNo, checkItemName="", newItemName="";
    /**
     * accountMasterId and warehouseId are set by the party and store selection callbacks. itemId
     * is set by the item selection callback and is copied into each new submitted row.
     */
    private Integer accountMasterId, warehouseId, itemId, total;
    private HorizontalScrollView scrollMain;
    /**
     * Holds the rows posted as inventoryInOutDetailList. Index i here must describe the same line
     * as index i of inventoryInOutDTOList, so every add, edit and delete has to touch both lists
     * at the same position.
     */
    private JSONArray entryArraySubmit;
    private List<AddItemServiceDTO> addItemServiceDTOS;
    private CardView cVItemServiceDetails, cVBottomButtons ,cVNarration;
    private SharedPreferences preferences;
    /**
     * Refers to this activity and serves as the Context and listener argument inside lambdas and
     * anonymous classes, where a plain this would mean the inner object.
     */
    private SalesInvoiceActivity activity = this;
    private AlertDialog dialog, partyGroup, itemGroup, storeGroup;
    private LayoutInflater inflater;
    private StoreAdapter storeAdapter;
    private ImageView iVShowDiscountDetails;
    private Calendar calendar, calenderTemp2;
    private Gson gson;
    private AddAdapter addAdapter;
    private OrderFromAdapter orderFromAdapter;
    private ItemListAdapter itemListAdapter;
    private RequestQueue requestQueue;
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    private List<EntryDTO> entryDTOList;
    /**
     * Running horizontal offset of the row list. It adds up each scroll delta so scrollMain can be
     * moved to the same position.
     */
    private int scrollX = 0;
    /**
     * Holds "edit" from onEntryEdited until makeJsonList or the dialog's Cancel clears it. While
     * it is set, makeJsonList replaces the row at editPosition instead of appending a new one.
     */
    private String editString="";
    private int editPosition;
    /**
     * These three lists are filled by their load responses and stay null until a response arrives.
     * They feed the party, store and item pickers.
     */
    private List<OrderFromDTO> orderFromDTOS;
    private List<WarehouseListDTO> warehouseGroupListDTOS;
    private List<ItemListDTO> itemListGroupDTOS;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private Spinner spinnerSalesType;
    private RecyclerView rVCurrentStocks;

    /**
     * Builds the views, picks the title and number request from the intent extras, then starts the
     * loads the pickers need and sets today's date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_invoice);
        // init must run first because it creates the preferences, request queue and progress
        // dialog that every load below uses.
        init();
        role = getIntent().getStringExtra("role");
        salesInvoice = getIntent().getStringExtra("salesInvoice");
        // A missing "role" extra leaves role null, and this equals call then throws. The
        // "from_customer" role only sets a title and loads no number, so challanNo stays null for
        // it.
        if (role.equals("from_customer")) {
            tvTitle.setText("Purchase Invoice Entry");
        } else {
            // Any salesInvoice value other than the two checked here loads no number, and later
            // the Save click does nothing for it either.
            if (salesInvoice.equals("Sales Invoice View")){
                tvTitle.setText("Sales Invoice Entry");
                getSalesNumber();
            } else if (salesInvoice.equals("Purchase Invoice View")) {
                tvTitle.setText("Purchase Invoice Entry");
                getPurchaseChallanNumber();
            }

        }
        // These loads run in parallel and share one progress dialog, so the first response to
        // dismiss it closes it while the others may still be pending.
        getStore();
        getItem();
        getOrderFrom();
        populateSalesTypeSpinner();
        setDate();
    }

    /**
     * Requests the party list for the stored organisation and fiscal year. If either preference is
     * missing, an empty string goes into the path.
     */
    private void getOrderFrom() {
        String url;
        progressDialog.show();
        url = APIs.orderFromList + preferences.getString("organisationId","")
                +"/" + preferences.getString("fyId","");
        @SuppressLint("SetTextI18n")
        APIRequest APIRequest = new APIRequest(Request.Method.GET, url, orderFromResponse(), activityErrorListener(), activity);
        requestQueue.add(APIRequest);
        AppUtil.customizeRequest(APIRequest);
    }
    /**
     * Clears orderFromDTOS before checking the status. A failed status therefore leaves an empty
     * party list, while a parse error leaves only the rows read before the error.
     */
    private Response.Listener<JSONObject> orderFromResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                orderFromDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        String data_string = data.toString();
                        orderFromDTOS.add(new Gson().fromJson(data_string, OrderFromDTO.class));
                    }
                } else {
                    AppUtil.somethingWrongDialog(activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        };
    }
    /**
     * Looks up the views, creates the shared helpers and collections, and wires the watchers and
     * listeners. The fields used by the network calls are created here.
     */
    private void init() {
        tVNarration = findViewById(R.id.tVNarration);
        tVParty = findViewById(R.id.tVParty);
        tVDate = findViewById(R.id.tVDate);
        tVCancelSalesInvoice = findViewById(R.id.tVCancelSalesInvoice);
        tVSaveSalesInvoice = findViewById(R.id.tVSaveSalesInvoice);
        tvTitle = findViewById(R.id.tvTitle);
        tVStore = findViewById(R.id.tVStore);
        tVItem = findViewById(R.id.tVItem);
        tVAdd = findViewById(R.id.tVAdd);
        tVOrderNo = findViewById(R.id.tVOrderNumber);
        etUnit = findViewById(R.id.eTUnit);
        eTRate = findViewById(R.id.eTRate);
        etUnit = findViewById(R.id.eTUnit);
        tVCurrentStock = findViewById(R.id.tVCurrentStock);
        etTotal = findViewById(R.id.eTTotal);
        eTReferenceNumber = findViewById(R.id.eTReferenceNo);
        scrollMain = findViewById(R.id.scrollMain);
        spinnerSalesType = findViewById(R.id.spinner_salesType);
        eTQTY = findViewById(R.id.eTQTY);
        rVCurrentStocks = findViewById(R.id.rVCurrentStock);
        gson = new Gson();
        inventoryInOutDTOList = new ArrayList<>();
        entryArraySubmit = new JSONArray();
        cVNarration = findViewById(R.id.cVNarration);
        cVItemServiceDetails = findViewById(R.id.cVItemServiceDetails);
        cVBottomButtons = findViewById(R.id.cVBottomButtons);
        iVShowDiscountDetails = findViewById(R.id.iVShowDiscountDetails);
        role = getIntent().getStringExtra("role");
        // These first captures read the fields before the user has typed anything. The tVAdd click
        // captures them again before any row is built.
        quantity = eTQTY.getText().toString();
        rate = eTRate.getText().toString();
        inflater = LayoutInflater.from(activity);
        addItemServiceDTOS = new ArrayList<>();
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        progressDialog = AppUtil.progressDialog(activity,"Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        requestQueue = Volley.newRequestQueue(activity);


        // Only the rate field is watched, so the main total is recomputed when the rate changes
        // but not when only the quantity changes. Both values are parsed as whole numbers: rate
        // "12" with quantity "3" shows "36", while "12.5" fails to parse and shows "0".
        eTRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String rate = eTRate.getText().toString();
                String quantity = eTQTY.getText().toString();
                int total = 0;
                try {
                    total = Integer.parseInt(rate) * Integer.parseInt(quantity);
                } catch ( NumberFormatException e) {
                }
                etTotal.setText(total+"");
            }
        });
        // Moves scrollMain in step with the row list's horizontal scrolling. scrollX adds up each
        // dx, so scrolls of 30 and then -10 leave both views at offset 20.
        rVCurrentStocks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX = scrollX + dx;
                scrollMain.scrollTo(scrollX,0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Hides the bottom Save and Cancel bar while the soft keyboard is open and shows it again
        // when the keyboard closes.
        SoftKeyboardStateHelper.SoftKeyboardStateListener listener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                cVBottomButtons.setVisibility(View.GONE);
            }
            @Override
            public void onSoftKeyboardClosed() {
                cVBottomButtons.setVisibility(View.VISIBLE);
            }
        };
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(activity, findViewById(R.id.rLSales));
        softKeyboardStateHelper.addSoftKeyboardStateListener(listener);

        initListeners();
        setUIView();
    }
    /**
     * Loads the next sales invoice number for the stored organisation and fiscal year.
     * salesOrderNumberResponse handles the reply.
     */
    private void getSalesNumber() {
        progressDialog.show();
        String url = APIs.salesInvoiceLoadPage + preferences.getString("organisationId", "") + "/" + preferences.getString("fyId", "");
        APIRequest APIRequest = new APIRequest(Request.Method.GET, url, salesOrderNumberResponse(), activityErrorListener(), activity);
        requestQueue.add(APIRequest);
        AppUtil.customizeRequest(APIRequest);
    }

    /**
     * Both branches read "data" as the number, store it in challanNo and show it next to the
     * message in the narration. The progress dialog is dismissed here only on a non-success status
     * or a parse error.
     */
    private Response.Listener<JSONObject> salesOrderNumberResponse() {
        return response -> {
            System.out.println("response:: " + response);

            try {
                if (response.getString("status").equals("SUCCESS")) {
                    String message = response.getString("message");

                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString("data"));
                    challanNo = response.getString("data");

                } else {
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    challanNo = response.getString("data");
                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString("data"));
                }

            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }

        };
    }

    /**
     * Loads the next purchase bill number with the same organisation and fiscal-year path as the
     * sales version.
     */
    private void getPurchaseChallanNumber() {
        progressDialog.show();
        String url = APIs.purchaseInvoiceLoadPage + preferences.getString("organisationId", "")+"/"
                + preferences.getString("fyId", "");
        APIRequest APIRequest = new APIRequest(Request.Method.GET, url, purchaseChallanResponse(), activityErrorListener(), activity);
        requestQueue.add(APIRequest);
        AppUtil.customizeRequest(APIRequest);
    }

    /**
     * Mirrors the sales number handler. The loaded value is later posted under the key billNo by
     * purchaseChallan.
     */
    private Response.Listener<JSONObject> purchaseChallanResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                if (response.getString("status").equals("SUCCESS")) {
                    String message = response.getString("message");
                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString("data"));
                    challanNo = response.getString("data");
                } else {
                    progressDialog.dismiss();
                    String message = response.getString("message");
                    challanNo = response.getString("data");
                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString("data"));
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }

        };
    }

    /**
     * Sends every click on these views to onClick, which tells them apart by view id.
     */
    private void initListeners() {
        cVNarration.setOnClickListener(activity);
        tVCancelSalesInvoice.setOnClickListener(activity);
        tVSaveSalesInvoice.setOnClickListener(activity);
        tVDate.setOnClickListener(activity);
        tVParty.setOnClickListener(activity);
        tVStore.setOnClickListener(activity);
        tVItem.setOnClickListener(activity);
        tVAdd.setOnClickListener(activity);

    }

    private void setUIView() {
    }

    /**
     * Writes today's date into tVDate, in the Gregorian calendar or the Nepali calendar depending
     * on the "Is English Date Enabled" preference, which defaults to Nepali.
     */
    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            // Formats the current device date as yyyy-MM-dd, for example "2024-03-05".
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVDate.setText(englishDate);
        } else {
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            int yearTemp = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so March reads as 2 and is passed to the converter
            // as 3.
            int monthTemp = cal.get(Calendar.MONTH) + 1;
            int dateTemp = cal.get(Calendar.DATE);
            Model model = new DateConverter().getNepaliDate(yearTemp, monthTemp, dateTemp);
            // Either branch leaves tVDate as yyyy-MM-dd. This is the string sent as
            // purchaseSalesDate. The Nepali date is formatted directly, since its day may not fit
            // the same-index Gregorian month; its month is zero-based.
            DecimalFormat formatter = new DecimalFormat("00");
            String formatted = model.getYear() + "-" + formatter.format(model.getMonth() + 1) + "-" + formatter.format(model.getDay());
            tVDate.setText(formatted);
        }
    }

    /**
     * Handles every click wired in initListeners, matching on the view id.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cVNarration:
                // Builds the narration editor each time it is opened. The dialog field holds it so
                // the Cancel and OK lambdas can dismiss it.
                View narrationDialog = inflater.inflate(R.layout.layout_narration_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.MaterialDialogSheet);
                dialogBuilder.setView(narrationDialog);
                TextView tVCancel, tVOk, tVHeading;
                EditText eTNarrationText;
                tVCancel = narrationDialog.findViewById(R.id.tVCancel);
                tVOk = narrationDialog.findViewById(R.id.tVOk);
                tVHeading = narrationDialog.findViewById(R.id.tVHeading);
                eTNarrationText = narrationDialog.findViewById(R.id.eTNarrationText);

                tVHeading.setText(R.string.narration);
                eTNarrationText.setInputType(TYPE_TEXT_FLAG_MULTI_LINE);
                eTNarrationText.setSingleLine(false);
                eTNarrationText.setLines(5);
                eTNarrationText.setMaxLines(5);
                eTNarrationText.setGravity(Gravity.TOP | Gravity.START);

                String strNarration = tVNarration.getText().toString();
                // The placeholder text "Narration" is treated as empty, so the editor opens blank
                // instead of showing the label as content.
                if (strNarration.equalsIgnoreCase("Narration")) {
                    eTNarrationText.setText("");
                } else {
                    eTNarrationText.setText(strNarration);
                }

                // The lambda reads the dialog field when it is clicked, by which time the create
                // call below has assigned it.
                tVCancel.setOnClickListener(v1 -> dialog.dismiss());

                tVOk.setOnClickListener(v12 -> {
                    String narration = eTNarrationText.getText().toString();
                    tVNarration.setText(narration);
                    dialog.dismiss();
                });

                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
                break;
            // Captures quantity, rate and reference number before validating. inventoryInoutList
            // later builds the submitted row from these captured strings.
            case R.id.tVAdd:
                quantity = eTQTY.getText().toString();
                rate = eTRate.getText().toString();
                referenceNumber = eTReferenceNumber.getText().toString();
                validateFields();
                break;
            case R.id.tVCancelSalesInvoice:
                finish();
                break;
            case R.id.tVDate:
                // Marking tVDate as selected lets nepaliDateListener write the picked date into
                // it.
                tVDate.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false))
                    englishCalendarFrom();
                else
                    nepaliCalender();
                break;
            case R.id.tVItem:
                populateItem(itemListGroupDTOS);
                break;
            case R.id.tVParty:
                populateOrderFrom(orderFromDTOS);
                break;
            // The save endpoint depends on the salesInvoice extra. Any other value saves nothing.
            case R.id.tVSaveSalesInvoice:
                if (salesInvoice.equals("Sales Invoice View")) {
                    savesSaleChallan();
                }else if (salesInvoice.equals("Purchase Invoice View")) {
                    purchaseChallan();
                }
                break;
            case R.id.tVStore:
                populateStore(warehouseGroupListDTOS);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the tax-type spinner. The first entry is only a prompt, but its text is still what
     * gets posted as taxType if the user never changes the selection.
     */
    private void populateSalesTypeSpinner() {
        List<String> list = new ArrayList<String>();
        list.add("Select Balance Type");
        list.add("Exclusive");
        list.add("Inclusive");
        list.add("Exempt");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSalesType.setAdapter(dataAdapter);
    }

    /**
     * Checks the main form before adding a row. "Select" is the placeholder shown before a store,
     * party or item is picked, and a blank quantity or rate also blocks the add.
     */
    private void validateFields() {
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String item = tVItem.getText().toString();
        String qty = eTQTY.getText().toString();
        String rate = eTRate.getText().toString();
        if (store.equals("Select") || party.equals("Select") || item.equals("Select") || qty.equals("") || rate.equals("")) {
            AppUtil.infoDialog(activity,"Message","Please select all fields");

        } else {
            // Scans the listed row names for the picked item. With rows [A, B], picking B stops
            // the loop at B and is rejected as a duplicate. Picking C leaves newItemName at B,
            // which does not match, so C is added.
            newItemName = "";
            for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                newItemName = inventoryInOutDTOList.get(i).getItemName();
                if (newItemName.equals(checkItemName)) {
                    break;
                }
            }
            if (newItemName.equals(checkItemName)) {
                AppUtil.infoDialog(activity,"Message","Item is already in the list");
            } else {
                // makeJsonList appends the display row and inventoryInoutList appends the matching
                // submitted row, so both lists grow by one at the same index.
                makeJsonList();
                inventoryInoutList(quantity, rate);
                // Clears the item and amount fields for the next line. The store, party and
                // reference stay as they are.
                tVItem.setText(R.string.select);
                eTQTY.setText("");
                etUnit.setText("");
                eTRate.setText("");
                etTotal.setText("");
                LinearLayoutManager addItemLayoutManager = new LinearLayoutManager(activity);
                addAdapter = new AddAdapter(activity, inventoryInOutDTOList, rVCurrentStocks, activity, activity);
                rVCurrentStocks.setLayoutManager(addItemLayoutManager);
                rVCurrentStocks.setAdapter(addAdapter);
            }

        }
    }

    /**
     * Writes one row into the display list, either as a new row from the main form or as a
     * replacement from the edit dialog, then rebinds the list.
     */
    private void makeJsonList() {
        // Edit mode removes the row at editPosition and appends the rebuilt row, so an edited row
        // moves to the end. For example, editing index 1 of [A, B, C] gives [A, C, B']. The row is
        // built from the dialog fields, not the main form. Its submitted row moves the same way.
        if (editString.equals("edit")) {
            // The row is taken out of both lists at the same index so the remaining rows stay
            // paired.
            String oldItemName = inventoryInOutDTOList.remove(editPosition).getItemName();
            JSONObject edited = (JSONObject) entryArraySubmit.remove(editPosition);
            addAdapter.resetList(inventoryInOutDTOList);

            editString = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemName",tVItemDialog.getText().toString());
                jsonObject.put("openingQuantity",eTQTYDialog.getText().toString());
                jsonObject.put("price",etRateDialog.getText().toString());
                // closingQuantity holds the line total taken from the total field, and
                // showJournalDialog reads it back as the total.
                jsonObject.put("closingQuantity",etTotalDialog.getText().toString());
                InventoryInOutDTO dto = gson.fromJson(jsonObject.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(dto);
                // The submitted row keeps its stored unit and item id unless a different item was
                // picked in the dialog. In that case it takes unitName and itemId from the last
                // onItemListSelected call.
                if (!oldItemName.equals(tVItemDialog.getText().toString())) {
                    edited.put("unitName", unitName);
                    edited.put("itemId", itemId);
                }
                edited.put("quantity", eTQTYDialog.getText().toString());
                edited.put("rate", etRateDialog.getText().toString());
                entryArraySubmit.put(edited);
                System.out.println("list:::: "+inventoryInOutDTOList);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            // In add mode the display row is built from the main form fields, including the unit
            // shown in etUnit.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("unitName",etUnit.getText().toString());
                jsonObject.put("itemName",tVItem.getText().toString());
                jsonObject.put("openingQuantity",eTQTY.getText().toString());
                jsonObject.put("price",eTRate.getText().toString());
                jsonObject.put("closingQuantity",etTotal.getText().toString());
                InventoryInOutDTO dto = gson.fromJson(jsonObject.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(dto);
                System.out.println("list:::: "+inventoryInOutDTOList);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        // Binds a new AddAdapter over the current list and passes the activity as its edit and
        // delete listener.
        LinearLayoutManager addItemLayoutManager = new LinearLayoutManager(activity);
        addAdapter = new AddAdapter(activity, inventoryInOutDTOList,rVCurrentStocks,activity,activity);
        rVCurrentStocks.setLayoutManager(addItemLayoutManager);
        rVCurrentStocks.setAdapter(addAdapter);
    }

    /**
     * Shows the party list in a dialog. partyGroup is kept so onVendorSelected can dismiss it.
     */
    private void populateOrderFrom(List<OrderFromDTO> orderFromDTOS) {
        View itemGroupDialog = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView rVItemList;
        rVItemList = itemGroupDialog.findViewById(R.id.rVItemList);
        rVItemList.setLayoutManager(new LinearLayoutManager(activity));
        orderFromAdapter = new OrderFromAdapter(activity,orderFromDTOS,activity);
        rVItemList .setAdapter(orderFromAdapter);

        partyGroup = new AlertDialog.Builder(activity).setView(itemGroupDialog).create();
        partyGroup.show();
    }

    /**
     * Posts the sales invoice. It needs a chosen store and party and at least one row. The item,
     * quantity and rate fields are read here but are not checked.
     */
    private void savesSaleChallan() {
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String item = tVItem.getText().toString();
        String qty = eTQTY.getText().toString();
        String rate = eTRate.getText().toString();
        int listCount = inventoryInOutDTOList.size();
        if (store.equals("Select") || party.equals("Select")) {
            AppUtil.infoDialog(activity,"Message","Please select all fields");

        } else {
            if (listCount == 0) {
                AppUtil.infoDialog(activity,"Message","No items");

            } else {
                progressDialog.show();
                JSONObject jsonObject = new JSONObject();
                try {
                    // accountMasterId and warehouseId come from the selection callbacks, and
                    // challanNo comes from the number loaded at start.
                    jsonObject.put("accountMasterId",accountMasterId);
                    jsonObject.put("fiscalYearId", preferences.getString("fyId", ""));
                    jsonObject.put("taxType",spinnerSalesType.getSelectedItem());
                    // Android's JSONObject removes a key that is given a null value, so
                    // inventoryInOutDetailDeleteList does not appear in the body.
                    jsonObject.put("inventoryInOutDetailDeleteList",null);
                    jsonObject.put("inventoryInOutDetailList",entryArraySubmit);
                    jsonObject.put("challanNo",challanNo);
                    // tVDate always holds yyyy-MM-dd, whether the date came from setDate or from
                    // either picker.
                    jsonObject.put("purchaseSalesDate",tVDate.getText().toString());
                    jsonObject.put("referenceNumber",eTReferenceNumber.getText().toString());
                    // remarks is whatever tVNarration shows, which may still be the message and
                    // number text set when the invoice number loaded.
                    jsonObject.put("remarks",tVNarration.getText().toString());
                    jsonObject.put("warehouseId",warehouseId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The path ends in organisation id and then user id, and the user id defaults to 0
                // when it is not stored.
                APIRequest addEntryJsonObjectRequest = new APIRequest(Request.Method.POST,
                        APIs.saveSalesInvoice + preferences.getString("organisationId", "") + "/"
                                + preferences.getInt("userId", 0)
                        , jsonObject, salesChallanResponse(), activityErrorListener(), activity);
                requestQueue.add(addEntryJsonObjectRequest);
                AppUtil.customizeRequest(addEntryJsonObjectRequest);
            }
        }


    }
    /**
     * On success it empties both row lists together, rebinds the empty list, reloads items and
     * resets the pickers and amount fields. On a failed status it only shows an error and reloads
     * items.
     */
    private Response.Listener<JSONObject> salesChallanResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                // Clears the item list before the status check. getItem then refills it on either
                // branch.
                itemListGroupDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    AppUtil.infoDialog(activity,"Message","Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    entryArraySubmit = new JSONArray();
                    LinearLayoutManager addItemLayoutManager = new LinearLayoutManager(activity);
                    addAdapter = new AddAdapter(activity, inventoryInOutDTOList,rVCurrentStocks,activity,activity);
                    rVCurrentStocks.setLayoutManager(addItemLayoutManager);
                    rVCurrentStocks.setAdapter(addAdapter);
                    getItem();
                    // The store label goes back to "Select" while warehouseId keeps its old value.
                    // The next save still requires a new store pick because the label is checked.
                    tVStore.setText(R.string.select);
                    tVParty.setText(R.string.select);
                    tVItem.setText(R.string.select);
                    eTQTY.setText("0.0");
                    etUnit.setText("");
                    etTotal.setText("0.0");
                    eTReferenceNumber.setText("");

                } else {
                    AppUtil.somethingWrongDialog(activity);
                    getItem();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        };
    }

    /**
     * Posts the purchase invoice with the same checks and body as the sales save, except that the
     * loaded number is sent as billNo.
     */
    private void purchaseChallan() {
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String item = tVItem.getText().toString();
        String qty = eTQTY.getText().toString();
        String rate = eTRate.getText().toString();
        int listCount = inventoryInOutDTOList.size();
        if (store.equals("Select") || party.equals("Select")) {
            AppUtil.infoDialog(activity,"Message","Please select all fields");

        } else {
            if (listCount == 0) {
                AppUtil.infoDialog(activity,"Message","No items");

            } else {
                progressDialog.show();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("accountMasterId",accountMasterId);
                    jsonObject.put("fiscalYearId", preferences.getString("fyId", ""));
                    jsonObject.put("taxType",spinnerSalesType.getSelectedItem());
                    jsonObject.put("inventoryInOutDetailDeleteList",null);
                    jsonObject.put("inventoryInOutDetailList",entryArraySubmit);
                    jsonObject.put("billNo",challanNo);
                    jsonObject.put("purchaseSalesDate",tVDate.getText().toString());
                    jsonObject.put("referenceNumber",eTReferenceNumber.getText().toString());
                    jsonObject.put("remarks",tVNarration.getText().toString());
                    jsonObject.put("warehouseId",warehouseId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This path adds "/" after the base string before the organisation id and user id.
                APIRequest addEntryJsonObjectRequest = new APIRequest(Request.Method.POST,
                        APIs.savePurchaseInvoice +"/"+ preferences.getString("organisationId", "") + "/"
                                + preferences.getInt("userId", 0)
                        , jsonObject, purchaseChallanInvoiceResponse(), activityErrorListener(), activity);
                requestQueue.add(addEntryJsonObjectRequest);
                AppUtil.customizeRequest(addEntryJsonObjectRequest);
            }
        }


    }
    /**
     * Handles the purchase save in the same way as salesChallanResponse, clearing both paired
     * lists on success.
     */
    private Response.Listener<JSONObject> purchaseChallanInvoiceResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    AppUtil.infoDialog(activity,"Message","Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    entryArraySubmit = new JSONArray();
                    LinearLayoutManager addItemLayoutManager = new LinearLayoutManager(activity);
                    addAdapter = new AddAdapter(activity, inventoryInOutDTOList,rVCurrentStocks,activity,activity);
                    rVCurrentStocks.setLayoutManager(addItemLayoutManager);
                    rVCurrentStocks.setAdapter(addAdapter);
                    getItem();
                    tVStore.setText(R.string.select);
                    tVParty.setText(R.string.select);
                    tVItem.setText(R.string.select);
                    eTQTY.setText("0.0");
                    etUnit.setText("");
                    etTotal.setText("0.0");
                    eTReferenceNumber.setText("");

                } else {
                    AppUtil.somethingWrongDialog(activity);
                    getItem();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        };
    }

    /**
     * Appends the submitted row for a new line, using the unit and item id from the last item pick
     * and the quantity and rate strings passed in. Being appended last keeps it at the same index
     * as the display row that makeJsonList has just added.
     */
    private void inventoryInoutList(String quantity, String rate) {
        int increment = inventoryInOutDTOList.size();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unitName", unitName);
            jsonObject.put("itemId", itemId);
            jsonObject.put("quantity", quantity);
            jsonObject.put("rate", rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(jsonObject);
    }

    /**
     * Loads items for the organisation and fiscal year. The last path segment is the warehouseId
     * stored in preferences, defaulting to 0, not the store picked on this screen.
     */
    private void getItem() {
        progressDialog.show();
        String url;
        url = APIs.salesOrderItemList + preferences.getString("organisationId","")
                +"/" + preferences.getString("fyId","") + "/0/"
                + preferences.getInt("warehouseId",0);

        @SuppressLint("SetTextI18n")
        APIRequest APIRequest = new APIRequest(Request.Method.GET, url, itemListResponse(), activityErrorListener(), activity);
        requestQueue.add(APIRequest);
    }

    /**
     * Rebuilds itemListGroupDTOS from the "data" array. A failed status leaves it empty.
     */
    private Response.Listener<JSONObject> itemListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        String data_string = data.toString();
                        itemListGroupDTOS.add(new Gson().fromJson(data_string, ItemListDTO.class));
                    }

                } else {
                    AppUtil.somethingWrongDialog(activity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Opens the item picker. Both the main form and the edit dialog use it, and onItemListSelected
     * fills whichever fields exist.
     */
    private void populateItem( List<ItemListDTO> itemListDTOS) {

        View variantGroupDialog = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView rVItemList;
        rVItemList = variantGroupDialog.findViewById(R.id.rVItemList);
        rVItemList.setLayoutManager(new LinearLayoutManager(activity));
        itemListAdapter = new ItemListAdapter(activity,itemListDTOS,activity);
        rVItemList .setAdapter(itemListAdapter);

        itemGroup = new AlertDialog.Builder(activity).setView(variantGroupDialog).create();
        itemGroup.show();
    }
    /**
     * Loads the store list for the stored organisation. storeListResponse handles the reply.
     */
    private void getStore() {
        progressDialog.show();
        String url;
        url = APIs.wareHouseList + preferences.getString("organisationId","");
        @SuppressLint("SetTextI18n")
        APIRequest APIRequest = new APIRequest(Request.Method.GET, url, storeListResponse(), activityErrorListener(), activity);
        requestQueue.add(APIRequest);
    }

    /**
     * Rebuilds warehouseGroupListDTOS from the "data" array. A failed status leaves it empty.
     */
    private Response.Listener<JSONObject> storeListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                warehouseGroupListDTOS = new ArrayList<>();
                if (response.getString("status").equals("SUCCESS")) {
                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        String data_string = data.toString();
                        warehouseGroupListDTOS.add(new Gson().fromJson(data_string, WarehouseListDTO.class));
                    }

                } else {
                    AppUtil.somethingWrongDialog(activity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        };
    }

    /**
     * Shows the store list in a dialog. storeGroup is kept so onWarehouseGroupSelected can dismiss
     * it.
     */
    private void populateStore(List<WarehouseListDTO> warehouseGroupListDTOS) {

        View variantGroupDialog = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView rVItemList;
        rVItemList = variantGroupDialog.findViewById(R.id.rVItemList);
        rVItemList.setLayoutManager(new LinearLayoutManager(activity));
        storeAdapter = new StoreAdapter(activity,warehouseGroupListDTOS,activity);
        rVItemList .setAdapter(storeAdapter);

        storeGroup = new AlertDialog.Builder(activity).setView(variantGroupDialog).create();
        storeGroup.show();
    }


    /**
     * BigDecimal.valueOf goes through the double's shortest decimal text, so 2.6 stays "2.6".
     * Stripping zeros turns 3.0 into "3", and toPlainString keeps 100.0 as "100" instead of
     * "1E+2".
     */
    private static String plainNumber(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Builds the edit dialog for the row at editPosition. Its fields are stored in members so that
     * makeJsonList and onItemListSelected can read and fill them.
     */
    @SuppressLint("SetTextI18n")
    private void showJournalDialog() {
        View journalDialogView = inflater.inflate(R.layout.entry_update_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SalesInvoiceActivity.this, R.style.MaterialDialogSheet);
        dialogBuilder.setView(journalDialogView);

        tVItemDialog = journalDialogView.findViewById(R.id.tVItem);
        TextView tVCancel = journalDialogView.findViewById(R.id.tVCancel);
        TextView tVSave = journalDialogView.findViewById(R.id.tVSave);
        eTQTYDialog = journalDialogView.findViewById(R.id.eTQTY);
        etUnitDialog = journalDialogView.findViewById(R.id.eTUnit);
        etRateDialog = journalDialogView.findViewById(R.id.eTRate);
        etTotalDialog = journalDialogView.findViewById(R.id.eTTotal);

        // Quantity and rate are shown as stored with trailing zeros dropped, so an opening
        // quantity of 2.6 is shown as "2.6" and 3.0 as "3". The total is rounded to int, as the
        // dialog's watchers total with Integer.parseInt.
        if (editString.equalsIgnoreCase("edit")) {
            // Only the row at editPosition is copied into the dialog. A position outside the list
            // leaves the fields blank.
            for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                if (i == editPosition) {
                    tVItemDialog.setText(inventoryInOutDTOList.get(i).getItemName());
                    String qty = plainNumber(inventoryInOutDTOList.get(i).getOpeningQuantity());
                    eTQTYDialog.setText(qty);
                    etUnitDialog.setText(inventoryInOutDTOList.get(i).getUnitName());
                    String rate = plainNumber(inventoryInOutDTOList.get(i).getPrice());
                    etRateDialog.setText(rate);
                    String total = String.valueOf(((int) Math.round(inventoryInOutDTOList.get(i).getClosingQuantity())));
                    etTotalDialog.setText(total);
                }
            }

        }
        // Lets the user choose a different item for the row. onItemListSelected writes the choice
        // into tVItemDialog and etUnitDialog.
        tVItemDialog.setOnClickListener(v -> {
            populateItem(itemListGroupDTOS);
        });
        // The watchers are added after the fields are prefilled, so opening the dialog keeps the
        // stored total. Any later change recomputes it as a whole-number product, for example rate
        // 40 and quantity 3 give "120", and an unparsable value gives "0".
        etRateDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String rate = etRateDialog.getText().toString();
                String quantity = eTQTYDialog.getText().toString();
                int total = 0;
                try {
                    total = Integer.parseInt(rate) * Integer.parseInt(quantity);
                } catch ( NumberFormatException e) {
                }
                etTotalDialog.setText(total+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Quantity is watched too, so in the dialog changing either field updates the total,
        // unlike the main form.
        eTQTYDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String rate = etRateDialog.getText().toString();
                String quantity = eTQTYDialog.getText().toString();
                int total = 0;
                try {
                    total = Integer.parseInt(rate) * Integer.parseInt(quantity);
                } catch ( NumberFormatException e) {
                }
                etTotalDialog.setText(total+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Captured once when the dialog opens, so the Save check below tests these opening values.
        // makeJsonList reads the dialog fields again when it builds the row.
        quantity = eTQTYDialog.getText().toString();
        rate = etRateDialog.getText().toString();

        itemName = tVItemDialog.getText().toString();

        // Save replaces the row through makeJsonList, which also clears edit mode, and then closes
        // the dialog.
        tVSave.setOnClickListener(v -> {
            if (quantity.equals("") || rate.equals("") || itemName.equals("Select")) {
                AppUtil.infoDialog(activity,"Message","Please enter all fields");

            } else {
                makeJsonList();
                dialog.dismiss();

            }
        });
        // Cancel clears edit mode so the next add from the main form takes the append path in
        // makeJsonList.
        tVCancel.setOnClickListener(view -> {
            if (editString.equalsIgnoreCase("edit")) {
                editString = "";
            }
            dialog.dismiss();
        });

        // The dialog cannot be dismissed by tapping outside it, so it only closes through Save or
        // Cancel, both of which leave edit mode cleared.
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }
    /**
     * Shows the Gregorian date picker fragment. Its result is written straight into tVDate.
     */
    private void englishCalendarFrom() {
        DialogFragment newFragment = new SalesInvoiceActivity.DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    /**
     * Opens the Nepali date picker, whose result goes to nepaliDateListener.
     */
    private void nepaliCalender() {

        DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter converter = new DateConverter();
        Calendar currentDate = Calendar.getInstance();

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(nepaliDateListener);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }
    /**
     * Writes the picked Nepali date as yyyy-MM-dd, but only while tVDate is marked selected by the
     * tVDate click.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month counts from zero. monthOfYear 2 and day 5 in year 2081 give
            // "2081-03-05".
            int month_C = monthOfYear + 1;
            DecimalFormat formatter = new DecimalFormat("00");
            String date_from = "" + year + "-"
                    + (month_C < 10 || month_C == 10 ? formatter.format(month_C) : month_C) + "-"
                    + (dayOfMonth < 10 || dayOfMonth == 10 ? formatter.format(dayOfMonth) : dayOfMonth);
            if (tVDate.isSelected()) {
                tVDate.setText(date_from);
            }

            }
        };
    /**
     * A static fragment, so the fragment manager can recreate it without an outer instance. It
     * reaches tVDate through its host activity.
     */
    public static class DatePickerFragmentFrom extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // Caps the picker at the current moment, so no future date can be chosen.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Month 11 and day 9 from the picker become "-12-09". Single-digit values are padded
            // to two digits.
            int month_C = month + 1;
            DecimalFormat formatter = new DecimalFormat("00");
            String date_from = "" + year + "-"
                    + (month_C < 10 || month_C == 10 ? formatter.format(month_C) : month_C) + "-"
                    + (dayOfMonth < 10 || dayOfMonth == 10 ? formatter.format(dayOfMonth) : dayOfMonth);
            ((TextView) getActivity().findViewById(R.id.tVDate)).setText(date_from);
        }
    }
    /**
     * Handles a result for request code 1 by turning the string extras into an AddItemServiceDTO
     * and showing the item and service card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("data:::: "+ data.getStringExtra("product"));
                // Gson maps these string values into the DTO. Any failure is printed and that
                // entry is skipped, but the card is still made visible.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("productServiceName",data.getStringExtra("product"));
                    jsonObject.put("quantity",data.getStringExtra("qty"));
                    jsonObject.put("unit",data.getStringExtra("unit"));
                    jsonObject.put("rate",data.getStringExtra("rate"));
                    jsonObject.put("subTotal",data.getStringExtra("total"));
                    AddItemServiceDTO serviceDTO = new Gson().fromJson(jsonObject.toString(), AddItemServiceDTO.class);
                    addItemServiceDTOS.add(serviceDTO);

                } catch (Exception e) {
                    System.out.println("Error:"+e);
                }
                System.out.println("list:::: "+addItemServiceDTOS);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                AddItemServiceAdapter adapter = new AddItemServiceAdapter(activity,addItemServiceDTOS);
                cVItemServiceDetails.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared error handler for every request here. It dismisses the shared progress dialog and
     * shows the error.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Called back after a store is picked. The id is posted as warehouseId, and storeGroup must
     * already exist, so this relies on populateStore having run.
     */
    @Override
    public void onWarehouseGroupSelected(String warehouseGroupName, int warehouseGroupId) {
        warehouseId = warehouseGroupId;
        tVStore.setText(warehouseGroupName);
        storeGroup.dismiss();
    }

    /**
     * Only the vendor id and name are used. The id becomes accountMasterId in the saved invoice.
     */
    @Override
    public void onVendorSelected(int vendorId, String vendorName, String vendorPan, double openingBalance) {
        tVParty.setText(vendorName);
        partyGroup.dismiss();
        accountMasterId = vendorId;
    }

    /**
     * Stores the picked item for both the main form and the edit dialog. The dialog fields stay
     * null until showJournalDialog has run once, and the catch absorbs the resulting
     * NullPointerException.
     */
    @Override
    public void onItemListSelected(String itemName, int itemId, String itemUnit, Double itemStock) {
        try {
            tVItemDialog.setText(itemName);
            etUnitDialog.setText(itemUnit);
        } catch (NullPointerException e) {
        }
        unitName = itemUnit;
        // Remembered so validateFields can reject an item that is already listed.
        checkItemName = itemName;
        tVItem.setText(itemName);
        etUnit.setText(itemUnit);
        // Copied into the next submitted row by inventoryInoutList, or into an edited row when its
        // item changes.
        this.itemId = itemId;
        tVCurrentStock.setText(itemStock.toString());
        itemGroup.dismiss();

    }

    /**
     * Enters edit mode for a row. The loop opens the dialog only when position is inside the list,
     * so with three rows a position of 5 sets edit mode but shows nothing.
     */
    @Override
    public void onEntryEdited(int position) {
        editString = "edit";
        editPosition = position;
        System.out.println("pos:::: "+position);
        for (int i = 0;i<inventoryInOutDTOList.size();i++) {
            if (i == position) {
                showJournalDialog();
            }
        }
    }

    /**
     * Removes the row at the same index from both lists so they stay paired, then refreshes the
     * adapter.
     */
    @Override
    public void onEntryDeleted(int position) {
        inventoryInOutDTOList.remove(position);
        entryArraySubmit.remove(position);
        System.out.println("list:::: "+inventoryInOutDTOList.toString());
        addAdapter.resetList(inventoryInOutDTOList);
    }
}
