// Stand-in for the server's domain library (selveria.cfmu.cua.domain): an instant (date and time, UTC) held as milliseconds since the epoch.
package selveria.cfmu.cua.domain;

public class DateTime extends java.util.Date {
  private static final long serialVersionUID = 1L;

  /** Now. */
  public DateTime() {
    super();
  }

  public DateTime(long time) {
    super(time);
  }
}
