// Stand-in for the server's domain library (selveria.cfmu.cua.domain): a time of day to the minute (HH:mm, UTC), held as the milliseconds since 00:00.
package selveria.cfmu.cua.domain;

public class TimeHHMM extends java.util.Date {
  private static final long serialVersionUID = 1L;

  private static final long MINUTE = 60L * 1000L;

  /** The time of day (UTC) of the given instant, seconds dropped. */
  public TimeHHMM(long time) {
    super(timeOfDay(time));
  }

  @Override
  public void setTime(long time) {
    super.setTime(timeOfDay(time));
  }

  private static long timeOfDay(long time) {
    long inDay = Math.floorMod(time, Date.DAY);
    return inDay - inDay % MINUTE;
  }
}
