package selveria.cfmu.chmi.controller;

import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;

/**
 * The flight plan data window as its tasks use it.
 */
public interface FlightPlanDataController {

    /**
     * Shows the flight plan text, written in the given format (ICAO or ADEXP).
     */
    void displayFPtext(String text, FlightPlanFormat fpFormat);
}
