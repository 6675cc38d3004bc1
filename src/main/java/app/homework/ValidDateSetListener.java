/*
 * Records the valid-till date picked in the dialog. DatePicker reports a 0-based month, so m + 1
 * is used throughout. The date is saved zero-padded as validTill and under "hw_validdate", and
 * unpadded as validDateLabel and in validDateText.
 */
package app.homework;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.DatePicker;

class ValidDateSetListener implements DatePickerDialog.OnDateSetListener {
    final app.homework.ValidDateClickListener validDateClickListener;

    ValidDateSetListener(ValidDateClickListener validDateClickListener) {
        this.validDateClickListener = validDateClickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        // Only months 1 to 9 and days 1 to 9 get a leading zero. For example, m 0 and d 5 give y +
        // "-01-05", and m 10 and d 20 give y + "-11-20".
        if (m + 1 < 1 || m + 1 > 9) {
            if (d >= 1 && d <= 9) {
                this.validDateClickListener.serverTimeCallback.fragment.validTill = y + "-" + (m + 1) + "-0" + d;
            } else {
                this.validDateClickListener.serverTimeCallback.fragment.validTill = y + "-" + (m + 1) + "-" + d;
            }
        } else if (d < 1 || d > 9) {
            this.validDateClickListener.serverTimeCallback.fragment.validTill = y + "-0" + (m + 1) + "-" + d;
        } else {
            this.validDateClickListener.serverTimeCallback.fragment.validTill = y + "-0" + (m + 1) + "-0" + d;
        }

        // validDateLabel and the visible text keep day and month unpadded.
        this.validDateClickListener.serverTimeCallback.fragment.validDateLabel = d + "/" + (m + 1) + "/" + y;
        this.validDateClickListener.serverTimeCallback.fragment.validDateText.setText(d + "-" + (m + 1) + "-" + y);
        this.validDateClickListener.serverTimeCallback.fragment.validDateText.setTextColor(Color.BLACK);
        System.out.println("VALID DATE:" + this.validDateClickListener.serverTimeCallback.fragment.validTill);
        SharedPreferences.Editor prefEditor = this.validDateClickListener.serverTimeCallback.fragment.prefs.edit();
        // The value is written only here, after the click listener removed the old one, so a
        // cancelled dialog leaves no valid-till date saved.
        prefEditor.putString("hw_validdate", this.validDateClickListener.serverTimeCallback.fragment.validTill);
        prefEditor.apply();
        prefEditor.commit();
    }
}
