package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 *
 * Utility class for handling windows. See each command for details.
 *
 */
public final class WindowUtil {

	/**
	 * Corresponds to the dimension of the screen.
	 */
	private static final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * Puts a window on center of screen.
	 *
	 * @param frame
	 */
	public static void centerOnScreen(Window frame) {

		// The screen size is read once when the class loads, so later resolution changes are not
		// seen; the frame is clamped to it so the offsets below stay non-negative.
		Dimension frameSize = frame.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		// Example: a 1920x1080 screen and an 800x600 frame give the location (560, 240).
		frame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	/**
	 * Puts a window on center of its parent window.
	 *
	 * @param frame
	 */
	public static void centerOnParentWindow(Window frame) {

		// A window with no parent falls back to screen centring.
		if (frame.getParent() != null) {

			// if the window is bigger than the screen, use the screen size instead
			// and keep the window inside the screen bounds

			int width = Math.min(frame.getSize().width, screenSize.width);
			int height = Math.min(frame.getSize().height, screenSize.height);

			// The offset is taken relative to the parent's own origin, so a child wider than its
			// parent gets a negative offset here.
			int x = frame.getParent().getX() + ((frame.getParent().getWidth() - width) / 2);

			int y = frame.getParent().getY() + ((frame.getParent().getHeight() - height) / 2);

			// These clamps keep the whole window on screen, even when the parent sits partly off
			// screen or on its edge.
			x = Math.max(0, x);

			y = Math.max(0, y);

			// Because width is at most the screen width, this bound is never below zero, so the
			// earlier clamp at zero still holds.
			x = Math.min(screenSize.width - width, x);

			y = Math.min(screenSize.height - height, y);

			frame.setLocation(x, y);
		} else {
			 centerOnScreen(frame);
		}
	}

	/**
	 * Brings the component to front when it is an internal frame or a window.
	 *
	 * @param aComponent
	 */
	public static void setOnTop(Component aComponent) {
		if (aComponent instanceof JInternalFrame) {
			((JInternalFrame) aComponent).toFront();
		} else if (aComponent instanceof Window) {
			((Window) aComponent).toFront();
		}
	}

	/**
	 * Utility method which returns a component window object that is the
	 * parent of given component object :
	 *	- JInternalFrame            : it means that the object is placed on a sub-window
	 *	- Window (Frame or Dialog)   : it means that the object is placed on a top-level window
	 *	null                         : it means that window object cannot be found
	 *
	 * @return Component the JInternalFrame, Frame or Dialog hosting the aComponent object provided
	 * or null if no window exists (the component has not been registered yet)
	 */
	public static Component getParentWindow(Component aComponent) {
		// Null is refused here, but a component that is not yet in any container yields null from
		// getParent.
		if (aComponent != null) {
			return getParent(aComponent);
		} else {
			throw new IllegalArgumentException("Component provided should not be null");
		}
	}

	/**
	 * The internal recursive algorithm
	 */
	private static Component getParent(Component aComponent) {
		Component result = null;
		if (aComponent == null) return null;
		// The walk stops at the first JInternalFrame, so a component inside an internal frame
		// never reports the desktop's top-level window.
		if ((aComponent instanceof Window) || aComponent instanceof JInternalFrame) {
	        result = aComponent;
	    } else {
	        result = getParent(aComponent.getParent());
	    }
		return result;
	}

	public static boolean hasParentWindow(JComponent aComponent) {
		return (getParentWindow(aComponent)!=null);
	}
}
