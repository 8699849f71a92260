// Stand-in for the server's domain library (selveria.cfmu.cua.domain): a geographic position in decimal degrees (north and east positive).
package selveria.cfmu.cua.domain;

public class Coordinate {
  private final double latitude;
  private final double longitude;

  public Coordinate(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
