/*
 * Checks the sales bill sundry screen against the test server's store. Each test signs in, drives
 * the screen through the Masters helpers, then reads the stored sundries back to see what the
 * screen sent. The edit test renames a seeded sundry, sets both accounts from the pickers and
 * turns VAT off. The delete test adds its own record first, so the seeded sundries are not the
 * ones removed.
 */
package com.fenlevo.ecalculo.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.BillSundrySalesActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Sales bill sundries: editing one with accounts from the pickers, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class BillSundrySalesTest {

    /**
     * This is the same store the screen's requests read and write, so records added here appear in
     * the list and saved changes can be asserted on directly.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /**
     * Looks a sundry up by name rather than id, so a rename is checked under its new name. It
     * gives null when no record matches, which the delete test uses, and the first match when
     * several share the name.
     */
    private JsonObject stored(String name) {
        List<JsonObject> found = store.where("sundries", s -> name.equals(s.get("name").getAsString()));
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void editsASundryWithPickedAccounts() {
        RecyclerView list = Masters.open(BillSundrySalesActivity.class);
        View delivery = Masters.row(list, R.id.tVName, "Delivery Charge");
        // The VAT column shows the flag as text; the seeded sundry must start with VAT on for
        // unticking the box to be a change.
        assertEquals("true", Masters.text(delivery, R.id.tVVat));
        Dialog sheet = Masters.edit(delivery);
        Masters.type(sheet, R.id.eTAccountName, "Home Delivery");
        Masters.pick(sheet, R.id.tVDebitAccount, "Nabil Bank");
        Masters.pick(sheet, R.id.tVCreditAccount, "Discount Received");
        ((CheckBox) sheet.findViewById(R.id.cBApplyVat)).setChecked(false);
        // save waits until a message dialog other than the sheet is showing, so the store already
        // holds the update when the asserts below run.
        assertEquals("Bill sundry updated.", Masters.save(sheet, R.id.tVSave));

        JsonObject sundry = stored("Home Delivery");
        // The sheet shows account names, but the record holds ids: 6 and 11 are the ids the test
        // expects for the two picked names.
        assertEquals(6, sundry.get("drAccountId").getAsInt());
        assertEquals(11, sundry.get("crAccountId").getAsInt());
        assertFalse(sundry.get("applyVat").getAsBoolean());
        // The sheet has no type field, so the saved record must keep SALES.
        assertEquals("SALES", sundry.get("type").getAsString());
    }

    @Test
    public void deletesASundry() {
        // Added before the screen opens, so the list request already returns it. Its own id and
        // name keep it apart from the seeded sundries.
        store.list("sundries").add(JsonParser.parseString("{\"id\": 60, \"type\": \"SALES\", \"name\": \"Packing\", \"applyCostPerUnit\": false,"
                + " \"applyVat\": false, \"drAccountId\": 1, \"crAccountId\": 10, \"status\": \"ACTIVE\", \"accountMasterId\": 160}"));
        RecyclerView list = Masters.open(BillSundrySalesActivity.class);
        // The reason typed into the confirm box comes back in brackets in the message.
        assertEquals("Bill sundry Packing deleted (not charged).", Masters.delete(Masters.row(list, R.id.tVName, "Packing"), "not charged"));
        Masters.ok();
        // The record is gone from the store, and no laid-out row shows the name any more.
        assertNull(stored("Packing"));
        assertNull(Masters.row(list, R.id.tVName, "Packing"));
    }
}
