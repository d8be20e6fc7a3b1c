/*
 * Runs the entry screen for a sales or purchase challan. It fetches the next challan number and
 * the store, item and party lists from the server, lets the user build a list of item rows, and
 * posts them in one save request. onCreate reads the role and salesInvoice extras to choose the
 * title and the number endpoint, then sends the store, item and party requests; each response
 * listener fills the list field that its picker dialog later shows. Picker and row adapters call
 * back into the listener methods here, which record the chosen ids and names. Every add, edit and
 * delete changes inventoryInOutDTOList and entryArraySubmit at the same index, so the shown rows
 * and the posted rows stay in step.
 */
package com.fenlevo.ecalculo.activities.transactions.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the callback target passed to the store,
 * item, party and row adapters, which get this activity as their listener arguments.
 */
public class SalesChallanActivity extends AppCompatActivity implements View.OnClickListener, WarehouseGroupSelectedListener, ItemListSelectedListener, VendorSelectedListener, EntryEditedListener, EntryDeletedListener {
    /**
     * Alias of this, passed as the Context and as the listener to adapters, dialogs and preference
     * and Volley helpers.
     */
    private SalesChallanActivity activity = SalesChallanActivity.this;
    private TextView tVNarration, tVParty, tVOrderNo, tVDate, tVCancelSalesInvoice, tVStore,
            tVItem, tVSaveSalesInvoice, tvTitle, tVAdd, tVSalesQuantity, tVCurrentStock;
    private ImageView iVShowDiscountDetails;
    private TextInputEditText etUnit, etTotal, eTReferenceNumber, eTQTY, eTRate,
            etUnitDialog, etRateDialog, etTotalDialog, eTQTYDialog;
    private TextView tVItemDialog;
    private Calendar calendar, calenderTemp2;

    private AddAdapter addAdapter;
    private List<WarehouseListDTO> warehouseGroupListDTOS;
    private List<ItemListDTO> itemListGroupDTOS;
    private List<OrderFromDTO> orderFromDTOS;
    private List<EntryDTO> entryDTOList;
    private List<InventoryInOutDTO> inventoryInOutDTOList;
    private RecyclerView rVCurrentStocks;
    /**
     * dialog holds whichever of the narration dialog or the row edit dialog was built last, and
     * both dialogs' buttons dismiss through it; the other three hold the picker dialogs so the
     * selection callbacks can close them.
     */
    private AlertDialog storeGroup, itemGroup, partyGroup, dialog;

    /**
     * challanNo comes from the number response and goes into the save payload; it stays null when
     * no number request was made.
     */
    private String dateDay, dateMonth, dateYear, challanNo, salesInvoice, role,
            dueDay, dueMonth, dueYear, referenceNumber, itemName, englishDate;
    /**
     * quantity and rate are snapshots of text, not live values; editString is either "" or "edit",
     * and "edit" makes makeJsonList replace row editPosition instead of appending; checkItemName
     * is the name of the last picked item and is used for the duplicate check on add.
     */
    private String quantity, rate, editString = "", unitName, newItemName = "", checkItemName = "";
    /**
     * scrollX is the running horizontal offset of rVCurrentStocks, summed from scroll deltas and
     * mirrored onto scrollMain.
     */
    private int editPosition, scrollX = 0;
    /**
     * Null until the store, party and item picker callbacks set them; after a save they keep their
     * last values even though the labels go back to Select.
     */
    private Integer warehouseId, itemId, accountMasterId;

    private RequestQueue requestQueue;
    /**
     * Shown before each request and dismissed by the response listeners and by
     * activityErrorListener.
     */
    private androidx.appcompat.app.AlertDialog progressDialog;
    private SharedPreferences preferences;
    private LayoutInflater inflater;
    private Gson gson;
    /**
     * Rows sent on save, one object with itemId, quantity and rate per row shown in
     * inventoryInOutDTOList: added, edited and deleted with it, and emptied after a save.
     */
    private JSONArray entryArraySubmit;
    private HorizontalScrollView scrollMain;
    private ItemListAdapter itemListAdapter;
    private OrderFromAdapter orderFromAdapter;
    private StoreAdapter storeAdapter;
    private CardView cVItemServiceDetails, cVBottomButtons, cVNarration;
    /**
     * Filled only by onActivityResult.
     */
    private List<AddItemServiceDTO> addItemServiceDTOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before anything else here, because it binds the views and creates
        // preferences, requestQueue and progressDialog, which every request method reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_challan);
        init();
        role = getIntent().getStringExtra("role");
        salesInvoice = getIntent().getStringExtra("salesInvoice");
        // The from_customer role only sets the title and makes no number request, so challanNo
        // stays null for that role.
        if (role.equals("from_customer")) {
            tvTitle.setText("Purchase Challan Entry");
        } else {
            // A salesInvoice value other than these two sets no title and fetches no number.
            if (salesInvoice.equals("Sales Challan View")) {
                tvTitle.setText("Sales Challan Entry");
                getSalesNumber();
            } else if (salesInvoice.equals("Purchase Challan View")) {
                tvTitle.setText("Purchase Challan Entry");
                getPurchaseChallanNumber();
            }
        }
        // These requests share one queue and may complete in any order. A picker opened before its
        // response arrives is handed the list field as it stands, which is still null before the
        // first response.
        getStore();
        getItem();
        getOrderFrom();
        setDate();
    }

    private void getOrderFrom() {
        progressDialog.show();
        // The URL is the endpoint base plus organisationId and fyId from the default shared
        // preferences, with "" used for a missing key.
        String url = APIs.orderFromList + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "");
        APIRequest orderFromRequest = new APIRequest(Request.Method.GET, url, orderFromResponse(), activityErrorListener(), this);
        requestQueue.add(orderFromRequest);
        AppUtil.customizeRequest(orderFromRequest);
    }

    /**
     * A new list replaces orderFromDTOS on every response, so repeated loads do not add
     * duplicates. A non-SUCCESS status leaves the list empty and shows a dialog, and a JSON error
     * is only printed, keeping whatever rows were parsed before it.
     */
    private com.android.volley.Response.Listener<JSONObject> orderFromResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                orderFromDTOS = new ArrayList<>();
                String status = response.getString("status");
                if ("SUCCESS".equals(status)) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String strJson = jsonArray.getJSONObject(i).toString();
                        orderFromDTOS.add(new Gson().fromJson(strJson, OrderFromDTO.class));
                    }
                } else {
                    AppUtil.somethingWrongDialog(activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }


    private void setUIView() {

    }

    /**
     * Binds views and creates the shared helpers, then attaches the rate watcher, the scroll sync
     * and the keyboard listener before wiring clicks through initListeners.
     */
    private void init() {
        tVNarration = (TextView) findViewById(R.id.tVNarration);
        tVParty = (TextView) findViewById(R.id.tVParty);
        tVDate = (TextView) findViewById(R.id.tVDate);
        tVCancelSalesInvoice = (TextView) findViewById(R.id.tVCancelSalesInvoice);
        tVSaveSalesInvoice = (TextView) findViewById(R.id.tVSaveSalesInvoice);
        tvTitle = findViewById(R.id.tvTitle);
        tVStore = (TextView) findViewById(R.id.tVStore);
        tVItem = (TextView) findViewById(R.id.tVItem);
        tVAdd = (TextView) findViewById(R.id.tVAdd);
        tVOrderNo = (TextView) findViewById(R.id.tVOrderNumber);
        etUnit = (TextInputEditText) findViewById(R.id.eTUnit);
        eTRate = (TextInputEditText) findViewById(R.id.eTRate);
        etUnit = (TextInputEditText) findViewById(R.id.eTUnit);
        tVCurrentStock = (TextView) findViewById(R.id.tVCurrentStock);
        etTotal = (TextInputEditText) findViewById(R.id.eTTotal);
        eTReferenceNumber = (TextInputEditText) findViewById(R.id.eTReferenceNo);
        scrollMain = findViewById(R.id.scrollMain);
        eTQTY = findViewById(R.id.eTQTY);

        rVCurrentStocks = (RecyclerView) findViewById(R.id.rVCurrentStock);
        gson = new Gson();
        inventoryInOutDTOList = new ArrayList<>();
        entryArraySubmit = new JSONArray();
        cVNarration = (CardView) findViewById(R.id.cVNarration);
        cVItemServiceDetails = (CardView) findViewById(R.id.cVItemServiceDetails);
        cVBottomButtons = (CardView) findViewById(R.id.cVBottomButtons);
        iVShowDiscountDetails = findViewById(R.id.iVShowDiscountDetails);
        role = getIntent().getStringExtra("role");
        // quantity and rate start as the fields' initial text and are read again when Add is
        // tapped.
        quantity = eTQTY.getText().toString();
        rate = eTRate.getText().toString();
        inflater = LayoutInflater.from(activity);
        addItemServiceDTOS = new ArrayList<>();
        calendar = Calendar.getInstance();
        calenderTemp2 = Calendar.getInstance();
        progressDialog = AppUtil.progressDialog(activity, "Please wait...");
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        requestQueue = Volley.newRequestQueue(activity);

        // Only the rate field is watched, so the total is recomputed when the rate changes but not
        // when the quantity alone changes.
        eTRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String rateStr = eTRate.getText().toString();
                String qtyStr = eTQTY.getText().toString();
                int total;
                // Both values are parsed as int: rate "12" and quantity "3" give 36, while a
                // decimal such as "2.5" or an empty field throws and gives 0. A product beyond int
                // range wraps around.
                try {
                    int tRate = Integer.parseInt(rateStr);
                    int tQty = Integer.parseInt(qtyStr);
                    total = tRate * tQty;
                } catch (NumberFormatException e) {
                    total = 0;
                }
                etTotal.setText(total + "");
            }
        });

        // Adds each dx to scrollX and scrolls scrollMain to it, so the outer horizontal scroll
        // view follows the list's horizontal scrolling from the point where init ran.
        rVCurrentStocks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX = scrollX + dx;
                scrollMain.scrollTo(scrollX, 0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Hides the bottom button card while the soft keyboard is open and shows it again when the
        // keyboard closes.
        SoftKeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {

            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                cVBottomButtons.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                cVBottomButtons.setVisibility(View.VISIBLE);
            }
        };
        //Add event listener
        final View activityRootView = findViewById(R.id.rLSales);
        // The helper watches the root layout rLSales to detect keyboard open and close.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(activity, activityRootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener);
        initListeners();
        setUIView();
    }

    //sales challan number API call
    private void getSalesNumber() {
        progressDialog.show();
        String url = APIs.salesChallanLoadPage + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "");
        APIRequest salesOrderNumberRequest = new APIRequest(Request.Method.GET, url, salesOrderNumberResponse(), activityErrorListener(), this);
        requestQueue.add(salesOrderNumberRequest);
        AppUtil.customizeRequest(salesOrderNumberRequest);
    }

    /**
     * Both branches set challanNo and write it to tVOrderNo, and write it together with the
     * message to tVNarration. That narration text is sent as remarks on save unless the narration
     * dialog replaces it. A missing status, message or data key throws JSONException and shows the
     * something-wrong dialog.
     */
    private com.android.volley.Response.Listener<JSONObject> salesOrderNumberResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                String message;
                String status = response.getString("status");
                if ("SUCCESS".equals(status)) {
                    message = response.getString("message");
                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString(("data")));
                    challanNo = response.getString(("data"));
                } else {
                    progressDialog.dismiss();
                    message = response.getString("message");
                    challanNo = response.getString(("data"));
                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString(("data")));
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    //purchase challan number API call
    private void getPurchaseChallanNumber() {
        progressDialog.show();
        String url = APIs.purchaseChallanLoadPage + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "");
        APIRequest purchaseOrderNumberRequest = new APIRequest(Request.Method.GET, url, purchaseChallanResponse(), activityErrorListener(), this);
        requestQueue.add(purchaseOrderNumberRequest);
        AppUtil.customizeRequest(purchaseOrderNumberRequest);
    }

    /**
     * Handles the purchase number response the same way as salesOrderNumberResponse handles the
     * sales one.
     */
    private com.android.volley.Response.Listener<JSONObject> purchaseChallanResponse() {
        return response -> {
            System.out.println("response:: " + response);
            try {
                String message;
                String status = response.getString("status");
                if ("SUCCESS".equals(status)) {
                    message = response.getString("message");
                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString(("data")));
                    challanNo = response.getString(("data"));
                } else {
                    progressDialog.dismiss();
                    message = response.getString("message");
                    challanNo = response.getString(("data"));
                    tVNarration.setText(message + " " + response.getString("data"));
                    tVOrderNo.setText(response.getString(("data")));
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
                AppUtil.somethingWrongDialog(activity);
            }
        };
    }

    /**
     * Every listener is this activity, so all taps are handled by the switch in onClick.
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

    /**
     * The "Is English Date Enabled" preference, false by default, chooses between today's
     * Gregorian date and today's date converted to the Nepali calendar.
     */
    private void setDate() {
        if (preferences.getBoolean("Is English Date Enabled", false)) {
            String date = android.text.format.DateFormat.format("yyyy-MM-dd", new Date()).toString();
            // englishDate is stored only on this path.
            englishDate = date;
            tVDate.setText(date);
        } else {
            // Today's Gregorian date in the device's default time zone, with the month shifted to
            // one-based before it is passed to the converter.
            TimeZone timeZone = TimeZone.getDefault();
            Calendar cal = Calendar.getInstance(timeZone);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            Model today = new DateConverter().getNepaliDate(year, month, day);
            // The converted date is formatted directly as yyyy-MM-dd, since a Nepali day may not
            // fit the same-index Gregorian month. The month is zero-based.
            DecimalFormat formatter = new DecimalFormat("00");
            String date = today.getYear() + "-" + formatter.format(today.getMonth() + 1) + "-" + formatter.format(today.getDay());
            tVDate.setText(date);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id.
        switch (v.getId()) {
            case R.id.cVNarration:
                // The narration dialog edits the text of tVNarration, which is later sent as
                // remarks.
                View narrationView = inflater.inflate(R.layout.layout_narration_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MaterialDialogSheet);
                builder.setView(narrationView);
                TextView tVCancel = (TextView) narrationView.findViewById(R.id.tVCancel);
                TextView tVOk = (TextView) narrationView.findViewById(R.id.tVOk);
                TextView tVHeading = (TextView) narrationView.findViewById(R.id.tVHeading);
                EditText eTNarrationText = (EditText) narrationView.findViewById(R.id.eTNarrationText);
                tVHeading.setText(R.string.narration);
                eTNarrationText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                eTNarrationText.setSingleLine(false);
                eTNarrationText.setLines(5);
                eTNarrationText.setMaxLines(5);
                eTNarrationText.setGravity(Gravity.TOP | Gravity.START);
                String narration = tVNarration.getText().toString();
                // The placeholder text "Narration", compared without case, opens as an empty
                // field, while any other current text, including the loaded number message, is
                // offered for editing.
                if (narration.equalsIgnoreCase("Narration")) {
                    eTNarrationText.setText("");
                } else {
                    eTNarrationText.setText(narration);
                }
                tVCancel.setOnClickListener(view -> dialog.dismiss());
                // OK copies the field text into tVNarration even when it is empty, and Cancel
                // leaves the old text.
                tVOk.setOnClickListener(view -> {
                    String narrationText = eTNarrationText.getText().toString();
                    tVNarration.setText(narrationText);
                    dialog.dismiss();
                });
                // The dialog is not cancelable, so only these two buttons close it.
                builder.setCancelable(false);
                dialog = builder.create();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
                break;
            case R.id.tVAdd:
                // These are the values that inventoryInoutList posts.
                quantity = eTQTY.getText().toString();
                rate = eTRate.getText().toString();
                referenceNumber = eTReferenceNumber.getText().toString();
                // validateFields appends the row only when every field is filled and the item is
                // not already listed.
                validateFields();
                break;
            case R.id.tVCancelSalesInvoice:
                // Closes the screen without saving, discarding any rows.
                finish();
                break;
            case R.id.tVDate:
                // Marks the date view as selected, because nepaliDateListener writes only into a
                // selected tVDate. The flag is not cleared afterwards.
                tVDate.setSelected(true);
                if (preferences.getBoolean("Is English Date Enabled", false)) {
                    englishCalendarFrom();
                } else {
                    nepaliCalender();
                }
                break;
            case R.id.tVItem:
                // Each tap builds a new picker over the current list field.
                populateItem(itemListGroupDTOS);
                break;
            case R.id.tVParty:
                populateOrderFrom(orderFromDTOS);
                break;
            case R.id.tVSaveSalesInvoice:
                // The same salesInvoice extra that chose the number endpoint in onCreate also
                // chooses the save endpoint.
                if (salesInvoice.equals("Sales Challan View")) {
                    savesSaleChallan();
                } else if (salesInvoice.equals("Purchase Challan View")) {
                    purchaseChallan();
                }
                break;
            case R.id.tVStore:
                populateStore(warehouseGroupListDTOS);
                break;
        }
    }

    private void englishCalendarFrom() {
        // The picker fragment writes its result straight into tVDate, not through a field of this
        // activity.
        DialogFragment newFragment = new DatePickerFragmentFrom();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Gregorian date picker that opens on today's date, not on the date already shown. It caps
     * selection at today and writes yyyy-MM-dd into the host activity's tVDate, found by id.
     */
    public static class DatePickerFragmentFrom extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // The maximum date is now, so no future date can be picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, so one is added. Month index 2 and day 9 become
            // "03" and "09", and a two-digit value such as 11 is used as it is.
            month = month + 1;
            String mnth, dy;
            NumberFormat nf = new DecimalFormat("00");
            if (month < 10) {
                mnth = nf.format(month);
            } else {
                mnth = String.valueOf(month);
            }
            if (day < 10) {
                dy = nf.format(day);
            } else {
                dy = String.valueOf(day);
            }
            String englishFromDate = year + "-" + mnth + "-" + dy;
            // Looks up the view by id in whatever activity hosts the fragment.
            TextView tv = (TextView) getActivity().findViewById(R.id.tVDate);
            tv.setText(englishFromDate);
        }
    }

    /**
     * Validates the main form and appends a row. Store, party and item must differ from "Select",
     * and quantity and rate must be non-empty.
     */
    private void validateFields() {
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String items = tVItem.getText().toString();
        String qty = eTQTY.getText().toString();
        String rate = eTRate.getText().toString();
        if (!store.equals("Select") && !party.equals("Select") && !items.equals("Select")
                && !qty.equals("") && !rate.equals("")) {
            newItemName = "";
            // Stops at the first row whose name equals checkItemName. After the loop newItemName
            // holds that match, or the last row's name, or "" if there are no rows. With rows A
            // and B, picking B stops at B and reports a duplicate, while picking C ends on B and
            // the row is added. Duplicates are detected by name, not by id.
            for (int i = 0; i < inventoryInOutDTOList.size(); i++) {
                newItemName = inventoryInOutDTOList.get(i).getItemName();
                if (newItemName.equals(checkItemName)) {
                    break;
                }
            }
            if (newItemName.equals(checkItemName)) {
                AppUtil.infoDialog(activity, "Message", "Item is already in the list");
            } else {
                // makeJsonList appends the display row and inventoryInoutList appends the matching
                // JSON row, so both lists grow by one together.
                makeJsonList();
                inventoryInoutList(quantity, rate);
                // Clears the item, quantity, unit, rate and total inputs for the next row.
                // Clearing the rate also runs the rate watcher, which writes 0 into the total
                // before it is cleared.
                tVItem.setText(R.string.select);
                eTQTY.setText("");
                etUnit.setText("");
                eTRate.setText("");
                etTotal.setText("");
                // A new AddAdapter is built over the same list object each time rather than
                // notifying the old one.
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
                addAdapter = new AddAdapter(activity, inventoryInOutDTOList, rVCurrentStocks, activity, activity);
                rVCurrentStocks.setLayoutManager(layoutManager1);
                rVCurrentStocks.setAdapter(addAdapter);
            }
        } else {
            AppUtil.infoDialog(activity, "Message", "Please select all fields");
        }
    }

    /**
     * Builds the display row from form text through Gson. Numeric strings such as "36" become the
     * DTO's numeric quantity, price and total fields. The edit mode replaces the row at
     * editPosition, and otherwise a new row is appended from the main form.
     */
    private void makeJsonList() {
        InventoryInOutDTO inventoryInOutDTO;
        if (editString.equals("edit")) {
            // Editing removes the old row and appends the rebuilt one, so an edited row moves to
            // the end of the list. The rebuilt entry takes item, quantity, rate and total from the
            // edit dialog; unitName is not set on this path. Its submitted row moves the same way.
            String oldItemName = inventoryInOutDTOList.remove(editPosition).getItemName();
            JSONObject edited = (JSONObject) entryArraySubmit.remove(editPosition);
            // The adapter is refreshed right after the removal so the list shows the shortened
            // rows while the replacement is built.
            addAdapter.resetList(inventoryInOutDTOList);
            // Edit mode is cleared here, so the next Add or dialog save appends again.
            editString = "";

            JSONObject object = new JSONObject();
            try {
                object.put("itemName", tVItemDialog.getText().toString());
                object.put("openingQuantity", eTQTYDialog.getText().toString());
                object.put("price", etRateDialog.getText().toString());
                object.put("closingQuantity", etTotalDialog.getText().toString());
                inventoryInOutDTO = gson.fromJson(object.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(inventoryInOutDTO);
                // itemId holds the id of the last item picked anywhere on the screen, so it is
                // written into the submitted row only when the dialog's item name differs from the
                // old row's name. An unchanged item keeps its original id.
                if (!oldItemName.equals(tVItemDialog.getText().toString())) {
                    edited.put("itemId", itemId);
                }
                // Quantity and rate are re-read from the dialog fields now, as strings, not taken
                // from the snapshot made when the dialog opened.
                edited.put("quantity", eTQTYDialog.getText().toString());
                edited.put("rate", etRateDialog.getText().toString());
                entryArraySubmit.put(edited);
                System.out.println("list:::: " + inventoryInOutDTOList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            addAdapter = new AddAdapter(activity, inventoryInOutDTOList, rVCurrentStocks, activity, activity);
            rVCurrentStocks.setLayoutManager(layoutManager);
            rVCurrentStocks.setAdapter(addAdapter);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("unitName", etUnit.getText().toString());
                object.put("itemName", tVItem.getText().toString());
                object.put("openingQuantity", eTQTY.getText().toString());
                object.put("price", eTRate.getText().toString());
                object.put("closingQuantity", etTotal.getText().toString());
                inventoryInOutDTO = gson.fromJson(object.toString(), InventoryInOutDTO.class);
                inventoryInOutDTOList.add(inventoryInOutDTO);
                System.out.println("list:::: " + inventoryInOutDTOList);

            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            addAdapter = new AddAdapter(activity, inventoryInOutDTOList, rVCurrentStocks, activity, activity);
            rVCurrentStocks.setLayoutManager(layoutManager);
            rVCurrentStocks.setAdapter(addAdapter);
        }
    }

    /**
     * Builds a fresh party picker dialog on every call and keeps it in partyGroup so
     * onVendorSelected can dismiss it.
     */
    private void populateOrderFrom(List<OrderFromDTO> orderFromDTOS) {
        View orderFromView = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView listView = orderFromView.findViewById(R.id.rVItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        orderFromAdapter = new OrderFromAdapter(activity, orderFromDTOS, activity);
        listView.setAdapter(orderFromAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(orderFromView);
        partyGroup = builder.create();
        partyGroup.show();

    }

    /**
     * Posts the sales challan only when a store and a party are chosen and at least one row
     * exists. The payload carries the chosen ids, the submitted rows, the challan number and the
     * shown date, reference number and narration.
     */
    private void savesSaleChallan() {
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String item = tVItem.getText().toString();
        String qtyText = eTQTY.getText().toString();
        String rateText = eTRate.getText().toString();
        int arrayLength = inventoryInOutDTOList.size();
        if (store.equals("Select") || party.equals("Select")) {
            AppUtil.infoDialog(activity, "Message", "Please select all fields");
        } else if (arrayLength == 0) {
            AppUtil.infoDialog(activity, "Message", "No items");
        } else {
            progressDialog.show();

            JSONObject object = new JSONObject();
            try {
                object.put("accountMasterId", accountMasterId);
                // fiscalYearId is the fyId preference string, or "" if it is missing.
                object.put("fiscalYearId", preferences.getString("fyId", ""));
                // org.json's put with a null value removes the key, so the payload carries no
                // inventoryInOutDetailDeleteList at all. The same happens to accountMasterId
                // or warehouseId while they are still null.
                object.put("inventoryInOutDetailDeleteList", null);
                object.put("inventoryInOutDetailList", entryArraySubmit);
                object.put("challanNo", challanNo);
                // Both purchaseSalesDate and shipDate take the single date shown in tVDate, in
                // yyyy-MM-dd form from either calendar.
                object.put("purchaseSalesDate", tVDate.getText().toString());
                object.put("referenceNumber", eTReferenceNumber.getText().toString());
                object.put("remarks", tVNarration.getText().toString());
                object.put("shipDate", tVDate.getText().toString());
                object.put("warehouseId", warehouseId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The save URL ends with organisationId and the int userId preference, which is 0 when
            // missing.
            String url = APIs.savesChallan + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0);
            APIRequest salesChallanRequest = new APIRequest(Request.Method.POST, url, object, salesChallanResponse(), activityErrorListener(), this);
            requestQueue.add(salesChallanRequest);
            AppUtil.customizeRequest(salesChallanRequest);
        }
    }

    /**
     * On SUCCESS, new empty objects replace both row lists, the adapter is rebuilt over the empty
     * list, the item list is fetched again and the form is reset. Any other status shows an error
     * dialog and also reloads the items.
     */
    private com.android.volley.Response.Listener<JSONObject> salesChallanResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                String status;
                // The item list is emptied before the status check, so until getItem's response
                // arrives the item picker shows no items.
                itemListGroupDTOS = new ArrayList<>();

                status = response.getString("status");
                if ("SUCCESS".equals(status)) {
                    AppUtil.infoDialog(activity, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    entryArraySubmit = new JSONArray();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                    addAdapter = new AddAdapter(activity, inventoryInOutDTOList, rVCurrentStocks, activity, activity);
                    rVCurrentStocks.setLayoutManager(layoutManager);
                    rVCurrentStocks.setAdapter(addAdapter);
                    getItem();
                    // Only the labels are reset; warehouseId, accountMasterId, itemId and
                    // checkItemName keep their last values.
                    tVStore.setText(R.string.select);
                    tVParty.setText(R.string.select);
                    tVItem.setText(R.string.select);
                    eTQTY.setText("0.0");
                    etUnit.setText("");
                    etTotal.setText("0.0");
                    // Setting the rate runs the rate watcher, which parses the empty rate and
                    // rewrites the total just set to "0.0" as "0".
                    eTRate.setText("");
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
     * Posts the purchase challan with the same payload as savesSaleChallan. Only store and party
     * are checked here, so a save with no rows sends an empty inventoryInOutDetailList.
     */
    private void purchaseChallan() {
        String store = tVStore.getText().toString();
        String party = tVParty.getText().toString();
        String item = tVItem.getText().toString();
        String qtyText = eTQTY.getText().toString();
        String rateText = eTRate.getText().toString();
        if (store.equals("Select") || party.equals("Select")) {
            AppUtil.infoDialog(activity, "Message", "Please select all fields");
        } else {
            progressDialog.show();
            JSONObject object = new JSONObject();
            try {
                object.put("accountMasterId", accountMasterId);
                object.put("fiscalYearId", preferences.getString("fyId", ""));
                object.put("inventoryInOutDetailDeleteList", null);
                object.put("inventoryInOutDetailList", entryArraySubmit);
                object.put("challanNo", challanNo);
                object.put("purchaseSalesDate", tVDate.getText().toString());
                object.put("referenceNumber", eTReferenceNumber.getText().toString());
                object.put("remarks", tVNarration.getText().toString());
                object.put("shipDate", tVDate.getText().toString());
                object.put("warehouseId", warehouseId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = APIs.savesPurchaseChallan + preferences.getString("organisationId", "") + "/" + preferences.getInt("userId", 0);
            APIRequest purchaseChallanRequest = new APIRequest(Request.Method.POST, url, object, purchaseChallanInvoiceResponse(), activityErrorListener(), this);
            requestQueue.add(purchaseChallanRequest);
            AppUtil.customizeRequest(purchaseChallanRequest);
        }
    }

    /**
     * Handles the purchase save response with the same reset and reload steps as
     * salesChallanResponse.
     */
    private com.android.volley.Response.Listener<JSONObject> purchaseChallanInvoiceResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                String status;
                itemListGroupDTOS = new ArrayList<>();

                status = response.getString("status");
                if ("SUCCESS".equals(status)) {
                    AppUtil.infoDialog(activity, "Message", "Sucessfully Saved");
                    inventoryInOutDTOList = new ArrayList<>();
                    entryArraySubmit = new JSONArray();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                    addAdapter = new AddAdapter(activity, inventoryInOutDTOList, rVCurrentStocks, activity, activity);
                    rVCurrentStocks.setLayoutManager(layoutManager);
                    rVCurrentStocks.setAdapter(addAdapter);
                    getItem();
                    tVStore.setText(R.string.select);
                    tVParty.setText(R.string.select);
                    tVItem.setText(R.string.select);
                    eTQTY.setText("0.0");
                    etUnit.setText("");
                    etTotal.setText("0.0");
                    eTRate.setText("");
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
     * Appends the JSON row that is posted for the row just added to the display list. It uses the
     * id of the last picked item and the quantity and rate strings exactly as typed.
     */
    private void inventoryInoutList(String qty, String rate) {
        int pos = inventoryInOutDTOList.size();
        JSONObject object = new JSONObject();
        try {
            object.put("itemId", itemId);
            object.put("quantity", qty);
            object.put("rate", rate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entryArraySubmit.put(object);
    }

    //API call for items
    private void getItem() {
        progressDialog.show();
        String url = APIs.salesOrderItemList + preferences.getString("organisationId", "") + "/"
                + preferences.getString("fyId", "") + "/" + "0" + "/" + preferences.getInt("warehouseId", 0);
        APIRequest itemListRequest = new APIRequest(Request.Method.GET, url, itemListResponse(), activityErrorListener(), this);
        requestQueue.add(itemListRequest);
    }

    /**
     * Rebuilds itemListGroupDTOS from the data array on SUCCESS, and leaves it empty with an error
     * dialog otherwise.
     */
    private com.android.volley.Response.Listener<JSONObject> itemListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                itemListGroupDTOS = new ArrayList<>();
                String status = response.getString("status");
                if ("SUCCESS".equals(status)) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String strJson = jsonArray.getJSONObject(i).toString();
                        itemListGroupDTOS.add(new Gson().fromJson(strJson, ItemListDTO.class));
                    }
                } else {
                    AppUtil.somethingWrongDialog(activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    //item pop up
    private void populateItem(List<ItemListDTO> list) {
        View itemListView = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView listView = itemListView.findViewById(R.id.rVItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        itemListAdapter = new ItemListAdapter(activity, list, activity);
        listView.setAdapter(itemListAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(itemListView);
        itemGroup = builder.create();
        itemGroup.show();
    }

    //API call for store
    private void getStore() {
        progressDialog.show();
        String url = APIs.wareHouseList + preferences.getString("organisationId", "");
        APIRequest storeListRequest = new APIRequest(Request.Method.GET, url, storeListResponse(), activityErrorListener(), this);
        requestQueue.add(storeListRequest);
    }

    /**
     * Same parsing pattern as the item and party lists, filling warehouseGroupListDTOS.
     */
    private com.android.volley.Response.Listener<JSONObject> storeListResponse() {
        return response -> {
            System.out.println("response:: " + response);
            progressDialog.dismiss();
            try {
                warehouseGroupListDTOS = new ArrayList<>();
                String status = response.getString("status");
                if ("SUCCESS".equals(status)) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String strJson = jsonArray.getJSONObject(i).toString();
                        warehouseGroupListDTOS.add(new Gson().fromJson(strJson, WarehouseListDTO.class));
                    }
                } else {
                    AppUtil.somethingWrongDialog(activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    //store pop up
    private void populateStore(List<WarehouseListDTO> list) {
        View storeListView = inflater.inflate(R.layout.entry_item_list, null);
        RecyclerView listView = storeListView.findViewById(R.id.rVItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        storeAdapter = new StoreAdapter(activity, list, activity);
        listView.setAdapter(storeAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(storeListView);
        storeGroup = builder.create();
        storeGroup.show();
    }

    /**
     * Formats the Nepali picker's date as yyyy-MM-dd, with a zero-based month shifted by one. It
     * writes only while tVDate is selected, which onClick sets before opening the picker.
     */
    private DatePickerDialog.OnDateSetListener nepaliDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            String month, day;
            monthOfYear = monthOfYear + 1;
            NumberFormat formatter = new DecimalFormat("00");
            if (monthOfYear < 10) {
                month = formatter.format(monthOfYear);
            } else {
                month = String.valueOf(monthOfYear);
            }
            if (dayOfMonth < 10) {
                day = formatter.format(dayOfMonth);
            } else {
                day = String.valueOf(dayOfMonth);
            }
            String date = year + "-" + month + "-" + day;
            if (tVDate.isSelected()) {
                tVDate.setText(date);
            }
        }
    };

    private void nepaliCalender() {
        DatePickerDialog.newInstance(nepaliDateListener);
        DateConverter dateConverter = new DateConverter();
        Calendar now = Calendar.getInstance();
        // The picker is shown in its VERSION_1 style with the listener above and no preset date
        // from this code.
        DatePickerDialog dpd = DatePickerDialog.newInstance(nepaliDateListener);
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK. It builds an AddItemServiceDTO from the
        // product, qty, unit, rate and total string extras, appends it to addItemServiceDTOS and
        // shows the item/service card.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            System.out.println("data:::: " + data.getStringExtra("product"));
            AddItemServiceDTO addItemServiceDTO;
            JSONObject object = new JSONObject();
            try {
                object.put("productServiceName", data.getStringExtra("product"));
                object.put("quantity", data.getStringExtra("qty"));
                object.put("unit", data.getStringExtra("unit"));
                object.put("rate", data.getStringExtra("rate"));
                object.put("subTotal", data.getStringExtra("total"));
                addItemServiceDTO = new Gson().fromJson(object.toString(), AddItemServiceDTO.class);
                addItemServiceDTOS.add(addItemServiceDTO);
            } catch (Exception e) {
                System.out.println("Error:" + e);
            }
            System.out.println("list:::: " + addItemServiceDTOS);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            AddItemServiceAdapter adapter = new AddItemServiceAdapter(activity, addItemServiceDTOS);
            cVItemServiceDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 2.6 stays "2.6" rather than its binary
     * expansion. stripTrailingZeros turns 3.0 into 3, and toPlainString keeps 100.0 as "100"
     * instead of the scientific "1E+2".
     */
    private static String plainNumber(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    //alert dialog for entry update
    private void showJournalDialog() {
        View view = inflater.inflate(R.layout.entry_update_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaterialDialogSheet);
        builder.setView(view);
        // These dialog fields are kept in instance fields because makeJsonList and
        // onItemListSelected read them after this method returns.
        tVItemDialog = view.findViewById(R.id.tVItem);
        TextView tvCancel = view.findViewById(R.id.tVCancel);
        TextView tvSave = view.findViewById(R.id.tVSave);
        eTQTYDialog = view.findViewById(R.id.eTQTY);
        etUnitDialog = view.findViewById(R.id.eTUnit);
        etRateDialog = view.findViewById(R.id.eTRate);
        etTotalDialog = view.findViewById(R.id.eTTotal);

        if (editString.equalsIgnoreCase("edit")) {
            for (int j = 0; j < inventoryInOutDTOList.size(); j++) {
                if (j == editPosition) {
                    tVItemDialog.setText(inventoryInOutDTOList.get(j).getItemName());
                    // Quantity and rate are shown as stored with trailing zeros dropped, so 2.6
                    // shows as 2.6 and 3.0 as 3; the total is rounded to a whole number. The fields
                    // are filled before the watchers below are attached, so filling does not
                    // rewrite the total.
                    eTQTYDialog.setText(plainNumber(inventoryInOutDTOList.get(j).getOpeningQuantity()));
                    etUnitDialog.setText(inventoryInOutDTOList.get(j).getUnitName());
                    etRateDialog.setText(plainNumber(inventoryInOutDTOList.get(j).getPrice()));
                    etTotalDialog.setText(((int) Math.round(inventoryInOutDTOList.get(j).getClosingQuantity())) + "");
                }
            }
        }
        // Tapping the dialog's item opens the shared item picker, whose callback writes the choice
        // back into tVItemDialog and etUnitDialog.
        tVItemDialog.setOnClickListener(view13 -> {
            populateItem(itemListGroupDTOS);
        });

        // Unlike the main form, the dialog recomputes the total on every change to either rate or
        // quantity, with the same whole-number parsing. An edited row showing quantity 2.6 gets
        // total 0 as soon as either field is typed in.
        etRateDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String rateStr = etRateDialog.getText().toString();
                String qtyStr = eTQTYDialog.getText().toString();
                int total;
                try {
                    int tRate = Integer.parseInt(rateStr);
                    int tQty = Integer.parseInt(qtyStr);
                    total = tRate * tQty;
                } catch (NumberFormatException e) {
                    total = 0;
                }
                etTotalDialog.setText(total + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        eTQTYDialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String rateStr = etRateDialog.getText().toString();
                String qtyStr = eTQTYDialog.getText().toString();
                int total;
                try {
                    int tRate = Integer.parseInt(rateStr);
                    int tQty = Integer.parseInt(qtyStr);
                    total = tRate * tQty;
                } catch (NumberFormatException e) {
                    total = 0;
                }
                etTotalDialog.setText(total + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Read once, when the dialog opens. The save check below tests these values, while
        // makeJsonList reads the dialog fields again when it runs.
        quantity = eTQTYDialog.getText().toString();
        rate = etRateDialog.getText().toString();
        itemName = tVItemDialog.getText().toString();


        // Save rebuilds the row through makeJsonList, which also leaves edit mode, and then closes
        // the dialog.
        tvSave.setOnClickListener(view12 -> {
            if (quantity.equals("") || rate.equals("") || itemName.equals("Select")) {
                AppUtil.infoDialog(this, "Message", "Please enter all fields");
            } else {
                makeJsonList();
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(view1 -> {
            // Leaving edit mode here keeps a later Add from taking makeJsonList's replace path.
            if (editString.equalsIgnoreCase("edit")) {
                editString = "";
            }
            dialog.dismiss();
        });
        // Not cancelable, so the dialog closes only through Save or Cancel.
        builder.setCancelable(false);
        dialog = builder.create();
        Window window = dialog.getWindow();
        // Full width and wrap height, centred on screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared by every request on this screen: it prints the error, dismisses the progress dialog
     * and shows an error dialog.
     */
    private Response.ErrorListener activityErrorListener() {
        return error -> {
            error.printStackTrace();
            progressDialog.dismiss();
            AppUtil.showErrorDialog(activity, error);
        };
    }

    /**
     * Store picker callback: records the warehouse id sent on save, shows the name and closes the
     * store dialog created by populateStore.
     */
    @Override
    public void onWarehouseGroupSelected(String name, int id) {
        warehouseId = id;
        tVStore.setText(name);
        storeGroup.dismiss();
    }

    /**
     * Party picker callback: the address and creditLimit arguments are not used, and only the name
     * and id are kept.
     */
    @Override
    public void onVendorSelected(int id, String vendorName, String address, double creditLimit) {
        tVParty.setText(vendorName);
        partyGroup.dismiss();
        accountMasterId = id;
    }

    /**
     * Item picker callback for both the main form and the edit dialog. It always overwrites the
     * main form's item, unit, itemId and checkItemName, even when the pick was made from the edit
     * dialog.
     */
    @Override
    public void onItemListSelected(String itemName, int id, String itemUnit, Double currentStock) {
        try {
            tVItemDialog.setText(itemName);
            etUnitDialog.setText(itemUnit);
        } catch (NullPointerException e) {
            // the edit dialog has not been shown yet
        }
        tVItem.setText(itemName);
        etUnit.setText(itemUnit);
        itemId = id;
        unitName = itemUnit;
        checkItemName = itemName;
        // currentStock is a Double, so a stock of 12 shows as "12.0".
        tVCurrentStock.setText(currentStock.toString());
        itemGroup.dismiss();
    }

    /**
     * Removes the same index from the display list and the submitted array, so later rows shift
     * down together.
     */
    @Override
    public void onEntryDeleted(int position) {
        inventoryInOutDTOList.remove(position);
        entryArraySubmit.remove(position);
        System.out.println("list:::: " + inventoryInOutDTOList.toString());
        addAdapter.resetList(inventoryInOutDTOList);
    }

    /**
     * Enters edit mode for row pos. The dialog opens only when pos is within the list, and an
     * out-of-range pos leaves editString set to "edit" with no dialog shown.
     */
    @Override
    public void onEntryEdited(int pos) {
        editString = "edit";
        editPosition = pos;
        System.out.println("pos:::: " + pos);
        for (int j = 0; j < inventoryInOutDTOList.size(); j++) {
            if (j == pos) {
                showJournalDialog();
            }
        }
    }
}
