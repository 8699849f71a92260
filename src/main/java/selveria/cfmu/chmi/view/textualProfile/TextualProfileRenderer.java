package selveria.cfmu.chmi.view.textualProfile;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell of the textual profile table with the given renderer, then paints it in the
 * colours that the colour provider gives for its row (by the kind of the row's event).
 */
public class TextualProfileRenderer implements TableCellRenderer {

    private final TableCellRenderer delegate;

    private ProfileColourProvider colorProvider;

    /**
     * Renders the value as plain text.
     */
    public TextualProfileRenderer() {
        this(new DefaultTableCellRenderer());
    }

    public TextualProfileRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    /**
     * Without a provider the cells keep the colours of the given renderer.
     */
    public void setColorProvider(ProfileColourProvider colorProvider) {
        this.colorProvider = colorProvider;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The delegate sets its own colours first; they are overwritten below when a provider is
        // set.
        Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (colorProvider != null) {
            // row is a view row; the provider maps it through the sort order.
            c.setForeground(colorProvider.getForegroundColorAt(row, isSelected));
            // Both colours are set for every cell, so none is left over from the last cell painted
            // with the same component.
            c.setBackground(colorProvider.getBackgroundColorAt(row, isSelected));
        }
        return c;
    }
}
