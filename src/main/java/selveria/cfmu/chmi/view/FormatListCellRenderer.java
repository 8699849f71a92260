/*
 * Shows each list item as the text produced by the supplied Format, handed to the default list
 * renderer.
 */
package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.text.Format;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class FormatListCellRenderer extends DefaultListCellRenderer
{

	private static final long serialVersionUID = 5882679704696567547L;

	private Format format;

	public FormatListCellRenderer(Format format)
	{
		this.format = format;
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String sValue = null;

		// Null and empty-string items skip the Format and show blank.
		if ((value == null) || value.equals(""))
		{
			sValue = "";
		}
		else
		{
			sValue = format.format(value);
		}

		return super.getListCellRendererComponent(list, sValue, index, isSelected, cellHasFocus);
	}

}
