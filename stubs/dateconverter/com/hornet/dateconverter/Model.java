// Stand-in for Model of the Nepali-date library com.hornet.dateconverter, which no registry
// serves; written from the app's callers, with only the members they call.
package com.hornet.dateconverter;

public class Model {

    private final int year;
    private final int month;
    private final int day;

    Model(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** Month from 0 to 11, as the callers hand it to Calendar.set. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
