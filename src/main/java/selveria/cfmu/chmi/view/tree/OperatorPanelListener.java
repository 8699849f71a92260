package selveria.cfmu.chmi.view.tree;

import java.util.EventListener;

/**
 * Hears the operator chosen in an operator panel.
 */
public interface OperatorPanelListener extends EventListener {

    /**
     * @param operator the operator now selected
     */
    void operatorSelectionChanged(Operator operator);
}
