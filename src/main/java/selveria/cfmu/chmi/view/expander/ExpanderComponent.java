package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.util.JComponentSource;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * This is the wrapped component that can be contained in an expander.
 */
public interface ExpanderComponent
    extends JComponentSource
{
  /** @return the title of the expander */
  public String getTitle();
  
  /** 
   * If the component wants, it can add toolbar or menu elements to this toolbar
   * and toolbars to the status panel.  If it does not, it will just be empty.
   * @param toolbar handle to the toolbar to use
   * @param status handle to the status panel to use
   */
  public void setToolbarAndStatusPanel(JToolBar toolbar, JPanel status);
  
  /**
   * Allows the component to explicitly indicate that it should occupy its
   * allocated area with no border around it.
   * @return <code>true</code> to specify that it wants no border around it.  Beware!  This MAY cause
   * the component to become lost in the UI if no other component claims the ownership of the area
   * 
   */
  public boolean noBorder();  
  
  /**
   * Allows the component to indicate that it can be resized within its containing expanded area.
   * @return <code>true</code> if it implements resizing; otherwise, <code>false</code> 
   */
  public boolean canResize();
}
