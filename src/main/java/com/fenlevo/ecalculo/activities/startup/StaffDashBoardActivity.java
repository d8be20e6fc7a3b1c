/*
 * Builds the staff home around a navigation drawer and turns each drawer item into a started
 * screen. onCreate loads the default SharedPreferences before initNavigationBar, because that
 * method fills the drawer header from the "spUserFullName" and "spOfficeAddress" values saved at
 * sign-in. initToolbar must run before initNavigationBar, which hands the toolbar to the drawer
 * toggle. onNavigationItemSelected maps each menu id to a target class and a flat list of String
 * extras, which open packs into the Intent. Several items share one class and differ only in an
 * extra value. Logout clears the signed-in flag and returns to LoginSplashActivity.
 */
package com.fenlevo.ecalculo.activities.startup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.fenlevo.ecalculo.R;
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
import com.fenlevo.ecalculo.activities.transactions.entry.SalesChallanActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesInvoiceActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesReturnActivity;
import com.fenlevo.ecalculo.activities.transactions.view.InvoiceViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.JournalViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.SalesChallanViewActivity;
import com.fenlevo.ecalculo.activities.transactions.view.SalesOrderViewActivity;

/**
 * Staff home: a toolbar and a navigation drawer whose header shows the signed-in name and office
 * address and whose menu opens each screen of the staff side, one item per job, with the extras
 * that screen reads.
 */
public class StaffDashBoardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field because initNavigationBar passes it to the drawer toggle, which only works
     * if initToolbar has already assigned it.
     */
    private Toolbar toolbar;
    /**
     * Kept so onNavigationItemSelected can close the drawer after every selection.
     */
    private DrawerLayout drawerLayout;

    /**
     * Loaded in onCreate before the drawer is built; also read for the role extra of the entry
     * screens and written on logout.
     */
    private SharedPreferences preferences;
    /**
     * The activity doubles as the Context for intents and as the drawer's item listener.
     */
    private StaffDashBoardActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_dash_board);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        initToolbar();
        initNavigationBar();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows no title text; the screen name comes from the layout instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initNavigationBar() {
        drawerLayout = findViewById(R.id.drawerLayout);
        // Ties the toolbar's navigation button to the drawer; R.string.open and R.string.close are
        // the accessibility descriptions of the open and closed states.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState sets the toggle's indicator to match the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigation_menu);
        // The activity itself handles taps, through onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(activity);

        // Index 0 is the first header view of the NavigationView; a key missing from preferences
        // shows as empty text rather than failing.
        View headerView = navigationView.getHeaderView(0);
        ((TextView) headerView.findViewById(R.id.tVCustomerName)).setText(preferences.getString("spUserFullName", ""));
        ((TextView) headerView.findViewById(R.id.tVOfficeAddress)).setText(preferences.getString("spOfficeAddress", ""));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The screens that print "journalNDebitCreditNote" as their PDF heading get the item's title.
        String title = item.getTitle().toString();
        // An id with no case here starts nothing and only closes the drawer below.
        switch (item.getItemId()) {
            case R.id.balanceSheet:
                open(BalanceSheetActivity.class, "journalNDebitCreditNote", title);
                break;
            case R.id.trialBalanceClosing:
                open(TrialBalanceClosingActivity.class, "journalNDebitCreditNote", title);
                break;
            // "Profit And Loss" is the report's title; exactly "Profit And Loss" selects that report,
            // any other value the trading report.
            case R.id.profitAndLoss:
                open(ProfitAndLossActivity.class, "Profit And Loss", "Profit And Loss", "journalNDebitCreditNote", title);
                break;
            case R.id.tradingReport:
                open(ProfitAndLossActivity.class, "Profit And Loss", "Trading Report", "journalNDebitCreditNote", title);
                break;
            case R.id.cashBook:
                open(CashBookReportActivity.class);
                break;

            case R.id.inventoryInOut:
                open(InventoryInOutActivity.class);
                break;
            case R.id.itemDayBook:
                open(ItemDayBookActivity.class);
                break;
            case R.id.purchaseSupplierWise:
                // The same class opens with a different "analysisReport" value for the purchase
                // and the sales form of each analysis report, such as "Purchase Supplier Wise" or
                // "Sales Customer Wise".
                open(PurchaseSupplierActivity.class, "analysisReport", "Purchase Supplier Wise");
                break;
            case R.id.salesCustomerWise:
                open(PurchaseSupplierActivity.class, "analysisReport", "Sales Customer Wise");
                break;
            case R.id.purchaseSupplierMonthlyWise:
                open(PurchaseSupplierMonthlyWiseActivity.class, "analysisReport", "Purchase Supplier Monthly Wise");
                break;
            case R.id.salesCustomerMonthlyWise:
                open(PurchaseSupplierMonthlyWiseActivity.class, "analysisReport", "Sales Customer Monthly Wise");
                break;
            case R.id.purchaseSupplierQuarterlyWise:
                open(PurchaseSupplierQuarterlyWiseAcitivity.class, "analysisReport", "Purchase Supplier Quarterly Wise");
                break;
            case R.id.salesCustomerQuarterlyWise:
                open(PurchaseSupplierQuarterlyWiseAcitivity.class, "analysisReport", "Sales Customer Quarterly Wise");
                break;
            case R.id.partyAgedPayable:
                open(PartyAgedPayableActivity.class);
                break;
            case R.id.partyAgedReceivable:
                open(PartyAgedReceivableActivity.class);
                break;

            case R.id.posDailySalesSummary:
                open(POSDailySalesReport.class, "journalNDebitCreditNote", title);
                break;
            // "postype": "Pos Report" is the range report, any other value the unsettled one.
            case R.id.posReport:
                open(POSReportActivity.class, "postype", "Pos Report", "journalNDebitCreditNote", title);
                break;
            case R.id.unsettledPosReport:
                open(POSReportActivity.class, "postype", "Unsettled Pos Report", "journalNDebitCreditNote", title);
                break;
            case R.id.itemWiseStockManagement:
                // Three menu items open POSItemWiseStockEntry and differ only in the "data" extra,
                // which carries the item's own wording.
                open(POSItemWiseStockEntry.class, "data", "Item Wise Stock Management");
                break;
            case R.id.posClosingStock:
                open(POSItemWiseStockEntry.class, "data", "POS Closing Stock");
                break;
            case R.id.itemSalesAndPurchaseRate:
                open(POSItemWiseStockEntry.class, "data", "Item Sales And Purchase Rate");
                break;
            case R.id.purchaseBillSundry:
                open(BillSundryPurchaseActivity.class);
                break;

            // The entry screens tell a customer's order ("from_customer") from the staff's role.
            case R.id.salesChallanEntry:
                // The role is read fresh from the session, "" if none is stored, and
                // "salesInvoice" names the matching view of the same document type.
                open(SalesChallanActivity.class, "role", preferences.getString("role", ""), "salesInvoice", "Sales Challan View");
                break;
            case R.id.purchaseChallanEntry:
                open(SalesChallanActivity.class, "role", preferences.getString("role", ""), "salesInvoice", "Purchase Challan View");
                break;
            case R.id.salesInvoiceEntry:
                open(SalesInvoiceActivity.class, "role", preferences.getString("role", ""), "salesInvoice", "Sales Invoice View");
                break;
            case R.id.purchaseInvoiceEntry:
                open(SalesInvoiceActivity.class, "role", preferences.getString("role", ""), "salesInvoice", "Purchase Invoice View");
                break;
            case R.id.salesReturn:
                open(SalesReturnActivity.class);
                break;

            case R.id.salesInvoiceView:
                // The four invoice-type views share InvoiceViewActivity; the "salesInvoice" value
                // alone tells them apart.
                open(InvoiceViewActivity.class, "salesInvoice", "Sales Invoice View");
                break;
            case R.id.purchaseInvoiceView:
                open(InvoiceViewActivity.class, "salesInvoice", "Purchase Invoice View");
                break;
            case R.id.salesReturnCreditNote:
                open(InvoiceViewActivity.class, "salesInvoice", "Sales Return/Credit Note");
                break;
            case R.id.purchaseReturnDebitNote:
                open(InvoiceViewActivity.class, "salesInvoice", "Purchase Return/Debit Note");
                break;
            case R.id.purchaseTaxRegister:
                open(PurchaseTaxRegisterActivity.class);
                break;
            case R.id.salesTaxRegister:
                open(SalesTaxRegisterActivity.class);
                break;

            case R.id.salesOrderView:
                open(SalesOrderViewActivity.class, "salesInvoice", "Sales Order View");
                break;
            case R.id.purchaseOrderView:
                open(SalesOrderViewActivity.class, "salesInvoice", "Purchase Order View");
                break;
            case R.id.salesChallanView:
                open(SalesChallanViewActivity.class, "salesInvoice", "Sales Challan View");
                break;
            case R.id.purchaseChallanView:
                open(SalesChallanViewActivity.class, "salesInvoice", "Purchase Challan View");
                break;

            case R.id.journalRegister:
                // The register type is passed as written: short codes "jou", "pay" and "rec", and
                // the longer "cashWithDrawRegister" for withdrawals.
                open(JournalViewActivity.class, "transactionType", "jou");
                break;
            case R.id.paymentRegister:
                open(JournalViewActivity.class, "transactionType", "pay");
                break;
            case R.id.receiptRegister:
                open(JournalViewActivity.class, "transactionType", "rec");
                break;
            case R.id.cashWithdrawRegister:
                open(JournalViewActivity.class, "transactionType", "cashWithDrawRegister");
                break;

            case R.id.accountLedger:
                // These ledger and master-data screens are started with no extras.
                open(AccountLedgerActivity.class);
                break;
            case R.id.bankLedger:
                open(BankLedgerActivity.class);
                break;
            case R.id.customerLedger:
                open(CustomerLedgerActivity.class);
                break;
            case R.id.expenseLedger:
                open(ExpenseActivity.class);
                break;
            case R.id.salesBillSundry:
                open(BillSundrySalesActivity.class);
                break;
            case R.id.itemGroups:
                open(ItemGroupActivity.class);
                break;
            case R.id.itemsAndServices:
                open(ItemServiceActivity.class);
                break;

            case R.id.itemClosingBalanceStoreWise:
                open(ItemClosingBalanceStoreWiseActivity.class);
                break;
            case R.id.itemClosingBalance:
                open(ItemClosingBalanceActivity.class);
                break;
            case R.id.bankBalance:
                open(BankBalanceActivity.class);
                break;
            case R.id.fiscalYear:
                open(FiscalYearActivity.class);
                break;
            case R.id.supplierTransactionSummary:
                open(SupplierTransactionSummaryActivity.class);
                break;
            case R.id.purchaseProductWise:
                open(PurchaseProductActivity.class, "analysisReport", "Purchase Product Wise");
                break;
            case R.id.salesProductWise:
                open(PurchaseProductActivity.class, "analysisReport", "Sales Product Wise");
                break;
            case R.id.taxRegister:
                open(TaxRegisterActivity.class);
                break;

            case R.id.logout:
                // Only the flag is cleared; the other session values remain in preferences until
                // the next sign-in overwrites them, and LoginSplashActivity shows the form because
                // the flag is now false.
                preferences.edit().putBoolean("customer_logged_in", false).apply();
                startActivity(new Intent(activity, LoginSplashActivity.class));
                // Finishing keeps Back on the sign-in screen from returning to the staff home.
                finish();
                break;
        }

        // Runs for every item, logout included, after the new screen has been started.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped item unchecked in the drawer menu.
        return false;
    }

    /** Starts the screen with the given String extras, each a name followed by its value. */
    private void open(Class<?> screen, String... extras) {
        Intent intent = new Intent(activity, screen);
        // Steps two at a time through name, value pairs: open(X, "a", "1", "b", "2") puts a=1 then
        // b=2. An odd count would read past the end and throw ArrayIndexOutOfBoundsException, and
        // every call above passes pairs.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        startActivity(intent);
    }
}
