/*
 * Helpers that drive the customer report screens through Robolectric the way a user would. A tab
 * click on the home only records a start intent, so open finds that intent and builds the screen
 * from it, then waits until the list has rows or the no-data view shows. search sets both dates
 * through the picker dialog and waits for the expected result. row, text, exportPdf and pdfText
 * then read what is shown and what the export wrote. The helpers keep no state of their own; they
 * work on whatever activity the caller passes.
 */
package com.fenlevo.ecalculo.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Driving the customer's report screens as a user does: open from the home, pick dates, read rows, export. */
final class CustomerScreens {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private CustomerScreens() {
    }

    /** Opens the screen a home tab starts, with the home's intent, and waits for its first answer. */
    static <T extends AppCompatActivity> T open(CustomerDashBoardActivity home, int tab, Class<T> screen, int list) {
        // Under Robolectric the click does not bring the screen up; it only queues the start
        // intent, which is pulled out and built by hand below.
        home.findViewById(tab).performClick();
        Intent intent = started(home, screen.getName());
        // setup() runs create, start and resume, so the screen has already sent its first load
        // before the wait begins.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Either outcome counts as loaded; waiting only for rows would never end on a report with
        // no data.
        TestSupport.waitFor(() -> activity.findViewById(R.id.lLNoData).getVisibility() == View.VISIBLE || rows(activity, list) > 0);
        return activity;
    }

    /** The last activity started, skipping the ones started before it (e.g. the home by the sign-in). */
    static Intent started(AppCompatActivity from, String className) {
        // Each call takes the next intent off the screen's start queue. If none matches, the queue
        // runs dry, the call returns null and the loop ends in a NullPointerException instead of
        // spinning.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Implicit intents without a component are skipped, together with starts of any other
        // class.
        while (intent.getComponent() == null || !className.equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    static int rows(AppCompatActivity activity, int list) {
        // Counts adapter items, not laid-out children, so it works before any layout pass.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    static void pick(AppCompatActivity screen, int field, int year, int month, int day) {
        // The click shows a DialogFragment; idling the main looper commits that transaction so
        // getDialog() below has a dialog to return.
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the same tag the screen uses when it shows it.
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) root.findViewWithTag("year")).setValue(year);
        ((NumberPicker) root.findViewWithTag("month")).setValue(month);
        // setValue does not call the month's listener, so widen the day range that today's month set
        ((NumberPicker) root.findViewWithTag("day")).setMaxValue(32);
        ((NumberPicker) root.findViewWithTag("day")).setValue(day);
        // button1 is the positive button; idling afterwards lets the screen's date callback write
        // the picked date into its field.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the range and searches; waits for the expected number of rows (0: the no-data view). */
    static void search(AppCompatActivity screen, int list, String from, String to, int expected) {
        // Dates are "year-month-day": "2083-04-01" splits into 2083, 4 and 1, because parseInt
        // drops the leading zeros.
        String[] f = from.split("-");
        String[] t = to.split("-");
        pick(screen, R.id.lLDateFrom, Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        pick(screen, R.id.lLDateTo, Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
        // Only the from-field is compared with the given text, which checks that the picker wrote
        // back the same format.
        assertEquals(from, text(screen.findViewById(android.R.id.content), R.id.tVDateFrom));
        screen.findViewById(R.id.buttonSearch).performClick();
        if (expected > 0) {
            TestSupport.waitFor(() -> rows(screen, list) == expected);
        } else {
            TestSupport.waitFor(() -> screen.findViewById(R.id.lLNoData).getVisibility() == View.VISIBLE);
        }
    }

    static View row(AppCompatActivity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // A fixed 2400x1600 size makes the list bind its rows; without a layout pass
        // findViewHolderForAdapterPosition returns null, and it still does for positions beyond
        // what fits.
        recycler.measure(MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 2400, 1600);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String pdfText(String name) throws Exception {
        // The export writes into the app's external files directory, so the file is opened from
        // there by its name.
        PdfReader reader = new PdfReader(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name).getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs up to the page count inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** Taps the row's PDF icon with storage granted; returns the viewer intent started when the file is written. */
    static Intent exportPdf(AppCompatActivity screen, View row) {
        // Granting both storage permissions first lets the screen's permission check pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        row.findViewById(R.id.iVPdf).performClick();
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] viewer = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll takes one started intent off the queue, and intents other than ACTION_VIEW
            // are dropped for good.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                viewer[0] = next;
            }
            return viewer[0] != null;
        });
        assertEquals("application/pdf", viewer[0].getType());
        return viewer[0];
    }
}
