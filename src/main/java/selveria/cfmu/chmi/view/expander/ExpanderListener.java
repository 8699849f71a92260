package selveria.cfmu.chmi.view.expander;

import java.awt.Rectangle;
import java.util.EventListener;

/**
 * Listener for expander container events
 */
public interface ExpanderListener extends EventListener {
	/**
	 * Indicates that the expand action was selected from the
	 * container popup menu
	 */
	public void expandSelected();
	
	/**
	 * Indicates that a component was selected from the
	 * container popup menu to make the expander exclusive
	 */
	public void exclusiveAllSelected();
	
	/**
	 * Indicates that a component was selected from the
	 * container popup menu to make the expander exclusive
	 * among the expanders above it
	 */
	public void exclusiveTopSelected();
	
	/**
	 * Indicates that a component was selected from the
	 * container popup menu to make the expander exclusive
	 * among the expanders below it
	 */
	public void exclusiveBottomSelected();
	
	/**
	 * Indicates a resizing event of the container
	 * @param offset the resize offset
	 * @return true if the container is locked, false otherwise
	 */
	public boolean lock(int offset);
	
	/**
	 * Indicates an resizing event stop of the container
	 */
	public void unlock();
	
	/**
	 * Called when a move event is in progress
	 * @param y the vertical position of the move
	 * @param up true if the move goes upwards
	 * @param bounds the bounding rectangle of the moving container
	 */
	public void moving(int y, boolean up, Rectangle bounds);
	
	/**
	 * Called when the move event is stopped
	 */
	public void movingStopped();
}
