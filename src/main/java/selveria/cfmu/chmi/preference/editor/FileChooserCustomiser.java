/*
 * Lets the user pick a regular file through a reused Swing file chooser. getValue returns the
 * absolute path chosen on approval, and otherwise the value passed to showCustomiser.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.preference.model.RegularFile;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class FileChooserCustomiser implements IPreferenceCustomiser<RegularFile> {
   private RegularFile    newFile;
   private JFileChooser fileChooser = new JFileChooser();

   public FileChooserCustomiser() {
   }

   @Override
   public RegularFile getValue() {
      return this.newFile;
   }

   @Override
   public void showCustomiser(JDialog parent, RegularFile initialValue) {
      this.newFile = initialValue;

      if (initialValue != null) {
         // Preselecting the file also moves the chooser to that file's folder; with a null value
         // the previous selection stays.
         this.fileChooser.setSelectedFile(new File(initialValue.getPath()));
      }
      this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      this.fileChooser.setDialogTitle("File Chooser");
      int choice = this.fileChooser.showDialog(parent, "Select");

      if (choice == JFileChooser.APPROVE_OPTION) {

         File returnedFile = this.fileChooser.getSelectedFile();
         if (returnedFile != null) {
            this.newFile = new RegularFile(returnedFile.getAbsolutePath());
         }
      }
   }
}
