// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * Day and time span of a flight list query.
 */
public class QueryPeriod {
  private Date date;
  private TimeHHMM wefTime;
  private TimeHHMM untTime;

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public TimeHHMM getWefTime() {
    return wefTime;
  }

  public void setWefTime(TimeHHMM wefTime) {
    this.wefTime = wefTime;
  }

  public TimeHHMM getUntTime() {
    return untTime;
  }

  public void setUntTime(TimeHHMM untTime) {
    this.untTime = untTime;
  }
}
