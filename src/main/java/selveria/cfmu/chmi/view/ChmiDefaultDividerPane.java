package selveria.cfmu.chmi.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * The default {@link ChmiDividerPane} implementation. Subclasses can be used for 
 * divider pane specific logic.
 */
public class ChmiDefaultDividerPane extends JPanel implements ChmiDividerPane {

    private static final long serialVersionUID = 2459311012112932402L;

    /**
     * The orientation of this divider pane.
     */
    private ChmiDividerPane.Orientation dividerOrientation = null;

    /**
     * The side of this pane that will be automatically resized.
     */
    private ChmiDividerPane.Side weightSide = null;    
    
    /**
     * The side that should collapse or expand when triggering the close
     * component with the divider when the divider is next to it.
     */
    private ChmiDividerPane.Side closeSide = null;

    /**
     * The current state of the divider pane.
     */
    private ChmiDividerPane.State state = null;
    
    private Component queryComponent = null;
    
    private Component replyComponent = null;

    private BorderLayout layout = null;
    
    private DividerActionListener actionListener = null;
    
    private ChmiDivider divider = null;
    
    private boolean showDivider = true;
    
    /**
     * Creates a new {@code ChmiDefaultDividerPane} with a horizontal
     * orientation and no query and reply components.
     */
    public ChmiDefaultDividerPane() {
        // Delegates to the orientation constructor, so a pane made this way starts with no query
        // or reply component and shows nothing until one is set.
        this(Orientation.HORIZONTAL);
    }
    
    /**
     * Creates a new {@code ChmiDefaultDividerPane} with the given
     * orientation and no query and reply components.
     */
    public ChmiDefaultDividerPane(Orientation dividerOrientation) {
        this(dividerOrientation, null, null);
    }
    
    /**
     * Creates a new {@code ChmiDefaultDividerPane} with the given
     * orientation and the given query and reply component.
     */
    public ChmiDefaultDividerPane(Orientation dividerOrientation, Component queryComponent, Component replyComponent) {
        super();
        this.dividerOrientation = dividerOrientation;
        this.queryComponent = queryComponent;
        this.replyComponent = replyComponent;     
        // The fields are assigned before initialise(), because its defaults only fill fields that
        // are still null and its first layout pass reads both components.
        initialise();
    }

    /**
     * @see ChmiDividerPane#setQueryComponent(java.awt.Component)
     */
    public void setQueryComponent(Component queryComponent) {
        // The event is fired before the field changes, so listeners still see the old component
        // through the getter.
        firePropertyChange("query.component", this.queryComponent, queryComponent);
        this.queryComponent = queryComponent;
        // Once both components are null, handleLayout() only clears the pane.
        handleLayout();
    }

    /**
     * @see ChmiDividerPane#getQueryComponent()
     */
    public Component getQueryComponent() {
        return queryComponent;
    }

    /**
     * @see ChmiDividerPane#setReplyComponent(java.awt.Component)
     */
    public void setReplyComponent(Component replyComponent) {
        firePropertyChange("reply.component", this.replyComponent, replyComponent);
        this.replyComponent = replyComponent;
        handleLayout();
    }
    
    /**
     * @see ChmiDividerPane#getReplyComponent()
     */
    public Component getReplyComponent() {
        return replyComponent;
    }

    /**
     * @see ChmiDividerPane#setOrientation(Orientation)
     */
    public void setOrientation(Orientation ori) {
        if (ori == null)
            throw new NullPointerException("Orientation may not be null");
        // Orientation values are singletons, so equals is an identity check; setting the current
        // orientation again fires no event and causes no relayout.
        if (!ori.equals(this.dividerOrientation)) {
            firePropertyChange("orientation", this.dividerOrientation, ori);
            this.dividerOrientation = ori;
            handleLayout();
        }
    }

    /**
     * @see ChmiDividerPane#getOrientation()
     */
    public Orientation getOrientation() {
        return dividerOrientation;
    }

    /**
     * @see ChmiDividerPane#setDivider(Component)
     */
    public void setDivider(Component divider) {
    	// The listener is moved from the old divider to the new one, so button clicks reach this
    	// pane only from the divider that is installed.
    	if (this.divider != null)
    		this.divider.removeActionListener(this.actionListener);
    	// Any Component may be passed here, but it must be a ChmiDivider or this cast throws
    	// ClassCastException.
    	this.divider = (ChmiDivider) divider;
    	this.divider.addActionListener(this.actionListener);
    	handleLayout();	
    }

    /**
     * @see ChmiDividerPane#getDivider()
     */
    public Component getDivider() {
    	return this.divider;
    }
    
    /**
     * @see ChmiDividerPane#hideDivider()
     */
    public void hideDivider() {
    	// Only the flag changes; the divider disappears at the next relayout, such as a component
    	// or state change.
    	this.showDivider = false;
    }
    
    /**
     * @see ChmiDividerPane#showDivider()
     */
    public void showDivider() {
    	this.showDivider = true;
    }
    
    /**
     * @see ChmiDividerPane#removeDivider()
     */
    public void removeDivider() {
    	this.divider = null;
    	handleLayout();
    }
    
    /**
     * @see ChmiDividerPane#hideQueryComponent()
     */
    public void hideQueryComponent() {
    	// A collapsed pane hides its close side, so the query becomes the close side first.
    	setDefaultCloseSide(Side.QUERY);
    	// The divider is updated first so its icon and command match the new state; it is not told
    	// to notify, so this does not call back into the pane.
    	if (divider != null)
    		divider.setDividerState(State.COLLAPSED);
    	this.state = State.COLLAPSED;
        handleLayout();
        firePropertyChange(QUERY_SHOW_PROPERTY, true, false);
    }

    /**
     * @see ChmiDividerPane#showQueryComponent()
     */
    public void showQueryComponent() {
    	if (divider != null)
    		divider.setDividerState(State.EXPANDED);
    	this.state = State.EXPANDED;
        handleLayout();
        firePropertyChange(QUERY_SHOW_PROPERTY, false, true);
    }

    /**
     * @see ChmiDividerPane#hideReplyComponent()
     */
    public void hideReplyComponent() {
    	setDefaultCloseSide(Side.REPLY);
    	if (divider != null)
    		divider.setDividerState(State.COLLAPSED);
    	this.state = State.COLLAPSED;
        handleLayout();
        firePropertyChange(REPLY_SHOW_PROPERTY, true, false);
    }

    /**
     * @see ChmiDividerPane#showReplyComponent()
     */
    public void showReplyComponent() {
    	if (divider != null)
    		divider.setDividerState(State.EXPANDED);
    	this.state = State.EXPANDED;
        handleLayout();
        firePropertyChange(REPLY_SHOW_PROPERTY, false, true);
    }

    /**
     * @see ChmiDividerPane#removeQueryComponent()
     */
    public void removeQueryComponent() {
        setQueryComponent(null);
    }

    /**
     * @see ChmiDividerPane#removeReplyComponent()
     */
    public void removeReplyComponent() {
        setReplyComponent(null);
    }
    
    /**
     * @see ChmiDividerPane#setResizeWeightSide(ChmiDividerPane.Side)
     */
    public void setResizeWeightSide(ChmiDividerPane.Side side) {
        // Side values are singletons compared by identity, and TOP and QUERY are the same object,
        // as are BOTTOM and REPLY.
        if (side == null)
            throw new NullPointerException("Side may not be null");
        if (!side.equals(this.weightSide)) {
            this.weightSide = side;
            handleLayout();
            firePropertyChange(WEIGHT_SIDE, queryComponent.isVisible(), true);
        }            
    }

    /**
     * @see ChmiDividerPane#getResizeWeightSide()
     */
    public ChmiDividerPane.Side getResizeWeightSide() {
        return weightSide;
    }

    /**
     * @see ChmiDividerPane#getState()
     */
    public ChmiDividerPane.State getState() {
        return state;
    }

    /**
     * @see ChmiDividerPane#setDefaultCloseSide(ChmiDividerPane.Side)
     */
    public void setDefaultCloseSide(ChmiDividerPane.Side defaultCloseSide) {
        // Passing null fires a change and stores null in closeSide, and every later call then
        // fails because closeSide.equals is called on null.
        if (!closeSide.equals(defaultCloseSide)) {
            firePropertyChange(CLOSE_COMPONENT, closeSide, defaultCloseSide);
            this.closeSide = defaultCloseSide;
        }
            
    }

    /**
     * @see ChmiDividerPane#getDefaultCloseSide()
     */
    public ChmiDividerPane.Side getDefaultCloseSide() {
        return closeSide;
    }

    private void initialise() {
        this.layout = new BorderLayout();
        this.setLayout(layout);
        this.actionListener = new DividerActionListener();
        
        // Only null fields get a default, so values set by the constructor are kept.
        if (this.dividerOrientation == null)
            this.dividerOrientation = Orientation.HORIZONTAL;
        if (this.weightSide == null)
            this.weightSide = ChmiDividerPane.Side.BOTTOM;
        if (this.state == null)
            this.state = ChmiDividerPane.State.EXPANDED;
        if (closeSide == null)
            this.closeSide = ChmiDividerPane.Side.QUERY;
        // The default divider registers itself as a property listener on this pane, so it follows
        // later orientation and close-side events.
        if (divider == null) {	      	
        	this.divider = new ChmiDivider(this);
        	this.divider.addActionListener(this.actionListener);
        }
        handleLayout();
    }

    private void handleLayout() {
        // With neither component present, nothing is rebuilt, so the divider alone is never laid
        // out.
        // Every relayout clears the pane and adds the children again from the current fields,
        // so arrangeComponents() alone decides what is shown.
        removeAll();
        if (this.queryComponent != null || this.replyComponent != null)
            arrangeComponents();
        validate();
        repaint();
    }
    
    /**
     * When the weight side is BOTTOM, the query sits directly in this pane and dummyPanel holds
     * the divider and reply. When it is TOP, this pane holds dummyPanel (query and divider) in
     * CENTER and the reply on the close side.
     */
    private void arrangeComponents() {
        
        JPanel dummyPanel = new JPanel(new BorderLayout());
        String weight ="";
        String divider = "";
        String close = "";
        if (dividerOrientation.equals(Orientation.HORIZONTAL))
            if (weightSide.equals(Side.BOTTOM)) {
                weight = BorderLayout.NORTH;
                divider = BorderLayout.NORTH;
                close = BorderLayout.CENTER;
            }
            else {
                weight = BorderLayout.CENTER;
                divider = BorderLayout.SOUTH;
                close = BorderLayout.SOUTH;
            }
        else {
            if (weightSide.equals(Side.BOTTOM)) {
                weight = BorderLayout.WEST;
                divider = BorderLayout.WEST;
                close = BorderLayout.CENTER;
            }    
            else {
                weight = BorderLayout.CENTER;
                divider = BorderLayout.EAST;
                close = BorderLayout.EAST;
            }
        }
        
        if (this.queryComponent != null) {
            // When COLLAPSED, the query is still shown if the close side is BOTTOM, because only
            // the component on the close side is hidden.
            if (state.equals(State.EXPANDED)
                || (state.equals(State.COLLAPSED) && closeSide.equals(Side.BOTTOM)))
                if (weightSide.equals(Side.BOTTOM))
                    add(queryComponent, weight);
                else
                    dummyPanel.add(queryComponent, weight);
            // The divider is added even when the query is hidden, so it stays available to expand
            // the pane again.
            if (this.showDivider && this.divider != null)
            	dummyPanel.add(this.divider, divider);
            if (weightSide.equals(Side.TOP))
                add(dummyPanel, weight);
        }
        // When the weight side is BOTTOM and there is no reply, dummyPanel is never added, so the
        // divider is not shown.
        if (replyComponent != null)
            if (state.equals(State.EXPANDED)
                || (state.equals(State.COLLAPSED) && closeSide.equals(Side.TOP))) {
                if (weightSide.equals(Side.BOTTOM)) {
                    dummyPanel.add(replyComponent, close);
                    add(dummyPanel, close);
                } else {
                    add(replyComponent, close);
                }                
            }        
            else if (weightSide.equals(Side.BOTTOM))
                add(dummyPanel, close);
    }

    /**
     * @see ChmiDividerPane#hideDefaultCloseComponent()
     */
    public void hideDefaultCloseComponent() {
        // TOP is the same object as QUERY, so a close side of TOP also ends up here.
        if (closeSide.equals(Side.QUERY))
            hideQueryComponent();
        else
            hideReplyComponent();
    }

    /**
     * @see ChmiDividerPane#showDefaultCloseComponent()
     */
    public void showDefaultCloseComponent() {
        if (closeSide.equals(Side.QUERY))
            showQueryComponent();
        else
            showReplyComponent();
    }
    
    /*
     * inner action listener
     */
    class DividerActionListener implements ActionListener {

        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent ae) {
            // These command strings must match ChmiDivider.COLLAPSE_COMMAND and EXPAND_COMMAND,
            // and any other command is ignored.
            if (ae.getActionCommand().equals("collapse")) {
                hideDefaultCloseComponent();
            } else if (ae.getActionCommand().equals("expand")) {
                showDefaultCloseComponent();
            }
        }
    }
}
