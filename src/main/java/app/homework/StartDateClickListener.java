/*
 * Opens a date picker for the homework start date that allows only the server's current date. Each
 * click first removes the saved "hw_startdate" value. It then turns the server's day, month and
 * year into a Date by "dd/MM/yyyy" parsing and uses that Date as both the earliest and the latest
 * selectable day. StartDateSetListener stores the result.
 */
package app.homework;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class StartDateClickListener implements View.OnClickListener {
    final int year;
    final int month;
    final int day;
    final app.homework.ServerTimeCallback serverTimeCallback;

    StartDateClickListener(ServerTimeCallback serverTimeCallback, int year, int month, int day) {
        this.serverTimeCallback = serverTimeCallback;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onClick(View view) {
        // Removing the saved start date on open means a dismissed dialog leaves no start date
        // stored.
        SharedPreferences.Editor prefEditor = this.serverTimeCallback.fragment.prefs.edit();
        prefEditor.remove("hw_startdate");
        prefEditor.apply();
        prefEditor.commit();
        Calendar mcurrentDate = Calendar.getInstance();
        mcurrentDate.set(Calendar.YEAR, this.year);
        mcurrentDate.set(Calendar.DAY_OF_MONTH, this.month);
        mcurrentDate.set(Calendar.MONTH, this.day);
        System.out.println(this.day + " " + this.month + " " + this.year);
        Date d = null;
        // The fields are joined unpadded, for example day 7 and month 3 give "7/3/" + year.
        // SimpleDateFormat still parses this, since digit counts are not enforced when parsing,
        // and yields midnight of that day in the device time zone.
        String dateInString = this.day + "/" + this.month + "/" + this.year;
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            d = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the server's current date can be picked
        DatePickerDialog mDialog =
                new DatePickerDialog(this.serverTimeCallback.fragment.requireActivity(), new StartDateSetListener(this), this.year, this.month, this.day);
        mDialog.getDatePicker().setMinDate(d.getTime());
        mDialog.getDatePicker().setMaxDate(d.getTime());
        mDialog.show();
    }
}
