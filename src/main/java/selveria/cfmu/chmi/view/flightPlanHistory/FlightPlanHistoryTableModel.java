package selveria.cfmu.chmi.view.flightPlanHistory;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.FormatCellRenderer;
import selveria.cfmu.chmi.view.FormattedTextConfigurator;
import selveria.cfmu.chmi.view.MultilineTableCellRenderer;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.flight.ifps.FplHistoryInfo;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table model implementation to display <i>Flight Plan History</i> data.
 */
public class FlightPlanHistoryTableModel extends ChmiSortableTableModel<FplHistoryInfo> {

      private static final long serialVersionUID = -7371975745465427752L;
      
      /** Date format to display the time stamp column. */
      private static final DateTimeFormat timeFormat = new DateTimeFormat("yyyy/MM/dd HH:mm:ss");
      
      /** Used to build up the multiline format of lists of values. */
      private final StringBuffer buffer = new StringBuffer();
      
      /**
       * Constructor initialising the super class with the {@link TableColumnConfigurator}s.
       */
      public FlightPlanHistoryTableModel(JTable table) {
            // The configurators are built in a static method because instance fields cannot be
            // used before super() returns.
            super(FlightPlanHistoryTableModel.getConfigurators(), table);
      }
      
      /**
       *  @return the {@link TableColumnConfigurator}s to be used to configure
       *          the columns displayed by the model.
       */
      private static TableColumnConfigurator<?>[] getConfigurators() {
        // The order here defines the column indices used by getValueAt: 0 is Time Stamp and 6 is
        // Name. Both must be changed together. Every renderer is wrapped in
        // FlightHistoryColouredRenderer, and setColors depends on that when it casts.
        return new TableColumnConfigurator<?>[]{
            new FormattedTextConfigurator<DateTime>("Time Stamp", DateTime.class, new DateTimeComparator(), timeFormat, 
                                                    new FlightHistoryColouredRenderer(new FormatCellRenderer(timeFormat)), null, null),
                  
            new TableColumnConfigurator<String>("Classification", String.class, new StringComparator(), new FlightHistoryColouredRenderer(new DefaultTableCellRenderer()), null, null),
            new TableColumnConfigurator<String>("Mode", String.class, new StringComparator(), new FlightHistoryColouredRenderer(new DefaultTableCellRenderer()), null, null),
            new TableColumnConfigurator<String>("Msg In", String.class, new StringComparator(), new FlightHistoryColouredRenderer(new DefaultTableCellRenderer()), null, null),
            new TableColumnConfigurator<String>("Msg Out", String.class, new StringComparator(), new FlightHistoryColouredRenderer(new DefaultTableCellRenderer()), null, null),
            new TableColumnConfigurator<String>("Originator", String.class, new StringComparator(), new FlightHistoryColouredRenderer(new MultilineTableCellRenderer()), null, null),
            new TableColumnConfigurator<String>("Name", String.class, new StringComparator(), new FlightHistoryColouredRenderer(new DefaultTableCellRenderer()), null, null)
        };   
      }
      
      /**
       * Sets the given value to the object at the specific column.
       * The model is read-only, so this method does nothing.
       * 
       * @param _object the object to be edited.
       * @param _value the value to be set.
       * @param _column the column within which editing should occur.
       */
      @Override
      protected <F> void setValueAt(FplHistoryInfo _object, 
                                    F _value, int _column) 
      {
                  // No editable value to edit.
      }
      
      /** {@inheritDoc} */
      @Override
      protected <F> F getValueAt(FplHistoryInfo _object, int _column, 
                                 Class<F> _returnClass) 
      {
            // The case numbers must match the configurator order in getConfigurators; an unknown
            // column fails fast.
            switch (_column) {
                  case 0: return (F) _object.getTimeStamp();
                  // The "Classification" column is filled from the check point.
                  case 1: return (F) _object.getCheckPoint();
                  case 2: return (F) _object.getMode();
                  case 3: return (F) _object.getMsgIn();  
                  case 4: return (F) _object.getMsgOut();      
                  case 5: {
                              String[] addresses = _object.getAddresses();
                              // The Originator column receives several addresses joined by
                              // newlines, which is why it uses MultilineTableCellRenderer.
                              return (F) this.toMultilineString(addresses);
                          }
                  case 6: return (F) _object.getName();      
                   
                  
                  default: throw new IndexOutOfBoundsException(Integer.toString(_column));
            }
      }
      
      /**
       * Builds a multi-line {@link String} from the given set of {@link String}s.
       * Each String is assumed to be a line of the output, and a new line
       * character is added at the end of each string, except the last one.<br>
       * <br>
       * The given strings' order is preserved.
       * 
       * @param _array an array of Strings, representing the tokens to be separated.
       * @return the multi-line String representing the tokens with a line-per-token.
       */
      private String toMultilineString(String[] _array) {
              String display;
              // Null and empty arrays both yield an empty string rather than failing. A single
              // element is returned as it is, without touching the buffer.
              if (_array == null || _array.length == 0) {
                    display = "";
              } else if (_array.length == 1) {
                    display = _array[0];
              } else {
                    // The buffer is cleared before each use because it is shared across calls. For
                    // example, {"A","B","C"} produces "A\nB\nC" with no trailing newline.
                    this.buffer.delete(0, this.buffer.length());
                    for (int i = 0; i < _array.length; i++) {
                          buffer.append(_array[i]);
                          if (i < _array.length - 1) {
                                buffer.append("\n");
                          }
                    }
                    display = buffer.toString();
              }
              return display;
          }
  
      /**
       * Passes the given {@link Color} to the renderer of every column
       * and repaints the table.
       */
      public void setColors(Color _probableEventColor) {
          for (int i = 0; i < this.getColumnCount(); i++) {
                // This cast holds only because every column renderer is wrapped in
                // getConfigurators; a plain renderer added there would throw ClassCastException
                // here.
                FlightHistoryColouredRenderer renderer = (FlightHistoryColouredRenderer)(this.getTable().getColumnModel().getColumn(i)).getCellRenderer();
                renderer.setColors(_probableEventColor);
          }
          // A repaint is needed because changing the renderer's colour does not by itself notify
          // the table.
          this.getTable().repaint();
      }
}
