package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.Preference;
import selveria.cfmu.chmi.preference.PreferenceContainer;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;
import java.awt.Font;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * The configuration of one Flight Management window, in its four roles. Permissions are read from
 * the signed-in user's rights each time they are asked; the operators' treatments of received
 * messages (reject, delete, refer, suspend, IFPSTOP/START, ignoring errors, error flags, transmit,
 * associated messages) exist on the operational IFPS only. The editor's font and colours are fixed;
 * the selection and focus colour is the user's preference, and editor listeners hear of its changes.
 */
public class CombinedRoutesConfigurationModelImpl extends AbstractCombinedRoutesConfigurationModel
        implements FlightPlanEditorConfigurationModel, ValidationErrorsConfigurationModel, ProposedRouteDataConfigurationModel,
        PlotConfigurationModel, PreferenceListener {

    // The rights (profile right names) that open the editor's actions.
    public static final String RIGHT_SUBMIT = "IFPS_FPL_SUBMIT";
    /** Reject, delete, refer, suspend, IFPSTOP/START, ignoring errors and error flags. */
    public static final String RIGHT_TREAT = "IFPS_FPL_TREAT";
    /**
     * Like RIGHT_TREAT, this right opens nothing outside the operational IFPS.
     */
    public static final String RIGHT_TRANSMIT = "IFPS_FPL_TRANSMIT";
    public static final String RIGHT_PROPOSE_ROUTES = "IFPS_REROUTE_PROPOSE";
    public static final String RIGHT_APPLY_BOOK = "IFPS_REROUTE_APPLY_BOOK";
    public static final String RIGHT_APPLY_FILE = "IFPS_REROUTE_APPLY_FILE";
    /** Needed in addition to apply (book or file) a reroute of a regulated flight. */
    public static final String RIGHT_APPLY_REGULATED = "IFPS_REROUTE_APPLY_REGULATED";

    /** The flight plan text's font, also used for the validation errors. */
    private static final Font FONT = new Font("Monospaced", Font.PLAIN, 12);
    /** The colour of the probable events in the flight plan history, handed to the window. */
    public static final PreferenceKey<Color> HISTORY_PROBABLE_EVENT_COLOR = new PreferenceKey<Color>("chmi.flight.ifps.colors.historyProbableEventColor", Color.class);

    /**
     * The tree is built once per class: CHMI > FLIGHT application > IFPS application > Colours >
     * the history probable event colour, which defaults to blue.
     */
    private static final List<PreferenceContainer> PREFERENCES;

    static {
        // "CHMI", "FLIGHT application", "IFPS application" and "Colours" merge into the containers
        // of CommonPreferences when registered after them.
        final PreferenceContainer colours = new PreferenceContainer("Colours");
        colours.addChild(new Preference<Color>(HISTORY_PROBABLE_EVENT_COLOR, Color.BLUE, "History Probable Event Colour", "Colour of the probable events in the flight plan history.", false, true, true, false, true));
        final PreferenceContainer ifps = new PreferenceContainer("IFPS application");
        ifps.addChild(colours);
        final PreferenceContainer flight = new PreferenceContainer("FLIGHT application");
        flight.addChild(ifps);
        final PreferenceContainer chmi = new PreferenceContainer("CHMI");
        chmi.addChild(flight);
        // A single root container in an immutable list; every window registers this same list.
        PREFERENCES = Collections.singletonList(chmi);
    }

    private final EventListenerList listenerList = new EventListenerList();

    /**
     * Registers the preferences declared here (again, which changes nothing, when a window was
     * opened before for this user).
     */
    public CombinedRoutesConfigurationModelImpl(FPServer server) {
        super(server);
        // This runs on every construction, so each new window registers the list again.
        PreferenceService.registerPreferences(PREFERENCES);
    }

    /**
     * The root controller's access manager is read on each call, so a right granted or withdrawn
     * after the window opened counts from the next check. ChmiControllerAccess must hold the root
     * controller by then.
     */
    private static boolean hasRight(String right) {
        return ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo(right);
    }

    /**
     * Both conditions are needed: the window must be on the operational IFPS and the user must
     * hold the treat right. Elsewhere the right alone opens nothing.
     */
    private boolean canTreat() {
        return isIfps() && hasRight(RIGHT_TREAT);
    }

    public boolean canSubmit() {
        return hasRight(RIGHT_SUBMIT);
    }

    public boolean canReject() {
        return canTreat();
    }

    public boolean canDelete() {
        return canTreat();
    }

    public boolean canSuspend() {
        return canTreat();
    }

    public boolean canRefer() {
        return canTreat();
    }

    public boolean canStopStart() {
        return canTreat();
    }

    public boolean canIgnoreErrors() {
        return canTreat();
    }

    public boolean canIfp() {
        return canTreat();
    }

    /**
     * @param restricted true for a regulated flight
     */
    public boolean canApplyBook(boolean restricted) {
        // A regulated flight (restricted true) needs both RIGHT_APPLY_BOOK and
        // RIGHT_APPLY_REGULATED. An unregulated flight needs RIGHT_APPLY_BOOK only.
        return hasRight(RIGHT_APPLY_BOOK) && (!restricted || hasRight(RIGHT_APPLY_REGULATED));
    }

    public boolean canApplyFile(boolean restricted) {
        // Same rule as canApplyBook, with the file right in place of the book right.
        return hasRight(RIGHT_APPLY_FILE) && (!restricted || hasRight(RIGHT_APPLY_REGULATED));
    }

    public boolean canTransmit() {
        return isIfps() && hasRight(RIGHT_TRANSMIT);
    }

    /**
     * This depends on the IFPS alone; no right is checked.
     */
    public boolean canShowAssocMessages() {
        return isIfps();
    }

    public boolean canProposeRoutes() {
        return hasRight(RIGHT_PROPOSE_ROUTES);
    }

    /**
     * Generating uses the same right as proposing routes.
     */
    public boolean canGenerate() {
        return hasRight(RIGHT_PROPOSE_ROUTES);
    }

    /**
     * Plot and the vertical view draw on the map, and the profile list opens beside it.
     */
    public boolean canPlotOrListProfiles() {
        return canPlot();
    }

    public PreferenceKey<Color> getTrajectoryColour() {
        // Returns the preference key, not a colour, so the caller reads the current value itself.
        return CommonPreferences.IFPS_NM_PROFILE_COLOR;
    }

    public Font getFont() {
        return FONT;
    }

    public boolean useAntiAliasing() {
        return true;
    }

    public Color getCaretColour() {
        return Color.BLACK;
    }

    public Color getBackgroundColor() {
        return Color.WHITE;
    }

    public Color getForegroundColor() {
        return Color.BLACK;
    }

    /**
     * Selections look as in the other tables of the client: focus colour, black text.
     */
    public Color getSelectionBackgroundColor() {
        // Read on every call, so a changed focus preference takes effect without rebuilding the
        // editor.
        return PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR);
    }

    public Color getSelectionForegroundColor() {
        return Color.BLACK;
    }

    public Color getFocusBackgroundColour() {
        return PreferenceService.getValue(CommonPreferences.FOCUS_BACKGROUND_COLOR);
    }

    public Color getErrorAiracColour() {
        // A new Color object is made on each call, so compare the result with equals, not ==.
        return new Color(255, 255, 153);
    }

    public Color getErrorAnomalyColour() {
        return new Color(255, 204, 153);
    }

    /**
     * The focus colour is followed only while an editor listens here.
     */
    public void addListener(FlightPlanEditorModelListener listener) {
        // The first listener subscribes this model to the focus colour; later listeners share that
        // one subscription.
        if (listenerList.getListenerCount() == 0) {
            PreferenceService.addPreferenceListener(CommonPreferences.FOCUS_BACKGROUND_COLOR, this);
        }
        listenerList.add(FlightPlanEditorModelListener.class, listener);
    }

    public void removeListener(FlightPlanEditorModelListener listener) {
        listenerList.remove(FlightPlanEditorModelListener.class, listener);
        // When the last listener leaves, the subscription is dropped. A later addListener
        // subscribes again.
        if (listenerList.getListenerCount() == 0) {
            PreferenceService.removePreferenceListener(this);
        }
    }

    /**
     * Only FOCUS_BACKGROUND_COLOR is subscribed, so any call here means that colour changed.
     * Listeners receive no value and have to read the getters again.
     */
    public <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue) {
        for (FlightPlanEditorModelListener listener : listenerList.getListeners(FlightPlanEditorModelListener.class)) {
            listener.optionChanged();
        }
    }
}
