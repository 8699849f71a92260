package selveria.cfmu.chmi.controller;

import selveria.cfmu.cua.domain.flight.ifps.FplHistory;

/**
 * The flight plan history window as its tasks use it.
 */
public interface FlightPlanHistoryController {

    /**
     * Shows the history (header and events); null empties the window.
     */
    void displayFPHistory(FplHistory fplHistory);
}
