/*
 * Shows a row of mutually exclusive radio buttons, one per operator supplied by a subclass, and
 * notifies registered OperatorPanelListeners with the chosen operator whenever a button is
 * clicked. Subclasses must call initialise after setting any fields that getName reads, because
 * the buttons are built there, not in the constructor. The button index is the operator's position
 * in getOperators, so getOrdinal and getOperator have to map operators to and from that same
 * order.
 */
package selveria.cfmu.chmi.view.tree;

import selveria.cfmu.swing.util.JPanelMin;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public abstract class AbstractOperatorPanel extends JPanelMin {
	private static final long serialVersionUID = 1556089194822049700L;
	
	/**
	 * Null until initialise runs, which is why setBackground and setEnabled check it.
	 */
	protected JToggleButton[] buttons;
    
    /**
     * Creates a new instance of AbstractOperatorPanel
     */
    public AbstractOperatorPanel() {
    	super(new FlowLayout(FlowLayout.LEFT));
    }
    
    protected void initialise() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Operator selected = getSelected();
                // Each listener added through addOperatorPanelListener receives the selection read
                // back from the buttons.
                for (OperatorPanelListener listener : listenerList.getListeners(OperatorPanelListener.class)) {
                    listener.operatorSelectionChanged(selected);
                }
            }
        };

        buttons = new JRadioButton[getOperators().length];
        // The ButtonGroup keeps at most one button selected at a time.
        ButtonGroup group = new ButtonGroup();        
        for (int i=0;i<getOperators().length;i++) {
        	Operator operator = getOperators()[i];
            String name = getName(operator);
            buttons[i] = new JRadioButton(name);
            buttons[i].setName(name);
            add(buttons[i]);
            group.add(buttons[i]);
            buttons[i].addActionListener(actionListener);        	
        }
    }

    protected abstract Operator[] getOperators();
    
    protected abstract String getName(Operator operator);
    
    protected abstract int getOrdinal(Operator operator);
    
    protected abstract Operator getOperator(int ordinal);
    
    public void setSelected(Operator operator) {
    	// Selects the button at the operator's ordinal and the ButtonGroup clears the previous
    	// one; listeners are not notified, since the action listener runs only on clicks.
    	buttons[getOrdinal(operator)].setSelected(true);
    }
    
    public Operator getSelected() {
        // Returns the operator of the first selected button, or null when none is selected yet.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return getOperator(i);
            }
        }
        return null;
    }
    
    @Override
    public void setBackground(Color background) {
    	super.setBackground(background);
    	if (buttons != null)
    		for (JToggleButton button : buttons)
    			button.setBackground(background);
    }

    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	if (buttons != null)
    		for (JToggleButton button : buttons)
    			button.setEnabled(enabled);
    }


    public void addOperatorPanelListener(OperatorPanelListener listener) {
        listenerList.add(OperatorPanelListener.class, listener);
    }
    
    public void removeOperatorPanelListener(OperatorPanelListener listener) {
        listenerList.remove(OperatorPanelListener.class, listener);
    }    

}
