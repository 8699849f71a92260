package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A route id as its from and to points and its sequence number joined by '-': "EBBR-LFPG-3". A
 * part that is not set is left out with its '-', so an id with only a from point reads as that
 * point.
 */
public class StdRouteIdFormat extends Format {
  private static final long serialVersionUID = 1L;

  private static final char SEPARATOR = '-';

  /**
   * @throws IllegalArgumentException when obj is not a StdRouteId (null included)
   */
  @Override
  public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (!(obj instanceof StdRouteId)) {
      throw new IllegalArgumentException("Not a route id: " + obj);
    }
    StandardRouteId id = ((StdRouteId) obj).getStandardRouteId();
    // A missing from point writes nothing.
    toAppendTo.append(id.getFrom() == null ? "" : id.getFrom());
    if (id.getTo() != null) {
      toAppendTo.append(SEPARATOR).append(id.getTo());
    }
    // The sequence number is written only when set.
    if (!id.isSeqNrNull()) {
      toAppendTo.append(SEPARATOR).append(id.getSeqNr());
    }
    return toAppendTo;
  }

  /**
   * Reads the text up to the next blank: one, two or three parts, where the last of three must be
   * a number.
   */
  @Override
  public StdRouteId parseObject(String source, ParsePosition pos) {
    int start = pos.getIndex();
    int end = start;
    // Reading stops at the first whitespace or the end; the blank itself is not consumed.
    while (end < source.length() && !Character.isWhitespace(source.charAt(end))) {
      end++;
    }
    // Limit -1 keeps empty trailing parts, so "EBBR-" gives two parts, the second empty, and fails
    // below.
    String[] parts = source.substring(start, end).split(String.valueOf(SEPARATOR), -1);
    // Fails on empty text, more than three parts, an empty from or to ("EBBR--3"), or a third part
    // not of 1 to 9 digits; nine digits always fit in an int.
    if (end == start || parts.length > 3 || parts[0].isEmpty()
        || (parts.length > 1 && parts[1].isEmpty()) || (parts.length == 3 && !parts[2].matches("[0-9]{1,9}"))) {
      pos.setErrorIndex(start);
      return null;
    }
    StandardRouteId id = new StandardRouteId();
    id.setFrom(parts[0]);
    if (parts.length > 1) {
      id.setTo(parts[1]);
    }
    if (parts.length == 3) {
      id.setSeqNr(Integer.parseInt(parts[2]));
    }
    StdRouteId routeId = new StdRouteId();
    routeId.setStandardRouteId(id);
    // The index ends just after the last character read, at the blank if there is one.
    pos.setIndex(end);
    return routeId;
  }
}
