package selveria.cfmu.chmi.util;

public class TimeUtil {
  /**
   * The number of milliseconds in a day.
   */
  public static final long DAY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;
}
