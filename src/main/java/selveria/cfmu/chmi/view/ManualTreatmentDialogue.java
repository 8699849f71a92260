/*
 * Modal dialog that asks the user to pick one or more ignore or reject reasons for a manual
 * treatment, each with free text. The Type given at construction decides which reason enum fills
 * the form: intialize builds one check box and one text field per constant, keyed by that constant
 * in two maps. The OK button validates the choices and marks the dialog as not cancelled before
 * hiding it. Once setVisible(true) returns, callers check isCancelled and then read the selections
 * through the getter that matches the type; the other getter throws.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreReason;
import selveria.cfmu.cua.domain.flight.ifps.RejectManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.RejectReason;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ManualTreatmentDialogue extends JDialog {

    private static final long serialVersionUID = 1814162181736680093L;

    public interface LabelProvider {
        public String getLabel(Enum<?> value);
    }

    /**
     * Pairs each kind of dialog with its reason enum and with the "other" constant whose text
     * field must be filled in when it is checked.
     */
    public enum Type {
        IGNORE(IgnoreReason.class, IgnoreReason.IgnoreOther), REJECT(RejectReason.class, RejectReason.RejectOther);

        private Class<? extends Enum<?>> clazz;
        private Enum<?> otherEnum;

        private Type(Class<? extends Enum<?>> clazz, Enum<?> otherEnum) {
            this.clazz = clazz;
            this.otherEnum = otherEnum;
        }

        public Class<? extends Enum<?>> getClazz() {
            return this.clazz;
        }

        public Enum<?> getOtherEnum() {
            return this.otherEnum;
        }
    }

    private Type type;
    private LabelProvider labelProvider;

    // you have to keep track of the actual enum encapsulating check boxes and text fields
    private Map<Enum<?>, JCheckBox> checkBoxes;
    private Map<Enum<?>, JTextField> textFields;
    private JLabel isSpecialFlightLabel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Set to true every time the dialog is shown, and cleared only by a successful OK, so a dialog
     * closed by any other means counts as cancelled.
     */
    private boolean cancelled;

    public ManualTreatmentDialogue(Frame frame, Type type, String message, boolean displaySpecialFlightMessage,
            LabelProvider labelProvider) {

        super(frame);

        setTitle("Manual Treatment Type");
        // Because the dialog is modal, setVisible(true) blocks until a button hides it, so the
        // caller can read the result straight afterwards.
        setModal(true);
        setSize(640, 350);
        setLocationRelativeTo(frame);

        this.type = type;
        this.labelProvider = labelProvider;

        // This must run before the two lines below, because it creates the OK button and the
        // special flight label that they change.
        intialize();

        // The OK button shows the caller's message instead of "OK".
        getOkButton().setText(message);

        this.isSpecialFlightLabel.setVisible(displaySpecialFlightMessage);
    }

    @Override
    public void setVisible(boolean b) {

        // Reset on each showing, so a result from an earlier showing cannot carry over into this
        // one.
        if (b) {
            this.cancelled = true;
        }

        super.setVisible(b);
    }

    private void intialize() {

        this.checkBoxes = new HashMap<Enum<?>, JCheckBox>();
        this.textFields = new HashMap<Enum<?>, JTextField>();

        // enum panel ----------------------------------------------------------
        JPanel enumPanel = new JPanel();
        enumPanel.setLayout(new GridBagLayout());

        int i = 0;
        GridBagConstraints c;
        // One row per enum constant, in declaration order; i is the grid row, with the check box
        // in column 0 and the text field in column 1 taking all the spare width.
        for (Enum<?> value : type.getClazz().getEnumConstants()) {

            JCheckBox checkBox = new JCheckBox(labelProvider.getLabel(value));
            // Component names are "CB_" or "TF_" followed by the constant name, so IgnoreOther
            // gives "CB_IgnoreOther" and "TF_IgnoreOther".
            checkBox.setName("CB_" + value.name());
            JTextField textField = new JTextField();
            textField.setName("TF_" + value.name());

            this.checkBoxes.put(value, checkBox);
            this.textFields.put(value, textField);

            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = i;
            c.anchor = GridBagConstraints.LINE_START;
            enumPanel.add(checkBox, c);
            c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = i;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.LINE_START;
            enumPanel.add(textField, c);
            i++;
        }

        // buttons panel -------------------------------------------------------

        JLabel message = new JLabel();

        if (this.type == Type.IGNORE) {
            message.setText("Reason for ignore:");
        } else {
            message.setText("Reason for rejection:");
        }

        isSpecialFlightLabel = new JLabel("This is a special flight !");
        isSpecialFlightLabel.setForeground(Color.RED);
        isSpecialFlightLabel.setVisible(false);

        okButton = new JButton("OK");
        okButton.addActionListener(event -> {

            // prohibit the selection of "Other" and an empty textfield
            if (checkBoxes.get(type.getOtherEnum()).isSelected()
                    && textFields.get(type.getOtherEnum()).getText().trim().isEmpty()) {
                DesktopManager.notifyMessage(
                        this,
                        MessageLevel.ERROR,
                        "Manual Treatment Type: Error",
                        "You can't select \"" + labelProvider.getLabel(type.getOtherEnum())
                                + "\" without specifying a reason",
                        null,
                        PromptOptions.OK);
                return;
            }

            // at least one selection has to be made
            boolean selected = false;
            // A single checked box is enough, and the text fields of reasons other than the
            // "other" one may stay blank.
            for (Enum<?> value : type.getClazz().getEnumConstants()) {
                if (checkBoxes.get(value).isSelected()) {
                    selected = true;
                    break;
                }
            }

            if (!selected) {
                DesktopManager.notifyMessage(
                        this,
                        MessageLevel.ERROR,
                        "Manual Treatment Type: Error",
                        "You have to select at least one reason",
                        null,
                        PromptOptions.OK);
                return;
            }

            // Cleared before hiding, because setVisible(false) leaves the flag alone and the
            // caller reads it as soon as the modal call returns.
            cancelled = false;
            setVisible(false);

        });

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(event -> {
            // Cancel only hides the dialog; the check boxes and text fields keep their state.
            cancelled = true;
            setVisible(false);
        });

        JPanel specialFlightPanel = new JPanel(new FlowLayout());
        specialFlightPanel.add(isSpecialFlightLabel);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout());
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(specialFlightPanel, BorderLayout.NORTH);
        bottomPanel.add(buttonsPanel, BorderLayout.CENTER);

        // main panel ----------------------------------------------------------

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(message, BorderLayout.NORTH);
        mainPanel.add(enumPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        add(mainPanel);
    }

    public IgnoreManualTreatmentType[] getIgnoreManualTreatmentTypes() {

        // Reading the selections is allowed only for an IGNORE dialog, since the cast to
        // IgnoreReason below holds only for those constants.
        if (type != Type.IGNORE) {
            throw new IllegalStateException();
        }

        List<IgnoreManualTreatmentType> list = new ArrayList<IgnoreManualTreatmentType>();

        for (Enum<?> value : type.getClazz().getEnumConstants()) {

            JCheckBox checkBox = checkBoxes.get(value);
            JTextField textField = textFields.get(value);

            // Only checked reasons are returned, in enum order, each with its field text exactly
            // as typed and not trimmed; if no box is checked the array is empty.
            if (checkBox.isSelected()) {
                IgnoreManualTreatmentType type = new IgnoreManualTreatmentType();
                type.setIgnoreReason((IgnoreReason) value);
                // Inside this block the local named type hides the field, which the loop header
                // has already read.
                type.setText(textField.getText());
                list.add(type);
            }
        }

        return list.toArray(new IgnoreManualTreatmentType[0]);

    }

    public RejectManualTreatmentType[] getRejectManualTreatmentTypes() {

        // The same guard for REJECT, which makes the cast to RejectReason below valid.
        if (type != Type.REJECT) {
            throw new IllegalStateException();
        }

        List<RejectManualTreatmentType> list = new ArrayList<RejectManualTreatmentType>();

        for (Enum<?> value : type.getClazz().getEnumConstants()) {

            JCheckBox checkBox = checkBoxes.get(value);
            JTextField textField = textFields.get(value);

            if (checkBox.isSelected()) {
                RejectManualTreatmentType type = new RejectManualTreatmentType();
                type.setRejectReason((RejectReason) value);
                type.setText(textField.getText());
                list.add(type);
            }
        }

        return list.toArray(new RejectManualTreatmentType[0]);

    }

    /**
     * Meaningful only once the dialog has been shown and then hidden; before the first showing it
     * is false.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    public JButton getOkButton() {
        return this.okButton;
    }

    public JButton getCancelButton() {
        return this.cancelButton;
    }

}
