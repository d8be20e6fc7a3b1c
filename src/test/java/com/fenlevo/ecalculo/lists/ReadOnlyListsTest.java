/*
 * Checks the read-only report screens against rows worked out by hand from the stub server's
 * seeded store. rows() opens a screen with an optional analysisReport extra, waits until every row
 * of its rVList is attached, and collects the text of each row's direct TextView children in
 * layout order. Each test then compares whole rows as lists of strings, so a change to column
 * order, formatting or decimals in a screen changes its expected lists. Some screens format
 * amounts with two decimals and others show plain doubles such as "0.0".
 */
package com.fenlevo.ecalculo.lists;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.BankBalanceActivity;
import com.fenlevo.ecalculo.activities.reports.FiscalYearActivity;
import com.fenlevo.ecalculo.activities.reports.ItemClosingBalanceActivity;
import com.fenlevo.ecalculo.activities.reports.ItemClosingBalanceStoreWiseActivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseProductActivity;
import com.fenlevo.ecalculo.activities.reports.SupplierTransactionSummaryActivity;
import com.fenlevo.ecalculo.activities.reports.TaxRegisterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The read-only lists: each screen fetches its rows, computed from the seeded store, and shows them. */
@RunWith(RobolectricTestRunner.class)
public class ReadOnlyListsTest {

    @BeforeClass
    public static void server() {
        // Starts the stub server once for the whole class, before any screen is opened.
        TestSupport.server();
    }

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /** Opens the screen and gives the texts of each row once the list is in. */
    private static List<List<String>> rows(Class<? extends AppCompatActivity> type, String analysisReport) {
        // analysisReport is null for most screens; PurchaseProductActivity uses it to choose
        // between the sales and the purchase view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("analysisReport", analysisReport);
        RecyclerView list = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.rVList);
        // The wait ends only when every adapter item has an attached child, so a list with more
        // rows than fit on screen would not satisfy it.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Only direct TextView children become cells; text inside nested layouts is skipped.
            for (int j = 0; j < row.getChildCount(); j++) {
                View cell = row.getChildAt(j);
                if (cell instanceof TextView) {
                    cells.add(((TextView) cell).getText().toString());
                }
            }
            rows.add(cells);
        }
        return rows;
    }

    @Test
    public void storeWiseClosingStockOfTheSessionsStore() {
        List<List<String>> rows = rows(ItemClosingBalanceStoreWiseActivity.class, null);
        // 10 opening + 5 bought - 3 sold - 1 at the POS
        assertEquals(Arrays.asList("1", "Samsung A15", "ITM-001", "Pcs", "11.00"), rows.get(0));
        // 50 + 20 - 2 sold - 2 returned to the supplier - 3 at the POS
        assertEquals(Arrays.asList("2", "USB Charger", "ITM-002", "Pcs", "63.00"), rows.get(1));
        // The session's store lists four items.
        assertEquals(4, rows.size());
    }

    @Test
    public void itemClosingBalanceValuesTheStockAtThePurchaseRate() {
        List<List<String>> rows = rows(ItemClosingBalanceActivity.class, null);
        // The value is quantity times rate: 11 × 20000 = 220000.
        assertEquals(Arrays.asList("1", "Samsung A15", "Pcs", "11.00", "20000.00", "220000.00"), rows.get(0));
        // 30 + 20 - 2 sold + 1 returned by the customer - 2 at the POS
        assertEquals(Arrays.asList("4", "Earphones", "Box", "47.00", "300.00", "14100.00"), rows.get(3));
    }

    @Test
    public void bankBalanceSumsOpeningAndPostings() {
        List<List<String>> rows = rows(BankBalanceActivity.class, null);
        // 150,000 opening less 50,000 paid and 10,000 withdrawn
        assertEquals(Arrays.asList("1", "Nabil Bank", "0010017500123", "Dr", "Saving", "Kamaladi",
                "90000.0", "150000.0", "60000.0"), rows.get(0));
        // A bank with no postings shows its opening 25000 twice and a difference of 0.0.
        assertEquals(Arrays.asList("2", "Everest Bank", "0200100045678", "Dr", "Fixed", "Lazimpat",
                "25000.0", "25000.0", "0.0"), rows.get(1));
    }

    @Test
    public void fiscalYearsAreListed() {
        List<List<String>> rows = rows(FiscalYearActivity.class, null);
        assertEquals(Arrays.asList("1", "2083/84", "2026-07-17", "2083-04-01", "2027-07-16", "2084-03-31",
                "2026-07-17", "2083-04-01", "true"), rows.get(0));
    }

    @Test
    public void supplierSummaryNetsPurchaseReturns() {
        List<List<String>> rows = rows(SupplierTransactionSummaryActivity.class, null);
        // Gorkha: bill of 120,345 (106,500 taxable, 13,845 VAT) less a return of 1,017; 50,000 paid
        assertEquals(Arrays.asList("1", "Gorkha Suppliers", "10000.0", "119328.0", "105600.0", "13728.0", "79328.0"), rows.get(0));
        // With no opening and no payment, the last column equals the bill total of 17828.
        assertEquals(Arrays.asList("2", "Annapurna Distributors", "0.0", "17828.0", "5600.0", "728.0", "17828.0"), rows.get(1));
    }

    @Test
    public void productWiseShowsSalesOrPurchasesWithReturns() {
        List<List<String>> sales = rows(PurchaseProductActivity.class, "Sales Product Wise");
        // Three sold at 24000 give 72000; with no returns the net columns repeat the gross ones.
        assertEquals(Arrays.asList("1", "Electronics", "Samsung A15", "ITM-001", "Pcs", "3.00", "72000.00",
                "0.00", "0.00", "3.00", "72000.00"), sales.get(0));
        // Two sold for 900 less one returned for 450 leaves a net of 1 and 450.
        assertEquals(Arrays.asList("4", "Electronics", "Earphones", "ITM-004", "Box", "2.00", "900.00",
                "1.00", "450.00", "1.00", "450.00"), sales.get(3));
        List<List<String>> purchases = rows(PurchaseProductActivity.class, "Purchase Product Wise");
        // Twenty bought for 9000 less two returned for 900 leaves 18 and 8100, all at 450 each.
        assertEquals(Arrays.asList("2", "Electronics", "USB Charger", "ITM-002", "Pcs", "20.00", "9000.00",
                "2.00", "900.00", "18.00", "8100.00"), purchases.get(1));
    }

    @Test
    public void taxRegisterHasARowPerSalesInvoice() {
        List<List<String>> rows = rows(TaxRegisterActivity.class, null);
        // VAT is 13% of the taxable amount: 3328 on 25600, giving a total of 28928.
        assertEquals(Arrays.asList("1", "2083-04-20", "2026-08-05", "1", "Ramesh Shrestha", "Baneshwor, Kathmandu",
                "25600.0", "0.0", "25600.0", "3328.0", "28928.0"), rows.get(0));
        // rice is not taxable
        assertEquals(Arrays.asList("2", "2083-06-10", "2026-09-26", "2", "Ramesh Shrestha", "Baneshwor, Kathmandu",
                "2400.0", "1500.0", "900.0", "117.0", "2517.0"), rows.get(1));
        // One row for each of the three sales invoices.
        assertEquals(3, rows.size());
    }
}
