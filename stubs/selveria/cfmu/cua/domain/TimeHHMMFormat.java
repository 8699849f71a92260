// Stand-in for the server's domain library (selveria.cfmu.cua.domain): formats times with a SimpleDateFormat pattern in UTC and parses text into a TimeHHMM.
package selveria.cfmu.cua.domain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeHHMMFormat {
  private final SimpleDateFormat format;

  public TimeHHMMFormat(String pattern) {
    format = new SimpleDateFormat(pattern);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    format.setLenient(false);
  }

  /** Formats a TimeHHMM, a DateTime or any other java.util.Date (or millis as a Number). */
  public synchronized String format(Object time) {
    return format.format(time);
  }

  /** Parses the whole text with the pattern; trailing or invalid text is a ParseException. */
  public synchronized TimeHHMM parseDate(String text) throws ParseException {
    return new TimeHHMM(DateHelper.parseWhole(format, text));
  }
}
