// Stand-in for the server's domain library (selveria.cfmu.cua.domain): factory and parse methods for Date, DateTime and TimeHHMM (UTC).
package selveria.cfmu.cua.domain;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class DateHelper {
  private static final String DATE_TIME_PATTERN = "yyyyMMddHHmm";
  private static final String TIME_HHMM_PATTERN = "HHmm";

  private DateHelper() {
  }

  /** Today. */
  public static Date createDate() {
    return new Date();
  }

  /** The day containing the given instant. */
  public static Date createDate(long time) {
    return new Date(time);
  }

  /** A copy of the given date. */
  public static Date createDate(Date date) {
    return new Date(date.getTime());
  }

  /** Now. */
  public static DateTime createDateTime() {
    return new DateTime();
  }

  public static DateTime createDateTime(long time) {
    return new DateTime(time);
  }

  public static TimeHHMM createTimeHHMM(long time) {
    return new TimeHHMM(time);
  }

  /** Parses yyyyMMddHHmm, e.g. "200901010000". */
  public static DateTime parseDateTime(String text) throws ParseException {
    return new DateTime(parseWhole(newFormat(DATE_TIME_PATTERN), text));
  }

  /** Parses HHmm, e.g. "0930". */
  public static TimeHHMM parseTimeHHMM(String text) throws ParseException {
    return new TimeHHMM(parseWhole(newFormat(TIME_HHMM_PATTERN), text));
  }

  private static SimpleDateFormat newFormat(String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    format.setLenient(false);
    return format;
  }

  static long parseWhole(SimpleDateFormat format, String text) throws ParseException {
    if (text == null) {
      throw new ParseException("No text", 0);
    }
    ParsePosition position = new ParsePosition(0);
    java.util.Date parsed = format.parse(text, position);
    if (parsed == null) {
      throw new ParseException("Unparseable: \"" + text + "\"", position.getErrorIndex());
    }
    if (position.getIndex() != text.length()) {
      throw new ParseException("Unexpected text after position " + position.getIndex() + ": \"" + text + "\"",
          position.getIndex());
    }
    return parsed.getTime();
  }
}
