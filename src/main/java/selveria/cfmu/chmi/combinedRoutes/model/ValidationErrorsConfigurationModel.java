/*
 * Supplies the validation error display with anomaly, airac and focus colours, a font, and two
 * permission flags.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import java.awt.Color;
import java.awt.Font;

public interface ValidationErrorsConfigurationModel extends CombinedRoutesConfigurationModel {
    Color getErrorAnomalyColour();

    Color getErrorAiracColour();

    Color getFocusBackgroundColour();

    Font getFont();

    boolean canIgnoreErrors();

    boolean canIfp();
}
