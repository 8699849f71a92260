/*
 * Holds the settings of one table column: title, tooltip, value class, and an optional comparator,
 * renderer, editor, filter and width. Every shorter constructor delegates to the full one, which
 * rejects a null column class; a tooltip that is not passed stays null, and a width that is not
 * passed becomes -1. After construction the column class and width are fixed, while title,
 * tooltip, comparator, renderer, editor and filter can be replaced. valueToString turns a cell
 * value into text according to the column class.
 */
package selveria.cfmu.chmi.view;

import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableColumnConfigurator<F> {

    private final Class<F> columnClass;
    private Comparator<F> comparator;
    private TableCellRenderer renderer;
    private TableCellEditor editor;
    private TableFilter<F> filter;
    private String title;
    private String tooltip;
    /**
     * Set to -1 when the configurator is built through a constructor that takes no width argument.
     */
    private final int width;

    public TableColumnConfigurator(final String title, final Class<F> columnClass) {
        // Tooltip, comparator, renderer, editor and filter are all left null.
        this(title, null, columnClass, null, null, null, null);
    }

    public TableColumnConfigurator(final String title, final Class<F> columnClass,
                                   final Comparator<F> comparator,
                                   final TableCellRenderer renderer,
                                   final TableCellEditor editor,
                                   final TableFilter<F> filter) {
		this(title, null, columnClass, comparator, renderer, editor, filter);
    }

    public TableColumnConfigurator(final String title, final Class<F> columnClass,
            final Comparator<F> comparator,
            final TableCellRenderer renderer,
            final TableCellEditor editor,
            final TableFilter<F> filter,
            final int width) {
    	this(title, null, columnClass, comparator, renderer, editor, filter, width);
    }

    public TableColumnConfigurator(final String title, final String tooltip, final Class<F> columnClass,
                                   final Comparator<F> comparator,
                                   final TableCellRenderer renderer,
                                   final TableCellEditor editor,
                                   final TableFilter<F> filter) {
    	this(title, tooltip, columnClass, comparator, renderer, editor, filter, -1);
    }

    public TableColumnConfigurator(final String title, final String tooltip, final Class<F> columnClass,
            final Comparator<F> comparator,
            final TableCellRenderer renderer,
            final TableCellEditor editor,
            final TableFilter<F> filter,
            final int width) {
		
		// valueToString and getColumnClass depend on the class, so a null class is refused before
		// any field is set.
		if (columnClass == null) {
            throw new NullPointerException("Null column class");
        }

        this.title = title;
        this.tooltip = tooltip;
        this.columnClass = columnClass;
        this.comparator = comparator;
        this.renderer = renderer;
        this.editor = editor;
        this.filter = filter;
        this.width = width;
	}

    final Comparator<F> getComparator() {
        return comparator;
    }

    /**
     * The cast is unchecked, so a comparator of a mismatched type is not rejected here.
     */
    public void setComparator(final Comparator<?> aComparator) {
        this.comparator = (Comparator<F>) aComparator;
    }

    final TableCellEditor getEditor() {
        return editor;
    }

    public void setEditor(final TableCellEditor anEditor) {
        this.editor = anEditor;
    }

    final TableFilter<F> getFilter() {
        return filter;
    }

    /**
     * The same unchecked cast as in setComparator applies to the filter.
     */
    public final void setFilter(final TableFilter<?> aFilter) {
        this.filter = (TableFilter<F>) aFilter;
    }

    public final TableCellRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(final TableCellRenderer aRenderer) {
        this.renderer = aRenderer;
    }

    final String getTitle() {
        return title;
    }

    void setTitle(final String aTitle) {
		this.title = aTitle;
	}

    final String getTooltip() {
    	return tooltip;
    }

    void setTooltip(final String aTooltip) {
		this.tooltip = aTooltip;
	}

    public final Class<F> getColumnClass() {
        return columnClass;
    }

    public int getWidth() {
		return this.width;
	}

    /**
     * The branch is chosen from the column class, not from the value's runtime class. For example,
     * with Integer.class and the value 42 the Number branch returns "42", and an enum column
     * returns name() rather than toString().
     */
    public String valueToString(final F value) {
        // A null value gives an empty string for any column class, before the class checks run.
        if (value == null)
            return "";
        if (columnClass == String.class)
            return (String) value;
        if (Number.class.isAssignableFrom(columnClass))
            return ((Number)value).toString();
        if (Boolean.class.isAssignableFrom(columnClass))
            return ((Boolean)value).toString();
        if (Enum.class.isAssignableFrom(columnClass))
            return ((Enum<?>)value).name();
        // Column classes outside String, Number, Boolean and Enum end here rather than falling
        // back to toString().
        throw new IllegalArgumentException("Cannot stringify instances of " + columnClass.getName());
    }
}
