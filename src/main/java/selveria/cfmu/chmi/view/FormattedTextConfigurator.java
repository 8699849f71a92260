/*
 * Configures a table column whose cells are shown, sorted, edited and turned to text through one
 * java.text.Format, given either directly or taken from a ChmiMaskFormatter. The shorter
 * constructors build a comparator and a cell renderer from that format, then chain to the full
 * constructors with no table filter. valueToString uses the stored format, so the column's plain
 * text matches what the renderer draws.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;

import java.awt.Component;
import java.text.Format;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Column configurator for columns having a format that extends {@link Format}
 */
public class FormattedTextConfigurator<F> extends TableColumnConfigurator<F> {
    /**
     * Used only by valueToString; when null, that method falls back to the superclass conversion.
     */
    private final Format format;

    public FormattedTextConfigurator(String description, Class<F> clazz, Comparator<F> comparator, Format format,
            TableCellRenderer renderer, TableCellEditor editor, TableFilter<F> tableFilter) {
        super(description, clazz, comparator, renderer, editor, tableFilter);
        this.format = format;
    }

    public FormattedTextConfigurator(String description, Class<F> clazz, Comparator<F> comparator, Format format,
            TableCellRenderer renderer, TableCellEditor editor, TableFilter<F> tableFilter, int preferredWidth) {
        super(description, clazz, comparator, renderer, editor, tableFilter, preferredWidth);
        this.format = format;
    }

    public FormattedTextConfigurator(String description, Class<F> clazz, Comparator<F> comparator,
            ChmiMaskFormatter maskFormatter, TableCellRenderer renderer, TableCellEditor editor,
            TableFilter<F> tableFilter) {
        super(description, clazz, comparator, renderer, editor, tableFilter);
        // The format is read from the mask formatter once, here, while the comparator and renderer
        // built by the chained constructors call getFormat() each time they run.
        this.format = maskFormatter.getFormat();
    }

    public FormattedTextConfigurator(final String description, final Class<F> clazz, final Format format) {
        // Sorting compares the formatted strings, so the order follows the displayed text rather
        // than the values; a null sorts as the empty string, ahead of any non-empty text. With a
        // day-first date pattern, for example, 02/03 sorts before 15/01 even though it is the
        // later date.
        this(description, clazz, new Comparator<F>() {
            public int compare(F o1, F o2) {
                String txt1 = o1 == null ? "" : format.format(o1);
                String txt2 = o2 == null ? "" : format.format(o2);
                return txt1.compareTo(txt2);
            }
        }, format, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1256414834610000796L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                // The default renderer is given the formatted text instead of the raw value, and a
                // null value shows as an empty cell.
                String txt = value == null ? "" : format.format(value);
                return super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
            }
        }, new CfmuDefaultEditor(new ChmiFormattedTextField(format)), null);
    }

    public FormattedTextConfigurator(final String description, final Class<F> clazz, final ChmiMaskFormatter maskFormatter) {
        // The default editor is a formatted text field driven by the mask formatter itself.
        this(description, clazz, maskFormatter, new CfmuDefaultEditor(new ChmiFormattedTextField(maskFormatter)));
    }

    public FormattedTextConfigurator(final String description, final Class<F> clazz, final ChmiMaskFormatter maskFormatter,
            TableCellEditor editor) {
        this(description, clazz, new Comparator<F>() {
            public int compare(F o1, F o2) {
                String txt1 = maskFormatter.getFormat().format(o1);
                String txt2 = maskFormatter.getFormat().format(o2);
                return txt1.compareTo(txt2);
            }
        }, maskFormatter, editor);
    }

    public FormattedTextConfigurator(final String description, final Class<F> clazz, Comparator<F> comparator,
            final ChmiMaskFormatter maskFormatter, TableCellEditor editor) {
        this(description, clazz, comparator, maskFormatter, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 3404238431879270906L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                String txt = value == null ? "" : maskFormatter.getFormat().format(value);
                return super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
            }
        }, editor, null);
    }

    @Override
    public String valueToString(F value) {
        // The stored format is used only when both it and the value are non-null; in every other
        // case the superclass decides, so a null value never reaches the format.
        if (value != null && this.format != null) {
            return this.format.format(value);
        }
        return super.valueToString(value);
    }

}
