/*
 * Drives the customer's home screen: a row of four tab layouts (dashboard, order, invoice, ledger)
 * and a navigation drawer whose entries open report, order-entry, password-reset and logout
 * screens. Tapping a tab repaints all four so only the tapped one has a white background, dark
 * text and a black icon. For every tab except the dashboard it then starts the matching activity.
 * The drawer header shows the name and office address read from default SharedPreferences, the
 * same store where logout clears the customer login flag. onCreate finds the views and loads
 * preferences before the listener, toolbar and drawer setup that use them.
 */
package com.fenlevo.ecalculo.activities.startup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.activities.customer.CustomerInvoiceReportActivity;
import com.fenlevo.ecalculo.activities.customer.CustomerOrderReportActivity;
import com.fenlevo.ecalculo.activities.reports.PartyStatementActivity;
import com.fenlevo.ecalculo.activities.transactions.entry.SalesOrderActivity;

public class CustomerDashBoardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private LinearLayout lLDashboard;
    private LinearLayout lLOrder;
    private LinearLayout lLInvoice;
    private LinearLayout lLLedger;

    private ImageView iVDashboard;
    private ImageView iVOrder;
    private ImageView iVInvoice;
    private ImageView iVLedger;

    private TextView tVDashboard;
    private TextView tVOrder;
    private TextView tVInvoice;
    private TextView tVLedger;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private TextView tVCustomerName;
    private TextView tVContact;
    private TextView tVOfficeAddress;

    /**
     * Default SharedPreferences: read for the drawer header text and written when logging out.
     */
    private SharedPreferences preferences;
    /**
     * Reference to this activity, used both as the Context for colors and intents and as the click
     * and drawer listener.
     */
    private CustomerDashBoardActivity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_dash_board);
        // Loaded first because initNavigationBar, called at the end of onCreate, reads the header
        // values from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        lLDashboard = findViewById(R.id.lLDashboard);
        lLOrder = findViewById(R.id.lLOrder);
        lLInvoice = findViewById(R.id.lLInvoice);
        lLLedger = findViewById(R.id.lLLedger);

        iVDashboard = findViewById(R.id.iVDashboard);
        iVOrder = findViewById(R.id.iVOrder);
        iVInvoice = findViewById(R.id.iVInvoice);
        iVLedger = findViewById(R.id.iVLedger);

        tVDashboard = findViewById(R.id.tVDashboard);
        tVOrder = findViewById(R.id.tVOrder);
        tVInvoice = findViewById(R.id.tVInvoice);
        tVLedger = findViewById(R.id.tVLedger);

        tVCustomerName = findViewById(R.id.tVCustomerName);
        tVContact = findViewById(R.id.tVContact);
        tVOfficeAddress =  findViewById(R.id.tVOfficeAddress);

        // The initial colors highlight the dashboard tab and match the lLDashboard case in
        // onClick, so the screen opens looking as if that tab was just tapped.
        lLDashboard.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
        lLOrder.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
        lLInvoice.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
        lLLedger.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));

        tVDashboard.setTextColor(ContextCompat.getColor(activity,R.color.lightBlack));
        tVOrder.setTextColor(ContextCompat.getColor(activity,R.color.white));
        tVInvoice.setTextColor(ContextCompat.getColor(activity,R.color.white));
        tVLedger.setTextColor(ContextCompat.getColor(activity,R.color.white));

        iVDashboard.setColorFilter(ContextCompat.getColor(activity,R.color.black));
        iVOrder.setColorFilter(ContextCompat.getColor(activity,R.color.white));
        iVInvoice.setColorFilter(ContextCompat.getColor(activity,R.color.white));
        iVLedger.setColorFilter(ContextCompat.getColor(activity,R.color.white));

        // Order matters: clickListener needs the layouts found above, and initNavigationBar passes
        // the toolbar set in initToolbar to the drawer toggle.
        clickListener();
        initToolbar();
        initNavigationBar();
    }

    private void clickListener(){
        // All four layouts share this activity as their listener, so every tap lands in onClick
        // and is told apart by view id.
        lLDashboard.setOnClickListener(activity);
        lLOrder.setOnClickListener(activity);
        lLInvoice.setOnClickListener(activity);
        lLLedger.setOnClickListener(activity);
    }

    private void initToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; only the title text is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void initNavigationBar(){
        drawerLayout = findViewById(R.id.drawerLayout);
        // The toggle ties the drawer to the toolbar's navigation button, which is why the toolbar
        // must already be set. Registering it as a drawer listener and calling syncState makes the
        // button match the drawer's open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigation_menu);
        navigationView.setNavigationItemSelectedListener(activity);

        // The header is the navigation view's first header view. The lookups below are scoped to
        // it, so they find the header's own text views even though the ids match the activity's
        // fields.
        View headerView = navigationView.getHeaderView(0);
        TextView headerCustomerName = headerView.findViewById(R.id.tVCustomerName);
        TextView headerContact = headerView.findViewById(R.id.tVContact);
        TextView headerOfficeAddress = headerView.findViewById(R.id.tVOfficeAddress);

        /*** Set value to Navigation Header ***/
        headerCustomerName.setText(preferences.getString("spUserFullName",""));
        // A missing preference key falls back to an empty string, so the header shows blank text
        // rather than failing.
        headerOfficeAddress.setText(preferences.getString("spOfficeAddress",""));
    }

    @Override
    public void onClick(View view) {
        // Each case follows one pattern. The tapped layout gets a white background, lightBlack
        // text and a black icon tint. The other three get colorPrimary backgrounds with white text
        // and icons.
        switch (view.getId()){
            // The dashboard tab only repaints the row and starts no activity.
            case R.id.lLDashboard:
                lLDashboard.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                lLOrder.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLInvoice.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLLedger.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));

                tVDashboard.setTextColor(ContextCompat.getColor(activity,R.color.lightBlack));
                tVOrder.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVInvoice.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVLedger.setTextColor(ContextCompat.getColor(activity,R.color.white));

                iVDashboard.setColorFilter(ContextCompat.getColor(activity,R.color.black));
                iVOrder.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVInvoice.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVLedger.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                break;
            case R.id.lLOrder:
                lLDashboard.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLOrder.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                lLInvoice.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLLedger.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));

                tVDashboard.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVOrder.setTextColor(ContextCompat.getColor(activity,R.color.lightBlack));
                tVInvoice.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVLedger.setTextColor(ContextCompat.getColor(activity,R.color.white));

                iVDashboard.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVOrder.setColorFilter(ContextCompat.getColor(activity,R.color.black));
                iVInvoice.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVLedger.setColorFilter(ContextCompat.getColor(activity,R.color.white));

                // Passes the label "Purchase Order View" under the key "salesInvoice". The
                // drawer's purchaseOrderReport entry builds the same intent, so the two must
                // change together.
                Intent intentOrder = new Intent(activity ,CustomerOrderReportActivity.class);
                intentOrder.putExtra("salesInvoice","Purchase Order View");
                startActivity(intentOrder);
                break;
            case R.id.lLInvoice:
                lLDashboard.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLOrder.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLInvoice.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                lLLedger.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));

                tVDashboard.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVOrder.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVInvoice.setTextColor(ContextCompat.getColor(activity,R.color.lightBlack));
                tVLedger.setTextColor(ContextCompat.getColor(activity,R.color.white));

                iVDashboard.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVOrder.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVInvoice.setColorFilter(ContextCompat.getColor(activity,R.color.black));
                iVLedger.setColorFilter(ContextCompat.getColor(activity,R.color.white));

               // Same key as the order tab, here with the label "Purchase Invoice View". This
               // matches the drawer's purchaseInvoiceReport entry.
               Intent intentInvoice = new Intent(activity ,CustomerInvoiceReportActivity.class);
               intentInvoice.putExtra("salesInvoice","Purchase Invoice View");
               startActivity(intentInvoice);
                break;
            case R.id.lLLedger:
                lLDashboard.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLOrder.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLInvoice.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                lLLedger.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));

                tVDashboard.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVOrder.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVInvoice.setTextColor(ContextCompat.getColor(activity,R.color.white));
                tVLedger.setTextColor(ContextCompat.getColor(activity,R.color.lightBlack));

                iVDashboard.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVOrder.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVInvoice.setColorFilter(ContextCompat.getColor(activity,R.color.white));
                iVLedger.setColorFilter(ContextCompat.getColor(activity,R.color.black));

                // Opens the statement with role "from_customer", as the drawer's ledgerStatement
                // entry does.
                Intent intentLedger = new Intent(this ,PartyStatementActivity.class);
                intentLedger.putExtra("role", "from_customer");
                startActivity(intentLedger);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handles drawer entries by menu item id. Unlike the tab row, these entries do not change
        // the tab colors.
        switch (item.getItemId()){
            case R.id.purchaseOrderEntry:
                // Order entry is opened with role "from_customer", the same role extra the ledger
                // screens receive from this activity.
                Intent intent = new Intent(this, SalesOrderActivity.class);
                intent.putExtra("role", "from_customer");
                startActivity(intent);
                break;

            case R.id.purchaseOrderReport:
                Intent purchaseOrderReportIntent = new Intent(activity ,CustomerOrderReportActivity.class);
                purchaseOrderReportIntent.putExtra("salesInvoice","Purchase Order View");
                startActivity(purchaseOrderReportIntent);
                break;

            case R.id.purchaseInvoiceReport:
                Intent purchaseInvoiceReportIntent = new Intent(activity ,CustomerInvoiceReportActivity.class);
                purchaseInvoiceReportIntent.putExtra("salesInvoice","Purchase Invoice View");
                startActivity(purchaseInvoiceReportIntent);
                break;

            case R.id.ledgerStatement:
                Intent purchaseLedgerIntent = new Intent(this ,PartyStatementActivity.class);
                purchaseLedgerIntent.putExtra("role", "from_customer");
                startActivity(purchaseLedgerIntent);
                break;
            case R.id.resetPassword:
                // The reset-password screen is started with no extras.
                startActivity(new Intent(this , ResetPasswordActivity.class));
                break;

            case R.id.logout:
                // Clears the customer login flag before opening the splash screen. finish then
                // removes this dashboard, so pressing back does not return to it.
                preferences.edit().putBoolean("customer_logged_in",false).apply();
                startActivity(new Intent(activity ,LoginSplashActivity.class));
                finish();
                break;
        }

        // Close the Navigation Drawer when option is clicked.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning false leaves the tapped entry unmarked as selected in the drawer. The drawer
        // is closed just above for every entry, including unmatched ids.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
