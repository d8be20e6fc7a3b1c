/*
 * Tests the cash book screen in four steps: open it, choose an account in its searchable picker,
 * search between two dates, then read the rows and the PDF. Two further tests check the refusals
 * for a reversed date range and for a search with no account chosen. open waits out the loading
 * dialog the screen shows at start. pickCash must run before a search, because the search needs a
 * chosen account. Expected values are fixed figures from the seeded books, not sums recomputed
 * from the store.
 */
package com.fenlevo.ecalculo.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.CashBookReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Cash book: an account from the searchable picker, its lines between two dates with balances; PDF. */
@RunWith(RobolectricTestRunner.class)
public class CashBookTest {

    private static CashBookReportActivity open() {
        TestSupport.signIn();
        CashBookReportActivity screen = Robolectric.buildActivity(CashBookReportActivity.class).setup().get();
        // The loading dialog is captured right after setup; waiting for it to close means the
        // startup fetch has finished before the test continues.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        return screen;
    }

    /** Picks "Cash in Hand" in the searchable account picker. */
    private static void pickCash(CashBookReportActivity screen) {
        screen.findViewById(R.id.viewSelectItem).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.eTSearchAccountGroup)).setText("cash");
        RecyclerView accounts = picker.findViewById(R.id.rVAccountGroup);
        // Typing "cash" filters the picker, and exactly one row must remain, so the filter alone
        // identifies the account.
        TestSupport.waitFor(() -> accounts.getAdapter().getItemCount() == 1);
        View cash = ReportScreens.rows(accounts).get(0);
        assertEquals("Cash in Hand", ReportScreens.text(cash, R.id.tVAccountName));
        // Tapping the row carries the choice into the screen's own account label, which the next
        // assertion reads.
        cash.performClick();
        assertEquals("Cash in Hand", ((TextView) screen.findViewById(R.id.tVAccountName)).getText().toString());
    }

    @Test
    public void listsThePickedAccountsLinesWithRunningBalancesAndExportsThePdf() throws Exception {
        CashBookReportActivity screen = open();
        pickCash(screen);

        ReportScreens.pickDate(screen, R.id.lLDateFrom, 2083, 5, 1);
        ReportScreens.pickDate(screen, R.id.lLDateTo, 2083, 7, 5);
        screen.findViewById(R.id.buttonSearch).performClick();
        RecyclerView list = screen.findViewById(R.id.rVCashBook);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Opening 50000 Dr; the receipt, rent, electricity and the withdrawal; the POS sales come later.
        List<View> rows = ReportScreens.rows(list);
        // The running balance starts from the opening debit: 50000 plus the 20000 receipt gives
        // 70000.00 Dr, then a 15000 credit gives 55000.00 Dr.
        assertEquals(4, rows.size());
        assertEquals("2083-05-01", ReportScreens.text(rows.get(0), R.id.tVDate));
        assertEquals("RECEIPT 1", ReportScreens.text(rows.get(0), R.id.tVVoucherNumber));
        assertEquals("Ramesh Shrestha", ReportScreens.text(rows.get(0), R.id.tVAccount));
        assertEquals("20000.00", ReportScreens.text(rows.get(0), R.id.tVDebitBalance));
        assertEquals("70000.00 Dr", ReportScreens.text(rows.get(0), R.id.tVDrCr));
        assertEquals("15000.00", ReportScreens.text(rows.get(1), R.id.tVCreditBalance));
        assertEquals("55000.00 Dr", ReportScreens.text(rows.get(1), R.id.tVDrCr));
        // The fourth and last row, a contra voucher, leaves 62500.00 Dr, the closing figure the
        // PDF must also show.
        assertEquals("CONTRA 1", ReportScreens.text(rows.get(3), R.id.tVVoucherNumber));
        assertEquals("62500.00 Dr", ReportScreens.text(rows.get(3), R.id.tVDrCr));

        // The PDF heading joins the account name and the two dates with a slash.
        String pdf = ReportScreens.exportPdf(screen, R.id.lLViewPdf, "Cash Book Ledger.pdf");
        assertTrue(pdf, pdf.contains("Cash Book of Cash in Hand 2083-05-01/2083-07-05") && pdf.contains("62500.00") && pdf.contains("Nabil Bank"));
    }

    @Test
    public void pdfAfterTheDateOrderMessageAnswersAsSearch() {
        CashBookReportActivity screen = open();
        pickCash(screen);
        // From is set later than To, so the search is refused with the date-order message.
        ReportScreens.pickDate(screen, R.id.lLDateFrom, 2083, 7, 5);
        ReportScreens.pickDate(screen, R.id.lLDateTo, 2083, 5, 1);
        screen.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please select a date earlier than the one selected in 'From' section!", TestSupport.dialogMessage());

        // With the same reversed range, the PDF button gives its own message, which names the To
        // date.
        screen.findViewById(R.id.lLViewPdf).performClick();
        assertEquals("Please select a date in 'To' section!", TestSupport.dialogMessage());
    }

    @Test
    public void searchWithoutAnAccountIsRefused() {
        CashBookReportActivity screen = open();
        // No account has been picked, so the search is refused and the list stays empty.
        screen.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please Select an account to view Ledger", TestSupport.dialogMessage());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rVCashBook)).getAdapter().getItemCount());
    }
}
