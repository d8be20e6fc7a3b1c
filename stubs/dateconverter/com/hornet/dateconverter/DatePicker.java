// Stand-in for DatePicker.DatePickerDialog of the Nepali-date library com.hornet.dateconverter,
// which no registry serves; written from the app's callers, with only the members they call.
// A plain dialog of three NumberPickers (BS year, month 1-12, day), tagged "year", "month" and
// "day", starting at today's BS date; OK hands the date to the listener with the month 0-11.
package com.hornet.dateconverter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.github.binodnme.dateconverter.utils.CalendarBS;

import java.util.Calendar;

public class DatePicker {

    public static class DatePickerDialog extends DialogFragment {

        // Years the served conversion package has data for.
        private static final int MIN_YEAR = 2000;
        private static final int MAX_YEAR = 2100;

        private OnDateSetListener listener;

        public enum Version {
            VERSION_1
        }

        public interface OnDateSetListener {
            void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
        }

        public static DatePickerDialog newInstance(OnDateSetListener listener) {
            DatePickerDialog dialog = new DatePickerDialog();
            dialog.listener = listener;
            return dialog;
        }

        public void setVersion(Version version) {
            // One look only: the version changes nothing here.
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            Model today = new DateConverter().getNepaliDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

            final NumberPicker yearPicker = picker("year", MIN_YEAR, MAX_YEAR, today.getYear());
            final NumberPicker monthPicker = picker("month", 1, 12, today.getMonth() + 1);
            final NumberPicker dayPicker = picker("day", 1, daysInMonth(yearPicker, monthPicker), today.getDay());
            NumberPicker.OnValueChangeListener boundDays = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    dayPicker.setMaxValue(daysInMonth(yearPicker, monthPicker));
                }
            };
            yearPicker.setOnValueChangedListener(boundDays);
            monthPicker.setOnValueChangedListener(boundDays);

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(yearPicker);
            layout.addView(monthPicker);
            layout.addView(dayPicker);

            return new AlertDialog.Builder(getActivity())
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onDateSet(DatePickerDialog.this, yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                            }
                            dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        private NumberPicker picker(String tag, int min, int max, int value) {
            NumberPicker picker = new NumberPicker(getActivity());
            picker.setTag(tag);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
            return picker;
        }

        private static int daysInMonth(NumberPicker yearPicker, NumberPicker monthPicker) {
            return CalendarBS.getDaysInMonth(yearPicker.getValue(), monthPicker.getValue() - 1);
        }
    }
}
