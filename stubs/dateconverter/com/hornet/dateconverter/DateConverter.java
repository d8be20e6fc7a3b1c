// Stand-in for DateConverter of the Nepali-date library com.hornet.dateconverter, which no
// registry serves; written from the app's callers, with only the members they call. The
// conversion itself is done by com.github.binodnme:date-converter, whose BS months run 0-11.
package com.hornet.dateconverter;

import com.github.binodnme.dateconverter.utils.DateBS;

import java.util.Calendar;
import java.util.Date;

public class DateConverter {

    public DateConverter() {
    }

    /** English (AD) date with month 1-12 to the Nepali (BS) date; the Model's month is 0-11. */
    public Model getNepaliDate(int engYear, int engMonth, int engDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Noon: at midnight the library's answer is a day early.
        calendar.set(engYear, engMonth - 1, engDay, 12, 0, 0);
        DateBS dateBS = com.github.binodnme.dateconverter.converter.DateConverter.convertADToBS(calendar.getTime());
        return new Model(dateBS.getYear(), dateBS.getMonth(), dateBS.getDay());
    }

    /** Nepali (BS) date with month 1-12 to the English (AD) date; the Model's month is 0-11. */
    public Model getEnglishDate(int bsYear, int bsMonth, int bsDay) {
        Date date = com.github.binodnme.dateconverter.converter.DateConverter.convertBSToAD(new DateBS(bsYear, bsMonth - 1, bsDay));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new Model(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
