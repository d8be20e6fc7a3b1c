/*
 * Tests the POS daily sales summary and the POS report screens, signed in as the staff user whose
 * seeded sales they list. Each test opens a screen with an intent whose extras choose its mode,
 * sets dates with PosViews.pickDate, taps Search and waits for the progress dialog to go down
 * before it reads rows. Changes made on the screen, such as settling a sale or choosing a new
 * payment status, are checked in the stub store. PDF exports are read back as text. Sales that a
 * test adds are added only when missing, so running a test again over the same store adds no
 * second copy.
 */
package com.fenlevo.ecalculo.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.POSDailySalesReport;
import com.fenlevo.ecalculo.activities.creation.POSReportActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** POS daily sales summary, the POS report with its unsettled mode and settling, and the report rows' actions. */
@RunWith(RobolectricTestRunner.class)
public class PosReportsTest {

    /**
     * The stub server's store, used to seed extra sales and to check what the screens changed.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() throws Exception {
        // Clears FileProvider's cached roots before each test, because every test gets its own
        // files folder and the PDF tests open Report.pdf from it.
        PosViews.forgetFileProviderRoots();
        // the seeded POS sales are the staff user's
        TestSupport.signIn("sunita", "sunita@123");
        // Grants both external-storage permissions before any screen opens, so the screens find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static POSReportActivity report(String posType) {
        // The same mode string goes under both extras. "Pos Report" gives the date-range report
        // and "Unsettled Pos Report" the unsettled mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POSReportActivity.class)
                .putExtra("postype", posType).putExtra("journalNDebitCreditNote", posType);
        return Robolectric.buildActivity(POSReportActivity.class, intent).setup().get();
    }

    private static RecyclerView search(POSReportActivity screen) {
        // Search shows a progress dialog, so calling awaitAnswer right after the tap waits for the
        // answer before the list is read.
        screen.findViewById(R.id.buttonSearch).performClick();
        PosViews.awaitAnswer();
        return screen.findViewById(R.id.rVPOSEntry);
    }

    @Test
    public void dailySummarySumsTheDaysSalesPerItemAndExportsThem() throws Exception {
        // Bill 9 adds 3 USB Chargers on 2083-08-29 and is added only when no sale has id 9, so the
        // day's sum below stays 2 + 3 = 5.
        if (store.where("posSales", s -> s.get("id").getAsInt() == 9).isEmpty()) {
            store.list("posSales").add(JsonParser.parseString("{\"id\": 9, \"billNo\": 9, \"dateNepali\": \"2083-08-29\", \"date\": \"2026-12-14\","
                    + " \"customerName\": \"Walk-in Customer\", \"contactNumber\": \"\", \"paymentMethod\": \"CASH\", \"paymentStatus\": \"PAID\","
                    + " \"settled\": true, \"warehouseId\": 1, \"userId\": 2, \"discount\": 0, \"lines\": [{\"id\": 9, \"itemId\": 2, \"quantity\": 3, \"rate\": 800}]}"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POSDailySalesReport.class)
                .putExtra("journalNDebitCreditNote", "POS Daily Sales Summary");
        POSDailySalesReport screen = Robolectric.buildActivity(POSDailySalesReport.class, intent).setup().get();
        PosViews.pickDate(screen, R.id.lLDateTo, 2083, 8, 29);
        assertEquals("2083-08-29", PosViews.text(screen.getWindow().getDecorView(), R.id.tVDateTo));
        screen.findViewById(R.id.buttonSearch).performClick();
        PosViews.awaitAnswer();

        RecyclerView list = screen.findViewById(R.id.rVPOSEntry);
        // The day had two items sold, so there are two rows, each with its quantity summed across
        // bills.
        assertEquals(2, list.getAdapter().getItemCount());
        // USB Charger: 2 in bill 3 and 3 in bill 9 that day; the 1 sold on 2083-08-25 is not counted.
        assertEquals("5.00", PosViews.text(PosViews.row(list, R.id.tVItemName, "USB Charger"), R.id.tVSalesQty));
        assertEquals("1.00", PosViews.text(PosViews.row(list, R.id.tVItemName, "Samsung A15"), R.id.tVSalesQty));

        screen.findViewById(R.id.lLViewPdf).performClick();
        String pdf = PosViews.reportPdf(screen);
        // The extracted PDF text is the assertion message, so a failure shows what the export
        // held.
        assertTrue(pdf, pdf.contains("POS Daily Sales Summary") && pdf.contains("USB Charger") && pdf.contains("6.00"));
    }

    @Test
    public void rangeReportListsTheSalesOfTheRangeAndExportsThem() throws Exception {
        POSReportActivity screen = report("Pos Report");
        // In this mode, opening the screen shows no dialog before a search.
        assertNull(PosViews.dialog());
        PosViews.pickDate(screen, R.id.lLDateFrom, 2083, 8, 25);
        PosViews.pickDate(screen, R.id.lLDateTo, 2083, 8, 28);
        RecyclerView list = search(screen);
        // From 2083-08-25 to 2083-08-28, only bill 1 falls in the range.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(PosViews.row(list, R.id.tVBillNo, "1"));

        // To before From is refused and To goes back to "Select Date"; Search then leaves no box up
        PosViews.pickDate(screen, R.id.lLDateTo, 2083, 8, 20);
        screen.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please select a date earlier than the one selected in 'From' section!", TestSupport.dialogMessage());
        ((AlertDialog) PosViews.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.buttonSearch).performClick();
        assertNull(PosViews.dialog());

        PosViews.pickDate(screen, R.id.lLDateTo, 2083, 8, 29);
        list = search(screen);
        // Moving To out to 2083-08-29 takes in bills 2 and 3 as well, for three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        View bill2 = PosViews.row(list, R.id.tVBillNo, "2");
        assertEquals("Hari Karki", PosViews.text(bill2, R.id.tVCustomer));
        assertEquals("27120.00", PosViews.text(bill2, R.id.tVAmount));

        screen.findViewById(R.id.lLViewPdf).performClick();
        String pdf = PosViews.reportPdf(screen);
        // The export writes the chosen range as From / To.
        assertTrue(pdf, pdf.contains("Hari Karki") && pdf.contains("2083-08-25 / 2083-08-29"));
    }

    @Test
    public void unsettledModeListsTheDaysUnsettledSalesAndSettleSettlesThem() {
        POSReportActivity screen = report("Unsettled Pos Report");
        // Unsettled mode hides the To row, so only the From day is picked.
        assertEquals(View.GONE, screen.findViewById(R.id.lLDateTo).getVisibility());
        PosViews.pickDate(screen, R.id.lLDateFrom, 2083, 8, 29);
        RecyclerView list = search(screen);
        // Bills 2 and 3 are the unsettled sales of that day.
        assertEquals(2, list.getAdapter().getItemCount());

        screen.findViewById(R.id.buttonSettle).performClick();
        PosViews.awaitAnswer();
        // Settle marks every listed sale as settled in the store and reports how many it settled.
        assertEquals("2 POS sales settled.", TestSupport.dialogMessage());
        assertTrue(store.find("posSales", 2).get("settled").getAsBoolean() && store.find("posSales", 3).get("settled").getAsBoolean());
        ((AlertDialog) PosViews.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Searching again finds nothing left unsettled, so the screen shows its no-data view
        // together with a List Not Found message.
        search(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lLNoData).getVisibility());
        assertEquals("List Not Found", TestSupport.dialogMessage());
    }

    @Test
    public void rowShowsTheSaleChangesItsPaymentAndWritesItsReceipt() throws Exception {
        POSReportActivity screen = report("Pos Report");
        PosViews.pickDate(screen, R.id.lLDateFrom, 2083, 8, 29);
        PosViews.pickDate(screen, R.id.lLDateTo, 2083, 8, 29);
        RecyclerView list = search(screen);
        View bill3 = PosViews.row(list, R.id.tVBillNo, "3");
        // Shown rows send nothing as they open: bill 2, paid by Esewa, stays so.
        TestSupport.settle();
        // Bill 2 still has Esewa after the rows were bound and TestSupport.settle ran, so setting
        // a spinner's shown selection while binding writes nothing to the store.
        assertEquals("Esewa", store.find("posSales", 2).get("paymentMethod").getAsString());

        bill3.findViewById(R.id.iVView).performClick();
        Dialog popup = PosViews.dialog();
        // The view action opens a popup for bill 3 alone, with its single item line.
        assertEquals("3", PosViews.text(popup.getWindow().getDecorView(), R.id.tVBillNo));
        assertEquals("1808.0", PosViews.text(popup.getWindow().getDecorView(), R.id.tVTotalAmount));
        RecyclerView items = popup.findViewById(R.id.rVDetails);
        assertEquals(1, items.getAdapter().getItemCount());
        popup.findViewById(R.id.tVCancel).performClick();
        // Cancel closes the popup, so no dialog is left showing.
        assertNull(PosViews.dialog());

        ((Spinner) bill3.findViewById(R.id.spinner_status)).setSelection(1);
        TestSupport.waitFor(() -> store.find("posSales", 3).get("paymentStatus").getAsString().equals("PAID"));
        View bill2 = PosViews.row(list, R.id.tVBillNo, "2");
        ((Spinner) bill2.findViewById(R.id.spinner_payment_method)).setSelection(1);
        TestSupport.waitFor(() -> store.find("posSales", 2).get("paymentMethod").getAsString().equals("CASH"));
        assertEquals("PAID", store.find("posSales", 2).get("paymentStatus").getAsString());
        // Redrawn rows send nothing either, so bill 3 keeps the status chosen above.
        list.getAdapter().notifyDataSetChanged();
        bill3 = PosViews.row(list, R.id.tVBillNo, "3");
        TestSupport.settle();
        assertEquals("PAID", store.find("posSales", 3).get("paymentStatus").getAsString());

        // The row's PDF action writes a cash receipt for that bill only, numbered POS-3.
        bill3.findViewById(R.id.iVPdf).performClick();
        String pdf = PosViews.reportPdf(screen);
        assertTrue(pdf, pdf.contains("Cash Receipt") && pdf.contains("POS-3") && pdf.contains("USB Charger"));
    }

    @Test
    public void receiptGivesTheExactAmountInWords() throws Exception {
        // Bill 10 is one item at rate 10.5, so its receipt total is 10 rupees and 50 paisa. It is
        // added only when the store lacks it.
        if (store.find("posSales", 10) == null) {
            store.list("posSales").add(JsonParser.parseString("{\"id\": 10, \"billNo\": 10, \"dateNepali\": \"2083-08-20\", \"date\": \"2026-12-05\","
                    + " \"customerName\": \"Walk-in Customer\", \"contactNumber\": \"\", \"paymentMethod\": \"CASH\", \"paymentStatus\": \"PAID\","
                    + " \"settled\": true, \"warehouseId\": 1, \"userId\": 2, \"discount\": 0, \"lines\": [{\"id\": 10, \"itemId\": 3, \"quantity\": 1, \"rate\": 10.5}]}"));
        }
        POSReportActivity screen = report("Pos Report");
        PosViews.pickDate(screen, R.id.lLDateFrom, 2083, 8, 20);
        PosViews.pickDate(screen, R.id.lLDateTo, 2083, 8, 20);
        PosViews.row(search(screen), R.id.tVBillNo, "10").findViewById(R.id.iVPdf).performClick();
        // Whitespace is collapsed to single spaces because the extracted text breaks lines where
        // the PDF cell wraps.
        String pdf = PosViews.reportPdf(screen).replaceAll("\\s+", " ");
        // the receipt's cell breaks the words: TEN RUPEES AND FIFTY | PAISA
        assertTrue(pdf, pdf.contains("TEN RUPEES AND FIFTY"));
    }
}
