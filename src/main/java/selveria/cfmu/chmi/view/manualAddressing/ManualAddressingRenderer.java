/*
 * Colours each cell of an address table by the validation result of that row's address. Rows whose
 * reply reports failure take a colour mapped from the reply, all other rows keep the table
 * background, and the selection colour overrides both. Text and formatting come from a wrapped
 * renderer, which this class only recolours.
 */
package selveria.cfmu.chmi.view.manualAddressing;

import selveria.cfmu.chmi.domain.flight.shared.ValidatedAddress;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.cua.domain.flight.ifps.CheckAddressReply;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ManualAddressingRenderer implements TableCellRenderer {
    private static final Color BLUE = new Color(0, 150, 255);
    private static final Color RED = new Color(255, 50, 0);

    private final TableCellRenderer delegate;

    public ManualAddressingRenderer(final TableCellRenderer delegate) {
        // A null delegate falls back to a plain DefaultTableCellRenderer.
        this.delegate = (delegate != null) ? delegate : new DefaultTableCellRenderer();
    }

    public ManualAddressingRenderer() {
        this(null);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
        final boolean hasFocus, final int row, final int column) {
        final Component c = this.delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The row is a view row, so the model must be a ChmiSortableTableModel; a model of any
        // other class fails this cast.
        final ValidatedAddress address = ((ChmiSortableTableModel<ValidatedAddress>) table.getModel()).getObjectAtVisibleRow(row);
        Color color = table.getBackground();
        // A null reply, such as one cleared by an edit in ManualAddressingTableModel, or a
        // successful reply keeps the table background.
        if ((address.getValidationReply() != null) && !address.getValidationReply().getSuccessful()) {
            color = getColor(address.getValidationReply());
        }
        c.setBackground(isSelected ? table.getSelectionBackground() : color);
        return c;
    }

    private static Color getColor(final CheckAddressReply reply) {
        if ((reply != null) && (reply.getColor() != null)) {
            // BROWN is drawn as black, and RED and BLUE use this class's own shades, not the
            // java.awt constants; a colour outside these nine cases throws.
            switch (reply.getColor()) {
                case BLACK:
                    return Color.BLACK;
                case BROWN:
                    return Color.BLACK;
                case GREY:
                    return Color.GRAY;
                case RED:
                    return RED;
                case WHITE:
                    return Color.WHITE;
                case YELLOW:
                    return Color.YELLOW;
                case BLUE:
                    return BLUE;
                case GREEN:
                    return Color.GREEN;
                case PINK:
                    return Color.PINK;
                default:
                    throw new IllegalArgumentException("Invalid color : " + reply.getColor().toString());
            }
        }
        // A reply with no colour gives null.
        return null;
    }

}
