package selveria.cfmu.chmi.model;

/**
 * Told once when a controller procedure has completed.
 */
public interface IProcedureStatusListener {

    void procedureCompleted(ProcedureStatus status);
}
