package selveria.cfmu.chmi.view;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draw a true or false icon on a table cell.
 *
 */
public class BooleanIconRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = -4471313842369370186L;
    /**
     * Either icon may be null, and then that state draws no icon.
     */
    private Icon trueIcon;
    private Icon falseIcon;

    /**
     * Creates a new instance of BooleanIconRenderer
     */
    public BooleanIconRenderer(Icon trueIcon, Icon falseIcon)
    {
        this.trueIcon = trueIcon;
        this.falseIcon = falseIcon;
    }

    @Override
    protected void setValue(Object value)
    {
        // Any value that is not a Boolean throws a ClassCastException here.
        final Boolean b = (Boolean) value;

        if (b == null)
        {
            // An empty cell, such as a null value, shows no icon instead of the false icon.
            setIcon(null);
        }
        else
        {
            setIcon(b.booleanValue() ? trueIcon : falseIcon);
        }
    }
}
