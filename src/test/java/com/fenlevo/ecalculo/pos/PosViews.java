/*
 * Helpers shared by the POS tests for driving Robolectric screens. They pick a BS date in the
 * Nepali date picker fragment, find a RecyclerView row by a cell's text after forcing a layout,
 * wait on progress dialogs and others, and read the Report.pdf a screen writes. The waits depend
 * on when they are called: awaitAnswer must follow the tap that shows a progress dialog, and
 * reportPdf must follow the tap that starts the export.
 */
package com.fenlevo.ecalculo.pos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.TestSupport;
import com.hornet.dateconverter.DatePicker;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/** What the POS tests do on the screens: pick a Nepali date, find a list row, read a PDF. */
final class PosViews {

    private PosViews() {
    }

    /** Taps the date row and picks the BS date in the Nepali date picker. */
    static void pickDate(AppCompatActivity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        // The picker is a fragment whose dialog exists only after the fragment is added, so the
        // wait needs both before the number pickers can be set.
        TestSupport.waitFor(() -> picker(screen) != null && picker(screen).getDialog() != null);
        DatePicker.DatePickerDialog picker = picker(screen);
        Dialog dialog = picker.getDialog();
        // The year, month and day pickers are found by their tags among the dialog's views.
        View content = dialog.getWindow().getDecorView();
        ((NumberPicker) content.findViewWithTag("year")).setValue(year);
        ((NumberPicker) content.findViewWithTag("month")).setValue(month);
        // setValue does not call the month's listener, so widen the day range that today's month set
        ((NumberPicker) content.findViewWithTag("day")).setMaxValue(32);
        ((NumberPicker) content.findViewWithTag("day")).setValue(day);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's positive-button callback run, so the screen's date label is updated
        // before the caller reads it.
        TestSupport.settle();
    }

    /**
     * Returns the first date picker fragment that is still added, or null before one is shown or
     * after it is gone.
     */
    private static DatePicker.DatePickerDialog picker(AppCompatActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DatePicker.DatePickerDialog && fragment.isAdded()) {
                return (DatePicker.DatePickerDialog) fragment;
            }
        }
        return null;
    }

    /** The laid-out row of the list whose view `id` shows the text, or null. */
    static View row(RecyclerView list, int id, String text) {
        // Lays the list out at exactly 1080 by 1920 pixels so it binds the rows that fit. Rows
        // below that height have no child view and are never found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cell = list.getChildAt(i).findViewById(id);
            // The match is on the whole shown text, so a search for "1" does not match bill 10.
            if (cell != null && text.equals(cell.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Call right after a tap that shows the progress dialog: waits until the answer has taken it down. */
    static void awaitAnswer() {
        // The latest dialog is taken to be the progress dialog, so a later call would wait on
        // whatever dialog came last.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
        TestSupport.settle();
    }

    /** Waits until every dialog but the given one is down, i.e. the requests it started have answered. */
    static void awaitAnswersUnder(Dialog kept) {
        // Passing null waits until every dialog is down.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d != kept && d.isShowing()));
        TestSupport.settle();
    }

    /**
     * FileProvider keeps the roots it found first for good; in a test class each test has its own
     * files folder, so they are forgotten before each test.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The dialog shown last, while it is up. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that has been dismissed gives null, which the tests use to assert that
        // no box is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Searches the view tree depth-first and returns the first EditText in child order, or null
     * when the tree has none.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the screen to open the written Report.pdf in a viewer and returns its text. */
    static String reportPdf(AppCompatActivity screen) throws Exception {
        // The screen opens the file by starting an activity, so a queued started intent marks the
        // point when the export has handed the file on.
        TestSupport.waitFor(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        // The file is read from the screen's external files folder.
        PdfReader reader = new PdfReader(new File(screen.getExternalFilesDir(null), "Report.pdf").getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers its pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        // Takes the started intent off the queue, so a later call in the same test waits for a new
        // one.
        org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        return text.toString();
    }
}
