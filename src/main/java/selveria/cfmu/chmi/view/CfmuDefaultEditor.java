/*
 * Wraps DefaultCellEditor for table cells edited through a formatted text field, a text field, a
 * check box or a combo box, and makes every one start editing on a single click. For the formatted
 * field it swaps the inherited delegate for one that commits the typed text before returning the
 * value and then, depending on a flag, either stores the value in the model or cancels the edit.
 * Text fields, and formatted fields by default, also get a focus listener that stops editing when
 * focus leaves for something outside a table.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.util.SwingUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * DefaultCellEditor is the default editor this class added
 * commit data on focus lost event
 *
 */
public class CfmuDefaultEditor extends DefaultCellEditor
{
    private static final long serialVersionUID = 976115251565040842L;
    /**
     * When false, stopping an edit through the formatted-field delegate cancels it instead, so the
     * typed value never reaches the model.
     */
    private boolean fTableUpdatesModel;

    /**
     * Constructs a <b>CfmuDefaultEditor</b> that uses a JFormattedTextField.
     */
    public CfmuDefaultEditor(final JFormattedTextField aFormattedTextField)
    {
        // Defaults: the table updates the model, and the focus listener is added.
        this(aFormattedTextField, true);
    }

    /**
     * Constructs a <b>CfmuDefaultEditor</b> that uses a JFormattedTextField.
     */
    public CfmuDefaultEditor(final JFormattedTextField aFormattedTextField,
                            final boolean aTableUpdatesModel)
    {
        this(aFormattedTextField, aTableUpdatesModel, true);
    }

    /**
     * Constructs a <b>CfmuDefaultEditor</b> that uses a JFormattedTextField.
     */
    public CfmuDefaultEditor(final JFormattedTextField aFormattedTextField,
                            final boolean aTableUpdatesModel,
                            boolean partOfComposedEditor)
    {
        super(aFormattedTextField);

        // The superclass registered its own delegate as an action listener; it is removed so only
        // the replacement set below reacts to the field's action events, such as Enter.
        aFormattedTextField.removeActionListener(this.delegate);
        aFormattedTextField.setBorder(null);
        this.fTableUpdatesModel = aTableUpdatesModel;
        // Replaces the protected delegate field, so every DefaultCellEditor method that forwards
        // to the delegate now uses this one.
        this.delegate = new DefaultCellEditor.EditorDelegate()
        {
            private static final long serialVersionUID=-6873579374729560937L;

            @Override
            public void setValue(Object aObject)
            {
                aFormattedTextField.setValue(aObject);
            }

            @Override
            public Object getCellEditorValue()
            {
                try
                {
                    // Detaching the delegate during commitEdit and always reattaching it in
                    // finally keeps it registered exactly once, whether the commit succeeds or
                    // fails.
                    aFormattedTextField.removeActionListener(delegate);
                    aFormattedTextField.commitEdit();
                }
                catch (ParseException e)
                {
                    // Ignore
                }
                finally
                {
                    aFormattedTextField.addActionListener(delegate);
                }
                // After a ParseException nothing was committed, so this returns the last valid
                // value the field holds.
                return aFormattedTextField.getValue();
            }

            @Override
            public boolean stopCellEditing()
            {
                if (fTableUpdatesModel)
                {
                    // The parent class will update the model by putting the edited value into it
                    return super.stopCellEditing();
                }
                else
                {
                    // Cancelling discards the edit and notifies listeners of a cancel, yet
                    // returning true still reports that editing stopped.
                    cancelCellEditing();
                    return true;
                }
            }
        };
        aFormattedTextField.addActionListener(this.delegate);
        if (partOfComposedEditor)
        {
            // With the flag false, the field does not end editing on focus loss by itself.
            aFormattedTextField.addFocusListener(new CfmuTextFocusListener());
        }
        // One click starts editing, where DefaultCellEditor's default for text fields is two.
        this.setClickCountToStart(1);
    }

    /**
     * Constructs a <b>CfmuDefaultEditor</b> that uses a JTextField.
     */
    public CfmuDefaultEditor(final JTextField textField)
    {
        super(textField);
        textField.setBorder(null);
        this.setClickCountToStart(1);
        textField.addFocusListener(new CfmuTextFocusListener());
    }

    /**
     * Constructs a <b>CfmuDefaultEditor</b> that uses a JCheckBox.
     */
    public CfmuDefaultEditor(final JCheckBox checkBox)
    {
        super(checkBox);
        this.setClickCountToStart(1);
    }

    /**
     * Constructs a <b>CfmuDefaultEditor</b> that uses a JComboBox.
     */
    public CfmuDefaultEditor(final JComboBox<?> comboBox)
    {
        super(comboBox);
        comboBox.setBorder(null);
        this.setClickCountToStart(1);
    }

    /**
     * Editing stops on focus loss unless the focus moves into a table.
     */
    protected boolean stopEditingOnFocusLoss(FocusEvent event)
    {
        // Protected so subclasses can change the rule. Example: focus moving to a button outside
        // any table stops the edit; focus moving into a JTable, or into a component that
        // SwingUtils reports as inside one, leaves it running.
        return !(event.getOppositeComponent() instanceof JTable) &&
               !SwingUtils.isContainedInComponent(event.getOppositeComponent(), "javax.swing.JTable");
    }

    private class CfmuTextFocusListener implements FocusListener
    {
        @Override public void focusGained(final FocusEvent event) {}

        @Override
        public void focusLost( FocusEvent event )
        {
            // This reaches the outer editor's stopCellEditing, which forwards to its delegate; for
            // the formatted-field delegate that either commits to the model or cancels, according
            // to fTableUpdatesModel.
            if (stopEditingOnFocusLoss(event))
            {
                synchronized (this)
                {
                    stopCellEditing();
                }
            }
        }
    }
}
