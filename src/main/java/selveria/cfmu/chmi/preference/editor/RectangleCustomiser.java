/*
 * Lets the user edit a Rectangle in a modal dialog with four integer fields. jbInit builds the
 * panel's components once in the constructor, and every dialog reuses them. Each showCustomiser
 * call fills the fields from the initial value, puts the panels in a new modal JDialog and blocks
 * until it closes. Ok parses the fields into a new Rectangle and closes the dialog, while Cancel
 * closes it and leaves the initial value. getValue returns the result, so it is read after
 * showCustomiser returns.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.view.CHMIOptionPane;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RectangleCustomiser extends JPanel implements IPreferenceCustomiser<Rectangle>
{
  private static final long serialVersionUID = 2431542324665311500L;
  /**
   * Result of the last showCustomiser call: the initial value until Ok parses all four fields.
   */
  private Rectangle newRectangle;
  private JPanel pnlMain = new JPanel();
  private TitledBorder titledBorder1;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel lblX = new JLabel();
  private JTextField txtX = new JTextField();
  private JLabel lblY = new JLabel();
  private JTextField txtY = new JTextField();
  private JLabel lblWidth = new JLabel();
  private JTextField txtWidth = new JTextField();
  private JLabel lblHeight = new JLabel();
  private JTextField txtHeight = new JTextField();
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JButton btnCancel = new JButton();
  private JButton btnOk = new JButton();
  private GridLayout gridLayout1 = new GridLayout();




  public RectangleCustomiser()
  {
      try
      {
          // Layout failures are logged rather than propagated, which leaves a partly built panel.
          jbInit();
      }
      catch (RuntimeException e)
      {
          LoggerAccess.getLogger().log(e);
      }
  }

  public Rectangle getValue()
  {
      return newRectangle;
  }

  public void showCustomiser(JDialog parent, Rectangle initialValue)
  {
      // Set first so that Cancel, or closing the window, returns the initial value unchanged.
      newRectangle = initialValue;
      // On a null initial value the fields keep whatever text they held after the previous call,
      // because the components are reused.
      if (initialValue != null)
      {
          // getX and the other getters return double, and the cast truncates, so 12.0 becomes the
          // text 12.
          txtX.setText(Integer.toString((int) initialValue.getX()));
          txtY.setText(Integer.toString((int) initialValue.getY()));
          txtWidth.setText(Integer.toString((int) initialValue.getWidth()));
          txtHeight.setText(Integer.toString((int) initialValue.getHeight()));
      }

      final JDialog dlg = new JDialog(parent);
      final ActionListener cancelAction = new ActionListener()
      {
          public void actionPerformed(ActionEvent e)
          {
              dlg.dispose();
          }
      };
      // Listeners are added on each call and removed once the dialog closes, so handlers don't
      // pile up on the shared buttons across calls.
      btnCancel.addActionListener(cancelAction);
      final ActionListener okAction = new ActionListener()
      {
          public void actionPerformed(ActionEvent e)
          {
              try
              {
                  // Any field that is not a valid int, such as an empty one or 1.5, throws
                  // NumberFormatException.
                  newRectangle =
                          new Rectangle(Integer.parseInt(txtX.getText()), Integer.parseInt(txtY.getText()), Integer.parseInt(txtWidth.getText()),
                                        Integer.parseInt(txtHeight.getText()));
              }
              catch (NumberFormatException ex)
              {
                  CHMIOptionPane.showMessageDialog(new Frame(), "The values you have entered in not correct.", "The four fields must be positive integers.", "Error",
                                                   0);
                  // Returning here keeps the dialog open so the user can correct the fields, and
                  // newRectangle keeps its earlier value.
                  return;
              }
              dlg.dispose();
          }
      };
      btnOk.addActionListener(okAction);
      dlg.setModal(true);
      dlg.setTitle("Rectangle customiser");
      dlg.getContentPane().add(pnlMain, java.awt.BorderLayout.CENTER);
      dlg.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
      dlg.pack();
      // Keeps the packed height but fixes the width at 250 pixels.
      dlg.setSize(250, (int) dlg.getSize().getHeight());
      dlg.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
      // The dialog is modal, so this blocks until Ok or Cancel disposes it or the window is
      // closed.
      dlg.setVisible(true);
      btnCancel.removeActionListener(cancelAction);
      btnOk.removeActionListener(okAction);
  }

  /**
   * Builds the fixed layout: labels and text fields in a two-column grid inside a titled border,
   * with Ok and Cancel right-aligned below.
   */
  private void jbInit()
  {
      titledBorder1 = new TitledBorder("Rectangle");
      pnlMain.setBorder(titledBorder1);
      pnlMain.setLayout(gridBagLayout1);
      lblX.setText("X :");
      lblY.setText("Y :");
      lblWidth.setText("Width :");
      lblHeight.setText("Height :");
      jPanel1.setLayout(flowLayout1);
      flowLayout1.setAlignment(FlowLayout.RIGHT);
      btnCancel.setMnemonic('C');
      btnCancel.setText("Cancel");
      btnOk.setMnemonic('O');
      btnOk.setText("Ok");
      jPanel2.setLayout(gridLayout1);
      gridLayout1.setHgap(10);
      // Column 0 holds the labels and column 1 the fields; the fields' weightx of 1.0 takes the
      // extra width, and the top inset of 10 spaces the rows.
      pnlMain.add(lblX, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
      pnlMain.add(txtX, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
      pnlMain.add(lblY, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
      pnlMain.add(txtY, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
      pnlMain.add(lblWidth, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
      pnlMain.add(txtWidth, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
      pnlMain.add(lblHeight, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
      pnlMain.add(txtHeight, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
      // jPanel1 is the bar added at the bottom of the dialog; jPanel2 inside it lays out the two
      // buttons in a grid with a 10-pixel horizontal gap.
      jPanel1.add(jPanel2, null);
      jPanel2.add(btnOk, null);
      jPanel2.add(btnCancel, null);
  }

}
