/*
 * Adds the preference key for the trajectory colour to the combined-routes configuration.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.preference.PreferenceKey;

import java.awt.Color;

public interface PlotConfigurationModel extends CombinedRoutesConfigurationModel {
    PreferenceKey<Color> getTrajectoryColour();
}
