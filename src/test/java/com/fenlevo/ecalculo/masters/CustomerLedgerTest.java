/*
 * Robolectric tests for the customer master screen covering an edit, a delete and dialling. The
 * edit test first saves an invalid mobile number and checks that it is refused and the store
 * unchanged. It then edits the same still-open sheet and checks which fields are stored, including
 * ones left as shown. The delete test adds its own customer to the store and removes it through
 * the screen. The dial test taps a row's number and reads the started activity's intent. The
 * Masters helpers open CustomerLedgerActivity, find rows by name, type into fields, save and
 * delete, and return the message shown.
 */
package com.fenlevo.ecalculo.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.CustomerLedgerActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customers: editing one (a bad mobile number refused), deleting one, dialling the number. */
@RunWith(RobolectricTestRunner.class)
public class CustomerLedgerTest {

    /**
     * The server's store behind the screen, read to check what each save or delete sent.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        // Each test starts signed in.
        TestSupport.signIn();
    }

    @Test
    public void editsACustomerAfterRefusingABadMobileNumber() {
        // Seeds a secondary number before the list loads, so the sheet shows it and the save must
        // send it back unchanged.
        store.account(22).addProperty("secondaryContactNumber", "9801000002");
        RecyclerView list = Masters.open(CustomerLedgerActivity.class);
        Dialog sheet = Masters.edit(Masters.row(list, R.id.tVAccountName, "Sita Traders"));
        // Blank opening balance and email are typed on purpose. The later save succeeds with them,
        // so neither field is required.
        Masters.type(sheet, R.id.eTOpeningBalance, "");
        Masters.type(sheet, R.id.eTEmail, "");
        // A five-digit mobile number fails the screen's check, so the save never reaches the
        // store.
        Masters.type(sheet, R.id.eTMobileNumber, "12345");
        assertEquals("Please enter a valid number", Masters.save(sheet, R.id.tVSaveCustomer));
        // Dismisses the refusal message; the edit sheet stays open and is reused below.
        Masters.ok();
        // The stored number is still the original, proving the refused save sent nothing.
        assertEquals("9841000002", store.account(22).get("contactNumber").getAsString());

        // The same sheet is corrected: a new name and a ten-digit mobile number.
        Masters.type(sheet, R.id.eTSupplierName, "Sita Traders Pvt");
        Masters.type(sheet, R.id.eTMobileNumber, "9841999999");
        // credit days show the stored 15 and go with the save; the secondary number, left as shown, stays
        assertEquals("15", Masters.text(sheet.getWindow().getDecorView(), R.id.eTCreditDays));
        // The credit days are changed from the shown 15 to 20, which must reach the store.
        Masters.type(sheet, R.id.eTCreditDays, "20");
        assertEquals("Account Sita Traders Pvt updated.", Masters.save(sheet, R.id.tVSaveCustomer));
        JsonObject customer = store.account(22);
        assertEquals("Sita Traders Pvt", customer.get("name").getAsString());
        assertEquals("9841999999", customer.get("contactNumber").getAsString());
        // The address was never typed, so keeping Bhaktapur shows that the loaded value is sent
        // back with the save.
        assertEquals("Bhaktapur", customer.get("address").getAsString());
        assertEquals("20", customer.get("creditDays").getAsString());
        assertEquals("9801000002", customer.get("secondaryContactNumber").getAsString());
    }

    @Test
    public void deletesACustomer() {
        // Adds a customer for this test only. The store assigns its id, which is read back below
        // rather than assumed.
        JsonObject added = store.add("accounts", JsonParser.parseString("{\"name\": \"Hari Stores\", \"shortName\": \"HARI\","
                + " \"accountHeadId\": 1, \"accountSubHeadId\": 15, \"type\": \"CUSTOMER\", \"openingBalance\": 0, \"drCr\": \"Dr\","
                + " \"status\": \"ACTIVE\", \"isSystemOnly\": false, \"contactNumber\": \"9841000009\"}").getAsJsonObject());
        RecyclerView list = Masters.open(CustomerLedgerActivity.class);
        // Deletion asks for a reason, here "closed down", and returns the confirmation message
        // naming the account.
        assertEquals("Account Hari Stores deleted.", Masters.delete(Masters.row(list, R.id.tVAccountName, "Hari Stores"), "closed down"));
        Masters.ok();
        // The added customer's record is gone from the store and its row from the reloaded list.
        assertNull(store.account(added.get("id").getAsInt()));
        assertNull(Masters.row(list, R.id.tVAccountName, "Hari Stores"));
    }

    @Test
    public void tappingTheNumberStartsADial() {
        RecyclerView list = Masters.open(CustomerLedgerActivity.class);
        // The number on Ramesh Shrestha's row is clickable and starts a dial.
        Masters.row(list, R.id.tVAccountName, "Ramesh Shrestha").findViewById(R.id.tVContactNumber).performClick();
        // Robolectric records the started activity instead of launching it, so its intent can be
        // inspected.
        Intent dial = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The intent carries the stored number as a tel: URI, for example "tel:9841000001", and
        // only opens the dialler without calling.
        assertEquals("tel:9841000001", dial.getData().toString());
    }
}
