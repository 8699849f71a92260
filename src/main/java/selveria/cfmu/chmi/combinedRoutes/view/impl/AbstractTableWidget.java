/*
 * Table-based view: a JTable inside a JScrollPane fills the centre of the inherited root panel,
 * and enabling or disabling the widget also enables or disables the table.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.util.ActionRegistration;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public abstract class AbstractTableWidget extends AbstractCombinedRoutesView {

    protected final JTable table;
    protected final JScrollPane scrollPane;

    public AbstractTableWidget(ActionRegistration actionRegistration) {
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
