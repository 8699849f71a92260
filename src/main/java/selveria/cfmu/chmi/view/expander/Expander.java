package selveria.cfmu.chmi.view.expander;

import selveria.cfmu.chmi.view.View;

/**
 * A view for viewers which can have a number of collapse/expandable sections.
 */
public interface Expander
    extends View
{
  /**
   * Expands/collapses the specified section.
   *
   * @param section the section to operate on
   * @param expanded <code>true</code> to expand the section; <code>false</code> to collapse it
   */
  public void setExpanded(int section, boolean expanded);
  
}
