package selveria.cfmu.chmi.util;

import java.text.Format;

/**
 * Orders values by the text the format gives them, so a column sorts as it reads.
 */
public class FormattedTextComparator<T> extends NullsFirstComparator<T> {
  private final Format format;

  public FormattedTextComparator(Format format) {
    this.format = format;
  }

  @Override
  protected int compareValues(T o1, T o2) {
    // This is text order, not value order: a formatted "10" sorts before "9".
    return format.format(o1).compareTo(format.format(o2));
  }
}
