/*
 * Opens a date picker for the homework valid-till date that blocks days before the server's
 * current date. Each click removes the saved "hw_validdate" value and records the device's current
 * date on the fragment as the picker's starting date. It also parses the server's day, month and
 * year as the minimum. ValidDateSetListener stores the chosen date.
 */
package app.homework;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class ValidDateClickListener implements View.OnClickListener {
    final ServerTimeCallback serverTimeCallback;
    final int year;
    final int month;
    final int day;

    ValidDateClickListener(ServerTimeCallback serverTimeCallback, int year,
                           int month, int day) {
        this.serverTimeCallback = serverTimeCallback;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor prefEditor = this.serverTimeCallback.fragment.prefs.edit();
        prefEditor.remove("hw_validdate");
        prefEditor.apply();
        prefEditor.commit();
        Calendar calendar = Calendar.getInstance();
        // These values come from the device clock, with Calendar.MONTH 0-based as DatePickerDialog
        // expects. The dialog therefore opens on the device's date, while the lower bound stays
        // the server's.
        this.serverTimeCallback.fragment.pickerYear = calendar.get(Calendar.YEAR);
        this.serverTimeCallback.fragment.pickerMonth = calendar.get(Calendar.MONTH);
        this.serverTimeCallback.fragment.pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, this.year);
        c.set(Calendar.DAY_OF_MONTH, this.month);
        c.set(Calendar.MONTH, this.day);
        System.out.println("FFF: " + this.day + " " + this.month + " " + this.year);
        Date d = null;
        // This is the same unpadded day/month/year string as the start-date picker. Parsing it to
        // local midnight keeps the server's own day selectable as the minimum.
        String dateInString = this.day + "/" + this.month + "/" + this.year;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            d = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Dates before the server's current date cannot be picked
        DatePickerDialog datePicker =
                new DatePickerDialog(this.serverTimeCallback.fragment.requireActivity(), new ValidDateSetListener(this), this.serverTimeCallback.fragment.pickerYear, this.serverTimeCallback.fragment.pickerMonth, this.serverTimeCallback.fragment.pickerDay);
        datePicker.getDatePicker().setMinDate(d.getTime());
        datePicker.show();
    }
}
