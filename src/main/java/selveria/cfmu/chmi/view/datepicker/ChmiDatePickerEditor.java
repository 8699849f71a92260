/*
 * Lets a ChmiDatePicker act as a JTable cell editor: the table hands the cell value to the picker,
 * and the picker's date is read back as the edited value. Editing ends when the picker loses focus
 * or the table stops it. Stopping first commits the picker's editor text.
 */
package selveria.cfmu.chmi.view.datepicker;

import selveria.cfmu.cua.domain.Date;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ChmiDatePickerEditor extends AbstractCellEditor implements TableCellEditor
{
  private static final long serialVersionUID = -2201577050459280638L;
  private ChmiDatePicker	picker;
  
  public ChmiDatePickerEditor(ChmiDatePicker picker)
  {
    this.picker = picker;
    picker.getEditor().setBorder(null);
    // Losing focus runs stopCellEditing, so typed text is committed or, if it cannot be parsed,
    // the editor stays open.
    picker.addFocusListener(new FocusAdapter(){
      public void focusLost(FocusEvent e){
        stopCellEditing();
      }
    });
  }
  
  public Object getCellEditorValue() 
  {
    return picker.getDate();
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    picker.setDate((Date)value);
    picker.getEditor().setNextFocusableComponent(table);
    return picker;
  }

  public boolean stopCellEditing()
  {
    try
    {
      picker.getEditor().commitEdit();
    } 
    catch (ParseException e) 
    { 
      // A text that cannot be parsed keeps the editor open by returning false.
      return false;
    }
    // The base class ends editing and notifies its listeners only after a successful commit.
    return super.stopCellEditing();
  }

  public boolean isCellEditable(EventObject e)
  {
    return picker.getEditor().isEditable();
  }
}
