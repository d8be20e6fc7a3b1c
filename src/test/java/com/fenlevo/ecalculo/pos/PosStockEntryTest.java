/*
 * Opens POSItemWiseStockEntry in one of its modes, finds an item's row and types into it one key
 * at a time, since each keystroke sends its own request and answers with a message dialog. After
 * typing, the tests check the stub store, and the stock test also reopens the screen in its
 * closing-stock mode to see the new count.
 */
package com.fenlevo.ecalculo.pos;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.POSItemWiseStockEntry;
import com.fenlevo.ecalculo.stubserver.Stock;
import com.fenlevo.ecalculo.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Item stock entry and item rate entry: what is typed for an item changes that item on the server. */
@RunWith(RobolectricTestRunner.class)
public class PosStockEntryTest {

    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /**
     * The mode string in the data extra chooses which columns the rows show. The row is looked up
     * by item name once loading has ended.
     */
    private static View itemRow(String mode, String item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POSItemWiseStockEntry.class).putExtra("data", mode);
        POSItemWiseStockEntry screen = Robolectric.buildActivity(POSItemWiseStockEntry.class, intent).setup().get();
        PosViews.awaitAnswer();
        return PosViews.row(screen.findViewById(R.id.rVPOSEntry), R.id.tVName, item);
    }

    /** Types the text a key at a time; each key's request answers with a message, which is closed. */
    private static String type(View row, int field, String text) {
        String message = null;
        for (char key : text.toCharArray()) {
            // This is the dialog that was current before the key, so the wait below needs a newer
            // dialog that holds a message.
            Dialog before = ShadowDialog.getLatestDialog();
            ((EditText) row.findViewById(field)).append(String.valueOf(key));
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && TestSupport.dialogMessage() != null);
            message = TestSupport.dialogMessage();
            // Each message is dismissed so that the next key's dialog can be told apart from it.
            // Only the last message is returned, and null for empty text.
            ShadowDialog.getLatestDialog().dismiss();
        }
        return message;
    }

    @Test
    public void countedStockBecomesTheItemsClosingStock() {
        View usbCharger = itemRow("Item Wise Stock Management", "USB Charger");
        assertEquals(View.GONE, usbCharger.findViewById(R.id.tVPurchaseRate).getVisibility());
        assertEquals("Stock of item USB Charger is updated successfully", type(usbCharger, R.id.tVInStock, "12"));
        // Keys 1 and 2 send two requests, yet the closing stock ends at exactly 12.
        assertEquals(12.0, new Stock(store).closing(2, 1, null), 0.001);
        // Reopening the screen in closing-stock mode shows the same count, formatted to two
        // decimals.
        assertEquals("12.00", PosViews.text(itemRow("POS Closing Stock", "USB Charger"), R.id.tVClosingStock));
    }

    @Test
    public void typedPurchaseAndSalesRatesBecomeTheItemsRates() {
        View rice = itemRow("Item Sales And Purchase Rate", "Basmati Rice");
        assertEquals(View.GONE, rice.findViewById(R.id.tVClosingStock).getVisibility());
        // no request while the sales rate is empty
        ((EditText) rice.findViewById(R.id.tVPurchaseRate)).setText("130");
        // Typing 175 sends one request per key, and afterwards item 3 holds both rates, including
        // the purchase rate of 130 that was set without a request.
        assertEquals("Item rate is updated successfully", type(rice, R.id.tVSalesRate, "175"));
        assertEquals(130.0, store.item(3).get("purchaseRate").getAsDouble(), 0.001);
        assertEquals(175.0, store.item(3).get("sellingRate").getAsDouble(), 0.001);
    }
}
