/*
 * Single callback, registered through FlightPlanEditorConfigurationModel, for changed editor
 * options.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import java.util.EventListener;

public interface FlightPlanEditorModelListener extends EventListener {
    void optionChanged();
}
