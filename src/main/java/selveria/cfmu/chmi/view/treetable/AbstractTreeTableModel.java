package selveria.cfmu.chmi.view.treetable;

import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A sortable table model whose rows can hold child rows, shown under their parent while the parent
 * is expanded. The content given to setContent is the top level: it is filtered and sorted as in
 * {@link ChmiSortableTableModel}. The children of a row come from {@link #doGetChild} and
 * {@link #doGetChildCount}, in that order, and are of the same type as the top-level rows, as
 * every row is read through getValueAt. Row indexes (getVisibleContent(int), getSelection, ...)
 * count the children shown, while getVisibleContent() and getOriginalContent() hold the top level
 * only. New content starts with every row collapsed.
 *
 * @param <T> the type of the rows
 */
public abstract class AbstractTreeTableModel<T> extends ChmiSortableTableModel<T> {

    private static final long serialVersionUID = 7233170409856659218L;

    /** The invisible root of the tree; its children are the visible top-level rows. */
    private final Object root = new Object();

    /** The paths, from the root, of the expanded rows. */
    private final Set<TreePath> expandedPaths = new HashSet<TreePath>();

    /** The path of every row shown, in row order; null until the constructor has run. */
    private List<TreePath> rows;

    private final TreeModel treeModel = new TreeModelAdapter();

    protected AbstractTreeTableModel(final TableColumnConfigurator<?>[] configurators, final JTable table) {
        // Field initialisers run after the superclass constructor, so rows is null during it and
        // the guards on rows skip the rebuild until here.
        super(configurators, table);
        rows = new ArrayList<TreePath>();
        rebuildRows();
    }

    /**
     * @return the number of children of a row object
     */
    protected abstract int doGetChildCount(Object parent);

    /**
     * @return the child of a row object at the given index
     */
    protected abstract Object doGetChild(Object parent, int index);

    /**
     * @param row a visible row index
     * @return whether the row is a top-level row rather than a child row
     */
    protected abstract boolean isTopLevel(int row);

    public void expandAll() {
        // Only top-level rows passing the filter are expanded, each with every descendant that has
        // children.
        for (final Object top : getVisibleContent()) {
            expandBelow(new TreePath(new Object[] {root, top}));
        }
        fireTableDataChanged();
    }

    public void collapseAll() {
        // Also drops the expansions of rows now filtered out.
        expandedPaths.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        // The superclass constructors ask before the rows exist.
        return rows != null ? rows.size() : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T getVisibleContent(final int row) {
        // Unchecked: child rows must be of type T too.
        return (T) rows.get(row).getLastPathComponent();
    }

    @Override
    public int getVisibleRowIndexOfObject(final T object) {
        // Matches by equals and returns the first row found; a null object matches a null node.
        for (int i = 0; i < rows.size(); i++) {
            final Object node = rows.get(i).getLastPathComponent();
            if (object == null ? node == null : object.equals(node)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getVisibleRowIndexRawEquals(final T rowObject) {
        return getVisibleIndexOf(rowObject);
    }

    @Override
    public int getVisibleIndexOf(final T elem) {
        if (elem != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getLastPathComponent() == elem) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Every change of the table, sorting and filtering included, lists the rows shown again before
     * the listeners hear of it.
     */
    @Override
    public void fireTableChanged(final TableModelEvent e) {
        if (rows != null) {
            // Rebuilt before the listeners are called, so they see the new row count.
            rebuildRows();
        }
        super.fireTableChanged(e);
    }

    /**
     * New content starts collapsed.
     */
    @Override
    protected void preSetContent() {
        // Otherwise rows of the new content equal to old ones would open as the old ones were.
        expandedPaths.clear();
    }

    // ------------------------------------------------------------------ used by TreeTableTable

    /** The tree of the rows, for the tree column; its root is invisible. */
    TreeModel getTreeModel() {
        return treeModel;
    }

    /** The paths of the expanded rows shown, in row order. */
    List<TreePath> getExpandedRowPaths() {
        // Expanded paths under a collapsed row or filtered out have no row and are left out.
        final List<TreePath> expanded = new ArrayList<TreePath>();
        for (final TreePath path : rows) {
            if (expandedPaths.contains(path)) {
                expanded.add(path);
            }
        }
        return expanded;
    }

    boolean isLeaf(final int row) {
        return doGetChildCount(rows.get(row).getLastPathComponent()) == 0;
    }

    boolean isExpanded(final int row) {
        return expandedPaths.contains(rows.get(row));
    }

    /**
     * Expands or collapses a row; the rows of its shown descendants are inserted or deleted after
     * it, so the selection of the other rows stays on them.
     */
    void setExpanded(final int row, final boolean expanded) {
        final TreePath path = rows.get(row);
        // Leaves and rows already in the wanted state fire no event.
        if (isLeaf(row) || expandedPaths.contains(path) == expanded) {
            return;
        }
        final int before = rows.size();
        if (expanded) {
            expandedPaths.add(path);
        } else {
            expandedPaths.remove(path);
        }
        rebuildRows();
        // Only this row's subtree changes, so the size difference is the number of its descendants
        // shown. E.g. row 3 with two children, the first already marked expanded with one child:
        // three rows, 4 to 6.
        final int changed = Math.abs(rows.size() - before);
        if (changed > 0) {
            if (expanded) {
                // This reaches fireTableChanged, which lists the rows again unchanged, so the
                // range still holds.
                fireTableRowsInserted(row + 1, row + changed);
            } else {
                fireTableRowsDeleted(row + 1, row + changed);
            }
        }
    }

    /** The text of a row in the tree column: the value of column 0 as its configurator writes it. */
    @SuppressWarnings("unchecked")
    String getTreeText(final Object node) {
        // Column 0 is the tree column.
        return getText((TableColumnConfigurator<Object>) getColumnConfigurators()[0], (T) node);
    }

    private <F> String getText(final TableColumnConfigurator<F> configurator, final T node) {
        return configurator.valueToString(getValueAt(node, 0, configurator.getColumnClass()));
    }

    // ------------------------------------------------------------------ internals

    private void expandBelow(final TreePath path) {
        final Object node = path.getLastPathComponent();
        final int count = doGetChildCount(node);
        // Leaves are never marked expanded.
        if (count > 0) {
            expandedPaths.add(path);
            for (int i = 0; i < count; i++) {
                expandBelow(path.pathByAddingChild(doGetChild(node, i)));
            }
        }
    }

    private void rebuildRows() {
        rows.clear();
        // Paths start with the invisible root, so they equal the paths the tree model gives.
        for (final Object top : getVisibleContent()) {
            addRow(new TreePath(new Object[] {root, top}));
        }
    }

    private void addRow(final TreePath path) {
        rows.add(path);
        // A collapsed row hides its whole subtree; the marks below it are kept and show again when
        // it opens.
        if (expandedPaths.contains(path)) {
            final Object node = path.getLastPathComponent();
            final int count = doGetChildCount(node);
            for (int i = 0; i < count; i++) {
                addRow(path.pathByAddingChild(doGetChild(node, i)));
            }
        }
    }

    /**
     * The rows as a tree: the root's children are the top-level rows shown, the other children
     * come from doGetChild. It only reports that the whole tree changed.
     */
    private final class TreeModelAdapter implements TreeModel {
        private final EventListenerList listeners = new EventListenerList();

        public Object getRoot() {
            return root;
        }

        public Object getChild(final Object parent, final int index) {
            return parent == root ? getVisibleContent().get(index) : doGetChild(parent, index);
        }

        public int getChildCount(final Object parent) {
            return parent == root ? getVisibleContent().size() : doGetChildCount(parent);
        }

        public boolean isLeaf(final Object node) {
            // The root is never a leaf, even with no rows.
            return node != root && doGetChildCount(node) == 0;
        }

        public void valueForPathChanged(final TreePath path, final Object newValue) {
        }

        public int getIndexOfChild(final Object parent, final Object child) {
            final int count = getChildCount(parent);
            for (int i = 0; i < count; i++) {
                if (getChild(parent, i) == child) {
                    return i;
                }
            }
            return -1;
        }

        public void addTreeModelListener(final TreeModelListener l) {
            listeners.add(TreeModelListener.class, l);
        }

        public void removeTreeModelListener(final TreeModelListener l) {
            listeners.remove(TreeModelListener.class, l);
        }
    }

    /** Tells the tree's listeners that the whole tree changed. */
    void fireTreeStructureChanged() {
        final TreeModelEvent event = new TreeModelEvent(treeModel, new Object[] {root});
        // treeModel is always a TreeModelAdapter, so the cast holds.
        final TreeModelListener[] all = ((TreeModelAdapter) treeModel).listeners.getListeners(TreeModelListener.class);
        // Last added first, the order Swing's own models notify in.
        for (int i = all.length - 1; i >= 0; i--) {
            all[i].treeStructureChanged(event);
        }
    }
}
