package selveria.cfmu.chmi.model.flight.profile;

/**
 * A computed flight trajectory as the textual profile window shows it: a line naming the flight
 * and the profile events in the order the flight meets them.
 */
public class TrajectoryAdapter {

    private final String flightInfo;
    private final ProfileEvent[] profileEvents;

    public TrajectoryAdapter(String flightInfo, ProfileEvent[] profileEvents) {
        this.flightInfo = flightInfo;
        // The array is kept as given, not copied, so later writes to it show through
        // getProfileEvents.
        this.profileEvents = profileEvents;
    }

    /**
     * Names the flight, for window titles.
     */
    public String getFlightInfo() {
        return flightInfo;
    }

    public ProfileEvent[] getProfileEvents() {
        return profileEvents;
    }

    /**
     * True when an event carries aircraft operator (AO) profile data.
     */
    public boolean isAoProfilePresent() {
        // One non-null AO value in any event is enough. An empty array gives false, and a null
        // array throws.
        for (ProfileEvent event : profileEvents) {
            if (event.getAoIdentifier() != null || event.getAoPosition() != null || event.getAoLevel() != null) {
                return true;
            }
        }
        return false;
    }
}
