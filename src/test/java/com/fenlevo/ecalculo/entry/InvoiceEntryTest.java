/*
 * Tests that drive SalesInvoiceActivity for a sales invoice and for a purchase invoice. open fills
 * the header with store, party and tax type, addRow adds item rows, and EntrySteps reads the
 * answers. Totals are not taken from the screen: they are worked out from the saved invoice by the
 * stub server's Ledger, so each check covers what was stored.
 */
package com.fenlevo.ecalculo.entry;

import static com.fenlevo.ecalculo.entry.EntrySteps.answer;
import static com.fenlevo.ecalculo.entry.EntrySteps.laidOut;
import static com.fenlevo.ecalculo.entry.EntrySteps.lines;
import static com.fenlevo.ecalculo.entry.EntrySteps.pick;
import static com.fenlevo.ecalculo.entry.EntrySteps.text;
import static com.fenlevo.ecalculo.entry.EntrySteps.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesInvoiceActivity;
import com.fenlevo.ecalculo.stubserver.Ledger;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Sales and purchase invoice entry with the tax type; the server computes the saved totals. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEntryTest {

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /**
     * Waits for the first load, then picks store, party and tax type, so every test starts with
     * the header filled.
     */
    private static SalesInvoiceActivity open(String view, String party, String taxType) {
        Intent intent = new Intent().putExtra("role", "admin").putExtra("salesInvoice", view);
        SalesInvoiceActivity screen = Robolectric.buildActivity(SalesInvoiceActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !text(screen, R.id.tVOrderNumber).isEmpty());
        pick(screen, R.id.tVStore, "Main Store");
        pick(screen, R.id.tVParty, party);
        Spinner taxTypes = screen.findViewById(R.id.spinner_salesType);
        // The spinner entry is matched by equals. With no match the default selection stays and
        // nothing fails here; the mistake only shows later in the saved taxType.
        for (int i = 0; i < taxTypes.getCount(); i++) {
            if (taxTypes.getItemAtPosition(i).equals(taxType)) {
                taxTypes.setSelection(i);
            }
        }
        return screen;
    }

    private static void addRow(SalesInvoiceActivity screen, String item, String qty, String rate) {
        pick(screen, R.id.tVItem, item);
        type(screen, R.id.eTQTY, qty);
        type(screen, R.id.eTRate, rate);
        screen.findViewById(R.id.tVAdd).performClick();
    }

    private static JsonObject lastInvoice(String type) {
        // Filters by type; the last element is taken as the invoice just saved.
        List<JsonObject> invoices = TestSupport.server().store.where("invoices", i -> type.equals(i.get("type").getAsString()));
        return invoices.get(invoices.size() - 1);
    }

    private static String totals(JsonObject invoice) {
        // The Ledger works the totals out from the invoice as the server stored it.
        JsonObject totals = new Ledger(TestSupport.server().store).totals(invoice);
        // The result reads taxable, non-taxable, VAT and total, separated by spaces.
        return totals.get("taxableAmount").getAsDouble() + " " + totals.get("nonTaxableAmount").getAsDouble() + " "
                + totals.get("vatAmount").getAsDouble() + " " + totals.get("totalBillAmount").getAsDouble();
    }

    @Test
    public void salesInvoiceWithAnEditedRowIsSavedAsShownWithVat() {
        SalesInvoiceActivity screen = open("Sales Invoice View", "Ramesh Shrestha", "Exclusive");
        assertEquals("Sales Invoice Entry", text(screen, R.id.tvTitle));
        addRow(screen, "Samsung A15", "1", "24000");
        addRow(screen, "Basmati Rice", "10", "150");
        // Adding the same phone again is refused, so its row stays 1 @ 24000.
        addRow(screen, "Samsung A15", "2", "24000");
        assertEquals("Item is already in the list", answer());

        // Row 1 is the rice row; its edit icon opens an edit dialog.
        laidOut(screen, R.id.rVCurrentStock).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iVEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.eTQTY)).setText("20");
        // The dialog works out its total as soon as the quantity changes: 20 x 150 = 3000.
        assertEquals("3000", ((TextView) edit.findViewById(R.id.eTTotal)).getText().toString());
        edit.findViewById(R.id.tVSave).performClick();
        // The list shows the edited amount with two decimals.
        assertEquals("3000.00", text(laidOut(screen, R.id.rVCurrentStock).findViewHolderForAdapterPosition(1).itemView, R.id.tVAmount));

        // a reference typed after the lines is saved, and the next invoice starts without it
        type(screen, R.id.eTReferenceNo, "REF-9");
        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        assertEquals("Sucessfully Saved", answer());
        JsonObject invoice = lastInvoice("SALES");
        assertEquals(4, invoice.get("billNo").getAsInt());
        assertEquals(21, invoice.get("accountId").getAsInt());
        // itemId 1 with 1 @ 24000 and itemId 3 with 20 @ 150: the edited quantity was saved, and
        // the refused duplicate was not.
        assertEquals("1x1.0@24000.0 3x20.0@150.0", lines(invoice));
        assertEquals("Exclusive", invoice.get("taxType").getAsString());
        assertEquals("REF-9", invoice.get("referenceNumber").getAsString());
        assertEquals("", text(screen, R.id.eTReferenceNo));
        // Taxable 24000 plus non-taxable 3000 plus VAT 3120 gives the 30120 total; VAT is charged
        // only on the taxable part.
        assertEquals("24000.0 3000.0 3120.0 30120.0", totals(invoice));
    }

    @Test
    public void purchaseInvoiceExemptFromVat() {
        SalesInvoiceActivity screen = open("Purchase Invoice View", "Annapurna Distributors", "Exempt");
        assertEquals("3", text(screen, R.id.tVOrderNumber));
        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        // Saving with no rows is answered with "No items".
        assertEquals("No items", answer());
        addRow(screen, "Earphones", "10", "300");

        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        assertEquals("Sucessfully Saved", answer());
        JsonObject invoice = lastInvoice("PURCHASE");
        assertEquals(3, invoice.get("billNo").getAsInt());
        assertEquals(24, invoice.get("accountId").getAsInt());
        assertEquals("4x10.0@300.0", lines(invoice));
        // Exempt makes the whole 10 x 300 = 3000 non-taxable, with no VAT, so the total stays
        // 3000.
        assertEquals("0.0 3000.0 0.0 3000.0", totals(invoice));
    }
}
