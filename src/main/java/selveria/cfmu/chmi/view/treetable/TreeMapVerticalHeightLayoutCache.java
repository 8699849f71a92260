package selveria.cfmu.chmi.view.treetable;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The layout of the rows of a tree: the visible paths in row order, with the vertical position and
 * height of each row. The rows are found by their top in a TreeMap, so the row under a point is
 * looked up without walking the rows. Row heights are the fixed row height of the tree when it has
 * one, otherwise the height the node dimensions give for each node.
 */
public class TreeMapVerticalHeightLayoutCache extends AbstractLayoutCache {

    /** Paths marked expanded, visible or not. */
    private final Set<TreePath> expandedPaths = new HashSet<TreePath>();
    /** The visible paths in row order. */
    private final List<TreePath> rows = new ArrayList<TreePath>();
    /**
     * Row by path, kept in step with rows by addRow, so getRowForPath does not scan.
     */
    private final Map<TreePath, Integer> rowIndexes = new HashMap<TreePath, Integer>();
    /** Top of each row, indexed by row. */
    private int[] rowTops = new int[0];
    private int[] rowHeights = new int[0];
    /** Row index by the top of the row. */
    private final TreeMap<Integer, Integer> rowsByTop = new TreeMap<Integer, Integer>();

    @Override
    public void setModel(final TreeModel newModel) {
        super.setModel(newModel);
        // The expansions of the old model mean nothing in the new one.
        expandedPaths.clear();
        rebuild();
    }

    @Override
    public void setRootVisible(final boolean rootVisible) {
        super.setRootVisible(rootVisible);
        // Showing or hiding the root shifts every row.
        rebuild();
    }

    @Override
    public void setRowHeight(final int rowHeight) {
        super.setRowHeight(rowHeight);
        // The rows stay; only their heights and tops change.
        invalidateSizes();
    }

    @Override
    public void setNodeDimensions(final NodeDimensions nd) {
        super.setNodeDimensions(nd);
        invalidateSizes();
    }

    @Override
    public Rectangle getBounds(final TreePath path, final Rectangle placeIn) {
        final int row = getRowForPath(path);
        if (row < 0) {
            return null;
        }
        final Rectangle target = placeIn != null ? placeIn : new Rectangle();
        // May be null when no node dimensions are set; the row then gets x and width 0.
        Rectangle bounds = getNodeDimensions(path.getLastPathComponent(), row, path.getPathCount() - 1,
                isExpanded(path), target);
        if (bounds == null) {
            bounds = target;
            bounds.x = 0;
            bounds.width = 0;
        }
        // Top and height always come from the layout, so they agree with getPathClosestTo.
        bounds.y = rowTops[row];
        bounds.height = rowHeights[row];
        return bounds;
    }

    @Override
    public TreePath getPathForRow(final int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    @Override
    public int getRowForPath(final TreePath path) {
        final Integer row = path != null ? rowIndexes.get(path) : null;
        return row != null ? row.intValue() : -1;
    }

    /**
     * The path of the row whose vertical extent holds y; above the first row the first, below the
     * last row the last. Only y matters, as every row spans the whole width.
     */
    @Override
    public TreePath getPathClosestTo(final int x, final int y) {
        if (rows.isEmpty()) {
            return null;
        }
        // The greatest top not above y: with rows 16 high, y = 40 gives top 32, row 2. A negative
        // y finds nothing and gives row 0; a y below the last row gives the last. A row of height
        // 0 shares its top with the next row, which replaces it in the map.
        final Map.Entry<Integer, Integer> entry = rowsByTop.floorEntry(Integer.valueOf(y));
        return rows.get(entry != null ? entry.getValue().intValue() : 0);
    }

    @Override
    public Enumeration<TreePath> getVisiblePathsFrom(final TreePath path) {
        final int row = getRowForPath(path);
        if (row < 0) {
            return null;
        }
        // Copied, so a later rebuild does not touch the enumeration.
        return Collections.enumeration(new ArrayList<TreePath>(rows.subList(row, rows.size())));
    }

    @Override
    public int getVisibleChildCount(final TreePath path) {
        // A hidden root has no row, and every row lies below it.
        if (isHiddenRoot(path)) {
            return rows.size();
        }
        final int row = getRowForPath(path);
        if (row < 0) {
            return 0;
        }
        int count = 0;
        // The visible descendants directly follow the row of their ancestor.
        for (int i = row + 1; i < rows.size() && path.isDescendant(rows.get(i)); i++) {
            // Counts every visible descendant, not only the direct children.
            count++;
        }
        return count;
    }

    /**
     * Expanding a path also expands its parents, so the path becomes visible.
     */
    @Override
    public void setExpandedState(final TreePath path, final boolean isExpanded) {
        if (isExpanded) {
            // Runs up to the root path itself.
            for (TreePath p = path; p != null; p = p.getParentPath()) {
                expandedPaths.add(p);
            }
        } else {
            // Descendants keep their marks and open again as they were.
            expandedPaths.remove(path);
        }
        rebuild();
    }

    /** True when the path is expanded and visible. */
    @Override
    public boolean getExpandedState(final TreePath path) {
        return isExpanded(path) && (isHiddenRoot(path) || rowIndexes.containsKey(path));
    }

    /** True when the path is expanded; a hidden root always is. */
    @Override
    public boolean isExpanded(final TreePath path) {
        return isHiddenRoot(path) || expandedPaths.contains(path);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public void invalidatePathBounds(final TreePath path) {
        layoutRows();
    }

    @Override
    public void invalidateSizes() {
        layoutRows();
    }

    @Override
    public void treeNodesChanged(final TreeModelEvent e) {
        layoutRows();
    }

    @Override
    public void treeNodesInserted(final TreeModelEvent e) {
        rebuild();
    }

    @Override
    public void treeNodesRemoved(final TreeModelEvent e) {
        final Object[] children = e.getChildren();
        if (children != null && e.getTreePath() != null) {
            for (final Object child : children) {
                // Drops the marks of the removed child and everything below it, so a node added
                // again at an equal path starts collapsed.
                forgetBelow(e.getTreePath().pathByAddingChild(child), true);
            }
        }
        rebuild();
    }

    /**
     * The expanded state of everything below the changed path is dropped; a change of the whole
     * tree drops all of it.
     */
    @Override
    public void treeStructureChanged(final TreeModelEvent e) {
        final TreePath path = e != null ? e.getTreePath() : null;
        // A null event or path, or the root path alone, means the whole tree.
        if (path == null || path.getPathCount() == 1) {
            expandedPaths.clear();
        } else {
            forgetBelow(path, false);
        }
        rebuild();
    }

    private void forgetBelow(final TreePath path, final boolean withPath) {
        for (final Iterator<TreePath> i = expandedPaths.iterator(); i.hasNext();) {
            final TreePath expanded = i.next();
            // isDescendant is true for the path itself; withPath decides whether that mark goes.
            if (path.isDescendant(expanded) && (withPath || !path.equals(expanded))) {
                i.remove();
            }
        }
    }

    private boolean isHiddenRoot(final TreePath path) {
        return path != null && path.getPathCount() == 1 && !isRootVisible() && treeModel != null
                && path.getLastPathComponent() == treeModel.getRoot();
    }

    /** Lists the visible paths again, then lays them out. */
    private void rebuild() {
        rows.clear();
        rowIndexes.clear();
        final Object root = treeModel != null ? treeModel.getRoot() : null;
        if (root != null) {
            final TreePath rootPath = new TreePath(root);
            if (isRootVisible()) {
                addRow(rootPath);
            }
            // A hidden root always counts as expanded, so its children show; a visible root needs
            // a mark.
            if (isExpanded(rootPath)) {
                addChildren(rootPath);
            }
        }
        layoutRows();
    }

    private void addChildren(final TreePath parent) {
        final Object node = parent.getLastPathComponent();
        final int count = treeModel.getChildCount(node);
        for (int i = 0; i < count; i++) {
            final TreePath child = parent.pathByAddingChild(treeModel.getChild(node, i));
            addRow(child);
            if (expandedPaths.contains(child)) {
                addChildren(child);
            }
        }
    }

    private void addRow(final TreePath path) {
        // Put before add, so the index is the row's position.
        rowIndexes.put(path, Integer.valueOf(rows.size()));
        rows.add(path);
    }

    /** Sets the top and height of every row, one under the other. */
    private void layoutRows() {
        rowTops = new int[rows.size()];
        rowHeights = new int[rows.size()];
        rowsByTop.clear();
        int top = 0;
        for (int row = 0; row < rows.size(); row++) {
            final int height = getRowHeight(row);
            rowTops[row] = top;
            rowHeights[row] = height;
            // E.g. heights 16 and 20 give tops 0 and 16, and the next row would start at 36.
            rowsByTop.put(Integer.valueOf(top), Integer.valueOf(row));
            top += height;
        }
    }

    private int getRowHeight(final int row) {
        // A fixed row height above 0 wins; otherwise each node is measured, and no dimensions give
        // height 0.
        if (getRowHeight() > 0) {
            return getRowHeight();
        }
        final TreePath path = rows.get(row);
        final Rectangle size = getNodeDimensions(path.getLastPathComponent(), row, path.getPathCount() - 1,
                expandedPaths.contains(path), new Rectangle());
        return size != null ? size.height : 0;
    }
}
