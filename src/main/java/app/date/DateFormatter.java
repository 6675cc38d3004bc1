package app.date;

import java.util.Calendar;

/**
 * Defines a class that is able to format a date into a string.
 */

public interface DateFormatter {

  /**
   * Both implementations here pass a fixed pattern; a null createdAt throws.
   */
  String format(Calendar createdAt);
}
