// Stand-in for the server's domain library (selveria.cfmu.cua.domain): a geographic position in decimal degrees (north and east positive).
package selveria.cfmu.cua.domain;

public class Coordinate {
  private double latitude;
  private double longitude;

  public Coordinate() {
  }

  public Coordinate(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }
}
