package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats a DateTime (or any java.util.Date) with a SimpleDateFormat pattern, in UTC, and parses
 * text back into a DateTime. Parsing is strict: "2403151030" is no yyyyMMddHHmm date (month 15).
 */
public class DateTimeFormat extends Format {
  private static final long serialVersionUID = 1L;

  private final SimpleDateFormat format;

  public DateTimeFormat(String pattern) {
    format = new SimpleDateFormat(pattern);
    // UTC, so the text is the same whatever the client's time zone.
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    // Non-lenient, so an out-of-range field such as month 15 fails instead of rolling over into
    // the next year.
    format.setLenient(false);
  }

  public String toPattern() {
    return format.toPattern();
  }

  /**
   * @throws IllegalArgumentException when obj is not a date (null included)
   */
  @Override
  public synchronized StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
    if (!(obj instanceof Date)) {
      throw new IllegalArgumentException("Not a date: " + obj);
    }
    return format.format((Date) obj, toAppendTo, pos);
  }

  @Override
  public synchronized DateTime parseObject(String source, ParsePosition pos) {
    // On failure SimpleDateFormat returns null, keeps the index and sets the error index.
    Date date = format.parse(source, pos);
    return date == null ? null : DateHelper.createDateTime(date.getTime());
  }

  /**
   * Parses the whole text; text left over after the date is an error too.
   */
  public DateTime parseDate(String text) throws ParseException {
    ParsePosition pos = new ParsePosition(0);
    DateTime date = parseObject(text, pos);
    if (date == null) {
      throw new ParseException("Not a date of pattern " + toPattern() + ": " + text, pos.getErrorIndex());
    }
    // With pattern yyyyMMddHHmm, "202403151030x" gives a date but fails here at index 12.
    if (pos.getIndex() != text.length()) {
      throw new ParseException("Unexpected text after the date: " + text, pos.getIndex());
    }
    return date;
  }
}
