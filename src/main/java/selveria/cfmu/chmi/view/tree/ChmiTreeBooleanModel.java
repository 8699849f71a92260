/*
 * Declares the boolean-mode operations: checking and creating conditions and supplying the true
 * and false labels.
 */
package selveria.cfmu.chmi.view.tree;

public interface ChmiTreeBooleanModel<C>  {
	boolean isValidBooleanCondition(C condition);	
	C createDefaultBooleanCondition();
	String getBooleanTrue();
	String getBooleanFalse();
}
