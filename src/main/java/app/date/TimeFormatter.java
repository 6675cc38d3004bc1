package app.date;

import java.util.Calendar;

/**
 * Formats a date including hours and minutes.
 */

public final class TimeFormatter implements DateFormatter {

  /**
   * 24-hour clock with zero-padded hours and minutes.
   */
  @Override public String format(Calendar createdAt) {
    return DateUtils.INSTANCE.formatDate(createdAt, "HH:mm");
  }
}
