/*
 * Table cell editor that shows a delegate editor's component beside a small "..." button which
 * opens a preference customiser dialog. Every CellEditor call except component creation and value
 * retrieval is passed straight to the delegate, so listeners registered here are registered on,
 * and notified by, the delegate. getTableCellEditorComponent clears the customizerActivated flag
 * and re-embeds the delegate's component each time editing starts. Pressing the button sets the
 * flag, runs the customiser on the delegate's current value, then stops the delegate's editing, so
 * the table reads getCellEditorValue, which the customiser now answers.
 */
package selveria.cfmu.chmi.preference.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Wraps a preference value editor around an another editor that could be part of a JTable cell
 * editor.
 *
 * @param <T> the class of preference value to return.
 */
public class CustomizerTableCellEditor<T> extends JPanel
   implements TableCellEditor {

   private static final long         serialVersionUID = -3900509471294349119L;

   private final TableCellEditor     delegate;
   private final IPreferenceCustomiser<T> customizer;
   private final JPanel              delegateHolder;
   private final JDialog             preferenceDialog;
   /**
    * Set by the button and cleared whenever a new edit starts; it chooses whether
    * getCellEditorValue reads the customiser or the delegate.
    */
   private boolean                   customizerActivated;
   /**
    * When false, the delegate component is disabled and given the holder's background, so the
    * value can only change through the button.
    */
   private final boolean             editorEditable;

   public CustomizerTableCellEditor(final TableCellEditor delegate,
      IPreferenceCustomiser<T> customizer,
      boolean editorEditable,
      final JDialog preferenceDialog) {
      super(new BorderLayout());
      this.preferenceDialog = preferenceDialog;
      this.customizer = customizer;
      this.delegate = delegate;
      this.editorEditable = editorEditable;

      // Holds the delegate's component, which is swapped in on each edit, while the button stays
      // fixed at the east edge.
      delegateHolder = new JPanel(new BorderLayout());
      JButton button = new JButton("...");
      button.setPreferredSize(new Dimension(16, 16));
      add(delegateHolder, BorderLayout.CENTER);
      add(button, BorderLayout.EAST);

      button.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // Set before the customiser runs so that the value read during the stop below comes
            // from the customiser even after a cancel; the customisers in this package then return
            // the value they were given.
            customizerActivated = true;
            CustomizerTableCellEditor.this.customizer.showCustomiser(
               CustomizerTableCellEditor.this.preferenceDialog, (T) CustomizerTableCellEditor.this.delegate
               .getCellEditorValue());
            // Stopping through the delegate fires editingStopped to the listeners added here, so
            // the table commits this wrapper's getCellEditorValue.
            CustomizerTableCellEditor.this.delegate.stopCellEditing();
         }
      });
   }

   @Override
   public void addCellEditorListener(CellEditorListener l) {
      this.delegate.addCellEditorListener(l);
   }

   @Override
   public void cancelCellEditing() {
      this.delegate.cancelCellEditing();
   }

   @Override
   public T getCellEditorValue() {
      return this.customizerActivated ? this.customizer.getValue()
         : (T) this.delegate.getCellEditorValue();
   }

   @Override
   public boolean isCellEditable(EventObject anEvent) {
      return this.delegate.isCellEditable(anEvent);
   }

   @Override
   public void removeCellEditorListener(CellEditorListener l) {
      this.delegate.removeCellEditorListener(l);
   }

   @Override
   public boolean shouldSelectCell(EventObject anEvent) {
      return this.delegate.shouldSelectCell(anEvent);
   }

   @Override
   public boolean stopCellEditing() {
      return this.delegate.stopCellEditing();
   }

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column) {
      // Reset first so a value picked in an earlier edit is not returned for this cell.
      this.customizerActivated = false;
      Component delegateComp = this.delegate.getTableCellEditorComponent(table, value, isSelected,
         row, column);
      delegateComp.setEnabled(this.editorEditable);
      if (!this.editorEditable) {
         delegateComp.setBackground(this.delegateHolder.getBackground());
      }
      // Clear, then re-add, so the holder shows only the component for the cell now being edited.
      this.delegateHolder.removeAll();
      this.delegateHolder.add(delegateComp, BorderLayout.CENTER);
      return this;
   }
}
