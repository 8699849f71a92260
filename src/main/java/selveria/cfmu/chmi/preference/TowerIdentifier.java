package selveria.cfmu.chmi.preference;

/**
 * Identifier a tower departure list is kept for: either a single aerodrome or an aerodrome set,
 * told apart by the identifier type (see format/TowerIdentifierFormat).
 */
public class TowerIdentifier {

    /** Identifier type of a single aerodrome; 0 is an aerodrome set. */
    private static final int AERODROME = 1;

    /**
     * Any type other than 1 counts as an aerodrome set, not only 0.
     */
    private final int identifierType;

    private final String identifier;

    public TowerIdentifier(int identifierType, String identifier) {
        this.identifierType = identifierType;
        this.identifier = identifier;
    }

    public int getIdentifierType() {
        return identifierType;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Only type 1 is an aerodrome; every other value, 0 or not, makes this false.
     */
    public boolean isAerodrome() {
        return identifierType == AERODROME;
    }
}
