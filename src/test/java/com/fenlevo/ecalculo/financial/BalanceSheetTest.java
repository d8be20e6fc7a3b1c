/*
 * Tests the balance sheet screen end to end under Robolectric. It signs in, picks an as-of date,
 * searches, and checks the shown head rows against figures rebuilt from the stub server's store.
 * assetsUpTo reads the same stored accounts the screen's server answers from, so the expected
 * Assets figure follows the seed rather than a fixed number. The test then toggles the first head
 * to check that its nested list opens and closes and that its sub-heads add up to it. Finally it
 * exports the PDF and searches the extracted text.
 */
package com.fenlevo.ecalculo.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.BalanceSheetActivity;
import com.fenlevo.ecalculo.stubserver.Json;
import com.fenlevo.ecalculo.stubserver.Ledger;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Balance sheet as of a date: heads summed from the stored lines, expand and collapse, PDF. */
@RunWith(RobolectricTestRunner.class)
public class BalanceSheetTest {

    /** Assets as of the date, summed account by account from the server's ledger. */
    private static double assetsUpTo(String date) {
        Store store = TestSupport.server().store;
        Ledger ledger = new Ledger(store);
        double sum = 0;
        // Only accounts under head id 1 are counted. Each one adds its ledger balance as of the
        // given date, so two different dates can give different totals.
        for (JsonObject account : store.where("accounts", a -> Json.integer(a, "accountHeadId") == 1)) {
            sum += ledger.balance(Json.integer(account, "id"), date);
        }
        return Json.money(sum);
    }

    @Test
    public void showsTheTreeAsOfTheDateExpandsAHeadAndExportsThePdf() throws Exception {
        // Sign-in comes before the activity is built, so the screen's search runs against the
        // signed-in stub server.
        TestSupport.signIn();
        // The journalNDebitCreditNote extra names the report. The other report tests pass their
        // own title in the same extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceSheetActivity.class)
                .putExtra("journalNDebitCreditNote", "Balance Sheet");
        BalanceSheetActivity screen = Robolectric.buildActivity(BalanceSheetActivity.class, intent).setup().get();
        ReportScreens.pickDate(screen, R.id.lLAsOfDate, 2083, 5, 15);
        screen.findViewById(R.id.buttonSearch).performClick();
        RecyclerView list = screen.findViewById(R.id.rvBalanceSheet);
        // The search answers asynchronously, so the rows are read only after the adapter holds at
        // least one item.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        List<View> heads = ReportScreens.rows(list);
        assertEquals("Assets", ReportScreens.text(heads.get(0), R.id.tvName));
        assertEquals("Liabilities", ReportScreens.text(heads.get(1), R.id.tvName));
        // The first head's debit amount must equal the recomputed Assets total, within 0.001.
        assertEquals(assetsUpTo("2083-05-15"), ReportScreens.amount(heads.get(0), R.id.tvDrAmount), 0.001);
        // Lines after the date are left out: the books as of today differ.
        assertTrue(assetsUpTo("2083-05-15") != assetsUpTo("2083-08-29"));
        // the two sides agree: the period's profit or loss stands under Capital
        assertEquals("Capital", ReportScreens.text(heads.get(2), R.id.tvName));
        // The sheet must balance: Assets equals Liabilities plus Capital. For example, assets of
        // 100 and liabilities of 30 require Capital to show 70.
        assertEquals(ReportScreens.amount(heads.get(0), R.id.tvDrAmount),
                ReportScreens.amount(heads.get(1), R.id.tvDrAmount) + ReportScreens.amount(heads.get(2), R.id.tvDrAmount), 0.001);

        // Each head row holds its own nested list under the same id as the outer list, and it
        // starts hidden.
        RecyclerView children = heads.get(0).findViewById(R.id.rvBalanceSheet);
        assertEquals(View.GONE, children.getVisibility());
        heads.get(0).performClick();
        // Rows are fetched again after the click because the adapter may rebind the row views.
        heads = ReportScreens.rows(list);
        children = heads.get(0).findViewById(R.id.rvBalanceSheet);
        assertEquals(View.VISIBLE, children.getVisibility());
        // The expanded sub-head amounts must add back up to the head's own amount.
        double subHeads = 0;
        for (View subHead : ReportScreens.rows(children)) {
            subHeads += ReportScreens.amount(subHead, R.id.tvDrAmount);
        }
        assertEquals(ReportScreens.amount(heads.get(0), R.id.tvDrAmount), subHeads, 0.001);
        // A second click on the same head collapses it again.
        heads.get(0).performClick();
        heads = ReportScreens.rows(list);
        assertEquals(View.GONE, heads.get(0).findViewById(R.id.rvBalanceSheet).getVisibility());

        // The PDF must carry the title, the same as-of date the screen used, and a sub-head name.
        String pdf = ReportScreens.exportPdf(screen, R.id.lLViewPdf, "BalanceSheet Report.pdf");
        assertTrue(pdf, pdf.contains("Balance Sheet") && pdf.contains("2083-05-15") && pdf.contains("Bank Accounts"));
    }
}
