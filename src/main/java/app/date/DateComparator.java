/*
 * Sorts dated items by date, earliest first, using the before and after checks.
 */
package app.date;

import java.util.Comparator;

import app.item.DatedItem;

/**
 * Compares two {@link DatedItem} by using {@link DatedItem#getDate()}.
 */

public final class DateComparator implements Comparator<DatedItem> {

  @Override public int compare(DatedItem first, DatedItem second) {
    if (first.getDate().before(second.getDate())) {
      return -1;
    }
    if (first.getDate().after(second.getDate())) {
      return 1;
    }
    // Reached when neither date is before the other, so both hold the same instant.
    return 0;
  }
}
