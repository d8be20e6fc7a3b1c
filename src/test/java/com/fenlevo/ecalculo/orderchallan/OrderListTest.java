/*
 * Checks the sales and purchase order list screens. The list test first enters an order through
 * the customer's entry screen, then opens both lists and compares numbers, parties, dates and
 * totals. The edit and delete tests work on copies of order 1 and remove what they added at the
 * end. This keeps the seeded orders for the other tests, whose row numbers depend on them. The PDF
 * test only checks that the viewer was started and that the file is not empty.
 */
package com.fenlevo.ecalculo.orderchallan;

import static com.fenlevo.ecalculo.orderchallan.ListScreen.laidOut;
import static com.fenlevo.ecalculo.orderchallan.ListScreen.tap;
import static com.fenlevo.ecalculo.orderchallan.ListScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesOrderActivity;
import com.fenlevo.ecalculo.activities.transactions.view.SalesOrderViewActivity;
import com.fenlevo.ecalculo.stubserver.Json;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** The sales and purchase order lists and their row actions, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    private static ListScreen sales() {
        return ListScreen.search(SalesOrderViewActivity.class, "Sales Order View");
    }

    /**
     * Reads the first stored line of an order, so a test can show an edit reached one order and no
     * other.
     */
    private static JsonObject line(int orderId) {
        return TestSupport.server().store.find("orders", orderId).getAsJsonArray("lines").get(0).getAsJsonObject();
    }

    /** A copy of sales order 1 (two lines) under the given number; the tests that make one remove it again. */
    private static int copyOfOrder1(int orderNo) {
        // A deep copy that changes only the number, so order 1 itself is left alone.
        JsonObject copy = TestSupport.server().store.find("orders", 1).deepCopy();
        copy.addProperty("orderNo", orderNo);
        return TestSupport.server().store.add("orders", copy).get("id").getAsInt();
    }

    /** With the order the customer enters from the home screen, which the entry stores as a sales order. */
    @Test
    public void listsTheStoredOrdersOfTheTypeInTheRange() {
        // The role extra opens the entry screen as the customer's own order, which the test
        // expects to be stored as a sales order.
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), SalesOrderActivity.class).putExtra("role", "from_customer");
        SalesOrderActivity order = Robolectric.buildActivity(SalesOrderActivity.class, entry).setup().get();
        TestSupport.settle();
        order.findViewById(R.id.tVItem).performClick();
        TestSupport.settle();
        // Picks the entry at index 1 of the item picker's laid-out list.
        laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.rVItemList)).get(1).performClick();
        ((EditText) order.findViewById(R.id.eTQTY)).setText("4");
        ((EditText) order.findViewById(R.id.eTRate)).setText("800");
        order.findViewById(R.id.tVAdd).performClick();
        order.findViewById(R.id.tVSaveSalesInvoice).performClick();
        // Waits until the store holds four orders, which shows that the save has reached it.
        TestSupport.waitFor(() -> TestSupport.server().store.all("orders").size() == 4);

        ListScreen sales = sales();
        // The middle party's name is read from account 22; the new order is listed as number 3.
        assertEquals(Arrays.asList("1 Ramesh Shrestha", "2 " + Json.str(TestSupport.server().store.account(22), "name"), "3 Ramesh Shrestha"),
                sales.numbersAndParties());
        assertEquals("3616.00", text(sales.row(3), R.id.tVTotal));
        // Order 1's date and total are shown in the formats the row uses.
        assertEquals("2083-04-15", text(sales.row(1), R.id.tVNepaliDate));
        assertEquals("28928.00", text(sales.row(1), R.id.tVTotal));

        ListScreen purchase = ListScreen.search(SalesOrderViewActivity.class, "Purchase Order View");
        assertEquals(1, purchase.rows().size());
        // The purchase list's column heading reads Supplier.
        assertEquals("Supplier", text(purchase.activity.getWindow().getDecorView(), R.id.tVCustomer));
    }

    @Test
    public void viewShowsTheOrderAndItsLines() {
        ListScreen sales = sales();
        // Opened and closed once, so the second view follows an earlier bind and must show order
        // 1's own data.
        tap(sales.row(1), R.id.iVView).onBackPressed();
        Dialog view = tap(sales.row(1), R.id.iVView);
        assertEquals("1", text(view.getWindow().getDecorView(), R.id.tVOrderNumber));
        assertEquals("PO-101", text(view.getWindow().getDecorView(), R.id.tVReferenceNo));
        // Order 1 has two lines; the second is the USB Charger.
        assertEquals(2, laidOut(view.findViewById(R.id.rVDetails)).size());
        assertEquals("USB Charger", text(laidOut(view.findViewById(R.id.rVDetails)).get(1), R.id.tVItemName));
    }

    /** Edits the first line of a copy of order 1; Add with no item chosen is refused and adds no line. */
    @Test
    public void editChangesTheFirstLineOfTheTappedOrderOnly() {
        int copy = copyOfOrder1(5);
        ListScreen sales = sales();
        Dialog edit = tap(sales.row(5), R.id.iVEdit);
        // Add is tapped before any item is chosen; the line count asserted after the save shows it
        // added nothing.
        edit.findViewById(R.id.tVAdd).performClick();
        ((EditText) edit.findViewById(R.id.eTRate)).setText("100");
        ((EditText) edit.findViewById(R.id.eTQTY)).setText("3");
        // The typed rate and quantity give 100 × 3 = 300 as the total.
        assertEquals("300", text(edit.getWindow().getDecorView(), R.id.eTTotal));
        Dialog line = tap(laidOut(edit.findViewById(R.id.rVCurrentStock)).get(0), R.id.iVEdit);
        ((EditText) line.findViewById(R.id.eTQTY)).setText("25");
        line.findViewById(R.id.tVSave).performClick();
        edit.findViewById(R.id.tVSaveSalesInvoice).performClick();

        TestSupport.waitFor(() -> shadowOf(sales.activity).peekNextStartedActivity() != null);
        // After the save the screen starts another activity with the sales order list as its
        // extra.
        assertEquals("Sales Order View", shadowOf(sales.activity).getNextStartedActivity().getStringExtra("salesInvoice"));
        JsonArray lines = TestSupport.server().store.find("orders", copy).getAsJsonArray("lines");
        // The copy keeps two lines: the first now has quantity 25 of item 1, and the second keeps
        // its quantity of 2.
        assertEquals(2, lines.size());
        assertEquals(25, Json.num(lines.get(0).getAsJsonObject(), "quantity"), 0);
        assertEquals(1, Json.integer(lines.get(0).getAsJsonObject(), "itemId"));
        assertEquals(2, Json.num(lines.get(1).getAsJsonObject(), "quantity"), 0);
        // Order 1's first line still has quantity 1, so only the tapped copy was updated.
        assertEquals(1, Json.num(line(1), "quantity"), 0);
        // Removed so that later tests see only the seeded orders.
        TestSupport.server().store.remove("orders", copy);
    }

    /** Deletes the first of two copies of order 1 (the second is drawn last) and removes the second again. */
    @Test
    public void deleteWithAReasonDeletesThatOrderAndItsRow() {
        int first = copyOfOrder1(5);
        // The second copy is drawn after the first, so deleting row 5 cannot pass by hitting the
        // row bound last.
        int second = copyOfOrder1(6);
        ListScreen sales = sales();
        int shown = sales.rows().size();
        Dialog reason = tap(sales.row(5), R.id.iVDelete);
        ((EditText) reason.findViewById(R.id.edt_reason)).setText("Customer cancelled");
        reason.findViewById(R.id.btn_ok).performClick();

        // The first copy leaves the store while the second stays.
        TestSupport.waitFor(() -> TestSupport.server().store.find("orders", first) == null);
        assertNotNull(TestSupport.server().store.find("orders", second));
        TestSupport.waitFor(() -> sales.rows().size() == shown - 1);
        // After the refresh the last row, at index shown minus 2, is order 6.
        assertEquals("6", text(sales.rows().get(shown - 2), R.id.tVBillNumber));
        // The second copy is removed by hand, keeping the store as the other tests expect it.
        TestSupport.server().store.remove("orders", second);
    }

    @Test
    public void pdfIsWrittenAndOpened() {
        // Storage permissions are granted so that the screen writes the report instead of asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ListScreen sales = sales();
        sales.row(2).findViewById(R.id.iVPdf).performClick();
        // The viewer intent is started only once the file has been written.
        TestSupport.waitFor(() -> shadowOf(sales.activity).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(sales.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File pdf = new File(sales.activity.getExternalFilesDir(null), "Order Report.pdf");
        // The report "Order Report.pdf" in the activity's external files directory must not be
        // empty.
        assertTrue(pdf.length() > 0);
    }
}
