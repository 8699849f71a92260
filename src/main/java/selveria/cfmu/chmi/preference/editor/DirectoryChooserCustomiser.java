/*
 * Lets the user pick a directory in a Swing file chooser and keeps the result for getValue.
 * getValue returns the initial value when the dialog is cancelled or nothing is selected.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.preference.model.Directory;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class DirectoryChooserCustomiser implements IPreferenceCustomiser<Directory> {
   private Directory newFile;

   /**
    * One chooser is reused across calls, so it keeps its last directory when the next initial
    * value is null.
    */
   private JFileChooser fileChooser = new JFileChooser();

   public DirectoryChooserCustomiser() {
   }

   @Override
   public Directory getValue() {
      return this.newFile;
   }

   @Override
   public void showCustomiser(JDialog parent, Directory initialValue) {
      this.newFile = initialValue;

      if (initialValue != null) {
         this.fileChooser.setCurrentDirectory(new File(initialValue.getPath()));
      }
      this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      this.fileChooser.setDialogTitle("Directory Chooser");
      int choice = this.fileChooser.showDialog(parent, "Select");

      if (choice == JFileChooser.APPROVE_OPTION) {

         File returnedFile = this.fileChooser.getSelectedFile();
         if (returnedFile != null) {
            this.newFile = new Directory(returnedFile.getAbsolutePath());
         }
      }
   }
}
