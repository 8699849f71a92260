package selveria.cfmu.chmi.controller;

/**
 * The list of flight plans a message may be associated with; its tasks reach it through its stub
 * ({@link AssociatedFlightPlanControllerStub}).
 */
public interface AssociatedFlightPlanController {
}
