/*
 * Four entry flows beyond challans and invoices. A sales return gets its line from
 * AddItemServiceActivity, whose result is handed back to the return screen by hand. A new customer
 * is saved and then appears in a challan's party picker. An order is entered from the customer
 * home's menu and then found by the home's order report. Screens started by another screen are
 * rebuilt from the intents Robolectric recorded.
 */
package com.fenlevo.ecalculo.entry;

import static com.fenlevo.ecalculo.entry.EntrySteps.answer;
import static com.fenlevo.ecalculo.entry.EntrySteps.laidOut;
import static com.fenlevo.ecalculo.entry.EntrySteps.lines;
import static com.fenlevo.ecalculo.entry.EntrySteps.offered;
import static com.fenlevo.ecalculo.entry.EntrySteps.pick;
import static com.fenlevo.ecalculo.entry.EntrySteps.pickNepaliDate;
import static com.fenlevo.ecalculo.entry.EntrySteps.text;
import static com.fenlevo.ecalculo.entry.EntrySteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.AddCustomerActivity;
import com.fenlevo.ecalculo.activities.creation.AddItemServiceActivity;
import com.fenlevo.ecalculo.activities.customer.CustomerOrderReportActivity;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesChallanActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesOrderActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesReturnActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Sales return lines through the add item/service screen, adding a customer, the customer's own order and its report. */
@RunWith(RobolectricTestRunner.class)
public class ReturnCustomerOrderTest {

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @Test
    public void salesReturnListsALineAddedThroughTheItemScreen() {
        // Built with no extras.
        SalesReturnActivity screen = Robolectric.buildActivity(SalesReturnActivity.class).setup().get();
        pickNepaliDate(screen, R.id.tVSaleReturnDate, 8, 12);
        assertEquals("2083-08-12", text(screen, R.id.tVSaleReturnDate));
        screen.findViewById(R.id.tVSaleReturnParty).performClick();
        // The party picker's add row starts AddCustomerActivity; only the recorded start is
        // checked, and that screen is not built.
        ShadowDialog.getLatestDialog().findViewById(R.id.rLAddParty).performClick();
        assertEquals(AddCustomerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.tVAddItemNServiceReturn).performClick();
        // The item screen is started for a result with request code 2, and its intent is replayed
        // into a real activity.
        ShadowActivity.IntentForResult forItem = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, forItem.requestCode);
        AddItemServiceActivity itemScreen = Robolectric.buildActivity(AddItemServiceActivity.class, forItem.intent).setup().get();
        pick(itemScreen, R.id.tVItem, "Earphones");
        type(itemScreen, R.id.eTQTY, "2");
        type(itemScreen, R.id.eTRate, "450");
        itemScreen.findViewById(R.id.tVSave).performClick();
        // Saving finishes the item screen with RESULT_OK, and its result intent carries the new
        // line.
        assertTrue(itemScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(itemScreen).getResultCode());

        // receiveResult matches the request intent to its request code and delivers the item
        // screen's result intent to the return screen.
        shadowOf(screen).receiveResult(forItem.intent, Activity.RESULT_OK, shadowOf(itemScreen).getResultIntent());
        // The detail card only shows once the return has at least one line.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cVItemServiceDetail).getVisibility());
        View row = laidOut(screen, R.id.rVItemServiceReturnDetails).findViewHolderForAdapterPosition(0).itemView;
        // 2 x 450 = 900.00, with the unit coming from the item.
        assertEquals("Earphones 2 Box 450 900.00", text(row, R.id.tVProduct) + " " + text(row, R.id.tVQuantity) + " "
                + text(row, R.id.tVUnit) + " " + text(row, R.id.tVRate) + " " + text(row, R.id.tVSubTotal));
    }

    @Test
    public void addedCustomerIsOfferedInTheChallanPartyPicker() {
        AddCustomerActivity screen = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        // Saving with an empty name sets the error on the name field and keeps the screen open.
        screen.findViewById(R.id.tVSave).performClick();
        assertEquals("required!", ((EditText) screen.findViewById(R.id.eTName)).getError().toString());
        type(screen, R.id.eTName, "Hari Karki");
        type(screen, R.id.eTAddress, "Patan");
        type(screen, R.id.eTMobile, "9851000009");
        screen.findViewById(R.id.tVSave).performClick();
        // The save is asynchronous, so the test waits until the screen finishes.
        TestSupport.waitFor(screen::isFinishing);

        Intent intent = new Intent().putExtra("role", "admin").putExtra("salesInvoice", "Sales Challan View");
        SalesChallanActivity challan = Robolectric.buildActivity(SalesChallanActivity.class, intent).setup().get();
        // A new challan screen loads its parties again, so the customer just added is offered.
        assertTrue(offered(challan, R.id.tVParty).contains("Hari Karki"));
    }

    @Test
    public void customerOrderFromTheHomeIsListedByTheOrderReport() {
        CustomerDashBoardActivity home = Robolectric.buildActivity(CustomerDashBoardActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_menu)).getMenu().performIdentifierAction(R.id.purchaseOrderEntry, 0);
        SalesOrderActivity screen = Robolectric.buildActivity(SalesOrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The screen opened from the customer home is titled as a purchase order, yet the server
        // stores the order as SALES below.
        assertEquals("Purchase Order Entry", text(screen, R.id.tvTitle));

        pick(screen, R.id.tVItem, "USB Charger");
        type(screen, R.id.eTQTY, "4");
        type(screen, R.id.eTRate, "800");
        screen.findViewById(R.id.tVAdd).performClick();
        RecyclerView rows = laidOut(screen, R.id.rVCurrentStock);
        // 4 x 800 = 3200.00.
        assertEquals("3200.00", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tVAmount));
        screen.findViewById(R.id.tVSaveSalesInvoice).performClick();
        assertEquals("Sucessfully Saved", answer());

        List<JsonObject> orders = TestSupport.server().store.all("orders");
        JsonObject order = orders.get(orders.size() - 1);
        // Type, order number and account are joined into one string so that a single assertion
        // shows all three.
        assertEquals("SALES 3 21", order.get("type").getAsString() + " " + order.get("orderNo").getAsInt() + " " + order.get("accountId").getAsInt());
        assertEquals("2x4.0@800.0", lines(order));
        // The saved BS date is whatever the screen shows, since this test does not pick a date.
        assertEquals(text(screen, R.id.tVDate), order.get("dateNepali").getAsString());

        home.findViewById(R.id.lLOrder).performClick();
        // The order tab's click is recorded, and the report is built from that intent.
        CustomerOrderReportActivity report = Robolectric.buildActivity(CustomerOrderReportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // getChildCount counts only the rows laid out, so the wait lasts until the one saved order
        // shows.
        TestSupport.waitFor(() -> laidOut(report, R.id.rVSalesOrder).getChildCount() == 1);
        View listed = laidOut(report, R.id.rVSalesOrder).findViewHolderForAdapterPosition(0).itemView;
        // The listed bill number 3 is the orderNo saved above, and 3616.00 is the total the report
        // shows for it.
        assertEquals("3 3616.00", text(listed, R.id.tVBillNumber) + " " + text(listed, R.id.tVTotal));
    }
}
