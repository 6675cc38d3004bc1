/*
 * Records the homework start date once the pinned date picker confirms. It rebuilds the date from
 * the values held by StartDateClickListener and stores three forms of it on the fragment:
 * zero-padded year-month-day as startDate, unpadded day/month/year as startDateLabel, and
 * day-month-year in startDateText. startDate is also saved under "hw_startdate".
 */
package app.homework;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.DatePicker;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final app.homework.StartDateClickListener clickListener;

    StartDateSetListener(StartDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // The picker is pinned to the server date, so the server's values are stored instead of the picked ones.
    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        // The month here is 1-based, taken from the server string. A month outside 1 to 9 gets no
        // leading zero, and a day from 1 to 9 gets one. For example, month 11 and day 5 give year
        // + "-11-05", and month 3 and day 12 give year + "-03-12".
        if (clickListener.month < 1 || clickListener.month > 9) {
            if (clickListener.day >= 1 && clickListener.day <= 9) {
                clickListener.serverTimeCallback.fragment.startDate = clickListener.year + "-" + clickListener.month + "-0" + clickListener.day;
            } else {
                clickListener.serverTimeCallback.fragment.startDate = clickListener.year + "-" + clickListener.month + "-" + clickListener.day;
            }
        } else if (clickListener.day < 1 || clickListener.day > 9) {
            clickListener.serverTimeCallback.fragment.startDate = clickListener.year + "-0" + clickListener.month + "-" + clickListener.day;
        } else {
            clickListener.serverTimeCallback.fragment.startDate = clickListener.year + "-0" + clickListener.month + "-0" + clickListener.day;
        }

        // startDateLabel and the visible label keep day and month unpadded, so only startDate has the
        // fixed-width form.
        clickListener.serverTimeCallback.fragment.startDateLabel = clickListener.day + "/" + clickListener.month + "/" + clickListener.year;
        System.out.println("START DATE: " + clickListener.serverTimeCallback.fragment.startDateLabel);
        clickListener.serverTimeCallback.fragment.startDateText.setText(clickListener.day + "-" + clickListener.month + "-" + clickListener.year);
        clickListener.serverTimeCallback.fragment.startDateText.setTextColor(Color.BLACK);
        System.out.println("start DATE:" + clickListener.serverTimeCallback.fragment.startDate);
        SharedPreferences.Editor prefEditor = clickListener.serverTimeCallback.fragment.prefs.edit();
        // This key was removed when the dialog opened, so it exists again only after a date is
        // confirmed.
        prefEditor.putString("hw_startdate", clickListener.serverTimeCallback.fragment.startDate);
        prefEditor.apply();
        prefEditor.commit();
    }
}
