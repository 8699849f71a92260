/*
 * Settings for the flight plan editor. They say which actions may be offered, with the booking and
 * filing checks taking a restricted flag, and give the font, anti-aliasing choice and colours of
 * the text area. The interface also registers FlightPlanEditorModelListener instances.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import java.awt.Color;
import java.awt.Font;

public interface FlightPlanEditorConfigurationModel extends CombinedRoutesConfigurationModel {

    boolean canSubmit();

    boolean canReject();

    boolean canDelete();

    boolean canSuspend();

    boolean canRefer();

    boolean canApplyBook(boolean restricted);

    boolean canApplyFile(boolean restricted);

    boolean canTransmit();

    boolean canProposeRoutes();

    boolean canPlotOrListProfiles();

    boolean canStopStart();

    boolean canShowAssocMessages();

    Font getFont();

    boolean useAntiAliasing();

    Color getCaretColour();

    Color getBackgroundColor();

    Color getForegroundColor();

    Color getSelectionBackgroundColor();

    Color getSelectionForegroundColor();

    void addListener(FlightPlanEditorModelListener listener);

    void removeListener(FlightPlanEditorModelListener listener);
}
