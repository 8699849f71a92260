package selveria.cfmu.chmi.view;

import java.util.Collection;
import java.util.List;

import javax.swing.JTable;

/**
 * @param <T> the fundamental type of data that is represented by each row of the table. Number columns will be right-aligned automatically,
 * Boolean columns will be represented by a check box
 * 
 */
public interface ChmiTableModel<T> {

    /**
     * Given Strategy: USER decides it.
     * 
     * The client property of the underlying JTable is set, suggesting to terminate edit mode when the focus is lost.
     */
    void setTerminateEditionOnFocusLoss(final boolean terminateOnFocusLoss);
    
    /**
     * True only if the client property holds Boolean.TRUE.
     */
    boolean isTerminateEditionOnFocusLoss();

    /**
     * Replaces all column configurators and rebuilds the table columns.
     */
    void setConfigurators(final TableColumnConfigurator<?>[] configurators);

    Class<?> getColumnClass(final int columnIndex);

    int getColumnCount();

    String getColumnName(final int column);

    /**
     * Update the column title
     * 
     * @param column the column index
     * @param title the new title
     */
    void setColumnName(final int column, final String title);


    /**
     * Update the model content
     * 
     * @param content the model content, will be preserved
     */
    void setContent(final T[] content);
    
    /**
     * @return the model's original content - unaffected by any sorting
     */
    List<T> getOriginalContent();

    /**
     * 
     * Update the model content
     * 
     * @param content the model content, will be preserved
     */
    void setContent(final Collection<T> content);

    /**
     * Rows that pass the current filters, in sorted order; the returned list is a copy.
     */
    List<T> getVisibleContent();

    /**
     * Number of displayed rows
     * @return the number of displayed rows
     */
    int getRowCount();

    /**
     * When true, preserve selected objects when model is updated
     * 
     * @param enabled true if the current selection should be preserved when content is updated
     */
    void setPreserveSelection(final boolean enabled);

    /**
     * Check if this model preserve the selection during updates
     * 
     * @return true if this model preserve the selection during updates
     */
    boolean isPreserveSelection();

    /**
     * Tells if the user can modify some cells of this model
     * 
     * @param editable true if the user can modify some cells of this model
     */
    void setEditable(final boolean editable);

    /**
     * Tells if the user can modify this column
     * 
     * @param column the column index
     * @param editable true if the user can modify this column
     */
    void setColumnEditable(final int column, final boolean editable);

    /**
     * Requires the model to be editable, the column to be editable and the cell to have an editor
     * in the current view.
     */
    boolean isCellEditable(final int row, final int column);

    /**
     * Get the value of one cell
     * 
     * @param row the row index
     * @param column the column index
     * @return the value of this cell
     */
    Object getValueAt(final int row, final int column);

    /**
     * Set the value of one cell
     * 
     * @param aValue the new value of this cell
     * @param row the row index of this cell
     * @param column the column index of this cell
     */
    void setValueAt(final Object aValue, final int row, final int column);

    /**
     * Fetch the (underlying) data object at row
     * 
     * @param row the row index
     * @return the data object at row
     */
    T getObjectAtVisibleRow(final int row);

    /**
     * 
     * @param object the data object to look for
     * @return the index of object or -1 if object is unknown
     */
    int getVisibleRowIndexOfObject(final T object);

    /**
     * One line per selected row, joined by newlines, with no trailing newline.
     */
    String selectionAsString(final String separator, final boolean separatorAfterLastField);

    /**
     * Cells appear in view column order; a null separator joins them with nothing.
     */
    String rowAsString(final int row, final String separator, final boolean separatorAfterLastField);

    /**
     * A negative row gives the column titles instead of values.
     */
    String[] rowAsStringArray(final int row);

    /**
     * All selected objects from the (visible) table
     * @return the selection
     */
    List<T> getSelection();

    /**
     * The table this model configures and installs itself on.
     */
    JTable getTable();
}
