/*
 * Drives the inventory in/out report screen end to end under Robolectric. TestSupport starts the
 * test server once for the class and signs in before each test, and storage permissions are
 * granted ahead of the PDF step. One test picks a BS range with Screens.search and compares the
 * list rows and the PDF's first page. The other picks From after To and checks that the refusal
 * blanks To, so View PDF starts nothing.
 */
package com.fenlevo.ecalculo.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.InventoryInOutActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Inventory in/out between two dates, on screen and as PDF. */
@RunWith(RobolectricTestRunner.class)
public class InventoryInOutTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void signIn() {
        TestSupport.signIn();
        // Granted on the application's shadow, so the app's permission checks report granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void inventoryInOutShowsEachItemsOpeningInOutAndClosing() throws Exception {
        // Dates are given as BS year, month 1-12 and day, and Screens.pickDate sets them on the
        // picker's NumberPickers.
        InventoryInOutActivity screen = Screens.search(InventoryInOutActivity.class, new int[]{2083, 4, 1}, new int[]{2083, 8, 29});

        List<List<String>> rows = Screens.rows(screen, R.id.rVItemDB);
        // Row cells are serial, name, code, unit, opening, in, out and closing. Closing is opening
        // plus in minus out, e.g. 10 + 5 - 4 = 11 and 200 + 100 - 10 = 290.
        assertEquals(4, rows.size());
        // Samsung A15: 10 opening, 5 bought, 1 + 2 sold on bills and 1 at the counter
        assertEquals(Arrays.asList("1", "Samsung A15", "ITM-001", "Pcs", "10.0", "5.0", "4.0", "11.0"), rows.get(0));
        // Basmati Rice: 200 opening, 100 bought, 10 sold
        assertEquals(Arrays.asList("3", "Basmati Rice", "ITM-003", "Kg", "200.0", "100.0", "10.0", "290.0"), rows.get(2));

        // The name must match the file the screen writes into its external files directory, since
        // Screens.pdf opens it from there.
        String text = Screens.pdf(screen, "InventoryInOut Ledger.pdf");
        // The page text is passed as the failure message, so a mismatch shows what the PDF held.
        assertTrue(text, text.contains("Inventory In Out Report 2083-04-01/2083-08-29"));
        // the PDF's closing column is the closing value: USB Charger 63 at 500
        assertTrue(text, text.contains("31500.00"));
    }

    @Test
    public void aFromDateAfterTheToDateIsRefusedAndPdfThenAnswersAsSearch() {
        InventoryInOutActivity screen = Screens.search(InventoryInOutActivity.class, new int[]{2083, 5, 1}, new int[]{2083, 4, 1});

        // The refusal comes as a dialog, and only its message is read; the dialog is not
        // dismissed.
        assertEquals("Please select a date earlier than the one selected in 'From' section!", TestSupport.dialogMessage());
        assertEquals(screen.getString(R.string.dateHint), ((TextView) screen.findViewById(R.id.tVDateTo)).getText().toString());

        // To shows "Select Date": PDF, like Search, sends nothing
        screen.findViewById(R.id.lLViewPdf).performClick();
        TestSupport.settle();
        // No queued intent means View PDF started no viewer.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
