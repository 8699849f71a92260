package selveria.cfmu.chmi.view.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose first model column shows the rows as a tree: each row is indented by its depth,
 * and a row with children has a handle on its left; a click on the handle expands or collapses
 * the row. The rows come from an {@link AbstractTreeTableModel}. Child rows are shown on a lightly
 * tinted background.
 *
 * @param <T> the type of the rows
 */
public class TreeTableTable<T> extends JTable {

    /**
     * The tree column is model column 0, whatever its place in the view; the model must be built
     * on this table, as setTreeTableModel requires.
     */
    private static final long serialVersionUID = -3436870808131839839L;

    private AbstractTreeTableModel<T> treeTableModel;

    /** Paints the tree column, one row at a time; null while the JTable constructor runs. */
    private final TreeColumnRenderer tree;

    /**
     * Any change to the table model rebuilds the tree's rows and expanded paths, so the handles
     * and indentation follow the rows.
     */
    private final TableModelListener treeSynchroniser = new TableModelListener() {
        public void tableChanged(final TableModelEvent e) {
            synchroniseTree();
        }
    };

    /**
     * @param showGrid whether the grid lines are drawn, in the tree column as in the others
     */
    public TreeTableTable(final boolean showGrid) {
        super();
        tree = new TreeColumnRenderer();
        tree.putClientProperty("JTree.lineStyle", showGrid ? "Horizontal" : "None");
        // The tree's rows must be exactly as high as the table's, or the row bounds used to shift
        // the painting would drift from the cells.
        tree.setRowHeight(getRowHeight());
        setShowGrid(showGrid);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    toggleIfOnHandle(e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Shows the rows of the model; the model must be built on this table.
     */
    public void setTreeTableModel(final AbstractTreeTableModel<T> model) {
        // The old model must stop resynchronising this tree once it is replaced.
        if (treeTableModel != null) {
            treeTableModel.removeTableModelListener(treeSynchroniser);
        }
        treeTableModel = model;
        // setModel is called only when the model is not yet the table's, so a model already
        // installed is not reset.
        if (getModel() != model) {
            setModel(model);
        }
        // The tree model must be set before synchroniseTree, which expands paths in it.
        tree.setModel(model.getTreeModel());
        model.addTableModelListener(treeSynchroniser);
        synchroniseTree();
    }

    @Override
    public void setRowHeight(final int rowHeight) {
        super.setRowHeight(rowHeight);
        // This override can run from the JTable constructor, while tree is still null.
        if (tree != null) {
            tree.setRowHeight(rowHeight);
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        // Before a model is set, every column uses the table's usual renderers.
        if (treeTableModel != null && convertColumnIndexToModel(column) == 0) {
            return tree;
        }
        return super.getCellRenderer(row, column);
    }

    /**
     * Child rows get a background between the table's background and its grid colour.
     */
    @Override
    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
        final Component component = super.prepareRenderer(renderer, row, column);
        // Selected rows keep the selection background set by super.prepareRenderer.
        if (treeTableModel != null && !isRowSelected(row)) {
            component.setBackground(getRowBackground(row));
        }
        return component;
    }

    private Color getRowBackground(final int row) {
        if (treeTableModel.isTopLevel(row)) {
            return getBackground();
        }
        final Color a = getBackground();
        final Color b = getGridColor();
        // Three parts background to one part grid, truncated: a white background with a 128 grey
        // grid gives (765 + 128) / 4 = 223 per channel.
        return new Color((3 * a.getRed() + b.getRed()) / 4, (3 * a.getGreen() + b.getGreen()) / 4,
                (3 * a.getBlue() + b.getBlue()) / 4);
    }

    /**
     * Expands or collapses the row when the point lies in the tree column, left of the row's text.
     */
    private void toggleIfOnHandle(final int x, final int y) {
        final int row = rowAtPoint(new java.awt.Point(x, y));
        final int column = columnAtPoint(new java.awt.Point(x, y));
        // Clicks outside the tree column, below the last row, or on a leaf never toggle.
        if (treeTableModel == null || row < 0 || column < 0 || convertColumnIndexToModel(column) != 0
                || treeTableModel.isLeaf(row)) {
            return;
        }
        final Rectangle cell = getCellRect(row, column, false);
        final Rectangle text = tree.getRowBounds(row);
        // Both x values are made relative to the cell, and the row's text starts after the
        // indentation and the handle. A null bound means the tree has no such row.
        if (text != null && x - cell.x < text.x) {
            // Editing is stopped first, because expanding or collapsing changes which row is under
            // the editor.
            if (isEditing()) {
                getCellEditor().stopCellEditing();
            }
            treeTableModel.setExpanded(row, !treeTableModel.isExpanded(row));
        }
    }

    /**
     * Gives the tree the rows and expanded state of the model.
     */
    private void synchroniseTree() {
        // The structure change reloads the tree's rows. The model's expanded paths are then
        // applied again, in its order.
        treeTableModel.fireTreeStructureChanged();
        for (final TreePath path : treeTableModel.getExpandedRowPaths()) {
            tree.expandPath(path);
        }
    }

    /**
     * A tree that paints only the row being rendered: it is as high as the table and is moved up
     * so that the row comes under the cell.
     */
    private final class TreeColumnRenderer extends JTree implements TableCellRenderer {

        private static final long serialVersionUID = 4095512357553373245L;

        private int visibleRow;
        private boolean selected;

        /**
         * The cast picks the TreeModel constructor; a bare null would match several JTree
         * constructors.
         */
        TreeColumnRenderer() {
            super((javax.swing.tree.TreeModel) null);
            // The root is hidden, so the top-level rows are the table's first level and get
            // handles of their own.
            setRootVisible(false);
            setShowsRootHandles(true);
            setOpaque(true);
            setCellRenderer(new NodeRenderer());
        }

        @Override
        public void updateUI() {
            // The tree-table UI is installed on every look-and-feel change, in place of the look
            // and feel's own tree UI.
            setUI(new TreeTableUI());
        }

        @Override
        public void setBounds(final int x, final int y, final int w, final int h) {
            // The tree is kept at y 0 and as high as the table, so every row lies inside its
            // bounds when paint shifts it.
            super.setBounds(x, 0, w, TreeTableTable.this.getHeight());
        }

        @Override
        public void paint(final Graphics g) {
            final Rectangle bounds = getRowBounds(visibleRow);
            // This shift moves the rendered row's top to the cell's top; a row the tree lacks is
            // painted from the top.
            g.translate(0, bounds != null ? -bounds.y : 0);
            super.paint(g);
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int column) {
            // The one tree paints every cell, so the row and its selection are set again for each
            // cell before it paints.
            visibleRow = row;
            selected = isSelected;
            setBackground(isSelected ? table.getSelectionBackground() : getRowBackground(row));
            setFont(table.getFont());
            return this;
        }

        /** Shows a row by its column 0 text, without icons, on the background of the tree. */
        private final class NodeRenderer extends DefaultTreeCellRenderer {
            private static final long serialVersionUID = -6113452569289106406L;

            NodeRenderer() {
                // Fully transparent colours let the tree's own background, selection or tint, show
                // through the node.
                final Color none = new Color(0, 0, 0, 0);
                setBackgroundNonSelectionColor(none);
                setBackgroundSelectionColor(none);
                setBorderSelectionColor(none);
            }

            @Override
            public Component getTreeCellRendererComponent(final JTree t, final Object value, final boolean sel,
                    final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
                // Selection and focus are passed as false, so the tree renderer never paints its
                // own selection. The table's selection is applied through the foreground instead.
                super.getTreeCellRendererComponent(t, treeTableModel.getTreeText(value), false, expanded, leaf, row, false);
                setIcon(null);
                setOpaque(false);
                setForeground(selected ? TreeTableTable.this.getSelectionForeground() : TreeTableTable.this.getForeground());
                return this;
            }
        }
    }
}
