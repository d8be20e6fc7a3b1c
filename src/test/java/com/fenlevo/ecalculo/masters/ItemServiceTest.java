/*
 * Checks the item screen. The edit test changes name, group and unit on the sheet. It opens the
 * pricing dialog from the sheet to set the three rates, and then saves the sheet. It then reads
 * item 4 back to check every field, including that the item code is unchanged. The delete test
 * adds a complete item record of its own before opening the list and deletes it with a reason.
 */
package com.fenlevo.ecalculo.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.ItemServiceActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Items: editing name, group, unit and rates while the code stays the item's own; deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ItemServiceTest {

    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @Test
    public void editsAnItemKeepingItsCode() {
        RecyclerView list = Masters.open(ItemServiceActivity.class);
        Dialog sheet = Masters.edit(Masters.row(list, R.id.tVName, "Earphones"));
        Masters.type(sheet, R.id.eTItemName, "Wired Earphones");
        // The pickers show names; the stored ids expected for Grocery and Pcs are checked further
        // down.
        Masters.pick(sheet, R.id.tVItemGroup, "Grocery");
        Masters.pick(sheet, R.id.tVUnit, "Pcs");
        // The pricing button opens a second dialog above the sheet, so Masters.dialog now returns
        // that dialog and not the sheet.
        sheet.findViewById(R.id.btn_pricingDetails).performClick();
        Dialog rates = Masters.dialog();
        Masters.type(rates, R.id.eTPurchaseRate, "320");
        Masters.type(rates, R.id.eTSaleRate, "500");
        Masters.type(rates, R.id.eTMrp, "520");
        // This closes only the rates dialog. The rates are checked in the store only after the
        // sheet's own save.
        rates.findViewById(R.id.tVSave).performClick();
        // The expected text must match the screen's message exactly, letter for letter.
        assertEquals("Sucessfully Updated", Masters.save(sheet, R.id.tVSave));
        // On success the sheet is dismissed, unlike the customer sheet after a refused save.
        assertFalse(sheet.isShowing());

        JsonObject item = store.item(4);
        assertEquals("Wired Earphones", item.get("name").getAsString());
        // The code is never typed on the sheet; the saved item still carries its own code.
        assertEquals("ITM-004", item.get("itemCode").getAsString());
        assertEquals(2, item.get("itemGroupId").getAsInt());
        assertEquals(1, item.get("unitId").getAsInt());
        assertEquals(320, item.get("purchaseRate").getAsDouble(), 0.001);
        assertEquals(500, item.get("sellingRate").getAsDouble(), 0.001);
        assertEquals(520, item.get("mrp").getAsDouble(), 0.001);
    }

    @Test
    public void deletesAnItemWithAReason() {
        // All fields the list and the delete may read are given, so the record is stored like a
        // seeded item.
        JsonObject added = store.add("items", JsonParser.parseString("{\"itemCode\": \"ITM-090\", \"name\": \"Desk Lamp\", \"unitId\": 1,"
                + " \"itemGroupId\": 1, \"itemSubGroupId\": 2, \"vatType\": \"TAXABLE\", \"warehouseId\": 1, \"openingQuantity\": 0,"
                + " \"openingRate\": 0, \"purchaseRate\": 900, \"sellingRate\": 1200, \"mrp\": 1200, \"status\": \"ACTIVE\"}").getAsJsonObject());
        RecyclerView list = Masters.open(ItemServiceActivity.class);
        assertEquals("Item Desk Lamp deleted.", Masters.delete(Masters.row(list, R.id.tVName, "Desk Lamp"), "not stocked"));
        Masters.ok();
        assertNull(store.item(added.get("id").getAsInt()));
        assertNull(Masters.row(list, R.id.tVName, "Desk Lamp"));
    }
}
