/*
 * Opens a list screen through an intent whose salesInvoice extra names the kind of list, and sets
 * the From date through its picker dialog. It then taps Search and waits for rows. The returned
 * object keeps the activity, so that tests can inspect the activities it starts. Rows are read by
 * laying out the RecyclerView by hand at 3000 by 3000 pixels, and are matched by the text of their
 * number column. tap clicks a row icon and returns the latest dialog once pending requests have
 * settled.
 */
package com.fenlevo.ecalculo.orderchallan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives an order or challan list screen as a user does: dates, Search, rows and their icons. */
final class ListScreen {

    /**
     * Exposed so that tests can read the intents this activity starts through its shadow.
     */
    final AppCompatActivity activity;

    private ListScreen(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Opens the screen with its type, sets From to the start of the seeded year and searches. */
    static ListScreen search(Class<? extends AppCompatActivity> screen, String type) {
        // Clears intents left from earlier screens, so a later peek sees only what this screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("salesInvoice", type);
        ListScreen list = new ListScreen(Robolectric.buildActivity(screen, intent).setup().get());
        list.activity.findViewById(R.id.lLDateFrom).performClick();
        // Lets the date picker fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment looked up by the tag the screen gives it; its dialog
        // holds the three NumberPickers.
        Dialog picker = ((DialogFragment) list.activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        View pickers = picker.getWindow().getDecorView();
        ((NumberPicker) pickers.findViewWithTag("year")).setValue(2083);
        ((NumberPicker) pickers.findViewWithTag("month")).setValue(4);
        ((NumberPicker) pickers.findViewWithTag("day")).setValue(1);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.activity.findViewById(R.id.buttonSearch).performClick();
        // Waits for at least one bound row while the activity is not finishing, so a screen that
        // closed itself does not pass.
        TestSupport.waitFor(() -> !list.activity.isFinishing() && list.rows().size() > 0);
        return list;
    }

    List<View> rows() {
        return laidOut(activity.findViewById(R.id.rVList));
    }

    static List<View> laidOut(RecyclerView list) {
        // The 3000 by 3000 area is large enough for every row the tests expect to be laid out;
        // only laid-out children are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row whose number column shows the given number. */
    View row(int number) {
        // Matches the number column's text exactly and fails the test when no row shows the
        // number.
        for (View row : rows()) {
            if (text(row, R.id.tVBillNumber).equals(String.valueOf(number))) {
                return row;
            }
        }
        throw new AssertionError("no row " + number);
    }

    List<String> numbersAndParties() {
        List<String> shown = new ArrayList<>();
        for (View row : rows()) {
            // Each entry is the number and party joined by one space, for example "1 Sita
            // Traders".
            shown.add(text(row, R.id.tVBillNumber) + " " + text(row, R.id.tVCustomer));
        }
        return shown;
    }

    /** Taps an icon of a row and returns the dialog it opens, after the requests it sends. */
    static Dialog tap(View row, int icon) {
        row.findViewById(icon).performClick();
        // settle lets the requests sent by the tap answer before the latest dialog is taken.
        TestSupport.settle();
        return ShadowDialog.getLatestDialog();
    }
}
