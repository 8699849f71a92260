package selveria.cfmu.chmi.model.flight;

/**
 * Repetitive flight plan system a window works with: RPL, or RCAT.
 */
public enum RPLServer {
    /**
     * RPL is declared first, so it is values()[0] and has ordinal 0.
     */
    RPL, RCAT
}
