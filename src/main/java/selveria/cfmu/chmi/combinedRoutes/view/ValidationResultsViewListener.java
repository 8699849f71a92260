/*
 * Callbacks from validation results. The query, show and map-time actions take an icaoId, go-to
 * and help take the ValidationError concerned, and ifpFired takes nothing.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;

import java.util.EventListener;

public interface ValidationResultsViewListener extends EventListener {
    void queryValidationErrorFired(String icaoId);

    void showValidationErrorFired(String icaoId);

    void goToFired(ValidationError validationError);

    void helpFired(ValidationError validationError);

    void ifpFired();

    void setMapTimeFired(String icaoId);
}
