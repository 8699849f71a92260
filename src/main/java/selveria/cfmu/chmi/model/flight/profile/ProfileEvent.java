package selveria.cfmu.chmi.model.flight.profile;

import selveria.cfmu.chmi.model.IUniqueIdentifier;
import selveria.cfmu.cua.domain.Altitude;
import selveria.cfmu.cua.domain.Coordinate;
import selveria.cfmu.cua.domain.DateTime;

/**
 * One row of a textual flight profile: when the flight passes it, the NM profile's data (event,
 * location type, identifier, position, level, route) and, when the flight has an aircraft
 * operator (AO) profile, the AO profile's identifier, position and level there.
 * <p>
 * While the NM data is hidden (setShowNmData(false)) its getters return null; the time, the AO
 * data, the type and the identifier of the object stay available.
 */
public class ProfileEvent {

    private final IUniqueIdentifier uid;
    private final ProfileEventType profileEventType;
    private final DateTime timeOver;
    private final String event;
    private final String locationType;
    private final String identifier;
    private final Coordinate position;
    private final Altitude level;
    private final String route;
    private final String aoIdentifier;
    private final Coordinate aoPosition;
    private final Altitude aoLevel;
    /**
     * This starts true, so a new event shows its NM data. The flag only filters the getters; the
     * fields keep their values.
     */
    private boolean showNmData = true;

    /**
     * The AO values are null for a flight without an AO profile.
     */
    public ProfileEvent(IUniqueIdentifier uid, ProfileEventType profileEventType, DateTime timeOver,
            String event, String locationType, String identifier, Coordinate position, Altitude level,
            String route, String aoIdentifier, Coordinate aoPosition, Altitude aoLevel) {
        this.uid = uid;
        this.profileEventType = profileEventType;
        this.timeOver = timeOver;
        this.event = event;
        this.locationType = locationType;
        this.identifier = identifier;
        this.position = position;
        this.level = level;
        this.route = route;
        this.aoIdentifier = aoIdentifier;
        this.aoPosition = aoPosition;
        this.aoLevel = aoLevel;
    }

    /**
     * Hiding never clears the NM fields, so setting this back to true shows the same values again.
     */
    public void setShowNmData(boolean showNmData) {
        this.showNmData = showNmData;
    }

    /**
     * Identifies the object of the event on the map.
     */
    public IUniqueIdentifier getUID() {
        return uid;
    }

    public ProfileEventType getProfileEventType() {
        return profileEventType;
    }

    public DateTime getTimeOver() {
        return timeOver;
    }

    public String getEvent() {
        // A null here means either hidden or absent, and the getter alone cannot tell which.
        return showNmData ? event : null;
    }

    public String getLocationType() {
        return showNmData ? locationType : null;
    }

    public String getIdentifier() {
        return showNmData ? identifier : null;
    }

    public Coordinate getPosition() {
        return showNmData ? position : null;
    }

    public Altitude getLevel() {
        return showNmData ? level : null;
    }

    public String getRoute() {
        return showNmData ? route : null;
    }

    /**
     * The AO getters are not filtered by showNmData, so the AO columns stay filled while the NM
     * columns are hidden.
     */
    public String getAoIdentifier() {
        return aoIdentifier;
    }

    public Coordinate getAoPosition() {
        return aoPosition;
    }

    public Altitude getAoLevel() {
        return aoLevel;
    }
}
