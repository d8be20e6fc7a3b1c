/*
 * Tests the customer's invoice and order report screens against the replacement server. Each test
 * signs in, opens a report from the home, and searches a range of Nepali-calendar dates. It then
 * checks the rows, the box for no results, the warning for a reversed range, the PDF export and
 * the detail view. Every count and amount comes from the server's seeded bills, so changing that
 * seed changes what these tests expect. The CustomerScreens helpers do the opening, searching and
 * reading of rows.
 */
package com.fenlevo.ecalculo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenlevo.ecalculo.customer.CustomerScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.customer.CustomerInvoiceReportActivity;
import com.fenlevo.ecalculo.activities.customer.CustomerOrderReportActivity;
import com.fenlevo.ecalculo.activities.reports.SalesOrderReportViewActivity;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The customer's invoice and order reports, their PDFs and views, opened from the home. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReportsTest {

    CustomerDashBoardActivity home;

    @Before
    public void openHome() {
        // Signs in first so the session values are stored before the home is built, here without
        // the splash's Intent.
        TestSupport.signIn();
        home = Robolectric.buildActivity(CustomerDashBoardActivity.class).setup().get();
    }

    @Test
    public void invoiceReportListsTheCustomersInvoicesInTheRange() {
        CustomerInvoiceReportActivity report = open(home, R.id.lLInvoice, CustomerInvoiceReportActivity.class, R.id.rVSalesInvoice);
        assertEquals("Purchase Invoice Report", text(report.findViewById(android.R.id.content), R.id.tVTitle));

        // Two bills fall in this range. On the first, VAT of 3328 is 13% of the 25600 taxable
        // amount, and 25600 plus 3328 gives the 28928 total, all shown with two decimals.
        search(report, R.id.rVSalesInvoice, "2083-04-01", "2083-08-29", 2);
        View first = row(report, R.id.rVSalesInvoice, 0);
        assertEquals("2083-04-20", text(first, R.id.tVNepaliDate));
        assertEquals("1", text(first, R.id.tVBillNumber));
        assertEquals("Ramesh Shrestha", text(first, R.id.tVCustomer));
        assertEquals("Baneshwor, Kathmandu", text(first, R.id.tVAddress));
        assertEquals("Main Store", text(first, R.id.tVStore));
        assertEquals("25600.00", text(first, R.id.tVTaxable));
        assertEquals("3328.00", text(first, R.id.tVVat));
        assertEquals("28928.00", text(first, R.id.tVTotal));
        // The second bill has a sub-total of 2400, of which 1500 is non-taxable, leaving 900
        // taxable; 13% of 900 is 117, so the total is 2400 + 117 = 2517.
        View second = row(report, R.id.rVSalesInvoice, 1);
        assertEquals("2", text(second, R.id.tVBillNumber));
        assertEquals("1500.00", text(second, R.id.tVNonTaxable));
        assertEquals("2517.00", text(second, R.id.tVTotal));

        // A range with no bills shows an information box instead of an empty list.
        search(report, R.id.rVSalesInvoice, "2083-09-01", "2083-09-10", 0);
        assertEquals("No invoices found for the selected dates.", TestSupport.dialogMessage());
        // a range across a month end whose last day is past the same-index Gregorian month's
        search(report, R.id.rVSalesInvoice, "2083-02-31", "2083-03-01", 0);
        // Polls until the box appears instead of checking once, so the answer may arrive after
        // search returns.
        TestSupport.waitFor(() -> "No invoices found for the selected dates.".equals(TestSupport.dialogMessage()));

        // A From date later than the To date brings up a warning, and the To field goes back to
        // its hint text, so the rejected date is not kept.
        search(report, R.id.rVSalesInvoice, "2083-06-01", "2083-05-01", 0);
        assertEquals("Please select a date earlier than the one selected in 'From' section!", TestSupport.dialogMessage());
        assertEquals(report.getString(R.string.dateHint), text(report.findViewById(android.R.id.content), R.id.tVDateTo));
    }

    @Test
    public void orderReportListsTheCustomersOrdersInTheRange() {
        CustomerOrderReportActivity report = open(home, R.id.lLOrder, CustomerOrderReportActivity.class, R.id.rVSalesOrder);
        assertEquals("Purchase Order Report", text(report.findViewById(android.R.id.content), R.id.tVTitle));

        // The only order in the range has the same 28928 total as the first invoice.
        search(report, R.id.rVSalesOrder, "2083-04-01", "2083-08-29", 1);
        View order = row(report, R.id.rVSalesOrder, 0);
        assertEquals("2083-04-15", text(order, R.id.tVNepaliDate));
        assertEquals("1", text(order, R.id.tVBillNumber));
        assertEquals("Ramesh Shrestha", text(order, R.id.tVCustomer));
        assertEquals("Main Store", text(order, R.id.tVStore));
        assertEquals("28928.00", text(order, R.id.tVTotal));

        // Moving From past the order's date leaves no rows, which shows the search filters by the
        // order's date.
        search(report, R.id.rVSalesOrder, "2083-04-16", "2083-08-29", 0);

        search(report, R.id.rVSalesOrder, "2083-06-01", "2083-05-01", 0);
        assertEquals("Please select a date earlier than the one selected in 'From' section!", TestSupport.dialogMessage());
    }

    @Test
    public void invoiceAndOrderPdfsHoldTheRowsNumberAndLines() throws Exception {
        CustomerInvoiceReportActivity invoices = open(home, R.id.lLInvoice, CustomerInvoiceReportActivity.class, R.id.rVSalesInvoice);
        search(invoices, R.id.rVSalesInvoice, "2083-06-01", "2083-06-30", 1);
        Intent viewer = exportPdf(invoices, row(invoices, R.id.rVSalesInvoice, 0));
        // The viewer Intent's data is a URI, so the space in the file name appears as %20.
        assertTrue(viewer.getData().toString().endsWith("Invoice%20Report.pdf"));
        String invoice = pdfText("Invoice Report.pdf");
        assertTrue(invoice, invoice.contains("Invoice No : 2"));
        assertTrue(invoice, invoice.contains("Basmati Rice"));
        assertTrue(invoice, invoice.contains("Earphones"));
        // a PDF that cannot be written closes its progress box and says so
        File pdf = new File(invoices.getExternalFilesDir(null), "Invoice Report.pdf");
        assertTrue(pdf.delete() && pdf.mkdir());
        row(invoices, R.id.rVSalesInvoice, 0).findViewById(R.id.iVPdf).performClick();
        TestSupport.waitFor(() -> "Sorry, the Pdf File could not be created.".equals(TestSupport.dialogMessage()));
        assertTrue(pdf.delete());

        CustomerOrderReportActivity orders = open(home, R.id.lLOrder, CustomerOrderReportActivity.class, R.id.rVSalesOrder);
        search(orders, R.id.rVSalesOrder, "2083-04-01", "2083-04-30", 1);
        exportPdf(orders, row(orders, R.id.rVSalesOrder, 0));
        String order = pdfText("Order Report.pdf");
        assertTrue(order, order.contains("Samsung A15"));
        assertTrue(order, order.contains("USB Charger"));
    }

    @Test
    public void viewShowsTheInvoiceOrOrderOfTheTappedRow() {
        CustomerInvoiceReportActivity invoices = open(home, R.id.lLInvoice, CustomerInvoiceReportActivity.class, R.id.rVSalesInvoice);
        search(invoices, R.id.rVSalesInvoice, "2083-04-01", "2083-08-29", 2);
        // Row 1 is the second bill, so the view opens on bill number 2 with its two lines.
        row(invoices, R.id.rVSalesInvoice, 1).findViewById(R.id.iVView).performClick();
        SalesOrderReportViewActivity invoiceView = Robolectric.buildActivity(SalesOrderReportViewActivity.class,
                shadowOf(invoices).getNextStartedActivity()).setup().get();
        View invoice = invoiceView.findViewById(android.R.id.content);
        // The same view activity shows both invoices and orders; its label reads "Invoice No:"
        // here and "Order No:" for an order, depending on which screen started it.
        assertEquals("Invoice No:", text(invoice, R.id.tVtypeNo));
        assertEquals("2", text(invoice, R.id.tVOrderNumber));
        assertEquals("2083-06-10", text(invoice, R.id.tVTransactionDate));
        assertEquals("Customer", text(invoice, R.id.tVLabel));
        assertEquals("Ramesh Shrestha", text(invoice, R.id.tVCustomer));
        assertEquals("Baneshwor, Kathmandu", text(invoice, R.id.tVAddress));
        assertEquals("2400.00", text(invoice, R.id.tVSubTotal));
        assertEquals("2517.00", text(invoice, R.id.tVTotalAmount));
        assertEquals(2, rows(invoiceView, R.id.rVDetails));
        assertEquals("Basmati Rice", text(row(invoiceView, R.id.rVDetails, 0), R.id.tVItemName));
        assertEquals("Earphones", text(row(invoiceView, R.id.rVDetails, 1), R.id.tVItemName));
        // Line totals appear as plain Double text ("900.0"), unlike the two-decimal amounts in the
        // header.
        assertEquals("900.0", text(row(invoiceView, R.id.rVDetails, 1), R.id.tVTotal));

        CustomerOrderReportActivity orders = open(home, R.id.lLOrder, CustomerOrderReportActivity.class, R.id.rVSalesOrder);
        search(orders, R.id.rVSalesOrder, "2083-04-01", "2083-04-30", 1);
        row(orders, R.id.rVSalesOrder, 0).findViewById(R.id.iVView).performClick();
        View order = Robolectric.buildActivity(SalesOrderReportViewActivity.class, shadowOf(orders).getNextStartedActivity())
                .setup().get().findViewById(android.R.id.content);
        assertEquals("Order No:", text(order, R.id.tVtypeNo));
        assertEquals("1", text(order, R.id.tVOrderNumber));
        assertEquals("PO-101", text(order, R.id.tVReferenceNo));
        assertEquals("25600.00", text(order, R.id.tVTaxableAmnt));
        assertEquals("28928.00", text(order, R.id.tVTotalAmount));
    }
}
