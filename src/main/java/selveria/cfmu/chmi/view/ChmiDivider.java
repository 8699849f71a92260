/*
 * Holds one flat button that collapses or expands a ChmiDefaultDividerPane, and keeps the button's
 * icon and action command in step with that pane. It listens to the pane's property changes and
 * rebuilds the button when the orientation or the close side changes. A click runs through
 * DividerAction into collapse or expand, which flip the icon and command and then pass a
 * "collapse" or "expand" ActionEvent to every registered listener. The pane's own show and hide
 * methods call setDividerState instead, which changes only the look and fires nothing.
 */
package selveria.cfmu.chmi.view;

import com.sun.java.swing.plaf.windows.WindowsButtonListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * The divider used in the ChmiDefaultDividerPane.
 *
 */
public class ChmiDivider extends JPanel implements PropertyChangeListener {
	
	private static final long serialVersionUID = 4578892666298649380L;

	/** action command used for collapse */
	public static final String COLLAPSE_COMMAND = "collapse"; 
	    
    /** action command used for expand */
    public static final String EXPAND_COMMAND = "expand";
        
    /** icon for expand left/right */
    public static final ImageIcon EXPAND_LR_ICON = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/expandLeftRight.gif");

    /** icon for expand top/bottom */
    public static final ImageIcon EXPAND_TB_ICON = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/expandTopBottom.gif");

    /** icon for move up divider */
    public static final ImageIcon MOVE_UP_ICON = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveUp.gif");

    /** icon for move down divider */
    public static final ImageIcon MOVE_DOWN_ICON = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveDown.gif");

    /** icon for move left divider */
    public static final ImageIcon MOVE_LEFT_ICON = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveLeft.gif");

    /** icon for move right divider */
    public static final ImageIcon MOVE_RIGHT_ICON = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/moveRight.gif");
    
	private ChmiDefaultDividerPane dividerPane = null;
	
	private ChmiDividerPane.Orientation orientation = null;
	
	/**
	 * Copied from the pane's close side. Side.TOP and Side.QUERY are the same instance, so a QUERY
	 * close side takes the TOP icons.
	 */
	private ChmiDividerPane.Side closeDirection = null;
	
	/**
	 * Replaced by a new button on every rebuild, so a reference held elsewhere goes stale after an
	 * orientation or close-side change.
	 */
	private ChmiFlatButton btnDivider = null;
	
	private DividerAction dividerAction = new DividerAction();
	
	private BoxLayout layout = null;
	
	/**
	 * Kept across rebuilds, so a rebuilt button can be put back into the collapsed look.
	 */
	private ChmiDividerPane.State state = null;
		
	/**
     * Initialises a new <code>ChmiDivider</code> instance with the given 
     * <code>dividerPane</code> as dividerpane parent.
     * @param dividerPane the dividerpane parent
     * @throws NullPointerException when dividerpane is <code>null</code>
     */
    public ChmiDivider(ChmiDefaultDividerPane dividerPane) {
        super();
        if (dividerPane == null)
            throw new NullPointerException("Dividerpane parent should not be null.");
        this.dividerPane = dividerPane;
        initialize();
	}
	
	/**
	 * Add the given <code>ActionListener</code> to the divider.
	 * @param listener to add
	 */
	public void addActionListener(ActionListener listener) {
	    if (listener == null)
	        throw new NullPointerException("Don't add null listener");
	    // Stored in JComponent's listenerList under the ActionListener key, which is where
	    // collapse and expand look when they fire.
	    listenerList.add(ActionListener.class, listener);
	}
	
	/**
	 * Remove the given <code>ActionListener</code> from the divider.
	 * @param listener to remove
	 */
	public void removeActionListener(ActionListener listener) {
        if (listener == null)
            throw new NullPointerException("Don't add null listener");
        listenerList.remove(ActionListener.class, listener);	    
	}	
	
	/**
	 * Property changes for dividerpane.
	 * @param pce <code>PropertyChangeEvent</code> event
	 */
    public void propertyChange(PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals(ChmiDefaultDividerPane.ORIENTATION_PROPERTY)) {
            // Acts only when the value really differs, so a repeated event does not rebuild the
            // button.
            if (!pce.getNewValue().equals(this.orientation)) {
                this.orientation = (ChmiDividerPane.Orientation) pce.getNewValue();
                installButtonsAndLayout();
            }
        } else if (pce.getPropertyName().equals(ChmiDefaultDividerPane.CLOSE_COMPONENT) 
            && !pce.getNewValue().equals(this.closeDirection)) {
                this.closeDirection = (ChmiDividerPane.Side) pce.getNewValue();
                installButtonsAndLayout();
        }
    }	
	
	private void initialize() {
	    // ChmiDefaultDividerPane sets its orientation and close side before it constructs the
	    // divider, so both values read here are non-null.
	    this.dividerPane.addPropertyChangeListener(this);
	    this.orientation = this.dividerPane.getOrientation();
	    this.closeDirection = this.dividerPane.getDefaultCloseSide();		    
		this.state = ChmiDividerPane.State.EXPANDED;
		installButtonsAndLayout();		
	}
	
    /**
     * Each rebuild creates a new button in the expanded look with the collapse command, and then
     * reapplies a collapsed state.
     */
    private void installButtonsAndLayout()  {
        if (orientation != null){
            // Detaches dividerAction from the old button and removes every child, so the old
            // button can no longer trigger collapse or expand.
            cleanup();
//          if the orientation is horizontal use the layout: button - button. If not
//	            use the vertical layout 
	        if (orientation.equals(ChmiDividerPane.Orientation.HORIZONTAL)) {
	            layout = new BoxLayout(this, BoxLayout.X_AXIS);
	            setLayout(layout);
	            // This is the expanded look: horizontal with a TOP close side shows the up arrow,
	            // otherwise the down arrow. collapse() swaps these.
	            if (closeDirection.equals(ChmiDividerPane.Side.TOP)) {
	                btnDivider = new ChmiFlatButton(MOVE_UP_ICON);
	            } else {
	                btnDivider = new ChmiFlatButton(MOVE_DOWN_ICON);
	            }
//		        prepend a dummy rigid area so the layout works correctly
	            add(Box.createRigidArea(new Dimension(3,0)));
	            add(btnDivider);
	        } else if (orientation.equals(ChmiDividerPane.Orientation.VERTICAL)) {
	            layout = new BoxLayout(this, BoxLayout.Y_AXIS);
	            setLayout(layout);
	            if (closeDirection.equals(ChmiDividerPane.Side.TOP)) {
	                btnDivider = new ChmiFlatButton(MOVE_LEFT_ICON);
	            } else {
	                btnDivider = new ChmiFlatButton(MOVE_RIGHT_ICON);
	            }
//	            prepend dummy rigid area for correct layout
	            add(Box.createRigidArea(new Dimension(0,3)));
	            add(btnDivider);
	        }
	        btnDivider.setInnerInset(1);
            btnDivider.setName("DividerPaneButton");
            btnDivider.addActionListener(dividerAction);
            btnDivider.setActionCommand(ChmiDivider.COLLAPSE_COMMAND);
            // A new button always starts with the collapse command. If the divider was collapsed,
            // collapse(false) switches the icon and command to the expand look without notifying
            // listeners.
            if (ChmiDividerPane.State.COLLAPSED.equals(state))
                collapse(false);
            // Only focus listeners of the Windows look and feel's WindowsButtonListener type are
            // removed, and any other focus listener stays.
            EventListener listener[] = btnDivider.getListeners(FocusListener.class);
            for (int i = 0; i < listener.length; i++) {
                if (listener[i] instanceof WindowsButtonListener)
                    btnDivider.removeFocusListener((FocusListener) listener[i]);
            }
        }
    }

    /**
     * Returns the state of this <code>Divider</code>
     * @return the state of this <code>Divider</code>
     */
	public ChmiDividerPane.State getDividerState() {
		return this.state;
	}
	
    /**
     * Set's the divider's state. Updates the divider button's icon and
     * action command without notifying the registered action listeners.
     * @param newState the newState to set
     */
	public void setDividerState(ChmiDividerPane.State newState) {
	    // Any value other than EXPANDED collapses, and a null throws NullPointerException from
	    // equals. Passing false matters because the pane's hide and show methods call this, and
	    // firing would call them again.
	    if (newState.equals(ChmiDividerPane.State.EXPANDED))
	        expand(false);
	    else
	        collapse(false);
	}
	
    public void finalize() {
        cleanup();
        // After the button is detached, each ActionListener still registered on the divider is
        // removed as well.
        EventListener[] listener = getListeners(ActionListener.class);
        for (int i = 0; i < listener.length; i++)
            listenerList.remove(ActionListener.class, (ActionListener) listener[i]);
    }
	
	private void cleanup() {
		if (btnDivider != null) {
	        btnDivider.removeActionListener(dividerAction);
		}
		removeAll();	
	}
	
	/**
	 * Example: horizontal with close side TOP (the query) shows the down arrow once collapsed, and
	 * the next click sends EXPAND_COMMAND. Vertical with TOP shows the right arrow.
	 */
	private void collapse(boolean triggerListener) {
        state = ChmiDividerPane.State.COLLAPSED;
        if (orientation.equals(ChmiDividerPane.Orientation.HORIZONTAL)) {
            if (closeDirection.equals(ChmiDividerPane.Side.TOP)) {
                btnDivider.setIcon(MOVE_DOWN_ICON);
            } else {
                btnDivider.setIcon(MOVE_UP_ICON);
            }                
        } else {
            if (closeDirection.equals(ChmiDividerPane.Side.TOP)) {
                btnDivider.setIcon(MOVE_RIGHT_ICON);
            } else {
                btnDivider.setIcon(MOVE_LEFT_ICON);
            }                
        }
        btnDivider.setActionCommand(ChmiDivider.EXPAND_COMMAND);
        if (triggerListener) {
            // Each listener gets the same event, with the button as source, id 0 and command
            // "collapse". The pane's listener matches this string and calls
            // hideDefaultCloseComponent, which calls setDividerState(COLLAPSED) and so
            // collapse(false), and that call does not fire again.
            Object[] listeners = listenerList.getListeners(ActionListener.class);        
            ActionEvent collapse = new ActionEvent(btnDivider, 0, "collapse");
            for (int i=0; i<listeners.length; i++) {
                ((ActionListener)listeners[i]).actionPerformed(collapse);
            }
        }
	}
	
    /**
     * Mirrors collapse: it puts back the look built in installButtonsAndLayout and sets the
     * command to COLLAPSE_COMMAND.
     */
    private void expand(boolean triggerListener) {
        state = ChmiDividerPane.State.EXPANDED;
        if (orientation.equals(ChmiDividerPane.Orientation.HORIZONTAL)) {
            if (closeDirection.equals(ChmiDividerPane.Side.TOP)) {
                btnDivider.setIcon(MOVE_UP_ICON);
            } else {
                btnDivider.setIcon(MOVE_DOWN_ICON);
            }                
        } else {
            if (closeDirection.equals(ChmiDividerPane.Side.TOP)) {
                btnDivider.setIcon(MOVE_LEFT_ICON);
            } else {
                btnDivider.setIcon(MOVE_RIGHT_ICON);
            }                
        }
        btnDivider.setActionCommand(ChmiDivider.COLLAPSE_COMMAND);
        if (triggerListener) {
            Object[] listeners = listenerList.getListeners(ActionListener.class);        
            // The pane's listener matches "expand" and calls showDefaultCloseComponent, which
            // comes back here through setDividerState with listeners off.
            ActionEvent expand = new ActionEvent(btnDivider, 0, "expand");
            for (int i=0; i<listeners.length; i++) {
                ((ActionListener)listeners[i]).actionPerformed(expand);
            }
        }
    }
	
	class DividerAction implements ActionListener {
	    
        /**
         * The button's command always names the next action: COLLAPSE while expanded, EXPAND while
         * collapsed. Each click therefore toggles, because collapse and expand switch the command
         * before they notify.
         */
        public void actionPerformed(ActionEvent ae) {
            
            if (ae.getActionCommand().equals(ChmiDivider.COLLAPSE_COMMAND)) {
                collapse(true);
            } else if (ae.getActionCommand().equals(EXPAND_COMMAND)) {
                expand(true);
            } 
            
        }
	    
	}
	
	class LineSeparator extends JPanel {
		
		private static final long serialVersionUID = 7886281174038391578L;

		/**
		 * Draws only a black line border, whatever orientation is passed.
		 */
		public LineSeparator(ChmiDividerPane.Orientation orientation) {
			super();
			this.setBorder(new LineBorder(Color.black));
		}
	}

}
