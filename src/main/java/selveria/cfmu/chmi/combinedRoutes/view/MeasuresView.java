/*
 * View whose nested Measure exposes a measure text, a reference location and whether the measure
 * can be selected.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.view.View;

public interface MeasuresView extends View {
    interface Measure {
        String getMeasure();

        String getReferenceLocation();

        boolean canSelect();
    }

}
