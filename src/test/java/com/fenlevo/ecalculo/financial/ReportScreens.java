/*
 * Helpers shared by the financial report tests, each acting on a live Robolectric activity.
 * pickDate drives the Nepali date picker dialog fragment. rows forces a layout so a RecyclerView
 * has child views to read. text and amount read a TextView inside a row. exportPdf taps a PDF
 * button and returns the written file's extracted text. Each helper reads views only as they stand
 * after its own layout or settle, so callers re-read rows after any click that may rebind them.
 */
package com.fenlevo.ecalculo.financial;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.TestSupport;
import com.hornet.dateconverter.DatePicker;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the financial report tests do on the screens: pick a BS date, read tree rows, export a PDF. */
final class ReportScreens {

    private ReportScreens() {
    }

    /** Taps the date layout and picks the BS date in the Nepali picker it opens. */
    static void pickDate(AppCompatActivity screen, int dateLayoutId, int year, int month, int day) {
        screen.findViewById(dateLayoutId).performClick();
        TestSupport.settle();
        DatePicker.DatePickerDialog picker = null;
        // If several picker fragments exist, the loop keeps the last one found.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DatePicker.DatePickerDialog) {
                picker = (DatePicker.DatePickerDialog) fragment;
            }
        }
        // If no picker fragment was found, picker is still null at this point and the call throws.
        Dialog dialog = picker.getDialog();
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) root.findViewWithTag("year")).setValue(year);
        ((NumberPicker) root.findViewWithTag("month")).setValue(month);
        // setValue does not call the month's listener, so widen the day range that today's month set
        ((NumberPicker) root.findViewWithTag("day")).setMaxValue(32);
        ((NumberPicker) root.findViewWithTag("day")).setValue(day);
        // button1 is the dialog's positive button; clicking it hands the picked date to the
        // screen.
        dialog.findViewById(android.R.id.button1).performClick();
        TestSupport.settle();
    }

    /** Lays the list out and returns its rows' views. */
    static List<View> rows(RecyclerView list) {
        // The list is measured at 1080 wide and at most 4000 tall. Only rows that fit in that
        // height become children, so a very long list is cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Shown "Rs. 1234.50" as a number. */
    static double amount(View row, int id) {
        // The "Rs. " prefix is stripped before parsing. Any other text left over makes parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(text(row, id).replace("Rs. ", ""));
    }

    /** Grants storage, taps PDF, waits for the viewer to be started and returns the file's text. */
    static String exportPdf(Activity screen, int pdfId, String fileName) throws Exception {
        // Both storage permissions are granted up front, so the export does not stop at a
        // permission check.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every intent already started is drained, so the next one seen is the one the PDF tap
        // starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drops what the sign-in started
        }
        screen.findViewById(pdfId).performClick();
        // peekNextStartedActivity waits without consuming, so the intent is still there to be
        // taken on the next line.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        if (!Intent.ACTION_VIEW.equals(viewer.getAction()) || !"application/pdf".equals(viewer.getType())) {
            throw new AssertionError("no PDF viewer started: " + viewer);
        }
        // The file is read from the app's external files directory under the exact name the screen
        // writes.
        PdfReader reader = new PdfReader(new File(screen.getExternalFilesDir(null), fileName).getAbsolutePath());
        StringBuilder text = new StringBuilder();
        // PDF pages are numbered from 1. Each page's text is followed by a newline so words on
        // different pages do not run together.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }
}
