package app.item;

import java.util.Calendar;

/**
 * An item that carries a date, as {@link app.date.DateComparator} orders them.
 */
public interface DatedItem {

  /** The item's date, in the Calendar form the app.date formatters take. */
  Calendar getDate();
}
