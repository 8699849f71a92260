/*
 * Uses a small model whose "name:length" rows split into a text column and an integer column. The
 * tests check ascending and descending sorts, clearing back to the input order, and that a second
 * sorted column only breaks ties in the first.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StringComparator;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ChmiSortableTableModelTest {

  /** Rows "name:length", columns name and length. */
  private static class RouteModel extends ChmiSortableTableModel<String> {
    private static final long serialVersionUID = 1L;

    RouteModel() {
      super(new TableColumnConfigurator<?>[] {
          new TableColumnConfigurator<String>("Name", String.class, new StringComparator(), null, null, null),
          new TableColumnConfigurator<Integer>("NM", Integer.class, new IntegerComparator(), null, null, null)},
          new JTable());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <F> F getValueAt(String row, int column, Class<F> columnClass) {
      String[] parts = row.split(":");
      // Column 0 is the text before the colon; any other column is the number after it.
      return (F) (column == 0 ? parts[0] : Integer.valueOf(parts[1]));
    }
  }

  @Test
  void sortReverseAndClear() {
    RouteModel model = new RouteModel();
    List<String> rows = Arrays.asList("b:450", "a:90", "c:120");
    model.setContent(rows);

    model.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);
    // Lengths sort as integers, so 90, then 120, then 450.
    assertEquals(Arrays.asList("a:90", "c:120", "b:450"), model.getVisibleContent());
    model.setSorting(1, ChmiSortableTableModel.SortingOrder.DEC);
    assertEquals(Arrays.asList("b:450", "c:120", "a:90"), model.getVisibleContent());
    assertEquals("b:450", model.getObjectAtVisibleRow(0));
    model.clearSorting();
    // clearSorting brings back the order that was given to setContent.
    assertEquals(rows, model.getVisibleContent());
  }

  @Test
  void laterColumnOnlyBreaksTies() {
    RouteModel model = new RouteModel();
    model.setContent(Arrays.asList("b:90", "a:450", "a:90"));
    model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
    model.setSorting(1, ChmiSortableTableModel.SortingOrder.DEC);
    // Names sort first. The two a rows tie, so the descending length column puts 450 before 90. A
    // rank of 1 for column 1 shows it is the second sort key.
    assertEquals(Arrays.asList("a:450", "a:90", "b:90"), model.getVisibleContent());
    assertEquals(1, model.getSortingRank(1));
  }
}
