package selveria.cfmu.chmi.view;

import java.awt.Color;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.text.Format;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.MaskFormatter;

/**
 * The ChmiFormattedTextField extends the JFormatedTextFeild by the 
 * possibility  of autojumpToNextFocusable.
 * 
 * For example, using an AFTN mask, after having typed the AFTN code in the 
 * TextField, the focus will go to the next component.
 * 
 * It is possible to reset the value, and an event is sent to its listener 
 * when the value is commited.
 *
 */
public class ChmiFormattedTextField extends JFormattedTextField {

	private static final long serialVersionUID = -8056142042506996604L;

	/**
	 * Action when the value of the TextField is changed and committed: focus lost, enter or field completion.
	 */
	public final static String commitEditCommand = "commitEditCommand"; //$NON-NLS-1$

	/**
	 * If action is autoJumpToNextFocusable, this boolean is true.
	 */
	private boolean autoJumpToNextFocusable;
	
	/**
	 * This boolean indicates if the component allows null value.
	 */
	private boolean allowNullValue;


	private Color currentBackground;

	private Border border;

	private Border errorBorder;

	/**
	 * @see JFormattedTextField#JFormattedTextField()
	 */
	public ChmiFormattedTextField() {
		super();
		initErrorBorder();
		this.setAutoJumpToNextFocusable(false);
		this.setAllowNullValue(false);
	}

	/**
	 * @see JFormattedTextField#JFormattedTextField(Object)
	 */
	public ChmiFormattedTextField(Object value) {
		super(value);
		initErrorBorder();
		this.setAutoJumpToNextFocusable(false);
		this.setAllowNullValue(false);
	}

	/**
	 * @see JFormattedTextField#JFormattedTextField(Format)
	 */
	public ChmiFormattedTextField(Format format) {
		super(format);
		initErrorBorder();
		this.setAutoJumpToNextFocusable(false);
		this.setAllowNullValue(false);
	}

	/**
	 * @see JFormattedTextField#JFormattedTextField(AbstractFormatter)
	 *
	 * Add in specific, the change of jtextfield size. The JTextField width must
	 * have the same number as the mask's length.
	 */
	public ChmiFormattedTextField(AbstractFormatter fmt) {
		super(fmt);
		if (fmt != null) {
			if (fmt instanceof MaskFormatter) {
				MaskFormatter mask = (MaskFormatter) fmt;
				String maskMask = mask.getMask();
				if (maskMask != null) {
					this.setColumns(maskMask.length());
				}
			}
		}

		initErrorBorder();
		this.setAutoJumpToNextFocusable(false);
		this.setAllowNullValue(false);
	}

	/**
	 * @see JFormattedTextField#JFormattedTextField(AbstractFormatterFactory)
	 */
	public ChmiFormattedTextField(AbstractFormatterFactory factory) {
		super(factory);
		initErrorBorder();
		this.setAutoJumpToNextFocusable(false);
		this.setAllowNullValue(false);
	}
	
	/**
	 * @see JFormattedTextField#JFormattedTextField(AbstractFormatterFactory, Object)
	 */
	public ChmiFormattedTextField(AbstractFormatterFactory factory,
			Object currentValue) {
		super(factory, currentValue);
		initErrorBorder();
		this.setAutoJumpToNextFocusable(false);
		this.setAllowNullValue(false);
	}
	
	/**
	 * Method to initialize the custom error border
	 */
	public void initErrorBorder(){
    	// Captures the background and border as they are now, so that invalidEdit() can restore
    	// them; this has to run after super() has installed the look-and-feel defaults.
    	currentBackground = this.getBackground();
		border = this.getBorder();
		setErrorBorder();
	}

	@Override
	protected void invalidEdit() {
		// The error look is shown at once and then undone 500 ms later by a helper thread; the
		// restore is handed back to the event dispatch thread because Swing components must only
		// be changed there.
		setBorder(errorBorder);
		setBackground(Color.red);
		// A new thread is started on every invalid edit, so if edits come quickly, several
		// restores may be pending at the same time; each one restores the same saved border and
		// background.
		Thread t = new Thread(new Runnable() {

			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						setBorder(border);
						setBackground(currentBackground);
					}

				});
			}

		});
		t.start();
	}

	public void setErrorBorder() {
		this.errorBorder = BorderFactory.createLineBorder(
				UIManager.getColor("error.border"));
	}

	/**
	 * Allow custom border
	 */
	@Override
	public Insets getInsets() {
		// Insets come from the remembered normal border, never from the error border, so swapping
		// in the error border does not move or resize the text.
		if (border != null) {
			return border.getBorderInsets(this);
		}
		return super.getInsets();
	}
	
	
	/**
	 * Allow custom border
	 */
	@Override
	public void setBorder(Border aBorder) {
		super.setBorder(aBorder);
		// The error border is never remembered as the normal border; otherwise the restore in
		// invalidEdit() would put the error border back.
		if (aBorder != errorBorder) {
			border = aBorder;
		}
	}

	/**
	 * This method is to allow autoJumpToNextFocusable. Compare the old value
	 * and the new value before and after a value change, it an actionEvent is
	 * committed.
	 */
	@Override
	public void commitEdit() throws ParseException {
            // Without a formatter there is nothing to commit, so nothing happens and no event is
            // fired.
            AbstractFormatter format = getFormatter();
            if (format != null) {
                Object former = getValue();
                super.commitEdit();
                Object newValue = getValue();
                
                // When nulls are not allowed, a commit that produces null is rejected: the error
                // look is flashed and the previous value is put back through reset().
                if (!isAllowNullValue() && newValue == null) {
					invalidEdit();
					setResetValue(former);
					reset();
                }
				else if ((former == null && newValue != null)
				|| (former != null && newValue == null)
				|| (former != null && !former.equals(newValue))) {
                    // An action event is fired only when the value really changed. For example,
                    // going from "A" to "A" fires nothing, but going from null to "A" fires one
                    // event.
                    setActionCommand(commitEditCommand);
                    fireActionPerformed();
                    // The value held before this commit becomes the reset value, so a later
                    // reset() undoes only the last change.
                    setResetValue(former);

                    // The focus moves on only after a non-null commit, so clearing the field
                    // leaves the focus where it is.
                    if (isAutoJumpToNextFocusable() && newValue != null) {
                        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                            .focusNextComponent(this);
                    }
                }
            }
	}
    
    /** 
     * Fetches the value to set when reset is invoked. 
     * This is useful to be able to reset the field to an initial value.
     *
     * @return The value to set when reset() is invoked
     */
    public Object getResetValue() {
        return fResetValue;
    }
	
	private Object fResetValue;
	
    /**
     * Resets the value that is shown in this component.
     * The value will be initialized to the value that is defined by calling
     * <code>getResetValue()</code>
     */
	public void reset() {
		setValue(getResetValue());
	}

    /**
     * Sets the value that is to be shown, if the component should be reset.
     */
    public void setResetValue(Object resetValue) {
        fResetValue = resetValue;
    }    
    
    
	/**
	 * Parameters to set if the field allows autojumpToNextFocusable
	 * 
	 * @param autoJumpToNextFocusable 
	 */
	public void setAutoJumpToNextFocusable(boolean autoJumpToNextFocusable) {
		this.autoJumpToNextFocusable = autoJumpToNextFocusable;
        if (getFormatter() instanceof DefaultFormatter) {
            DefaultFormatter dfrmt = (DefaultFormatter) getFormatter();
            // Commit-on-valid-edit is what makes a completed mask commit without Enter or a focus
            // change; commitEdit() then moves the focus on.
            dfrmt.setCommitsOnValidEdit(autoJumpToNextFocusable);
        }
	}

	/**
	 * returns if the field allows autojumpToNextFocusable
	 */
	public boolean isAutoJumpToNextFocusable() {
		return this.autoJumpToNextFocusable;
	}
    
    
	/**
	 * Parameters to set if the field allows null value
	 * 
	 * @param allowNullValue 
	 */
    public void setAllowNullValue(boolean allowNullValue) {
        this.allowNullValue = allowNullValue;
    }

	/**
	 * returns if the field allows null value
	 */
    public boolean isAllowNullValue() {
        return allowNullValue;
    }

    /**
     * nothing special, but to set the autojump commitonvalidate accordingly
     */
    @Override
    protected void setFormatter(AbstractFormatter aFormatter) {
        super.setFormatter(aFormatter);
        if (getFormatter() instanceof DefaultFormatter) {
            // The same rule is applied again each time the formatter changes, for example when a
            // formatter factory swaps formatters, so auto-jump keeps working.
            DefaultFormatter dfrmt = (DefaultFormatter) aFormatter;
            dfrmt.setCommitsOnValidEdit(isAutoJumpToNextFocusable());
        }
    }

}
