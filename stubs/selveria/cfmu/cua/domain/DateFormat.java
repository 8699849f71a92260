// Stand-in for the server's domain library (selveria.cfmu.cua.domain): formats a Date with a SimpleDateFormat pattern, in UTC.
package selveria.cfmu.cua.domain;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateFormat {
  private final SimpleDateFormat format;

  public DateFormat(String pattern) {
    format = new SimpleDateFormat(pattern);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public synchronized String format(Date date) {
    return format.format(date);
  }
}
