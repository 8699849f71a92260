/*
 * Builds a vertical Swing stack of collapsible containers, one per non-null component, whose
 * display order can differ from the component array order. viewToModelIndexes maps each view
 * position to a model index (array index); it starts as the identity or as the configuration
 * model's saved ordering. Each container reports user actions through a listener that forwards
 * resize locks to its neighbours, reorders the stack after a drag and toggles exclusive expansion.
 * During a drag, a glass pane on the window paints a dashed outline that follows the pointer.
 * After each reorder, the new ordering is written back to the configuration model.
 */
package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.view.AbstractWidget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.commons.lang.ArrayUtils;

/**
 * Implementation of an Expander widget
 */
public class ExpanderImpl extends AbstractWidget implements Expander {
	
	private final JPanel root;
	/**
	 * Indexed by model index, as are expanderContainers and lastExclusiveStatus.
	 */
	private final ExpanderComponent components[];
	private final ExpanderConfigurationModel expanderConfigurationModel;
	private final GlassPane glassPane;
	private ExpanderContainer expanderContainers[];
	/**
	 * Expanded state of every container saved by the first exclusive action; null when nothing is
	 * saved, so the next exclusive action saves instead of restoring.
	 */
	private boolean lastExclusiveStatus[];
	/**
	 * True while saved states are being restored; setExclusive and expandSelected do nothing while
	 * it is set.
	 */
	private boolean isAdjusting;
	/**
	 * Bounds of the dragged container from the last moving callback; its x and y are added to the
	 * pointer position when painting.
	 */
	private Rectangle movingBounds;
	private int viewToModelIndexes[];
	
	private class GlassPane extends JPanel {
		private static final long serialVersionUID = -7035230848427542754L;

		private static final int GAP = 3;
		private static final int LEN = 8;
		
		public GlassPane() {
			setVisible(false);
			setOpaque(false);
		}
		
		/**
		 * Draws the dashed outline clockwise: top left to right, right side downward, bottom right
		 * to left, left side upward. Each side starts where the previous one left off, so the dash
		 * pattern runs on around the corners.
		 */
		@Override
		public void paint(Graphics g) {	
			super.paint(g);
			
			if (movingBounds != null) {
				g.setColor(Color.blue);

				Point mouse = MouseInfo.getPointerInfo().getLocation();
				// GAP narrows the outline by 3 pixels on each side; the pointer position is
				// converted to glass pane coordinates.
				Rectangle bounds = new Rectangle
					(GAP + mouse.x - getLocationOnScreen().x + movingBounds.x,
					 		  mouse.y - getLocationOnScreen().y + movingBounds.y,
					 movingBounds.width - 2 * GAP, movingBounds.height);
				
				// Paint top
				int disp = LEN * 2 - (bounds.y / 10) % (LEN * 2);
				// Dashes are LEN (8) pixels long and repeat every 16. The phase shifts with
				// bounds.y, so the dashes appear to crawl as the outline moves vertically. For
				// bounds.y=250: 250/10=25, 25%16=9, disp=7, and x starts at bounds.x-9. That first
				// dash is clipped to length -1 and skipped, and the next one is drawn from
				// bounds.x+7.
				int x = bounds.x + disp - LEN * 2;
				while (x < bounds.x + bounds.width) {
					int len = LEN;
					int dx = x;
					if (dx < bounds.x) {
						dx = bounds.x;
						len -= bounds.x - x;
					}
					else
						if (x + len > bounds.x + bounds.width)
							len = bounds.x + bounds.width - x;
					
					if (dx + len > bounds.x)
						g.drawLine(dx, bounds.y, dx + len, bounds.y);
					
					x += LEN * 2;
				}
				
				// Paint right
				disp = x - (bounds.x + bounds.width) - LEN * 2;
				int y = bounds.y + disp;
				while (y < bounds.y + bounds.height) {
					int len = LEN;
					int dy = y;
					if (dy < bounds.y) {
						dy = bounds.y;
						len -= bounds.y - y;
					}
					else
						if (y + len > bounds.y + bounds.height)
							len = bounds.y + bounds.height - y;
					
					if (dy + len > bounds.y)
						g.drawLine(bounds.x + bounds.width, dy, bounds.x + bounds.width, dy + len);
					
					y += LEN * 2;
				}
				
				// Paint bottom
				disp = y - (bounds.y + bounds.height) - LEN;
				x = bounds.x + bounds.width - disp;
				while (x > bounds.x - LEN) {
					int len = LEN;
					int dx = x;
					if (dx < bounds.x) {
						dx = bounds.x;
						len -= bounds.x - x;
					}
					else
						if (x + len > bounds.x + bounds.width)
							len = bounds.x + bounds.width - x;
					
					if (dx < bounds.x + bounds.width)
						g.drawLine(dx, bounds.y + bounds.height, dx + len, bounds.y + bounds.height);
					
					x -= LEN * 2;
				}
				
				// Paint left
				disp = bounds.x - LEN - x - LEN;
				y = bounds.y + bounds.height - disp;
				while (y > bounds.y - LEN) {
					int len = LEN;
					int dy = y;
					if (dy < bounds.y) {
						dy = bounds.y;
						len -= bounds.y - y;
					}
					else
						if (y + len > bounds.y + bounds.height)
							len = bounds.y + bounds.height - y;
					
					if (dy < bounds.y + bounds.height)
						g.drawLine(bounds.x, dy, bounds.x, dy + len);
					
					y -= LEN * 2;
				}
			}
		}
	}
	
	/**
	 * expanded must have an entry for each non-null component. A non-null ordering must hold at
	 * least components.length entries forming a permutation of the model indexes, or later lookups
	 * fail.
	 */
	public ExpanderImpl(ExpanderComponent components[], boolean expanded[],
			final ExpanderConfigurationModel expanderConfigurationModel) {
		super(null);
		this.components = components;
		this.expanderConfigurationModel = expanderConfigurationModel;
		root = new JPanel(null);
		// The BoxLayout replaces the null layout passed to the JPanel constructor.
		root.setLayout(new BoxLayout(root, BoxLayout.PAGE_AXIS));
		glassPane = new GlassPane();
		
		viewToModelIndexes = new int[components.length];
		for (int i=0;i<viewToModelIndexes.length;i++) {
			viewToModelIndexes[i] = i;
		}
		if (expanderConfigurationModel != null) {
			Integer ordering[] = expanderConfigurationModel.getOrdering();
			if (ordering != null)
				for (int i=0;i<viewToModelIndexes.length;i++) {
					viewToModelIndexes[i] = ordering[i];
				}
		}
		
		expanderContainers = new ExpanderContainer[components.length];
		for (int i=0;i<components.length;i++) {
			if (components[i] != null) {
				// Captured so each listener always refers to its own container, whatever its
				// current view position.
				final int modelIndex = i;
				expanderContainers[i] = new ExpanderContainer(components[i], expanded[i]);
				expanderContainers[i].addExpanderListener(new ExpanderListener() {
					public boolean lock(int offset) {
						return setLocked(modelIndex, offset);
					}
					
					public void unlock() {
						setUnlocked(modelIndex);
					}
					
					public void moving(int y, boolean up, Rectangle bounds) {
						// Every other container is told where the drag is so it can check itself
						// as a drop target.
						for (int i=0;i<expanderContainers.length;i++) {
							if (expanderContainers[i] != null && i != modelIndex)
								expanderContainers[i].checkMoving(y, up);
						}
						
						movingBounds = bounds;
						glassPane.repaint();
					}
					
					public void movingStopped() {
						for (int i=0;i<expanderContainers.length;i++) {
							// Any other container that reports the drop is taken as a target, and
							// the dragged container is moved to its view position.
							if (expanderContainers[i] != null && i != modelIndex)
								if (expanderContainers[i].setMovingStopped())
									moveContainer(modelIndex, i);
						}
					}
					
					public void expandSelected() {
						if (!isAdjusting) {
							setNextUnlocked(modelIndex);
							for (int i=0;i<expanderContainers.length;i++) {
								if (expanderContainers[i] != null)
									expanderContainers[i].removeExclusive();
							}
							// Discards saved states, so the next exclusive action starts a new
							// save rather than restoring.
							lastExclusiveStatus = null;
						}
					}
					
					public void exclusiveAllSelected() {
						setNextUnlocked(modelIndex);
						// The start and end bounds are model indexes; Top and Bottom include the
						// chosen container itself.
						setExclusive(modelIndex, 0, expanderContainers.length);
					}
					
					public void exclusiveTopSelected() {
						setNextUnlocked(modelIndex);
						setExclusive(modelIndex, 0, modelIndex + 1);
					}
					
					public void exclusiveBottomSelected() {
						setNextUnlocked(modelIndex);
						setExclusive(modelIndex, modelIndex, expanderContainers.length);
					}
				});
			}
		}
		
		root.addAncestorListener(new AncestorListener() {
			public void ancestorRemoved(AncestorEvent event) {
				
			}
			
			public void ancestorMoved(AncestorEvent event) {
				
			}
			
			// The glass pane can be installed only once the widget has a top-level window. The
			// cast assumes that window is a RootPaneContainer. The identity check avoids replacing
			// it again on later additions.
			public void ancestorAdded(AncestorEvent event) {
				if ( ((RootPaneContainer)root.getTopLevelAncestor()).getGlassPane() != glassPane)
					((RootPaneContainer)root.getTopLevelAncestor()).setGlassPane(glassPane);
			}
		});
		
		layoutContainers();
	}
	
	private int modelToViewIndex(int modelIndex) {
		for (int i=0;i<viewToModelIndexes.length;i++) {
			if (viewToModelIndexes[i] == modelIndex)
				return i;
		}
		// Reached when viewToModelIndexes does not contain modelIndex.
		throw new IllegalArgumentException();
	}
	
	/**
	 * Rebuilds the panel from scratch in view order. setStatus receives whether the container is
	 * resizable, first in the view and last in the view. revalidate and repaint are needed after
	 * removeAll and add.
	 */
	private void layoutContainers() {
		root.removeAll();
		for (int viewIndex=0;viewIndex<expanderContainers.length;viewIndex++) {
			int modelIndex = viewToModelIndexes[viewIndex];
			if (expanderContainers[modelIndex] != null) {
				root.add(expanderContainers[modelIndex]);
				
				boolean resizeable = false;
				for (int j=0;j<expanderContainers.length;j++) {
					// A container is resizeable when the container directly above it in view order
					// can resize. The index j is a model index.
					if ( (modelIndex != j) && (components[j] != null) && components[j].canResize())
						if (modelToViewIndex(j) == viewIndex - 1)
							resizeable = true;
				}
				expanderContainers[modelIndex].setStatus(resizeable, viewIndex == 0, (viewIndex == expanderContainers.length - 1));
			}
		}
		root.revalidate();
		root.repaint();
	}
	
	private void moveContainer(int fromModelIndex, int toModelIndex) {
		int fromViewIndex = modelToViewIndex(fromModelIndex);
		int toViewIndex = modelToViewIndex(toModelIndex);
		
		List<Integer> list = new ArrayList<Integer>();
		for (int i=0;i<viewToModelIndexes.length;i++)
			list.add(viewToModelIndexes[i]);
		// Removes before inserting. For view [0,1,2,3], moving from view 0 to view 2 gives
		// [1,2,3], then [1,2,0,3]: the moved container takes the target's position and the target
		// shifts up.
		int moving = list.remove(fromViewIndex);
		list.add(toViewIndex, moving);
		viewToModelIndexes = ArrayUtils.toPrimitive(list.toArray(ArrayUtils.EMPTY_INTEGER_OBJECT_ARRAY));	
		
		layoutContainers();
		
		if (expanderConfigurationModel != null) {
			Integer modelIndexes[] = ArrayUtils.toObject(viewToModelIndexes);
			expanderConfigurationModel.setOrdering(modelIndexes);
		}
	}
	
	/**
	 * Returns the model index of the container offset view positions away, or -1 past either end.
	 * For example, offset -1 from view 0 gives -1.
	 */
	private int getTargetModelIndex(int modelIndex, int offset) {
		int viewIndex = modelToViewIndex(modelIndex);
		
		int targetViewIndex = viewIndex + offset;
		if ( (targetViewIndex >= 0) && (targetViewIndex < viewToModelIndexes.length)) {
			return viewToModelIndexes[targetViewIndex];
		}
		else
			return -1;
	}
	
	/**
	 * Resize locks apply to the container directly above in view order. This returns true only
	 * when that container accepts the lock, after which the panel is laid out again.
	 */
	private boolean setLocked(int modelIndex, int offset) {
		int targetModelIndex = getTargetModelIndex(modelIndex, -1);
		if ( (targetModelIndex != -1) && (expanderContainers[targetModelIndex] != null) &&
				expanderContainers[targetModelIndex].setLocked(offset)) {
			root.revalidate();
			root.repaint();
			return true;
		}
		
		return false;
	}
	
	private void setUnlocked(int modelIndex) {
		int targetModelIndex = getTargetModelIndex(modelIndex, -1);
		if (targetModelIndex != -1 && expanderContainers[targetModelIndex] != null && 
			expanderContainers[targetModelIndex].setUnlocked()) {
			root.revalidate();
			root.repaint();
		}
	}
	
	/**
	 * Unlocks the container below in view order, and also the one at the next model index; after a
	 * reorder these can be different containers.
	 */
	private void setNextUnlocked(int modelIndex) {
		int targetModelIndex = getTargetModelIndex(modelIndex, 1);
		if (targetModelIndex != -1 && expanderContainers[targetModelIndex] != null && 
			expanderContainers[targetModelIndex].setUnlocked()) {
			root.revalidate();
			root.repaint();
		}
		
		int targetIndex = modelIndex + 1;
		if (targetIndex < expanderContainers.length && expanderContainers[targetIndex] != null &&
				expanderContainers[targetIndex].setUnlocked()) {
			root.revalidate();
			root.repaint();
		}
	}
	
	/**
	 * Alternates between two behaviours. The first call saves every expanded state, expands index
	 * and collapses the rest of [start,end). The next call restores all saved states, whatever
	 * index and range it receives.
	 */
	private void setExclusive(int index, int start, int end) {
		if (!isAdjusting) {
			if (lastExclusiveStatus == null) {
				lastExclusiveStatus = new boolean[expanderContainers.length];
				for (int i=0;i<expanderContainers.length;i++) {
					if (expanderContainers[i] != null)
						lastExclusiveStatus[i] = expanderContainers[i].isExpanded();
				}
				
				for (int i=start;i<end;i++) {
					if (expanderContainers[i] != null) {
						expanderContainers[i].setExpanded(i == index);
						if (i != index)
							expanderContainers[i].removeExclusive();
					}
				}
			}
			else {
				isAdjusting = true;
				for (int i=0;i<expanderContainers.length;i++) {
					if (expanderContainers[i] != null)
						expanderContainers[i].setExpanded(lastExclusiveStatus[i]);
				}
				lastExclusiveStatus = null;
				isAdjusting = false;
			}
		}
	}
	
	/**
	 * index is a model index; null entries are ignored.
	 */
	public void setExpanded(int index, boolean expanded) {
		if (expanderContainers[index] != null) {
			expanderContainers[index].setExpanded(expanded);
			root.revalidate();
			root.repaint();
		}
	}
	
	public JComponent getRoot() {
		return root;
	}
}
