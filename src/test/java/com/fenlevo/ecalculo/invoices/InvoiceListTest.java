/*
 * Tests the invoice list screen for each invoice kind, plus the two tax register screens, against
 * the stub server's store. Every test builds its expectations from that store and checks it again
 * after an action. signIn drains what the sign-in started. list and search open a screen and
 * search from a fixed start date to the screen's default end date. row forces a large layout so a
 * given adapter position has a bound view, and indexOfBill finds a row by bill number. dialogWith
 * and alertSaying find the dialog an action opened. Tests that change data then wait on the store,
 * because the screen's calls finish asynchronously.
 */
package com.fenlevo.ecalculo.invoices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.PurchaseTaxRegisterActivity;
import com.fenlevo.ecalculo.activities.reports.SalesTaxRegisterActivity;
import com.fenlevo.ecalculo.activities.transactions.view.InvoiceViewActivity;
import com.fenlevo.ecalculo.stubserver.Dates;
import com.fenlevo.ecalculo.stubserver.Json;
import com.fenlevo.ecalculo.stubserver.Ledger;
import com.fenlevo.ecalculo.stubserver.Store;
import com.fenlevo.ecalculo.utilities.AppUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The invoice and return lists with their row actions, and the purchase and sales tax registers. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListTest {

    /**
     * The stub server's store is read to build expected rows and checked after edits and cancels.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        TestSupport.signIn();
        // the home screen the sign-in opened
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Idling the main looper between drains lets anything posted by a started activity run
            // before the next intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachKindListsItsStoredInvoicesInTheRange() {
        // Each entry holds three values: the intent extra naming the list, the stored type it must
        // show, and the expected label of the party column.
        String[][] kinds = {{"Sales Invoice View", "SALES", "Customer"}, {"Purchase Invoice View", "PURCHASE", "Supplier"},
                {"Sales Return/Credit Note", "SALES_RETURN", "Customer"}, {"Purchase Return/Debit Note", "PURCHASE_RETURN", "Supplier"}};
        for (String[] kind : kinds) {
            InvoiceViewActivity list = list(kind[0]);
            // To is whatever the screen defaulted to, read back from its label, so the expected
            // set uses the same range.
            String to = text(list.getWindow().getDecorView(), R.id.tVDateTo);
            List<String> expected = new ArrayList<>();
            // Expected rows are active invoices of this type dated within the range. Each is
            // written as bill number plus account name, in store order, and the list must match
            // that order exactly.
            for (JsonObject invoice : store.where("invoices", i -> kind[1].equals(Json.str(i, "type"))
                    && "ACTIVE".equals(Json.str(i, "status")) && Dates.between(i, "2083-04-01", to))) {
                expected.add(Json.integer(invoice, "billNo") + " " + Json.str(store.account(Json.integer(invoice, "accountId")), "name"));
            }
            RecyclerView rv = list.findViewById(R.id.rVSalesInvoice);
            List<String> shown = new ArrayList<>();
            // Every adapter position is read through row, not only the positions already drawn.
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                shown.add(text(row(rv, i), R.id.tVBillNumber) + " " + text(row(rv, i), R.id.tVCustomer));
            }
            assertEquals(kind[0], expected, shown);
            // The party column's label switches between Customer and Supplier by kind.
            assertEquals(kind[2], text(list.getWindow().getDecorView(), R.id.tVCustomer));
        }
    }

    /** Bill 1 is not the last row drawn; its first line is a Samsung A15, its second a USB Charger. */
    @Test
    public void viewShowsTheRowsDateAndLinesAndALineShowsItsItemsSales() {
        RecyclerView rv = list("Sales Invoice View").findViewById(R.id.rVSalesInvoice);
        // The detail dialog is closed with back and the row opened again, so the second opening is
        // the one checked.
        row(rv, indexOfBill(rv, 1)).findViewById(R.id.iVView).performClick();
        dialogWith(R.id.rVDetails).onBackPressed();
        // The row is looked up again because the rows may have been rebound while the dialog was
        // open.
        row(rv, indexOfBill(rv, 1)).findViewById(R.id.iVView).performClick();
        Dialog view = dialogWith(R.id.rVDetails);
        assertEquals("Ramesh Shrestha", text(view.getWindow().getDecorView(), R.id.tVCustomer));
        assertEquals("2083-04-20", text(view.getWindow().getDecorView(), R.id.tVTransactionDate));
        // For this bill the bank field is not shown.
        assertFalse(view.findViewById(R.id.tVAddBanks).isShown());
        RecyclerView lines = view.findViewById(R.id.rVDetails);
        assertEquals(2, lines.getAdapter().getItemCount());
        View line = row(lines, 0);
        assertEquals("Samsung A15", text(line, R.id.tVItemName));
        // The line total is shown as a plain double, not through the amount formatter.
        assertEquals("24000.0", text(line, R.id.tVTotal));

        // The line's own view button opens a further dialog listing every sale of that item.
        // dialogWith returns the newest dialog holding the id, which is this one rather than the
        // invoice view beneath it.
        line.findViewById(R.id.iVView).performClick();
        Dialog detail = dialogWith(R.id.rVDetails);
        RecyclerView sales = detail.findViewById(R.id.rVDetails);
        // The sales list gets its adapter only after its fetch returns.
        TestSupport.waitFor(() -> sales.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < sales.getAdapter().getItemCount(); i++) {
            shown.add(text(row(sales, i), R.id.tVBillNo) + " " + text(row(sales, i), R.id.tVCustomer) + " " + text(row(sales, i), R.id.tVSalesQty));
        }
        // The item's sales are listed in the dialog's order, each as bill number, party and a
        // two-decimal quantity.
        assertEquals("[1 Ramesh Shrestha 1.00, 3 Sita Traders 2.00, 2 Hari Karki 1.00]", shown.toString());
    }

    @Test
    public void editChangesTheNarrationAndTheFirstLinesQuantityAndDeletesTheOtherLine() {
        InvoiceViewActivity list = list("Sales Invoice View");
        RecyclerView rv = list.findViewById(R.id.rVSalesInvoice);
        // Bill 2 in the sales list is stored as invoice 4, which the checks below read back.
        row(rv, indexOfBill(rv, 2)).findViewById(R.id.iVEdit).performClick();
        Dialog edit = dialogWith(R.id.tVSaveSalesInvoice);
        // Add with no item chosen is refused and adds no line; the total follows a quantity typed after the rate
        edit.findViewById(R.id.tVAdd).performClick();
        // alertSaying returns null when no such alert is showing, so a missing refusal fails here
        // on dismiss.
        alertSaying("Please select all fields").dismiss();
        ((EditText) edit.findViewById(R.id.eTRate)).setText("100");
        ((EditText) edit.findViewById(R.id.eTQTY)).setText("3");
        // The total is rate times quantity, 100 x 3 = 300, and it is recomputed when the quantity
        // is typed after the rate.
        assertEquals("300", text(edit.getWindow().getDecorView(), R.id.eTTotal));

        edit.findViewById(R.id.tVNarration).performClick();
        Dialog narration = dialogWith(R.id.eTNarrationText);
        ((EditText) narration.findViewById(R.id.eTNarrationText)).setText("Delivered by van");
        narration.findViewById(R.id.tVOk).performClick();

        // the first line: Basmati Rice, 10 at 150 (the second: Earphones, 2 at 450)
        RecyclerView lines = edit.findViewById(R.id.rVCurrentStock);
        row(lines, 0).findViewById(R.id.iVEdit).performClick();
        Dialog lineEditor = dialogWith(R.id.tVSave);
        ((EditText) lineEditor.findViewById(R.id.eTQTY)).setText("");
        // Saving with the quantity emptied is refused with its own message.
        lineEditor.findViewById(R.id.tVSave).performClick();
        alertSaying("Please enter all fields").dismiss();
        ((EditText) lineEditor.findViewById(R.id.eTQTY)).setText("5");
        lineEditor.findViewById(R.id.tVSave).performClick();

        // the edited line moved to the end: delete the earphones, now first; the list behind keeps its rows
        int bills = rv.getAdapter().getItemCount();
        // Deleting a line changes only the dialog's line list; the bill count taken just before
        // must still match the outer list afterwards.
        row(lines, 0).findViewById(R.id.iVDelete).performClick();
        // The confirm alert's positive button carries out the delete, and idling lets the adapters
        // update.
        alertSaying("Are you sure? \n Do you want to Delete the entry?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(bills, rv.getAdapter().getItemCount());
        assertEquals(1, lines.getAdapter().getItemCount());

        // the dialog shows the bill's own date, and Update keeps it
        assertEquals("2083-06-10", text(edit.getWindow().getDecorView(), R.id.tVDate));
        // Update sends the edited bill, but the store changes later, so the checks below wait on
        // the remarks first.
        edit.findViewById(R.id.tVSaveSalesInvoice).performClick();

        JsonObject invoice = store.find("invoices", 4);
        TestSupport.waitFor(() -> "Delivered by van".equals(Json.str(invoice, "remarks")));
        // One line is left, the rice line, now with quantity 5 and item id 3.
        assertEquals(1, Ledger.lines(invoice).size());
        assertEquals(5.0, Json.num(Ledger.lines(invoice).get(0).getAsJsonObject(), "quantity"), 0);
        assertEquals(3, Json.integer(Ledger.lines(invoice).get(0).getAsJsonObject(), "itemId"));
        assertEquals("2083-06-10", Json.str(invoice, "dateNepali"));

        // An array cell lets the lambda keep the intent it takes, since getNextStartedActivity
        // removes it from the queue.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
        Intent reopen = started[0];
        // After saving, the list restarts with the same kind extra. A new screen is built from
        // that intent and searched again.
        assertEquals("Sales Invoice View", reopen.getStringExtra("salesInvoice"));
        InvoiceViewActivity again = search(Robolectric.buildActivity(InvoiceViewActivity.class, reopen).setup().get(), R.id.rVSalesInvoice);
        RecyclerView rows = again.findViewById(R.id.rVSalesInvoice);
        // 5 x 150 rice
        assertEquals(AppUtil.formattedAmounts(750.0), text(row(rows, indexOfBill(rows, 2)), R.id.tVSubTotal));
    }

    @Test
    public void cancelWithAReasonMarksThatInvoiceAndDropsItsRow() {
        RecyclerView rv = list("Purchase Invoice View").findViewById(R.id.rVSalesInvoice);
        int before = rv.getAdapter().getItemCount();
        // Bill 2 in the purchase list is invoice 2 in the store.
        row(rv, indexOfBill(rv, 2)).findViewById(R.id.iVDelete).performClick();
        Dialog reason = dialogWith(R.id.edt_reason);
        // OK with an empty reason is refused and leaves the invoice active.
        reason.findViewById(R.id.btn_ok).performClick();
        assertEquals("ACTIVE", Json.str(store.find("invoices", 2), "status"));
        alertSaying("Please Enter Reason").dismiss();

        ((EditText) reason.findViewById(R.id.edt_reason)).setText("Entered twice");
        reason.findViewById(R.id.btn_ok).performClick();
        JsonObject invoice = store.find("invoices", 2);
        // A cancelled invoice is kept in the store with CANCELLED status and its reason, not
        // deleted.
        TestSupport.waitFor(() -> "CANCELLED".equals(Json.str(invoice, "status")));
        assertEquals("Entered twice", Json.str(invoice, "cancelReason"));
        // The success alert appears only after the server answers, so the test waits for it before
        // confirming.
        TestSupport.waitFor(() -> alertSaying("Bill Removed Successfully") != null);
        alertSaying("Bill Removed Successfully").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before - 1, rv.getAdapter().getItemCount());
        // indexOfBill returns -1 once no row shows bill 2.
        assertEquals(-1, indexOfBill(rv, 2));
    }

    /** A second sales return dated before the seeded one, so that the seeded one is the last row drawn. */
    @Test
    public void returnCancelWithAReasonDeletesThatReturnAndDropsItsRow() {
        // The copy of invoice 6 gets bill number 2 and an earlier date, and is stored as a new
        // invoice under its own id.
        JsonObject copy = store.find("invoices", 6).deepCopy();
        copy.addProperty("billNo", 2);
        Dates.setBoth(copy, "2083-06-15");
        int id = store.add("invoices", copy).get("id").getAsInt();
        RecyclerView rv = list("Sales Return/Credit Note").findViewById(R.id.rVSalesInvoice);
        int before = rv.getAdapter().getItemCount();
        row(rv, indexOfBill(rv, 2)).findViewById(R.id.iVDelete).performClick();
        Dialog reason = dialogWith(R.id.edt_reason);
        ((EditText) reason.findViewById(R.id.edt_reason)).setText("Entered twice");
        reason.findViewById(R.id.btn_ok).performClick();

        // A cancelled return is removed from the store outright, while the seeded return 6 stays
        // as it was.
        TestSupport.waitFor(() -> store.find("invoices", id) == null);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == before - 1);
        assertEquals(-1, indexOfBill(rv, 2));
        assertEquals("SALES_RETURN", Json.str(store.find("invoices", 6), "type"));
    }

    @Test
    public void pdfIsWrittenAndAViewerStarted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        InvoiceViewActivity list = list("Sales Invoice View");
        RecyclerView rv = list.findViewById(R.id.rVSalesInvoice);
        // Row 0's PDF button writes the file and then starts a viewer intent.
        row(rv, 0).findViewById(R.id.iVPdf).performClick();
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        byte[] pdf = Files.readAllBytes(new File(list.getExternalFilesDir(null), "Invoice Report.pdf").toPath());
        // The first five bytes must begin with the PDF header.
        assertTrue(new String(pdf, 0, 5).startsWith("%PDF"));
        // the office logo from the sign-in's address sits in the header
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/Subtype/Image"));
    }

    @Test
    public void taxRegistersShowTaxableNonTaxableAndVat() {
        // Each entry holds three values: the register screen, the stored invoice id whose totals
        // are expected, and the bill number of its row.
        Object[][] registers = {{PurchaseTaxRegisterActivity.class, 1, 1}, {SalesTaxRegisterActivity.class, 4, 2}};
        for (Object[] register : registers) {
            // The cast is unchecked because the class is taken out of an Object array.
            @SuppressWarnings("unchecked")
            AppCompatActivity screen = search(Robolectric.buildActivity((Class<AppCompatActivity>) register[0]).setup().get(), R.id.rVItemDB);
            RecyclerView rv = screen.findViewById(R.id.rVItemDB);
            // Ledger.totals gives the expected taxable, non-taxable and VAT amounts, which are
            // compared after the same formatting the app applies.
            JsonObject totals = new Ledger(store).totals(store.find("invoices", (Integer) register[1]));
            View row = row(rv, indexOfBill(rv, (Integer) register[2]));
            assertEquals(AppUtil.formattedAmounts(Json.num(totals, "taxableAmount")), text(row, R.id.tVTaxable));
            assertEquals(AppUtil.formattedAmounts(Json.num(totals, "nonTaxableAmount")), text(row, R.id.tVNonTaxable));
            assertEquals(AppUtil.formattedAmounts(Json.num(totals, "vatAmount")), text(row, R.id.tVVat));
        }
    }

    private InvoiceViewActivity list(String kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceViewActivity.class).putExtra("salesInvoice", kind);
        return search(Robolectric.buildActivity(InvoiceViewActivity.class, intent).setup().get(), R.id.rVSalesInvoice);
    }

    /** Picks From = 2083-04-01 in the Nepali picker (To stays today) and searches. */
    private static <T extends AppCompatActivity> T search(T screen, int listId) {
        // The From layout opens the picker and pickNepali sets it; the To date stays at the
        // screen's default.
        screen.findViewById(R.id.lLDateFrom).performClick();
        pickNepali(screen, 2083, 4, 1);
        screen.findViewById(R.id.buttonSearch).performClick();
        // The wait ends only when at least one row exists, so a search that returns nothing never
        // satisfies it.
        TestSupport.waitFor(() -> ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount() > 0);
        return screen;
    }

    private static void pickNepali(AppCompatActivity screen, int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment in the support fragment manager. Its dialog is an
        // android.app.AlertDialog, cast below to reach the positive button.
        Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        View root = picker.getWindow().getDecorView();
        ((NumberPicker) root.findViewWithTag("year")).setValue(year);
        ((NumberPicker) root.findViewWithTag("month")).setValue(month);
        // setValue does not call the month's listener, so widen the day range that today's month set
        ((NumberPicker) root.findViewWithTag("day")).setMaxValue(32);
        ((NumberPicker) root.findViewWithTag("day")).setValue(day);
        ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        // An exact 4000 by 4000 layout makes room for many rows. A position still not laid out
        // gives a null holder, and this line throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each position is laid out and read in turn; the -1 for a missing bill is what callers use to
     * assert a row is gone.
     */
    private static int indexOfBill(RecyclerView rv, int billNo) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (text(row(rv, i), R.id.tVBillNumber).equals(String.valueOf(billNo))) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The newest dialog on screen holding a view with this id. */
    private static Dialog dialogWith(int id) {
        // Idling first lets a dialog posted by the click show before the search.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from newest to oldest, so the top dialog wins when older ones with the
        // same view id are still open, as with nested detail dialogs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    private static androidx.appcompat.app.AlertDialog alertSaying(String message) {
        // The search runs oldest first and returns the first showing alert whose message matches
        // exactly, or null when none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        return null;
    }
}
