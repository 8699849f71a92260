/*
 * Listener with one argument-free callback for the editor's generate-evaluate action.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import java.util.EventListener;

public interface ProposedRouteDataEditorListener extends EventListener {
    public void generateEvaluateFired();
}
