/*
 * Date helpers reached through a single shared instance: a same-calendar-day test, and formatting
 * of a Calendar with a SimpleDateFormat pattern.
 */
package app.date;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Useful functions for dealing with dates.
 */
public final class DateUtils {

  public static final DateUtils INSTANCE = new DateUtils();

  private DateUtils() {
  }

  public static final boolean isSameDay(Calendar cal1, Calendar cal2) {
    // Day-of-year repeats every year, so era and year must match as well; each field is read in
    // that Calendar's own time zone.
    return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
        cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
        cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
  }

  @SuppressLint("SimpleDateFormat")
  public final String formatDate(Calendar calendar, String format) {
    // A null pattern falls back to hours and minutes; SimpleDateFormat is not thread-safe, so a
    // new one is built per call.
    SimpleDateFormat dateFormat = new SimpleDateFormat(format == null ? "HH:mm" : format);
    String formattedTime = dateFormat.format(calendar.getTime());

    return formattedTime;
  }
}
