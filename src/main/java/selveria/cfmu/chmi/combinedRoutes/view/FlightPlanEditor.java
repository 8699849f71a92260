/*
 * Contract for an expandable flight plan editor view. It exposes its AddressView, can reset its
 * caret, highlights a TextLocation and notifies FlightPlanEditorListeners.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.View;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;
import selveria.cfmu.cua.domain.flight.shared.TextLocation;

public interface FlightPlanEditor extends View, ExpanderComponent {
    AddressView getAddressView();

    void resetCaret();

    void highlightLocation(TextLocation textLocation);

    void addListener(FlightPlanEditorListener listener);

    void removeListener(FlightPlanEditorListener listener);
}
