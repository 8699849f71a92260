/*
 * Renders table cells as text through a required Format and shows Boolean values as a centred
 * check box. Unselected, unfocused cells are tinted from the table's "rowInError" client property,
 * a map from row index to Boolean: true paints the row red, false restores the table background
 * once and deletes the entry, and a row missing from the map gets the table background.
 */
package selveria.cfmu.chmi.view;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class FormatCellRenderer extends DefaultTableCellRenderer
{
	
	private static final long serialVersionUID = 1L;
	
	private static Color ERROR_COLOR = new Color(Color.RED.getRGB());

	private Format format;
	
	private BooleanRenderer boolRenderer = null;

	public FormatCellRenderer(Format format)
	{
		setFormat(format);
	}

	public Format getFormat()
	{
		return this.format;
	}

	public void setFormat(Format format)
	{
		// The constructor calls this, so a null format fails there and format is never null when
		// rendering.
		if (format == null)
		{
			throw new NullPointerException("Unexpected null format argument");
		}

		this.format = format;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		Component c = null;

		if (value instanceof java.lang.Boolean)
		{
			// One check box is made on the first Boolean cell and reused for every later one.
			if (boolRenderer == null)
			{
				boolRenderer = new BooleanRenderer();
			}

			c = boolRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		else
		{
			String sValue = null;

			// Null and the empty string skip the Format and render blank.
			if ((value == null) || value.equals(""))
			{
				sValue = "";
			}
			else
			{
				sValue = format.format(value);
			}

			c = super.getTableCellRendererComponent(table, sValue, isSelected, hasFocus, row, column);
		}

		if (!isSelected && !hasFocus)
		{

			Map<Integer,Boolean> rowsInError = (Map<Integer,Boolean>) table.getClientProperty("rowInError");
			
			// With no map or an empty one, the background stays as the superclass set it.
			if (rowsInError!= null && !rowsInError.isEmpty())
			{			
				Integer myRow = new Integer(row);
								
				Boolean highlight = null;				
				highlight = rowsInError.get(myRow);

				if (highlight != null)
				{				
					if (highlight)
					{
						c.setBackground(ERROR_COLOR);							
					}
					else
					{
						c.setBackground(table.getBackground());
						rowsInError.remove(myRow);
					}

				}
				else
					c.setBackground(table.getBackground());
			}
		}
		return c;
	}

	
	

	private static class BooleanRenderer extends JCheckBox implements TableCellRenderer
	{
	
		private static final long serialVersionUID = 1L;

		public BooleanRenderer()
		{
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column)
		{
			if (isSelected)
			{
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// A null value shows as unchecked.
			setSelected((value != null && ((Boolean) value).booleanValue() == true));
			return this;
		}
	}
	
	


}
