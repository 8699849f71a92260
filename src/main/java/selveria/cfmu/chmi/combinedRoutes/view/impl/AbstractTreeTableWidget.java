/*
 * Same layout as the plain table widget: a JTable wrapped in a JScrollPane sits in the centre of
 * the inherited root, and setEnabled passes the flag to the table after the base widget.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.util.ActionRegistration;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public abstract class AbstractTreeTableWidget extends AbstractCombinedRoutesView {
    protected final JTable table;
    protected final JScrollPane scrollPane;

    public AbstractTreeTableWidget(ActionRegistration actionRegistration) {
        super(actionRegistration);
        table = new JTable();
        scrollPane = new JScrollPane(table);
        root.add(scrollPane, BorderLayout.CENTER);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        table.setEnabled(enabled);
    }
}
