/*
 * Runs the profit-and-loss screen twice, once for each report kind, both as of the same date. open
 * passes the report name in two extras, picks the date, searches and waits for rows. subHeads
 * clicks a head open and reads its nested list. Expected head amounts are rebuilt from ledger
 * balances of specific account ids. The trading run checks that each side narrows to a single
 * sub-head.
 */
package com.fenlevo.ecalculo.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.ProfitAndLossActivity;
import com.fenlevo.ecalculo.stubserver.Ledger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Profit and loss and trading: income and expense heads with their balances; each PDF. */
@RunWith(RobolectricTestRunner.class)
public class ProfitAndLossTest {

    private static ProfitAndLossActivity open(String report) {
        // The same string goes in both extras; the screen picks profit and loss or trading by it
        // and shows it as the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfitAndLossActivity.class)
                .putExtra("Profit And Loss", report).putExtra("journalNDebitCreditNote", report);
        ProfitAndLossActivity screen = Robolectric.buildActivity(ProfitAndLossActivity.class, intent).setup().get();
        ReportScreens.pickDate(screen, R.id.lLAsOfDate, 2083, 8, 29);
        screen.findViewById(R.id.buttonSearch).performClick();
        RecyclerView list = screen.findViewById(R.id.rVProfitandLoss);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return screen;
    }

    private static List<View> subHeads(View head) {
        // The click expands the head so its nested list has rows to lay out. Calling this twice on
        // one head would collapse it again.
        head.performClick();
        return ReportScreens.rows(head.findViewById(R.id.rvBalanceSheet));
    }

    @Test
    public void profitAndLossAndTradingShowTheirHeadsAndPdfs() throws Exception {
        TestSupport.signIn();
        ProfitAndLossActivity screen = open("Profit And Loss");
        assertEquals("Profit And Loss", ((TextView) screen.findViewById(R.id.tVTitle)).getText().toString());
        // Ledger reads the same store the screen's server answers from.
        Ledger ledger = new Ledger(TestSupport.server().store);
        List<View> heads = ReportScreens.rows(screen.findViewById(R.id.rVProfitandLoss));
        assertEquals(2, heads.size());
        // Income sits on the credit side, so the expected figure below negates the ledger balances
        // of accounts 2 and 11.
        assertEquals("Income", ReportScreens.text(heads.get(0), R.id.tvName));
        // Income on the credit side: sales and discount received.
        assertEquals(-ledger.balance(2, "2083-08-29") - ledger.balance(11, "2083-08-29"), ReportScreens.amount(heads.get(0), R.id.tvDrAmount), 0.001);
        assertEquals("Expenses", ReportScreens.text(heads.get(1), R.id.tvName));
        // Expenses are debit balances, so account 3's balance is added as it is, plus fixed
        // amounts of 15000 and 2500.
        assertEquals(ledger.balance(3, "2083-08-29") + 15000 + 2500, ReportScreens.amount(heads.get(1), R.id.tvDrAmount), 0.001);
        // Opening the Expenses head shows exactly two sub-heads.
        assertEquals(2, subHeads(heads.get(1)).size());

        String pdf = ReportScreens.exportPdf(screen, R.id.lLViewPdf, "Profit Loss Report.pdf");
        assertTrue(pdf, pdf.contains("Sales Accounts") && pdf.contains("Indirect Expenses"));

        // Any other value of the extra is the trading report: the sales and purchase accounts only.
        screen = open("Trading");
        // A new activity was built for the trading report, so its rows are read from the new
        // screen.
        heads = ReportScreens.rows(screen.findViewById(R.id.rVProfitandLoss));
        assertEquals("Income", ReportScreens.text(heads.get(0), R.id.tvName));
        List<View> income = subHeads(heads.get(0));
        assertEquals(1, income.size());
        assertEquals("Sales Accounts", ReportScreens.text(income.get(0), R.id.tvName));
        // Rows are fetched afresh after expanding Income, since that click may rebind the outer
        // list.
        List<View> expenses = subHeads(ReportScreens.rows(screen.findViewById(R.id.rVProfitandLoss)).get(1));
        assertEquals(1, expenses.size());
        assertEquals("Purchase Accounts", ReportScreens.text(expenses.get(0), R.id.tvName));

        // The trading PDF has its own file name, with two spaces, and exportPdf must match it
        // exactly.
        pdf = ReportScreens.exportPdf(screen, R.id.lLViewPdf, "Trading  Report.pdf");
        assertTrue(pdf, pdf.contains("Trading") && pdf.contains("Income") && pdf.contains("Expenses"));
    }
}
