/*
 * Supplies a read-only, single-column sortable table model over OriginalMessage objects, with each
 * row showing the String from getSimple. The column setup comes from a static configurator array
 * that is passed, together with the JTable, to the superclass constructor.
 */
package selveria.cfmu.chmi.view.flightPlanOriginalMessage;

import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.cua.domain.flight.ifps.OriginalMessage;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table model implementation to display a set of {@link OriginalMessage}s.
 */
public class OriginalMessageTableModel extends ChmiSortableTableModel<OriginalMessage> {
      
      private static final long serialVersionUID = -3695079030467798447L;
      
      /**
       * Constructor.
       */
      public OriginalMessageTableModel(JTable table) {
          // getConfigurators must be static because it is called inside the super(...) argument,
          // before the instance exists.
          super(OriginalMessageTableModel.getConfigurators(), table);
      }
         
      /**
       * @return the {@link TableColumnConfigurator}s that configure the model of this table.
       */
      public final static TableColumnConfigurator<?>[] getConfigurators() {
          // The position of each configurator in this array is the column index that getValueAt
          // switches on, so adding a column here also needs a matching case there.
          return new TableColumnConfigurator<?>[]{
              new TableColumnConfigurator<String>("Abbreviated Message", String.class, new StringComparator(), new DefaultTableCellRenderer(), null, null),                           
          }; 
      } 
      
      /** {@inheritDoc} */  
      @Override
      protected <F> void setValueAt(OriginalMessage _object, 
                              F _value, int _column) 
      {
              // not required
      }

      /** {@inheritDoc} */
      @Override
      protected <F> F getValueAt(OriginalMessage _object, int _column, 
                                 Class<F> _returnClass) 
      {
            // Only column 0 exists, so any other index throws with that index as the message; for
            // example, column 1 gives "1".
            switch (_column) {
                  case 0: return (F) _object.getSimple();
                  default: throw new IndexOutOfBoundsException(Integer.toString(_column));
            }
      }
}
