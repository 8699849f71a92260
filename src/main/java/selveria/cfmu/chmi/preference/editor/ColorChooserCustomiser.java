/*
 * Shows the standard Swing colour chooser and keeps the picked colour for getValue.
 */
package selveria.cfmu.chmi.preference.editor;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public class ColorChooserCustomiser implements IPreferenceCustomiser<Color> {

  private Color newColor;

  public Color getValue() {
    return newColor;
  }

  public void showCustomiser(JDialog parent, Color initialValue) {
    newColor = initialValue;
    Color returnedColor = JColorChooser.showDialog(parent, "Colour chooser",
                                                   initialValue);
    // A null return means the user cancelled, so the initial value stays.
    if (returnedColor != null) {
      newColor = returnedColor;
    }
    return;
  }

}
