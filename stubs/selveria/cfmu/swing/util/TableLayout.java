// Stand-in for the Swing utility library (selveria.cfmu.swing.util): lays the components of a container out in a table of a given number of columns, filled row by row or column by column.
package selveria.cfmu.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Each column is as wide as its widest component and each row as high as its highest one; every
 * component fills its cell. The preferred size is the sum of the column widths and row heights
 * plus the gaps and the container's insets. Invisible components keep their cell but take no
 * space. When the last column stretches, it takes (or gives up) the difference between the
 * container's width and the preferred width; otherwise the table keeps its preferred size at the
 * top left.
 */
public class TableLayout implements LayoutManager {
  private static final int DEFAULT_GAP = 4;

  private final boolean rowsFirst;
  private final int columns;
  private final int hgap;
  private final int vgap;
  private final boolean stretchLastColumn;

  /**
   * @param rowsFirst true to fill the table row by row (left to right, then down), false to fill it
   *          column by column (top to bottom, then right)
   * @param columns the number of columns
   */
  public TableLayout(boolean rowsFirst, int columns) {
    this(rowsFirst, columns, DEFAULT_GAP, DEFAULT_GAP);
  }

  /**
   * @param hgap the space between two columns
   * @param vgap the space between two rows
   */
  public TableLayout(boolean rowsFirst, int columns, int hgap, int vgap) {
    this(rowsFirst, columns, hgap, vgap, false);
  }

  /**
   * @param stretchLastColumn true to give the last column the width the container has beyond (or
   *          lacks below) the preferred width
   */
  public TableLayout(boolean rowsFirst, int columns, int hgap, int vgap, boolean stretchLastColumn) {
    if (columns < 1) {
      throw new IllegalArgumentException("columns must be at least 1: " + columns);
    }
    this.rowsFirst = rowsFirst;
    this.columns = columns;
    this.hgap = hgap;
    this.vgap = vgap;
    this.stretchLastColumn = stretchLastColumn;
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    synchronized (parent.getTreeLock()) {
      return size(parent, new Grid(parent, true));
    }
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    synchronized (parent.getTreeLock()) {
      return size(parent, new Grid(parent, false));
    }
  }

  @Override
  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Grid grid = new Grid(parent, true);
      Insets insets = parent.getInsets();
      if (stretchLastColumn) {
        int extra = parent.getWidth() - size(parent, grid).width;
        int last = grid.widths.length - 1;
        grid.widths[last] = Math.max(0, grid.widths[last] + extra);
      }
      int[] x = new int[grid.widths.length];
      int[] y = new int[grid.heights.length];
      for (int c = 0, pos = insets.left; c < x.length; pos += grid.widths[c] + hgap, c++) {
        x[c] = pos;
      }
      for (int r = 0, pos = insets.top; r < y.length; pos += grid.heights[r] + vgap, r++) {
        y[r] = pos;
      }
      Component[] components = parent.getComponents();
      for (int i = 0; i < components.length; i++) {
        int row = grid.row(i);
        int column = grid.column(i);
        components[i].setBounds(x[column], y[row], grid.widths[column], grid.heights[row]);
      }
    }
  }

  private Dimension size(Container parent, Grid grid) {
    Insets insets = parent.getInsets();
    int width = insets.left + insets.right + (grid.rows == 0 ? 0 : hgap * (grid.widths.length - 1));
    for (int w : grid.widths) {
      width += w;
    }
    int height = insets.top + insets.bottom + (grid.heights.length == 0 ? 0 : vgap * (grid.heights.length - 1));
    for (int h : grid.heights) {
      height += h;
    }
    return new Dimension(width, height);
  }

  /** Column widths and row heights of the container's components. */
  private final class Grid {
    final int rows;
    final int[] widths;
    final int[] heights;

    Grid(Container parent, boolean preferred) {
      Component[] components = parent.getComponents();
      rows = (components.length + columns - 1) / columns;
      widths = new int[columns];
      heights = new int[rows];
      for (int i = 0; i < components.length; i++) {
        if (!components[i].isVisible()) {
          continue;
        }
        Dimension d = preferred ? components[i].getPreferredSize() : components[i].getMinimumSize();
        widths[column(i)] = Math.max(widths[column(i)], d.width);
        heights[row(i)] = Math.max(heights[row(i)], d.height);
      }
    }

    int row(int index) {
      return rowsFirst ? index / columns : index % rows;
    }

    int column(int index) {
      return rowsFirst ? index % columns : index / rows;
    }
  }
}
