/*
 * Declares typed keys for the client's user preferences, builds one Preference per registered key
 * with a default value, a label, a description and five boolean flags, and groups those
 * preferences into a named tree of PreferenceContainer nodes. All of this happens in static field
 * initializers and one static block, which the JVM runs once, in textual order, when the class is
 * first initialized. The keys, the lookup map and the root list are therefore declared above the
 * block that fills them. Callers read the finished state through getPreferences, which returns the
 * tree roots, and getPreferencesbyId, which maps a key to its Preference. The map and the tree
 * hold the same Preference objects, so a setting changed through one path is seen through the
 * other.
 */
package selveria.cfmu.chmi.preference;

import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.print.ExportSeparatorFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member that carries state is static, so all callers share one set of keys, one map and one
 * tree per class loader, whichever instance or class reference they go through.
 */
public class CommonPreferences {
    /**
     * An instance adds no state of its own. The static data is built at class initialization, not
     * in this constructor, so constructing an object neither rebuilds nor resets any preference.
     */
    public CommonPreferences() {
        super();
    }
    
    
    //CHMI preferences...
    public static final PreferenceKey<Rectangle> CONTAINER_BOUNDS = new PreferenceKey<Rectangle>("chmi.container.bounds", Rectangle.class);
    /**
     * Each key pairs a dotted string name with the Class of its value, and that Class matches the
     * generic type argument. This key and the three after it, together with CONTAINER_BOUNDS and
     * ATFM_FILTER_BACKGROUND_COLOR, are the six preferences the static block puts into the
     * "container" group.
     */
    public static final PreferenceKey<Boolean> CONTAINER_MAXIMIZED = new PreferenceKey<Boolean>("chmi.container.maximized", Boolean.class);
    /**
     * Typed as Font, so the Preference registered for it takes a java.awt.Font default. Keep the
     * key's Class and the Preference's type parameter in step when changing either one.
     */
    public static final PreferenceKey<Font> CONTAINER_TABPAGE_FONT = new PreferenceKey<Font>("chmi.container.tabpageFont", Font.class);
    /**
     * The static block registers this Color key with a near-white opaque default and places it in
     * the "container" group.
     */
    public static final PreferenceKey<Color> FOCUS_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.container.focusBackgroundColor", Color.class);
    /**
     * A Boolean key whose default is Boolean.TRUE. It is one of the few Boolean defaults built
     * from a shared constant rather than with new Boolean.
     */
    public static final PreferenceKey<Boolean> SHOW_DATE = new PreferenceKey<Boolean>("chmi.container.showDate", Boolean.class);

    /**
     * Both timeline keys share the traffic.monitor.graph name prefix and go into the first "Graph"
     * container under "Monitor", together with the time shift and the four monitor delay colours.
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_TIMELINE_COLOUR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.currentTimeline", Color.class);
    /**
     * Distinct from the current-timeline key above only by its name suffix. The two get separate
     * Preference objects and separate default colours (black and white).
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_MAP_TIMELINE_COLOUR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.mapTimeline", Color.class);
    /**
     * The only Integer-valued key in the class. Its Preference's own description gives the unit as
     * minutes, and its default is zero.
     */
    public static final PreferenceKey<Integer> ATFM_MONITOR_MAP_DISPLAY_TIME_SHIFT = new PreferenceKey<Integer>("chmi.atfm.traffic.monitor.graph.mapDisplayTimeShift", Integer.class);
    /**
     * This key and the three after it are the monitor-graph delay colours. A parallel flight-list
     * set at 37 to 41 uses a different name prefix and adds an under-one-minute band, so the two
     * sets are stored and edited separately.
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.delayLessThan15", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.delayLessThan30", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.delayLessThan45", Color.class);
    /**
     * Named with "EQUALTO"; that spelling is part of the constant's name, and any code that refers
     * to the constant must use it as written.
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.delayGreaterThanEqualto45", Color.class);
    
    /**
     * This key and the four after it are the flight-general delay colours. They go into the
     * "General" container under "Flights", not into the monitor graph.
     */
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.delayLessThan1", Color.class);
    /**
     * Shares its band bound with ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR but has a different default
     * colour: a stronger blue (51,51,255) against the monitor's (99,184,255).
     */
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.delayLessThan15", Color.class);
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.delayLessThan30", Color.class);
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.delayLessThan45", Color.class);
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.delayGreaterThanEqualto45", Color.class);
    /**
     * These five load colours also carry the traffic.monitor.graph prefix. They are placed in a
     * second "Graph" container built at 308, not in the one holding the timeline keys.
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_NORMAL_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.normalColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.lowThresholdColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.highThresholdColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_OVERLOADED_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.overloadedColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_UNDEFINED_COLOR = new PreferenceKey<Color>("chmi.atfm.traffic.monitor.graph.undefinedColor", Color.class);
    /**
     * The three profile colours that follow feed the flight-general group. Their defaults are
     * blue, black and white.
     */
    public static final PreferenceKey<Color> ATFM_ESTIMATED_PROFILE_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.estimatedColor", Color.class);
    public static final PreferenceKey<Color> ATFM_REGULATED_PROFILE_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.regulatedColor", Color.class);
    public static final PreferenceKey<Color> ATFM_ACTUAL_PROFILE_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.actualColor", Color.class);
    public static final PreferenceKey<Color> ATFM_ALTERNATE_ROUTE_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.alternateRouteColor", Color.class);
    /**
     * Its default is a cyan tone (0,225,225). It is the last colour added to the flight-general
     * group before the system-generated-points toggle.
     */
    public static final PreferenceKey<Color> ATFM_DEPARTURE_STATUS_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.departureStatusColor", Color.class);
    /**
     * Paired with ATFM_ROUTE_CATALOG_DESC on the next line: one key gives the catalog's plot
     * colour, the other its text description.
     */
    public static final PreferenceKey<Color> ATFM_ROUTE_CATALOG_COLOR = new PreferenceKey<Color>("chmi.atfm.flights.general.routeCatalogColor", Color.class);
    /**
     * A String-valued key. Its Preference uses the flag pattern true, true, false, false, true,
     * which it shares with the other description strings at 199, 206 and 207.
     */
    public static final PreferenceKey<String> ATFM_ROUTE_CATALOG_DESC = new PreferenceKey<String>("chmi.atfm.flights.general.routeCatalogDescription", String.class);
    /**
     * Despite the atfm.general name, the static block puts this key into the "container" group,
     * not into the "ATFCM application" subtree.
     */
    public static final PreferenceKey<Color> ATFM_FILTER_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.atfm.general.list.filterBackgroundColor", Color.class);
    /**
     * The only key whose Preference is given a list of possible values and a specific format. It
     * is built apart from the map at 185 for that reason, and it ends up in the "Export" group
     * next to SEPARATOR_CHAR.
     */
    public static final PreferenceKey<String> ATFM_EXPORT_CHARACTER = new PreferenceKey<String>("chmi.atfm.general.datetime.exportSeparator", String.class);
    
    //IFPS SPECIAL COLORS...
    public static final PreferenceKey<Color> IFPS_NM_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.ifps.colors.profileColor", Color.class);
    /**
     * The IFPS colour keys on this line and the next four all go into the "Colours" container
     * under "IFPS application". The map holds them in no particular order, and the tree receives
     * them in the order of the calls at 330 to 335.
     */
    public static final PreferenceKey<Color> IFPS_AO_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.ifps.colors.aoprofileColor", Color.class);
    /**
     * Registered with Color.BLUE, a java.awt.Color constant, rather than an explicit RGBA value.
     */
    public static final PreferenceKey<Color> IFPS_AO_PROJECTED_POINT_COLOR = new PreferenceKey<Color>("chmi.flight.ifps.colors.projectedPointColor", Color.class);
    public static final PreferenceKey<Color> IFPS_PROPOSED_ROUTE_COLOR = new PreferenceKey<Color>("chmi.flight.ifps.colors.proposedRouteColor", Color.class);
    public static final PreferenceKey<Color> IFPS_PROPOSED_SHORTER_ROUTE_COLOR = new PreferenceKey<Color>("chmi.flight.ifps.colors.proposedShorterRouteColor", Color.class);
    public static final PreferenceKey<Color> IFPS_PROPOSED_LONGER_ROUTE_COLOR = new PreferenceKey<Color>("chmi.flight.ifps.colors.proposedLongerRouteColor", Color.class);
    
    //Map clearing when an editor opens...
    public static final PreferenceKey<Boolean> CLEAR_MAP_ON_OPENING_EDITOR = new PreferenceKey<Boolean>("chmi.flight.ifps.plot.doClearMapOnOpeningEditor", Boolean.class);
    
    /**
     * The two indicator border colours use the flag pattern false, true, false, false, true. The
     * third flag here differs from most other colour preferences, which pass true.
     */
    public static final PreferenceKey<Color> IFPUV_INDICATOR_BORDER_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.ifpuvIndicatorBorderColor", Color.class);
    public static final PreferenceKey<Color> EFPL_INDICATOR_BORDER_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.efplIndicatorBorderColor", Color.class);
    
    /**
     * The three description keys here carry String defaults ("NM Estimated", "AO Estimated",
     * "Proposed") and are placed in "Colours" after the colour entries.
     */
    public static final PreferenceKey<String> NM_PROFILE_DESC = new PreferenceKey<String>("chmi.flight.ifps.colors.profileDescription", String.class);
    public static final PreferenceKey<String> AO_PROFILE_DESC = new PreferenceKey<String>("chmi.flight.ifps.colors.aoprofileDescription", String.class);
    public static final PreferenceKey<String> PROPOSED_ROUTE_DESC = new PreferenceKey<String>("chmi.flight.ifps.colors.proposedRouteDescription", String.class);
    
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_SYSTEM_GENERATED_POINTS = new PreferenceKey<Boolean>("chmi.flight.general.filter.showSystemGeneratedPoints", Boolean.class);
    /**
     * This key and the seven after it are profile colours. Each is registered with the flag
     * pattern false, true, false, false, true and placed in "Colours" after the description
     * strings.
     */
    public static final PreferenceKey<Color> PROFILE_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.profileBackgroundColor", Color.class);
    public static final PreferenceKey<Color> PROFILE_SELECTION_BACKGROUND_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.profileSelectionBackgroundColor", Color.class);
    public static final PreferenceKey<Color> POINT_NVA_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.pointNVAProfileColor", Color.class);
    public static final PreferenceKey<Color> POINT_PWP_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.pointPWPProfileColor", Color.class);
    public static final PreferenceKey<Color> INTERMEDIATE_POINT_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.IntermediatePointProfileColor", Color.class);
    public static final PreferenceKey<Color> RESTRICTION_VIOLATING_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.RestrictionViolatingProfileColor", Color.class);
    public static final PreferenceKey<Color> RESTRICTION_COMPLYING_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.RestrictionComplyingProfileColor", Color.class);
    public static final PreferenceKey<Color> OTHER_ITEM_PROFILE_COLOR = new PreferenceKey<Color>("chmi.flight.general.colors.OtherItemProfileColor", Color.class);
    
    
    
    //EXPORT SEPARATOR CHARACTER
    public static final PreferenceKey<String> SEPARATOR_CHAR = new PreferenceKey<String>("chmi.flight.general.export.exportSeparator", String.class);
    
    
    
    //Window Special Bounds...
    public static final PreferenceKey<BoundsAndStates> PROFILE_LIST_BOUNDS_STATES = new PreferenceKey<BoundsAndStates>("chmi.flight.ifps.boundsAndStates.profileList", BoundsAndStates.class);
    /**
     * Both bounds keys are typed as BoundsAndStates. Each gets its own freshly constructed default
     * object at 223 and 224, so the two preferences do not share one default instance.
     */
    public static final PreferenceKey<BoundsAndStates> FLIGHT_MANAGEMENT_BOUNDS_STATES = new PreferenceKey<BoundsAndStates>("chmi.flight.ifps.boundsAndStates.flightManagement", BoundsAndStates.class);
    
    
    //Flight Management Panel Ordering...
    public static final PreferenceKey<Integer[]> FLIGHT_MANAGEMENT_ORDERING = new PreferenceKey<Integer[]>("chmi.flight.ifps.ordering.flightManagement", Integer[].class);
    
    
    
    /**
     * This line and the following keys up to 119 form a group of seventeen Boolean filter keys.
     * All of them default to true, use the flag pattern false, true, true, true, true, and are
     * added to "Ifps Profile Filter" in declaration order at 352 to 368.
     */
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_AREA = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showAREA", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_AUA = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showAUA", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_AUAG = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showAUAG", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_CS = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showCS", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_ES = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showES", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_IR = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showIR", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_NAS = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showNAS", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_REG = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showREG", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_CRSA = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showCRSA", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_ERSA = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showERSA", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_CRAS = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showCRAS", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_ERAS = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showERAS", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_AOI = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showAOI", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_AOP = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showAOP", Boolean.class);
    /**
     * The two restriction toggles follow the area-type toggles, both here and in the container
     * calls at 366 and 367.
     */
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_RESTRICTION_COMPLYING = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showRestrictionComplying", Boolean.class);
    public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_RESTRICTION_VIOLATING = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showRestrictionViolating", Boolean.class);
        
   /**
    * The key text reads "showIntermadiatePoints" and the label reads "Show Intermadiate Points".
    * Any code that matches the key by its name string has to use this exact spelling.
    */
   public static final PreferenceKey<Boolean> LIST_PROFILE_SHOW_INTERMEDIATE_POINTS = new PreferenceKey<Boolean>("chmi.flight.ifps.ifpsprofilefilter.showIntermadiatePoints", Boolean.class);
    
    
    
    
    /**
     * Root container
     */
    private static final List<PreferenceContainer> preferences = new ArrayList<PreferenceContainer>();
    
    
    
    /**
     * Returns a read-only view over the private root list, so callers cannot add or remove roots.
     * The view reflects the list itself, and after class initialization that list holds exactly
     * one root, the "CHMI" container.
     */
    public static List<PreferenceContainer> getPreferences() {
        return Collections.unmodifiableList(preferences);
    }
    
    /**
     * Looks the key up in preferencesById, which is declared above the static block so it already
     * exists when the block fills it. Any key that was never put into the map gives null. Because
     * callers pass the same constant instances used as map keys, lookups hit whether or not
     * PreferenceKey overrides equals and hashCode.
     */
    public static Preference<?> getPreferencesbyId(PreferenceKey<?> preferenceId) {
        return preferencesById.get(preferenceId);
    }
    
    /**
     * Map holding preferences, index by their id
     */
    private static final Map<PreferenceKey<?>,Preference<?>> preferencesById = new HashMap<PreferenceKey<?>, Preference<?>>();
    
    static {
        
        // Every map write in the class happens in this block. Class initialization completes
        // before any other thread can use the class, and afterwards the class only reads the map.
        // Each key is put once; a second put with the same key would replace the Preference in the
        // map, while the tree would keep whichever object was fetched when it was built. The
        // default here is a Rectangle at x 0, y 0, 800 wide and 600 tall. "null" is the
        // four-letter text, not a null reference.
        preferencesById.put(CONTAINER_BOUNDS, new Preference<Rectangle>(CONTAINER_BOUNDS, new Rectangle(0,0,800,600), "null", "null", false, false, false, false, true));
        // Shares the flag pattern false, false, false, false, true with CONTAINER_BOUNDS, the only
        // two entries whose second and third flags are both false.
        preferencesById.put(CONTAINER_MAXIMIZED, new Preference<Boolean>(CONTAINER_MAXIMIZED, Boolean.FALSE, "null", "null", false, false, false, false, true));
        // In the Font constructor, style 0 equals Font.PLAIN, and 11 is the point size.
        preferencesById.put(CONTAINER_TABPAGE_FONT, new Preference<Font>(CONTAINER_TABPAGE_FONT, new Font("MS Sans Serif", 0, 11), "Tabpage font", "Font used on the workspace area tabpages.", false, true, true, false, true));
        // In the four-argument Color constructor the values are red, green, blue and alpha. An
        // alpha of 255 means fully opaque, and every explicit Color in this block passes 255.
        preferencesById.put(FOCUS_BACKGROUND_COLOR, new Preference<Color>(FOCUS_BACKGROUND_COLOR, new Color(225, 255, 255, 255), "Focus Background colour", "Background colour used to show that a user interface element has the focus", false, true, true, false, true));
        preferencesById.put(SHOW_DATE, new Preference<Boolean>(SHOW_DATE, Boolean.TRUE, "Show date", "Show current date in status bar, in addition to current time", false, true, true, false, true));

        // A black (0,0,0) default for the current timeline. The map timeline on the next line
        // defaults to white (255,255,255), which keeps the two lines apart on the same graph.
        preferencesById.put(ATFM_MONITOR_TIMELINE_COLOUR, new Preference<Color>(ATFM_MONITOR_TIMELINE_COLOUR, new Color(0, 0, 0, 255), "Current timeline colour", "The colour of the vertical timeline indicating current UTC time on monitor graph.", false, true, true, false, true));
        preferencesById.put(ATFM_MONITOR_MAP_TIMELINE_COLOUR, new Preference<Color>(ATFM_MONITOR_MAP_TIMELINE_COLOUR, new Color(255, 255, 255, 255), "Map timeline colour", "The colour of the vertical timeline indicating current Map time on monitor graph.", false, true, true, false, true));
        // new Integer(0) creates its own instance, so callers should compare the value with equals
        // or intValue, not ==. The default shift is zero.
        preferencesById.put(ATFM_MONITOR_MAP_DISPLAY_TIME_SHIFT, new Preference<Integer>(ATFM_MONITOR_MAP_DISPLAY_TIME_SHIFT, new Integer(0), "Map display time shift from UTC", "The shift in minutes from UTC time used for initial time alignment of the map.", false, true, true, false, true));
        // Default monitor delay bands, from lowest to highest: a light blue (99,184,255), then
        // yellow (255,255,0), orange (255,125,0) and red (255,0,0).
        preferencesById.put(ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR, new Preference<Color>(ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR, new Color(99, 184, 255, 255), "Delay less than 15' colour", "Colour used for the display of delays less than 15 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR, new Preference<Color>(ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR, new Color(255, 255, 0, 255), "Delay less than 30' colour", "Colour used for the display of delays less than 30 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR, new Preference<Color>(ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR, new Color(255, 125, 0, 255), "Delay less than 45' colour", "Colour used for the display of delays less than 45 minutes.", false, true, true, false, true));
        // The label text reads "greater equal"; the flight-list counterpart at 164 reads "greater
        // or equal". Only the displayed strings differ, not the colour or the flags.
        preferencesById.put(ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR, new Preference<Color>(ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR, new Color(255, 0, 0, 255), "Delay greater equal to 45' colour", "Colour used for the display of delays greater than or equals 45 minutes.", false, true, true, false, true));

        // Default flight delay bands: black for the lowest band, then blue (51,51,255), yellow,
        // orange and red. The last three match the monitor defaults exactly.
        preferencesById.put(ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR, new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR, new Color(0, 0, 0, 255), "Delay less than 1' colour", "Colour used for the display of delays less than 1 minute.", false, true, true, false, true));
        preferencesById.put(ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR, new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR, new Color(51, 51, 255, 255), "Delay less than 15' colour", "Colour used for the display of delays less than 15 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR, new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR, new Color(255, 255, 0, 255), "Delay less than 30' colour", "Colour used for the display of delays less than 30 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR, new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR, new Color(255, 125, 0, 255), "Delay less than 45' colour", "Colour used for the display of delays less than 45 minutes.", false, true, true, false, true));
        preferencesById.put(ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR, new Preference<Color>(ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR, new Color(255, 0, 0, 255), "Delay greater or equal to 45' colour", "Colour used for the display of delays greater than or equal to 45 minutes.", false, true, true, false, true));

       
        // Default load colours: green (0,128,0) for normal, yellow for low threshold, orange
        // (255,128,0) for high threshold, red for overloaded and magenta (255,0,255) for
        // undefined.
        preferencesById.put(ATFM_MONITOR_GRAPH_NORMAL_COLOR, new Preference<Color>(ATFM_MONITOR_GRAPH_NORMAL_COLOR, new Color(0, 128, 0,   255), "Normal Load colour", "Colour used for the normal traffic load display on monitor graph.", false, true, true, false, true));
        preferencesById.put(ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR, new Preference<Color>(ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR, new Color(255, 255, 0,   255), "Low Threshold colour", "Colour used for low threshold display on monitor graph.", false, true, true, false, true));
        preferencesById.put(ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR, new Preference<Color>(ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR, new Color(255, 128, 0, 255), "High Threshold colour", "Colour used for high threshold display on monitor graph.", false, true, true, false, true));
        preferencesById.put(ATFM_MONITOR_GRAPH_OVERLOADED_COLOR, new Preference<Color>(ATFM_MONITOR_GRAPH_OVERLOADED_COLOR, new Color(255, 0, 0,  255), "Overloaded colour", "Colour used for overload display on monitor graph.", false, true, true, false, true));
        // Uses the same magenta as ATFM_FILTER_BACKGROUND_COLOR at 183, so the two defaults are
        // equal unless a user changes one of them.
        preferencesById.put(ATFM_MONITOR_GRAPH_UNDEFINED_COLOR, new Preference<Color>(ATFM_MONITOR_GRAPH_UNDEFINED_COLOR, new Color(255, 0, 255,  255), "Undefined colour", "Colour used for display of undefined state on a monitor graph (unknown capacity).", false, true, true, false, true));
        // The estimated, regulated and actual profile defaults are blue, black and white, in that
        // order.
        preferencesById.put(ATFM_ESTIMATED_PROFILE_COLOR, new Preference<Color>(ATFM_ESTIMATED_PROFILE_COLOR, new Color(0, 0, 255, 255), "Estimated Profile colour", "Colour used to plot the estimated profile.", false, true, true, false, true));
        preferencesById.put(ATFM_REGULATED_PROFILE_COLOR, new Preference<Color>(ATFM_REGULATED_PROFILE_COLOR, new Color(0, 0, 0, 255), "Regulated Profile colour", "Colour used to plot the regulated profile.", false, true, true, false, true));
        preferencesById.put(ATFM_ACTUAL_PROFILE_COLOR, new Preference<Color>(ATFM_ACTUAL_PROFILE_COLOR, new Color(255, 255, 255, 255), "Actual Profile colour", "Colour used to plot the actual profile.", false, true, true, false, true));
        
        // The route-catalog default shares its green (0,128,0) with the normal-load colour at 167.
        preferencesById.put(ATFM_ROUTE_CATALOG_COLOR, new Preference<Color>(ATFM_ROUTE_CATALOG_COLOR, new Color(0, 128, 0, 255), "Route Catalog colour", "Colour used to plot the route catalog.", false, true, true, false, true));
        // The first argument after the key is the default value ("Route Catalog"). The next two
        // are the label and the description, which is why the same words appear up to three times.
        preferencesById.put(ATFM_ROUTE_CATALOG_DESC, new Preference<String>(ATFM_ROUTE_CATALOG_DESC, "Route Catalog", "Route Catalog description", "Route Catalog Description.", true, true, false, false, true));
        
        // Purple (128,0,128) by default. It is registered here but attached to the tree only at
        // 292, after the route-catalog colour.
        preferencesById.put(ATFM_ALTERNATE_ROUTE_COLOR, new Preference<Color>(ATFM_ALTERNATE_ROUTE_COLOR, new Color(128, 0, 128, 255), "Alternate Route colour", "Colour used to plot the alternate route.", false, true, true, false, true));
        
        // Its default is (0,225,225), which differs from the container focus colour's first
        // component (225) only by where the 225s fall.
        preferencesById.put(ATFM_DEPARTURE_STATUS_COLOR, new Preference<Color>(ATFM_DEPARTURE_STATUS_COLOR, new Color(0, 225, 225, 255), "Departure Status colour", "Colour used for the display of Departure Status.", false, true, true, false, true));

        // Magenta by default. It is placed in the "container" group at 263, so it appears beside
        // the container preferences rather than under "ATFCM application".
        preferencesById.put(ATFM_FILTER_BACKGROUND_COLOR, new Preference<Color>(ATFM_FILTER_BACKGROUND_COLOR, new Color(255, 0, 255, 255), "Filter highlight colour", "Specific colour to be used for highlighting the presence of an active filter (i.e. filter button, column header...)", false, true, true, false, true));
        
        // Built as a local variable rather than inline so it can be configured with
        // setPossibleValues and setSpecificFormat before it goes into the map. Its default
        // separator is a comma, while SEPARATOR_CHAR at 222 defaults to a semicolon.
        Preference<String> exportChar = new Preference<String>(ATFM_EXPORT_CHARACTER, ",", "Export separator", "The character separator used when exporting to a text file.", false, true, true, false, true);
        // Supplies the allowed values from the static ExportSeparatorFormat.values field. The
        // default "," is set on the Preference separately, so keeping it valid depends on the
        // contents of that field.
        exportChar.setPossibleValues(ExportSeparatorFormat.values);
        // Each call creates a new ExportSeparatorFormat, so this preference owns its own format
        // object.
        exportChar.setSpecificFormat(new ExportSeparatorFormat());
        // The map stores the same object that was configured on the previous two lines, so lookups
        // and the tree both see the possible values and the format.
        preferencesById.put(ATFM_EXPORT_CHARACTER, exportChar);
        

        // new Boolean(true) is equal to Boolean.TRUE under equals but is a different object, so
        // comparing it to Boolean.TRUE with == yields false.
        preferencesById.put(CLEAR_MAP_ON_OPENING_EDITOR, new Preference<Boolean>(CLEAR_MAP_ON_OPENING_EDITOR, new Boolean (true), "Clear Map when opening editor", "Enable/disable a clear all of the Map when an editor opens.", false, true, true, false, true));
        
        // An explicit black (0,0,0,255) default. The lines after it use java.awt.Color constants
        // (CYAN, BLUE, GREEN, RED, BLACK), which are also fully opaque.
        preferencesById.put(IFPS_NM_PROFILE_COLOR, new Preference<Color>(IFPS_NM_PROFILE_COLOR, new Color(0, 0, 0, 255), "NM Profile Colour", "Colour used to plot the NM estimated profile.", false, true, true, false, true));
        preferencesById.put(IFPS_AO_PROFILE_COLOR, new Preference<Color>(IFPS_AO_PROFILE_COLOR, Color.CYAN, "AO Profile Colour", "Colour used to plot the AO estimated profile.", false, true, true, false, true));
        preferencesById.put(IFPS_AO_PROJECTED_POINT_COLOR, new Preference<Color>(IFPS_AO_PROJECTED_POINT_COLOR, Color.BLUE, "Projected Points Colour", "Colour used to plot the projected points on vertical view.", false, true, true, false, true));
        preferencesById.put(IFPS_PROPOSED_SHORTER_ROUTE_COLOR, new Preference<Color>(IFPS_PROPOSED_SHORTER_ROUTE_COLOR, Color.GREEN, "Proposed Shorter Route Colour", "Colour used to plot the shorter proposed route.", false, true, true, false, true));
        preferencesById.put(IFPS_PROPOSED_LONGER_ROUTE_COLOR, new Preference<Color>(IFPS_PROPOSED_LONGER_ROUTE_COLOR, Color.RED, "Proposed Longer Route Colour", "Colour used to plot the longer proposed route.", false, true, true, false, true));
        preferencesById.put(IFPS_PROPOSED_ROUTE_COLOR, new Preference<Color>(IFPS_PROPOSED_ROUTE_COLOR, Color.BLACK, "Proposed Same Length Route Colour", "Colour used to plot the same length proposed route.", false, true, true, false, true));
        // "Proposed" is the default description text. The entry uses the same String flag pattern
        // as the route-catalog and profile descriptions.
        preferencesById.put(PROPOSED_ROUTE_DESC, new Preference<String>(PROPOSED_ROUTE_DESC, "Proposed", "Proposed Route Description", "Description used to plot the proposed route.", true, true, false, false, true));

        
        // Red by default for IFPUV and green for EFPL on the next line. These two constant colours
        // are the same ones used for the longer and shorter proposed routes.
        preferencesById.put(IFPUV_INDICATOR_BORDER_COLOR, new Preference<Color>(IFPUV_INDICATOR_BORDER_COLOR, Color.RED, "IFPUV Indicator Border Colour", "Colour used for indicating the IFPUV context.", false, true, false, false, true));
        preferencesById.put(EFPL_INDICATOR_BORDER_COLOR, new Preference<Color>(EFPL_INDICATOR_BORDER_COLOR, Color.GREEN, "EFPL Indicator Border Colour", "Colour used for indicating the EFPL context.", false, true, false, false, true));
        
        
        // Two String defaults, "NM Estimated" and "AO Estimated", with the description flag
        // pattern true, true, false, false, true.
        preferencesById.put(NM_PROFILE_DESC, new Preference<String>(NM_PROFILE_DESC, "NM Estimated", "NM Profile Description", "Description used to plot the NM estimated profile.", true, true, false, false, true));
        preferencesById.put(AO_PROFILE_DESC, new Preference<String>(AO_PROFILE_DESC, "AO Estimated", "AO Profile Description", "Description used to plot the AO estimated profile.", true, true, false, false, true));
        
        // Defaults to false, unlike the seventeen filter toggles at 229 to 248, all of which
        // default to true. It shares their flag pattern false, true, true, true, true.
        preferencesById.put(LIST_PROFILE_SHOW_SYSTEM_GENERATED_POINTS, new Preference<Boolean>(LIST_PROFILE_SHOW_SYSTEM_GENERATED_POINTS, new Boolean (false), "Show System Generated Points", "If checked, system generated points will be shown in the flight plan profile list.", false, true, true, true, true));
        
        // Default profile backgrounds are dark grey (64,64,64) and, for the selection, mid grey
        // (128,128,128).
        preferencesById.put(PROFILE_BACKGROUND_COLOR, new Preference<Color>(PROFILE_BACKGROUND_COLOR, new Color(64, 64, 64, 255), "Profile Background Colour", "Colour used for the profile background.", false, true, false, false, true));
        preferencesById.put(PROFILE_SELECTION_BACKGROUND_COLOR, new Preference<Color>(PROFILE_SELECTION_BACKGROUND_COLOR, new Color(128, 128, 128, 255), "Profile Selection Background Colour", "Colour used for the profile selection background.", false, true, false, false, true));
        preferencesById.put(POINT_NVA_PROFILE_COLOR, new Preference<Color>(POINT_NVA_PROFILE_COLOR, new Color(0, 255, 255, 255), "Point NVA Profile Color", "Colour used for the point NVA profile colour.", false, true, false, false, true));
        preferencesById.put(POINT_PWP_PROFILE_COLOR, new Preference<Color>(POINT_PWP_PROFILE_COLOR, new Color(252, 191, 0, 255), "Point PWP Profile Color", "Colour used for the point PWP profile colour.", false, true, false, false, true));
        preferencesById.put(INTERMEDIATE_POINT_PROFILE_COLOR, new Preference<Color>(INTERMEDIATE_POINT_PROFILE_COLOR, new Color(255, 255, 0, 255), "Intermediate Point Profile Colour", "Color used for the intermediate point profile colour.", false, true, false, false, true));
        // Restriction defaults are red for violating and green for complying. White is the default
        // for other items at 218.
        preferencesById.put(RESTRICTION_VIOLATING_PROFILE_COLOR, new Preference<Color>(RESTRICTION_VIOLATING_PROFILE_COLOR, new Color(255, 0, 0, 255), "Violating Restriction Profile Colour", "Colour used for the violating restriction profile colour.", false, true, false, false, true));
        preferencesById.put(RESTRICTION_COMPLYING_PROFILE_COLOR, new Preference<Color>(RESTRICTION_COMPLYING_PROFILE_COLOR, new Color(0, 255, 0, 255), "Complying Restriction Profile Colour", "Colour used for the complying restriction profile colour.", false, true, false, false, true));
        preferencesById.put(OTHER_ITEM_PROFILE_COLOR, new Preference<Color>(OTHER_ITEM_PROFILE_COLOR, new Color(255, 255, 255, 255), "Other Item Profile Color", "Colour used for the other item profile colour.", false, true, false, false, true));
        
        
        
        // Semicolon by default. Unlike ATFM_EXPORT_CHARACTER, this preference gets no possible
        // values and no specific format. It sits next to that preference in the same "Export"
        // group.
        preferencesById.put(SEPARATOR_CHAR, new Preference<String>(SEPARATOR_CHAR, ";", "Separator character", "The character which is used to separate exported entries", false, true, true, false, true));
        // Each bounds preference gets its own new BoundsAndStates() as its default. Both use the
        // flag pattern false, true, false, true, true.
        preferencesById.put(PROFILE_LIST_BOUNDS_STATES, new Preference<BoundsAndStates>(PROFILE_LIST_BOUNDS_STATES, new BoundsAndStates(), "Profile List Panel position", "Profile List Panel position", false, true, false, true, true));
        preferencesById.put(FLIGHT_MANAGEMENT_BOUNDS_STATES, new Preference<BoundsAndStates>(FLIGHT_MANAGEMENT_BOUNDS_STATES, new BoundsAndStates(), "Flight Management Panel position", "Flight Management Panel position", false, true, false, true, true));
       
        // The default value is null, so any reader of this preference must handle a null Integer[]
        // before using it as an ordering.
        preferencesById.put(FLIGHT_MANAGEMENT_ORDERING, new Preference<Integer[]>(FLIGHT_MANAGEMENT_ORDERING, null, "Flight Management Panel ordering", "Flight Management Panel ordering", false, true, false, true, true));
       
        
        // All seventeen filter toggles default to a fresh Boolean holding true, so every listed
        // item type is shown until a user changes the setting.
        preferencesById.put(LIST_PROFILE_SHOW_AREA, new Preference<Boolean>(LIST_PROFILE_SHOW_AREA, new Boolean (true), "Show AREA", "If checked, AREA's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_AUA, new Preference<Boolean>(LIST_PROFILE_SHOW_AUA, new Boolean (true), "Show AUA", "If checked, AUA's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_AUAG, new Preference<Boolean>(LIST_PROFILE_SHOW_AUAG, new Boolean (true), "Show AUAG", "If checked, AUAG's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_CS, new Preference<Boolean>(LIST_PROFILE_SHOW_CS, new Boolean (true), "Show CS", "If checked, CS's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_ES, new Preference<Boolean>(LIST_PROFILE_SHOW_ES, new Boolean (true), "Show ES", "If checked, ES's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_IR, new Preference<Boolean>(LIST_PROFILE_SHOW_IR, new Boolean (true), "Show IR", "If checked, IR's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_NAS, new Preference<Boolean>(LIST_PROFILE_SHOW_NAS, new Boolean (true), "Show NAS", "If checked, NAS's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_REG, new Preference<Boolean>(LIST_PROFILE_SHOW_REG, new Boolean (true), "Show REG", "If checked, REG's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_CRSA, new Preference<Boolean>(LIST_PROFILE_SHOW_CRSA, new Boolean (true), "Show CRSA", "If checked, CRSA's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_ERSA, new Preference<Boolean>(LIST_PROFILE_SHOW_ERSA, new Boolean (true), "Show ERSA", "If checked, ERSA's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_CRAS, new Preference<Boolean>(LIST_PROFILE_SHOW_CRAS, new Boolean (true), "Show CRAS", "If checked, CRAS's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_ERAS, new Preference<Boolean>(LIST_PROFILE_SHOW_ERAS, new Boolean (true), "Show ERAS", "If checked, ERAS's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_AOI, new Preference<Boolean>(LIST_PROFILE_SHOW_AOI, new Boolean (true), "Show AOI", "If checked, AOI's will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_AOP, new Preference<Boolean>(LIST_PROFILE_SHOW_AOP, new Boolean (true), "Show AOP", "If checked, AOP's will be shown in the flight plan list. ", false, true, true, true, true));

        // The restriction toggles use the same default and flags as the area toggles above them.
        preferencesById.put(LIST_PROFILE_SHOW_RESTRICTION_COMPLYING, new Preference<Boolean>(LIST_PROFILE_SHOW_RESTRICTION_COMPLYING, new Boolean (true), "Show Complying Restriction", "If checked, restriction complyings will be shown in the flight plan list. ", false, true, true, true, true));
        preferencesById.put(LIST_PROFILE_SHOW_RESTRICTION_VIOLATING, new Preference<Boolean>(LIST_PROFILE_SHOW_RESTRICTION_VIOLATING, new Boolean (true), "Show Violating Restriction", "If checked, restriction violatings will be shown in the flight plan list. ", false, true, true, true, true));

        
        // The last map entry. After this line the map holds every key declared above the static
        // block, and the rest of the block only reads it.
        preferencesById.put(LIST_PROFILE_SHOW_INTERMEDIATE_POINTS, new Preference<Boolean>(LIST_PROFILE_SHOW_INTERMEDIATE_POINTS, new Boolean (true), "Show Intermadiate Points", "If checked, intermediate points will be shown in the flight plan list. ", false, true, true, true, true));

       
        
        
        
        
        // The single root node. Every group built below is attached to it, directly or through
        // intermediate containers, before it is added to the root list at 393.
        PreferenceContainer chmi = new PreferenceContainer("CHMI");
        
        // Groups the window and general display preferences. Each child is fetched from the map,
        // so the tree holds the same Preference objects as preferencesById.
        PreferenceContainer container = new PreferenceContainer("container");
        container.addChild(CommonPreferences.preferencesById.get(CommonPreferences.CONTAINER_BOUNDS));
        container.addChild(CommonPreferences.preferencesById.get(CommonPreferences.CONTAINER_MAXIMIZED));
        container.addChild(CommonPreferences.preferencesById.get(CommonPreferences.CONTAINER_TABPAGE_FONT));
        container.addChild(CommonPreferences.preferencesById.get(CommonPreferences.FOCUS_BACKGROUND_COLOR));
        container.addChild(CommonPreferences.preferencesById.get(CommonPreferences.SHOW_DATE));
        // The ATFCM filter highlight colour is placed here, with the general container
        // preferences.
        container.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR));
        chmi.addChild(container);
        

        // Built bottom-up: "ATFCM application" gets "Flights" and "Traffic"; "Traffic" gets
        // "Monitor"; and "Monitor" gets two containers that are both named "Graph".
        PreferenceContainer atfm = new PreferenceContainer("ATFCM application");
        PreferenceContainer traffic = new PreferenceContainer("Traffic");
        PreferenceContainer monitor = new PreferenceContainer("Monitor");
        // The first "Graph" holds the two timeline colours, the time shift and the four monitor
        // delay colours.
        PreferenceContainer graph = new PreferenceContainer("Graph");
        graph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_TIMELINE_COLOUR));
        graph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_MAP_TIMELINE_COLOUR));
        graph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_MAP_DISPLAY_TIME_SHIFT));        
        graph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR));
        graph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR));
        graph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR));
        graph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR));
        // Attached to "Monitor" before the second "Graph" at 314. Both containers carry the same
        // display name and differ only in their contents.
        monitor.addChild(graph);
        
        
        // "Flights" with its "General" child gathers the flight delay, profile, route and
        // departure colours, the system-points toggle and the route-catalog description.
        PreferenceContainer flights = new PreferenceContainer("Flights");
        PreferenceContainer flightGeneral = new PreferenceContainer("General");
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_REGULATED_PROFILE_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_ROUTE_CATALOG_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_ALTERNATE_ROUTE_COLOR));
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR));

        
        // A flight.general-named Boolean key placed in the ATFCM flight group, between the colours
        // and the route-catalog description.
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_SYSTEM_GENERATED_POINTS));
        
        flightGeneral.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_ROUTE_CATALOG_DESC));

       
        
       
        flights.addChild(flightGeneral);
        flights.addChild(flightGeneral);
        

        
        // A separate container, also named "Graph", for the five load-state colours.
        PreferenceContainer trafficGraph = new PreferenceContainer("Graph");
        trafficGraph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR));
        trafficGraph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR));
        trafficGraph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR));
        trafficGraph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR));
        trafficGraph.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR));
        monitor.addChild(trafficGraph);
        
        // "Flights" is attached to "ATFCM application" before "Traffic". "Traffic" receives
        // "Monitor" only on the next line, after both "Graph" containers are already attached to
        // "Monitor".
        atfm.addChild(flights);
        traffic.addChild(monitor);
        atfm.addChild(traffic);
        chmi.addChild(atfm);
        
        
        
        // Wraps "IFPS application", which in turn holds the colour, position, filter and plot
        // groups.
        PreferenceContainer flight = new PreferenceContainer("FLIGHT application");
        // Holds both separator preferences. It is attached directly to the root at 391, not to
        // "FLIGHT application".
        PreferenceContainer export = new PreferenceContainer("Export");
        export.addChild(CommonPreferences.preferencesById.get(CommonPreferences.SEPARATOR_CHAR));
        export.addChild(CommonPreferences.preferencesById.get(CommonPreferences.ATFM_EXPORT_CHARACTER));

        // Assembled at 383 to 386 from four sub-containers and then placed under "FLIGHT
        // application" at 388.
        PreferenceContainer ifps = new PreferenceContainer("IFPS application");
        PreferenceContainer colors = new PreferenceContainer("Colours");
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.IFPS_NM_PROFILE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.IFPS_AO_PROFILE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.IFPS_AO_PROJECTED_POINT_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.IFPS_PROPOSED_SHORTER_ROUTE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.IFPS_PROPOSED_LONGER_ROUTE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.IFPS_PROPOSED_ROUTE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.IFPUV_INDICATOR_BORDER_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.EFPL_INDICATOR_BORDER_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.NM_PROFILE_DESC));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.AO_PROFILE_DESC));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.PROPOSED_ROUTE_DESC));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.PROFILE_BACKGROUND_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.PROFILE_SELECTION_BACKGROUND_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.POINT_NVA_PROFILE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.POINT_PWP_PROFILE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.INTERMEDIATE_POINT_PROFILE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.RESTRICTION_VIOLATING_PROFILE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.RESTRICTION_COMPLYING_PROFILE_COLOR));
        colors.addChild(CommonPreferences.preferencesById.get(CommonPreferences.OTHER_ITEM_PROFILE_COLOR));

        
        // Receives all seventeen filter toggles, in the same order as their key declarations.
        PreferenceContainer ifpsprofilefilter = new PreferenceContainer("Ifps Profile Filter");
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_AREA));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_AUA));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_AUAG));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_CS));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_ES));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_IR));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_NAS));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_REG));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_CRSA));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_ERSA));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_CRAS));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_ERAS));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_AOI));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_AOP));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_COMPLYING));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_RESTRICTION_VIOLATING));
        ifpsprofilefilter.addChild(CommonPreferences.preferencesById.get(CommonPreferences.LIST_PROFILE_SHOW_INTERMEDIATE_POINTS));
        
        
        
        
        // Holds the two BoundsAndStates preferences and the ordering array. All three use the flag
        // pattern false, true, false, true, true.
        PreferenceContainer positions = new PreferenceContainer("Window Positions");
        positions.addChild(CommonPreferences.preferencesById.get(CommonPreferences.PROFILE_LIST_BOUNDS_STATES));
        positions.addChild(CommonPreferences.preferencesById.get(CommonPreferences.FLIGHT_MANAGEMENT_BOUNDS_STATES));
        positions.addChild(CommonPreferences.preferencesById.get(CommonPreferences.FLIGHT_MANAGEMENT_ORDERING));
        
        
        // Holds only the toggle for clearing the map when an editor opens.
        PreferenceContainer plot = new PreferenceContainer("Plot Options");
        plot.addChild(CommonPreferences.preferencesById.get(CommonPreferences.CLEAR_MAP_ON_OPENING_EDITOR));
        
        
        // Colours, positions, filter and plot are attached to "IFPS application" in that order.
        ifps.addChild(colors);
        ifps.addChild(positions);
        ifps.addChild(ifpsprofilefilter);
        ifps.addChild(plot);
        
        flight.addChild(ifps);
        
        // The root's children are "container", "ATFCM application", "FLIGHT application" and
        // "Export", attached in that sequence.
        chmi.addChild(flight);
        chmi.addChild(export);
        
        // This is the only add to the root list in the class, and the list is private. So
        // getPreferences always returns a view holding this one container.
        preferences.add(chmi);
        
        
    }
    
    
    
   
    
     /**
     * VERTICALVIEW Specific
     */
     public static final PreferenceKey<Boolean> VerticalShowRestrictions = new PreferenceKey<Boolean>("chmi.map.vertical.showrestrictions", Boolean.class);
     
    
    
    
}
