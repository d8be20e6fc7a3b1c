/*
 * Holds the helpers the report tests call to drive a screen the way a user would. search opens an
 * activity, fills the From and To boxes through pickDate and taps Search. rows waits for the list
 * and reads its visible texts, and pdf taps View PDF, waits for the viewer intent and reads the
 * written file. Each step that sets work going is followed by TestSupport.settle or waitFor, so
 * the tests read the screen only after it has reacted.
 */
package com.fenlevo.ecalculo.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.hornet.dateconverter.DatePicker;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Steps the report tests share: picking BS dates, reading the rows of a list and the PDF. */
final class Screens {

    /**
     * The class holds only static helpers, so it is never instantiated.
     */
    private Screens() {
    }

    /** Taps the date box and picks the date in the Nepali picker it opens. */
    static void pickDate(AppCompatActivity screen, int box, int year, int month, int day) {
        screen.findViewById(box).performClick();
        // The picker is a dialog fragment shown after the click. Settling lets the fragment
        // manager add it before the search below.
        TestSupport.settle();
        Dialog dialog = null;
        // If several picker fragments have a dialog, the last one in the list wins. With none,
        // dialog stays null and the line after the loop throws.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DatePicker.DatePickerDialog && ((DatePicker.DatePickerDialog) fragment).getDialog() != null) {
                dialog = ((DatePicker.DatePickerDialog) fragment).getDialog();
            }
        }
        // The picker's year, month and day NumberPickers are found by tag in the dialog's view
        // tree.
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) root.findViewWithTag("year")).setValue(year);
        ((NumberPicker) root.findViewWithTag("month")).setValue(month);
        // setValue does not call the month's listener, so widen the day range that today's month set
        ((NumberPicker) root.findViewWithTag("day")).setMaxValue(32);
        ((NumberPicker) root.findViewWithTag("day")).setValue(day);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after OK lets the picked date reach the screen's box before the caller goes on.
        TestSupport.settle();
    }

    /** Opens the screen, picks both dates and taps Search. */
    static <T extends AppCompatActivity> T search(Class<T> type, int[] from, int[] to) {
        // setup() runs the activity to resumed, so the date boxes are on screen.
        T screen = Robolectric.buildActivity(type).setup().get();
        pickDate(screen, R.id.lLDateFrom, from[0], from[1], from[2]);
        pickDate(screen, R.id.lLDateTo, to[0], to[1], to[2]);
        // There is no settle here: callers read results through rows, pdf or the dialog helpers,
        // which wait.
        screen.findViewById(R.id.buttonSearch).performClick();
        return screen;
    }

    /**
     * Taps View PDF, waits for the viewer to be started and gives the text of the file's first page
     * (one PDF test a class: FileProvider keeps the files root of the first test of a JVM).
     */
    static String pdf(AppCompatActivity screen, String name) throws Exception {
        screen.findViewById(R.id.lLViewPdf).performClick();
        // peekNextStartedActivity leaves the intent queued, so polling does not consume it.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // getNextStartedActivity takes the intent off the queue, so a later check of started
        // activities starts past it.
        assertEquals("application/pdf", shadowOf(screen).getNextStartedActivity().getType());
        // The file is read from the screen's external files directory under the given name. Only
        // page 1 is extracted, so text beyond the first page is never compared.
        File file = new File(screen.getExternalFilesDir(null), name);
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return text;
    }

    /** Waits until the list shows rows, then gives the texts of the cells of each row. */
    static List<List<String>> rows(AppCompatActivity screen, int list) {
        RecyclerView recyclerView = screen.findViewById(list);
        // The wait ends only once the adapter has items and every item has a laid-out child, so
        // the loop below sees each row.
        TestSupport.waitFor(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0
                && recyclerView.getChildCount() == recyclerView.getAdapter().getItemCount());
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            // Cells come out in the depth-first order of the row's views.
            collect(recyclerView.getChildAt(i), cells);
            rows.add(cells);
        }
        return rows;
    }

    private static void collect(View view, List<String> cells) {
        // TextView subclasses such as buttons count too. Texts that are invisible or gone are
        // skipped, so they never appear as cells.
        if (view instanceof TextView) {
            if (view.getVisibility() == View.VISIBLE) {
                cells.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof android.view.ViewGroup) {
            // Views that are neither texts nor groups, such as images, add nothing.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
