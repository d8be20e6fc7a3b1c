/*
 * Signs in as the staff account, opens the staff dashboard, and opens its drawer through the
 * toolbar's navigation button. Every drawer item is then checked against the ITEMS table: the
 * screen it starts and the exact set of String extras it carries. The intents are kept by item id,
 * so after logout two of them can build the POS report and the sales challan entry, which are
 * checked against the server's seed. slide moves the main looper and the drawer's scroller
 * together, because the drawer animates over time.
 */
package com.fenlevo.ecalculo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.creation.AccountLedgerActivity;
import com.fenlevo.ecalculo.activities.creation.BankLedgerActivity;
import com.fenlevo.ecalculo.activities.creation.BillSundryPurchaseActivity;
import com.fenlevo.ecalculo.activities.creation.BillSundrySalesActivity;
import com.fenlevo.ecalculo.activities.creation.CustomerLedgerActivity;
import com.fenlevo.ecalculo.activities.creation.ExpenseActivity;
import com.fenlevo.ecalculo.activities.creation.ItemGroupActivity;
import com.fenlevo.ecalculo.activities.creation.ItemServiceActivity;
import com.fenlevo.ecalculo.activities.creation.POSDailySalesReport;
import com.fenlevo.ecalculo.activities.creation.POSItemWiseStockEntry;
import com.fenlevo.ecalculo.activities.creation.POSReportActivity;
import com.fenlevo.ecalculo.activities.reports.BalanceSheetActivity;
import com.fenlevo.ecalculo.activities.reports.BankBalanceActivity;
import com.fenlevo.ecalculo.activities.reports.CashBookReportActivity;
import com.fenlevo.ecalculo.activities.reports.FiscalYearActivity;
import com.fenlevo.ecalculo.activities.reports.InventoryInOutActivity;
import com.fenlevo.ecalculo.activities.reports.ItemClosingBalanceActivity;
import com.fenlevo.ecalculo.activities.reports.ItemClosingBalanceStoreWiseActivity;
import com.fenlevo.ecalculo.activities.reports.ItemDayBookActivity;
import com.fenlevo.ecalculo.activities.reports.PartyAgedPayableActivity;
import com.fenlevo.ecalculo.activities.reports.PartyAgedReceivableActivity;
import com.fenlevo.ecalculo.activities.reports.ProfitAndLossActivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseProductActivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseSupplierActivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseSupplierMonthlyWiseActivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseSupplierQuarterlyWiseAcitivity;
import com.fenlevo.ecalculo.activities.reports.PurchaseTaxRegisterActivity;
import com.fenlevo.ecalculo.activities.reports.SalesTaxRegisterActivity;
import com.fenlevo.ecalculo.activities.reports.SupplierTransactionSummaryActivity;
import com.fenlevo.ecalculo.activities.reports.TaxRegisterActivity;
import com.fenlevo.ecalculo.activities.reports.TrialBalanceClosingActivity;
import com.fenlevo.ecalculo.activities.startup.LoginSplashActivity;
import com.fenlevo.ecalculo.activities.startup.StaffDashBoardActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesChallanActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesInvoiceActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesReturnActivity;
import com.fenlevo.ecalculo.activities.transactions.view.InvoiceViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.JournalViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.SalesChallanViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.SalesOrderViewActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The staff home: the staff user signs in and its drawer opens every screen of the staff side. */
@RunWith(RobolectricTestRunner.class)
public class StaffHomeTest {

    /**
     * Extra name shared by the report screens in the table.
     */
    private static final String PDF = "journalNDebitCreditNote";

    /** Item, screen, then the String extras it must carry, each a name followed by its value. */
    private static final Object[][] ITEMS = {
            {R.id.balanceSheet, BalanceSheetActivity.class, PDF, "Balance Sheet"},
            {R.id.trialBalanceClosing, TrialBalanceClosingActivity.class, PDF, "Trial Balance Closing"},
            {R.id.profitAndLoss, ProfitAndLossActivity.class, "Profit And Loss", "Profit And Loss", PDF, "Profit And Loss"},
            {R.id.tradingReport, ProfitAndLossActivity.class, "Profit And Loss", "Trading Report", PDF, "Trading Report"},
            {R.id.cashBook, CashBookReportActivity.class},
            {R.id.inventoryInOut, InventoryInOutActivity.class},
            {R.id.itemDayBook, ItemDayBookActivity.class},
            {R.id.purchaseSupplierWise, PurchaseSupplierActivity.class, "analysisReport", "Purchase Supplier Wise"},
            {R.id.salesCustomerWise, PurchaseSupplierActivity.class, "analysisReport", "Sales Customer Wise"},
            {R.id.purchaseSupplierMonthlyWise, PurchaseSupplierMonthlyWiseActivity.class, "analysisReport", "Purchase Supplier Monthly Wise"},
            {R.id.salesCustomerMonthlyWise, PurchaseSupplierMonthlyWiseActivity.class, "analysisReport", "Sales Customer Monthly Wise"},
            {R.id.purchaseSupplierQuarterlyWise, PurchaseSupplierQuarterlyWiseAcitivity.class, "analysisReport", "Purchase Supplier Quarterly Wise"},
            {R.id.salesCustomerQuarterlyWise, PurchaseSupplierQuarterlyWiseAcitivity.class, "analysisReport", "Sales Customer Quarterly Wise"},
            {R.id.partyAgedPayable, PartyAgedPayableActivity.class},
            {R.id.partyAgedReceivable, PartyAgedReceivableActivity.class},
            {R.id.posDailySalesSummary, POSDailySalesReport.class, PDF, "POS Daily Sales Summary Report"},
            {R.id.posReport, POSReportActivity.class, "postype", "Pos Report", PDF, "Pos Report"},
            {R.id.unsettledPosReport, POSReportActivity.class, "postype", "Unsettled Pos Report", PDF, "Unsettled Pos Report"},
            {R.id.itemWiseStockManagement, POSItemWiseStockEntry.class, "data", "Item Wise Stock Management"},
            {R.id.posClosingStock, POSItemWiseStockEntry.class, "data", "POS Closing Stock"},
            {R.id.itemSalesAndPurchaseRate, POSItemWiseStockEntry.class, "data", "Item Sales And Purchase Rate"},
            {R.id.purchaseBillSundry, BillSundryPurchaseActivity.class},
            {R.id.salesChallanEntry, SalesChallanActivity.class, "role", "staff", "salesInvoice", "Sales Challan View"},
            {R.id.purchaseChallanEntry, SalesChallanActivity.class, "role", "staff", "salesInvoice", "Purchase Challan View"},
            {R.id.salesInvoiceEntry, SalesInvoiceActivity.class, "role", "staff", "salesInvoice", "Sales Invoice View"},
            {R.id.purchaseInvoiceEntry, SalesInvoiceActivity.class, "role", "staff", "salesInvoice", "Purchase Invoice View"},
            {R.id.salesReturn, SalesReturnActivity.class},
            {R.id.salesInvoiceView, InvoiceViewActivity.class, "salesInvoice", "Sales Invoice View"},
            {R.id.purchaseInvoiceView, InvoiceViewActivity.class, "salesInvoice", "Purchase Invoice View"},
            {R.id.salesReturnCreditNote, InvoiceViewActivity.class, "salesInvoice", "Sales Return/Credit Note"},
            {R.id.purchaseReturnDebitNote, InvoiceViewActivity.class, "salesInvoice", "Purchase Return/Debit Note"},
            {R.id.purchaseTaxRegister, PurchaseTaxRegisterActivity.class},
            {R.id.salesTaxRegister, SalesTaxRegisterActivity.class},
            {R.id.salesOrderView, SalesOrderViewActivity.class, "salesInvoice", "Sales Order View"},
            {R.id.purchaseOrderView, SalesOrderViewActivity.class, "salesInvoice", "Purchase Order View"},
            {R.id.salesChallanView, SalesChallanViewActivity.class, "salesInvoice", "Sales Challan View"},
            {R.id.purchaseChallanView, SalesChallanViewActivity.class, "salesInvoice", "Purchase Challan View"},
            {R.id.journalRegister, JournalViewActivity.class, "transactionType", "jou"},
            {R.id.paymentRegister, JournalViewActivity.class, "transactionType", "pay"},
            {R.id.receiptRegister, JournalViewActivity.class, "transactionType", "rec"},
            {R.id.cashWithdrawRegister, JournalViewActivity.class, "transactionType", "cashWithDrawRegister"},
            {R.id.accountLedger, AccountLedgerActivity.class},
            {R.id.bankLedger, BankLedgerActivity.class},
            {R.id.customerLedger, CustomerLedgerActivity.class},
            {R.id.expenseLedger, ExpenseActivity.class},
            {R.id.salesBillSundry, BillSundrySalesActivity.class},
            {R.id.itemGroups, ItemGroupActivity.class},
            {R.id.itemsAndServices, ItemServiceActivity.class},
            {R.id.itemClosingBalanceStoreWise, ItemClosingBalanceStoreWiseActivity.class},
            {R.id.itemClosingBalance, ItemClosingBalanceActivity.class},
            {R.id.bankBalance, BankBalanceActivity.class},
            {R.id.fiscalYear, FiscalYearActivity.class},
            {R.id.supplierTransactionSummary, SupplierTransactionSummaryActivity.class},
            {R.id.purchaseProductWise, PurchaseProductActivity.class, "analysisReport", "Purchase Product Wise"},
            {R.id.salesProductWise, PurchaseProductActivity.class, "analysisReport", "Sales Product Wise"},
            {R.id.taxRegister, TaxRegisterActivity.class},
    };

    /**
     * Reads a TextView's text by id under the given parent view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the drawer slide to where it is going, frame by frame. */
    private static void slide(DrawerLayout drawer) {
        // Runs twenty 50 ms frames, one second in all. Each is followed by computeScroll, so the
        // drawer's position catches up with the looper's clock.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void staffSignsInAndTheDrawerOpensEachScreenWithItsExtras() {
        // TestSupport.signIn returns the intent the splash started, which here must be the staff
        // dashboard.
        Intent next = TestSupport.signIn("sunita", "sunita@123");
        assertEquals(StaffDashBoardActivity.class.getName(), next.getComponent().getClassName());

        // Built from that intent, so the dashboard receives whatever extras the sign-in passed.
        StaffDashBoardActivity home = Robolectric.buildActivity(StaffDashBoardActivity.class, next).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Finds the toolbar child whose content description matches the navigation button's and
        // clicks it, because Toolbar does not expose that button directly.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getNavigationContentDescription().equals(toolbar.getChildAt(i).getContentDescription())) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        // The drawer must be fully open after sliding, and only then are its header and menu read.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = home.findViewById(R.id.navigation_menu);
        assertEquals("Sunita Gurung", text(navigation.getHeaderView(0), R.id.tVCustomerName));
        assertEquals("New Road, Kathmandu", text(navigation.getHeaderView(0), R.id.tVOfficeAddress));

        Menu menu = navigation.getMenu();
        // The menu holds one item per table row plus logout, so any new drawer item also needs a
        // row in ITEMS.
        assertEquals(ITEMS.length + 1, menu.size());
        Map<Integer, Intent> started = new HashMap<>();
        for (Object[] item : ITEMS) {
            int id = (Integer) item[0];
            menu.performIdentifierAction(id, 0);
            // getNextStartedActivity takes each intent off the queue, so every item is matched
            // only to its own launch.
            Intent intent = shadowOf(home).getNextStartedActivity();
            // The item's title becomes the assertion message, so a failure names the drawer entry.
            String label = menu.findItem(id).getTitle().toString();
            assertEquals(label, ((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            // Each row holds the id and class, then name and value pairs. For example, the
            // profitAndLoss row has six entries, and (6 - 2) / 2 gives two extras.
            int extras = (item.length - 2) / 2;
            // getExtras is null for an intent with no extras, which counts as zero. The count
            // rules out any extra the table does not list.
            assertEquals(label, extras, intent.getExtras() == null ? 0 : intent.getExtras().size());
            // e steps over the names, and item[e + 1] is the value expected for that name.
            for (int e = 2; e < item.length; e += 2) {
                assertEquals(label, item[e + 1], intent.getStringExtra((String) item[e]));
            }
            // Kept by id so that two of these intents can build screens later in the test.
            started.put(id, intent);
        }
        slide(drawer);
        // After the item taps and the slide, the drawer must be fully hidden.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        menu.performIdentifierAction(R.id.logout, 0);
        assertEquals(LoginSplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so only a stored false passes.
        assertFalse(TestSupport.preferences().getBoolean("customer_logged_in", true));
        assertTrue(home.isFinishing());

        // The POS report of today's date: none of the staff user's sales is dated today.
        POSReportActivity posReport = Robolectric.buildActivity(POSReportActivity.class, started.get(R.id.posReport)).setup().get();
        // The screen built from the saved intent shows the kind from its extra as its title.
        assertEquals("Pos Report", text(posReport.getWindow().getDecorView(), R.id.tVTitle));
        // Searches with the screen's own dates. With no rows, it shows a dialog and the no-data
        // view.
        posReport.findViewById(R.id.buttonSearch).performClick();
        TestSupport.waitFor(() -> TestSupport.dialogMessage() != null);
        assertEquals("List Not Found", TestSupport.dialogMessage());
        assertEquals(View.VISIBLE, posReport.findViewById(R.id.lLNoData).getVisibility());

        // The sales challan entry fetches the next sales challan number (the seed holds challan 1).
        SalesChallanActivity challan = Robolectric.buildActivity(SalesChallanActivity.class, started.get(R.id.salesChallanEntry)).setup().get();
        // The number comes from the server, so the wait ends once the field is filled.
        TestSupport.waitFor(() -> !text(challan.getWindow().getDecorView(), R.id.tVOrderNumber).isEmpty());
        assertEquals("Sales Challan Entry", text(challan.getWindow().getDecorView(), R.id.tvTitle));
        // The seed holds one challan, so the next number must be 2.
        assertEquals("2", text(challan.getWindow().getDecorView(), R.id.tVOrderNumber));
    }
}
