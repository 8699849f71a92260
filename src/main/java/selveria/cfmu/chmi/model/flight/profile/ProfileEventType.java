package selveria.cfmu.chmi.model.flight.profile;

/**
 * What a flight profile event is about: the aerodrome, the entry into or exit from an airspace of
 * a kind, a point of a kind, an intermediate point of the trajectory, or a restriction that the
 * flight complies with or violates.
 */
public enum ProfileEventType {
    /**
     * Constants that share a prefix (AIRSPACE_, POINT_, RESTRICTION_) are kinds of the same
     * category named in the type comment.
     */
    AERODROME,
    AIRSPACE_AOI,
    AIRSPACE_AOP,
    AIRSPACE_AREA,
    AIRSPACE_AUA,
    AIRSPACE_AUAG,
    AIRSPACE_CRAS,
    AIRSPACE_CRSA,
    AIRSPACE_CS,
    AIRSPACE_ERAS,
    AIRSPACE_ERSA,
    AIRSPACE_ES,
    AIRSPACE_IR,
    AIRSPACE_NAS,
    AIRSPACE_REG,
    INTERMEDIATE_POINT,
    POINT_BDY,
    POINT_GEO,
    POINT_ICP,
    POINT_NVA,
    POINT_PWP,
    POINT_RAD,
    POINT_TER,
    RESTRICTION_COMPLYING,
    RESTRICTION_VIOLATING
}
