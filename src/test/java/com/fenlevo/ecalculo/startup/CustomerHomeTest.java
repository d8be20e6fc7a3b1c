/*
 * Tests the customer dashboard after the seeded customer signs in. The bottom tabs change their
 * background and text colours to mark the selected tab and start the matching screen with a String
 * extra. The navigation drawer shows the signed-in user and starts one screen per item. tap clicks
 * a tab and returns the next intent recorded by the shadow activity, so each check reads exactly
 * the intent that click started.
 */
package com.fenlevo.ecalculo.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.customer.CustomerInvoiceReportActivity;
import com.fenlevo.ecalculo.activities.customer.CustomerOrderReportActivity;
import com.fenlevo.ecalculo.activities.reports.PartyStatementActivity;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.fenlevo.ecalculo.activities.startup.ResetPasswordActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesOrderActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer home: its tabs, drawer header and drawer items. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHomeTest {

    /**
     * Built fresh for each test after sign-in, so it starts with the dashboard tab selected.
     */
    private CustomerDashBoardActivity home;

    @Before
    public void openHome() {
        TestSupport.signIn();
        home = Robolectric.buildActivity(CustomerDashBoardActivity.class).setup().get();
    }

    private int background(int id) {
        // Expects the tab's background to be a ColorDrawable; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) home.findViewById(id).getBackground()).getColor();
    }

    private Intent tap(int tab) {
        home.findViewById(tab).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // launch, or null if it started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tabsHighlightTheTappedOneAndOpenItsScreen() {
        int white = ContextCompat.getColor(home, R.color.white);
        int primary = ContextCompat.getColor(home, R.color.colorPrimary);
        // On opening, the dashboard tab is the one shown white.
        assertEquals(white, background(R.id.lLDashboard));

        Intent order = tap(R.id.lLOrder);
        assertEquals(CustomerOrderReportActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("Purchase Order View", order.getStringExtra("salesInvoice"));
        assertEquals(white, background(R.id.lLOrder));
        // Selecting another tab returns the dashboard to the primary colour.
        assertEquals(primary, background(R.id.lLDashboard));
        // The selected tab's label turns lightBlack as well.
        assertEquals(ContextCompat.getColor(home, R.color.lightBlack), ((TextView) home.findViewById(R.id.tVOrder)).getCurrentTextColor());

        Intent invoice = tap(R.id.lLInvoice);
        assertEquals(CustomerInvoiceReportActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals("Purchase Invoice View", invoice.getStringExtra("salesInvoice"));
        // Selecting Invoice returns Order to the primary colour, so only one tab is white at a
        // time.
        assertEquals(primary, background(R.id.lLOrder));

        Intent ledger = tap(R.id.lLLedger);
        assertEquals(PartyStatementActivity.class.getName(), ledger.getComponent().getClassName());
        // The ledger tab reuses the party statement screen, with the customer role.
        assertEquals("from_customer", ledger.getStringExtra("role"));

        home.findViewById(R.id.lLDashboard).performClick();
        assertEquals(white, background(R.id.lLDashboard));
        // Tapping the dashboard tab only restores its highlight; it starts no screen.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerShowsTheSignedInUserAndOpensEachScreen() {
        NavigationView navigation = home.findViewById(R.id.navigation_menu);
        View header = navigation.getHeaderView(0);
        assertEquals("Ramesh Shrestha", ((TextView) header.findViewById(R.id.tVCustomerName)).getText().toString());
        assertEquals("New Road, Kathmandu", ((TextView) header.findViewById(R.id.tVOfficeAddress)).getText().toString());

        // Each row holds the menu item id, the expected screen, an extra name and its value. Reset
        // password expects null under the name none, meaning no such extra.
        Object[][] items = {
                {R.id.purchaseOrderEntry, SalesOrderActivity.class, "role", "from_customer"},
                {R.id.purchaseOrderReport, CustomerOrderReportActivity.class, "salesInvoice", "Purchase Order View"},
                {R.id.purchaseInvoiceReport, CustomerInvoiceReportActivity.class, "salesInvoice", "Purchase Invoice View"},
                {R.id.ledgerStatement, PartyStatementActivity.class, "role", "from_customer"},
                {R.id.resetPassword, ResetPasswordActivity.class, "none", null},
        };
        for (Object[] item : items) {
            // performIdentifierAction goes through the menu's item selection, just as a tap on the
            // drawer item would.
            navigation.getMenu().performIdentifierAction((Integer) item[0], 0);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            assertEquals(item[3], started.getStringExtra((String) item[2]));
        }
    }
}
