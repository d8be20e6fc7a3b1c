/*
 * Calls three helpers from the utilities package directly, with Robolectric only supplying Android
 * classes such as SpannableString: the amount-in-words converter, the MinMaxFilter input filter
 * and the app's date format. No screen, server or sign-in is involved.
 */
package com.fenlevo.ecalculo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;

import com.fenlevo.ecalculo.utilities.EnglishNumberToWords;
import com.fenlevo.ecalculo.utilities.ExtentionUtilsKt;
import com.fenlevo.ecalculo.utilities.MinMaxFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** What utilities/ offers its callers. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void amountInRupeesAndPaisaWords() throws Exception {
        // The converter's spacing is not compared: the result is trimmed and every run of
        // whitespace folded to one space before matching. The groups follow lakh and thousand, not
        // million.
        assertEquals("TWELVE LAKH THIRTY FOUR THOUSAND FIVE HUNDRED SIXTY SEVEN RUPEES AND FIFTY PAISA",
                EnglishNumberToWords.converter("1234567.50").trim().replaceAll("\\s+", " "));
        assertEquals("TEN RUPEES AND FIFTY PAISA", EnglishNumberToWords.converter("10.5").trim().replaceAll("\\s+", " "));
        assertEquals("ZERO RUPEES", EnglishNumberToWords.converter("0").trim().replaceAll("\\s+", " "));
    }

    @Test
    public void minMaxFilterRefusesInputOutsideItsRange() {
        MinMaxFilter filter = new MinMaxFilter(1, 100);
        // As an Android InputFilter, null keeps the typed text and an empty string drops it.
        // Typing 0 at the end of 10 makes 100, which is inside 1 to 100, so it is kept.
        assertNull(filter.filter("0", 0, 1, new SpannableString("10"), 2, 2));
        // Typing 1 there makes 101, above the maximum, so it is dropped.
        assertEquals("", filter.filter("1", 0, 1, new SpannableString("10"), 2, 2));
        // A lone 0 typed into an empty box is below the minimum.
        assertEquals("", filter.filter("0", 0, 1, new SpannableString(""), 0, 0));
        // Typing a after 5 makes 5a, which is no number, so it is dropped.
        assertEquals("", filter.filter("a", 0, 1, new SpannableString("5"), 1, 1));
        // The String constructor given 100 then 1 still keeps 57, so the order of the bounds does
        // not narrow the range here.
        assertNull(new MinMaxFilter("100", "1").filter("7", 0, 1, new SpannableString("5"), 1, 1));
    }

    @Test
    public void appDateFormatGivesDayShortMonthYear() {
        // GregorianCalendar months count from 0, so 2 is March.
        assertEquals("13-Mar-1999", ExtentionUtilsKt.appDateFormat(new GregorianCalendar(1999, 2, 13).getTime()));
    }
}
