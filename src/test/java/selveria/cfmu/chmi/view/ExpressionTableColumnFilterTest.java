/*
 * Builds expression filters from an operator and a text value and checks which values they keep,
 * first on plain lists and then as a column filter inside a sortable table model. The value is
 * text compared against integers or strings, so the cases cover number parsing, padding, case,
 * comma lists and the fall back to text comparison. In the table, the filter attached to a column
 * configurator hides rows as content is set, and filterAndSort is called after the operator
 * changes to recompute the visible rows.
 */
package selveria.cfmu.chmi.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StringComparator;

import java.text.Format;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ExpressionTableColumnFilterTest {

  private static <T> List<T> keep(List<T> values, ExpressionTableColumnFilter<T> filter) {
    return values.stream().filter(filter::accept).collect(Collectors.toList());
  }

  private static <T> ExpressionTableColumnFilter<T> filter(TableColumnFilterOperator operator, String value) {
    ExpressionTableColumnFilter<T> filter = new ExpressionTableColumnFilter<T>("NM", null, (Format) null);
    filter.setOperator(operator);
    filter.setValue(value);
    return filter;
  }

  @Test
  void operatorsKeepExactlyTheMatchingValues() {
    List<Integer> lengths = Arrays.asList(90, 400, 401, 1200);
    // GREATER_THAN is strict, so 400 itself is dropped; the spaces around " 400 " make no
    // difference.
    assertEquals(Arrays.asList(401, 1200), keep(lengths, filter(TableColumnFilterOperator.GREATER_THAN, "400")));
    assertEquals(Arrays.asList(90), keep(lengths, filter(TableColumnFilterOperator.LESS_THAN, " 400 ")));

    List<String> names = Arrays.asList("EBBR", "LFPG", "EDDF", "ebbr2");
    // case is ignored unless asked for; a list separated by commas matches any of its entries
    assertEquals(Arrays.asList("EBBR", "ebbr2"), keep(names, filter(TableColumnFilterOperator.CONTAINS, "bbr")));
    // IN takes comma-separated entries matched whole and ignoring case: lfpg matches LFPG, and EB
    // matches neither EBBR nor ebbr2.
    assertEquals(Arrays.asList("LFPG", "EDDF"), keep(names, filter(TableColumnFilterOperator.IN, "lfpg,EDDF,EB")));
    ExpressionTableColumnFilter<String> exact = filter(TableColumnFilterOperator.IN, "ebbr");
    exact.setMatchCase(true);
    // With case matched, ebbr no longer matches EBBR, and ebbr2 is no whole match, so nothing is
    // kept.
    assertEquals(Arrays.asList(), keep(names, exact));
    // text that is not a number is compared as text
    assertEquals(Arrays.asList("LFPG"), keep(names, filter(TableColumnFilterOperator.GREATER_THAN, "EDDF2")));
  }

  @Test
  void columnFilterHidesRowsOfTheTable() {
    ExpressionTableColumnFilter<Integer> nm = filter(TableColumnFilterOperator.GREATER_THAN, "400");
    ChmiSortableTableModel<String> model = new ChmiSortableTableModel<String>(new TableColumnConfigurator<?>[] {
        new TableColumnConfigurator<String>("Name", String.class, new StringComparator(), null, null, null),
        new TableColumnConfigurator<Integer>("NM", Integer.class, new IntegerComparator(), null, null, nm)},
        new JTable()) {
      private static final long serialVersionUID = 1L;

      @SuppressWarnings("unchecked")
      @Override
      protected <F> F getValueAt(String row, int column, Class<F> columnClass) {
        String[] parts = row.split(":");
        return (F) (column == 0 ? parts[0] : Integer.valueOf(parts[1]));
      }
    };
    model.setContent(Arrays.asList("a:450", "b:90", "c:401"));
    // Setting content applies the NM filter at once, dropping b:90.
    assertEquals(Arrays.asList("a:450", "c:401"), model.getVisibleContent());
    nm.setOperator(TableColumnFilterOperator.NONE);
    // Recomputes the visible rows after the operator changes; with NONE all three rows come back.
    model.filterAndSort();
    assertEquals(3, model.getRowCount());
  }
}
