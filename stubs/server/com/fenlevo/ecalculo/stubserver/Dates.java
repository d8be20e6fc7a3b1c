package com.fenlevo.ecalculo.stubserver;

import com.github.binodnme.dateconverter.converter.DateConverter;
import com.github.binodnme.dateconverter.utils.DateBS;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the app sends them, yyyy-MM-dd: Bikram Sambat when the year is above 2050, else AD.
 * Records carry both ("dateNepali" and "date"); a range is compared in the calendar it is given in.
 */
public class Dates {

    public static boolean isNepali(String date) {
        return Integer.parseInt(date.substring(0, 4)) > 2050;
    }

    /** The record's date in the calendar of the given date, comparable as text. */
    public static String of(JsonObject record, String like) {
        return Json.str(record, isNepali(like) ? "dateNepali" : "date");
    }

    public static boolean between(JsonObject record, String from, String to) {
        String date = of(record, from);
        return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }

    public static boolean upTo(JsonObject record, String to) {
        return of(record, to).compareTo(to) <= 0;
    }

    /** Sets "date" and "dateNepali" on a record from the date text the app sent. */
    public static void setBoth(JsonObject record, String shown) {
        String[] part = shown.split("-");
        int year = Integer.parseInt(part[0]);
        int month = Integer.parseInt(part[1]);
        int day = Integer.parseInt(part[2]);
        if (isNepali(shown)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateConverter.convertBSToAD(new DateBS(year, month - 1, day)));
            record.addProperty("dateNepali", shown);
            record.addProperty("date", format(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day, 12, 0, 0);
            DateBS bs = DateConverter.convertADToBS(calendar.getTime());
            record.addProperty("date", shown);
            record.addProperty("dateNepali", format(bs.getYear(), bs.getMonth() + 1, bs.getDay()));
        }
    }

    /** Today in Bikram Sambat. */
    public static String todayNepali() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        DateBS bs = DateConverter.convertADToBS(new Date(calendar.getTimeInMillis()));
        return format(bs.getYear(), bs.getMonth() + 1, bs.getDay());
    }

    static String format(int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month, day);
    }
}
