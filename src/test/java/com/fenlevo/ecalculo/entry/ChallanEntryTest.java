/*
 * Tests that drive SalesChallanActivity in sales mode and in purchase mode; the "salesInvoice"
 * extra chooses the mode. They use EntrySteps for pickers, typing and message dialogs, then check
 * what the stub server stored. open waits for the order number, which shows that the screen's
 * first load has finished. Saved challans are filtered by type, and the last one in the list is
 * taken as the one just saved.
 */
package com.fenlevo.ecalculo.entry;

import static com.fenlevo.ecalculo.entry.EntrySteps.answer;
import static com.fenlevo.ecalculo.entry.EntrySteps.confirm;
import static com.fenlevo.ecalculo.entry.EntrySteps.laidOut;
import static com.fenlevo.ecalculo.entry.EntrySteps.lines;
import static com.fenlevo.ecalculo.entry.EntrySteps.pick;
import static com.fenlevo.ecalculo.entry.EntrySteps.pickNepaliDate;
import static com.fenlevo.ecalculo.entry.EntrySteps.text;
import static com.fenlevo.ecalculo.entry.EntrySteps.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesChallanActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Sales and purchase challan entry: pickers, rows, save, and what the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class ChallanEntryTest {

    /**
     * Runs before each test, so every screen starts with a session.
     */
    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    private static SalesChallanActivity open(String view) {
        // The "salesInvoice" extra picks the mode, and with it the title and the type of challan
        // that gets saved.
        Intent intent = new Intent().putExtra("role", "admin").putExtra("salesInvoice", view);
        SalesChallanActivity screen = Robolectric.buildActivity(SalesChallanActivity.class, intent).setup().get();
        // The order number stays empty until the first load answers; picking from a list before
        // then could find nothing.
        TestSupport.waitFor(() -> !text(screen, R.id.tVOrderNumber).isEmpty());
        return screen;
    }

    /**
     * Item, quantity and rate must all be set before tVAdd is clicked, because the add takes the
     * row from those fields.
     */
    private static void addRow(SalesChallanActivity screen, String item, String qty, String rate) {
        pick(screen, R.id.tVItem, item);
        type(screen, R.id.eTQTY, qty);
        type(screen, R.id.eTRate, rate);
        screen.findViewById(R.id.tVAdd).performClick();
    }

    private static List<JsonObject> challans(String type) {
        // Filters the store's challans on "type"; taking the last element assumes the store keeps
        // insertion order.
        return TestSupport.server().store.where("challans", c -> type.equals(c.get("type").getAsString()));
    }

    @Test
    public void salesChallanSavesExactlyTheRowsShown() {
        SalesChallanActivity screen = open("Sales Challan View");
        assertEquals("Sales Challan Entry", text(screen, R.id.tvTitle));
        // The next challan number comes from the server, here 2.
        assertEquals("2", text(screen, R.id.tVOrderNumber));

        pick(screen, R.id.tVStore, "Main Store");
        pick(screen, R.id.tVParty, "Sita Traders");
        // Picks month 8, day 10 of the current BS year, which the next line expects to read as
        // 2083-08-10.
        pickNepaliDate(screen, R.id.tVDate, 8, 10);
        assertEquals("2083-08-10", text(screen, R.id.tVDate));
        addRow(screen, "USB Charger", "3", "800");
        addRow(screen, "Earphones", "2", "450");

        RecyclerView rows = laidOut(screen, R.id.rVCurrentStock);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Deleting asks for confirmation first, so nothing changes until confirm() taps the
        // positive button.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iVDelete).performClick();
        confirm();
        // The list is laid out again because the adapter changed and the earlier view holders are
        // stale.
        rows = laidOut(screen, R.id.rVCurrentStock);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Earphones", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tVItemName));
        // The remaining row is 2 x 450 = 900.00, shown with two decimals.
        assertEquals("900.00", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tVAmount));

        // a reference typed after the lines is saved, and the next document starts without it
        type(screen, R.id.eTReferenceNo, "REF-7");
        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        // answer() waits for the message dialog, closes it and returns its text.
        assertEquals("Sucessfully Saved", answer());

        List<JsonObject> saved = challans("SALES");
        JsonObject challan = saved.get(saved.size() - 1);
        assertEquals(2, challan.get("challanNo").getAsInt());
        assertEquals("4x2.0@450.0", lines(challan));
        assertEquals(22, challan.get("accountId").getAsInt());
        assertEquals(1, challan.get("warehouseId").getAsInt());
        assertEquals("2083-08-10", challan.get("dateNepali").getAsString());
        assertEquals("2026-11-25", challan.get("date").getAsString());
        assertEquals("REF-7", challan.get("referenceNumber").getAsString());
        // After a save the party goes back to "Select" and the reference field is cleared, ready
        // for the next document.
        assertEquals("Select", text(screen, R.id.tVParty));
        assertEquals("", text(screen, R.id.eTReferenceNo));
    }

    @Test
    public void purchaseChallanSendsNoRefusedRowAndNeedsStoreAndParty() {
        SalesChallanActivity screen = open("Purchase Challan View");
        assertEquals("Purchase Challan Entry", text(screen, R.id.tvTitle));
        // The count taken before is compared after each save, so challans left by other tests do
        // not matter.
        int before = challans("PURCHASE").size();

        // A save with no store and no party picked is refused.
        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        assertEquals("Please select all fields", answer());

        pick(screen, R.id.tVStore, "Branch Store");
        pick(screen, R.id.tVParty, "Gorkha Suppliers");
        addRow(screen, "Basmati Rice", "50", "110");
        // The second add of the same item is refused, so the list keeps 50 @ 110 and not 7 @ 100.
        addRow(screen, "Basmati Rice", "7", "100");
        assertEquals("Item is already in the list", answer());

        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        assertEquals("Sucessfully Saved", answer());
        List<JsonObject> saved = challans("PURCHASE");
        assertEquals(before + 1, saved.size());
        assertEquals("3x50.0@110.0", lines(saved.get(saved.size() - 1)));
        // warehouseId 2 is the branch store, against 1 for the main store in the sales test.
        assertEquals(2, saved.get(saved.size() - 1).get("warehouseId").getAsInt());

        // The next challan on the same screen starts with the item added last.
        pick(screen, R.id.tVStore, "Branch Store");
        pick(screen, R.id.tVParty, "Gorkha Suppliers");
        addRow(screen, "Basmati Rice", "5", "110");
        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        assertEquals("Sucessfully Saved", answer());
        // The second save adds exactly one more purchase challan.
        assertEquals(before + 2, challans("PURCHASE").size());
    }
}
