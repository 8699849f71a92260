/*
 * Shows the data model's measures in a sortable table of name, reference location and an avoid
 * flag, and sends user changes of the flag back to the model. The flags are kept only in this
 * widget, in an array indexed by each measure's original position rather than its visible row.
 * Each measuresChanged reload rebuilds the array, so every flag becomes false again. The other
 * listener callbacks are empty. The avoid cell is editable only for measures that canSelect, and
 * the renderer shows a blank cell instead of a checkbox for the rest.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelListener;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.view.MeasuresView;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MeasuresWidget extends AbstractTableWidget implements MeasuresView, CombinedRoutesDataModelListener {
    private final CombinedRoutesDataModelMutable combinedRoutesDataModel;
    private final MeasuresTableModel measuresTableModel;
    /**
     * One flag per element of the model's measures array, reallocated with the same length on
     * every reload.
     */
    private boolean[] avoid;

    /**
     * The column width limits assume the table already has the three columns set up by the table
     * model.
     */
    public MeasuresWidget(ActionRegistration actionRegistration, CombinedRoutesDataModelMutable combinedRoutesDataModel) {
        super(actionRegistration);

        this.combinedRoutesDataModel = combinedRoutesDataModel;
        measuresTableModel = new MeasuresTableModel();
        measuresTableModel.setEditable(true);
        table.setPreferredScrollableViewportSize(new Dimension(360, 70));
        table.getColumnModel().getColumn(0).setMaxWidth(150);
        table.getColumnModel().getColumn(1).setMaxWidth(150);
        table.getColumnModel().getColumn(2).setMaxWidth(60);
        // Loads the measures before the widget registers as a listener, so the table has content
        // from the start.
        updateState();

        combinedRoutesDataModel.addListener(this);
    }

    /**
     * avoid is reallocated before setContent so that any getValueAt call for the new content
     * indexes an array of matching length.
     */
    private void updateState() {
        MeasuresView.Measure[] measures = combinedRoutesDataModel.getMeasures();
        avoid = new boolean[measures.length];
        measuresTableModel.setContent(measures);
    }

    /**
     * Only measuresChanged affects this table; the remaining callbacks do nothing.
     */
    public void flightDetailsChanged() {}

    public void flightPlanChanged() {}

    public void validChanged() {}

    public void validationErrorsChanged() {}

    public void validationRouteChanged() {}

    public void proposedRoutesChanged() {}

    public void selectedProposedRouteChanged() {}

    public void submitResultChanged() {}

    public void routeFieldChanged() {}

    public void profileLengthDifferenceChanged() {}

    public void measuresChanged() {
        updateState();
    }

    /**
     * Ignored because setValueAt has already updated the local flag before it calls the model's
     * measureToAvoid.
     */
    public void measureToAvoid(String measure, boolean avoid) {}

    public void originalReferenceRouteChanged() {}

    public void selectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan) {}

    private static class MeasuresRenderer implements TableCellRenderer {
        // used by the JTable to render the Avoid column
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Assumes the table's model is a MeasuresTableModel.
            MeasuresTableModel tableModel = (MeasuresTableModel)table.getModel();

            // Always asks about column 2, because this renderer is set only on the Avoid column.
            boolean canEdit = tableModel.canEditCell(row, 2);

            if (canEdit) {
                // want a checkbox
                return table.getDefaultRenderer(Boolean.class).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            } else {
                // want anything other than a checkbox, although entry remains false
                return table.getDefaultRenderer(String.class).getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
            }
        }
    }

    /**
     * Maps each Measure to one row; the base class handles sorting, with string comparators on the
     * first two columns and none on Avoid.
     */
    private class MeasuresTableModel extends ChmiSortableTableModel<Measure> {
        private static final long serialVersionUID = 1043114201606349940L;

        public MeasuresTableModel() {
            super(
                new TableColumnConfigurator[]{
                    new TableColumnConfigurator<String>(
                        "Measure",
                        String.class,
                        new StringComparator(),
                        null,
                        null,
                        null
                    ),
                    new TableColumnConfigurator<String>(
                        "Ref. Location",
                        String.class,
                        new StringComparator(),
                        null,
                        null,
                        null
                    ),
                    new TableColumnConfigurator<Boolean>(
                        "Avoid",
                        Boolean.class,
                        null,
                        new MeasuresRenderer(),
                        null,
                        null,
                        10
                    )
                },
                MeasuresWidget.this.table
            );
        }

        /**
         * Only the Avoid column can be edited, and only for a measure that canSelect; even then
         * the base class has the last word.
         */
        protected boolean canEditCell(int row, int column) {
            if (column == 2) {
                // row is a visible row, so getVisibleContent gives the measure shown there after
                // sorting.
                Measure measure = getVisibleContent(row);

                if (measure.canSelect()) {
                    return super.canEditCell(row, column);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @SuppressWarnings("unchecked")
        protected <F> F getValueAt(Measure measure, int column, Class<F> columnClass) {
            switch (column) {
                case 0: {
                    return (F)measure.getMeasure();
                }
                case 1: {
                    return (F)measure.getReferenceLocation();
                }
                case 2: {
                    // The visible measure is mapped back to its original position, which is how
                    // avoid is indexed.
                    int index = getOriginalIndexOf(measure);
                    return (F)Boolean.valueOf(avoid[index]);
                }
                default: {
                    return null;
                }
            }
        }

        /**
         * Stores the flag locally first, then tells the model, whose measureToAvoid call this
         * widget's own listener ignores.
         */
        protected <F> void setValueAt(Measure measure, F value, int column) {
            if (column == 2) {
                int index = getOriginalIndexOf(measure);
                // The cast relies on the Avoid column being declared with Boolean.class.
                boolean measureAvoided = ((Boolean)value).booleanValue();
                avoid[index] = measureAvoided;

                combinedRoutesDataModel.measureToAvoid(measure.getMeasure(), measureAvoided);
            }
        }
    }
}
