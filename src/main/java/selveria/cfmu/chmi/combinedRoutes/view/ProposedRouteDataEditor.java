/*
 * Contract for an expandable editor of route-proposal parameters, read back through getters. These
 * cover the freeze flags with freeze adep and ades strings, useF15, an IFPSCompliancyRequired
 * value, the generated and standard flags, the maximum proposal count and shift delay, the
 * horizontal rerouting and measures flags, and the via and avoid strings. Only freezeOutsideZone,
 * useF15 and the two maxima also have setters, and the listeners registered here are
 * ProposedRouteDataEditorListeners.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.View;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;
import selveria.cfmu.cua.domain.atfcm.IFPSCompliancyRequired;

public interface ProposedRouteDataEditor extends View, ExpanderComponent {
    boolean freeze();

    boolean alsoFreezeConnectingPoints();

    boolean freezeOutsideZone();

    void setFreezeOutsideZone(boolean freezeOutsideZone);

    boolean useF15();

    void setUseF15(boolean f15);

    IFPSCompliancyRequired getIfpsCompliancyRequired();

    boolean generated();

    boolean standard();

    int getMaxNumberOfProposals();

    void setMaxNumberOfProposals(int maxNumberOfProposals);

    int getMaxShiftDelay();

    void setMaxShiftDelay(int maxShiftDelay);

    String getFreezeAdep();

    String getFreezeAdes();

    boolean isHorizontalRerouting();

    boolean isHorizontalMeasures();

    String getViaAs();

    String getAvoidAs();

    String getViaPoint();

    String getAvoidPoint();

    String getAvoidMeasure();

    void addListener(ProposedRouteDataEditorListener listener);

    void removeListener(ProposedRouteDataEditorListener listener);
}
