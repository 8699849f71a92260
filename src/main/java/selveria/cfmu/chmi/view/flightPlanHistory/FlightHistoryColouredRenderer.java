package selveria.cfmu.chmi.view.flightPlanHistory;

import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.cua.domain.flight.ifps.EventType;
import selveria.cfmu.cua.domain.flight.ifps.FplHistoryInfo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Specialized {@link TableCellRenderer} that colours cells based on the {@link EventType}
 * of each {@link FplHistoryInfo} object of the Flight History table model.<br>
 * <br>
 * The given delegate is the cell renderer that will do the actual rendering. This implementation
 * will only set the foreground colour: cells of rows whose event type is
 * {@link EventType#Probable Probable} are painted with the colour configured through
 * {@link #setColors(Color)}, all other cells use the table's usual foreground colours.
 */
public class FlightHistoryColouredRenderer implements TableCellRenderer {

      /** The pure renderer, that deals with the actual rendering of each cell. */
      private final TableCellRenderer delegate;
      
      /** The colour used to paint cells that represent data associated with an {@link EventType#Probable}. */
      private       Color             probableEventColor;
      
      /**
       * Constructor to use the given renderer to perform the actual rendering of each cell.
       * 
       * @param _delegate the renderer used to paint to actual cell.
       */
      public FlightHistoryColouredRenderer(TableCellRenderer _delegate) {
            delegate = _delegate;
      }
      
      /**
       * Configures the {@link Color} that will be used for the painting of 
       * cells of probable events.
       * 
       * @param _probableEventColor the colour of cells that represent a {@link EventType#Probable} event.
       */
      public void setColors(Color _probableEventColor) {
            probableEventColor   = _probableEventColor;
      }
      
      /**
       * Method that will set the foreground colour of each cell, based on the
       * {@link EventType} of the {@link FplHistoryInfo} on which each row
       * in the {@link JTable} is based.
       */
      @Override
      public Component getTableCellRendererComponent(JTable _table, Object _value,
                                                     boolean _isSelected, boolean _hasFocus, 
                                                     int _row, int _column) 
      {
            // The delegate paints first, and only its foreground is replaced afterwards, so the
            // delegate's formatting and background are kept.
            Component c = delegate.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row, _column);
            // _row is a visible (view) row, so the model must resolve it through
            // getObjectAtVisibleRow to follow sorting. The cast requires the table's model to be a
            // ChmiSortableTableModel of FplHistoryInfo.
            FplHistoryInfo info = ((ChmiSortableTableModel<FplHistoryInfo>)_table.getModel()).getObjectAtVisibleRow(_row);
            // Sets foreground colour as appropriate.
            Color foreground;
            // The Probable colour applies whether or not the row is selected. If setColors was
            // never called, the colour is null.
            if (info.getEventType() == EventType.Probable) {
                  foreground = probableEventColor;
            } else {
                  // The foreground is always set explicitly, because renderer components are
                  // reused; without this, a Probable colour would carry over to the next cell
                  // painted.
                  foreground = _isSelected ? _table.getSelectionForeground() : _table.getForeground();
            }
            c.setForeground(foreground);
            return c;
      }   
}
