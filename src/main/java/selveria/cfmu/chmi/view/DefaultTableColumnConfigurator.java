package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.util.StringComparator;

import java.text.Format;
import java.util.Comparator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * A column configurator built from a format alone: the column is shown, filtered (with an
 * {@link ExpressionTableColumnFilter}, so that the filter dialog can work on it), copied and,
 * when sortable, sorted by the text the format gives for each value; with no format the value's
 * toString is used.
 */
public class DefaultTableColumnConfigurator<F> extends TableColumnConfigurator<F> {

    /**
     * The format is kept so that the shown text, the filter and the sort order all come from the
     * same formatting.
     */
    private final Format format;

    /**
     * A column that is not edited through a cell editor of its own.
     *
     * @param title the column title
     * @param columnClass the class of the values
     * @param format the format of the values, or null for their toString
     * @param sortable whether clicking the header sorts the column
     */
    public DefaultTableColumnConfigurator(final String title, final Class<F> columnClass, final Format format,
            final boolean sortable) {
        this(title, columnClass, format, sortable, false);
    }

    /**
     * @param title the column title
     * @param columnClass the class of the values
     * @param format the format of the values, or null for their toString
     * @param sortable whether clicking the header sorts the column
     * @param editable whether the cells are edited with a text field of their own
     */
    public DefaultTableColumnConfigurator(final String title, final Class<F> columnClass, final Format format,
            final boolean sortable, final boolean editable) {
        // No comparator is passed here. TextComparator is an inner class and cannot be created
        // before super returns, so a sortable column gets it below.
        super(title, columnClass, null, format != null ? new FormatRenderer(format) : null,
                editable ? new DefaultCellEditor(new JTextField()) : null,
                new ExpressionTableColumnFilter<F>(title, null, format));
        this.format = format;
        if (sortable) {
            setComparator(new TextComparator());
        }
    }

    /**
     * The text of the value as the column shows it.
     */
    @Override
    public String valueToString(final F value) {
        // Null is shown as empty text. The comparator passes null on as null instead, so nulls
        // keep their own place in the order.
        if (value == null) {
            return "";
        }
        return format != null ? format.format(value) : value.toString();
    }

    /**
     * Orders values by their shown text, alphabetically without regard to case, nulls first.
     */
    private final class TextComparator implements Comparator<F> {
        private final StringComparator texts = new StringComparator();

        public int compare(final F o1, final F o2) {
            // Values are compared by their formatted text, not by their own ordering. For example,
            // numbers formatted as 10 and 9 sort as text.
            return texts.compare(o1 == null ? null : valueToString(o1), o2 == null ? null : valueToString(o2));
        }
    }
}
