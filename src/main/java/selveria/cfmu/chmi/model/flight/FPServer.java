package selveria.cfmu.chmi.model.flight;

/**
 * Flight plan processing system a flight plan window works with: the operational IFPS or IFPUV,
 * the IFPS validation system for users.
 */
public enum FPServer {
    /**
     * IFPS is declared first, so it is values()[0] and has ordinal 0.
     */
    IFPS, IFPUV
}
