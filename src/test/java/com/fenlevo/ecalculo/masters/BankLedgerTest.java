/*
 * Robolectric tests for the bank account master screen that check what the server's store holds
 * after an edit and after a delete. They use the Masters helpers to open BankLedgerActivity, find
 * a row by its bank name, and drive the edit sheet or the delete flow. Each save or delete helper
 * returns the message shown, which is then compared. The store is read before and after each
 * action, and a test may change a record before the screen opens so that the sheet shows that
 * value.
 */
package com.fenlevo.ecalculo.masters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.BankLedgerActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bank accounts: editing one, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class BankLedgerTest {

    /**
     * The server's store that the screen reads from and writes to, so assertions see exactly what
     * the screen sent.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        // Each test starts signed in, before any screen is opened.
        TestSupport.signIn();
    }

    @Test
    public void editsABankAccount() {
        // Gives account 6 an opening date before the list loads, so the sheet shows it and the
        // save can be checked to keep it.
        store.account(6).addProperty("openingDate", "2083-04-01");
        RecyclerView list = Masters.open(BankLedgerActivity.class);
        Dialog sheet = Masters.edit(Masters.row(list, R.id.tVBankName, "Nabil Bank"));
        Masters.type(sheet, R.id.eTBranch, "Durbar Marg");
        Spinner type = sheet.findViewById(R.id.accountTypeSpinner);
        // The sheet preselects the stored type. Index 1 of the spinner is then stored as "Fixed".
        assertEquals("Saving", type.getSelectedItem());
        type.setSelection(1);
        // The returned text is the confirmation message, naming the account by its name.
        assertEquals("Bank account Nabil Bank updated.", Masters.save(sheet, R.id.tVSaveBank));

        JsonObject bank = store.account(6);
        assertEquals("Durbar Marg", bank.get("branch").getAsString());
        assertEquals("Fixed", bank.get("bankType").getAsString());
        // Account number and opening balance were not touched. They must come back as loaded, so
        // the update sends every field, not only the changed ones.
        assertEquals("0010017500123", bank.get("accountNumber").getAsString());
        assertEquals(150000, bank.get("openingBalance").getAsDouble(), 0.001);
        // the opening date, left as shown, stays
        assertEquals("2083-04-01", bank.get("openingDate").getAsString());
    }

    @Test
    public void deletesABankAccount() {
        RecyclerView list = Masters.open(BankLedgerActivity.class);
        // Deleting asks for a reason, here "closed", and returns the confirmation message.
        assertEquals("Account Everest Bank deleted.", Masters.delete(Masters.row(list, R.id.tVBankName, "Everest Bank"), "closed"));
        // Dismisses the confirmation so the list refresh can be checked.
        Masters.ok();
        // Everest Bank is account 7; after the delete the store has no such record.
        assertNull(store.account(7));
        assertNull(Masters.row(list, R.id.tVBankName, "Everest Bank"));
        // The list reloads without the deleted row, leaving one bank account.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
