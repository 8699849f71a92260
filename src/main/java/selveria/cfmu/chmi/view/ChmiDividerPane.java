package selveria.cfmu.chmi.view;

import java.awt.Component;

/**
 * {@code DividerPane} is a container component that is not a specialised
 * container. Although its layout is very fixed, a component of this type 
 * allows easier use than nesting a divider pane in a container or viewing 
 * components on the fly.
 * <p>
 * Its purpose is to show, hide and arrange components that could potentially 
 * use a lot of space and divide the visible area proportionally amongst its 
 * shown components.<br>
 * Components added to this type can be shown or hidden by a button on the divider.
 * </p>
 * <p>
 * Its layout consists of following components:
 * <ul>
 * <li>a query component which generates a certain action when the component is triggered</li>
 * <li>a reply component which shows a result based on a query</li>
 * <li>a divider to separate the two components in height or width and which expands/collapses 
 * either of the components when triggered</li> 
 * </ul>
 * </p>
 * <p>
 * In horizontal mode the query and reply components are stacked on top of each
 * other; in vertical mode they are positioned left and right.
 * </p>
 * <p>
 * A divider pane's behaviour is closely entangled with it's 
 * resize weight side. This side's part is automatically 
 * resized when the divider pane is resized.
 * </p>
 * <p>
 * The default closing side is the top (query) side.
 * </p>
 */
public interface ChmiDividerPane {
    
    /**
     * Property fired when the orientation changes.
     */
    static final String ORIENTATION_PROPERTY = "orientation";
    
    /**
     * Property fired when the query component changes.
     */
    static final String QUERY_COMPONENT_PROPERTY = "query.component";
    
    /**
     * Property fired when the reply component changes.
     */
    static final String REPLY_COMPONENT_PROPERTY = "reply.component";
    
    /** 
     * Property fired when the query component's visibility changes.
     */
    static final String QUERY_SHOW_PROPERTY = "query.show";
    
    /** 
     * Property fired when the reply component's visibility changes.
     */
    static final String REPLY_SHOW_PROPERTY = "reply.show";
    
    /** 
     * Property fired when weight side is changed. 
     */
    static final String WEIGHT_SIDE = "weight.side";

    /**
     * Property which is fired when close component changes.
     */
    static final String CLOSE_COMPONENT = "close.component";
    
    /**
     * Sets the query component of the divider pane, replacing any
     * previously set query component.<br>
     * When this method is called with {@code null} when a query was
     * displayed, the query is removed from the divider pane.
     * @param queryComponent to add
     */    
    void setQueryComponent(Component queryComponent);
    
    /**
     * Returns the query component of this {@code ChmiDividerPane}.
     * @return the query component of this {@code ChmiDividerPane},
     *  {@code null} if no query component was set (or a new {@code null}
     *  query was set)
     */
    Component getQueryComponent();

    /**
     * Sets the reply component of the divider pane, replacing any
     * previously set reply component.<br>
     * When this method is called with {@code null} when a reply was
     * displayed, the reply is removed from the divider pane.
     * @param replyComponent to set
     */
    void setReplyComponent(Component replyComponent);
    
    /**
     * Returns the reply component of this {@code ChmiDividerPane}.
     * @return the reply component of this {@code ChmiDividerPane},
     * {@code null} if no reply component was set (or a new {@code null}
     * reply was set)
     */
    Component getReplyComponent();
    
    /**
     * Sets the orientation of the dividerPane.
     * @param orientation the orientation of this dividerpane
     * @throws NullPointerException when the given {@code orientation}
     * is {@code null} 
     */
    void setOrientation(Orientation orientation);
    
    /**
     * Returns the orientation of the dividerPane.
     * @return the orientation of this dividerpane; 
     * either {@link Orientation#HORIZONTAL} or
     * {@link Orientation#VERTICAL}
     */
    Orientation getOrientation();
    
	/**
	 * Sets the divider.
	 * @param divider the divider
	 */
	void setDivider(Component divider);
	
	/**
	 * Returns the divider
	 * @return the divider
	 */
	Component getDivider();
	
	/**
	 * Hides the divider.
	 */
	void hideDivider();
	
	/**
	 * Shows the divider.
	 */
	void showDivider();
	
	/**
	 * Removes the divider. 
	 */
	void removeDivider();
	
    /**
     * Hides the component known as the query component in this
     * {@code ChmiDividerPane}.<br>
     * In effect, this method:
     * <ul>
     * <li>collapses the divider</li>
     * <li>validates the layout</li>
     * <li>fires a property change with property
     * {@link #QUERY_SHOW_PROPERTY}</li>
     * </ul> 
     */
    void hideQueryComponent();
    
    /**
     * Shows the component known as the query component in this
     * {@code ChmiDividerPane}.<br>
     * In effect, this method:
     * <ul>
     * <li>expands the divider</li>
     * <li>validates the layout</li>
     * <li>fires a property change with property
     * {@link #QUERY_SHOW_PROPERTY}</li>
     * </ul>
     */
    void showQueryComponent();
    
    /**
     * Hides the component known as the reply component in this
     * {@code ChmiDividerPane}.<br>
     * In effect, this method:
     * <ul>
     * <li>collapses the divider</li>
     * <li>validates the layout</li>
     * <li>fires a property change with property
     * {@link #REPLY_SHOW_PROPERTY}</li>
     * </ul>  
     */
    void hideReplyComponent();
    
    /**
     * Shows the component known as the reply component in this
     * {@code ChmiDividerPane}.<br>
     * In effect, this method:
     * <ul>
     * <li>expands the divider</li>
     * <li>validates the layout</li>
     * <li>fires a property change with property
     * {@link #REPLY_SHOW_PROPERTY}</li>
     * </ul>
     */
    void showReplyComponent();

    /**
     * Removes the component known as the query component in this {@code ChmiDividerPane}
     * from this container.
     * Calling this method is the same as calling {@code setQueryComponent(null)}.
     */
    void removeQueryComponent();
    
    /**
     * Removes the component known as the reply component in this {@code ChmiDividerPane}
     * from this container.
     * Calling this method is the same as calling {@code setReplyComponent(null)}.
     */
    void removeReplyComponent();
	
    /**
     * Sets the side to which the divider pane will resize automatically.<br>
     * This value has a default of Side.BOTTOM.
     * @param side Either Side.TOP or Side.BOTTOM
     */
    void setResizeWeightSide(Side side);
    
    /**
     * Returns the side to which the divider pane will resize automatically.<br>
     * This value has a default of Side.BOTTOM.
     * @return Either Side.TOP or Side.BOTTOM
     */
    Side getResizeWeightSide();

    /**
     * Returns the state of this divider pane.
     * @return the state of this divider pane
     */
    State getState();
    
    /**
     * Sets the default closing item. This is the item
     * on which the button appears.<br/>
     * The default value is Side.QUERY
     * @param defaultCloseSide 
     */
    void setDefaultCloseSide(Side defaultCloseSide);
    
    /**
     * Returns the default closing item. This is the item
     * on which the button appears.
     * @return the default closing side
     */
    Side getDefaultCloseSide();

    /**
     * Hides the default close component.
     */
    void hideDefaultCloseComponent();

    /**
     * Shows the default close component.
     */
    void showDefaultCloseComponent();


	/**
	 * Type-safe enumeration class that describes on which side of the divider
     * pane a button should appear.<br>
     * It also determines which part of the divider pane should resized.
	 * 
	 */
    static final class Side {
        /**
         * Query component.
         */
        public static final Side QUERY = new Side();

        /**
         * Reply component.
         */
        public static final Side REPLY = new Side();
        
        /**
         * Top.
         */
        public static final Side TOP = QUERY;

        /**
         * Bottom.
         */
        public static final Side BOTTOM = REPLY;
        
        /*
         * creates a new side instance.
         */
        private Side() {
            
        }
        
    }
    
	/**
	 * Type-safe enumeration class that describes how the divider
	 * pane should aranged.
	 * 
	 */
    static final class Orientation {
		
		/**
		 * Query and reply are stacked on top of each other.
		 */
		public static final Orientation HORIZONTAL = new Orientation();

		/**
		 * Query and reply are positioned left and right.
		 */
		public static final Orientation VERTICAL = new Orientation();

		/**
		 * Creates a new orientation
		 */
		private Orientation() {
		}
		
	}
	
	/**
	 * Type-safe enumeration class that describes a divider pane state. A divider
	 * pane can be {@code EXPANDED} or {@code COLLAPSED}.
	 * 
	 */
	static final class State {
		
		/**
		 * Expanded state.
		 */
		public static final State EXPANDED = new State();
		
		/**
		 * Collapsed state.
		 */
		public static final State COLLAPSED = new State();
		
		
		/**
		 * Create a new state class.
		 */
		private State() {
			
		}		
	}
	

}
