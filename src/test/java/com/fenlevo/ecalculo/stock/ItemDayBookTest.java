/*
 * Checks the item day book screen under Robolectric against the test server, signing in before
 * each test and granting storage permissions for the PDF. One test searches a one-month BS range
 * and compares the list rows and the PDF's first page. The other gives From after To and checks
 * that View PDF, like Search, then starts no activity.
 */
package com.fenlevo.ecalculo.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.ItemDayBookActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The item day book between two dates, on screen and as PDF. */
@RunWith(RobolectricTestRunner.class)
public class ItemDayBookTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void signIn() {
        TestSupport.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void itemDayBookShowsTheMovementsOfTheRange() throws Exception {
        ItemDayBookActivity screen = Screens.search(ItemDayBookActivity.class, new int[]{2083, 4, 1}, new int[]{2083, 4, 30});

        List<List<String>> rows = Screens.rows(screen, R.id.rVItemDB);
        assertEquals(4, rows.size());
        // Cells are serial, BS date, AD date, entry type, party, item, quantity, unit, rate and
        // amount. Amount is quantity times rate, e.g. 5 × 19500 = 97500 and 2 × 800 = 1600.
        assertEquals(Arrays.asList("1", "2083-04-05", "2026-07-21", "PURCHASE", "Gorkha Suppliers", "Samsung A15",
                "5.0", "Pcs", "19500.0", "97500.0"), rows.get(0));
        assertEquals(Arrays.asList("4", "2083-04-20", "2026-08-05", "SALES", "Ramesh Shrestha", "USB Charger",
                "2.0", "Pcs", "800.0", "1600.0"), rows.get(3));

        String text = Screens.pdf(screen, "Item Day Ledger.pdf");
        // The title carries two spaces between Day and Book, as the extracted text gives it.
        assertTrue(text, text.contains("Item Day  Book 2083-04-01/2083-04-30"));
        // the totals row: prices and amounts summed
        assertTrue(text, text.contains("44750.") && text.contains("132100"));
    }

    @Test
    public void pdfAfterTheDateOrderMessageAnswersAsSearch() {
        ItemDayBookActivity screen = Screens.search(ItemDayBookActivity.class, new int[]{2083, 5, 1}, new int[]{2083, 4, 1});
        // After this refusal the To box shows its hint, and that is what makes the PDF click below
        // send nothing.
        assertEquals("Please select a date earlier than the one selected in 'From' section!", TestSupport.dialogMessage());

        // To shows "Select Date": PDF, like Search, sends nothing
        screen.findViewById(R.id.lLViewPdf).performClick();
        TestSupport.settle();
        // getNextStartedActivity is null when the click queued no intent.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
