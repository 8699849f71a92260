/*
 * Runs a fresh IdentifierChooser on each call, prefilled from the given tower identifier, and
 * records whether it was accepted. getValue returns the identifier passed in after a cancel. After
 * Ok it returns a new aerodrome or aerodrome set identifier built from the trimmed text, or null
 * when the chosen field is blank.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.preference.TowerIdentifier;
import selveria.cfmu.chmi.util.StringUtil;

import javax.swing.JDialog;

/**
 * Customiser that shows a dialog to select an Identifier for a Tower Departure List. 
 */
public class IdentifierChooserCustomizer implements IPreferenceCustomiser<TowerIdentifier> {

   private TowerIdentifier originalTowerIdentifier;
   private TowerIdentifier newTowerIdentifier;

   private IdentifierChooser     chooser;
   /**
    * Starts true, so getValue returns the original value, null before any call, if it is asked
    * before showCustomiser runs.
    */
   private boolean  isCancel = true;

   public IdentifierChooserCustomizer() {
   }

   @Override
   public TowerIdentifier getValue() {
      if (this.isCancel) {
         return this.originalTowerIdentifier;
      }
      else {
         return this.newTowerIdentifier;
      }
   }

   @Override
   public void showCustomiser(JDialog parent, TowerIdentifier initialValue) {
      chooser = new IdentifierChooser(parent);
      this.originalTowerIdentifier = initialValue;
      this.newTowerIdentifier = this.originalTowerIdentifier;
      // A null initial value opens the dialog in aerodrome mode with an empty field, while
      // getValue after a cancel still returns null.
      if (this.originalTowerIdentifier == null) {
         // type 1 = aerodrome
         this.newTowerIdentifier = new TowerIdentifier(1, "");
      }
      if (this.newTowerIdentifier.isAerodrome()) {
         chooser.setAerodrome(this.newTowerIdentifier.getIdentifier());
         chooser.setAerodromeSelected(true);
      }
      else {
         chooser.setAerodromeSet(this.newTowerIdentifier.getIdentifier());
         chooser.setAerodromeSetSelected(true);
      }
      chooser.setVisible(true);
      if (chooser.isOk()) {
         // Cleared first, so a blank field in the chosen mode yields null rather than the old
         // value.
         this.newTowerIdentifier = null;
         if (chooser.isAerodromeSelected() && StringUtil.isNotBlank(chooser.getAerodrome())) {
            this.newTowerIdentifier = new TowerIdentifier(1, chooser
               .getAerodrome());
         }
         if (!chooser.isAerodromeSelected() && StringUtil.isNotBlank(chooser.getAerodromeSet())) {
            // type 0 = aerodrome set
            this.newTowerIdentifier = new TowerIdentifier(0, chooser
               .getAerodromeSet());
         }
         isCancel = false;
      }
      else {
         isCancel = true;
      }
   }
}
