package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;

/**
 * What the profile tasks hand their results to: the profile to list in a textual profile window,
 * and (as a {@link PlotController}) the plot they put on the map. Flight Management implements it.
 */
public interface TextualProfileControllerStub extends PlotController {

    /**
     * @param taskId the id of the task that computed the profile
     */
    void displayTextualProfile(long taskId, TrajectoryAdapter trajectoryAdapter);
}
