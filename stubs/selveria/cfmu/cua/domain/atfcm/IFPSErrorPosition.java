// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.flight.shared.TextLocation;

/**
 * Where an IFPS error lies in the message text.
 */
public class IFPSErrorPosition {
  private IFPSInterval interval;
  private TextLocation location;

  public IFPSInterval getInterval() {
    return interval;
  }

  public void setInterval(IFPSInterval interval) {
    this.interval = interval;
  }

  public TextLocation getLocation() {
    return location;
  }

  public void setLocation(TextLocation location) {
    this.location = location;
  }
}
