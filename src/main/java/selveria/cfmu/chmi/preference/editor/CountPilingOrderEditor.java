/*
 * Lets the user reorder seven traffic categories in a modal dialog and returns the chosen order as
 * a TrafficCountPilingOrder. showCustomiser copies the incoming order into userPilingUpOrder,
 * builds seven rows of a colour button plus a read-only text field, and blocks on the modal dialog
 * until OK, Cancel or Escape disposes it, after which getValue reports the result. Each row is a
 * fixed position: row i shows categoryNames[userPilingUpOrder[i]] and buttonColours[i]. Focusing a
 * row records its index in selectedTextFieldIndex, and Move Up or Move Down swaps that row with
 * its neighbour in both arrays, redraws, and moves focus along with the item. Category colours
 * come from preference keys held in static fields shared by every instance, so
 * setColorPreferenceNames must run before showCustomiser for preference colours to appear.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class CountPilingOrderEditor implements IPreferenceCustomiser<TrafficCountPilingOrder> {

    /**
     * Keys for the colour of each category, matched to category numbers 0..6 in categoryNames
     * order by the switch in loadButtonColors. They are static, so one call to
     * setColorPreferenceNames affects every editor; while suspendedColorPreference is still null,
     * all rows are drawn grey.
     */
    private static PreferenceKey<java.awt.Color> suspendedColorPreference = null;
    private static PreferenceKey<java.awt.Color> tactWithFsaColorPreference = null;
    private static PreferenceKey<java.awt.Color> rplColorPreference = null;
    private static PreferenceKey<java.awt.Color> pfdColorPreference = null;
    private static PreferenceKey<java.awt.Color> ifplColorPreference = null;
    private static PreferenceKey<java.awt.Color> tactWithoutFsaColorPreference = null;
    private static PreferenceKey<java.awt.Color> atcActivatedColorPreference = null;

    /**
     * Client-property key under which each colour button stores the text field of its own row, so
     * one shared listener can find the field to focus.
     */
    private static final Object ASSOCIATED_TEXTFIELD = "my TF";

    private static final String displayName = "Count Piling Order Editor";

    /**
     * Row components, top to bottom. A field's name matches the category with the same index in
     * categoryNames, but each button and text field is a fixed row and shows whichever category
     * userPilingUpOrder currently places there.
     */
    private javax.swing.JButton suspendedButton;
    private javax.swing.JButton tactWithFSAButton;
    private javax.swing.JButton rplButton;
    private javax.swing.JButton pfdButton;
    private javax.swing.JButton ifplButton;
    private javax.swing.JButton tactWithoutFSAButton;
    private javax.swing.JButton atcActivatedButton;

    private javax.swing.JTextField suspendedTextField;
    private javax.swing.JTextField tactWithFSATextField;
    private javax.swing.JTextField rplTextField;
    private javax.swing.JTextField pfdTextField;
    private javax.swing.JTextField ifplTextField;
    private javax.swing.JTextField tactWithoutFSATextField;
    private javax.swing.JTextField atcActivatedTextField;

    /**
     * Created in createControlButtonsPanel; the move buttons are also switched on and off by the
     * row focus listeners.
     */
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton helpButton;
    private javax.swing.JButton moveUpButton;
    private javax.swing.JButton moveDownButton;


    /**
     * Row (0 to 6) of the most recently focused text field, which the move actions swap with its
     * neighbour. Only focusGained changes it, so it keeps its value while focus passes to the Move
     * Up or Move Down button being clicked.
     */
    private int selectedTextFieldIndex = 0;

    /**
     * Working order: entry i is the category number shown at row i. It is overwritten from
     * originalPilingOrder while the dialog is built, and afterwards only swaps change it, so it
     * keeps the same set of values it was loaded with.
     */
    private int[] userPilingUpOrder = new int[]{0, 1, 2, 3, 4, 5, 6};

    /**
     * Display labels indexed by category number, so every value in the order must lie in 0..6 or
     * updateButtonsAndTextfields throws ArrayIndexOutOfBoundsException.
     */
    private String[] categoryNames = new String[]{"Suspended", "TACT activated with FSA expected", "RPL",
            "PFD", "IFPL", "TACT activated with no FSA expected",
            "ATC activated"};

    /**
     * Colour of each row, kept parallel to userPilingUpOrder: loadButtonColors replaces these
     * defaults, and every move swaps the same two entries here as in the order, so a colour
     * travels with its category.
     */
    private java.awt.Color[] buttonColours = new java.awt.Color[]{java.awt.Color.red, java.awt.Color.blue, java.awt.Color.green, java.awt.Color.magenta, java.awt.Color.cyan,
            java.awt.Color.yellow, java.awt.Color.orange};

    /**
     * Set only by CancelAction; when true, getValue hands back the order the editor was opened
     * with instead of the edited one.
     */
    private boolean isCancel = false;

    /**
     * Order passed into showCustomiser; read by loadPilingUpSequence and returned on cancel. Edits
     * never reach it because they go to the separate userPilingUpOrder array.
     */
    private int[] originalPilingOrder;

    /**
     * Modal dialog created by buildUI; the OK and Cancel actions and the Escape handler dispose it
     * to end the wait in showCustomiser.
     */
    private JDialog dlg;

    /**
     * Picks the original or the edited array by isCancel and wraps it. Before showCustomiser has
     * run, isCancel is false and the default order 0..6 comes back. Example: opened with
     * {0,1,2,3,4,5,6}, RPL moved up once and OK pressed, the result is {0,2,1,3,4,5,6}; after
     * Cancel it is the order passed in.
     */
    public TrafficCountPilingOrder getValue() {
        final int[] userPrefvalues;
        if (isCancel) {
            userPrefvalues = originalPilingOrder;
        } else {
            userPrefvalues = userPilingUpOrder;
        }

        return new TrafficCountPilingOrder(userPrefvalues);
    }

    /**
     * The initial value's order needs at least seven entries, each in 0..6, or building the rows
     * fails with an index exception.
     */
    public void showCustomiser(JDialog preferenceDialog, TrafficCountPilingOrder initialValue) {


        // Stored before buildUI because loadPilingUpSequence reads it while building.
        originalPilingOrder = initialValue.getOrder();
        buildUI(preferenceDialog);

        // Packing after all rows and buttons are added lets the box layouts set the dialog size,
        // which then stays fixed because the dialog is not resizable.
        this.dlg.pack();

        // Pressing Escape (key char 27) disposes the dialog, which ends the modal wait in
        // showCustomiser.
        this.dlg.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent keyEvent) {
                if (keyEvent.getKeyChar() == 27) {
                    dlg.dispose();
                }
            }
        });

        // display
        this.dlg.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        // The dialog is modal, so this call blocks until OK, Cancel or Escape disposes it; only
        // then does showCustomiser return.
        this.dlg.setVisible(true);
    }

    /**
     * Installs the colour keys for all seven categories, in categoryNames order, into the static
     * fields shared by every instance. Only dialogs built after the call see them, since colours
     * are read in loadButtonColors during buildUI.
     */
    public static void setColorPreferenceNames(PreferenceKey<Color> suspendedColorPreference,
                                               PreferenceKey<Color> tactWithFsaColorPreference,
                                               PreferenceKey<Color> rplColorPreference,
                                               PreferenceKey<Color> pfdColorPreference,
                                               PreferenceKey<Color> ifplColorPreference,
                                               PreferenceKey<Color> tactWithoutFsaColorPreference,
                                               PreferenceKey<Color> atcActivatedColorPreference) {
        CountPilingOrderEditor.suspendedColorPreference = suspendedColorPreference;
        CountPilingOrderEditor.tactWithFsaColorPreference = tactWithFsaColorPreference;
        CountPilingOrderEditor.rplColorPreference = rplColorPreference;
        CountPilingOrderEditor.pfdColorPreference = pfdColorPreference;
        CountPilingOrderEditor.ifplColorPreference = ifplColorPreference;
        CountPilingOrderEditor.tactWithoutFsaColorPreference = tactWithoutFsaColorPreference;
        CountPilingOrderEditor.atcActivatedColorPreference = atcActivatedColorPreference;
    }

    /**
     * The order of steps matters: the order is copied before colours are loaded because each row's
     * colour is looked up by the category at that row; text fields are created before the coloured
     * buttons because each button stores its row's field as a client property; both exist before
     * updateButtonsAndTextfields fills them and before the panels lay them out.
     */
    private void buildUI(JDialog preferenceDialog) {

        loadPilingUpSequence();
        loadButtonColors();

        initTextFields();
        initColouredButtons();
        updateButtonsAndTextfields();

        final javax.swing.Box mainPanel = Box.createHorizontalBox();
        mainPanel.add(Box.createHorizontalStrut(10));
        mainPanel.add(createColoursPanel());
        mainPanel.add(Box.createHorizontalStrut(20));
        mainPanel.add(createControlButtonsPanel());
        mainPanel.add(Box.createHorizontalStrut(10));

        // Created last and made modal so showCustomiser waits on it.
        this.dlg = new JDialog(preferenceDialog);
        this.dlg.setModal(true);
        this.dlg.setResizable(false);
        this.dlg.setTitle(displayName);
        this.dlg.getContentPane().add(mainPanel);
    }

    /**
     * Stacks the seven rows top to bottom with 10-pixel gaps; this row order must match the index
     * order used by updateButtonsAndTextfields and by the focus switches in the move actions.
     */
    private Container createColoursPanel() {
        final javax.swing.Box coloursPanel = Box.createVerticalBox();
        coloursPanel.add(Box.createVerticalStrut(10));

        coloursPanel.add(createColourPanel(suspendedButton, suspendedTextField));

        coloursPanel.add(Box.createVerticalStrut(10));

        coloursPanel.add(createColourPanel(tactWithFSAButton, tactWithFSATextField));

        coloursPanel.add(Box.createVerticalStrut(10));

        coloursPanel.add(createColourPanel(rplButton, rplTextField));

        coloursPanel.add(Box.createVerticalStrut(10));

        coloursPanel.add(createColourPanel(pfdButton, pfdTextField));

        coloursPanel.add(Box.createVerticalStrut(10));

        coloursPanel.add(createColourPanel(ifplButton, ifplTextField));

        coloursPanel.add(Box.createVerticalStrut(10));

        coloursPanel.add(createColourPanel(tactWithoutFSAButton, tactWithoutFSATextField));

        coloursPanel.add(Box.createVerticalStrut(10));

        coloursPanel.add(createColourPanel(atcActivatedButton, atcActivatedTextField));

        coloursPanel.add(Box.createVerticalStrut(10));

        return coloursPanel;
    }

    /**
     * One row: the colour swatch button, a 10-pixel gap, then the text field.
     */
    private static Container createColourPanel(javax.swing.JComponent button, javax.swing.JComponent textField) {
        final javax.swing.Box box = Box.createHorizontalBox();
        box.add(button);
        box.add(Box.createHorizontalStrut(10));
        box.add(textField);

        return box;
    }

    /**
     * Builds the right-hand column: OK, Cancel and Help at the top, a 180-pixel gap, then Move Up
     * and Move Down. Each button sits in a BorderLayout panel so it fills that panel, and the
     * 100x30 maximum sizes keep those panels from stretching in the vertical box.
     */
    private Container createControlButtonsPanel() {
        // 'Ok' button
        okButton = new JButton("OK");
        okButton.setMnemonic('O');
        final JPanel btnOkPanel = new JPanel();
        btnOkPanel.setLayout(new BorderLayout());
        btnOkPanel.add(okButton, BorderLayout.CENTER);
        okButton.addActionListener(new OkAction());

        // 'Cancel' button
        cancelButton = new javax.swing.JButton("Cancel");
        cancelButton.addActionListener(new CancelAction());
        final JPanel cancelPanel = new JPanel(new BorderLayout());
        cancelPanel.setMaximumSize(new Dimension(100, 30));
        cancelPanel.add(cancelButton, BorderLayout.CENTER);

        // 'Help' button
        helpButton = new javax.swing.JButton("Help");
        final JPanel helpPanel = new JPanel(new BorderLayout());
        helpPanel.setMaximumSize(new Dimension(100, 30));
        helpPanel.add(helpButton, BorderLayout.CENTER);

        helpButton.setToolTipText("Not Implemented Yet");

        // 'Move Up' button
        moveUpButton = new javax.swing.JButton("Move Up");
        // Both move buttons start disabled; a row's focus listener enables the valid directions
        // once a row has been focused.
        moveUpButton.setEnabled(false);
        moveUpButton.addActionListener(new MoveUpAction());
        final JPanel moveUpPanel = new JPanel(new BorderLayout());
        moveUpPanel.setMaximumSize(new Dimension(100, 30));
        moveUpPanel.add(moveUpButton, BorderLayout.CENTER);

        // 'Move Down' button
        moveDownButton = new javax.swing.JButton("Move Down");
        moveDownButton.setEnabled(false);
        moveDownButton.addActionListener(new MoveDownAction());
        final JPanel moveDownPanel = new JPanel(new BorderLayout());
        moveDownPanel.setMaximumSize(new Dimension(100, 30));
        moveDownPanel.add(moveDownButton, BorderLayout.CENTER);

        final javax.swing.Box controlButtonsPanel = Box.createVerticalBox();
        controlButtonsPanel.add(Box.createVerticalStrut(20));
        controlButtonsPanel.add(btnOkPanel);
        controlButtonsPanel.add(Box.createVerticalStrut(10));
        controlButtonsPanel.add(cancelPanel);
        controlButtonsPanel.add(Box.createVerticalStrut(10));
        controlButtonsPanel.add(helpPanel);
        controlButtonsPanel.add(Box.createVerticalStrut(180));
        controlButtonsPanel.add(moveUpPanel);
        controlButtonsPanel.add(Box.createVerticalStrut(10));
        controlButtonsPanel.add(moveDownPanel);
        controlButtonsPanel.add(Box.createVerticalStrut(50));
        return controlButtonsPanel;
    }

    /**
     * Creates one colour swatch button per row. Clicking a swatch focuses its row's text field,
     * which runs that row's focus listener and so selects the row for moving. Each button's client
     * property points at its text field, so initTextFields must have run first.
     */
    private void initColouredButtons() {
        suspendedButton = new JButton();
        suspendedButton.setMaximumSize(new Dimension(100, 50));
        suspendedButton.putClientProperty(ASSOCIATED_TEXTFIELD, suspendedTextField);

        tactWithFSAButton = new JButton();
        tactWithFSAButton.setMaximumSize(new Dimension(100, 50));
        tactWithFSAButton.putClientProperty(ASSOCIATED_TEXTFIELD, tactWithFSATextField);

        rplButton = new JButton();
        rplButton.setMaximumSize(new Dimension(100, 50));
        rplButton.putClientProperty(ASSOCIATED_TEXTFIELD, rplTextField);

        pfdButton = new JButton();
        pfdButton.setMaximumSize(new Dimension(100, 50));
        pfdButton.putClientProperty(ASSOCIATED_TEXTFIELD, pfdTextField);

        ifplButton = new JButton();
        ifplButton.setMaximumSize(new Dimension(100, 50));
        ifplButton.putClientProperty(ASSOCIATED_TEXTFIELD, ifplTextField);

        tactWithoutFSAButton = new JButton();
        tactWithoutFSAButton.setMaximumSize(new Dimension(100, 50));
        tactWithoutFSAButton.putClientProperty(ASSOCIATED_TEXTFIELD, tactWithoutFSATextField);

        atcActivatedButton = new JButton();
        atcActivatedButton.setMaximumSize(new Dimension(100, 50));
        atcActivatedButton.putClientProperty(ASSOCIATED_TEXTFIELD, atcActivatedTextField);

        // One listener serves all seven buttons by reading the text field from the clicked
        // button's client property.
        final ActionListener selectAssociatedTextFieldAction = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                final JButton colourButton = (JButton) actionEvent.getSource();
                final JTextField associatedTextField = (JTextField) colourButton.getClientProperty(ASSOCIATED_TEXTFIELD);
                associatedTextField.requestFocus();
            }
        };

        suspendedButton.addActionListener(selectAssociatedTextFieldAction);
        tactWithFSAButton.addActionListener(selectAssociatedTextFieldAction);
        rplButton.addActionListener(selectAssociatedTextFieldAction);
        pfdButton.addActionListener(selectAssociatedTextFieldAction);
        ifplButton.addActionListener(selectAssociatedTextFieldAction);
        tactWithoutFSAButton.addActionListener(selectAssociatedTextFieldAction);
        atcActivatedButton.addActionListener(selectAssociatedTextFieldAction);


        // With the look-and-feel fill turned off and the button opaque, the background colour set
        // in updateButtonsAndTextfields is painted as a flat swatch.
        suspendedButton.setContentAreaFilled(false);
        tactWithFSAButton.setContentAreaFilled(false);
        rplButton.setContentAreaFilled(false);
        pfdButton.setContentAreaFilled(false);
        ifplButton.setContentAreaFilled(false);
        tactWithoutFSAButton.setContentAreaFilled(false);
        atcActivatedButton.setContentAreaFilled(false);

        suspendedButton.setOpaque(true);
        tactWithFSAButton.setOpaque(true);
        rplButton.setOpaque(true);
        pfdButton.setOpaque(true);
        ifplButton.setOpaque(true);
        tactWithoutFSAButton.setOpaque(true);
        atcActivatedButton.setOpaque(true);
    }

    /**
     * Creates the seven row fields and gives each its own focus listener, numbered as the row
     * index plus one (Label1 for row 0 through Label7 for row 6).
     */
    private void initTextFields() {
        suspendedTextField = new JTextField();

        tactWithFSATextField = new JTextField();

        rplTextField = new JTextField();

        pfdTextField = new JTextField();

        ifplTextField = new JTextField();

        tactWithoutFSATextField = new JTextField();

        atcActivatedTextField = new JTextField();

        initOneTextField(suspendedTextField, new Label1FocusListener());
        initOneTextField(tactWithFSATextField, new Label2FocusListener());
        initOneTextField(rplTextField, new Label3FocusListener());
        initOneTextField(pfdTextField, new Label4FocusListener());
        initOneTextField(ifplTextField, new Label5FocusListener());
        initOneTextField(tactWithoutFSATextField, new Label6FocusListener());
        initOneTextField(atcActivatedTextField, new Label7FocusListener());
    }

    /**
     * Makes a field read-only with the UIManager "label" background and a fixed 200x20 size; the
     * field stays focusable, which is how a row gets selected.
     */
    private static void initOneTextField(JTextField textField, FocusListener focusListener) {
        textField.setEditable(false);
        textField.setBackground(javax.swing.UIManager.getColor("label"));
        textField.setPreferredSize(new Dimension(200, 20));
        textField.setMaximumSize(new Dimension(200, 20));
        textField.addFocusListener(focusListener);
    }

    /**
     * Swaps the selected row with the row above. Move Up is disabled on row 0, so
     * selectedTextFieldIndex is at least 1 here. Example: order {0,1,2,...} with row 2 selected
     * becomes {0,2,1,...}, the colours swap the same way, and focus goes to row 1 so the moved
     * category stays selected.
     */
    private class MoveUpAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent ignored) {
            final int temp = userPilingUpOrder[selectedTextFieldIndex - 1];
            userPilingUpOrder[selectedTextFieldIndex - 1] = userPilingUpOrder[selectedTextFieldIndex];
            userPilingUpOrder[selectedTextFieldIndex] = temp;
            final java.awt.Color tmpCol = buttonColours[selectedTextFieldIndex - 1];
            buttonColours[selectedTextFieldIndex - 1] = buttonColours[selectedTextFieldIndex];
            buttonColours[selectedTextFieldIndex] = tmpCol;

            updateButtonsAndTextfields();

            // Focus follows the moved item to row selectedTextFieldIndex - 1; that row's focus
            // listener then updates selectedTextFieldIndex and the enabled state of both move
            // buttons.
            switch (selectedTextFieldIndex) {
                case 1:
                    suspendedTextField.requestFocus();
                    break;
                case 2:
                    tactWithFSATextField.requestFocus();
                    break;
                case 3:
                    rplTextField.requestFocus();
                    break;
                case 4:
                    pfdTextField.requestFocus();
                    break;
                case 5:
                    ifplTextField.requestFocus();
                    break;
                case 6:
                    tactWithoutFSATextField.requestFocus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirror of MoveUpAction that swaps the selected row with the row below. Move Down is disabled
     * on row 6, so the index is at most 5 here.
     */
    private class MoveDownAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent ignored) {
            final int temp = userPilingUpOrder[selectedTextFieldIndex + 1];
            userPilingUpOrder[selectedTextFieldIndex + 1] = userPilingUpOrder[selectedTextFieldIndex];
            userPilingUpOrder[selectedTextFieldIndex] = temp;
            final java.awt.Color tmpCol = buttonColours[selectedTextFieldIndex + 1];
            buttonColours[selectedTextFieldIndex + 1] = buttonColours[selectedTextFieldIndex];
            buttonColours[selectedTextFieldIndex] = tmpCol;

            updateButtonsAndTextfields();

            // Focus follows the moved item to row selectedTextFieldIndex + 1, whose listener then
            // reselects it.
            switch (selectedTextFieldIndex) {
                case 0:
                    tactWithFSATextField.requestFocus();
                    break;
                case 1:
                    rplTextField.requestFocus();
                    break;
                case 2:
                    pfdTextField.requestFocus();
                    break;
                case 3:
                    ifplTextField.requestFocus();
                    break;
                case 4:
                    tactWithoutFSATextField.requestFocus();
                    break;
                case 5:
                    atcActivatedTextField.requestFocus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks the edit as cancelled before closing, so getValue returns the original order.
     */
    private class CancelAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent ignored) {
            isCancel = true;
            dlg.dispose();
        }
    }

    /**
     * Closes the dialog with isCancel left false, so getValue returns the edited order.
     */
    private class OkAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent ignored) {
            dlg.dispose();
        }
    }

    /**
     * Load piling up sequence.
     */
    private void loadPilingUpSequence() {
        // Copies element by element into the instance's own array, so moves never alter
        // originalPilingOrder; only the first seven entries are read.
        for (int i = 0; i < 7; i++) {
            userPilingUpOrder[i] = originalPilingOrder[i];
        }
    }

    /**
     * Load button colours from preference.
     */
    private void loadButtonColors() {

        // Colours are fetched by category, not by row: row i takes the colour of category
        // userPilingUpOrder[i]. Example: with order {2,0,...}, row 0 gets the RPL colour and row 1
        // the suspended colour. Only suspendedColorPreference is checked; when it is null every
        // row is grey.
        if (suspendedColorPreference == null) {
            for (int i = 0; i <= 6; i++) {
                buttonColours[i] = java.awt.Color.GRAY;

            }
        } else {
            for (int i = 0; i <= 6; i++) {
                switch (userPilingUpOrder[i]) {
                    case 0:
                        buttonColours[i] = PreferenceService.getValue(suspendedColorPreference);
                        break;
                    case 1:
                        buttonColours[i] = PreferenceService.getValue(tactWithFsaColorPreference);
                        break;
                    case 2:
                        buttonColours[i] = PreferenceService.getValue(rplColorPreference);
                        break;
                    case 3:
                        buttonColours[i] = PreferenceService.getValue(pfdColorPreference);
                        break;
                    case 4:
                        buttonColours[i] = PreferenceService.getValue(ifplColorPreference);
                        break;
                    case 5:
                        buttonColours[i] = PreferenceService.getValue(tactWithoutFsaColorPreference);
                        break;
                    case 6:
                        buttonColours[i] = PreferenceService.getValue(atcActivatedColorPreference);
                        break;
                    // A category number outside 0..6 leaves that row's colour as it already was in
                    // buttonColours.
                    default:
                        break;
                }
            }
        }

    }

    /**
     * One focus listener per row: focusGained selects the row and enables only the move directions
     * that stay inside rows 0..6, and focusLost restores the field's "label" background. This one
     * serves the top row, so Move Up is off.
     */
    class Label1FocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(true);
            // Recorded on focus so the move actions, which run after focus has moved to the
            // clicked button, know which row to swap.
            selectedTextFieldIndex = 0;
        }

        public void focusLost(FocusEvent e) {
            suspendedTextField.setBackground(javax.swing.UIManager.getColor("label"));
        }
    }

    class Label2FocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
            selectedTextFieldIndex = 1;
        }

        public void focusLost(FocusEvent e) {
            tactWithFSATextField.setBackground(javax.swing.UIManager.getColor("label"));
        }
    }

    class Label3FocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
            selectedTextFieldIndex = 2;
        }

        public void focusLost(FocusEvent e) {
            rplTextField.setBackground(javax.swing.UIManager.getColor("label"));
        }
    }

    class Label4FocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
            selectedTextFieldIndex = 3;
        }

        public void focusLost(FocusEvent e) {
            pfdTextField.setBackground(javax.swing.UIManager.getColor("label"));
        }
    }

    class Label5FocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
            selectedTextFieldIndex = 4;
        }

        public void focusLost(FocusEvent e) {
            ifplTextField.setBackground(javax.swing.UIManager.getColor("label"));
        }
    }

    class Label6FocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(true);
            selectedTextFieldIndex = 5;
        }

        public void focusLost(FocusEvent e) {
            tactWithoutFSATextField.setBackground(javax.swing.UIManager.getColor("label"));
        }
    }

    /**
     * Bottom row: Move Down is off since there is no row 7 to swap with.
     */
    class Label7FocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {
            moveUpButton.setEnabled(true);
            moveDownButton.setEnabled(false);
            selectedTextFieldIndex = 6;
        }

        public void focusLost(FocusEvent e) {
            atcActivatedTextField.setBackground(javax.swing.UIManager.getColor("label"));
        }
    }

    /**
     * Redraws every row from the two parallel arrays; it runs once while building and after each
     * swap, so the rows on screen match userPilingUpOrder and buttonColours.
     */
    private void updateButtonsAndTextfields() {
        // Each field shows the label of the category currently at its row, not necessarily the
        // category its name refers to.
        suspendedTextField.setText(categoryNames[userPilingUpOrder[0]]);

        tactWithFSATextField.setText(categoryNames[userPilingUpOrder[1]]);

        rplTextField.setText(categoryNames[userPilingUpOrder[2]]);

        pfdTextField.setText(categoryNames[userPilingUpOrder[3]]);

        ifplTextField.setText(categoryNames[userPilingUpOrder[4]]);

        tactWithoutFSATextField.setText(categoryNames[userPilingUpOrder[5]]);

        atcActivatedTextField.setText(categoryNames[userPilingUpOrder[6]]);

        suspendedButton.setBackground(buttonColours[0]);
        tactWithFSAButton.setBackground(buttonColours[1]);
        rplButton.setBackground(buttonColours[2]);
        pfdButton.setBackground(buttonColours[3]);
        ifplButton.setBackground(buttonColours[4]);
        tactWithoutFSAButton.setBackground(buttonColours[5]);
        atcActivatedButton.setBackground(buttonColours[6]);
    }
}
