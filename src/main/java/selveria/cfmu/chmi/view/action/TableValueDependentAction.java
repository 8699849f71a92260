package selveria.cfmu.chmi.view.action;

import javax.swing.Action;
import javax.swing.JTable;

/**
 * An action that works on the value of the table cell it was invoked from: the table's popup
 * support tells it that cell before the action is shown.
 */
public interface TableValueDependentAction extends Action {

    /**
     * @param table the table the action is invoked from, or null for none
     * @param col the view column of the cell, or -1 for none
     * @param row the view row of the cell, or -1 for none
     */
    void setOriginatorTableCell(JTable table, int col, int row);
}
