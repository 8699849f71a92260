/*
 * Renders table cells as the text produced by the supplied Format.
 */
package selveria.cfmu.chmi.view;

import java.text.Format;

import javax.swing.table.DefaultTableCellRenderer;

public class FormatRenderer extends DefaultTableCellRenderer
{
	
	private static final long serialVersionUID = -1914861973452043712L;
	private Format format;

	public FormatRenderer(Format format)
	{
		this.format = format;
	}

	protected void setValue(Object value)
	{
		// Null goes to the superclass unformatted, so the Format is never called with it.
		if (value == null)
		{
			super.setValue(value);
		}
		else
		{
			super.setValue(format.format(value));
		}
	}
}
