/*
 * Runs the aged payable and receivable screens under Robolectric against the test server, signing
 * in before each test. Each test picks one as-of BS date, taps Search and reads the list rows,
 * whose cells are serial, party, closing balance and contact number. The payable test then taps a
 * row's number and checks that a dial intent is queued.
 */
package com.fenlevo.ecalculo.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.reports.PartyAgedPayableActivity;
import com.fenlevo.ecalculo.activities.reports.PartyAgedReceivableActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Party aged payable and receivable: each party's closing balance as of a date; a tap dials. */
@RunWith(RobolectricTestRunner.class)
public class PartyAgedTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @Test
    public void payableListsSuppliersAndTappingANumberDialsIt() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the date is picked.
        PartyAgedPayableActivity screen = Robolectric.buildActivity(PartyAgedPayableActivity.class).setup().get();
        Screens.pickDate(screen, R.id.lLAsOfDate, 2083, 8, 29);
        screen.findViewById(R.id.buttonSearch).performClick();

        List<List<String>> rows = Screens.rows(screen, R.id.rVPartyAgedPayable);
        // Gorkha: 10,000 opening + 120,345 billed - 50,000 paid - 1,017 returned
        assertEquals(Arrays.asList("1", "Gorkha Suppliers", "79328.0", "9851000003"), rows.get(0));
        assertEquals(Arrays.asList("2", "Annapurna Distributors", "17828.0", "9851000004"), rows.get(1));

        RecyclerView list = screen.findViewById(R.id.rVPartyAgedPayable);
        // Child 1 is the second row shown, so its number is the second supplier's.
        list.getChildAt(1).findViewById(R.id.tVContactNumber).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals("tel:9851000004", dial.getData().toString());
    }

    @Test
    public void receivableListsCustomersAsOfTheDate() {
        PartyAgedReceivableActivity screen = Robolectric.buildActivity(PartyAgedReceivableActivity.class).setup().get();
        Screens.pickDate(screen, R.id.lLAsOfDate, 2083, 4, 30);
        screen.findViewById(R.id.buttonSearch).performClick();

        List<List<String>> rows = Screens.rows(screen, R.id.rVPartyAgedReceivable);
        // Ramesh: 5,000 opening + bill 1 of 28,928; Sita's bill comes later
        assertEquals(Arrays.asList("1", "Ramesh Shrestha", "33928.0", "9841000001"), rows.get(0));
        // A party with nothing up to the as-of date still gets a row, with a balance of 0.0.
        assertEquals(Arrays.asList("2", "Sita Traders", "0.0", "9841000002"), rows.get(1));
    }
}
