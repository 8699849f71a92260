// Stand-in for the server's domain library (selveria.cfmu.cua.domain): a level, held as a flight level (hundreds of feet).
package selveria.cfmu.cua.domain;

public class Altitude {
  private final int flightLevel;

  public Altitude(int flightLevel) {
    this.flightLevel = flightLevel;
  }

  public int getFlightLevel() {
    return flightLevel;
  }
}
