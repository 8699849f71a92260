/*
 * Fixed-value implementation of OriginalReferenceRoute. The constructor stores thirteen values,
 * and each getter returns its own field unchanged. No method changes a field after construction,
 * so each instance keeps exactly the values it was built with.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;
import selveria.cfmu.cua.domain.atfcm.Speed;

public class OriginalReferenceRouteAdapter implements OriginalReferenceRoute {
    private TimeHHMM estimatedTakeOffTime;
    private TimeHHMM calculatedTakeOffTime;
    /**
     * The Integer fields may hold null, and their getters pass that null straight to callers.
     */
    private Integer shiftDelay;
    private Integer elapsedTime;
    private ProfileValidityData lastValidityObt;
    private String mostPenalisingRegulation;
    /**
     * Both this flag and numberErrors are primitives, so unlike the other fields they can never be
     * null.
     */
    private boolean otherRegulations;
    private String aircraftType;
    private Integer initialRequestedFlightLevel;
    private Speed initialRequestedSpeed;
    private Integer routeLength;
    private int numberErrors;
    private String f15;

    /**
     * All arguments are positional, and several share a type: two TimeHHMM, four Integer and three
     * String. Swapped arguments of the same type still compile, so callers must keep the declared
     * order. Values are stored as given, with no checks.
     */
    public OriginalReferenceRouteAdapter(TimeHHMM estimatedTakeOffTime, TimeHHMM calculatedTakeOffTime, Integer shiftDelay, Integer elapsedTime, ProfileValidityData lastValidityObt, String mostPenalisingRegulation, boolean otherRegulations, String aircraftType, Integer initialRequestedFlightLevel, Speed initialRequestedSpeed, Integer routeLength, int numberErrors, String f15) {
        this.estimatedTakeOffTime = estimatedTakeOffTime;
        this.calculatedTakeOffTime = calculatedTakeOffTime;
        this.shiftDelay = shiftDelay;
        this.elapsedTime = elapsedTime;
        this.lastValidityObt = lastValidityObt;
        this.mostPenalisingRegulation = mostPenalisingRegulation;
        this.otherRegulations = otherRegulations;
        this.aircraftType = aircraftType;
        this.initialRequestedFlightLevel = initialRequestedFlightLevel;
        this.initialRequestedSpeed = initialRequestedSpeed;
        this.routeLength = routeLength;
        this.numberErrors = numberErrors;
        this.f15 = f15;
    }

    @Override
    public TimeHHMM getEstimatedTakeOffTime() {
        return estimatedTakeOffTime;
    }

    @Override
    public TimeHHMM getCalculatedTakeOffTime() {
        return calculatedTakeOffTime;
    }

    @Override
    public Integer getShiftDelay() {
        return shiftDelay;
    }

    @Override
    public Integer getElapsedTime() {
        return elapsedTime;
    }

    @Override
    public ProfileValidityData getLastValididyObt() {
        return lastValidityObt;
    }

    @Override
    public String getMostPenalisingRegulation() {
        return mostPenalisingRegulation;
    }

    @Override
    public boolean otherRegulations() {
        return otherRegulations;
    }

    @Override
    public String getAircraftType() {
        return aircraftType;
    }

    @Override
    public Integer getInitialRequestedFlightLevel() {
        return initialRequestedFlightLevel;
    }

    @Override
    public Speed getInitialRequestedSpeed() {
        return initialRequestedSpeed;
    }

    @Override
    public Integer getRouteLength() {
        return routeLength;
    }

    @Override
    public int getNumberErrors() {
        return numberErrors;
    }

    @Override
    public String getF15() {
        return f15;
    }
}
