/*
 * Modal dialog in which the user picks either an aerodrome code of four letters or an aerodrome
 * set name of up to eight characters, using two radio buttons that each enable only their own text
 * field. The calling code fills the fields and picks a mode through the setters, shows the dialog,
 * then reads isOk and the getters once it closes. Custom documents on each field filter and
 * upper-case typed characters. Ok checks the active field before marking the dialog accepted and
 * disposing it, while Cancel disposes it without setting isOk.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.CHMIOptionPane;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Form used to specify a TowerPIE identifier. The identifier can be either a
 * valid ICAO Aerodrome ID or a user defined Aerodrome Set.
 * 
 */
public final class IdentifierChooser extends JDialog {
   private static final long serialVersionUID = -4562179369811820237L;

   private JPanel            mainPanel;
   private JRadioButton      aerodromeRadioButton;
   private JRadioButton      aerodromeSetRadioButton;
   private JTextField        aerodromeTextField;
   private JTextField        aerodromeSetTextField;

   private JLabel            lblText;

   private JPanel            okCancelPanel;
   private JButton           okButton;
   private JButton           cancelButton;
   private ButtonGroup       radioGroup;

   /**
    * Set true only by a successful Ok; it stays false on Cancel or when the window is closed.
    */
   private boolean           isOk             = false;

   public IdentifierChooser(Frame owner) {
      // Modal, so setVisible(true) blocks the caller until the dialog is disposed or hidden.
      super(owner, "Tower Departure", true);
      init();
      this.setResizable(false);
      // Centred on the desktop frame rather than on the owner passed in.
      this.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
   }

   public IdentifierChooser(JDialog owner) {
      super(owner, "Tower Departure", true);
      init();
      this.setResizable(false);
      this.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
   }

   private void init() {
      mainPanel = new JPanel(new GridBagLayout());
      aerodromeRadioButton = new JRadioButton();
      aerodromeSetRadioButton = new JRadioButton();

      lblText = new JLabel();
      okCancelPanel = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();
      // Grouping makes the two radio buttons mutually exclusive.
      radioGroup = new ButtonGroup();
      radioGroup.add(aerodromeRadioButton);
      radioGroup.add(aerodromeSetRadioButton);

      // The fields must exist before setColumns and the layout below use them.
      initTextFields();

      mainPanel.setBorder(BorderFactory.createTitledBorder("Tower Departure List"));

      aerodromeRadioButton.setText("ICAO Aerodrome:");
      aerodromeRadioButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            rdoAerodrome_actionPerformed(e);
         }
      });
      aerodromeSetRadioButton.setText("Aerodrome Set:");
      aerodromeSetRadioButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            rdoAerodromeSet_actionPerformed(e);
         }
      });

      // Column counts size each field to its maximum length: 8 for a set name, 4 for an aerodrome
      // code.
      aerodromeSetTextField.setColumns(8);
      aerodromeTextField.setColumns(4);

      lblText.setText("Enter the identifier for the Tower Departure List:");
      okButton.setMnemonic('O');
      okButton.setText("Ok");
      okButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnOk_actionPerformed(e);
         }
      });
      cancelButton.setMnemonic('C');
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });

      okCancelPanel.setLayout(new GridLayout(1, 2, 10, 0));
      getContentPane().add(mainPanel);

      // Grid rows: 0 holds the prompt across both columns, 1 the aerodrome choice, 2 the aerodrome
      // set choice and 3 the buttons, anchored bottom right.
      mainPanel.add(aerodromeRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
      mainPanel.add(aerodromeTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
      mainPanel.add(aerodromeSetRadioButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
      mainPanel.add(aerodromeSetTextField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
         GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
      mainPanel.add(lblText, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
         GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 1, 0));
      mainPanel.add(okCancelPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
         GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(20, 0, 0, 5), 0, 0));
      // Cancel is added before Ok, so Ok appears on the right.
      okCancelPanel.add(cancelButton);
      okCancelPanel.add(okButton);

      // Enter triggers Ok and therefore its validation.
      getRootPane().setDefaultButton(okButton);
      // pack sizes the dialog to its contents, and the constructor then makes that size fixed.
      pack();
   }

   private void initTextFields() {
      aerodromeTextField = new JTextField();
      aerodromeTextField.setDocument(new PlainDocument() {
         private static final long serialVersionUID = 5096485263601889330L;
         // Letters only for the aerodrome field.
         String                    aerodromeSetValidCharacters = "QWERTYUIOPASDFGHJKLZXCVBNM";

         @Override
         public void insertString(int offs, String text, AttributeSet attributes)
            throws BadLocationException {

            // Single-character inserts, as from typing, are checked against the allowed set and a
            // four-character limit; longer strings, as from setText or paste, are only
            // upper-cased. Example: typing 'd' into 'ABC' gives 'ABCD', and a fifth letter or any
            // digit is dropped. A typed character that replaces a selection is inserted after the
            // selection is removed, so typing over a full, selected field still works.
            if (text.length() == 1) {
               if (aerodromeTextField.getText().length() < 4
                  && aerodromeSetValidCharacters.indexOf(text.toUpperCase()) > -1) {
                  super.insertString(offs, text.toUpperCase(), attributes);
               }
            }
            else {
               super.insertString(offs, text.toUpperCase(), attributes);
            }
         }
      });

      aerodromeSetTextField = new JTextField();
      aerodromeSetTextField.setDocument(new PlainDocument() {
         private static final long serialVersionUID = -53459434557693851L;
         // Digits, letters and the listed punctuation are accepted for a set name.
         String                    aerodromeSetValidCharacters =
            "0123456789QWERTYUIOPASDFGHJKLZXCVBNM<>?!@#$%&*+-/_=:;,.(){}[]|^~`'";

         @Override
         public void insertString(int offs, String text, AttributeSet attributes)
            throws BadLocationException {

            // Same rule as the aerodrome field, with an eight-character limit.
            if (text.length() == 1) {
               if (aerodromeSetTextField.getText().length() < 8
                  && aerodromeSetValidCharacters.indexOf(text.toUpperCase()) > -1) {
                  super.insertString(offs, text.toUpperCase(), attributes);
               }
            }
            else {
               super.insertString(offs, text.toUpperCase(), attributes);
            }
         }
      });
   }

   /**
    * With true, this selects the aerodrome button, enables its field, disables the set field and
    * focuses the aerodrome text with all of it selected, so typing replaces it; with false, the
    * field enabling is reversed and focus is left alone.
    */
   private void enableAerodromeControl(boolean enable) {
      aerodromeRadioButton.setSelected(enable);
      aerodromeSetTextField.setEnabled(!enable);
      aerodromeTextField.setEnabled(enable);
      if (enable) {
         aerodromeTextField.grabFocus();
         aerodromeTextField.selectAll();
      }
   }

   /**
    * Mirror of enableAerodromeControl for the set field and its radio button.
    */
   private void enableAerodromeSetControl(boolean enable) {
      aerodromeSetRadioButton.setSelected(enable);
      aerodromeSetTextField.setEnabled(enable);
      aerodromeTextField.setEnabled(!enable);
      if (enable) {
         aerodromeSetTextField.grabFocus();
         aerodromeSetTextField.selectAll();
      }
   }

   void rdoAerodrome_actionPerformed(ActionEvent e) {
      enableAerodromeControl(true);
   }

   void rdoAerodromeSet_actionPerformed(ActionEvent e) {
      enableAerodromeSetControl(true);
   }

   /**
    * Validates only the field of the selected mode; on error it shows a message, focuses that
    * field and returns with the dialog still open. If neither button is selected, both checks are
    * skipped and the dialog is accepted.
    */
   void btnOk_actionPerformed(ActionEvent e) {
      if (aerodromeRadioButton.isSelected() && !isValidAerodrome()) {
         CHMIOptionPane
            .showMessageDialog(this,
               "The Aerodrome identifier is incorrect.",
               "Enter the Aerodrome ICAO ID for which the Tower Departure List shall be started.\nA valid Aerodrome must be 4 upper case characters.",
               "Tower Departure List : Error", JOptionPane.ERROR_MESSAGE);
         aerodromeTextField.grabFocus();
         return;
      }
      if (aerodromeSetRadioButton.isSelected() && !isValidAerodromeSet()) {
         CHMIOptionPane
            .showMessageDialog(this,
               "The Aerodrome Set identifier is incorrect.",
               "Enter the Aerodrome Set ICAO ID for which the Tower Departure List shall be started.\nA valid Aerodrome Set must be a maximum of 8 upper case characters.",
               "Tower Departure List : Error", JOptionPane.ERROR_MESSAGE);
         aerodromeSetTextField.grabFocus();
         return;
      }
      isOk = true;
      dispose();
   }

   private boolean isValidAerodrome() {
      // Valid means exactly four characters, not blank and already upper case: 'ABCD' passes,
      // while 'ABC' fails.
      return aerodromeTextField.getText() != null
         && StringUtil.isNotBlank(aerodromeTextField.getText())
         && aerodromeTextField.getText().length() == 4
         && aerodromeTextField.getText().toUpperCase().equals(aerodromeTextField.getText());
   }

   private boolean isValidAerodromeSet() {
      return aerodromeTextField.getText() != null  // FIXME: this does not looks right (aerodromeTextField versus aerodromSetTextField)
         && StringUtil.isNotBlank(aerodromeSetTextField.getText())
         && aerodromeSetTextField.getText().length() > 0
         && aerodromeSetTextField.getText().length() <= 8
         && aerodromeTextField.getText().toUpperCase().equals(aerodromeTextField.getText());
   }

   /**
    * Read by the caller after the dialog closes; the two getters below trim surrounding spaces
    * from the field text.
    */
   public boolean isAerodromeSelected() {
      return aerodromeRadioButton.isSelected();
   }

   public String getAerodrome() {
      return aerodromeTextField.getText().trim();
   }

   public String getAerodromeSet() {
      return aerodromeSetTextField.getText().trim();
   }

   public void setAerodromeSelected(boolean selected) {
      enableAerodromeControl(selected);
   }

   public void setAerodromeSetSelected(boolean selected) {
      enableAerodromeSetControl(selected);
   }

   /**
    * setText reaches the field's document as one multi-character insert, so the value is
    * upper-cased but neither filtered nor length-checked.
    */
   public void setAerodrome(String aerodrome) {
      aerodromeTextField.setText(aerodrome);
   }

   public void setAerodromeSet(String aerodromeSet) {
      aerodromeSetTextField.setText(aerodromeSet);
   }

   public boolean isOk() {
      return isOk;
   }
}
