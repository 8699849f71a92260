package selveria.cfmu.chmi.model;

/**
 * Outcome of a controller procedure (start, shutdown preparation, data release change).
 */
public enum ProcedureStatus {
    SUCCESS, FAILURE, CANCELLED
}
