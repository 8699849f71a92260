/*
 * A Swing table model keeps two lists of row objects: every object passed to setContent, and the
 * subset that passes every column filter, ordered by a ranked list of sorted columns. One
 * configurator per model column supplies that column's class, title, filter, comparator, editor,
 * renderer and width, and subclasses extract cell values through the abstract getValueAt. Content
 * changes and sort changes all go through filterAndSort, which rebuilds the visible list, cancels
 * any edit, fires a full data change and can restore the previous selection. The constructor and
 * configureTable install this model, its listeners and each column's editor, renderer and width on
 * the JTable.
 */
package selveria.cfmu.chmi.view;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * @param <T> the fundamental type of data that is represented by each row of the table. Number columns will be right-aligned automatically,
 * Boolean columns will be represented by a check box
 *
 */
public abstract class ChmiSortableTableModel<T> extends DefaultTableModel implements ChmiTableModel<T> {
    private static final long serialVersionUID = 6634738231917879920L;

    /**
     * Client property key read by JTable itself when deciding whether to stop cell editing on
     * focus loss.
     */
    private static final String TERMINATE_EDITION_ON_FOCUS_LOST_CLIENT_PROPERTY = "terminateEditOnFocusLost";

    /**
     * DEC negates the column comparator, INC uses it as is, and NONE adds nothing, so the next
     * ranked column decides.
     */
    public enum SortingOrder {
        DEC, INC, NONE
    }
    
    /**
     * Equality and hash use only the column index; order stays mutable so setSorting can change it
     * in place without losing the column's rank.
     */
    public static final class SortedColumn {
        private final int index;
        private SortingOrder order;

        public SortedColumn(final int index, final SortingOrder order) {
            this.index = index;
            this.order = order;
        }

        @Override
        public int hashCode() {
            return this.index;
        }

        @Override
        public boolean equals(final Object obj) {
            return obj == this || obj instanceof SortedColumn && ((SortedColumn) obj).index == this.index;
        }
    }

    /**
     * Compares two row objects column by column in sortedColumns order, and the first non-zero
     * result wins: with column 2 INC then column 0 DEC, rows equal in column 2 are ordered by
     * column 0 descending.
     */
    private class MultiComparator implements Comparator<T> {
        public int compare(final T o1, final T o2) {
            // The same instance is equal to itself, so no cell values are extracted.
            if (o1 == o2) {
                return 0;
            }

            int comparison = 0;
            for (final Iterator<SortedColumn> iterator = ChmiSortableTableModel.this.sortedColumns.iterator(); iterator.hasNext();) {
                final SortedColumn sc = iterator.next();
                final TableColumnConfigurator<?> configurator = ChmiSortableTableModel.this.configurators[sc.index];
                // A NONE entry leaves comparison at 0, since any earlier non-zero value has
                // already ended the loop.
                switch (sc.order) {
                case DEC:
                    comparison = -compareFields(o1, o2, sc.index, configurator);
                    break;
                case INC:
                    comparison = compareFields(o1, o2, sc.index, configurator);
                default:
                }
                if (comparison != 0) {
                    break;
                }
            }
            return comparison;
        }

    }

    /**
     * A right-button press on an unselected row selects just that row, while pressing on a row
     * already selected keeps the whole selection intact.
     */
    private final class InternalMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(final MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                final int index = getTable().rowAtPoint(e.getPoint());
                if (!getTable().isRowSelected(index)) {
                    getTable().getSelectionModel().setSelectionInterval(index, index);
                }
            }
        }
    }

    /**
     * Indexed by model column; its length is the model's column count.
     */
    private TableColumnConfigurator<?>[] configurators;

    /**
     * Every row object from the last setContent, in the given order.
     */
    private final List<T> originalContent;
    /**
     * Rows passing all filters, in sort order; every row index in this class addresses this list.
     */
    private final List<T> visibleContent;

    /**
     * List position is sort priority: index 0 is the primary column, and new columns are appended
     * at the lowest priority.
     */
    private final List<SortedColumn> sortedColumns;

    private final JTable table;

    /**
     * Per-column edit flags, parallel to configurators.
     */
    private boolean[] columnEditable;
    private final ChmiSortableTableHeaderListener headerListener;
    private final MouseListener mouseListener;

    /**
     * Global switch checked before any per-column flag; starts false, so nothing can be edited
     * until setEditable(true).
     */
    private boolean editable;
    private boolean tooltipsEnabled;
    private boolean preserveSelection;

    /**
     * @param configurators the configurator of this model
     * @param table the table using this model
     */
    protected ChmiSortableTableModel(final TableColumnConfigurator<?>[] configurators, final JTable table) {
        this.configurators = configurators;
        this.table = table;
        this.editable = false;
        this.tooltipsEnabled = true;
        this.preserveSelection = false;

        this.headerListener = new ChmiSortableTableHeaderListener(this);
        this.mouseListener = new InternalMouseListener();
        this.originalContent = new ArrayList<T>();
        this.visibleContent = new ArrayList<T>();
        this.sortedColumns = new ArrayList<SortedColumn>();
        
        // The array is sized again for each later configurator array.
        this.columnEditable = new boolean[configurators.length];
        // A column defaults to editable if it has an editor or holds String, Boolean or Number
        // values; a Date column without an editor stays read-only until setColumnEditable marks
        // it.
        for (int i = 0; i < configurators.length; i++) {
            this.columnEditable[i] = configurators[i].getEditor() != null ||
                    configurators[i].getColumnClass() == String.class ||
                    configurators[i].getColumnClass() == Boolean.class ||
                    Number.class.isAssignableFrom(configurators[i].getColumnClass());
        }

        // Runs after every field is set, since it installs this model on the table and reads the
        // configurators and listeners.
        doConfigureTable();
    }

    /**
     * Given Strategy: USER decides it. The client property of the underlying JTable is set, suggesting to terminate edit mode when the
     * focus is lost.
     */
    public final void setTerminateEditionOnFocusLoss(final boolean terminateOnFocusLoss) {
        // Autoboxing goes through Boolean.valueOf, which hands back the shared Boolean.TRUE that
        // the identity check below relies on.
        this.table.putClientProperty(TERMINATE_EDITION_ON_FOCUS_LOST_CLIENT_PROPERTY, terminateOnFocusLoss);
    }

    public final boolean isTerminateEditionOnFocusLoss() {
        // An unset property reads as null and so gives false.
        return this.table.getClientProperty(TERMINATE_EDITION_ON_FOCUS_LOST_CLIENT_PROPERTY) == Boolean.TRUE;
    }

    /**
     * Only an ExpressionTableColumnFilter with an operator other than NONE counts as filtered; any
     * other filter type reports false here even when it hides rows.
     */
    final boolean isColumnFiltered(final int modelColumn) {
        final TableFilter<?> filter = this.configurators[modelColumn].getFilter();
        if (filter != null && filter instanceof ExpressionTableColumnFilter) {
            return ((ExpressionTableColumnFilter<?>) filter).getOperator() != TableColumnFilterOperator.NONE;
        }
        return false;
    }

    /**
     * Joins the configurator's tooltip and the filter description with "<br>" and wraps the result
     * in <html>; gives null when tooltips are off or both parts are missing or blank.
     */
    final String getHeaderTooltip(final int column) {
        if (!this.tooltipsEnabled) {
            return null;
        }

        final TableColumnConfigurator<?> conf = this.configurators[column];
        final StringBuffer buffer = new StringBuffer();

        final String headerTooltip = getHeaderTooltip(column, conf.getTitle(), getSortingOrder(column), conf.getFilter());
        final String confTooltip = conf.getTooltip();

        if (confTooltip != null) {
            buffer.append(confTooltip);
        }
        if (headerTooltip != null) {
            if (confTooltip != null) {
                buffer.append("<br>");
            }
            buffer.append(headerTooltip);
        }

        final String tooltip = buffer.toString();
        return tooltip.trim().length() > 0 ? "<html>" + tooltip + "</html>" : null;
    }

    /**
     * Overridable describer; the default ignores column, title and order and describes only an
     * active expression filter as quoted title, operator, quoted value, returning null otherwise.
     */
    protected String getHeaderTooltip(final int column,
                                      final String title,
                                      final SortingOrder order,
                                      final TableFilter<?> filter) {
        final StringBuffer buffer = new StringBuffer();

        if (filter != null && filter instanceof ExpressionTableColumnFilter) {
            final ExpressionTableColumnFilter<?> exp = (ExpressionTableColumnFilter<?>) filter;
            if (exp.getOperator() != TableColumnFilterOperator.NONE) {
                buffer.append("'");
                buffer.append(exp.getTitle());
                buffer.append("' ");
                String operation = exp.getOperator().getDescription();
                // The operator text is escaped so "<" and ">" are not read as tags inside the HTML
                // tooltip built above.
                operation = operation.replaceAll("<", "&lt;");
                operation = operation.replaceAll(">", "&gt;");
                buffer.append(operation);
                buffer.append(" '");
                buffer.append(exp.getValue());
                buffer.append("'");
            }
        }
        final String tooltipText = buffer.toString();
        return tooltipText.length() > 0 ? tooltipText : null;
    }

    /**
     * The new flag array starts all false and is filled in by doConfigureTable, through
     * configureTable.
     */
    public void setConfigurators(final TableColumnConfigurator<?>[] configurators) {
        this.configurators = configurators;
        this.columnEditable = new boolean[configurators.length];
        configureTable();
    }

    public void configureTable() {
        // Structure change first, so the table rebuilds its columns before doConfigureTable puts
        // editors, renderers and widths on them.
        fireTableStructureChanged();
        doConfigureTable();
    }

    public final Class<?> getColumnClass(final int columnIndex) {
        return this.configurators[columnIndex].getColumnClass();
    }

    public final int getColumnCount() {
        return this.configurators.length;
    }

    public final String getColumnName(final int column) {
        final String title = this.configurators[column].getTitle();
        // A column with no title shows a single space.
        return title != null ? title : " ";
    }

    /**
     * Also reruns doConfigureTable, which recomputes every columnEditable flag and so drops
     * earlier setColumnEditable choices.
     */
    public final void setColumnName(final int column, final String title) {
        this.configurators[column].setTitle(title);
        fireTableStructureChanged();
        doConfigureTable();
    }

    /**
     * Hook run at the start of both setContent overloads, before the content is replaced.
     */
    protected void preSetContent() {
    }

    protected void postSetContent() {
    }

    /**
     * Stores the array's element references, not copies; a null array empties the table.
     */
    public final void setContent(final T[] content) {
        preSetContent();

        this.originalContent.clear();
        if (content != null) {
            for (int i = 0; i < content.length; i++) {
                this.originalContent.add(content[i]);
            }
        }
        filterAndSort();

        postSetContent();
    }

    public final List<T> getOriginalContent() {
        // A new list, so callers cannot change internal state, though the row objects are shared.
        return new ArrayList<T>(this.originalContent);
    }

    public final void setContent(final Collection<T> content) {
        preSetContent();

        this.originalContent.clear();
        if (content != null) {
            this.originalContent.addAll(content);
        }
        filterAndSort();

        postSetContent();
    }

    public final List<T> getVisibleContent() {
        return new ArrayList<T>(this.visibleContent);
    }

    public int getRowCount() {
        return this.visibleContent != null ? this.visibleContent.size() : 0;
    }

    /**
     * Check if this column is sortable
     *
     * @param col column index
     * @return true if this column is sortable
     */
    public final boolean isSortable(final int col) {
        // A column without a comparator is never sortable, and setSorting ignores it.
        return this.configurators[col].getComparator() != null;
    }

    public final boolean isTooltipsEnabled() {
        return this.tooltipsEnabled;
    }

    public void setTooltipsEnabled(final boolean tooltipsEnabled) {
        this.tooltipsEnabled = tooltipsEnabled;
    }

    private boolean checkSelectionModel() {
        final int selectionMode = this.table.getSelectionModel().getSelectionMode();
        // SINGLE_INTERVAL_SELECTION is the one mode left out here.
        return selectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION || selectionMode == ListSelectionModel.SINGLE_SELECTION;
    }

    public final void setPreserveSelection(final boolean enabled) {
        // The mode is checked even when disabling, so this throws in single-interval mode for
        // false as well.
        if (!checkSelectionModel()) {
            throw new IllegalStateException("Cannot preserve selection for current selection mode!");
        }
        this.preserveSelection = enabled;
    }

    public final boolean isPreserveSelection() {
        return this.preserveSelection;
    }

    public final void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final void setColumnEditable(final int column, final boolean editable) {
        this.columnEditable[column] = editable;
    }

    /**
     * Editable only if the global switch, the column flag and canEditCell all agree, the column is
     * shown in the view (convertColumnIndexToView gives -1 when hidden), and the table finds an
     * editor for the cell.
     */
    public boolean isCellEditable(final int row, final int column) {
        final int tableColIndex = this.table.convertColumnIndexToView(column);
        return this.editable && this.columnEditable[column] && (canEditCell(row, column)) &&
                tableColIndex >= 0 && this.table.getCellEditor(row, tableColIndex) != null;
    }

    /**
     * Hook for per-row editing rules; the default allows every row.
     */
    protected boolean canEditCell(final int row, final int column) {
        return true;
    }

    /**
     * Gives NONE for a column that is not in the sort list.
     */
    public final SortingOrder getSortingOrder(final int col) {
        SortingOrder order = SortingOrder.NONE;
        for (final Iterator<SortedColumn> iterator = this.sortedColumns.iterator(); iterator.hasNext();) {
            final SortedColumn column = iterator.next();
            if (column.index == col) {
                order = column.order;
                break;
            }
        }
        return order;
    }

    /**
     * Gives the column's sort priority, 0 for the primary column, or -1 if unsorted; a column set
     * to NONE keeps its entry and thus its rank.
     */
    public final int getSortingRank(final int col) {
        int rank = -1;
        for (int i = 0; i < this.sortedColumns.size(); i++) {
            if (this.sortedColumns.get(i).index == col) {
                rank = i;
                break;
            }
        }
        return rank;
    }

    public final void clearSorting() {
        // Refiltering and the hook run only when there was sorting to remove; -1 tells the hook
        // that all columns changed.
        final boolean changed = this.sortedColumns.size() > 0;
        this.sortedColumns.clear();
        if (changed) {
            filterAndSort();
            sortingOrderChanged(-1);
        }
    }

    /**
     * A listed column with a different order is updated in place and keeps its rank, while an
     * unlisted column with INC or DEC is appended; sorting column 3 INC, then column 1 DEC, gives
     * ranks 0 and 1.
     */
    public final void setSorting(final int col, final SortingOrder order) {
        if (!isSortable(col)) {
            return;
        }

        boolean changed = false;
        boolean alreadyOrdered = false;
        for (final Iterator<SortedColumn> iterator = this.sortedColumns.iterator(); iterator.hasNext();) {
            final SortedColumn sortedColumn = iterator.next();
            if (sortedColumn.index == col && sortedColumn.order != order) {
                alreadyOrdered = true;
                changed = true;
                sortedColumn.order = order;
                break;
            }
        }
        if (!alreadyOrdered && order != SortingOrder.NONE) {
            changed = true;
            this.sortedColumns.add(new SortedColumn(col, order));
        }

        if (changed) {
            filterAndSort();
            sortingOrderChanged(col);
        }
    }

    /**
     * Hook called after the re-sort with the changed column index, or -1 from clearSorting.
     */
    protected void sortingOrderChanged(final int index) {
    }

    protected T getVisibleContent(final int row) {
        // The row is a visible index; one outside the list throws IndexOutOfBoundsException.
        return this.visibleContent.get(row);
    }

    public final Object getValueAt(final int row, final int column) {
        // The subclass value is cast to the configured column class, so a mismatch throws
        // ClassCastException while null passes through.
        return this.configurators[column].getColumnClass().cast(
                getValueAt(getVisibleContent(row), column, this.configurators[column].getColumnClass()));
    }

    public void setValueAt(final Object aValue, final int row, final int column) {
        // Passes the row object and the cast value to the subclass setter; the row is not
        // refiltered or re-sorted afterwards.
        setValueAt(getVisibleContent(row), this.configurators[column].getColumnClass().cast(aValue), column);
        fireTableCellUpdated(row, column);
    }

    public final T getObjectAtVisibleRow(final int row) {
        return getVisibleContent(row);
    }

    public int getVisibleRowIndexOfObject(final T object) {
        // Matches with equals, unlike the identity searches below; filterAndSort relies on this to
        // reselect equal objects in new content.
        return this.visibleContent.indexOf(object);
    }

    /**
     * Returns the (visible) Index of an object specified in the parameter using reference equality, i.e. the index of the object the
     * exact same instance as the parameter
     * @param rowObject the object to look for
     * @return the visible index of the object, or -1 if it is not visible
     */
    public int getVisibleRowIndexRawEquals(final T rowObject) {
        // Scans a copy of the visible list for the exact instance.
        final List<T> elementList = getVisibleContent();
        for (int i=0; i<elementList.size(); i++) {
            if (rowObject == elementList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    public final String selectionAsString(final String separator, final boolean separatorAfterLastField) {

        final StringBuffer buf = new StringBuffer();
        // Selected view rows in ascending order, joined by newlines with none after the last; no
        // selection gives an empty string.
        final int[] selection = getTable().getSelectedRows();
        for (int i = 0; i < selection.length; i++) {
            buf.append(rowAsString(selection[i], separator, separatorAfterLastField));
            if (i < selection.length - 1) {
                buf.append("\n");
            }
        }
        return buf.toString();
    }

    public final String rowAsString(final int row, final String separator, final boolean separatorAfterLastField) {

        final StringBuffer buf = new StringBuffer();
        final String[] array = rowAsStringArray(row);

        for (int i = 0; i < array.length; i++) {
            buf.append(array[i]);
            // With ";" and the flag set, fields A and B give "A;B;"; a null separator just joins
            // the fields.
            if ((separator != null) && ((i < array.length - 1) || separatorAfterLastField)) {
                buf.append(separator);
            }
        }

        return buf.toString();
    }

    /**
     * Columns follow the table's current view order, so moved or hidden columns match the screen;
     * a negative row gives the column titles, which can serve as a header line.
     */
    public String[] rowAsStringArray(final int row) {
        final TableColumnModel colModel = this.table.getColumnModel();
        final String[] array = new String[colModel.getColumnCount()];
        if (row < 0) {
            for (int i = 0; i < array.length; i++) {
                array[i] = this.configurators[colModel.getColumn(i).getModelIndex()].getTitle();
            }
        } else {
            final T rowObject = getObjectAtVisibleRow(row);
            for (int i = 0; i < array.length; i++) {
                final int modelIndex = colModel.getColumn(i).getModelIndex();
                array[i] = valueToString(this.configurators[modelIndex], modelIndex, rowObject);
            }
        }

        return array;
    }

    /**
     * Binds F so the extracted value and the configurator's valueToString share a type.
     */
    private <F> String valueToString(final TableColumnConfigurator<F> configurator, final int modelColumn, final T rowObject) {
        return configurator.valueToString(getValueAt(rowObject, modelColumn, configurator.getColumnClass()));
    }

    public final List<T> getSelection() {
        final List<T> selection = new ArrayList<T>();
        for (int row : getTable().getSelectedRows()) {
            selection.add(getObjectAtVisibleRow(row));
        }
        return selection;
    }

    public final void filterAndSort() {
        final Object[] selectedObjects;
        // Selected objects are captured before the visible list is rebuilt, because their row
        // indices no longer hold afterwards.
        final int selectedRowCount = this.table.getSelectedRowCount();
        final boolean canPreserveSelection = this.preserveSelection && checkSelectionModel() && (selectedRowCount > 0);
        if (canPreserveSelection) {
            final int[] selectedRows = this.table.getSelectedRows();
            selectedObjects = new Object[selectedRows.length];
            for (int i = 0; i < selectedRows.length; i++) {
                selectedObjects[i] = getObjectAtVisibleRow(selectedRows[i]);
            }
        } else {
            selectedObjects = null;
        }

        this.visibleContent.clear();
        for (final Iterator<T> iter = this.originalContent.iterator(); iter.hasNext();) {
            final T row = iter.next();
            boolean visible = true;
            // A row stays visible only if every non-null filter accepts its cell value; the first
            // rejection ends the check.
            for (int i = 0; i < this.configurators.length; i++) {
                @SuppressWarnings("unchecked")
                final TableFilter filter = this.configurators[i].getFilter();
                if (filter != null && !filter.accept(getValueAt(row, i, this.configurators[i].getColumnClass()))) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                this.visibleContent.add(row);
            }
        }

        // Collections.sort is stable, so with no sorted columns, or on ties, rows keep their order
        // in originalContent.
        Collections.sort(this.visibleContent, new MultiComparator());

        if (getTable().getCellEditor() != null) {
            // Editing is cancelled because the edited row index may now point at a different
            // object, which would then take the value.
            getTable().getCellEditor().cancelCellEditing();
        }
        // A full data change makes JTable clear its selection, which the block below rebuilds.
        fireTableDataChanged();

        if (canPreserveSelection) {
            boolean first = true;
            // Objects no longer visible are dropped, and the view scrolls to the first restored
            // row in the old selection order.
            for (final Object selectedObj : selectedObjects) {
                @SuppressWarnings("unchecked")
                final int index = getVisibleRowIndexOfObject((T) selectedObj);
                if (index > -1) {
                    this.table.addRowSelectionInterval(index, index);
                    if (first) {
                        this.table.scrollRectToVisible(this.table.getCellRect(index, 0, true));
                        first = false;
                    }
                }
            }
        }

        // The header is repainted so sort and filter marks show the new state.
        this.table.getTableHeader().repaint();
    }

    private void doConfigureTable() {
        for (int i = 0; i < this.configurators.length; i++) {
            this.columnEditable[i] = this.configurators[i].getEditor() != null ||
                    this.configurators[i].getColumnClass() == String.class ||
                    this.configurators[i].getColumnClass() == Boolean.class ||
                    Number.class.isAssignableFrom(this.configurators[i].getColumnClass());
        }

        // Listeners are removed before they are re-added, so repeated configuration never stacks
        // duplicates.
        this.table.getTableHeader().removeMouseListener(this.headerListener);
        this.table.removeMouseListener(this.mouseListener);
        this.table.setModel(this);
        this.table.getTableHeader().addMouseListener(this.headerListener);
        this.table.getTableHeader().setDefaultRenderer(new ChmiSortableTableHeaderRenderer());
        this.table.addMouseListener(this.mouseListener);

        for (int i = 0; i < this.configurators.length; i++) {
            final TableColumnConfigurator<?> configurator = this.configurators[i];
            // Right after setModel, view column i is assumed to be model column i; a null editor
            // or renderer falls back to the table's default for the column class.
            final TableColumn column = this.table.getColumnModel().getColumn(i);
            column.setCellEditor(configurator.getEditor());
            column.setCellRenderer(configurator.getRenderer());
            if (configurator.getWidth() >= 0) {
                column.setPreferredWidth(configurator.getWidth());
            }
        }
        // Maps a Ctrl+C press, while the table or a child has focus, to the action key
        // "NO_ACTION", replacing any earlier binding for it in that map.
        this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false),
                "NO_ACTION");

    }

    public final JTable getTable() {
        return this.table;
    }

    /**
     * Does nothing by default, so edits are lost unless a subclass writes them back, although
     * setValueAt still fires a cell update.
     */
    protected <F> void setValueAt(final T rowObject, final F aValue, final int column) {

    }

    /**
     * The one subclass duty: the value of a column for a row object, typed by its column class; it
     * feeds display, filtering, sorting and string export.
     */
    protected abstract <F> F getValueAt(final T rowObject, final int column, final Class<F> columnClass);

    public TableColumnConfigurator<?>[] getColumnConfigurators() {
        // The model's own array is returned, so changing its elements changes the model.
        return this.configurators;
    }

    private <F> int compareFields(final T o1, final T o2, final int col, final TableColumnConfigurator<F> configurator) {
        return configurator.getComparator().compare(
                getValueAt(o1, col, configurator.getColumnClass()),
                getValueAt(o2, col, configurator.getColumnClass()));
    }

    final boolean isSortedOnMultipleColumns() {
        // Counts every sort entry, including columns set to NONE.
        return this.sortedColumns.size() > 1;
    }

    /**
     * Searches by identity; null or an absent object gives -1.
     */
    public int getOriginalIndexOf(final T elem) {
        if (elem != null) {
            for (int i = 0; i < this.originalContent.size(); i++) {
                if (elem == this.originalContent.get(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Identity search like getVisibleRowIndexRawEquals, but with a null check and no list copy.
     */
    public int getVisibleIndexOf(final T elem) {
        if (elem != null) {
            for (int i = 0; i < this.visibleContent.size(); i++) {
                if (elem == this.visibleContent.get(i)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
