/*
 * Steps a user takes on the entry screens, shared by the entry tests. offered opens a picker
 * dialog until its list has rows, and pick uses that list to tap the row matching a prefix.
 * pickNepaliDate, answer and confirm deal with the date, message and confirmation dialogs, and
 * always idle the main looper after a click so the screen's callbacks have run. laidOut and lines
 * turn a list and a saved JSON document into values that are easy to compare.
 */
package com.fenlevo.ecalculo.entry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the entry screens: pick from a picker dialog, pick a BS date, type, confirm. */
final class EntrySteps {

    private EntrySteps() {
    }

    /**
     * setText changes the field directly, with no key events.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows a picker dialog offers, once its list has loaded. */
    static List<String> offered(Activity screen, int pickerId) {
        // Rows are only added on a poll that finds items, and any non-empty poll ends the wait, so
        // the list never holds duplicates.
        List<String> rows = new ArrayList<>();
        TestSupport.waitFor(() -> {
            // Each attempt opens a new dialog and dismisses it at the end, so retries do not pile
            // dialogs up.
            screen.findViewById(pickerId).performClick();
            RecyclerView list = rowsOf(ShadowDialog.getLatestDialog());
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each row's itemView is itself the TextView, so its text is read straight off it.
                rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString());
            }
            ShadowDialog.getLatestDialog().dismiss();
            return !rows.isEmpty();
        });
        return rows;
    }

    /** Opens the picker and taps the row that starts with the text. */
    static void pick(Activity screen, int pickerId, String row) {
        // position counts through the offered list; tapping the same index in the reopened dialog
        // relies on the picker listing its rows in the same order.
        int position = 0;
        // The first row that starts with the given text wins, so the text "Main" would also match
        // "Main Store".
        for (String offered : offered(screen, pickerId)) {
            if (offered.startsWith(row)) {
                // The picker is opened again because offered dismissed its dialog.
                screen.findViewById(pickerId).performClick();
                RecyclerView list = rowsOf(ShadowDialog.getLatestDialog());
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
                return;
            }
            position++;
        }
        // Ends the test with the missing text in the message.
        throw new AssertionError(row + " is not offered");
    }

    private static RecyclerView rowsOf(Dialog dialog) {
        // Idling binds the dialog's list. The exact 1000 width and unbounded height then lay out
        // every row, not just one screenful, so every position has a holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.rVItemList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    /** Picks a Bikram Sambat month and day of the current year in the Nepali date picker. */
    static void pickNepaliDate(Activity screen, int dateId, int month, int day) {
        screen.findViewById(dateId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast expects the picker to be the framework AlertDialog.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(month);
        // setValue does not call the month's listener, so widen the day range that today's month set
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("day")).setMaxValue(32);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("day")).setValue(day);
        // Idling after the positive button lets the date callback write the picked date into the
        // screen's field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown dialog with a message (not the progress one), returns the message and closes it. */
    static String answer() {
        // A one-element array, because the lambda can only capture effectively final locals.
        Dialog[] found = new Dialog[1];
        TestSupport.waitFor(() -> {
            // Every dialog ever shown is scanned. Closed ones and those without message text, such
            // as the progress dialog, are skipped, and the last match wins.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
                if (message != null && message.getText().length() > 0) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        // The dialog is dismissed before its text is read; the message view keeps its text.
        found[0].dismiss();
        return ((TextView) found[0].findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the latest dialog (a confirmation). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Screens use both the framework AlertDialog and the AppCompat one, which share getButton
        // but no common type, so each is cast separately.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idling lets the click's handler finish, for example a row delete, before the caller lays
        // the list out again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row views of a RecyclerView, laid out. */
    static RecyclerView laidOut(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // The same sizing as rowsOf, so every row gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    static String lines(JsonObject document) {
        StringBuilder lines = new StringBuilder();
        for (JsonElement line : document.getAsJsonArray("lines")) {
            JsonObject l = line.getAsJsonObject();
            lines.append(l.get("itemId").getAsInt()).append('x').append(l.get("quantity").getAsDouble())
                    .append('@').append(l.get("rate").getAsDouble()).append(' ');
        }
        return lines.toString().trim();
    }
}
