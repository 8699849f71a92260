// Stand-in for the ENV server: serves the ENV data releases and the user's data-release rights, looks up points, aerodromes, routes, SIDs, STARs and airspaces of a small environment, and computes a plain profile (constant speed, requested level) and the route length of a flight plan text. The client's requests name the data release they are made in: one data set serves every release, so the server checks that the release exists, logs it and keeps it (getRequests). Releases come from env-data-releases.txt (read again on every request), objects from env-objects.txt, rights from system properties.
package selveria.cfmu.server;

import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.ProfileEventType;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.cua.domain.Altitude;
import selveria.cfmu.cua.domain.Coordinate;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.DataReleaseId;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.MasterDataRelease;
import selveria.cfmu.cua.domain.env.PrevalidationDataRelease;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

public final class EnvServer {

  public static final String DATA_RELEASES_RESOURCE = "/selveria/cfmu/server/env-data-releases.txt";
  public static final String OBJECTS_RESOURCE = "/selveria/cfmu/server/env-objects.txt";

  /** Path of a data-release file to serve instead of the class-path resource. */
  public static final String DATA_RELEASES_FILE_PROPERTY = "chmi.env.dataReleasesFile";
  /** "true" when the user has access to the ENV process. */
  public static final String ENV_PROCESS_ACCESS_PROPERTY = "chmi.user.envProcessAccess";
  /** "true" when the user may change the data release. */
  public static final String CHANGE_DATA_RELEASE_PROPERTY = "chmi.user.changeDataRelease";
  /** Statuses (OPS, PREOPS, ...) and release ids the user may use, separated by commas; unset or empty: all. */
  public static final String ACCESSIBLE_DATA_RELEASES_PROPERTY = "chmi.user.accessibleDataReleases";

  private static final Logger LOGGER = Logger.getLogger(EnvServer.class);
  private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

  private static final double EARTH_RADIUS_NM = 3440.065;
  /** Speed of sound at cruising levels, for Mach speeds. */
  private static final double KNOTS_PER_MACH = 573.0;
  private static final double METRES_PER_NM = 1852.0;
  private static final double FEET_PER_METRE = 1 / 0.3048;

  private EnvServer() {
  }

  // ------------------------------------------------------------------ data releases

  /** The user's data-release rights, as chmi.properties sets them. */
  public static final class DataReleaseRights {
    private final boolean envProcessAccess;
    private final boolean changeDataRelease;
    private final Set<String> accessible;

    DataReleaseRights(boolean envProcessAccess, boolean changeDataRelease, Set<String> accessible) {
      this.envProcessAccess = envProcessAccess;
      this.changeDataRelease = changeDataRelease;
      this.accessible = accessible;
    }

    public boolean hasAccessToEnvProcess() {
      return envProcessAccess;
    }

    public boolean canChangeDataRelease() {
      return changeDataRelease;
    }

    /** True when the release's status or id is among the accessible ones, or no restriction is set. */
    public boolean isAccessible(ChmiDataRelease dataRelease) {
      MasterDataRelease mdr = dataRelease.getMdr();
      return accessible.isEmpty() || accessible.contains(mdr.getReleaseStatus().name()) || accessible.contains(mdr.getDrId());
    }
  }

  /** The user's rights, read from the system properties each time. */
  public static DataReleaseRights getDataReleaseRights() {
    Set<String> accessible = new HashSet<String>();
    for (String token : System.getProperty(ACCESSIBLE_DATA_RELEASES_PROPERTY, "").split("[,\\s]+")) {
      if (!token.isEmpty()) {
        accessible.add(token);
      }
    }
    return new DataReleaseRights(Boolean.parseBoolean(System.getProperty(ENV_PROCESS_ACCESS_PROPERTY, "false").trim()),
        Boolean.parseBoolean(System.getProperty(CHANGE_DATA_RELEASE_PROPERTY, "false").trim()), accessible);
  }

  /** All releases of the data file (read again on every call), in file order. */
  public static List<ChmiDataRelease> getExistingDataReleases() {
    String file = System.getProperty(DATA_RELEASES_FILE_PROPERTY, "").trim();
    List<Line> lines;
    if (file.isEmpty()) {
      lines = readResource(DATA_RELEASES_RESOURCE);
    } else {
      try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
        lines = readLines(reader, file);
      } catch (IOException e) {
        throw new UncheckedIOException("Cannot read data releases from " + file, e);
      }
    }
    List<ChmiDataRelease> releases = new ArrayList<ChmiDataRelease>();
    for (Line line : lines) {
      String[] f = line.fields;
      if (f.length != 6) {
        throw line.error("expected kind, status, AIRAC cycle, release sequence, prevalidation sequence and id");
      }
      try {
        DataReleaseType status = DataReleaseType.valueOf(f[1]);
        DataReleaseId releaseId = new DataReleaseId(Integer.parseInt(f[2]), Integer.parseInt(f[3]));
        PrevalidationDataRelease prv = "-".equals(f[4]) ? null : new PrevalidationDataRelease(Integer.parseInt(f[4]));
        releases.add(new ChmiDataRelease(new DataReleaseKind(f[0]), new MasterDataRelease(f[5], releaseId, status), prv));
      } catch (IllegalArgumentException e) {
        throw line.error(e.getMessage());
      }
    }
    return releases;
  }

  /** The existing releases that the user's rights make accessible, in file order. */
  public static List<ChmiDataRelease> getAccessibleDataReleases() {
    DataReleaseRights rights = getDataReleaseRights();
    List<ChmiDataRelease> accessible = new ArrayList<ChmiDataRelease>();
    for (ChmiDataRelease release : getExistingDataReleases()) {
      if (rights.isAccessible(release)) {
        accessible.add(release);
      }
    }
    return accessible;
  }

  // ------------------------------------------------------------------ requests in a data release

  /** Each request made in a data release, in order: "release id: request". */
  public static List<String> getRequests() {
    synchronized (REQUESTS) {
      return new ArrayList<String>(REQUESTS);
    }
  }

  /** {@link #lookUp(String)} in the data release. */
  public static EnvObject lookUp(ChmiDataRelease dataRelease, String name) {
    request(dataRelease, "look up " + name);
    return lookUp(name);
  }

  /** {@link #findObjects(String)} in the data release. */
  public static List<EnvObject> findObjects(ChmiDataRelease dataRelease, String text) {
    request(dataRelease, "find objects in " + text);
    return findObjects(text);
  }

  /** {@link #getSidNames(String)} or {@link #getStarNames(String)} in the data release. */
  public static List<String> getProcedureNames(ChmiDataRelease dataRelease, String aerodrome, boolean sid) {
    request(dataRelease, (sid ? "SIDs of " : "STARs of ") + aerodrome);
    return sid ? getSidNames(aerodrome) : getStarNames(aerodrome);
  }

  /** {@link #getProfile(String, String, boolean)} of the text's own route in the data release. */
  public static TrajectoryAdapter getProfile(ChmiDataRelease dataRelease, String fplText, boolean withIntermediatePoints) {
    request(dataRelease, "profile");
    return getProfile(fplText, null, withIntermediatePoints);
  }

  /** {@link #getAirspaceMeetTime(String, String)} in the data release. */
  public static DateTime getAirspaceMeetTime(ChmiDataRelease dataRelease, String fplText, String airspaceName) {
    request(dataRelease, "meet time of " + airspaceName);
    return getAirspaceMeetTime(fplText, airspaceName);
  }

  /**
   * Takes a request in a data release: one that exists (same id), which is logged and kept.
   *
   * @throws IllegalArgumentException for a release that does not exist (or none)
   */
  private static void request(ChmiDataRelease dataRelease, String request) {
    String id = dataRelease == null ? null : dataRelease.getMdr().getDrId();
    for (ChmiDataRelease existing : getExistingDataReleases()) {
      if (existing.getMdr().getDrId().equals(id)) {
        LOGGER.info("ENV request in data release " + id + ": " + request);
        REQUESTS.add(id + ": " + request);
        return;
      }
    }
    throw new IllegalArgumentException("No ENV data release " + id);
  }

  // ------------------------------------------------------------------ look-ups

  /**
   * True when the name is a point, aerodrome, ATS route, SID or STAR of the environment, that is
   * a name that may stand in a route.
   */
  public static boolean knowsPoint(String name) {
    EnvObject object = lookUp(name);
    return object != null && object.getKind() != EnvObjectType.AIRSPACE;
  }

  /** The object of that name (surrounding blanks ignored), or null. */
  public static EnvObject lookUp(String name) {
    return name == null ? null : env().get(name.trim());
  }

  /** The objects named by the words of a text, each once, in the order the text names them. */
  public static List<EnvObject> findObjects(String text) {
    Set<EnvObject> found = new LinkedHashSet<EnvObject>();
    if (text != null) {
      for (String word : text.split("[^A-Za-z0-9]+")) {
        EnvObject object = env().get(word);
        if (object != null) {
          found.add(object);
        }
      }
    }
    return new ArrayList<EnvObject>(found);
  }

  /** The points of a route, SID or STAR in order; empty for another or unknown name. */
  public static List<EnvObject> getRoutePoints(String name) {
    EnvObject route = lookUp(name);
    List<EnvObject> points = new ArrayList<EnvObject>();
    if (route != null) {
      for (String point : route.getPointNames()) {
        points.add(env().get(point));
      }
    }
    return points;
  }

  /** Names of the SIDs of an aerodrome, in data order (empty when it has none). */
  public static List<String> getSidNames(String aerodrome) {
    return procedures(EnvObjectType.SID, aerodrome);
  }

  /** Names of the STARs of an aerodrome, in data order (empty when it has none). */
  public static List<String> getStarNames(String aerodrome) {
    return procedures(EnvObjectType.STAR, aerodrome);
  }

  /** The objects of one kind, in data order. */
  static List<EnvObject> objectsOf(EnvObjectType kind) {
    List<EnvObject> objects = new ArrayList<EnvObject>();
    for (EnvObject object : env().values()) {
      if (object.getKind() == kind) {
        objects.add(object);
      }
    }
    return objects;
  }

  private static List<String> procedures(EnvObjectType kind, String aerodrome) {
    List<String> names = new ArrayList<String>();
    for (EnvObject object : env().values()) {
      if (object.getKind() == kind && object.getAerodrome().equals(aerodrome == null ? null : aerodrome.trim())) {
        names.add(object.getName());
      }
    }
    return names;
  }

  // ------------------------------------------------------------------ profiles and lengths

  /** The profile of an ICAO FPL text along its own route, without intermediate points. */
  public static TrajectoryAdapter getProfile(String fplText) {
    return getProfile(fplText, null, false);
  }

  /**
   * The profile of an ICAO FPL text: departure at EOBT (on DOF, else today UTC) from ADEP, then the
   * points of field 15 that the environment knows (airways, SIDs and STARs filled in with their
   * points), then ADES, each with the time at constant speed and the level (requested level en
   * route, ground at the aerodromes, linear between); entry into and exit from each airspace in
   * between. Events are in order of time.
   *
   * @param field15 a route that replaces the text's field 15 (null: the text's own)
   * @param withIntermediatePoints also list the points the environment filled in (INTERMEDIATE_POINT)
   * @throws IllegalArgumentException when the text is no ICAO FPL or its fields 13, 15 or 16 are unusable
   */
  public static TrajectoryAdapter getProfile(String fplText, String field15, boolean withIntermediatePoints) {
    FlightPlan fpl = new FlightPlan(fplText);
    List<Vertex> path = buildPath(fpl.adep, field15 != null ? field15 : fpl.field15, fpl.ades);
    if (!path.isEmpty() && Double.isNaN(path.get(0).speedKt)) {
      throw new IllegalArgumentException("Field 15 does not start with a speed and level: " + (field15 != null ? field15 : fpl.field15));
    }
    List<ProfileEvent> events = computeEvents(path, fpl.offBlockTime, withIntermediatePoints);
    return new TrajectoryAdapter(fpl.arcid + " " + fpl.adep + "-" + fpl.ades, events.toArray(new ProfileEvent[0]));
  }

  /**
   * When the flight of an ICAO FPL text first enters the named airspace (its departure time if it
   * starts inside), or null when it never does or the airspace is unknown.
   */
  public static DateTime getAirspaceMeetTime(String fplText, String airspaceName) {
    EnvObject airspace = lookUp(airspaceName);
    if (airspace == null || airspace.getKind() != EnvObjectType.AIRSPACE) {
      return null;
    }
    for (ProfileEvent event : getProfile(fplText).getProfileEvents()) {
      if (airspace.equals(event.getUID()) && "ENTRY".equals(event.getEvent())) {
        return event.getTimeOver();
      }
    }
    return null;
  }

  /**
   * Route length in NM (great circle, rounded) from ADEP along the known points of field 15
   * (airways, SIDs and STARs filled in) to ADES; unknown aerodromes and points are left out.
   */
  public static int getRouteLength(String adep, String field15, String ades) {
    List<Vertex> path = buildPath(adep, field15, ades);
    double length = 0;
    for (int i = 1; i < path.size(); i++) {
      length += distanceNm(path.get(i - 1).lat, path.get(i - 1).lon, path.get(i).lat, path.get(i).lon);
    }
    return (int) Math.round(length);
  }

  static double distanceNm(double lat1, double lon1, double lat2, double lon2) {
    double p1 = Math.toRadians(lat1);
    double p2 = Math.toRadians(lat2);
    double dp = p2 - p1;
    double dl = Math.toRadians(lon2 - lon1);
    double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    return 2 * EARTH_RADIUS_NM * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  /** A point of the flown path: where, how it was reached, the level there and the speed leaving it. */
  private static final class Vertex {
    final EnvObject object;
    final double lat;
    final double lon;
    final String route;
    boolean generated;
    final double level;
    double speedKt;

    Vertex(EnvObject object, String route, boolean generated, double level, double speedKt) {
      this.object = object;
      Coordinate position = object.getPosition();
      this.lat = position.getLatitude();
      this.lon = position.getLongitude();
      this.route = route;
      this.generated = generated;
      this.level = level;
      this.speedKt = speedKt;
    }
  }

  private static List<Vertex> buildPath(String adep, String field15, String ades) {
    List<Vertex> path = new ArrayList<Vertex>();
    String[] tokens = field15 == null ? new String[0] : field15.trim().split("\\s+");
    double speed = Double.NaN;
    double level = 0;
    int first = 0;
    if (tokens.length > 0) {
      double[] speedLevel = parseSpeedLevel(tokens[0]);
      if (speedLevel != null) {
        speed = speedLevel[0];
        level = Double.isNaN(speedLevel[1]) ? 0 : speedLevel[1];
        first = 1;
      }
    }
    EnvObject departure = aerodrome(adep);
    if (departure != null) {
      path.add(new Vertex(departure, null, false, 0, speed));
    }
    EnvObject airway = null;
    String via = null;
    for (int i = first; i < tokens.length; i++) {
      String name = tokens[i];
      double[] change = null;
      int slash = name.indexOf('/');
      if (slash > 0) {
        change = parseSpeedLevel(name.substring(slash + 1));
        name = name.substring(0, slash);
      }
      EnvObject object = env().get(name);
      Vertex last = path.isEmpty() ? null : path.get(path.size() - 1);
      if ("DCT".equals(name)) {
        airway = null;
        via = "DCT";
      } else if (object == null || object.getKind() == EnvObjectType.AERODROME || object.getKind() == EnvObjectType.AIRSPACE) {
        // unknown or not a route element: an airway towards it cannot be followed
        airway = null;
        via = null;
      } else if (object.getKind() == EnvObjectType.ROUTE) {
        if (airway != null && last != null) {
          EnvObject junction = junction(airway, last.object.getName(), object);
          if (junction != null) {
            addAlong(path, airway, last.object, junction, level, speed);
            addPoint(path, junction, airway.getName(), true, level, speed);
          }
        }
        airway = object;
        via = object.getName();
      } else if (object.getKind() == EnvObjectType.POINT) {
        if (airway != null && last != null) {
          addAlong(path, airway, last.object, object, level, speed);
        }
        addPoint(path, object, via == null ? "DCT" : via, false, level, speed);
        airway = null;
        via = null;
      } else {
        for (String point : object.getPointNames()) {
          addPoint(path, env().get(point), object.getName(), true, level, speed);
        }
        airway = null;
        via = object.getKind() == EnvObjectType.STAR ? object.getName() : null;
      }
      if (change != null) {
        speed = change[0];
        if (!Double.isNaN(change[1])) {
          level = change[1];
        }
        if (!path.isEmpty()) {
          path.get(path.size() - 1).speedKt = speed;
        }
      }
    }
    EnvObject arrival = aerodrome(ades);
    if (arrival != null) {
      path.add(new Vertex(arrival, via == null ? "DCT" : via, false, 0, speed));
    }
    return path;
  }

  private static EnvObject aerodrome(String name) {
    EnvObject object = lookUp(name);
    return object != null && object.getKind() == EnvObjectType.AERODROME ? object : null;
  }

  /** Adds a point unless it is the one just added (then a filed point only marks it as filed). */
  private static void addPoint(List<Vertex> path, EnvObject point, String route, boolean generated, double level, double speed) {
    Vertex last = path.isEmpty() ? null : path.get(path.size() - 1);
    if (last != null && last.object.equals(point)) {
      last.generated &= generated;
      return;
    }
    path.add(new Vertex(point, route, generated, level, speed));
  }

  /** Adds the points of the airway strictly between two of its points. */
  private static void addAlong(List<Vertex> path, EnvObject airway, EnvObject from, EnvObject to, double level, double speed) {
    List<String> points = airway.getPointNames();
    int i = points.indexOf(from.getName());
    int j = points.indexOf(to.getName());
    if (i < 0 || j < 0) {
      return;
    }
    int step = j > i ? 1 : -1;
    for (int k = i + step; k != j; k += step) {
      addPoint(path, env().get(points.get(k)), airway.getName(), true, level, speed);
    }
  }

  /** The point of the airway nearest to 'from' along it that the next airway also has; null if none (or 'from' itself). */
  private static EnvObject junction(EnvObject airway, String from, EnvObject next) {
    List<String> points = airway.getPointNames();
    int i = points.indexOf(from);
    if (i < 0 || next.getPointNames().contains(from)) {
      return null;
    }
    for (int d = 1; d < points.size(); d++) {
      for (int k : new int[] {i + d, i - d}) {
        if (k >= 0 && k < points.size() && next.getPointNames().contains(points.get(k))) {
          return env().get(points.get(k));
        }
      }
    }
    return null;
  }

  /** {speed in knots, flight level (NaN for VFR)}, or null when the text is no speed and level. */
  private static double[] parseSpeedLevel(String text) {
    Matcher m = IcaoMessage.SPEED_LEVEL.matcher(text);
    if (!m.matches()) {
      return null;
    }
    String speed = m.group(1);
    int speedValue = Integer.parseInt(speed.substring(1));
    double knots;
    switch (speed.charAt(0)) {
      case 'N':
        knots = speedValue;
        break;
      case 'K':
        knots = speedValue * 1000 / METRES_PER_NM;
        break;
      default:
        knots = speedValue / 100.0 * KNOTS_PER_MACH;
    }
    String level = m.group(2);
    double flightLevel;
    if ("VFR".equals(level)) {
      flightLevel = Double.NaN;
    } else if (level.charAt(0) == 'F' || level.charAt(0) == 'A') {
      flightLevel = Integer.parseInt(level.substring(1));
    } else {
      // tens of metres
      flightLevel = Integer.parseInt(level.substring(1)) * 10 * FEET_PER_METRE / 100;
    }
    return new double[] {knots, flightLevel};
  }

  /** An airspace boundary met on a leg, at a fraction of the leg. */
  private static final class Crossing {
    final EnvObject airspace;
    final double fraction;
    final boolean entry;

    Crossing(EnvObject airspace, double fraction, boolean entry) {
      this.airspace = airspace;
      this.fraction = fraction;
      this.entry = entry;
    }
  }

  private static List<ProfileEvent> computeEvents(List<Vertex> path, long startTime, boolean withIntermediatePoints) {
    List<ProfileEvent> events = new ArrayList<ProfileEvent>();
    if (path.isEmpty()) {
      return events;
    }
    List<EnvObject> airspaces = new ArrayList<EnvObject>();
    for (EnvObject object : env().values()) {
      if (object.getKind() == EnvObjectType.AIRSPACE) {
        airspaces.add(object);
      }
    }
    Set<EnvObject> inside = new LinkedHashSet<EnvObject>();
    long time = startTime;
    Vertex start = path.get(0);
    addVertexEvent(events, start, true, time, withIntermediatePoints);
    String firstRoute = path.size() > 1 ? path.get(1).route : null;
    for (EnvObject airspace : airspaces) {
      if (airspace.contains(start.lat, start.lon, start.level)) {
        inside.add(airspace);
        events.add(airspaceEvent(airspace, true, time, start.lat, start.lon, start.level, firstRoute));
      }
    }
    for (int k = 0; k + 1 < path.size(); k++) {
      Vertex a = path.get(k);
      Vertex b = path.get(k + 1);
      double distance = distanceNm(a.lat, a.lon, b.lat, b.lon);
      long legMillis = Math.round(distance / a.speedKt * 3600000.0);
      int samples = Math.max(1, (int) Math.ceil(distance));
      List<Crossing> crossings = new ArrayList<Crossing>();
      for (EnvObject airspace : airspaces) {
        boolean in = inside.contains(airspace);
        double previous = 0;
        for (int s = 1; s <= samples; s++) {
          double f = (double) s / samples;
          boolean now = airspace.contains(lerp(a.lat, b.lat, f), lerp(a.lon, b.lon, f), lerp(a.level, b.level, f));
          if (now != in) {
            crossings.add(new Crossing(airspace, boundary(airspace, a, b, previous, f, in), now));
            in = now;
          }
          previous = f;
        }
        if (in) {
          inside.add(airspace);
        } else {
          inside.remove(airspace);
        }
      }
      crossings.sort(Comparator.comparingDouble(c -> c.fraction));
      for (Crossing c : crossings) {
        events.add(airspaceEvent(c.airspace, c.entry, time + Math.round(c.fraction * legMillis),
            lerp(a.lat, b.lat, c.fraction), lerp(a.lon, b.lon, c.fraction), lerp(a.level, b.level, c.fraction), b.route));
      }
      time += legMillis;
      addVertexEvent(events, b, false, time, withIntermediatePoints);
    }
    Vertex end = path.get(path.size() - 1);
    for (EnvObject airspace : inside) {
      events.add(airspaceEvent(airspace, false, time, end.lat, end.lon, end.level, end.route));
    }
    return events;
  }

  private static double lerp(double from, double to, double f) {
    return from + (to - from) * f;
  }

  /** Fraction of the leg where the airspace's boundary lies between two samples (bisection). */
  private static double boundary(EnvObject airspace, Vertex a, Vertex b, double low, double high, boolean inAtLow) {
    for (int i = 0; i < 20; i++) {
      double mid = (low + high) / 2;
      if (airspace.contains(lerp(a.lat, b.lat, mid), lerp(a.lon, b.lon, mid), lerp(a.level, b.level, mid)) == inAtLow) {
        low = mid;
      } else {
        high = mid;
      }
    }
    return high;
  }

  private static void addVertexEvent(List<ProfileEvent> events, Vertex v, boolean first, long time, boolean withIntermediatePoints) {
    EnvObject object = v.object;
    if (object.getKind() == EnvObjectType.AERODROME) {
      events.add(new ProfileEvent(object, ProfileEventType.AERODROME, new DateTime(time), first ? "DEP" : "ARR", "AD",
          object.getName(), object.getPosition(), new Altitude((int) Math.round(v.level)), v.route, null, null, null));
    } else if (!v.generated || withIntermediatePoints) {
      ProfileEventType type = v.generated ? ProfileEventType.INTERMEDIATE_POINT : ProfileEventType.valueOf("POINT_" + object.getType());
      events.add(new ProfileEvent(object, type, new DateTime(time), "OVER", object.getType(), object.getName(),
          object.getPosition(), new Altitude((int) Math.round(v.level)), v.route, null, null, null));
    }
  }

  private static ProfileEvent airspaceEvent(EnvObject airspace, boolean entry, long time, double lat, double lon, double level, String route) {
    return new ProfileEvent(airspace, ProfileEventType.valueOf("AIRSPACE_" + airspace.getType()), new DateTime(time),
        entry ? "ENTRY" : "EXIT", airspace.getType(), airspace.getName(), new Coordinate(lat, lon),
        new Altitude((int) Math.round(level)), route, null, null, null);
  }

  /** The fields of an ICAO FPL text that a profile needs. */
  private static final class FlightPlan {
    final String arcid;
    final String adep;
    final String ades;
    final String field15;
    final long offBlockTime;

    FlightPlan(String text) {
      IcaoMessage message = IcaoMessage.parse(text);
      if (!"FPL".equals(message.getTitle())) {
        throw new IllegalArgumentException("Not an ICAO flight plan (FPL) message: " + text);
      }
      if (message.getAdep().isEmpty()) {
        throw new IllegalArgumentException("Field 13 is not ADEP and EOBT: " + text);
      }
      if (message.getAdes().isEmpty()) {
        throw new IllegalArgumentException("Field 16 is not ADES and EET: " + text);
      }
      arcid = message.getAircraftId();
      adep = message.getAdep();
      ades = message.getAdes();
      field15 = message.getField15();
      LocalDate day = LocalDate.now(ZoneOffset.UTC);
      String dof = message.getDateOfFlight();
      if (dof != null) {
        try {
          day = LocalDate.parse(dof, DateTimeFormatter.ofPattern("uuMMdd"));
        } catch (DateTimeParseException e) {
          throw new IllegalArgumentException("DOF is no date: " + dof);
        }
      }
      String eobt = message.getEobt();
      offBlockTime = day.atTime(Integer.parseInt(eobt.substring(0, 2)), Integer.parseInt(eobt.substring(2)))
          .toInstant(ZoneOffset.UTC).toEpochMilli();
    }
  }


  // ------------------------------------------------------------------ data files

  private static Map<String, EnvObject> env() {
    return Env.OBJECTS;
  }

  /** The environment, read once from its resource. */
  private static final class Env {
    static final Map<String, EnvObject> OBJECTS = loadObjects();
  }

  private static Map<String, EnvObject> loadObjects() {
    List<Line> lines = readResource(OBJECTS_RESOURCE);
    Map<String, EnvObject> objects = new LinkedHashMap<String, EnvObject>();
    // points, aerodromes and airspaces first: routes, SIDs and STARs refer to points
    for (boolean pass2 : new boolean[] {false, true}) {
      for (Line line : lines) {
        String[] f = line.fields;
        EnvObjectType kind;
        try {
          kind = EnvObjectType.valueOf(f[0]);
        } catch (IllegalArgumentException e) {
          throw line.error("unknown kind " + f[0]);
        }
        boolean pointList = kind == EnvObjectType.ROUTE || kind == EnvObjectType.SID || kind == EnvObjectType.STAR;
        if (pointList != pass2) {
          continue;
        }
        EnvObject object;
        try {
          object = parseObject(kind, f, objects);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
          throw line.error(e.getMessage());
        }
        if (objects.put(object.getName(), object) != null) {
          throw line.error("duplicate name " + object.getName());
        }
      }
    }
    return Collections.unmodifiableMap(objects);
  }

  private static EnvObject parseObject(EnvObjectType kind, String[] f, Map<String, EnvObject> known) {
    switch (kind) {
      case POINT:
        ProfileEventType.valueOf("POINT_" + f[2]);
        fieldCount(f, 5);
        return new EnvObject(f[1], kind, f[2], null, Double.parseDouble(f[3]), Double.parseDouble(f[4]), null, 0, 0, null, 0);
      case AERODROME:
        fieldCount(f, 4);
        return new EnvObject(f[1], kind, null, null, Double.parseDouble(f[2]), Double.parseDouble(f[3]), null, 0, 0, null, 0);
      case AIRSPACE: {
        ProfileEventType.valueOf("AIRSPACE_" + f[2]);
        int lower = Integer.parseInt(f[3]);
        int upper = Integer.parseInt(f[4]);
        if ("BOX".equals(f[5])) {
          fieldCount(f, 10);
          double[] box = {Double.parseDouble(f[6]), Double.parseDouble(f[7]), Double.parseDouble(f[8]), Double.parseDouble(f[9])};
          return new EnvObject(f[1], kind, f[2], null, (box[0] + box[2]) / 2, (box[1] + box[3]) / 2, null, lower, upper, box, 0);
        }
        if ("CIRCLE".equals(f[5])) {
          fieldCount(f, 9);
          double radius = Double.parseDouble(f[8]);
          if (radius <= 0) {
            throw new IllegalArgumentException("radius must be positive");
          }
          return new EnvObject(f[1], kind, f[2], null, Double.parseDouble(f[6]), Double.parseDouble(f[7]), null, lower, upper, null, radius);
        }
        throw new IllegalArgumentException("airspace shape must be BOX or CIRCLE");
      }
      default: {
        boolean route = kind == EnvObjectType.ROUTE;
        String name = route ? f[1] : f[2];
        String aerodrome = route ? null : f[1];
        List<String> points = new ArrayList<String>(Arrays.asList(f).subList(route ? 2 : 3, f.length));
        if (points.size() < (route ? 2 : 1)) {
          throw new IllegalArgumentException("too few points");
        }
        if (!route && (known.get(aerodrome) == null || known.get(aerodrome).getKind() != EnvObjectType.AERODROME)) {
          throw new IllegalArgumentException("unknown aerodrome " + aerodrome);
        }
        for (String point : points) {
          if (known.get(point) == null || known.get(point).getKind() != EnvObjectType.POINT) {
            throw new IllegalArgumentException("unknown point " + point);
          }
        }
        Coordinate position = known.get(points.get(0)).getPosition();
        return new EnvObject(name, kind, null, aerodrome, position.getLatitude(), position.getLongitude(), points, 0, 0, null, 0);
      }
    }
  }

  private static void fieldCount(String[] f, int count) {
    if (f.length != count) {
      throw new IllegalArgumentException("expected " + count + " fields, found " + f.length);
    }
  }

  /** A non-blank, non-comment line of a data file, split at blanks. */
  private static final class Line {
    final String source;
    final int number;
    final String[] fields;

    Line(String source, int number, String[] fields) {
      this.source = source;
      this.number = number;
      this.fields = fields;
    }

    IllegalStateException error(String message) {
      return new IllegalStateException(source + " line " + number + ": " + message);
    }
  }

  private static List<Line> readResource(String resource) {
    InputStream in = EnvServer.class.getResourceAsStream(resource);
    if (in == null) {
      throw new IllegalStateException("Missing resource " + resource);
    }
    try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      return readLines(reader, resource);
    } catch (IOException e) {
      throw new UncheckedIOException("Cannot read " + resource, e);
    }
  }

  private static List<Line> readLines(Reader reader, String source) throws IOException {
    List<Line> lines = new ArrayList<Line>();
    BufferedReader buffered = new BufferedReader(reader);
    int number = 0;
    for (String text = buffered.readLine(); text != null; text = buffered.readLine()) {
      number++;
      text = text.trim();
      if (!text.isEmpty() && !text.startsWith("#")) {
        lines.add(new Line(source, number, text.split("\\s+")));
      }
    }
    return lines;
  }
}
