package selveria.cfmu.chmi.preference.model;

/**
 * Class to hold an OTMV identifier: its type, the identifier itself and
 * the duration used in OTMV analysis.
 *
 */
public class OtmvIdentifier {
    /** MVT crossing a Traffic Volume. */
    public static final int TRAFFIC_VOLUME = 0;

    /** MVT crossing an Airspace. */
    public static final int AIRSPACE = 1;

    /** MVT operated by an Aircraft Operator. */
    public static final int AIRCRAFT_OPERATOR = 2;
    
    /** Labels for the OTMV Identifier types. */
    public static final String[] TYPES = {"Traffic Volume", "Airspace", "Aircraft Operator"};
    
    /**
     * Expected to be one of the constants above, since toString() uses it as an index into TYPES.
     */
    private int type;
    private String identifier;
    private int duration;
    
    /**
     * @param type The type of the OTMV object
     * @param identifier The Otmv Identifier ie the Traffic Count Identifier
     * used in OTMV analysis
     * @param duration The duration of the Traffic Count used in OTMV analysis
     */
    public OtmvIdentifier(int type,
                          String identifier,
                          int duration) {
        
        this.type = type;
        this.identifier = identifier;
        this.duration = duration;
    }
    
    /**
     * @return The Otmv Identifier ie the Traffic Count Identifier
     * used in OTMV analysis
     */
    public String getIdentifier() {
        return identifier;
    }
    
    /**
     * @param identifier The Otmv Identifier ie the Traffic Count Identifier
     * used in OTMV analysis
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    /**
     * @return The type of the OTMV Object (Traffic Volume, Airspace, Aircraft Operator)
     */
    public int getType() {
        return type;
    }
    
    /**
     * @param type The type of the OTMV Object (Traffic Volume, Airspace, Aircraft Operator)
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * @return The duration of the Traffic Count used in OTMV analysis
     */
    public int getDuration() {
        return duration;
    }
    
    /**
     * @param duration The duration of the Traffic Count used in OTMV analysis
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OtmvIdentifier other = (OtmvIdentifier) obj;
        // Equality needs all three fields to match, and two null identifiers count as equal,
        // matching hashCode().
        if (type != other.type) {
            return false;
        }
        if (identifier == null) {
            if (other.identifier != null) {
                return false;
            }
        }
        else if (!identifier.equals(other.identifier)) {
            return false;
        }
        if (duration != other.duration) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Uses the same fields as equals(), so equal objects always give the same hash.
        result = PRIME * result + type;
        result = PRIME * result + (identifier == null ? 0 : identifier.hashCode());
        result = PRIME * result + duration;
        return result;
    }
    
    @Override
    public String toString() {
        // A type outside 0 to 2 throws ArrayIndexOutOfBoundsException here; for example type 1
        // with "X" and 60 gives "Airspace Is X, Duration 60".
        return TYPES[type] + " Is " + identifier + ", Duration " + duration;
    }
}
