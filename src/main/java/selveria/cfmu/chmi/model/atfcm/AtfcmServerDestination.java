package selveria.cfmu.chmi.model.atfcm;

/**
 * ATFCM server that a flight query is sent to; TACT is the tactical system.
 */
public enum AtfcmServerDestination {
    /**
     * This is the only constant, so every query typed with this enum goes to TACT.
     */
    TACT
}
