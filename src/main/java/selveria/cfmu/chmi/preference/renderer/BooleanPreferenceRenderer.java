/*
 * Renders a table cell's Boolean as a check box, or as a radio button when asked at construction,
 * reusing one button for every cell it draws.
 */
package selveria.cfmu.chmi.preference.renderer;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * A basic renderer for the Boolean value of a table cell.
 *
 */
public class BooleanPreferenceRenderer
   implements TableCellRenderer {
    /**
     * The one button returned for every cell; each call resets its colours, alignment and
     * selection, so nothing from the previous cell carries over to the next.
     */
    private AbstractButton delegateRenderer;

    /**
     * Defaults to a check box.
     */
    public BooleanPreferenceRenderer() {
        this(false);
    }

    public BooleanPreferenceRenderer(boolean aUseRadioButton) {
        delegateRenderer = aUseRadioButton ? new JRadioButton() : new JCheckBox();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(
                                                   JTable        table,
                                                   Object        value,
                                                   boolean       isSelected,
                                                   boolean       hasFocus,
                                                   int           row,
                                                   int           column) {
                                                       // Selected rows take the table's selection colours
                                                       // and other rows the table's normal colours,
                                                       // matching how the table paints its other cells.
                                                       if (isSelected) {
                                                           delegateRenderer.setForeground(table.getSelectionForeground());
                                                           delegateRenderer.setBackground(table.getSelectionBackground());
                                                       }
                                                       else {
                                                           delegateRenderer.setForeground(table.getForeground());
                                                           delegateRenderer.setBackground(table.getBackground());
                                                       }

                                                       delegateRenderer.setHorizontalAlignment(SwingConstants.LEFT);

                                                       // A null value shows an unticked button; a non-null
                                                       // value that is not a Boolean makes the cast throw
                                                       // ClassCastException.
                                                       delegateRenderer.setSelected((value != null) && ((Boolean)value).booleanValue());

                                                       return delegateRenderer;
                                                   }
}
