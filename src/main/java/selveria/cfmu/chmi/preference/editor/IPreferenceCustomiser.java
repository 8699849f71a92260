package selveria.cfmu.chmi.preference.editor;

import javax.swing.JDialog;

/**
 * Defines a class that is able to display a value customiser and fetch a value. 
 * @param <T> the class of preference value to return.
 */
public interface IPreferenceCustomiser<T> {

   /**
    * Returns the value chosen in the last showCustomiser call, or the value passed in if nothing
    * was chosen.
    */
   T getValue();

   /**
    * Blocks until the user closes the customiser; the result is then read with getValue.
    */
   void showCustomiser(JDialog dialog, T currentValue);
}
