package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.map.IProfileListProxy;

/**
 * A controller that has flight profiles plotted on the map.
 */
public interface PlotController {

    /**
     * Called once the plot is on the map, with the handle to give the next plot task so that it
     * updates this plot instead of adding another one.
     */
    void plotCompleted(IProfileListProxy profileListProxy);
}
