package com.fenlevo.ecalculo.orderchallan;

import static com.fenlevo.ecalculo.orderchallan.ListScreen.laidOut;
import static com.fenlevo.ecalculo.orderchallan.ListScreen.tap;
import static com.fenlevo.ecalculo.orderchallan.ListScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.transactions.view.SalesChallanViewActivity;
import com.fenlevo.ecalculo.stubserver.Dates;
import com.fenlevo.ecalculo.stubserver.Json;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/** The sales and purchase challan lists and their row actions, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChallanListTest {

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    private static ListScreen sales() {
        return ListScreen.search(SalesChallanViewActivity.class, "Sales Challan View");
    }

    /** A copy of sales challan 1 under the given number, as a second save would store it. */
    private static int copyOfChallan1(int challanNo) {
        JsonObject copy = TestSupport.server().store.find("challans", 1).deepCopy();
        copy.addProperty("challanNo", challanNo);
        copy.getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("id", 100 + challanNo);
        return TestSupport.server().store.add("challans", copy).get("id").getAsInt();
    }

    private static JsonArray lines(int challanId) {
        return TestSupport.server().store.find("challans", challanId).getAsJsonArray("lines");
    }

    @Test
    public void listsTheStoredChallansOfTheTypeInTheRange() {
        assertEquals(Arrays.asList("1 Sita Traders"), sales().numbersAndParties().subList(0, 1));

        ListScreen purchase = ListScreen.search(SalesChallanViewActivity.class, "Purchase Challan View");
        assertEquals(Arrays.asList("1 " + Json.str(TestSupport.server().store.account(23), "name")), purchase.numbersAndParties());
        assertEquals("44070.00", text(purchase.row(1), R.id.tVTotal));
    }

    @Test
    public void viewShowsTheChallanAndItsLines() {
        Dialog view = tap(ListScreen.search(SalesChallanViewActivity.class, "Purchase Challan View").row(1), R.id.iVView);
        assertEquals("GRN-1", text(view.getWindow().getDecorView(), R.id.tVReferenceNo));
        assertEquals("Supplier", text(view.getWindow().getDecorView(), R.id.tVLabel));
        assertEquals("Samsung A15", text(laidOut(view.findViewById(R.id.rVDetails)).get(0), R.id.tVItemName));
    }

    /**
     * The first row is edited while the second was bound last: the update goes to the first, whose
     * first line is changed (a second line, 3 rice at 150, and a third, deleted in the dialog, are
     * given to it here). Add with no item chosen is refused and adds no line.
     */
    @Test
    public void editChangesTheFirstLineOfTheTappedChallanOnly() {
        int second = copyOfChallan1(2);
        JsonObject rice = lines(1).get(0).getAsJsonObject().deepCopy();
        rice.addProperty("id", 99);
        rice.addProperty("itemId", 3);
        rice.addProperty("quantity", 3);
        rice.addProperty("rate", 150);
        lines(1).add(rice);
        JsonObject third = rice.deepCopy();
        third.addProperty("id", 98);
        lines(1).add(third);
        lines(1).get(0).getAsJsonObject().addProperty("rate", 799.5);
        ListScreen sales = sales();
        Dialog edit = tap(sales.row(1), R.id.iVEdit);
        edit.findViewById(R.id.tVAdd).performClick();
        ((EditText) edit.findViewById(R.id.eTRate)).setText("100");
        ((EditText) edit.findViewById(R.id.eTQTY)).setText("3");
        assertEquals("300", text(edit.getWindow().getDecorView(), R.id.eTTotal));
        Dialog line = tap(laidOut(edit.findViewById(R.id.rVCurrentStock)).get(0), R.id.iVEdit);
        Dialog items = tap(line.getWindow().getDecorView(), R.id.tVItem);
        laidOut(items.findViewById(R.id.rVItemList)).get(1).performClick();
        ((EditText) line.findViewById(R.id.eTQTY)).setText("7");
        line.findViewById(R.id.tVSave).performClick();
        // the edited line moved to the end: [rice, third, edited]
        laidOut(edit.findViewById(R.id.rVCurrentStock)).get(1).findViewById(R.id.iVDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tVSaveSalesInvoice).performClick();

        TestSupport.waitFor(() -> shadowOf(sales.activity).peekNextStartedActivity() != null);
        assertEquals(7, Json.num(lines(1).get(0).getAsJsonObject(), "quantity"), 0);
        // the rate left as it was keeps its decimals
        assertEquals(799.5, Json.num(lines(1).get(0).getAsJsonObject(), "rate"), 0);
        assertEquals(2, lines(1).size());
        assertEquals(3, Json.num(lines(1).get(1).getAsJsonObject(), "quantity"), 0);
        assertEquals(3, Json.integer(lines(1).get(1).getAsJsonObject(), "itemId"));
        assertEquals(1, lines(second).size());
        assertEquals(5, Json.num(lines(second).get(0).getAsJsonObject(), "quantity"), 0);
    }

    /** A copy of challan 1 for Ramesh Shrestha (Baneshwor), later in the month, so that challan 1 is not the last row drawn. */
    private static void laterChallanForRamesh() {
        JsonObject copy = TestSupport.server().store.find("challans", copyOfChallan1(4));
        copy.addProperty("accountId", 21);
        Dates.setBoth(copy, "2083-06-25");
    }

    @Test
    public void viewOfTheFirstRowShowsItsOwnDateAndLines() {
        laterChallanForRamesh();
        ListScreen sales = sales();
        tap(sales.row(1), R.id.iVView).onBackPressed();
        Dialog view = tap(sales.row(1), R.id.iVView);
        assertEquals("2083-06-05", text(view.getWindow().getDecorView(), R.id.tVTransactionDate));
        assertEquals(1, laidOut(view.findViewById(R.id.rVDetails)).size());
    }

    /** Deletes a copy of challan 1, so that the other tests keep the seeded challans. */
    @Test
    public void deleteWithAReasonDeletesThatChallanAndItsRow() {
        int id = copyOfChallan1(3);
        ListScreen sales = sales();
        int shown = sales.rows().size();
        Dialog reason = tap(sales.row(3), R.id.iVDelete);
        ((EditText) reason.findViewById(R.id.edt_reason)).setText("Sent twice");
        reason.findViewById(R.id.btn_ok).performClick();

        TestSupport.waitFor(() -> sales.rows().size() == shown - 1);
        assertEquals("1 Sita Traders", sales.numbersAndParties().get(0));
        assertNull(TestSupport.server().store.find("challans", id));
    }

    /** The first row's PDF carries its own party's address (Sita Traders, Bhaktapur). */
    @Test
    public void pdfIsWrittenAndOpened() throws Exception {
        laterChallanForRamesh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ListScreen sales = sales();
        sales.row(1).findViewById(R.id.iVPdf).performClick();
        TestSupport.waitFor(() -> shadowOf(sales.activity).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(sales.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        PdfReader pdf = new PdfReader(new File(sales.activity.getExternalFilesDir(null), "Challan Report.pdf").getPath());
        String page = PdfTextExtractor.getTextFromPage(pdf, 1);
        assertTrue(page, page.contains("Bhaktapur"));
        assertFalse(page, page.contains("Baneshwor"));
        // the VAT row that the PDF builds is in it
        assertTrue(page, page.contains("% VAT"));
    }
}
