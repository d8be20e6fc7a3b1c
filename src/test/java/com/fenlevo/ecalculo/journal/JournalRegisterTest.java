/*
 * Robolectric tests for the journal register screen, run for each transaction type against the
 * test server's in-memory store. Each test signs in, then search opens JournalViewActivity for one
 * register and date range and waits for rows or the no-data view. Store queries (lines, voucher)
 * compute the expected values, and row lays a RecyclerView out so that its rows can be read and
 * tapped. The edit tests open dialogs in sequence and take each one with
 * ShadowDialog.getLatestDialog() right after the click that shows it. Their ordering therefore
 * matters: a dialog fetched late would be a different one.
 */
package com.fenlevo.ecalculo.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.transactions.view.JournalViewActivity;
import com.fenlevo.ecalculo.stubserver.Json;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The journal, payment, receipt and cash-withdrawal registers and their row edits. */
@RunWith(RobolectricTestRunner.class)
public class JournalRegisterTest {

    /**
     * Nepali dates as zero-padded yyyy-MM-dd text. lines() relies on that padding, because it
     * compares them as strings.
     */
    private static final String FROM = "2083-04-01";
    private static final String TO = "2083-08-29";

    @Before
    public void signIn() {
        // Runs before every test, so each screen opens as a signed-in user.
        TestSupport.signIn();
    }

    /** Opens a register, searches the dates and waits for the rows. */
    private static JournalViewActivity search(String type, String from, String to) {
        // The transactionType extra picks which register the activity loads, for example "jou" or
        // "pay".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalViewActivity.class).putExtra("transactionType", type);
        // setup() drives the activity through create, start and resume, so its views exist before
        // they are filled in.
        JournalViewActivity activity = Robolectric.buildActivity(JournalViewActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.tVDateFrom)).setText(from);
        ((TextView) activity.findViewById(R.id.tVDateTo)).setText(to);
        // The click starts the fetch for the typed range. The rows arrive later, hence the wait
        // that follows.
        activity.findViewById(R.id.buttonSearch).performClick();
        RecyclerView rv = activity.findViewById(R.id.rVJournalView);
        // Ends the wait when either rows arrived or the no-data layout became visible. Without the
        // second condition, a range with no vouchers would not satisfy the wait.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 0 || activity.findViewById(R.id.lLNoData).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The view of a list's row, after laying the list out. */
    private static View row(RecyclerView rv, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out. A fixed 2000 by
        // up to 4000 pixel frame makes the first rows exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 2000, 4000);
        // A position outside the laid-out frame has no holder. findViewHolderForAdapterPosition
        // then returns null and .itemView throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the displayed text of a TextView found under parent. It fails with a
     * ClassCastException if the id is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Expected register lines, computed from the store: vouchers of the stored type whose
     * dateNepali lies in from..to inclusive, flattened in voucher order and then line order. The
     * string comparison works because both sides are zero-padded, so "2083-04-10" sorts before
     * "2083-07-01".
     */
    private static List<JsonObject> lines(String type, String from, String to) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject voucher : TestSupport.server().store.where("vouchers", v -> type.equals(Json.str(v, "type"))
                && Json.str(v, "dateNepali").compareTo(from) >= 0 && Json.str(v, "dateNepali").compareTo(to) <= 0)) {
            for (JsonElement line : voucher.getAsJsonArray("lines")) {
                lines.add(line.getAsJsonObject());
            }
        }
        return lines;
    }

    private static JsonObject voucher(String type, int voucherNo) {
        // The first stored voucher of that type and number. get(0) throws if none matches, which
        // makes a wrong number fail loudly.
        return TestSupport.server().store.where("vouchers", v -> type.equals(Json.str(v, "type")) && Json.integer(v, "voucherNo") == voucherNo).get(0);
    }

    @Test
    public void eachRegisterListsTheStoredLinesOfItsTypeInTheRange() {
        // Each pair maps the screen's transactionType extra to the voucher type in the store. The
        // cash withdrawal register reads CONTRA vouchers.
        String[][] registers = {{"jou", "JOURNAL"}, {"pay", "PAYMENT"}, {"rec", "RECEIPT"}, {"cashWithDrawRegister", "CONTRA"}};
        for (String[] register : registers) {
            RecyclerView rv = search(register[0], FROM, TO).findViewById(R.id.rVJournalView);
            List<JsonObject> stored = lines(register[1], FROM, TO);
            // The register extra is the failure message, so a mismatch names which of the four
            // registers failed.
            assertEquals(register[0], stored.size(), rv.getAdapter().getItemCount());
            View first = row(rv, 0);
            // The expected account name is resolved from the first stored line's accountId through
            // the store's account record.
            String account = Json.str(TestSupport.server().store.account(Json.integer(stored.get(0), "accountId")), "name");
            assertEquals(account, text(first, R.id.tVAccountName));
            // The row shows the debit with two decimals, so a stored 15000 is expected as
            // "15000.00".
            assertEquals(String.format("%.2f", Json.num(stored.get(0), "debit")), text(first, R.id.tVDebitAmount));
        }
        // Payment voucher 1 (2083-05-15) lies before the range, voucher 2 (2083-07-01) in it.
        RecyclerView rv = search("pay", "2083-07-01", "2083-07-30").findViewById(R.id.rVJournalView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Electricity", text(row(rv, 0), R.id.tVAccountName));
    }

    /** In the add-line dialog: picks the account through the searchable picker and types an amount. */
    private static void addLine(Dialog editor, String account, int amountField, String amount) {
        // The order is fixed: the add button opens the line dialog, its account field opens the
        // picker, and each dialog is taken as the latest one right after its click.
        editor.findViewById(R.id.tVAddJournalAccounts).performClick();
        Dialog line = ShadowDialog.getLatestDialog();
        line.findViewById(R.id.tVAccountName).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.eTSearchAccountGroup)).setText(account);
        RecyclerView accounts = picker.findViewById(R.id.rVAccountGroup);
        // Waits until the typed search narrows the picker to exactly one account, so row 0 is the
        // wanted one and not just the first of many.
        TestSupport.waitFor(() -> accounts.getAdapter().getItemCount() == 1);
        row(accounts, 0).performClick();
        // Picking closes the picker and writes the name back into the line dialog, which is
        // checked before the amount is typed.
        assertEquals(account, text(line.getWindow().getDecorView(), R.id.tVAccountName));
        ((EditText) line.findViewById(amountField)).setText(amount);
        // Saving the line adds it to the editor's list and updates the editor's totals.
        line.findViewById(R.id.tVSavePaymentEntry).performClick();
    }

    @Test
    public void journalEditPicksADateAddsLinesRefusesAnUnbalancedVoucherAndUpdatesTheStore() {
        // Opens the journal register and edits its first row.
        JournalViewActivity screen = search("jou", FROM, TO);
        RecyclerView rv = screen.findViewById(R.id.rVJournalView);
        row(rv, 0).findViewById(R.id.iVEdit).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        // Waits until the editor has loaded the voucher number, so the date and lines below are
        // the loaded ones.
        TestSupport.waitFor(() -> text(editor.getWindow().getDecorView(), R.id.tVJournalNumber).equals("2"));
        TestSupport.settle();
        editor.findViewById(R.id.tVJournalDate).performClick();
        TestSupport.settle();
        // The date picker is a DialogFragment found by its tag on the activity, not through
        // ShadowDialog.
        Dialog picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DatePickerDialog")).getDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(2083);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(4);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("day")).setValue(10);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's callback write the chosen date back into the editor.
        TestSupport.settle();
        // Year 2083, month 4 and day 10 come back as "2083-04-10".
        assertEquals("2083-04-10", text(editor.getWindow().getDecorView(), R.id.tVJournalDate));
        RecyclerView editorLines = editor.findViewById(R.id.rVJournalEntryAccounts);
        // The loaded voucher has two lines that balance at 15000 on each side.
        assertEquals(2, editorLines.getAdapter().getItemCount());
        assertEquals("15000.00", text(editor.getWindow().getDecorView(), R.id.tVDebitAmount));
        assertEquals("15000.00", text(editor.getWindow().getDecorView(), R.id.tVCreditAmount));

        addLine(editor, "Electricity", R.id.eTDebitAmount, "500");
        assertEquals(3, editorLines.getAdapter().getItemCount());
        // The added debit raises the debit total from 15000 to 15500 while credit stays 15000.
        assertEquals("15500.00", text(editor.getWindow().getDecorView(), R.id.tVDebitAmount));
        editor.findViewById(R.id.tVSaveJournal).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        // With debit 15500 and credit 15000 the save is refused, and a message dialog starting
        // with this text is shown.
        assertTrue(text(refusal.getWindow().getDecorView(), android.R.id.message).startsWith("Debit and Credit are not equal"));
        // The refusal sends nothing: voucher 1 in the store still has its two lines.
        assertEquals(2, voucher("JOURNAL", 1).getAsJsonArray("lines").size());

        addLine(editor, "Cash in Hand", R.id.eTCreditAmount, "500");
        // A 500 credit brings both sides to 15500, so the difference shows zero, including the
        // trailing space the screen writes.
        assertEquals("0.00 ", text(editor.getWindow().getDecorView(), R.id.tVDifference));
        editor.findViewById(R.id.tVSaveJournal).performClick();
        // A successful save closes the editor, so the wait ends only once the update has gone
        // through.
        TestSupport.waitFor(() -> !editor.isShowing());
        List<JsonObject> stored = lines("JOURNAL", FROM, TO);
        assertEquals(4, stored.size());
        // The two added lines come after the original two. Index 2 is the Electricity debit of
        // 500, account 9.
        assertEquals(9, Json.integer(stored.get(2), "accountId"));
        assertEquals(500, Json.num(stored.get(2), "debit"), 0);
        // The original first line, account 8 with its 15000 debit, is kept unchanged by the
        // update.
        assertEquals(8, Json.integer(stored.get(0), "accountId"));
        assertEquals(15000, Json.num(stored.get(0), "debit"), 0);
    }

    @Test
    public void reopenedEditorShowsEachLineOnceAndAnEditedLineKeepsItsAccount() {
        // Opens the receipt register and first opens and closes the editor once without changes.
        RecyclerView rv = search("rec", FROM, TO).findViewById(R.id.rVJournalView);
        row(rv, 0).findViewById(R.id.iVEdit).performClick();
        Dialog closed = ShadowDialog.getLatestDialog();
        TestSupport.settle();
        closed.onBackPressed();
        // Back press dismisses the editor without saving.
        assertFalse(closed.isShowing());
        row(rv, 0).findViewById(R.id.iVEdit).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        TestSupport.settle();
        RecyclerView editorLines = editor.findViewById(R.id.rVJournalEntryAccounts);
        // Reopening loads the voucher again. Two lines mean the lines loaded by the first opening
        // were not kept and added again.
        assertEquals(2, editorLines.getAdapter().getItemCount());

        // A line for Electricity, then the credit line (Ramesh Shrestha) raised without re-picking its account.
        addLine(editor, "Electricity", R.id.eTDebitAmount, "500");
        // Row 1 of the editor is the credit line. Only its amount is changed, so its account must
        // come from the existing line.
        row(editorLines, 1).findViewById(R.id.iVEdit).performClick();
        Dialog line = ShadowDialog.getLatestDialog();
        ((EditText) line.findViewById(R.id.eTCreditAmount)).setText("20500");
        line.findViewById(R.id.tVSavePaymentEntry).performClick();
        editor.findViewById(R.id.tVSaveJournal).performClick();
        // The editor only closes when debit and credit agree, so 20500 must match the existing
        // debit plus the added 500.
        TestSupport.waitFor(() -> !editor.isShowing());
        List<JsonObject> stored = lines("RECEIPT", FROM, TO);
        assertEquals(3, stored.size());
        // The edited credit line is stored last, at index 2, still under account 21 and now with
        // 20500.
        assertEquals(21, Json.integer(stored.get(2), "accountId"));
        assertEquals(20500, Json.num(stored.get(2), "credit"), 0);
    }

    @Test
    public void cashWithdrawRowEditOpensTheWithdrawalListsAndDeletesAnAddedBankLineAndClosesOnCancel() {
        // Opens the cash withdrawal register, which reads CONTRA vouchers, and edits its first
        // row.
        RecyclerView rv = search("cashWithDrawRegister", FROM, TO).findViewById(R.id.rVJournalView);
        row(rv, 0).findViewById(R.id.iVEdit).performClick();
        Dialog withdrawal = ShadowDialog.getLatestDialog();
        // This row edit opens the withdrawal dialog, recognised by its add-bank control, not the
        // journal editor.
        assertTrue(withdrawal.findViewById(R.id.tVAddBanks).isShown());
        RecyclerView banks = withdrawal.findViewById(R.id.rVAddBank);
        // The list starts with one line, built from the tapped register row.
        assertEquals(1, banks.getAdapter().getItemCount());
        // the tapped line, Cash in Hand's 10,000 debit, fills the line
        assertEquals("Cash in Hand", text(row(banks, 0), R.id.tVBankName));
        assertEquals("10000.00", text(row(banks, 0), R.id.tVAmount));
        assertEquals("2083-07-05", text(row(banks, 0), R.id.tVChequeDate));

        // Opens the add-bank dialog; its fields are filled and saved as a new list line.
        withdrawal.findViewById(R.id.tVAddBanks).performClick();
        Dialog bank = ShadowDialog.getLatestDialog();
        ((EditText) bank.findViewById(R.id.eTBankName)).setText("Nabil Bank");
        ((EditText) bank.findViewById(R.id.eTAmount)).setText("10000");
        ((EditText) bank.findViewById(R.id.eTChequeNumber)).setText("CHQ-77");
        bank.findViewById(R.id.tVSavePaymentEntry).performClick();
        assertEquals(2, banks.getAdapter().getItemCount());
        View added = row(banks, 1);
        assertEquals("Nabil Bank", text(added, R.id.tVBankName));
        // The added line shows the amount as typed, "10000", while the loaded line shows
        // "10000.00".
        assertEquals("10000", text(added, R.id.tVAmount));
        // Deleting the added line removes it immediately and leaves the loaded line.
        added.findViewById(R.id.iVDelete).performClick();
        assertEquals(1, banks.getAdapter().getItemCount());
        // The remaining row is still the loaded one, as its cheque date shows.
        assertEquals("2083-07-05", text(row(banks, 0), R.id.tVChequeDate));

        // Cancel closes the withdrawal dialog.
        withdrawal.findViewById(R.id.tVCancelPayment).performClick();
        assertFalse(withdrawal.isShowing());
    }
}
