// Stand-in for the server's domain library (selveria.cfmu.cua.domain): a calendar day, held as the millisecond time of its start (00:00 UTC).
package selveria.cfmu.cua.domain;

public class Date extends java.util.Date {
  private static final long serialVersionUID = 1L;

  static final long DAY = 24L * 60L * 60L * 1000L;

  /** Today (UTC). */
  public Date() {
    this(System.currentTimeMillis());
  }

  /** The day that contains the given instant (UTC). */
  public Date(long time) {
    super(startOfDay(time));
  }

  /** Moves this date to the day that contains the given instant (UTC). */
  @Override
  public void setTime(long time) {
    super.setTime(startOfDay(time));
  }

  static long startOfDay(long time) {
    return Math.floorDiv(time, DAY) * DAY;
  }
}
