package selveria.cfmu.chmi.view;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * An extension of a JToggleButton that displays itself as recessed on rollover.
 * 
 */
public class ChmiFlatToggleButton extends JToggleButton {
	
	private static final long serialVersionUID = 4276290454051924040L;

	/** convenience raised static border */
	public static final Border RAISED_BORDER = ChmiFlatButton.RAISED_BORDER;

	/** convenience lowered static border */
	public static final Border LOWERED_BORDER = ChmiFlatButton.LOWERED_BORDER;
	
	/** convenience border that has same width as raised/lowered border, but just an empty border */
	public static final Border EMPTY_BORDER = ChmiFlatButton.EMPTY_BORDER;
	
    /**
     * Creates an initially unselected toggle button
     * without setting the text or image.
     */
    public ChmiFlatToggleButton() {
        // These constructors chain to the three-argument constructor, which already calls
        // initComponent(). Calling it again only sets the same values a second time.
        this(null, null, false);
        initComponent();
    }

    /**
     * Creates an initially unselected toggle button
     * with the specified image but no text.
     * @param icon the image that the button should display
     */
    public ChmiFlatToggleButton(Icon icon) {
        this(null, icon, false);
        initComponent();
    }
    
    /**
     * Creates a toggle button with the specified image
     * and selection state, but no text.
     *
     * @param icon  the image that the button should display
     * @param selected  if true, the button is initially selected;
     *                  otherwise, the button is initially unselected
     */
    public ChmiFlatToggleButton(Icon icon, boolean selected) {
        this(null, icon, selected);
        initComponent();
    }

    /**
     * Creates an initially unselected toggle button
     * with the specified text and no image.
     *
     * @param text  the string displayed on the toggle button
     */
    public ChmiFlatToggleButton(String text) {
        this(text, null, false);
        initComponent();
    }

    /**
     * Creates a toggle button with the specified text
     * and selection state.
     *
     * @param text  the string displayed on the toggle button
     * @param selected  if true, the button is initially selected;
     *                  otherwise, the button is initially unselected
     */
    public ChmiFlatToggleButton(String text, boolean selected) {
        this(text, null, selected);
        initComponent();
    }
    
    /**
     * Creates a toggle button where properties are taken from the
     * Action supplied.
     * 
     * @param a the action used to specify the new button
     */
    public ChmiFlatToggleButton(Action a) {
        // The action is set after the no-argument constructor, so its properties replace the empty
        // text and icon while the flat border is kept.
        this();
        setAction(a);
        initComponent();
    }
 
    /**
     * Creates a toggle button that has the specified text and image, 
     * and that is initially unselected.
     * 
     * @param text  the string displayed on the button
     * @param icon  the image that the button should display
     */
    public ChmiFlatToggleButton(String text, Icon icon) {
        this(text, icon, false);
        initComponent();
    }

    /**
     * Creates a toggle button with the specified text, image, 
     * and selection state.
     * @param text  the text of the toggle button
     * @param icon  the image that the button should display
     * @param selected  if true, the button is initially selected; otherwise,
     *                  the button is initially unselected
     */
    public ChmiFlatToggleButton(String text, Icon icon, boolean selected) {
        // Create the model
        setModel(new JToggleButton.ToggleButtonModel());
        // change the state of the button.
        model.setSelected(selected);
        // initialize
        init(text, icon);
        initComponent();
    }
    
    private void initComponent() {
    	this.setBorder(EMPTY_BORDER);
    	this.setRolloverEnabled(true);
    	// The empty border has the same width as the raised and lowered borders, so changing
    	// borders does not change the button's size.
    	this.setFocusPainted(true);
    }
    
    /**
     * Convenience method, creates raising border on rollover, and recessing border when 
     * selected. Can be overriden for differents kind of model -> border, state -> border behaviour.
     * First, <code>super.paintComponent(g)</code> is called to paint the content.
     *   
     * @param g graphics
     */
    public void paintComponent(Graphics g) {
    	// The content is painted first. The border chosen below takes effect when the border is
    	// next painted, because setBorder is called during painting.
    	super.paintComponent(g);
    	ButtonModel aModel = this.getModel();
    	// Pressing and selection take priority over rollover, so a selected button stays recessed
    	// while the pointer is over it.
    	if ((aModel.isArmed() && aModel.isPressed()) || aModel.isSelected()) {
    		this.setBorder(LOWERED_BORDER);
    	} else if (aModel.isRollover()){
    		this.setBorder(RAISED_BORDER);
    	} else {
    		this.setBorder(EMPTY_BORDER);
    	}
    }

}
