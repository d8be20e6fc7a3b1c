/*
 * Drives the purchase bill sundry screen under Robolectric against the stub server's store,
 * signing in before each test. open launches the screen and waits for its load, pick and save
 * carry a sundry sheet through the account picker and the save confirmation, and stored reads back
 * what the store kept under a name. Tests read rows through PosViews and then check the same store
 * the screen wrote to, so data a test removes is put back afterwards.
 */
package com.fenlevo.ecalculo.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.BillSundryPurchaseActivity;
import com.fenlevo.ecalculo.stubserver.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Purchase bill sundries: the list, creating one with accounts from the pickers, editing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class BillSundryPurchaseTest {

    /**
     * The stub server's store. Tests change it directly to seed or remove sundries and read it to
     * check what the screen sent.
     */
    private final Store store = TestSupport.server().store;

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /**
     * Runs the whole activity setup and waits for the loading progress to go down, so the returned
     * list already holds the stored sundries.
     */
    private static RecyclerView open() {
        BillSundryPurchaseActivity screen = Robolectric.buildActivity(BillSundryPurchaseActivity.class).setup().get();
        PosViews.awaitAnswer();
        return screen.findViewById(R.id.rVSundryLedger);
    }

    /** Opens the account picker from the sheet's label, searches and picks the one account found. */
    private static void pick(Dialog sheet, int label, String search) {
        sheet.findViewById(label).performClick();
        Dialog picker = PosViews.dialog();
        ((EditText) picker.findViewById(R.id.eTSearchAccountGroup)).setText(search);
        // The search filters the list asynchronously, so this waits until exactly one account is
        // left; the search text must therefore match a single account.
        TestSupport.waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rVAccountGroup)).getAdapter().getItemCount() == 1);
        RecyclerView accounts = picker.findViewById(R.id.rVAccountGroup);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1000, 1000);
        accounts.getChildAt(0).performClick();
    }

    private static String save(Dialog sheet) {
        sheet.findViewById(R.id.tVSave).performClick();
        PosViews.awaitAnswer();
        // The message is read before the alert's OK button closes it.
        String message = TestSupport.dialogMessage();
        ((AlertDialog) PosViews.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // Null matches no dialog, so this waits until every shown dialog, the sheet included, is
        // down after saving.
        PosViews.awaitAnswersUnder(null);
        return message;
    }

    private JsonObject stored(String name) {
        // Takes the first sundry with exactly that name, or null when none has it; the delete test
        // relies on that null.
        List<JsonObject> found = store.where("sundries", s -> name.equals(s.get("name").getAsString()));
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void listsTheSundriesAndCreatesOneWithThePickedAccounts() {
        RecyclerView list = open();
        View transport = PosViews.row(list, R.id.tVName, "Transport");
        assertEquals("Transport Charges", PosViews.text(transport, R.id.tVDebitAccount));
        assertEquals("Cash in Hand", PosViews.text(transport, R.id.tVCreditAccount));
        assertEquals("true", PosViews.text(transport, R.id.tVCosting));

        ((View) list.getParent()).getRootView().findViewById(R.id.cVAddIcon).performClick();
        Dialog sheet = PosViews.dialog();
        PosViews.awaitAnswersUnder(sheet);
        ((EditText) sheet.findViewById(R.id.eTAccountName)).setText("Freight");
        // The sheet then shows the picked account's name on the same label, as asserted for the
        // debit side below.
        pick(sheet, R.id.tVDebitAccount, "nabil");
        pick(sheet, R.id.tVCreditAccount, "cash");
        ((CheckBox) sheet.findViewById(R.id.cBApplyVat)).setChecked(true);
        assertEquals("Nabil Bank", PosViews.text(sheet.getWindow().getDecorView(), R.id.tVDebitAccount));

        assertEquals("Bill sundry Freight saved.", save(sheet));
        JsonObject freight = stored("Freight");
        // The store keeps the ids of the picked accounts, while the sheet and list show their
        // names.
        assertEquals(6, freight.get("drAccountId").getAsInt());
        assertEquals(1, freight.get("crAccountId").getAsInt());
        assertTrue(freight.get("applyVat").getAsBoolean());
        // The same list object shows the new row without reopening the screen.
        assertEquals("Nabil Bank", PosViews.text(PosViews.row(list, R.id.tVName, "Freight"), R.id.tVDebitAccount));
    }

    @Test
    public void anEmptyListStillOffersTheAddIcon() {
        // A deep copy is kept because clear empties the store's own array; the finally block adds
        // the sundries back even if the assertion fails.
        JsonArray sundries = store.list("sundries").deepCopy();
        store.list("sundries").asList().clear();
        try {
            RecyclerView list = open();
            assertEquals(View.VISIBLE, ((View) list.getParent()).getRootView().findViewById(R.id.cVAddIcon).getVisibility());
        } finally {
            store.list("sundries").addAll(sundries);
        }
    }

    @Test
    public void editsAndDeletesASundry() {
        // Seeds a sundry with debit account 8 and credit account 1. The edit changes only the name
        // and the credit side, so debit must still be 8 after saving.
        store.list("sundries").add(JsonParser.parseString("{\"id\": 50, \"type\": \"PURCHASE\", \"name\": \"Loading\", \"applyCostPerUnit\": false,"
                + " \"applyVat\": false, \"drAccountId\": 8, \"crAccountId\": 1, \"status\": \"ACTIVE\", \"accountMasterId\": 150}"));
        RecyclerView list = open();
        PosViews.row(list, R.id.tVName, "Loading").findViewById(R.id.iVEdit).performClick();
        Dialog sheet = PosViews.dialog();
        PosViews.awaitAnswersUnder(sheet);
        // The edit sheet loads the existing accounts, so the debit label already shows the seeded
        // account's name before anything is picked.
        assertEquals("Office Rent", PosViews.text(sheet.getWindow().getDecorView(), R.id.tVDebitAccount));
        ((EditText) sheet.findViewById(R.id.eTAccountName)).setText("Loading Charge");
        pick(sheet, R.id.tVCreditAccount, "everest");

        assertEquals("Bill sundry updated.", save(sheet));
        JsonObject edited = stored("Loading Charge");
        assertEquals(8, edited.get("drAccountId").getAsInt());
        assertEquals(7, edited.get("crAccountId").getAsInt());
        // the screen shows the change when the list is loaded again
        list = open();
        assertEquals("Everest Bank", PosViews.text(PosViews.row(list, R.id.tVName, "Loading Charge"), R.id.tVCreditAccount));

        PosViews.row(list, R.id.tVName, "Loading Charge").findViewById(R.id.iVDelete).performClick();
        // The delete confirmation is a platform AlertDialog, not the androidx one that saving
        // shows, so it needs the other cast.
        android.app.AlertDialog confirm = (android.app.AlertDialog) PosViews.dialog();
        // Text typed into the confirmation comes back in parentheses in the deleted message that
        // the next lines wait for.
        PosViews.firstEditText(confirm.getWindow().getDecorView()).setText("not used");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Bill sundry Loading Charge deleted (not used).".equals(TestSupport.dialogMessage()));
        assertNull(stored("Loading Charge"));
        // Unlike the edit, the delete takes the row out of the same list without reopening it, and
        // other rows such as Transport stay.
        assertNull(PosViews.row(list, R.id.tVName, "Loading Charge"));
        assertNotNull(PosViews.row(list, R.id.tVName, "Transport"));
    }
}
