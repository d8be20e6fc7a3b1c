/*
 * Exercises the account ledger screen through the Masters helpers: opening the list, finding a row
 * by its name text, editing, deleting and dismissing the result message. After each action the
 * test reads the stub server's store directly to check the change reached it, then checks the
 * list.
 */
package com.fenlevo.ecalculo.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.AccountLedgerActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account ledgers: the list, editing name, group and opening balance, deleting, a system account refused. */
@RunWith(RobolectricTestRunner.class)
public class AccountLedgerTest {

    /**
     * The store belongs to the server that TestSupport shares, so changes made through the screen
     * can be read back here.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @Test
    public void editsAnAccountAndTheReloadedListShowsIt() {
        RecyclerView list = Masters.open(AccountLedgerActivity.class);
        View capital = Masters.row(list, R.id.tVAccountName, "Capital Account");
        assertEquals("Capital", Masters.text(capital, R.id.tVAccountGroup));
        assertEquals("200000.00", Masters.text(capital, R.id.tVClosingBalance));

        Dialog sheet = Masters.edit(capital);
        Masters.type(sheet, R.id.eTAccountName, "Owners Capital");
        Masters.pick(sheet, R.id.tVAccountGroup, "Liabilities");
        Masters.type(sheet, R.id.eTOpeningBalance, "250000");
        // save returns the text of the result message; ok() then dismisses that message.
        assertEquals("Account Owners Capital updated.", Masters.save(sheet, R.id.tVSaveAccount));
        Masters.ok();

        JsonObject account = store.account(5);
        assertEquals("Owners Capital", account.get("name").getAsString());
        // Moving the account to another group changes its accountHeadId.
        assertEquals(2, account.get("accountHeadId").getAsInt());
        assertEquals(250000, account.get("openingBalance").getAsDouble(), 0.001);
        // The list is reopened so its rows are fetched again and show the stored changes.
        View edited = Masters.row(Masters.open(AccountLedgerActivity.class), R.id.tVAccountName, "Owners Capital");
        assertEquals("Liabilities", Masters.text(edited, R.id.tVAccountGroup));
        assertEquals("250000.00", Masters.text(edited, R.id.tVClosingBalance));
    }

    @Test
    public void deletesAnAccountWithAReason() {
        RecyclerView list = Masters.open(AccountLedgerActivity.class);
        // Deleting asks for a reason, here "sold", and returns the result message.
        assertEquals("Account Furniture deleted.", Masters.delete(Masters.row(list, R.id.tVAccountName, "Furniture"), "sold"));
        Masters.ok();
        // The account is removed from the store, and the open list drops its row without being
        // reopened.
        assertNull(store.account(12));
        assertNull(Masters.row(list, R.id.tVAccountName, "Furniture"));
        // Other rows stay in the list.
        assertNotNull(Masters.row(list, R.id.tVAccountName, "Cash in Hand"));
    }

    @Test
    public void refusesToDeleteASystemAccount() {
        RecyclerView list = Masters.open(AccountLedgerActivity.class);
        // A system account's delete icon shows a refusal message instead of deleting.
        Masters.row(list, R.id.tVAccountName, "Cash in Hand").findViewById(R.id.iVDelete).performClick();
        assertEquals("Sorry you cannot delete this item", TestSupport.dialogMessage());
        // The refused account is still in the store.
        assertNotNull(store.account(1));
    }
}
