/*
 * Robolectric tests for the expense ledger screen that check what the server's store holds after
 * an edit and after a delete. The Masters helpers open ExpenseActivity, find a row by its name,
 * type into the edit sheet, pick a sub-group from a list, save or delete, and return the message
 * shown. After each action the account record is read from the store. The edit test checks that
 * changed fields are stored, and that a field left untouched and the account's type are kept.
 */
package com.fenlevo.ecalculo.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.ExpenseActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Expense ledgers: editing one, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    /**
     * The server's store that the screen reads and writes.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        // Each test starts signed in.
        TestSupport.signIn();
    }

    @Test
    public void editsAnExpenseLedger() {
        RecyclerView list = Masters.open(ExpenseActivity.class);
        View electricity = Masters.row(list, R.id.tVName, "Electricity");
        // The row shows the sub-group's name, read before the edit so the change to another
        // sub-group is meaningful.
        assertEquals("Indirect Expenses", Masters.text(electricity, R.id.tVSubGroup));
        Dialog sheet = Masters.edit(electricity);
        Masters.type(sheet, R.id.eTAccountName, "Electricity Bill");
        // The sub-group is chosen from a list by its name, not typed; the store keeps its id.
        Masters.pick(sheet, R.id.tVAccountSubGroup, "Purchase Accounts");
        Masters.type(sheet, R.id.eTOpeningBalance, "1200");
        assertEquals("Account Electricity Bill updated.", Masters.save(sheet, R.id.tVSaveAccount));

        // Electricity is account 9; the checks below read its record after the update.
        JsonObject account = store.account(9);
        assertEquals("Electricity Bill", account.get("name").getAsString());
        // the short name, not retyped, is kept
        assertEquals("ELEC", account.get("shortName").getAsString());
        // "Purchase Accounts" is stored as sub-group id 41, replacing the row's original
        // sub-group.
        assertEquals(41, account.get("accountSubHeadId").getAsInt());
        assertEquals(1200, account.get("openingBalance").getAsDouble(), 0.001);
        // The edit keeps the account's type as EXPENSE, so the save does not clear fields that the
        // sheet does not show.
        assertEquals("EXPENSE", account.get("type").getAsString());
    }

    @Test
    public void deletesAnExpenseLedger() {
        RecyclerView list = Masters.open(ExpenseActivity.class);
        // Deletion asks for a reason, here "unused", and returns the confirmation message naming
        // the account.
        assertEquals("Account Transport Charges deleted.", Masters.delete(Masters.row(list, R.id.tVName, "Transport Charges"), "unused"));
        Masters.ok();
        // Transport Charges is account 10; after the delete neither its record nor its row
        // remains.
        assertNull(store.account(10));
        assertNull(Masters.row(list, R.id.tVName, "Transport Charges"));
    }
}
