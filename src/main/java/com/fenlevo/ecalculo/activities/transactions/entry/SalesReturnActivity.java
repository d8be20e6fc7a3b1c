/*
 * Runs the screen for entering a sales return. It sets a default date in either the Gregorian or
 * the Nepali calendar, chosen by the "Is English Date Enabled" preference, and sends every click
 * through one onClick switch. From there the user can collapse or expand sections, edit the
 * narration in a popup, open a party popup, pick a date, or launch item entry. An item result
 * (request code 2) is turned from string extras into an AddItemServiceDTO through JSON and Gson,
 * added to a list that lives as long as the activity, and the whole list is bound to the
 * RecyclerView again. The narration and party popups share the single dialog field.
 */
package com.fenlevo.ecalculo.activities.transactions.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.DatePicker.DatePickerDialog;
import com.hornet.dateconverter.Model;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.creation.AddCustomerActivity;
import com.fenlevo.ecalculo.activities.creation.AddItemServiceActivity;
import com.fenlevo.ecalculo.adapters.transactionAdapter.entry.AddItemServiceAdapter;
import com.fenlevo.ecalculo.dtos.AddItemServiceDTO;
import com.fenlevo.ecalculo.utilities.AppUtil;
import com.fenlevo.ecalculo.utilities.SoftKeyboardStateHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class SalesReturnActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Self reference used as the Context for inflaters, dialogs and intents, and as the click
     * listener registered in initListeners.
     */
    private SalesReturnActivity activity = this;
    private TextView tVCancelSalesReturn,tVSaleReturnDate,tVAddItemNServiceReturn,tVSaleReturnNarration,tVSaleReturnParty;
    private CardView cVBottomButtonReturn,cVAddStockReturn,cVReturnTaxNDiscount,cVSaleReturnNarration;
    /**
     * Holds whichever popup was created last. The Cancel, OK and add-party lambdas read this field
     * when they are clicked, not when they are built.
     */
    private AlertDialog dialog;
    private SharedPreferences preferences;
    private RecyclerView rVItemServiceReturnDetails;
    private CardView cVItemServiceDetail, cVTaxNDiscountReturnDetails;
    private ImageView iVShowItemServiceReturn,iVShowDiscountDetails;
    private LayoutInflater inflater;
    /**
     * Built in init with the pattern yyyy-MM-dd and used only by the Nepali branch of setDate, so
     * init has to run before setDate.
     */
    private DateFormat df;
    /**
     * Grows by one entry for each accepted item result and is never cleared here. onActivityResult
     * binds the full list each time.
     */
    private List<AddItemServiceDTO> addItemServiceDTOS;
    private androidx.appcompat.app.AlertDialog progressDialog;
    private String englishDate;
    /**
     * Reused by setDate only to carry the converted year and month so that df can print them.
     */
    private Calendar calendar1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return);
        // init runs first because setDate reads preferences, df, calendar1 and tVSaleReturnDate,
        // which are all null before init.
        init();
        setDate();
    }

    private void init() {
        tVCancelSalesReturn = findViewById(R.id.tVCancelSalesReturn);
        tVSaleReturnDate = findViewById(R.id.tVSaleReturnDate);
        tVAddItemNServiceReturn = findViewById(R.id.tVAddItemNServiceReturn);
        tVSaleReturnNarration = findViewById(R.id.tVSaleReturnNarration);
        tVSaleReturnParty = findViewById(R.id.tVSaleReturnParty);
        cVBottomButtonReturn = findViewById(R.id.cVBottomButtonReturn);
        cVAddStockReturn = findViewById(R.id.cVAddStockReturn);
        cVReturnTaxNDiscount = findViewById(R.id.cVReturnTaxNDiscount);
        cVSaleReturnNarration = findViewById(R.id.cVSaleReturnNarration);
        cVItemServiceDetail = findViewById(R.id.cVItemServiceDetail);
        cVTaxNDiscountReturnDetails = findViewById(R.id.cVTaxNDiscountReturnDetails);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        rVItemServiceReturnDetails = findViewById(R.id.rVItemServiceReturnDetails);
        iVShowItemServiceReturn = findViewById(R.id.iVShowItemServiceReturn);
        iVShowDiscountDetails = findViewById(R.id.iVShowDiscountDetails);
        inflater = LayoutInflater.from(activity);
        df = new SimpleDateFormat("yyyy-MM-dd");
        addItemServiceDTOS = new ArrayList<>();
        calendar1 = Calendar.getInstance();
        progressDialog = AppUtil.progressDialog(activity,"Please wait...");
        // Hides the bottom button card while the soft keyboard is open and shows it again when the
        // keyboard closes.
        SoftKeyboardStateHelper.SoftKeyboardStateListener listener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                cVBottomButtonReturn.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                cVBottomButtonReturn.setVisibility(View.VISIBLE);
            }
        };
        // The helper watches the root layout rLSalesReturn to detect keyboard open and close, and
        // reports through the listener above.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(activity, findViewById(R.id.rLSalesReturn));
        softKeyboardStateHelper.addSoftKeyboardStateListener(listener);
        // Called last because it registers listeners on the view fields found above; calling it
        // earlier would dereference null views.
        initListeners();
    }

    private void initListeners() {
        tVCancelSalesReturn.setOnClickListener(activity);
        cVAddStockReturn.setOnClickListener(activity);
        cVReturnTaxNDiscount.setOnClickListener(activity);
        tVAddItemNServiceReturn.setOnClickListener(activity);
        cVSaleReturnNarration.setOnClickListener(activity);
        tVSaleReturnDate.setOnClickListener(activity);
        tVSaleReturnParty.setOnClickListener(activity);
    }

    /**
     * Callback for the Nepali picker opened by nepaliCalender. The month arrives zero based and is
     * raised by one, so year y, month index 0 and day 5 become "y-01-05" in tVSaleReturnDate.
     */
    private DatePickerDialog.OnDateSetListener ondate1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePickerDialog view, int year,
                              int monthOfYear, int dayOfMonth) {

            java.text.NumberFormat formatter = new java.text.DecimalFormat("00");
            monthOfYear += 1;
            // DecimalFormat("00") pads single digits, so 7 becomes "07"; values of 10 and above go
            // through valueOf, which gives the same text.
            String formattedMonth = (monthOfYear < 10) ? formatter.format(monthOfYear) : String.valueOf(monthOfYear);
            String formattedDay = (dayOfMonth < 10) ? formatter.format(dayOfMonth) : String.valueOf(dayOfMonth);
            String selectedDate = year + "-" + formattedMonth + "-" + formattedDay;
            tVSaleReturnDate.setText(selectedDate);
        }
    };

    private void setDate(){
        // Same preference key as the date click in onClick. If the key is unset, the default false
        // selects the Nepali branch.
        if(preferences.getBoolean("Is English Date Enabled", false)){
            englishDate = String.valueOf(android.text.format.DateFormat.format("yyyy-MM-dd", new Date()));
            tVSaleReturnDate.setText(englishDate);
        } else{
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            // Calendar.MONTH is zero based, so one is added before the value goes to the converter
            // as a one-based month.
            mMonth += 1;
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);

            DateConverter dateConverter = new DateConverter();
            Model model = dateConverter.getNepaliDate(mYear, mMonth, mDay);
            // The converted year and month are loaded into calendar1 only so that df can print
            // them; the Nepali day is appended as is, giving yyyy-MM-dd.
            calendar1.set(model.getYear(),model.getMonth(),1);
            // substring(0, 8) keeps "yyyy-MM-", and the Nepali day is padded to two digits and
            // appended. Because Calendar months start at 0, a model month of 3 prints as "04". The
            // day is fixed at 1 so that a Nepali day larger than the Gregorian month length cannot
            // roll the lenient calendar into the next month.
            String nepaliDate = df.format(calendar1.getTime()).substring(0, 8)
                    + new java.text.DecimalFormat("00").format(model.getDay());
            tVSaleReturnDate.setText(nepaliDate);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The seven cases match the seven views registered in
        // initListeners.
        switch (v.getId()){
            case R.id.tVCancelSalesReturn:
                onBackPressed();
                break;
            case R.id.cVAddStockReturn:
                // Adds 180 degrees to the current rotation, so the arrow flips on each tap in step
                // with the visibility toggle below.
                iVShowItemServiceReturn.animate().rotation(iVShowItemServiceReturn.getRotation()+180).start();
                if (cVItemServiceDetail.getVisibility() == View.VISIBLE) {
                    cVItemServiceDetail.setVisibility(View.GONE);
                }else {
                    cVItemServiceDetail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cVReturnTaxNDiscount:
                iVShowDiscountDetails.animate().rotation(iVShowDiscountDetails.getRotation()+180).start();
                if (cVTaxNDiscountReturnDetails.getVisibility() == View.VISIBLE) {
                    cVTaxNDiscountReturnDetails.setVisibility(View.GONE);
                }else {
                    cVTaxNDiscountReturnDetails.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cVSaleReturnNarration:
                View dialogView = inflater.inflate(R.layout.layout_narration_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity,R.style.MaterialDialogSheet);
                dialogBuilder.setView(dialogView);
                TextView tVCancel = dialogView.findViewById(R.id.tVCancel);
                TextView tVOk = dialogView.findViewById(R.id.tVOk);
                TextView tVHeading = dialogView.findViewById(R.id.tVHeading);
                EditText eTNarrationText = dialogView.findViewById(R.id.eTNarrationText);
                tVHeading.setText(R.string.narration);
                eTNarrationText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                eTNarrationText.setSingleLine(false);
                eTNarrationText.setLines(5);
                eTNarrationText.setMaxLines(5);
                eTNarrationText.setGravity(Gravity.START | Gravity.TOP);
                String narration = tVSaleReturnNarration.getText().toString();
                // The placeholder text "Narration", in any case, counts as no narration, so
                // editing starts from an empty box.
                if (narration.equalsIgnoreCase("Narration")){
                    eTNarrationText.setText("");
                }else {
                    eTNarrationText.setText(narration);
                }
                // Works because dialog is assigned further down, before show, so by click time the
                // field points to this popup.
                tVCancel.setOnClickListener(view -> dialog.dismiss());
                tVOk.setOnClickListener(view -> {
                    String intendedNarration = eTNarrationText.getText().toString();
                    // The entered text replaces the label as is. Confirming an empty box leaves
                    // the label blank and does not bring back the "Narration" placeholder.
                    tVSaleReturnNarration.setText(intendedNarration);
                    dialog.dismiss();
                });
                // Not cancelable, so only Cancel or OK close this popup, unlike the party popup,
                // which can be dismissed by back or an outside tap.
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
                // The window size is set after create and before show, wrapping the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
                break;
            case R.id.tVAddItemNServiceReturn:
                Intent addItemServiceIntent = new Intent(activity, AddItemServiceActivity.class);
                // Request code 2 is the value onActivityResult checks to recognise an item result.
                startActivityForResult(addItemServiceIntent,2);
                break;
            case R.id.tVSaleReturnDate:
                // Uses the same calendar system as setDate, so the picker matches the format
                // already shown.
                if (preferences.getBoolean("Is English Date Enabled",false)){
                    showEnglishCalenderFrom();
                }else {
                    nepaliCalender();
                }
                break;
            case R.id.tVSaleReturnParty:
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
                View addPartyView = inflater.inflate(R.layout.layout_add_party, null);
                AlertDialog.Builder addPartyBuilder = new AlertDialog.Builder(activity,R.style.MaterialDialogSheet);
                addPartyBuilder.setView(addPartyView);
                EditText eTSearchItem = addPartyView.findViewById(R.id.eTSearchItem);
                RecyclerView rVParty = addPartyView.findViewById(R.id.rVParty);
                RelativeLayout rlAddParty = addPartyView.findViewById(R.id.rLAddParty);
                // Opens customer creation with a plain startActivity, so no result returns here,
                // and the party popup is dismissed.
                rlAddParty.setOnClickListener(view -> {
                    Intent addItem = new Intent(activity, AddCustomerActivity.class);
                    startActivity(addItem);
                    dialog.dismiss();
                });
                addPartyBuilder.setCancelable(true);
                dialog = addPartyBuilder.create();
                Window window = dialog.getWindow();
                // Full width, wrapped height, and anchored to the top of the screen by the gravity
                // set next.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.TOP);
                dialog.show();
                break;
        }
    }

    /**
     * Static nested DialogFragment for Gregorian picking. It has no reference to the outer
     * instance, so it finds tVSaleReturnDate through getActivity() when a date is set.
     */
    public static class DatePickerFragmentFrom extends DialogFragment
            implements android.app.DatePickerDialog.OnDateSetListener{

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // use the current date as default date in a picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // create a new DatePicker dialog and return it
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
            // The maximum date is the moment the dialog is built, so future dates cannot be
            // picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            java.text.NumberFormat formatter = new java.text.DecimalFormat("00");
            month += 1;
            String formattedMonth = (month < 10) ? formatter.format(month) : String.valueOf(month);
            String formattedDay = (day < 10) ? formatter.format(day) : String.valueOf(day);
            String selectedDateFrom = year + "-" + formattedMonth + "-" + formattedDay;
            // Update the TextView with the selected date
            TextView tVSaleReturnDate = getActivity().findViewById(R.id.tVSaleReturnDate);
            tVSaleReturnDate.setText(selectedDateFrom);
        }
    }

    private void showEnglishCalenderFrom() {
        // Create a DialogFragment for the date picker
        DialogFragment datePickerFragment = new DatePickerFragmentFrom();
        // Shown through the support fragment manager under the tag "datePicker"; the date reaches
        // the screen through onDateSet above.
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void nepaliCalender() {
        DatePickerDialog mDatePicker = DatePickerDialog.newInstance(ondate1);
        DateConverter dateConverter = new DateConverter();
        Calendar selectedDate = Calendar.getInstance();
        // Only ondate1 is passed to this instance, and it is shown in the VERSION_1 style with an
        // empty tag; the picked date is written by ondate1.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ondate1);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the launch with request code 2 is handled; other codes and
        // cancelled results are ignored.
        if (requestCode == 2 && resultCode == RESULT_OK){
            System.out.println("data:::: "+data.getStringExtra("product"));
            // The string extras are renamed into JSON keys (qty to quantity, total to subTotal) so
            // that Gson can fill an AddItemServiceDTO from one object.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productServiceName",data.getStringExtra("product"));
                jsonObject.put("quantity",data.getStringExtra("qty"));
                jsonObject.put("unit",data.getStringExtra("unit"));
                jsonObject.put("rate",data.getStringExtra("rate"));
                jsonObject.put("subTotal",data.getStringExtra("total"));
                AddItemServiceDTO dto = new Gson().fromJson(jsonObject.toString(),AddItemServiceDTO.class);
                // Any exception while building or parsing is printed and that item is skipped, but
                // the list is still bound again below.
                addItemServiceDTOS.add(dto);
            } catch (Exception e) {
                System.out.println("Error:" + e);
            }
            System.out.println("list:::: "+addItemServiceDTOS);
            // A new layout manager and adapter are created on every result, binding the whole list
            // again, and the detail card is forced visible so the new row can be seen even if the
            // section was collapsed.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
            final AddItemServiceAdapter addItemServiceAdapter = new AddItemServiceAdapter(activity,addItemServiceDTOS);
            rVItemServiceReturnDetails.setLayoutManager(mLayoutManager);
            rVItemServiceReturnDetails.setAdapter(addItemServiceAdapter);
            cVItemServiceDetail.setVisibility(View.VISIBLE);
        }
    }
}
