/*
 * Accepts a Swing Action to be placed under a menu named by string.
 */
package selveria.cfmu.chmi.combinedRoutes.view;

import javax.swing.Action;

public interface ExternalMenu {
    void addAction(String menu, Action action);
}
