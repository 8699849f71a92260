// Stand-in for the ETFMS server: the flight data (field data set) of the flights that the IFPS stand-in stores,
// and the aircraft operator's what-if rerouting: the reference route's data computed from the flight plan (EET
// and length along its points as the ENV stand-in measures them, take-off time from EOBT plus a taxi time, the
// regulations of etfms-regulations.txt it meets and the slot they give), route proposals combined from the points
// and ATS routes of the ENV data between ADEP and ADES, or the reference route at other flight levels, that honour
// the via and avoid points and airspaces and the measures to avoid asked for, and the application of a route: booking
// cancels the flight plan in the IFPS stand-in, filing changes its route. Every answer is computed from the request,
// the stores and the seed data.
package selveria.cfmu.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AOWIRSourceAndConstraints;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoRerouteReferenceFlight;
import selveria.cfmu.cua.domain.atfcm.AvoidOrViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.Field15;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FilingRule;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.HorizontalReroutingSource;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.IFPSFlightErrorStatus;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReferenceFlightData;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.ReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.ReroutingSource;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.ViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.WirOperation;
import selveria.cfmu.cua.domain.atfcm.WirProposal;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanKeys;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

/**
 * The ETFMS stand-in; it keeps no data of its own: the flights are the flight plans stored by
 * {@link IfpsServer}, the network is the one of {@link EnvServer}.
 * <p>
 * A reroute request (WirOperation C) names its flight by ARCID, ADEP and IOBT and may carry the flight plan text
 * (or a field 15) to use instead of the stored one. The reply's reference route is that flight plan's route; with
 * horizontal rerouting asked, the proposals are the routes from ADEP to ADES direct via one known point (added to
 * the via points asked for, "generated") and along the part of one ATS route nearest to ADEP and ADES ("standard"),
 * shortest first; with vertical rerouting asked, the reference route at the other flight levels from FL010 to FL450
 * ("generated" too), nearest to the requested level first. Proposals are kept when they pass every via point and via airspace and no
 * avoid point or airspace nor the location of a measure (regulation) to avoid, at most the maximum asked. Every route
 * gets the regulations whose location its profile enters during their period; the most penalising one (the longest
 * delay) sets its delay and CTOT. Applying (WirOperation A) the route of the request's text books it (filing rule O:
 * the stored flight plan is cancelled, to be refiled with the booked route) or files it (F: the stored flight plan
 * gets that route).
 */
public final class EtfmsServer {

  /** Minutes from off-block to take-off. */
  public static final int TAXI_TIME_MINUTES = 10;
  /** Proposals given when the request sets no maximum. */
  public static final int DEFAULT_MAX_PROPOSALS = 5;
  /** Class-path resource holding the regulations. */
  public static final String REGULATIONS_RESOURCE = "/selveria/cfmu/server/etfms-regulations.txt";
  /** The lowest and highest flight levels of vertical alternatives. */
  private static final int LOWEST_LEVEL = 10;
  private static final int HIGHEST_LEVEL = 450;

  private static final long MINUTE = 60L * 1000L;
  private static final long DAY = 24L * 60L * MINUTE;

  /** A route evaluated along the ENV data. */
  private static final class Route {
    final String field15;
    final List<String> points = new ArrayList<>();
    final Set<String> airspaces = new LinkedHashSet<>();
    /** the regulations met, in the order met */
    final List<Regulation> regulations = new ArrayList<>();
    Integer eet;
    int length;
    ReroutingRouteType type;

    Route(String field15) {
      this.field15 = field15;
    }
  }

  /** The flight a reroute request is about. */
  private static final class Flight {
    /** the stored flight plan, null when IFPS holds none */
    MessageSummary stored;
    /** the flight plan text the request is to be answered for */
    String text;
    IcaoMessage message;
    long offBlockTime;
  }

  /** A regulation of the seed: it delays the flights that enter its location (airspace or point) in its period. */
  private static final class Regulation {
    final String id;
    final EnvObject location;
    final long from;
    final long until;
    final int delay;

    /** From the fields of a seed line: id, location, from, until, delay. */
    Regulation(String[] fields) throws ParseException {
      id = fields[0];
      location = EnvServer.lookUp(fields[1]);
      if (location == null
          || location.getKind() != EnvObjectType.AIRSPACE && location.getKind() != EnvObjectType.POINT) {
        throw new IllegalStateException("Regulation " + id + ": no airspace or point " + fields[1]);
      }
      from = DateHelper.parseDateTime(fields[2]).getTime();
      until = DateHelper.parseDateTime(fields[3]).getTime();
      delay = Integer.parseInt(fields[4]);
    }

    RegulationLocation toRegulationLocation() {
      Object locationId;
      if (location.getKind() == EnvObjectType.AIRSPACE) {
        ReferenceLocationIdAs airspace = new ReferenceLocationIdAs();
        airspace.setId(location.getName());
        locationId = airspace;
      } else {
        ReferenceLocationIdSp point = new ReferenceLocationIdSp();
        point.setId(location.getName());
        locationId = point;
      }
      ReferenceLocationId referenceLocation = new ReferenceLocationId();
      referenceLocation.setId(locationId);
      RegulationLocation regulation = new RegulationLocation();
      regulation.setRegulationId(id);
      regulation.setReferenceLocationId(referenceLocation);
      return regulation;
    }
  }

  /** The regulations, read once from {@value #REGULATIONS_RESOURCE}. */
  private static final class Regulations {
    static final List<Regulation> ALL = readRegulations();
  }

  /** The points and airspaces that the proposals must pass (via) or keep away from (avoid). */
  private static final class Constraints {
    final List<String> viaPoints = new ArrayList<>();
    final List<String> avoidPoints = new ArrayList<>();
    final List<String> viaAirspaces = new ArrayList<>();
    final List<String> avoidAirspaces = new ArrayList<>();

    /** The via and avoid constraints of the request, and the locations of the regulations it asks to avoid. */
    Constraints(AOWIRSourceAndConstraints asked) {
      for (ReroutingConstraint constraint : asked.getRouteConstraints() == null ? new ReroutingConstraint[0]
          : asked.getRouteConstraints()) {
        // a constraint is either a via or an avoid constraint, on points or on airspaces
        AvoidOrViaReroutingConstraint named = constraint instanceof AvoidViaReroutingConstraint
            ? ((AvoidViaReroutingConstraint) constraint).getConstraint() : null;
        if (named == null) {
          continue;
        }
        boolean via = constraint instanceof ViaReroutingConstraint;
        if (named.getPOINT() != null) {
          (via ? viaPoints : avoidPoints).addAll(words(named.getPOINT()));
        }
        if (named.getAIRSPACE() != null) {
          (via ? viaAirspaces : avoidAirspaces).addAll(words(named.getAIRSPACE().getAirspaceId()));
        }
      }
      List<String> measures = asked.getMeasuresToAvoid() == null ? Collections.emptyList()
          : Arrays.asList(asked.getMeasuresToAvoid());
      for (Regulation regulation : Regulations.ALL) {
        if (measures.contains(regulation.id)) {
          boolean airspace = regulation.location.getKind() == EnvObjectType.AIRSPACE;
          (airspace ? avoidAirspaces : avoidPoints).add(regulation.location.getName());
        }
      }
    }

    boolean metBy(Route route) {
      return route.eet != null && route.points.containsAll(viaPoints) && Collections.disjoint(route.points, avoidPoints)
          && route.airspaces.containsAll(viaAirspaces) && Collections.disjoint(route.airspaces, avoidAirspaces);
    }
  }

  private EtfmsServer() {
  }

  // =====================================================================================================
  // Flight data
  // =====================================================================================================

  /**
   * The data (ADEP, ARCID, IOBT, IFPL id, filing rule F, route length) of the first flight, in IOBT order, that the
   * query selects among the stored flight plans; null when none. An aircraft id selection matches the ARCID, within
   * the query period when it says so; a point selection matches the flights whose route passes the point at a
   * requested level in the band, within the query period. The period is the query day from the wef to the unt time,
   * the whole day when both are 00:00.
   *
   * @throws IllegalArgumentException for another kind of selection
   */
  public static FieldDataSet getFieldDataSet(DbqFlightGeneral query) {
    List<MessageSummary> flights = new ArrayList<>(IfpsServer.getInstance().getFlightPlans());
    flights.sort(Comparator.comparingLong(EtfmsServer::iobtOf));
    Object selection = query.getSelection();
    for (MessageSummary flight : flights) {
      boolean matches;
      if (selection instanceof AcFlightQuery) {
        AcFlightQuery ac = (AcFlightQuery) selection;
        matches = flight.getKeys().getAircId().equalsIgnoreCase(trim(ac.getAircraftId()))
            && (ac.getUseQueryPeriod() != StatusYesNo.Y || inPeriod(iobtOf(flight), query.getQueryPeriod()));
      } else if (selection instanceof SpFlightQuery) {
        matches = passes(flight, (SpFlightQuery) selection, query.getQueryPeriod());
      } else {
        throw new IllegalArgumentException("Flights can be selected by aircraft id or by point only");
      }
      if (matches) {
        FieldDataSet data = new FieldDataSet();
        data.setAircraftId(flight.getKeys().getAircId());
        data.setAdepId(flight.getKeys().getAdep());
        data.setIobt(new DateTime(iobtOf(flight)));
        data.setIfplId(flight.getIFplId());
        data.setFilingRule(FilingRule.F);
        if (!flight.isLengthNull()) {
          data.setRouteLength(flight.getLength());
        }
        return data;
      }
    }
    return null;
  }

  private static boolean passes(MessageSummary flight, SpFlightQuery sp, QueryPeriod period) {
    String text = IfpsServer.getInstance().getFpl(flight);
    Integer level = flightLevel(IcaoMessage.parse(text).getLevel());
    if (level == null || level < sp.getMinFl() || level > sp.getMaxFl()) {
      return false;
    }
    for (ProfileEvent event : EnvServer.getProfile(text, null, true).getProfileEvents()) {
      if (event.getUID() instanceof EnvObject && ((EnvObject) event.getUID()).getName().equals(trim(sp.getPointId()))) {
        return inPeriod(event.getTimeOver().getTime(), period);
      }
    }
    return false;
  }

  private static boolean inPeriod(long time, QueryPeriod period) {
    if (period == null || period.getDate() == null) {
      return true;
    }
    long day = Math.floorDiv(period.getDate().getTime(), DAY) * DAY;
    long from = day + (period.getWefTime() == null ? 0 : period.getWefTime().getTime());
    long until = day + (period.getUntTime() == null ? 0 : period.getUntTime().getTime());
    if (until <= from) {
      until += DAY;
    }
    return time >= from && time < until;
  }

  // =====================================================================================================
  // What-if rerouting
  // =====================================================================================================

  /**
   * Answers a reroute request: WirOperation A applies a route, any other validates the reference route and, with
   * horizontal rerouting asked, generates proposals.
   *
   * @throws IllegalArgumentException when the flight has no flight plan to work on, or an application names no
   *           stored flight plan or no filing rule O or F
   */
  public static DbrAoReroute reroute(DbqAoReroute request) {
    return request.getWirOperation() == WirOperation.A ? apply(request) : whatIf(request);
  }

  private static DbrAoReroute whatIf(DbqAoReroute request) {
    Flight flight = flightOf(request);
    IcaoMessage message = flight.message;
    Route reference = evaluate(flight, message.getField15());
    IFPSError[] errors = activeErrors(request.getForFlight());
    WirProposal referenceProposal = proposal(flight, reference, routeId(message, null, ReroutingRouteType.UR),
        errors.length == 0 ? ReroutingRequestStatus.O : ReroutingRequestStatus.I);
    referenceProposal.setIfpsErrors(errors);

    List<WirProposal> proposals = new ArrayList<>();
    AOWIRSourceAndConstraints constraints = request.getSourceAndConstraints();
    ReroutingSource source = constraints == null ? null : constraints.getSource();
    boolean horizontal = source != null && source.getHorizontalRerouting() == StatusYesNo.Y
        && source.getHorizontalReroutingSource() != null;
    if (horizontal || source != null && source.getVerticalRerouting() == StatusYesNo.Y) {
      int max = constraints.getMaxNrGeneratedAlternatives() > 0 ? constraints.getMaxNrGeneratedAlternatives()
          : DEFAULT_MAX_PROPOSALS;
      Constraints asked = new Constraints(constraints);
      List<Route> routes = horizontal ? propose(flight, reference, source.getHorizontalReroutingSource(), asked)
          : levels(flight, asked, max);
      for (int i = 0; i < routes.size() && i < max; i++) {
        Route route = routes.get(i);
        proposals.add(proposal(flight, route, routeId(message, i + 1, route.type), ReroutingRequestStatus.O));
      }
      if (proposals.isEmpty()) {
        referenceProposal.setAdditionalMessage(horizontal ? "No route between " + message.getAdep() + " and "
            + message.getAdes() + " meets the constraints." : String.format(Locale.ROOT, "No flight level from FL%03d"
            + " to FL%03d keeps the route inside the via airspaces and outside the avoided ones.", LOWEST_LEVEL,
            HIGHEST_LEVEL));
      }
    }
    return reply(flight, reference, referenceProposal, proposals);
  }

  /**
   * At most max routes: the reference route at another flight level, from FL010 to FL450 in steps of 10, that meets
   * the constraints; the nearest to the requested level first (the lower of two as near).
   */
  private static List<Route> levels(Flight flight, Constraints asked, int max) {
    Integer requested = flightLevel(flight.message.getLevel());
    List<Integer> levels = new ArrayList<>();
    for (int level = LOWEST_LEVEL; level <= HIGHEST_LEVEL; level += 10) {
      if (requested == null || level != requested) {
        levels.add(level);
      }
    }
    int from = requested == null ? 0 : requested;
    levels.sort(Comparator.comparingInt(level -> Math.abs(level - from)));
    List<Route> routes = new ArrayList<>();
    for (int i = 0; i < levels.size() && routes.size() < max; i++) {
      Route route = evaluate(flight, String.format(Locale.ROOT, "%sF%03d %s", flight.message.getSpeed(), levels.get(i),
          flight.message.getRouteText()));
      route.type = ReroutingRouteType.GR;
      if (asked.metBy(route)) {
        routes.add(route);
      }
    }
    return routes;
  }

  /**
   * The routes that meet the constraints, shortest first: "generated" ones direct from ADEP via the via points and
   * one more point to ADES, "standard" ones along the part of an ATS route from its point nearest ADEP to its point
   * nearest ADES.
   */
  private static List<Route> propose(Flight flight, Route reference, HorizontalReroutingSource source,
      Constraints asked) {
    EnvObject adep = aerodrome(flight.message.getAdep());
    EnvObject ades = aerodrome(flight.message.getAdes());
    List<Route> candidates = new ArrayList<>();
    if (adep == null || ades == null) {
      return candidates;
    }
    String speedLevel = flight.message.getSpeed() + flight.message.getLevel();
    if (source.getUsePathFinderSource() == StatusYesNo.Y) {
      List<EnvObject> via = new ArrayList<>();
      for (String name : asked.viaPoints) {
        EnvObject point = EnvServer.lookUp(name);
        if (point != null && point.getKind() == EnvObjectType.POINT && !via.contains(point)) {
          via.add(point);
        }
      }
      if (!via.isEmpty()) {
        candidates.add(direct(speedLevel, via, adep));
      }
      for (EnvObject point : EnvServer.objectsOf(EnvObjectType.POINT)) {
        if (!via.contains(point)) {
          List<EnvObject> points = new ArrayList<>(via);
          points.add(point);
          candidates.add(direct(speedLevel, points, adep));
        }
      }
    }
    if (source.getUseRouteCatalogueSource() == StatusYesNo.Y) {
      for (EnvObject airway : EnvServer.objectsOf(EnvObjectType.ROUTE)) {
        List<EnvObject> points = EnvServer.getRoutePoints(airway.getName());
        EnvObject entry = nearest(points, adep);
        EnvObject exit = nearest(points, ades);
        if (entry != null && !entry.equals(exit)) {
          Route route = new Route(speedLevel + " " + entry.getName() + " " + airway.getName() + " " + exit.getName());
          route.type = ReroutingRouteType.SR;
          candidates.add(route);
        }
      }
    }

    List<Route> routes = new ArrayList<>();
    Set<List<String>> paths = new LinkedHashSet<>();
    paths.add(reference.points);
    for (Route candidate : candidates) {
      Route route = evaluate(flight, candidate.field15);
      route.type = candidate.type;
      if (asked.metBy(route) && paths.add(route.points)) {
        routes.add(route);
      }
    }
    routes.sort(Comparator.comparingInt((Route r) -> r.length).thenComparingInt(r -> r.eet));
    return routes;
  }

  /** A generated route direct from ADEP through the points, in the order of their distance from ADEP, to ADES. */
  private static Route direct(String speedLevel, List<EnvObject> points, EnvObject adep) {
    List<EnvObject> ordered = new ArrayList<>(points);
    ordered.sort(Comparator.comparingDouble(p -> distance(adep, p)));
    StringBuilder field15 = new StringBuilder(speedLevel);
    for (int i = 0; i < ordered.size(); i++) {
      field15.append(i == 0 ? " " : " DCT ").append(ordered.get(i).getName());
    }
    Route route = new Route(field15.toString());
    route.type = ReroutingRouteType.GR;
    return route;
  }

  private static EnvObject nearest(List<EnvObject> points, EnvObject aerodrome) {
    EnvObject nearest = null;
    for (EnvObject point : points) {
      if (point != null && (nearest == null || distance(aerodrome, point) < distance(aerodrome, nearest))) {
        nearest = point;
      }
    }
    return nearest;
  }

  // =====================================================================================================
  // Application
  // =====================================================================================================

  /**
   * Books (rule O) or files (rule F) the route (field 15) of the request's text for the requesting unit, and answers
   * with that route, its regulations and slot as the one proposal, of status O (booked) or L (filed). Booking cancels
   * the stored flight plan, which is to be refiled with the booked route; filing gives the stored flight plan that
   * route. A flight plan with active IFPS errors is left as it is: the reply then has no proposal, and the reference
   * route carries the errors and the reason.
   */
  private static DbrAoReroute apply(DbqAoReroute request) {
    FilingRule rule = request.getFilingRule();
    if (rule != FilingRule.O && rule != FilingRule.F) {
      throw new IllegalArgumentException("A reroute is applied with filing rule O (book) or F (file), not " + rule);
    }
    Flight flight = flightOf(request);
    if (flight.stored == null) {
      throw new IllegalArgumentException("Flight " + flight.message.getAircraftId() + " " + flight.message.getAdep()
          + " has no flight plan in IFPS: the reroute cannot be applied");
    }
    IfpsServer ifps = IfpsServer.getInstance();
    String newField15 = flight.message.getField15();

    Flight before = new Flight();
    before.stored = flight.stored;
    before.text = ifps.getFpl(flight.stored);
    before.message = IcaoMessage.parse(before.text);
    before.offBlockTime = flight.offBlockTime;
    Route reference = evaluate(before, before.message.getField15());
    IFPSError[] errors = activeErrors(request.getForFlight());
    WirProposal referenceProposal = proposal(before, reference, routeId(before.message, null, ReroutingRouteType.UR),
        errors.length == 0 ? ReroutingRequestStatus.O : ReroutingRequestStatus.I);
    referenceProposal.setIfpsErrors(errors);
    List<WirProposal> proposals = new ArrayList<>();
    if (errors.length > 0) {
      referenceProposal.setAdditionalMessage("Reroute not applied: the flight plan has " + errors.length
          + " active IFPS error(s).");
      return reply(before, reference, referenceProposal, proposals);
    }

    StdRouteId routeId = request.getStdRouteId() != null && request.getStdRouteId().getStandardRouteId() != null
        ? request.getStdRouteId() : routeId(before.message, null, ReroutingRouteType.UR);
    String originator = request.getAnuAddress() == null ? "" : request.getAnuAddress().getInfo();
    Flight after = flight;
    if (rule == FilingRule.F) {
      MessageSummary changed = ifps.changeRoute(flight.stored.getIFplId(), newField15, originator,
          "Reroute filed by ETFMS, route " + describe(routeId));
      after = new Flight();
      after.stored = changed;
      after.text = ifps.getFpl(changed);
      after.message = IcaoMessage.parse(after.text);
      after.offBlockTime = flight.offBlockTime;
    } else {
      ifps.cancel(flight.stored.getIFplId(), originator, "Reroute booked by ETFMS, route " + describe(routeId)
          + ": to be refiled with route " + newField15 + " within 30 minutes.");
    }
    Route applied = evaluate(after, after.message.getField15());
    proposals.add(proposal(after, applied, routeId,
        rule == FilingRule.F ? ReroutingRequestStatus.L : ReroutingRequestStatus.O));
    return reply(before, reference, referenceProposal, proposals);
  }

  // =====================================================================================================
  // Helpers
  // =====================================================================================================

  /**
   * The flight of the request: the stored flight plan named by the flight id (else by the keys of the request's
   * text), and the text to work on: the request's flight plan text, the stored one with the request's field 15, or
   * the stored one.
   */
  private static Flight flightOf(DbqAoReroute request) {
    AoRerouteReferenceFlight forFlight = request.getForFlight();
    FlightId id = forFlight == null ? null : forFlight.getFlightIdentifier();
    String given = trim(forFlight == null ? null : forFlight.getReferenceFlightPlanOrF15());
    boolean givenText = !given.isEmpty() && IcaoMessage.countMessages(given) > 0;
    Flight flight = new Flight();
    flight.stored = find(id, givenText ? IcaoMessage.parse(given) : null);
    if (givenText) {
      flight.text = given;
    } else if (flight.stored != null) {
      IcaoMessage stored = IcaoMessage.parse(IfpsServer.getInstance().getFpl(flight.stored));
      flight.text = given.isEmpty() ? stored.toIcao() : stored.toIcao(
          IcaoMessage.startsWithSpeedLevel(given) ? given : stored.getSpeed() + stored.getLevel() + " " + given);
    } else {
      throw new IllegalArgumentException("No flight plan for flight " + (id == null ? "(not identified)"
          : trim(id.getAircraftId()) + " " + trim(id.getAdep()) + " " + (id.getIobt() == null ? ""
              : format("yyyyMMddHHmm", id.getIobt().getTime()))));
    }
    flight.message = IcaoMessage.parse(flight.text);
    flight.offBlockTime = offBlockTime(flight.message, id);
    return flight;
  }

  /** The stored flight plan of that ARCID, ADEP (if given) and IOBT (if given), else of the text's keys. */
  private static MessageSummary find(FlightId id, IcaoMessage text) {
    String arcid;
    String adep;
    String eobd = null;
    String eobt = null;
    if (id != null && !trim(id.getAircraftId()).isEmpty()) {
      arcid = trim(id.getAircraftId());
      adep = trim(id.getAdep());
      if (id.getIobt() != null) {
        eobd = format("yyMMdd", id.getIobt().getTime());
        eobt = format("HHmm", id.getIobt().getTime());
      }
    } else if (text != null) {
      arcid = text.getAircraftId();
      adep = text.getAdep();
      eobd = text.getDateOfFlight();
      eobt = text.getEobt();
    } else {
      return null;
    }
    for (MessageSummary flight : IfpsServer.getInstance().getFlightPlans()) {
      FlightPlanKeys keys = flight.getKeys();
      if (keys.getAircId().equals(arcid) && (adep.isEmpty() || keys.getAdep().equals(adep))
          && (eobd == null || shortDate(keys.getEobd()).equals(eobd)) && (eobt == null || keys.getEobt().equals(eobt))) {
        return flight;
      }
    }
    return null;
  }

  /** EOBT of the text on its DOF, else on the day of the flight id's IOBT, else today. */
  private static long offBlockTime(IcaoMessage message, FlightId id) {
    String day = message.getDateOfFlight();
    if (day == null) {
      day = format("yyMMdd", id != null && id.getIobt() != null ? id.getIobt().getTime() : System.currentTimeMillis());
    }
    try {
      return DateHelper.parseDateTime("20" + day + message.getEobt()).getTime();
    } catch (ParseException e) {
      return id != null && id.getIobt() != null ? id.getIobt().getTime() : System.currentTimeMillis();
    }
  }

  /**
   * The route with that field 15 as the ENV stand-in flies it: the points passed (those of the ATS routes filled in),
   * the airspaces met, the regulations whose location it enters (or passes) during their period, the EET in minutes
   * (null when the ENV stand-in cannot fly the text) and the length in NM.
   */
  private static Route evaluate(Flight flight, String field15) {
    Route route = new Route(field15);
    route.length = EnvServer.getRouteLength(flight.message.getAdep(), field15, flight.message.getAdes());
    TrajectoryAdapter profile;
    try {
      profile = EnvServer.getProfile(flight.text, field15, true);
    } catch (IllegalArgumentException e) {
      return route;
    }
    ProfileEvent[] events = profile.getProfileEvents();
    for (ProfileEvent event : events) {
      if (event.getUID() instanceof EnvObject) {
        EnvObject object = (EnvObject) event.getUID();
        if (object.getKind() == EnvObjectType.POINT
            && (route.points.isEmpty() || !route.points.get(route.points.size() - 1).equals(object.getName()))) {
          route.points.add(object.getName());
        } else if (object.getKind() == EnvObjectType.AIRSPACE) {
          route.airspaces.add(object.getName());
        }
        long time = event.getTimeOver().getTime();
        for (Regulation regulation : Regulations.ALL) {
          if (regulation.location.equals(object) && !"EXIT".equals(event.getEvent()) && time >= regulation.from
              && time < regulation.until && !route.regulations.contains(regulation)) {
            route.regulations.add(regulation);
          }
        }
      }
    }
    if (events.length > 0) {
      long flown = events[events.length - 1].getTimeOver().getTime() - events[0].getTimeOver().getTime();
      route.eet = (int) Math.round(flown / (double) MINUTE);
    }
    return route;
  }

  private static WirProposal proposal(Flight flight, Route route, StdRouteId routeId, ReroutingRequestStatus status) {
    WirProposal proposal = new WirProposal();
    proposal.setStdRouteId(routeId);
    Field15 field15 = new Field15();
    field15.setField15(route.field15);
    proposal.setField15(field15);
    proposal.setRequestStatus(status);
    Regulation mostPenalising = null;
    RegulationLocation[] regulations = new RegulationLocation[route.regulations.size()];
    for (int i = 0; i < regulations.length; i++) {
      Regulation regulation = route.regulations.get(i);
      regulations[i] = regulation.toRegulationLocation();
      if (mostPenalising == null || regulation.delay > mostPenalising.delay) {
        mostPenalising = regulation;
      }
    }
    proposal.setNewRegulations(regulations);
    proposal.setNewCTot(takeOffTime(flight));
    if (mostPenalising != null) {
      proposal.setMostPenalisingRegulation(mostPenalising.id);
      proposal.setObtainedShiftDelay(mostPenalising.delay);
      proposal.setNewCTot(new TimeHHMM(proposal.getNewCTot().getTime() + mostPenalising.delay * MINUTE));
    }
    if (route.eet != null) {
      proposal.setNewEet(route.eet);
    }
    proposal.setRouteLength(route.length);
    proposal.setOverloadedTvId(new String[0]);
    proposal.setIfpsMessage(flight.message.toIcao(route.field15));
    proposal.setIfpsErrors(new IFPSError[0]);
    return proposal;
  }

  private static DbrAoReroute reply(Flight flight, Route reference, WirProposal referenceProposal,
      List<WirProposal> proposals) {
    ReferenceFlightData data = new ReferenceFlightData();
    data.setAircraftId(flight.message.getAircraftId());
    data.setAircraftType(flight.message.getAircraftType());
    data.setEtot(takeOffTime(flight));
    data.setInitialRequestLevel(flightLevel(flight.message.getLevel()));
    data.setWirProposal(referenceProposal);
    DbrAoReroute reply = new DbrAoReroute();
    reply.setTimeStamp(new DateTime(System.currentTimeMillis()));
    reply.setReferenceFlightData(data);
    reply.setAoWirProposals(proposals.toArray(new WirProposal[0]));
    return reply;
  }

  private static TimeHHMM takeOffTime(Flight flight) {
    return new TimeHHMM(flight.offBlockTime + TAXI_TIME_MINUTES * MINUTE);
  }

  /** Route id ADEP-ADES, numbered when a sequence number is given. */
  private static StdRouteId routeId(IcaoMessage message, Integer seqNr, ReroutingRouteType type) {
    StandardRouteId standard = new StandardRouteId();
    standard.setFrom(message.getAdep());
    standard.setTo(message.getAdes());
    if (seqNr != null) {
      standard.setSeqNr(seqNr);
    }
    StdRouteId id = new StdRouteId();
    id.setStandardRouteId(standard);
    id.setRouteType(type);
    return id;
  }

  private static String describe(StdRouteId id) {
    StandardRouteId standard = id.getStandardRouteId();
    return standard.getFrom() + "-" + standard.getTo() + (standard.isSeqNrNull() ? "" : "-" + standard.getSeqNr());
  }

  /** Copies of the reference flight plan's errors that are still active. */
  private static IFPSError[] activeErrors(AoRerouteReferenceFlight forFlight) {
    List<IFPSError> active = new ArrayList<>();
    if (forFlight != null && forFlight.getReferenceFlightPlanIFPSErrors() != null) {
      for (IFPSError error : forFlight.getReferenceFlightPlanIFPSErrors()) {
        if (error != null && (error.getFlightErrorStatus() == null || error.getFlightErrorStatus() == IFPSFlightErrorStatus.A)) {
          IFPSError copy = new IFPSError();
          copy.setErrorId(error.getErrorId());
          copy.setDescription(error.getDescription());
          copy.setAdexpField(error.getAdexpField());
          copy.setAutoRejected(error.getAutoRejected());
          copy.setIgnorable(error.getIgnorable());
          copy.setFlightErrorStatus(error.getFlightErrorStatus());
          copy.setFlightErrorManagementStatus(error.getFlightErrorManagementStatus());
          copy.setErrorSemantic(error.getErrorSemantic());
          copy.setErrorPosition(error.getErrorPosition());
          active.add(copy);
        }
      }
    }
    return active.toArray(new IFPSError[0]);
  }

  /** The flight level of a field 15 level (F350, A045), null for a metric level or VFR. */
  private static Integer flightLevel(String level) {
    if (level != null && level.length() > 1 && (level.charAt(0) == 'F' || level.charAt(0) == 'A')) {
      try {
        return Integer.valueOf(level.substring(1));
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }

  private static long iobtOf(MessageSummary flight) {
    FlightPlanKeys keys = flight.getKeys();
    try {
      return DateHelper.parseDateTime("20" + shortDate(keys.getEobd()) + keys.getEobt()).getTime();
    } catch (ParseException e) {
      throw new IllegalStateException("Flight plan " + flight.getIFplId() + " has no valid EOBD/EOBT", e);
    }
  }

  /** EOBD as YYMMDD (the store may give YYYYMMDD). */
  private static String shortDate(String eobd) {
    return eobd != null && eobd.length() == 8 ? eobd.substring(2) : trim(eobd);
  }

  private static EnvObject aerodrome(String name) {
    EnvObject object = EnvServer.lookUp(name);
    return object != null && object.getKind() == EnvObjectType.AERODROME ? object : null;
  }

  private static double distance(EnvObject a, EnvObject b) {
    return EnvServer.distanceNm(a.getPosition().getLatitude(), a.getPosition().getLongitude(),
        b.getPosition().getLatitude(), b.getPosition().getLongitude());
  }

  private static List<Regulation> readRegulations() {
    InputStream in = EtfmsServer.class.getResourceAsStream(REGULATIONS_RESOURCE);
    if (in == null) {
      throw new IllegalStateException("ETFMS regulations " + REGULATIONS_RESOURCE + " are not on the class path");
    }
    List<Regulation> regulations = new ArrayList<>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        if (!line.trim().isEmpty() && !line.startsWith("#")) {
          regulations.add(new Regulation(line.trim().split("\\s+")));
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException("Cannot read ETFMS regulations " + REGULATIONS_RESOURCE, e);
    } catch (ParseException e) {
      throw new IllegalStateException("Bad time in ETFMS regulations: " + e.getMessage(), e);
    }
    return regulations;
  }

  private static List<String> words(String text) {
    List<String> words = new ArrayList<>();
    for (String word : trim(text).toUpperCase(Locale.ROOT).split("\\s+")) {
      if (!word.isEmpty()) {
        words.add(word);
      }
    }
    return words;
  }

  private static String trim(String s) {
    return s == null ? "" : s.trim();
  }

  private static String format(String pattern, long time) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new java.util.Date(time));
  }
}
