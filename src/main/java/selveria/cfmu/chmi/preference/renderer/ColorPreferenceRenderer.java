/*
 * Shows a colour value in a table cell as its ColorFormat text with a small swatch icon of the
 * colour before it; a value that is not a Color gets the text only.
 */
package selveria.cfmu.chmi.preference.renderer;

import selveria.cfmu.chmi.preference.format.ColorFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a colour preference as a swatch of the colour followed by its text form.
 */
public class ColorPreferenceRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -2467403380622591822L;

    private final ColorFormat format = new ColorFormat();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, format.format(value), isSelected, hasFocus, row, column);
        // The icon is reset on every call because one renderer component draws every cell, so a
        // non-colour cell must clear the swatch left by the previous one.
        setIcon(value instanceof Color ? new Swatch((Color) value) : null);
        return this;
    }

    private static final class Swatch implements Icon {
        private final Color color;

        private Swatch(Color color) {
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            g.setColor(Color.BLACK);
            // drawRect with width 23 and height 11 outlines pixels x to x+23 and y to y+11,
            // keeping the black border inside the 24 by 12 icon.
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        @Override
        public int getIconWidth() {
            return 24;
        }

        @Override
        public int getIconHeight() {
            return 12;
        }
    }
}
