package selveria.cfmu.chmi.preference.renderer;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is a cell renderer for a JTable: it specifies a format
 * to apply on the object to be displayed, and also implement the display
 * of Error in the JTable (as a red cell) or original display color for
 * a previous error removed by the user :
 * 
 * A JTable client property is defined with :  
 * <li> Key = "rowInError"; Value = java Map<Integer, Boolean> errorRows 
 * Rows description :
 * <li> key    : JTable row number
 * <li> Value  : == true Error, == false to remove the error
 * <li> Not in Map => never put on error red color !
 *
 */
public class PreferenceFormatCellRenderer
        extends DefaultTableCellRenderer {

    private static final long   serialVersionUID = 1L;
	private static Color ERROR_COLOR = new Color(Color.RED.getRGB());

	private Format format;

	public PreferenceFormatCellRenderer(Format format) {
        setFormat(format);
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        // Refused here because getTableCellRendererComponent calls format.format() with no null
        // check.
        if (format == null) {
            throw new NullPointerException(
                    "Unexpected null format argument");
        }
        this.format = format;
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
        // The value is formatted first, and the base renderer only ever receives the resulting
        // string.
        String sValue = format.format(value);

        Component c =
           super.getTableCellRendererComponent(table,
                                               sValue,
                                               isSelected,
                                               hasFocus,
                                               row,
                                               column);

        // Selected or hasFocus => don't do any color magic ...
        if (!isSelected && !hasFocus) {
        	// Holds row index to flag: true paints the row red, false restores it once and then
        	// drops the entry, and a missing row keeps the table background.
        	Map<Integer, Boolean> rowsInError = 
        		(Map<Integer, Boolean>)table.getClientProperty("rowInError");
            // With no map or an empty map the colour is left as the base renderer set it.
            if (rowsInError != null && !rowsInError.isEmpty()) {
                Integer myRow = new Integer(row);
                Boolean highlight = null;
                highlight = rowsInError.get(myRow);
                if(highlight != null) {
                    if(highlight) {
                        c.setBackground(ERROR_COLOR);
                    } else {
                        c.setBackground(table.getBackground());
                        // Removing the entry makes a false flag take effect once only; later
                        // paints see no entry and use the default background.
                        rowsInError.remove(myRow);
                    }
                } else {
                    c.setBackground(table.getBackground());
                }       
            }         
        } 
        return c;
    }
}
