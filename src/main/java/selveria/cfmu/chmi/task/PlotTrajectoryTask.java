package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.PlotControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.profile.TrajectoryAdapter;
import selveria.cfmu.chmi.model.map.IProfileListProxy;

import java.awt.Color;

/**
 * Plots a computed trajectory on the map in the map's own colour, replacing the earlier plot of
 * the same window, and hands the new plot's handle to {@link PlotControllerStub#plotCompleted}.
 */
public class PlotTrajectoryTask extends AbstractEnvTask<PlotControllerStub> {

    private final IProfileListProxy previousPlot;
    private final TrajectoryAdapter trajectory;
    private final MapApplicationControllerStub mapApplication;

    /**
     * @param previousPlot the handle of the window's last plot, or null
     */
    public PlotTrajectoryTask(UsageContext usageContext, IProfileListProxy previousPlot, TrajectoryAdapter trajectory,
            MapApplicationControllerStub mapApplication) {
        super(usageContext);
        this.previousPlot = previousPlot;
        this.trajectory = trajectory;
        this.mapApplication = mapApplication;
    }

    @Override
    protected void run() throws Exception {
        // Everything runs on the event thread. The trajectory is already computed, so the task
        // thread has nothing to do.
        onEventThread(new Runnable() {
            public void run() {
                IProfileListProxy plot = getMap(mapApplication).plotProfiles(previousPlot,
                        new TrajectoryAdapter[] {trajectory}, new Color[] {null}, new String[] {trajectory.getFlightInfo()});
                // The stub is null when the controller has none, because TaskController passes a
                // null stub through unwrapped.
                if (getControllerStub() != null) {
                    getControllerStub().plotCompleted(plot);
                }
            }
        });
    }
}
