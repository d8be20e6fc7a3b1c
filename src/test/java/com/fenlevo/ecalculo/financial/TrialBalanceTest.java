/*
 * Checks the trial balance screen as of one date. The five heads must appear in a fixed order, and
 * the debit and credit columns must total the same. The row must fit a 360dp width with each
 * amount column under its heading. The exported PDF must carry a matching totals line. Totals are
 * summed from the shown rows, then compared with the two figures parsed from the PDF text.
 */
package com.fenlevo.ecalculo.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.TrialBalanceClosingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Trial balance: every head with its debit or credit; the seeded books balance; PDF. */
@RunWith(RobolectricTestRunner.class)
public class TrialBalanceTest {

    @Test
    public void debitsEqualCreditsAndThePdfIsWritten() throws Exception {
        TestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialBalanceClosingActivity.class)
                .putExtra("journalNDebitCreditNote", "Trial Balance");
        TrialBalanceClosingActivity screen = Robolectric.buildActivity(TrialBalanceClosingActivity.class, intent).setup().get();
        ReportScreens.pickDate(screen, R.id.lLAsOfDate, 2083, 8, 29);
        screen.findViewById(R.id.buttonSearch).performClick();
        RecyclerView list = screen.findViewById(R.id.rVTrialBalanceClosing);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        double debit = 0;
        double credit = 0;
        StringBuilder names = new StringBuilder();
        for (View head : ReportScreens.rows(list)) {
            // Each name is followed by a space, hence the trailing space in the expected string.
            names.append(ReportScreens.text(head, R.id.tvName)).append(' ');
            debit += ReportScreens.amount(head, R.id.tvDrAmount);
            credit += ReportScreens.amount(head, R.id.tvCrAmount);
        }
        assertEquals("Assets Liabilities Income Expenses Capital ", names.toString());
        // A positive debit total rules out two zero sums passing the equality below.
        assertTrue(debit > 0);
        assertEquals(debit, credit, 0.001);

        // on a 360dp screen the row keeps its Credit column in view, the name is no narrower than an
        // amount, and each heading stands over its column
        View head = ReportScreens.rows(list).get(0);
        // 360dp is converted to pixels by the display density; for example, density 2 gives 720
        // pixels.
        int width = (int) (360 * screen.getResources().getDisplayMetrics().density);
        // The row and the screen's content are laid out at the same width, so the row's column
        // edges and the headings' edges can be compared directly.
        for (View view : new View[]{head, screen.findViewById(android.R.id.content)}) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, width, view.getMeasuredHeight());
        }
        assertTrue(head.findViewById(R.id.tvCrAmount).getRight() <= width);
        assertTrue(head.findViewById(R.id.tvName).getWidth() >= head.findViewById(R.id.tvDrAmount).getWidth());
        int[] columns = {R.id.tvDrAmount, R.id.tvCrAmount};
        String[] headings = {"Debit Balance", "Credit Balance"};
        for (int i = 0; i < 2; i++) {
            ArrayList<View> heading = new ArrayList<>();
            // The heading view is found by its text, and the first match is used.
            screen.findViewById(android.R.id.content).findViewsWithText(heading, headings[i], View.FIND_VIEWS_WITH_TEXT);
            // The heading text doubles as the failure message, showing which column is out of
            // line.
            assertEquals(headings[i], head.findViewById(columns[i]).getLeft(), heading.get(0).getLeft());
            assertEquals(headings[i], head.findViewById(columns[i]).getRight(), heading.get(0).getRight());
        }

        String pdf = ReportScreens.exportPdf(screen, R.id.lLViewPdf, "Trial Balance  Report.pdf");
        assertTrue(pdf, pdf.contains("Trial Balance") && pdf.contains("Debit Balance") && pdf.contains("Expenses"));
        // the totals row: credit total equals debit total
        Matcher total = Pattern.compile("Total (\\S+) (\\S+)").matcher(pdf);
        // The pattern takes the two non-blank tokens after the first "Total ". For example, "Total
        // 125000.00 125000.00" gives 125000.00 for both groups.
        assertTrue(pdf, total.find());
        // The row sum is formatted with two decimals in the US locale, so it uses a decimal point
        // like the PDF; for example, 125000.0 becomes 125000.00.
        assertEquals(String.format(Locale.US, "%.2f", debit), total.group(1));
        assertEquals(total.group(1), total.group(2));
    }
}
