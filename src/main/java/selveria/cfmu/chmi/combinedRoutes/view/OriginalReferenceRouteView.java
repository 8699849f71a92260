/*
 * Combines MeasuresView with ExpanderComponent and adds no members of its own.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.expander.ExpanderComponent;

public interface OriginalReferenceRouteView extends MeasuresView, ExpanderComponent {

}
