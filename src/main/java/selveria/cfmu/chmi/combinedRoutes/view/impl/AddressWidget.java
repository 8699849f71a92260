/*
 * Lets the user pick AFTN or SITA and type an originator address, colouring the field white or red
 * and showing a message as the text is checked against the chosen type's format. Checks run
 * through validate, triggered by leaving the field after an edit, by setAddressInfo or setError,
 * and by a type switch that leaves the text invalid, which also clears it. A Query action, enabled
 * only while text is selected, sends the selected text to every registered AddressViewListener.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.view.AddressView;
import selveria.cfmu.chmi.combinedRoutes.view.AddressViewListener;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.AbstractWidget;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.commons.lang.StringUtils;

public class AddressWidget extends AbstractWidget implements AddressView, CaretListener {
    private final CombinedRoutesConfigurationModel queryConfigurationModel;

    private final JPanel main;
    private final JRadioButton btnAftn, btnSita;
    private final StdTextField txtAddress;
    private final JLabel lblError;

    /**
     * Set through setError; while true, the field shows as invalid whatever its text.
     */
    private boolean error;
    /**
     * Set on each text edit and cleared by validate, so losing focus only revalidates after an
     * edit.
     */
    private boolean changed;

    private final Action queryAction;

    public AddressWidget(ActionRegistration actionRegistration, CombinedRoutesConfigurationModel queryConfigurationModel) {
        super(actionRegistration);
        final int MAX_LENGTH = 8;

        this.queryConfigurationModel = queryConfigurationModel;

        main = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        main.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        main.setOpaque(false);

        btnAftn = new JRadioButton("AFTN");
        btnAftn.setOpaque(false);
        btnSita = new JRadioButton("SITA");
        btnSita.setOpaque(false);
        final ButtonGroup bg = new ButtonGroup();
        bg.add(btnAftn);
        bg.add(btnSita);
        btnAftn.setSelected(true);

        txtAddress = new StdTextField(MAX_LENGTH, 10);
        txtAddress.setAutoJumpToNextFocusable(true);
        txtAddress.setName("originatorAddress");
        lblError = new JLabel();

        main.add(btnAftn);
        main.add(btnSita);
        main.add(new JLabel(" Originator Address: "));
        main.add(txtAddress);
        main.add(lblError);

        // getAddressType reads the button state after the click, so the text is checked against
        // the newly chosen type; if it fails, the text and message are cleared and the field is
        // recoloured.
        final ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!isAddressValid()) {
                    txtAddress.setText("");
                    lblError.setText("");
                    validate();
                }
            }
        };
        btnAftn.addActionListener(actionListener);
        btnSita.addActionListener(actionListener);

        txtAddress.getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(String newText) {
                changed = true;
            }
        });
        // Focus moving to a radio button is skipped, so the text is not flagged under the old type
        // just before the type changes; the radio listener covers that case. Validating here also
        // drops any error flag set through setError.
        txtAddress.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (changed) {
                    if (e.getOppositeComponent() != btnAftn && e.getOppositeComponent() != btnSita) {
                        error = false;
                        validate();
                    }
                }
            }
        });
        // The caret moves whenever the selection changes, so this keeps the Query action's enabled
        // state in step with the selection.
        txtAddress.addCaretListener(this);

        queryAction = new QueryAction();
        final JToolBar toolBar = new JToolBar();
        toolBar.setOpaque(false);
        toolBar.setFloatable(false);
        toolBar.setBorder(null);
        toolBar.add(queryAction);
        main.add(toolBar);

        addToPopupMenu(queryAction, btnAftn, btnSita, txtAddress);

        updateActions();
    }

    /**
     * Query needs the widget enabled, the model able to query and a non-blank selection; a
     * selection of spaces alone leaves it disabled.
     */
    private void updateActions() {
        final boolean hasTextSelection = !StringUtils.isBlank(txtAddress.getSelectedText());
        queryAction.setEnabled(enabled && queryConfigurationModel.canQuery() && hasTextSelection);
    }

    public void caretUpdate(CaretEvent e) {
        updateActions();
    }

    public void setError(boolean error) {
        this.error = error;
        validate();
    }

    /**
     * An external error overrides everything, and empty text counts as valid; otherwise the chosen
     * type's check runs, and its message, or null when it passes, goes to the error label.
     */
    private boolean isValid() {
        if (error) {
            return false;
        }

        final String text = txtAddress.getText().trim();
        if (text.length() == 0) {
            return true;
        } else {
            String error = null;
            if (getAddressType() == FplAddressType.AFTN) {
                error = isValidAftn();
            } else {
                error = isValidSita();
            }
            lblError.setText(error);
            lblError.revalidate();

            return error == null;
        }
    }

    /**
     * Clears changed before checking, so the next focus loss does nothing unless the text is
     * edited again.
     */
    private void validate() {
        changed = false;
        if (isValid()) {
            txtAddress.setBackground(Color.white);
        } else {
            txtAddress.setBackground(Color.red);
        }
    }

    /**
     * Returns null when valid, otherwise a message: ABCDEFGH passes, ABCD1234 fails the alpha rule
     * and ABCDEFG fails the length rule.
     */
    private String isValidAftn() {
        final String text = txtAddress.getText().trim();
        if (text.length() != 8) {
            return "AFTN must be 8 characters";
        }
        if (!StringUtils.isAlpha(text)) {
            return "AFTN must be alpha";
        }

        return null;
    }

    /**
     * Exactly 7 characters: 3 letters, then 2 letters or digits, then 2 characters that are not
     * both digits. ABC1D2E passes; ABCDE12 fails the last rule because 12 is all digits.
     */
    private String isValidSita() {
        final String text = txtAddress.getText().trim();
        if (text.length() != 7) {
            return "SITA must be 7 characters";
        }
        if (!StringUtils.isAlpha(text.substring(0, 3))) {
            return "First 3 chars must be alpha";
        }
        if (!StringUtils.isAlphanumeric(text.substring(3, 5))) {
            return "Chars 4 & 5 must be alphanumeric";
        }
        final String s = text.substring(5, 7);
        if (StringUtils.isNumeric(s)) {
            return "Chars 6 & 7 must have at least one alpha";
        }

        return null;
    }

    /**
     * Empty text gives null whichever button is selected; text of only spaces is not empty here,
     * so it still gets a type.
     */
    public FplAddressType getAddressType() {
        if (StringUtils.isEmpty(getAddressInfo())) {
            return null;
        }

        if (btnAftn.isSelected()) {
            return FplAddressType.AFTN;
        }
        return FplAddressType.SITA;

    }

    /**
     * Acts only when the type actually changes; null or the current type changes nothing. Calling
     * setSelected from code fires no ActionEvent, so the radio listener does not run and invalid
     * text is cleared here instead, without calling validate.
     */
    public void setAddressType(FplAddressType addressType) {
        if (addressType == FplAddressType.AFTN && !btnAftn.isSelected()) {
            btnAftn.setSelected(true);
            if (isValidAftn() != null) {
                txtAddress.setText("");
            }
        } else if (addressType == FplAddressType.SITA && !btnSita.isSelected()) {
            btnSita.setSelected(true);
            if (isValidSita() != null) {
                txtAddress.setText("");
            }
        }
    }

    public String getAddressInfo() {
        return txtAddress.getText();
    }

    public void setAddressInfo(String addressInfo) {
        txtAddress.setText(addressInfo);
        validate();
    }

    /**
     * Any type other than AFTN, including null for empty text, is checked against the SITA rules;
     * unlike isValid, this ignores the error flag and leaves the message label alone.
     */
    public boolean isAddressValid() {
        if (getAddressType() == FplAddressType.AFTN) {
            return isValidAftn() == null;
        }
        return isValidSita() == null;
    }

    public void addListener(AddressViewListener listener) {
        eventListenerList.add(AddressViewListener.class, listener);
    }

    public void removeListener(AddressViewListener listener) {
        eventListenerList.remove(AddressViewListener.class, listener);
    }

    private class QueryAction extends AbstractAction {
        private static final long serialVersionUID = -5335695480622645680L;

        public QueryAction() {
            super("Query");
        }

        /**
         * Sends only the selected part of the text, not the whole field.
         */
        public void actionPerformed(ActionEvent e) {
            final String text = txtAddress.getSelectedText();
            for (AddressViewListener listener : eventListenerList.getListeners(AddressViewListener.class)) {
                listener.queryAddressFired(text);
            }
        }
    }

    public JComponent getRoot() {
        return main;
    }
}
