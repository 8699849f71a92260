/*
 * Receives the commands fired from a flight plan editor, with one argument-free method per action.
 * The exceptions are applyFired, whose flag is described on it, and the queries and listings that
 * carry an arcId or icaoId string.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import java.util.EventListener;

public interface FlightPlanEditorListener extends EventListener {
    void validateTryFired();

    /**
     * The flag says whether the reroute is filed (true) or booked (false).
     */
    void applyFired(boolean file);

    void submitFired();

    void proposeRoutesFired();

    void rejectFired();

    void referFired();

    void deleteFired();

    void suspendFired();

    void revertFired();

    void queryFlightPlanFired(String arcId);

    void showFlightPlanFired(String arcId);

    void outputMessageFired();

    void assocMessagesFired(String arcId);

    void transmitFired();

    void sidFired();

    void starFired();

    void listProfileFired();

    void arcIdListFired(String icaoId);

    void flightListFired(String icaoId);

    void plotFired();

    void verticalViewFired();

    void optionsFired();
}
