// Stand-in for the map of the MAP application (another CHMI program, a map renderer): draws nothing, but keeps and logs what it is asked to plot, select and clear and the map time it is set to.
package selveria.cfmu.chmi.standin;

import selveria.cfmu.chmi.model.IUniqueIdentifier;
import selveria.cfmu.chmi.model.flight.profile.ProfileEvent;
import selveria.cfmu.chmi.model.flight.profile.ProfileEventType;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class MapComponentStandIn implements MapComponent {

  private static final Logger LOGGER = Logger.getLogger(MapComponentStandIn.class);

  /** Handle on one plotted list of profiles. */
  private static final class ProfileList implements IProfileListProxy {
    private final int number;

    ProfileList(int number) {
      this.number = number;
    }

    @Override
    public String toString() {
      return "profiles " + number;
    }
  }

  private final MapApplicationStandIn application;
  private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
  /** What is on the map now: each plot (profile list or object plot) with its lines. */
  private final Map<Object, List<String>> plots = new LinkedHashMap<Object, List<String>>();
  private final List<IUniqueIdentifier> selected = new ArrayList<IUniqueIdentifier>();
  private DateTime mapTime;
  private int plotCount;

  MapComponentStandIn(MapApplicationStandIn application) {
    this.application = application;
  }

  /** Every request the map received, in order, one line each ("plot ...", "select ...", "clearAll", "map time ..."). */
  public List<String> getRequests() {
    synchronized (requests) {
      return new ArrayList<String>(requests);
    }
  }

  /** What is plotted now, one line per profile or object plot. */
  public synchronized List<String> getPlotted() {
    List<String> lines = new ArrayList<String>();
    for (List<String> plot : plots.values()) {
      lines.addAll(plot);
    }
    return lines;
  }

  public synchronized List<IUniqueIdentifier> getSelected() {
    return new ArrayList<IUniqueIdentifier>(selected);
  }

  public synchronized DateTime getMapTime() {
    return mapTime;
  }

  /** Started while its application runs. */
  public boolean isStarted() {
    return application.isRunning();
  }

  public synchronized void clearAll() {
    plots.clear();
    selected.clear();
    record("clearAll");
  }

  public synchronized void select(IUniqueIdentifier uid) {
    if (uid != null && !selected.contains(uid)) {
      selected.add(uid);
    }
    record("select " + uid);
  }

  public synchronized void deSelect(IUniqueIdentifier uid) {
    if (uid != null && selected.remove(uid)) {
      record("deSelect " + uid);
    }
  }

  public synchronized IProfileListProxy plotProfiles(IProfileListProxy previous, TrajectoryAdapter[] profiles,
      Color[] colours, String[] descriptions) {
    IProfileListProxy list = previous != null && plots.containsKey(previous) ? previous : new ProfileList(++plotCount);
    List<String> lines = new ArrayList<String>();
    for (int i = 0; i < profiles.length; i++) {
      lines.add("profile " + descriptions[i] + " " + colour(colours[i]) + ": " + profiles[i].getFlightInfo() + " "
          + route(profiles[i]));
    }
    plots.put(list, lines);
    for (String line : lines) {
      record("plot " + line);
    }
    return list;
  }

  public synchronized void showVerticalView(IProfileListProxy profiles) {
    record("vertical view " + plots.get(profiles));
  }

  public synchronized void plotObjects(List<? extends IUniqueIdentifier> objects, String description) {
    String line = "objects " + description + ": " + objects;
    plots.put(new Object(), Collections.singletonList(line));
    record("plot " + line);
  }

  public synchronized void setMapTime(DateTime time) {
    mapTime = time;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    record("map time " + format.format(time));
  }

  private void record(String request) {
    requests.add(request);
    LOGGER.info("MAP " + request);
  }

  private static String colour(Color colour) {
    return colour == null ? "default" : String.format("#%06X", colour.getRGB() & 0xFFFFFF);
  }

  /** The aerodromes and points of a profile, in order. */
  private static String route(TrajectoryAdapter profile) {
    StringBuilder route = new StringBuilder();
    for (ProfileEvent event : profile.getProfileEvents()) {
      ProfileEventType type = event.getProfileEventType();
      if (type == ProfileEventType.AERODROME || type.name().startsWith("POINT_") || type == ProfileEventType.INTERMEDIATE_POINT) {
        route.append(route.length() == 0 ? "" : " ").append(event.getIdentifier());
      }
    }
    return route.toString();
  }
}
