/*
 * Shows the reused font chooser preselected with the current font and keeps its selection only
 * when showDialog returns the approve code; otherwise getValue returns the font passed in.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.view.FontChooser;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Font chooser dialog wrapped as a preference customiser.
 *
 */
public class FontChooserCustomiser implements IPreferenceCustomiser<Font> {
   /**
    * Null until showCustomiser first runs.
    */
   private Font newFont;

   private FontChooser fontChooser = new FontChooser();

   public FontChooserCustomiser() {
   }

   @Override
   public Font getValue() {
      return this.newFont;
   }

   @Override
   public void showCustomiser(JDialog parent, Font initialValue) {
      this.newFont = initialValue;
      this.fontChooser.setSelectedFont(initialValue);
      int choice = this.fontChooser.showDialog(parent);

      if (choice == JFileChooser.APPROVE_OPTION) {
         this.newFont = this.fontChooser.getSelectedFont();
      }
   }
}
