package app.date;

import java.util.Calendar;

/**
 * Formats a date into a stamp including the month, day, and year.
 */

public final class DateStampFormatter implements DateFormatter {

  /**
   * Abbreviated month, a literal period, two-digit day and four-digit year, in the default locale.
   */
  @Override public String format(Calendar createdAt) {
    return DateUtils.INSTANCE.formatDate(createdAt, "MMM. dd, yyyy");
  }
}
