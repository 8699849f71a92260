package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.swing.util.JToolBarMin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;

/**
 * This class is the header for an expander.
 * It has buttons to collapse, expand, lock and remove the exclusive setting
 */
public class ExpanderHeader
    extends JPanel
{
  private static final long serialVersionUID = 1142570354326592495L;

  private final CollapseButton btnCollapse;
  private final ExclusiveButton btnExclusiveAll;
  private final ExclusiveButton btnExclusiveTop;
  private final ExclusiveButton btnExclusiveBottom;
  private final LockButton btnLock;
  private final JToolBar toolBar;
  private final JToolBar toolBarExternal;
  private final JPanel statusPanel;

  private boolean resizeable;
  private boolean resizing;
  private boolean resizeActive;
  private boolean resizeMoved;
  private int lastDragY;

  private boolean moving;
  private Point originalMove;

  /** To visually differentiate the tool and status components. */
  private static final int BORDER_WIDTH = 3;

  /**
   * Creates a new instance of this class.
   *
   * @param expanderComponent {@code null} not allowed
   * @param expanded whether initially expanded or collapsed
   */
  public ExpanderHeader(ExpanderComponent expanderComponent, boolean expanded)
  {
    super(new BorderLayout());

    toolBar = new JToolBarMin();
    toolBar.setFloatable(false);
    btnCollapse = new CollapseButton(expanded);
    btnExclusiveAll = new ExclusiveAllButton();
    btnExclusiveTop = new ExclusiveTopButton();
    btnExclusiveBottom = new ExclusiveBottomButton();
    btnLock = new LockButton();

    toolBarExternal = new JToolBarMin();
    toolBarExternal.setFloatable(false);
    if (toolBarExternal.getBorder() != null)
    {
      // The Windows look-and-feel border is matched by class name and replaced with a plain grey
      // line.
      if (toolBarExternal.getBorder().getClass().getName().contains("indows")== true)
      {
        // Windows L&F has safety border - which does not work here allvays leaving a single white pixel
        toolBarExternal.setBorder(BorderFactory.createLineBorder(Color.lightGray));
      }
    }
    statusPanel = new JPanel();
    // This must run after statusPanel is created, because it sets visibility on it and on
    // toolBarExternal.
    updateVisibility(expanded);

    toolBar.add(btnCollapse);
    toolBar.add(btnExclusiveAll);
    toolBar.add(btnExclusiveTop);
    toolBar.add(btnExclusiveBottom);

    JLabel titleLabel = new JLabel(expanderComponent.getTitle());
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

    JPanel westPanel = new JPanel();
    westPanel.setLayout(new BoxLayout(westPanel, BoxLayout.LINE_AXIS));

    westPanel.setOpaque(false);
    toolBar.setOpaque(false);
    toolBarExternal.setOpaque(false);
    statusPanel.setOpaque(false);
    westPanel.add(toolBar);
    westPanel.add(Box.createHorizontalStrut(10));
    westPanel.add(titleLabel);
    westPanel.add(Box.createHorizontalStrut(10));
    westPanel.add(toolBarExternal);

    add(westPanel, BorderLayout.WEST);
    add(statusPanel, BorderLayout.EAST);
    
    // When the component asks for no border, only the top and bottom padding are removed; the side
    // padding stays.
    setBorder(BorderFactory.createEmptyBorder(
        expanderComponent.noBorder() ? 0 : BORDER_WIDTH,
        BORDER_WIDTH,
        expanderComponent.noBorder() ? 0 : BORDER_WIDTH,
        BORDER_WIDTH));    
    
    // This runs after the toolbar and status panel are placed in the layout, so anything the
    // component adds appears at once.
    expanderComponent.setToolbarAndStatusPanel(toolBarExternal, statusPanel);

    // Register listeners for events:
    // Exclusive All Button
    btnExclusiveAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Taking an exclusive view first releases any manual size lock. The top and bottom buttons
        // do not do this.
        btnLock.setLocked(false);
        for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
        {
          expanderListener.exclusiveAllSelected();
        }
      }
    });

    // Exclusive Top Button
    btnExclusiveTop.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
        {
          expanderListener.exclusiveTopSelected();
        }
      }
    });
    
    // Exclusive Bottom Button
    btnExclusiveBottom.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
        {
          expanderListener.exclusiveBottomSelected();
        }
      }
    });
    
    // Collapse Button
    final ActionListener collapseListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
        {
          expanderListener.expandSelected();
        }
      }
    };
    // Add listener for the Collapse Button
    btnCollapse.addActionListener (collapseListener);

    // Lock Button
    btnLock.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (btnLock.isSelected())
        {
          for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
          {
            // Offset 0 locks the expander at its current height.
            expanderListener.lock(0);
          }
        }
        else
        {
          for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
          {
            expanderListener.unlock();
          }        
        }
      }
    });

    //----------------------------------------------------------------------------------------------
    // Add listener for the Collapse Button on header double click.
    //----------------------------------------------------------------------------------------------
    this.addMouseListener(new MouseAdapter() 
    {
      /**  Listener for the click event. */
      @Override 
      public void mouseClicked(MouseEvent e) 
      {
        if(e.getClickCount() == 2) 
        {
          // A double click on the header acts the same as pressing the collapse button.
          ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), e.paramString() );
          collapseListener.actionPerformed(ae);
        }
      }
      
      @Override
      public void mouseReleased(MouseEvent e)
      {
        if (resizing)
        {
          resizing = false;
          resizeActive = false;
          // A lock is applied only if a drag actually resized the expander; a press and release
          // with no movement leaves the lock button as it was.
          if (resizeMoved)
          {
            btnLock.setLocked(true);
          }
        }
        if (moving)
        {
          for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
          {
            expanderListener.movingStopped();
          }
          moving = false;
          setHandCursor(false);
        }
      }
    });

    addMouseMotionListener(new MouseMotionAdapter()
    {
      @Override
      public void mouseDragged(MouseEvent e)
      {
        if (resizeable)
        {
          // The first drag event only records the start point; resizing starts with the next
          // event.
          if (!resizing)
          {
            resizing = true;
            resizeActive = true;
            resizeMoved = false;
            lastDragY = e.getLocationOnScreen().y;
          }
          else if (resizeActive)
          {
            int offset = e.getLocationOnScreen().y - lastDragY;
            lastDragY = e.getLocationOnScreen().y;
            // Resizing is suspended until some listener accepts the lock. If every listener
            // refuses, later drags are ignored until the mouse is released.
            resizeActive = false;
            for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
            {
              if (expanderListener.lock(offset))
              {
                resizeMoved = true;
                resizeActive = true;
              }
            }
          }
        }
        else
        {
          if (!moving)
          {
            moving = true;
            originalMove = e.getLocationOnScreen();
            setHandCursor(true);
          }

          int y = e.getYOnScreen();
          // The up/down direction is measured from the drag start, not from the previous event.
          if (y != originalMove.y)
          {
            Point screen = getLocationOnScreen();
            Rectangle bounds = new Rectangle(screen.x - originalMove.x, screen.y - originalMove.y, getWidth(), getHeight());
            for (ExpanderListener expanderListener : listenerList.getListeners(ExpanderListener.class))
            {
              expanderListener.moving(y, (y < originalMove.y), bounds);
            }
    
            repaint();
          }
        }
      }
    });
  }

  /**
   * Sets the hand cursor.
   *
   * @param handCursor
   */
  private void setHandCursor(boolean handCursor)
  {
    // The hand cursor is set on the glass pane, which is then shown or hidden as needed
    Component glassPane = ((RootPaneContainer) getTopLevelAncestor()).getGlassPane();
    // The top-level ancestor must be a RootPaneContainer; a header outside one fails with a cast
    // error here.
    glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    glassPane.setVisible(handCursor);
  }

  /**
   * Sets the status of the expander, i.e. whether it is "resizeable" or when it is the top
   * or bottom of the container -- in which case the "exclusive top" and "exclusive bottom" buttons
   * are suppressed.  Also sets the tooltip text.
   */
  public void setStatus(boolean resizeable, boolean top, boolean bottom)
  {
    btnExclusiveTop.setVisible(!top);
    btnExclusiveBottom.setVisible(!bottom);
    
    // The lock button is added or removed only when the flag changes, so it is never added twice.
    if (this.resizeable != resizeable)
    {
      this.resizeable = resizeable;
      if (resizeable)
      {
        toolBar.add(btnLock);
      }
      else
      {
        toolBar.remove(btnLock);
      }
    }
    updateTooltip();
  }
  
  /**
   * Updates the tooltip text with appropriate hints for the user. 
   */
  private void updateTooltip()
  {
    if (resizeable)
    {
      setToolTipText("Drag to resize");
    }
    else
    {
      setToolTipText("Drag to reorder");
    }
  }
  
  /**
   * If a lock currently exists, it is removed.
   */
  public void setUnlocked()
  {
    btnLock.setSelected(false);
  }

  /**
   * Sets the icon according to the expanded/collapsed setting.
   *
   * @param expanded whether the button is expanded.
   */
  public void setExpanded(boolean expanded)
  {
    btnCollapse.setExpanded(expanded);
    updateVisibility(expanded);
  }
  
  /**
   * Sets the visibility of relevant parts of the GUI widget based on whether or not the expander is
   * expanded.
   * 
   * @param expanded whether the expander is expanded 
   */
  private void updateVisibility(boolean expanded)
  {
    toolBarExternal.setVisible(expanded);
    statusPanel.setVisible(expanded);     
  }
  
  /**
   * Sets the exclusive state of the exclusive buttons.
   *
   * @param exclusive describes whether the expander should be exclusive.
   */
  public void setExclusive(boolean exclusive)
  {
    btnExclusiveAll.setExclusive(exclusive);
    btnExclusiveBottom.setExclusive(exclusive);
    btnExclusiveTop.setExclusive(exclusive);
  }

  /**
   * Sets a paint gradient, used for the background for the button header.
   */
  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    Graphics2D g2d = (Graphics2D) g;
    // The gradient fills the whole header after the default painting, so the header background
    // always shows the gradient.
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    int w = getWidth();
    int h = getHeight();

    Color color1 = Color.lightGray;
    Color color2 = Color.white;
    GradientPaint gp = new GradientPaint(0, 0, color1, 0, h, color2);

    g2d.setPaint(gp);
    g2d.fillRect(0, 0, w, h);
  }

  /**
   * Registers a new Expander listener for this class.
   *
   * @param expanderListener null not allowed
   */
  public void addExpanderListener(ExpanderListener expanderListener)
  {
    listenerList.add(ExpanderListener.class, expanderListener);
  }

  /**
   * Removes an Expander listener for this class.
   *
   * @param expanderListener null not allowed
   */
  public void removeExpanderListener(ExpanderListener expanderListener)
  {
    listenerList.remove(ExpanderListener.class, expanderListener);
  }

}
