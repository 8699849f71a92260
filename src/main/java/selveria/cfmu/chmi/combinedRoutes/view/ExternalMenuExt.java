/*
 * Variant of ExternalMenu's addAction that also receives a CombinedRoutesView alongside the menu
 * name and Action.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import javax.swing.Action;

public interface ExternalMenuExt {
    void addAction(CombinedRoutesView combinedRoutesView, String menu, Action action);
}
