/*
 * Checks the supplier and customer analysis screens under Robolectric against the test server,
 * signing in before each test. One activity class per layout serves both purchase and sales, and
 * open() picks the report through the analysisReport extra. The range report needs both dates and
 * Search, and partyWise appends the screen's heading text as a final one-cell row. The monthly and
 * quarterly reports fill their lists on opening, so their rows are read straight away. A further
 * test checks that a refused range leaves no progress dialog showing.
 */
package com.fenlevo.ecalculo.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.PurchaseSupplierActivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseSupplierMonthlyWiseActivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseSupplierQuarterlyWiseAcitivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Purchase per supplier and sales per customer: for a range, by month and by quarter. */
@RunWith(RobolectricTestRunner.class)
public class PartyAnalysisTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    private static <T extends AppCompatActivity> T open(Class<T> type, String report) {
        // The analysisReport extra is what turns one activity class into either the purchase or
        // the sales report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("analysisReport", report);
        // setup() runs create, start and resume, so a report that loads on opening has already
        // begun loading when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<List<String>> partyWise(String report) {
        PurchaseSupplierActivity screen = open(PurchaseSupplierActivity.class, report);
        Screens.pickDate(screen, R.id.lLDateFrom, 2083, 4, 1);
        Screens.pickDate(screen, R.id.lLDateTo, 2083, 8, 29);
        screen.findViewById(R.id.buttonSearch).performClick();
        List<List<String>> rows = Screens.rows(screen, R.id.rVJournalBook);
        // tVSales sits outside the list, so its text is added after the party rows as a one-cell
        // row; the tests expect Purchase or Sales there.
        rows.add(Arrays.asList(((TextView) screen.findViewById(R.id.tVSales)).getText().toString()));
        return rows;
    }

    @Test
    public void supplierAndCustomerWiseTotalsForTheRange() {
        // Cells are serial, party, contact, address, billed quantity and amount, returned quantity
        // and amount, then net quantity and amount. For the first supplier, 25 - 2 = 23 and 106500
        // - 900 = 105600.
        List<List<String>> purchase = partyWise("Purchase Supplier Wise");
        // Gorkha: bill 1 of 25 pieces for 106,500, 2 chargers returned for 900
        assertEquals(Arrays.asList("1", "Gorkha Suppliers", "9851000003", "Birgunj", "25.00", "106500.00",
                "2.00", "900.00", "23.00", "105600.00"), purchase.get(0));
        assertEquals("Annapurna Distributors", purchase.get(1).get(1));
        assertEquals(Arrays.asList("Purchase"), purchase.get(2));

        // Customers follow the same subtraction: 15 - 1 = 14 and 28000 - 450 = 27550 for the first
        // row.
        List<List<String>> sales = partyWise("Sales Customer Wise");
        assertEquals(Arrays.asList("1", "Ramesh Shrestha", "9841000001", "Baneshwor, Kathmandu", "15.00", "28000.00",
                "1.00", "450.00", "14.00", "27550.00"), sales.get(0));
        assertEquals(Arrays.asList("2", "Sita Traders", "9841000002", "Bhaktapur", "2.00", "48000.00",
                "0.00", "0.00", "2.00", "48000.00"), sales.get(1));
        assertEquals(Arrays.asList("Sales"), sales.get(2));
    }

    @Test
    public void aFromDateAfterTheToDateLeavesNoSpinnerUp() {
        PurchaseSupplierActivity screen = open(PurchaseSupplierActivity.class, "Purchase Supplier Wise");
        Screens.pickDate(screen, R.id.lLDateFrom, 2083, 8, 29);
        Screens.pickDate(screen, R.id.lLDateTo, 2083, 4, 1);
        screen.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please select a date earlier than the one selected in 'From' section!", TestSupport.dialogMessage());
        // Every dialog shown so far is checked. One that is still showing and holds the Please
        // wait... text fails the test; the refusal dialog itself passes because it lacks that
        // text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> wait = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(wait, "Please wait...", View.FIND_VIEWS_WITH_TEXT);
            assertFalse(dialog.isShowing() && !wait.isEmpty());
        }
    }

    @Test
    public void monthlyLoadsOnOpenWithTwelveMonthsFromShrawan() {
        // No dates are picked: the monthly report loads on opening, and Screens.rows waits for it.
        List<List<String>> purchase = Screens.rows(open(PurchaseSupplierMonthlyWiseActivity.class,
                "Purchase Supplier Monthly Wise"), R.id.rVJournalBook);
        // account, contact, address, Shrawan ... Asadh, total: the return falls in Bhadra
        assertEquals(Arrays.asList("Gorkha Suppliers", "9851000003", "Birgunj", "106500.00", "-900.00", "0.00", "0.00",
                "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "105600.00"), purchase.get(0));

        List<List<String>> sales = Screens.rows(open(PurchaseSupplierMonthlyWiseActivity.class,
                "Sales Customer Monthly Wise"), R.id.rVJournalBook);
        // Month columns start at Shrawan, so the fourth column is Kartik, where the second
        // customer's bill falls.
        assertEquals(Arrays.asList("Sita Traders", "9841000002", "Bhaktapur", "0.00", "0.00", "0.00", "48000.00",
                "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "48000.00"), sales.get(1));
    }

    @Test
    public void quarterlyLoadsOnOpenWithFourQuarters() {
        List<List<String>> purchase = Screens.rows(open(PurchaseSupplierQuarterlyWiseAcitivity.class,
                "Purchase Supplier Quarterly Wise"), R.id.rVJournalBook);
        // Cells are party, contact and address, then four quarters from Shrawan, then the total.
        assertEquals(Arrays.asList("Annapurna Distributors", "9851000004", "Pokhara", "17100.00", "0.00", "0.00", "0.00",
                "17100.00"), purchase.get(1));

        List<List<String>> sales = Screens.rows(open(PurchaseSupplierQuarterlyWiseAcitivity.class,
                "Sales Customer Quarterly Wise"), R.id.rVJournalBook);
        // Ramesh's bills and return fall in Shrawan and Ashwin; Sita's bill in Kartik
        assertEquals(Arrays.asList("Ramesh Shrestha", "9841000001", "Baneshwor, Kathmandu", "27550.00", "0.00", "0.00",
                "0.00", "27550.00"), sales.get(0));
        // Kartik opens the second quarter, so this bill lands in the second quarter column.
        assertEquals(Arrays.asList("Sita Traders", "9841000002", "Bhaktapur", "0.00", "48000.00", "0.00", "0.00",
                "48000.00"), sales.get(1));
    }
}
