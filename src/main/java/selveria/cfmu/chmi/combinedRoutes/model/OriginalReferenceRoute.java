/*
 * Read-only view of a reference route: take-off times, shift delay, elapsed time, last validity,
 * regulations, aircraft type, initial requested level and speed, route length, error count and the
 * F15 string.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.Speed;

public interface OriginalReferenceRoute {
    TimeHHMM getEstimatedTakeOffTime();

    TimeHHMM getCalculatedTakeOffTime();

    Integer getShiftDelay();

    Integer getElapsedTime();

    ProfileValidityData getLastValididyObt();

    String getMostPenalisingRegulation();

    boolean otherRegulations();

    String getAircraftType();

    Integer getInitialRequestedFlightLevel();

    Speed getInitialRequestedSpeed();

    Integer getRouteLength();

    int getNumberErrors();

    String getF15();
}
