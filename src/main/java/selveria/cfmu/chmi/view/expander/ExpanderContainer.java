package selveria.cfmu.chmi.view.expander;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This class contains a single expander and its header.
 */
public class ExpanderContainer
    extends JPanel
    implements ExpanderListener
{
  private static final long serialVersionUID = -8754288930811445854L;

  private final ExpanderHeader expanderHeader;

  private boolean expanded;
  private Timer timer;
  /**
   * Animation step counter: positive while expanding, negative while collapsing, zero when idle.
   * It counts toward zero on each timer tick.
   */
  private int cycle;
  private int targetHeight;

  /**
   * While fixed, all three size methods return fixedHeight and ignore the animation and expanded
   * state.
   */
  private boolean fixed;
  private int fixedHeight;

  private boolean upMoveTarget;
  private boolean downMoveTarget;
  
  /** Height of vertical area to add on top of expanded components for padding. */
  private final static int PAD_HEIGHT = 5;
  /** The number of repaints for complete transition between expanded and collapsed. */
  private final static int CYCLES = 5;

  /**
   * Creates a new instance of this class.
   */
  public ExpanderContainer(ExpanderComponent expanderComponent, boolean expanded)
  {
    // The horizontal and vertical gaps of this layout provide the PAD_HEIGHT padding added to the
    // collapsed height.
    super(new BorderLayout(PAD_HEIGHT, PAD_HEIGHT));

    this.expanded = expanded;

    JPanel expandedPanel = new JPanel(new BorderLayout());
    expandedPanel.add(expanderComponent.getRoot(), BorderLayout.CENTER);
    add(expandedPanel, BorderLayout.CENTER);

    expanderHeader = new ExpanderHeader(expanderComponent, expanded);
    add(expanderHeader, BorderLayout.NORTH);

    expanderHeader.addExpanderListener(this);
  }

  /**
   * Sets the expander status.
   */
  public void setStatus(boolean resizeable, boolean top, boolean bottom)
  {
    expanderHeader.setStatus(resizeable, top, bottom);
  }

  /**
   * Sets the expander status to the boolean parameter if the status are different.
   */
  public void setExpanded(boolean expanded)
  {
    if (this.expanded != expanded)
    {
      toggleExpanded();
    }
  }

  /**
   * Is this expander in an expanded state?
   *
   * @return {@code true} if this expander is in an expanded state.
   */
  public boolean isExpanded()
  {
    return expanded;
  }

  /**
   * Removes the exclusive lock on this expander.
   */
  public void removeExclusive()
  {
    expanderHeader.setExclusive(false);
  }

  /**
   * Toggles the expander from an expanded state to a collapse state or vice versa.
   */
  private void toggleExpanded()
  {
    final int CYCLE_TIME = 10;

    // The flag is flipped first so that isExpanded() below picks the target and direction for the
    // new state.
    expanded = !expanded;
    expanderHeader.setExpanded(expanded);
    // A new timer is made on every toggle, after the previous one is stopped. Each tick moves
    // cycle one step toward zero and revalidates; the tick that finds cycle at zero stops the timer.
    if (timer != null)
    {
      timer.stop();
    }
    timer = new Timer(CYCLE_TIME, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (cycle > 0)
        {
          --cycle;
        }
        else if (cycle < 0)
        {
          ++cycle;
        }
        else
        {
          ((Timer) e.getSource()).stop();
        }
        revalidate();
      }
    });
    timer.start();

    if (isExpanded())
    {
      // The super preferred height is used because this class's own getPreferredSize is driven by
      // cycle.
      targetHeight = super.getPreferredSize().height;
      cycle = CYCLES;
    }
    else
    {
      // Collapse starts from the current on-screen height, so the shrink begins from where the
      // panel actually is.
      targetHeight = getSize().height;
      cycle = -CYCLES;
    }
    revalidate();

    repaint();
  }

  /**
   * Locks the expander to the size plus the offset.
   *
   * @return {@code true} if the lock was successful; {@code false} otherwise.
   */
  public boolean setLocked(int offset)
  {
    // A collapsed expander can only be locked by growing it; locking with a non-negative offset
    // expands it first.
    if (!expanded)
    {
      if (offset < 0)
      {
        return false;
      }

      expanded = true;
      expanderHeader.setExpanded(true);
    }

    fixed = true;
    // Example: a 200 px expander dragged by -30 is locked at 170 px.
    fixedHeight = getSize().height + offset;
    // The height is never fixed below the header; if clamped, false is returned so the caller can
    // stop further shrinking.
    if (fixedHeight < expanderHeader.getSize().height)
    {
      fixedHeight = expanderHeader.getSize().height;
      return false;
    }
    return true;
  }

  /**
   * Unlocks the expander if it was locked previously.
   *
   * @return {@code true} if the expander was locked prior to calling this method;
   *         {@code false} otherwise.
   */
  public boolean setUnlocked()
  {
    boolean wasFixed = fixed;

    fixed = false;
    expanderHeader.setUnlocked();

    return wasFixed;
  }

  /**
   * Checks if the expander is currently being moved. If so, indicate the possible move target.
   *
   * @param y The y position of the mouse pointer on screen when the method is called.
   * @param up {@code true} if the expander is being moved up; {@code false} otherwise.
   */
  public void checkMoving(int y, boolean up)
  {
    boolean newUpMoveTarget = false;
    boolean newDownMoveTarget = false;

    // A drop target is flagged when the pointer is within 15 px of the header top (moving up) or
    // of the panel bottom (moving down).
    int topY = expanderHeader.getLocationOnScreen().y;
    final int MOVE_TOLERANCE = 15;
    if (up && Math.abs(topY - y) < MOVE_TOLERANCE)
    {
      newUpMoveTarget = true;
    }

    int botY = getLocationOnScreen().y + getHeight();
    if (!up && Math.abs(botY - y) < MOVE_TOLERANCE)
    {
      newDownMoveTarget = true;
    }

    // Flags are cleared before they are set, so only a real change triggers a repaint.
    if (upMoveTarget && !newUpMoveTarget)
    {
      upMoveTarget = false;
      repaint();
    }
    if (downMoveTarget && !newDownMoveTarget)
    {
      downMoveTarget = false;
      repaint();
    }

    if (up && newUpMoveTarget)
    {
      upMoveTarget = true;
      repaint();
    }
    if (!up && newDownMoveTarget)
    {
      downMoveTarget = true;
      repaint();
    }
  }

  /**
   * Sets the move status to stopped.
   *
   * @return {@code true} if the expander was moving previously before calling this method
   *         {@code false} otherwise.
   */
  public boolean setMovingStopped()
  {
    // Only one flag is cleared per call; the up target is checked first.
    if (upMoveTarget)
    {
      upMoveTarget = false;
      repaint();
      return true;
    }
    else if (downMoveTarget)
    {
      downMoveTarget = false;
      repaint();
      return true;
    }
    return false;
  }

  /** {@inheritDoc} */
  public void moving(int y, boolean up, Rectangle bounds)
  {
    // Nothing to do. 
  }

  /** {@inheritDoc} */
  public void movingStopped()
  {
    // Nothing to do. 
  }

  /**
   * Selected the expand section.
   */
  public void expandSelected()
  {
    toggleExpanded();
  }

  /**
   * Selected the exclusive section - it doesn't do anything for individual expander containers.
   */
  public void exclusiveAllSelected()
  {
    // not relevant for a single expander
  }

  /**
   * Selected the exclusive section - it doesn't do anything for individual expander containers.
   */
  public void exclusiveBottomSelected()
  {
    // not relevant for a single expander
  }

  /**
   * Selected the "top" exclusive section - it doesn't do anything for individual expander containers.
   */
  public void exclusiveTopSelected()
  {
    // not relevant for a single expander
  }

  /**
   * Assigns a lock.
   *
   * @return {@code true} if the lock was successful; {@code false} otherwise.
   */
  public boolean lock(int offset)
  {
    // not relevant for a single expander
    return false;
  }

  /**
   * This is called from the header and has not been implemented but is part of the ExpanderListener contract.
   */
  public void unlock()
  {
    // not relevant for a single expander
  }

  /**
   * Returns the preferred size for this expander element.
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension preferred = super.getPreferredSize();

    if (fixed)
    {
      preferred.height = fixedHeight;
      return preferred;
    }

    Dimension minimum = new Dimension(expanderHeader.getPreferredSize().width, expanderHeader.getPreferredSize().height + PAD_HEIGHT);

    if (cycle != 0)
    {
      // The gap between the natural and minimum heights is scaled by the remaining cycle count.
      // Example: natural 105, minimum 30, cycle -3 gives 30 + 75*3/5 = 75 px while collapsing.
      int d = (targetHeight - minimum.height) * Math.abs(cycle) / CYCLES;
      if (cycle < 0)
      {
        preferred.height = minimum.height + d;
      }
      else
      {
        // While expanding, the remaining steps are subtracted from the full height, so the panel
        // grows toward it as cycle reaches zero.
        preferred.height -= d;
      }
      return preferred;
    }

    if (isExpanded())
      return preferred;
    return minimum;
  }

  /**
   * Returns the minimum size of this expander element.
   */
  @Override
  public Dimension getMinimumSize()
  {
    Dimension expanded = super.getMinimumSize();

    if (fixed)
    {
      expanded.height = fixedHeight;
      return expanded;
    }

    Dimension collapsed = expanderHeader.getMinimumSize();

    if (cycle != 0)
    {
      // This uses the same interpolation as getPreferredSize, but between the header and super
      // minimum heights.
      int d = (expanded.height - collapsed.height) * Math.abs(cycle) / CYCLES;
      if (cycle < 0)
      {
        collapsed.height += d;
      }
      else
      {
        collapsed.height = expanded.height - d;
      }
      return collapsed;
    }

    if (isExpanded())
      return expanded;
    return collapsed;
  }

  /**
   * Returns the maximum size of this expander element.
   */
  @Override
  public Dimension getMaximumSize()
  {
    Dimension maximum = super.getMaximumSize();

    if (fixed)
    {
      maximum.height = fixedHeight;
      return maximum;
    }

    Dimension minimum = new Dimension(maximum.width, expanderHeader.getPreferredSize().height + PAD_HEIGHT);

    if (cycle != 0)
    {
      // The maximum height follows the same interpolated height as the preferred height during
      // animation, so the layout cannot stretch the panel mid-transition.
      int preferredHeight = super.getPreferredSize().height;
      int d = (preferredHeight - minimum.height) * Math.abs(cycle) / CYCLES;
      if (cycle < 0)
      {
        preferredHeight = minimum.height + d;
      }
      else
      {
        preferredHeight = preferredHeight - d;
      }
      return new Dimension(maximum.width, preferredHeight);
    }

    if (isExpanded())
      return maximum;
    return minimum;
  }

  /**
   * Call super's paint method and draw extra "line on move" if currently active.
   */
  @Override
  public void paint(Graphics g)
  {
    super.paint(g);

    if (upMoveTarget || downMoveTarget)
    {
      final Color LINE_COL = Color.red;
      g.setColor(LINE_COL);
      int width = g.getClipBounds().width;
      // A double red line is drawn at the top edge for an up target or the bottom edge for a down
      // target. The clip bounds are used as the drawn area.
      int y = (upMoveTarget ? 0 : g.getClipBounds().height - 2);
      g.drawLine(0, y, width, y);
      g.drawLine(0, y + 2, width, y + 2);

      final int DIM = 15;
      y += (upMoveTarget ? 4 : -4);
      // Two triangles with 15 px sides split the width into three equal gaps. They point down at
      // the top edge and up at the bottom edge.
      int gap = (width - (2 * DIM)) / 3;
      int yOffset = (upMoveTarget ? DIM : -DIM);
      final int NUM_POINT = 3;
      int[] xs = new int[NUM_POINT];
      int[] ys = new int[NUM_POINT];
      xs[0] = gap;
      xs[1] = gap + DIM / 2;
      xs[2] = gap + DIM;
      ys[0] = y;
      ys[1] = yOffset + y;
      ys[2] = y;
      g.fillPolygon(xs, ys, NUM_POINT);
      for (int i = 0; i < NUM_POINT; i++)
      {
        xs[i] += gap + DIM;
      }
      g.fillPolygon(xs, ys, NUM_POINT);
    }
  }

  /**
   * Adds a listener to this class.
   *
   * @param expanderListener
   */
  public void addExpanderListener(ExpanderListener expanderListener)
  {
    expanderHeader.addExpanderListener(expanderListener);
  }

  /**
   * Removes a listener from this class.
   *
   * @param expanderListener
   */
  public void removeExpanderListener(ExpanderListener expanderListener)
  {
    expanderHeader.removeExpanderListener(expanderListener);
  }
}
