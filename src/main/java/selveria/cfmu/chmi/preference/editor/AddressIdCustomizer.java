/*
 * Lets the user keep two lists of message originator addresses, one SITA and one AFTN, and pick
 * one entry as the default originator, which getValue then returns. The static preference keys
 * must be set through setAddressListPreferences before showCustomiser runs, because showCustomiser
 * reads both lists and the default type from PreferenceService and apply writes the lists back.
 * showCustomiser copies the stored arrays into editable lists, builds the panels and opens a modal
 * dialog. Every later edit works on those copies and on the shared list model until OK writes them
 * out. Cancel and closing the window restore the value passed in, while Default and No Default
 * change currentAddress right away.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.view.StdTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddressIdCustomizer implements IPreferenceCustomiser<AddressId> {
  /**
   * Keys for the stored AFTN list, the SITA list and the default type. They are static, so one
   * setting is shared by all instances, and each stays null until setAddressListPreferences runs.
   */
  private static PreferenceKey<String[]> aftnAddressListPreference;

  private static PreferenceKey<String[]> sitaAddressListPreference;

  private static PreferenceKey<String> defaultAddressTypePreference;

  /**
   * Values written to, and compared against, the default type preference. Any other stored value,
   * including null, makes showCustomiser select AFTN.
   */
  private static final String SITA = "SITA";

  private static final String AFTN = "AFTN";

  private static final String SITA_VALIDATE_MESSAGE =
    "Please enter a valid SITA reference. Rules:\n" +
    "in position 1 .. 3 : alphabetics\n" +
    "in position 4 .. 5 : any combination of alphabetic and numeric\n" +
    "in position 6 .. 7 : a combination of:\n" +
    "                       - 2 alphabetics\n" +
    "                       - one numeric and one alphabetic\n" +
    "                       - one alphabetic and one numeric\n";

  private static final String AFTN_VALIDATE_MESSAGE =
    "Please enter a valid  AFTN reference, e.g. AAAAAAAA - 8 Alphabetics.";

  /**
   * The value passed to showCustomiser, kept so that Cancel or closing the window can restore it.
   */
  private AddressId defaultAddress;

  /**
   * The default being edited and the result of getValue; null means there is no default
   * originator.
   */
  private AddressId currentAddress;

  private JPanel mainPanel;

  private JLabel defaultTypeLabel;

  private JLabel defaultAddressLabel;

  private JRadioButton aftnButton;

  private JRadioButton sitaButton;

  private JButton defaultButton;

  private JButton removeButton;

  private JButton addButton;

  private StdTextField addressTf;

  private JLabel listLabel;

  private JList<String> list;

  private JDialog dlg;

  /**
   * Working copies of the stored lists. The JList model shows only the one named by the selected
   * radio button, so every add and remove must update both the copy and the model.
   */
  private List<String> sitaAddresses;

  private List<String> aftnAddresses;

  public static void setAddressListPreferences(
    PreferenceKey<String[]> aftnAddressListPreference,
    PreferenceKey<String[]> sitaAddressListPreference,
    PreferenceKey<String> defaultAddressTypePreference) {
    AddressIdCustomizer.aftnAddressListPreference = aftnAddressListPreference;
    AddressIdCustomizer.sitaAddressListPreference = sitaAddressListPreference;
    AddressIdCustomizer.defaultAddressTypePreference =
      defaultAddressTypePreference;
  }

  public AddressId getValue() {
    return currentAddress;
  }

  /**
   * Sets currentAddress and both labels together. A null address clears the default and blanks
   * both labels whatever isSita is, since isSita only picks the label text.
   */
  private void setDefault(boolean isSita, String address) {
    currentAddress = address != null ? new AddressId(address) : null;
    defaultTypeLabel.setText(
      address != null
      ? (isSita ? "SITA Originator" : "AFTN Originator")
      : "");
    defaultAddressLabel.setText(address != null ? address : "");
  }

  /**
   * Creates every component the other methods read, so showCustomiser calls it before selecting a
   * radio button, filling the list or calling setDefault. Each call makes a new set of components
   * and replaces the fields.
   */
  private JPanel buildUI() {
    mainPanel = new JPanel(new BorderLayout());
    JPanel leftPanel = new JPanel(new BorderLayout());
    JPanel currentDefaultPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    currentDefaultPanel.setBorder(new TitledBorder("Current Default"));
    defaultTypeLabel = new JLabel();
    defaultAddressLabel = new JLabel();
    currentDefaultPanel.add(defaultTypeLabel);
    currentDefaultPanel.add(defaultAddressLabel);
    leftPanel.add(currentDefaultPanel, BorderLayout.NORTH);
    JPanel originatorListPanel = createAddressPanel();
    leftPanel.add(originatorListPanel, BorderLayout.CENTER);
    JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    addressTf = new StdTextField(8, 2, 8, true);
    addressTf.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Plain Enter adds the typed address, like the Add button; Ctrl+Enter is ignored.
        if (e.getKeyCode() == KeyEvent.VK_ENTER
            && (e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
          addAddress();
        }
      }
    });
    addButton = new JButton("Add");
    addButton.setMnemonic('A');
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addAddress();
      }
    });
    addPanel.setBorder(new TitledBorder("New Originator"));
    addPanel.add(addButton);
    addPanel.add(addressTf);
    leftPanel.add(addPanel, BorderLayout.SOUTH);
    mainPanel.add(leftPanel, BorderLayout.CENTER);
    JPanel rightPanel = createButtonPanel();
    mainPanel.add(rightPanel, BorderLayout.EAST);
    return mainPanel;
  }

  /**
   * Saves both working lists as arrays and closes the dialog, which lets the modal setVisible call
   * in showCustomiser return. currentAddress keeps whatever Default or No Default last set.
   */
  private void apply() {
    PreferenceService.setValue(
      aftnAddressListPreference,
      aftnAddresses.toArray(new String[aftnAddresses.size()]));
    PreferenceService.setValue(
      sitaAddressListPreference,
      sitaAddresses.toArray(new String[sitaAddresses.size()]));
    dlg.dispose();
  }

  /**
   * Returns 0 for a valid SITA address, -1 when anything after the first three characters is not
   * an upper-case letter or digit, 1 when one of the first three is not a letter, and 2 when
   * positions 6 and 7 are both non-letters. The caller has already checked that the length is 7,
   * which charAt(5) and charAt(6) need. For example, "ABC12D3" gives 0, "AB312CD" gives 1 and
   * "ABCDE12" gives 2.
   */
  private static int checkSitaFormat(String sitaAddress) {
    if ( !sitaAddress.substring(3).matches("[A-Z0-9]*")) {
      return -1;
    }
    for (int i = 0; i < 3; i++) {
      char sitaChar = sitaAddress.charAt(i);
      if ( !Character.isLetter(sitaChar)) {
        return 1;
      }
    }
    if ( !Character.isLetter(sitaAddress.charAt(5))
        && !Character.isLetter(sitaAddress.charAt(6))) {
      return 2;
    }
    return 0;
  }

  /**
   * True when every character is a letter. An empty string also passes, so the caller's length
   * check of 8 is what rejects short input.
   */
  private static boolean checkAftnFormat(String aftnAddress) {
    int strLength = aftnAddress.length();
    for (int i = 0; i < strLength; i++) {
      if ( !Character.isLetter(aftnAddress.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Upper-cases the typed text, then checks it against the selected type: SITA needs 7 characters
   * that pass checkSitaFormat, and AFTN needs 8 letters. Invalid input shows the matching rule
   * message and returns focus to the field. A duplicate within the same list is rejected.
   * Otherwise the address goes into the working list and the visible model, and the field is
   * cleared. The radio button picks the list, so the model must be showing that same type; the
   * radio listeners and showCustomiser keep this true.
   */
  private void addAddress() {
    String newOriginatorAddress = addressTf.getText().toUpperCase();
    if (sitaButton.isSelected()) {
      if (newOriginatorAddress.trim().equals("")
          || newOriginatorAddress.length() != 7
          || checkSitaFormat(newOriginatorAddress) != 0) {
        JOptionPane.showOptionDialog(mainPanel, SITA_VALIDATE_MESSAGE,
            "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
            null, null, null);
        addressTf.grabFocus();
        return;
      } else {
        if (sitaAddresses.contains(newOriginatorAddress)) {
          JOptionPane.showMessageDialog(mainPanel,
              "Duplicate entry. Please enter another address.", "Warning",
              JOptionPane.WARNING_MESSAGE);
        } else {
          // The address goes into the working copy so that apply saves it, and into the model so
          // that it appears at once.
          sitaAddresses.add(newOriginatorAddress);
          ((DefaultListModel) list.getModel()).addElement(newOriginatorAddress);
          addressTf.setText("");
        }
      }
    } else {
      if (newOriginatorAddress.trim().equals("")
          || newOriginatorAddress.length() != 8
          || !checkAftnFormat(newOriginatorAddress)) {
        JOptionPane.showOptionDialog(mainPanel, AFTN_VALIDATE_MESSAGE,
            "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
            null, null, null);
        addressTf.grabFocus();
        return;
      } else {
        if (aftnAddresses.contains(newOriginatorAddress)) {
          JOptionPane.showMessageDialog(mainPanel,
              "Duplicate entry. Please enter another address.", "Warning",
              JOptionPane.WARNING_MESSAGE);
        } else {
          aftnAddresses.add(newOriginatorAddress);
          ((DefaultListModel) list.getModel()).addElement(newOriginatorAddress);
          addressTf.setText("");
        }
      }
    }
  }

  /**
   * Must be called after setAddressListPreferences, and any stored list that is missing becomes an
   * empty list. The dialog is modal, so setVisible at the end blocks until OK, Cancel or closing
   * the window ends it; after that the caller reads getValue.
   */
  public void showCustomiser(JDialog preferenceDialog,
                             AddressId initialValue) {
    defaultAddress = initialValue;
    // A copy is edited so the object passed in stays unchanged for Cancel to restore.
    currentAddress =
      initialValue != null ? new AddressId(initialValue.getAddress()) : null;
    String[] sita = PreferenceService.getValue(sitaAddressListPreference);
    String[] aftn = PreferenceService.getValue(aftnAddressListPreference);
    String defaultType =
      PreferenceService.getValue(defaultAddressTypePreference);
    sitaAddresses =
      sita != null ? new ArrayList<String>(Arrays.asList(sita))
      : new ArrayList<String>();
    aftnAddresses =
      aftn != null ? new ArrayList<String>(Arrays.asList(aftn))
      : new ArrayList<String>();
    JPanel panel = buildUI();
    dlg = new JDialog(preferenceDialog);
    dlg.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window acts like Cancel and restores the value passed in.
        currentAddress = defaultAddress;
      }
    });
    dlg.getContentPane().add(panel);
    dlg.setModal(true);
    dlg.setTitle("Default Message Originator");
    dlg.setSize(new Dimension(370, 400));
    // setSelected does not fire the radio buttons' action listeners, so the list is filled
    // explicitly on the next line.
    if (SITA.equals(defaultType)) {
      sitaButton.setSelected(true);
    } else {
      aftnButton.setSelected(true);
    }
    fillList(sitaButton.isSelected() ? sitaAddresses : aftnAddresses);
    // The type is inferred from the length: under 8 characters counts as SITA. A 7-character value
    // therefore shows "SITA Originator" and an 8-character one "AFTN Originator".
    setDefault(
      (initialValue != null) ? initialValue.getAddress().length() < 8 : false,
      initialValue != null ? initialValue.getAddress() : null);
    // Nothing is selected in the newly filled list, so Remove and Default start disabled.
    updateState();
    dlg.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
    dlg.setVisible(true);
  }

  /**
   * Replaces the model's contents with the given list, which also clears any selection.
   */
  private void fillList(List<String> elems) {
    DefaultListModel<String> model = (DefaultListModel) list.getModel();
    model.removeAllElements();
    for (String elem : elems) {
      model.addElement(elem);
    }
  }

  /**
   * Remove and Default act on the selected entry, so they are enabled only while an entry is
   * selected.
   */
  private void updateState() {
    boolean selected = list.getSelectedValue() != null;
    removeButton.setEnabled(selected);
    defaultButton.setEnabled(selected);
  }

  /**
   * Creates the OkCancel Panel that comes with all the save and cancel buttons
   */
  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();

    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    buttonPanel.setMaximumSize(new Dimension(100, 400));

    // I create an the ok button.
    JButton okButton = new JButton("OK");
    okButton.setMnemonic('O');
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        apply();
      }
    });
    // I create an the cancel button.
    JButton cancelButton = new JButton("Cancel");
    cancelButton.setMnemonic('C');
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Restores the passed-in value, undoing any Default or No Default choice. List edits are
        // not written because apply is skipped.
        currentAddress = defaultAddress;
        dlg.dispose();
      }
    });
    // Button to unset default
    JButton noDefaultButton = new JButton("No Default");
    noDefaultButton.setMnemonic('N');
    noDefaultButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Clears currentAddress and both labels. The flag only matters for a non-null address, and
        // the type preference is left unchanged.
        setDefault(sitaButton.isSelected(), null);
      }
    });

    JPanel okPanel = new JPanel();
    okPanel.setLayout(new BorderLayout());
    okPanel.setMaximumSize(new Dimension(100, 30));
    okPanel.add(okButton, BorderLayout.CENTER);

    JPanel cancelPanel = new JPanel();
    cancelPanel.setLayout(new BorderLayout());
    cancelPanel.setMaximumSize(new Dimension(100, 30));
    cancelPanel.add(cancelButton, BorderLayout.CENTER);

    JPanel noDefaultPanel = new JPanel();
    noDefaultPanel.setLayout(new BorderLayout());
    noDefaultPanel.setMaximumSize(new Dimension(100, 30));
    noDefaultPanel.add(noDefaultButton, BorderLayout.CENTER);

    buttonPanel.add(Box.createRigidArea(new Dimension(12, 8)));
    buttonPanel.add(okPanel);
    buttonPanel.add(Box.createVerticalStrut(10));
    buttonPanel.add(cancelPanel);
    buttonPanel.add(Box.createVerticalStrut(10));
    buttonPanel.add(noDefaultPanel);

    return buttonPanel;
  }

  /**
   * creates an Originator List Panel.
   */
  private JPanel createAddressPanel() {
    //outest panel containing button panel and address
    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.X_AXIS));

    //button panel
    JPanel firstPanel = new JPanel();
    firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.Y_AXIS));
    firstPanel.setMaximumSize(new Dimension(100, 200));
    firstPanel.setMinimumSize(new Dimension(100, 200));
    firstPanel.setPreferredSize(new Dimension(100, 200));

    aftnButton = new JRadioButton("AFTN");
    aftnButton.setMnemonic('F');
    aftnButton.addActionListener(new ActionListener() {
      // Switching type relabels the list and refills it from that type's working copy, so the
      // model matches the selected button.
      public void actionPerformed(ActionEvent e) {
        listLabel.setText("AFTN List");
        fillList(aftnAddresses);
      }
    });
    aftnButton.setMnemonic('F');
    sitaButton = new JRadioButton("SITA");
    sitaButton.setMnemonic('I');
    sitaButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        listLabel.setText("SITA List");
        fillList(sitaAddresses);
      }
    });
    sitaButton.setMnemonic('I');

    // Default Button Panel
    JPanel buttonPanelDefault = new JPanel();
    buttonPanelDefault.setLayout(new BorderLayout());
    buttonPanelDefault.setMaximumSize(new Dimension(100, 30));
    buttonPanelDefault.setMinimumSize(new Dimension(100, 30));
    buttonPanelDefault.setPreferredSize(new Dimension(100, 30));

    // Remove Button Panel
    JPanel buttonPanelRemove = createRemovePanel(buttonPanelDefault);

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(aftnButton);
    buttonGroup.add(sitaButton);
    JPanel radioButtonPanel = new JPanel();
    radioButtonPanel.setLayout(new BorderLayout());
    radioButtonPanel.setMaximumSize(new Dimension(60, 50));
    radioButtonPanel.setMinimumSize(new Dimension(60, 50));
    radioButtonPanel.setPreferredSize(new Dimension(60, 50));
    radioButtonPanel.add(aftnButton, BorderLayout.NORTH);
    radioButtonPanel.add(sitaButton, BorderLayout.CENTER);
    firstPanel.add(radioButtonPanel);
    firstPanel.add(Box.createVerticalStrut(10));
    firstPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    firstPanel.add(buttonPanelDefault);
    firstPanel.add(Box.createVerticalStrut(10));
    firstPanel.add(buttonPanelRemove);

    //end button panel
    //address panel
    JPanel addressPanel = createListPanel();
    //end address panel

    listPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    listPanel.add(firstPanel);
    listPanel.add(Box.createHorizontalStrut(25));
    listPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    listPanel.add(addressPanel);
    //end outestPanels
    TitledBorder originalList = new TitledBorder("Originator Lists");
    listPanel.setBorder(originalList);
    return listPanel;
  }

  /**
   * create a list panel
   */
  private JPanel createListPanel() {
    JPanel listPanel = new JPanel();
    listPanel.setLayout(new BorderLayout());

    listLabel = new JLabel("AFTN List");
    listLabel.setDisplayedMnemonic('l');
    listLabel.setMaximumSize(new Dimension(80, 25));
    listLabel.setMinimumSize(new Dimension(80, 25));
    listLabel.setPreferredSize(new Dimension(80, 25));
    listLabel.setName("AddressLabel");
    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
    labelPanel.setMaximumSize(new Dimension(80, 25));
    labelPanel.setMinimumSize(new Dimension(80, 25));
    labelPanel.setPreferredSize(new Dimension(80, 25));
    labelPanel.add(Box.createHorizontalStrut(20));
    labelPanel.add(listLabel);

    list = new JList(new DefaultListModel());
    listLabel.setLabelFor(list);
    // Single selection makes getSelectedValue the one entry that Default and Remove act on, and
    // each selection change rechecks whether they are enabled.
    list.getSelectionModel().setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    list.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateState();
        }
      });
    list.setName("OriginatorListAddress");
    list.setBackground(Color.white);

    JScrollPane scroll = new JScrollPane();
    scroll.setOpaque(true);
    scroll.setMaximumSize(new Dimension(100, 150));
    scroll.setMinimumSize(new Dimension(100, 150));
    scroll.setPreferredSize(new Dimension(100, 150));
    scroll.getViewport().add(list);

    listPanel.add(labelPanel, BorderLayout.NORTH);
    listPanel.add(scroll, BorderLayout.CENTER);
    listPanel.setMaximumSize(new Dimension(100, 175));
    listPanel.setMinimumSize(new Dimension(100, 175));
    listPanel.setPreferredSize(new Dimension(100, 175));
    return listPanel;
  }

  private JPanel createRemovePanel(final JPanel buttonPanelDefault) {
    JPanel buttonPanelRemove = new JPanel();
    buttonPanelRemove.setLayout(new BorderLayout());
    buttonPanelRemove.setMaximumSize(new Dimension(100, 30));
    buttonPanelRemove.setMinimumSize(new Dimension(100, 30));
    buttonPanelRemove.setPreferredSize(new Dimension(100, 30));

    defaultButton = new JButton();
    defaultButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Uses the selected entry, which is never null while this button is enabled. The type is
        // saved to the preference at once, before OK or Cancel, and is saved as null when no
        // default results.
        setDefault(sitaButton.isSelected(), (String) list.getSelectedValue());
        PreferenceService.setValue(defaultAddressTypePreference,
                                   currentAddress != null
                                   ? sitaButton.isSelected() ? SITA : AFTN
                                   : null);
      }
    });
    defaultButton.setText("Default");
    defaultButton.setMnemonic('d');
    defaultButton.setName("DefaultButton");
    defaultButton.setMaximumSize(new Dimension(25, 20));
    defaultButton.setMinimumSize(new Dimension(25, 20));
    defaultButton.setPreferredSize(new Dimension(25, 20));

    removeButton = new JButton();
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Removes the first equal entry from the current type's copy; addAddress keeps entries
        // unique, so that is the one shown. Refilling clears the selection, and updateState then
        // disables both buttons.
        String selection = (String) list.getSelectedValue();
        if (sitaButton.isSelected()) {
          sitaAddresses.remove(selection);
          fillList(sitaAddresses);
          updateState();
        } else {
          aftnAddresses.remove(selection);
          fillList(aftnAddresses);
          updateState();
        }
      }
    });
    removeButton.setText("Remove");
    removeButton.setName("RemoveButton");
    removeButton.setMnemonic('r');
    removeButton.setMaximumSize(new Dimension(25, 20));
    removeButton.setMinimumSize(new Dimension(25, 20));
    removeButton.setPreferredSize(new Dimension(25, 20));

    buttonPanelDefault.add(defaultButton, BorderLayout.CENTER);
    buttonPanelRemove.add(removeButton, BorderLayout.CENTER);
    return buttonPanelRemove;
  }
}
