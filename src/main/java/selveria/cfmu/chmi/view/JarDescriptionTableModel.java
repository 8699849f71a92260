/*
 * Table model that shows each JarDescription as one row of three columns, name, version and patch,
 * with the headers taken from TITLES.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.util.JarDescription;

import javax.swing.JTable;

/**
 * {@link javax.swing.table.TableModel} for display of {@link JarDescription}s
 */
public class JarDescriptionTableModel extends MultiStringTableModel<JarDescription> {

    private static final long serialVersionUID = -5867669720074103531L;

    private static final String[] TITLES = new String[]{"Name", "Version", "Patch"};

    /**
     * Constructor
     * 
     * @param table to which the table model is attached
     */
    public JarDescriptionTableModel(final JTable table) {
        super(TITLES, table, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <F> F getValueAt(final JarDescription rowObject, final int column, final Class<F> columnClass) {
        // The column index follows the order of TITLES. The unchecked casts rely on the caller's
        // columnClass, and any index outside 0 to 2 throws IndexOutOfBoundsException with the
        // index as its message.
        switch (column) {
        case 0:
            return (F) rowObject.name;
        case 1:
            return (F) rowObject.version;
        case 2:
            return (F) rowObject.patchVersion;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

}
