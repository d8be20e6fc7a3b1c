/*
 * Checks the About us screen's first tab and the HTML it loads into a WebView, then the inquiry
 * form against the test server. A fresh inquiry activity is built before each test once the server
 * is running. fill types all five fields and taps Submit in one step, so each test then reads
 * either the field errors or the stored inquiry and the dialog that follows it.
 */
package com.fenlevo.ecalculo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;
import com.fenlevo.ecalculo.activities.startup.AboutUsActivity;
import com.fenlevo.ecalculo.activities.startup.InquiryActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us and the inquiry form, both reached from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndInquiryTest {

    /**
     * Rebuilt before each test, so field errors and text never carry over between tests.
     */
    private InquiryActivity inquiry;

    @Before
    public void openInquiry() {
        // Called so that the server exists before the activity can send anything.
        TestSupport.server();
        inquiry = Robolectric.buildActivity(InquiryActivity.class).setup().get();
    }

    private EditText field(int id) {
        return inquiry.findViewById(id);
    }

    private void fill(String name, String organisation, String address, String mobile, String email) {
        field(R.id.eTName).setText(name);
        field(R.id.eTOrganizationsName).setText(organisation);
        field(R.id.eTOrganizationsAddress).setText(address);
        field(R.id.eTContactNumber).setText(mobile);
        field(R.id.eTEmailAddress).setText(email);
        // Submit checks the fields at once. Any request that follows finishes later.
        inquiry.findViewById(R.id.buttonSubmit).performClick();
    }

    @Test
    public void aboutTabShowsTheOrganisationDescription() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TabLayout tabs = about.findViewById(R.id.tLAboutUs);
        // The first tab must be labelled About.
        assertEquals("About", tabs.getTabAt(0).getText().toString());

        WebView web = about.findViewById(R.id.webViewOrganization);
        // Reads the last data passed to loadDataWithBaseURL, so the check does not depend on the
        // WebView rendering anything.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("We keep the accounts of small and medium businesses"));
        // The loaded text must carry HTML line-break tags, not only plain text.
        assertTrue(html.contains("<br/>"));
    }

    @Test
    public void inquiryRefusesEmptyAndMalformedFields() {
        // Counts the stored inquiries first, so the check compares against whatever earlier tests
        // left in the store.
        int stored = TestSupport.server().store.all("inquiries").size();
        // An empty name, a five-digit mobile number and an email with no domain ending each set
        // their own error. The other two fields are valid.
        fill("", "Kathmandu Stores", "Baneshwor", "98410", "owner@example");
        assertEquals("required!", field(R.id.eTName).getError().toString());
        assertEquals("Invalid Mobile Number!", field(R.id.eTContactNumber).getError().toString());
        assertEquals("Invalid Email Address!", field(R.id.eTEmailAddress).getError().toString());
        // Lets pending work finish before checking that nothing reached the store.
        TestSupport.settle();
        assertEquals(stored, TestSupport.server().store.all("inquiries").size());
    }

    @Test
    public void validInquiryReachesTheServerAndClearsTheForm() {
        fill("Mina Rai", "Kathmandu Stores", "Baneshwor", "9841234567", "mina@example.com");
        // Waits for the server's reply dialog, since the submit completes after the click.
        TestSupport.waitFor(() -> TestSupport.dialogMessage() != null);

        assertEquals("Data has been submitted. We will contact you shortly.", TestSupport.dialogMessage());
        java.util.List<JsonObject> inquiries = TestSupport.server().store.all("inquiries");
        // The newest inquiry is the last one in the list.
        JsonObject stored = inquiries.get(inquiries.size() - 1);
        assertEquals("Mina Rai", stored.get("userName").getAsString());
        assertEquals("9841234567", stored.get("mobileNumber").getAsString());
        assertEquals("mina@example.com", stored.get("email").getAsString());
        // A successful submit empties the fields and leaves no error on them.
        assertEquals("", field(R.id.eTName).getText().toString());
        assertNull(field(R.id.eTEmailAddress).getError());
    }
}
