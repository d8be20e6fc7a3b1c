/*
 * One end-to-end check of the party statement. It signs in, opens the statement from the home's
 * ledger tab, checks the columns and balances of several of its four rows, then exports the first
 * row and reads the written PDF back as text.
 */
package com.fenlevo.ecalculo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fenlevo.ecalculo.customer.CustomerScreens.*;

import android.view.View;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.startup.CustomerDashBoardActivity;
import com.fenlevo.ecalculo.activities.reports.PartyStatementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The party statement opened from the home's Ledger tab. A class of its own: FileProvider caches
 * its roots per JVM, and each Robolectric test has another external files directory.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyStatementTest {

    @Test
    public void partyStatementShowsTheLedgerWithBalancesAndExportsIt() throws Exception {
        // The sign-in has to come first, because the home and the statement load data for the
        // signed-in session.
        TestSupport.signIn();
        CustomerDashBoardActivity home = Robolectric.buildActivity(CustomerDashBoardActivity.class).setup().get();
        PartyStatementActivity statement = open(home, R.id.lLLedger, PartyStatementActivity.class, R.id.rVPartyStatement);
        assertEquals(4, rows(statement, R.id.rVPartyStatement));
        // Row 0 is the sale. Its expected values fit together: 33928.00 shown in tVChequeNumber,
        // minus the 5000.00 shown in tVChequeDate, gives the 28928.0 in tVDebitBalance.
        View sale = row(statement, R.id.rVPartyStatement, 0);
        assertEquals("2083-04-20", text(sale, R.id.tVNepaliDate));
        assertEquals("SALES", text(sale, R.id.tVVoucherType));
        assertEquals("5000.00", text(sale, R.id.tVChequeDate));
        assertEquals("33928.00", text(sale, R.id.tVChequeNumber));
        assertEquals("28928.0", text(sale, R.id.tVDebitBalance));
        // The receipt's running figure of 13928.00 is the sale's 33928.00 less the 20000.0 it
        // shows as credit.
        View receipt = row(statement, R.id.rVPartyStatement, 1);
        assertEquals("RECEIPT", text(receipt, R.id.tVVoucherType));
        assertEquals("Received against sales bill 1", text(receipt, R.id.tVParticular));
        assertEquals("13928.00", text(receipt, R.id.tVChequeNumber));
        assertEquals("20000.0", text(receipt, R.id.tVCreditBalance));
        // Row 2 is skipped; row 3 is checked for its type, running figure and Dr side.
        View salesReturn = row(statement, R.id.rVPartyStatement, 3);
        assertEquals("SALES RETURN", text(salesReturn, R.id.tVVoucherType));
        assertEquals("15936.50", text(salesReturn, R.id.tVChequeNumber));
        assertEquals("Dr", text(salesReturn, R.id.tVDrCr));

        // The export starts from the sale row's PDF icon. The viewer intent it returns is not used
        // here; only the file written under that name is read.
        exportPdf(statement, sale);
        String pdf = pdfText("Journal Ledger.pdf");
        assertTrue(pdf, pdf.contains("Journal Ledger"));
        assertTrue(pdf, pdf.contains("Ramesh Shrestha"));
        assertTrue(pdf, pdf.contains("2517.00"));
        assertTrue(pdf, pdf.contains("20508.50"));
    }
}
