package selveria.cfmu.chmi.view.expander;

/**
 * Models the configuration for an expander.
 */
public interface ExpanderConfigurationModel
{
  /**  @return the expander ordering.  Not <code>null</code>. */
  public Integer[] getOrdering();
  
  /** 
   * Sets the expander ordering. 
   * @param ordering the array denoting the ordering of each component.  Not <code>null</code>.
   */
  public void setOrdering(Integer[] ordering);
}
