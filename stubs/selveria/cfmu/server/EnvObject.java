// Stand-in for the ENV server: one object of its environment data (point, aerodrome, ATS route, SID, STAR or airspace) as EnvServer reads it from env-objects.txt; it also identifies the object on the map.
package selveria.cfmu.server;

import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.model.IUniqueIdentifier;
import selveria.cfmu.cua.domain.Coordinate;

import java.util.Collections;
import java.util.List;

public final class EnvObject implements IUniqueIdentifier {

  private final String name;
  private final EnvObjectType kind;
  private final String type;
  private final String aerodrome;
  private final double latitude;
  private final double longitude;
  private final List<String> pointNames;
  private final int lowerLevel;
  private final int upperLevel;
  /** Airspace shape: a box (south, west, north, east) or, when radius > 0, a circle round the position. */
  private final double[] box;
  private final double radiusNm;

  EnvObject(String name, EnvObjectType kind, String type, String aerodrome, double latitude, double longitude,
      List<String> pointNames, int lowerLevel, int upperLevel, double[] box, double radiusNm) {
    this.name = name;
    this.kind = kind;
    this.type = type;
    this.aerodrome = aerodrome;
    this.latitude = latitude;
    this.longitude = longitude;
    this.pointNames = pointNames == null ? Collections.<String>emptyList() : Collections.unmodifiableList(pointNames);
    this.lowerLevel = lowerLevel;
    this.upperLevel = upperLevel;
    this.box = box;
    this.radiusNm = radiusNm;
  }

  public String getName() {
    return name;
  }

  public EnvObjectType getKind() {
    return kind;
  }

  /** The point type (NVA, PWP, ...) or airspace type (NAS, AUA, CS, ...); null for the other kinds. */
  public String getType() {
    return type;
  }

  /** The aerodrome of a SID or STAR; null for the other kinds. */
  public String getAerodrome() {
    return aerodrome;
  }

  /**
   * Where the object is: a point's or aerodrome's position, an airspace's centre, the first point
   * of a route, SID or STAR.
   */
  public Coordinate getPosition() {
    return new Coordinate(latitude, longitude);
  }

  /** The names of the points of a route, SID or STAR in order; empty for the other kinds. */
  public List<String> getPointNames() {
    return pointNames;
  }

  /** True when an airspace holds the position at the flight level (limits included). */
  boolean contains(double lat, double lon, double flightLevel) {
    if (kind != EnvObjectType.AIRSPACE || flightLevel < lowerLevel || flightLevel > upperLevel) {
      return false;
    }
    if (radiusNm > 0) {
      return EnvServer.distanceNm(latitude, longitude, lat, lon) <= radiusNm;
    }
    return lat >= box[0] && lat <= box[2] && lon >= box[1] && lon <= box[3];
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof EnvObject && kind == ((EnvObject) other).kind && name.equals(((EnvObject) other).name);
  }

  @Override
  public int hashCode() {
    return 31 * kind.hashCode() + name.hashCode();
  }

  @Override
  public String toString() {
    return kind + " " + name;
  }
}
