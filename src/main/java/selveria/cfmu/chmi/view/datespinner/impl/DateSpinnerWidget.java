/*
 * Shows a date as a label between two arrow buttons that step it by whole days. The step stays
 * within a range taken from the model, or from the simulation dates when both are set. Every
 * refresh goes through adjustStateToDate, which clamps the date, recolours the label from the
 * model, enables the arrows and redraws the text. The model's coloursChanged callback triggers the
 * same refresh. Only arrow clicks and arrow keys notify DateSpinnerListeners; setDate does not.
 */
package selveria.cfmu.chmi.view.datespinner.impl;

import selveria.cfmu.chmi.view.AbstractWidget;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModelListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public final class DateSpinnerWidget extends AbstractWidget implements DateSpinner, DateSpinnerModelListener {

	/**
	 * The pattern shows weekday, day, month and year only, so the label never shows a time of day.
	 */
	private static final DateFormat format = new DateFormat("EEE dd MMM yyyy");

	private final javax.swing.border.Border FOCUS_BORDER = new selveria.cfmu.chmi.view.FocusBorder(true);
	private final javax.swing.border.Border NO_FOCUS_BORDER = javax.swing.BorderFactory.createLoweredBevelBorder();

	private final DateSpinnerModel model;
	private javax.swing.JPanel root = new javax.swing.JPanel(new java.awt.GridBagLayout());
	private final javax.swing.JLabel dateLabel;
	private final javax.swing.plaf.basic.BasicArrowButton minusButton;
	private final javax.swing.plaf.basic.BasicArrowButton plusButton;
	private selveria.cfmu.cua.domain.Date date;
	private boolean restoreMode;
	private Date simulationDateStart;
	private Date simulationDateEnd;

	public DateSpinnerWidget(final DateSpinnerModel model) {
		super(null);
		root.setName("DateBox");
		this.model = model;
		// The widget is registered here and removed in release, so a released widget no longer
		// gets colour callbacks.
		model.addListener(this);
		root.setBorder(NO_FOCUS_BORDER);
		date = selveria.cfmu.cua.domain.DateHelper.createDate();
		minusButton = new javax.swing.plaf.basic.BasicArrowButton(javax.swing.SwingConstants.WEST);
		// Both arrows stay disabled until setDate or setEnabled(true) runs adjustStateToDate.
		minusButton.setEnabled(false);
		minusButton.setFocusable(false);
		minusButton.setName("MinusButton");
		minusButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int shift = 1;
				// Shift is tested before Ctrl, so with both held the shift factor wins here. For
				// example, a shift factor of 7 steps back 7 days.
				if ((e.getModifiers() & java.awt.event.ActionEvent.SHIFT_MASK) != 0) {
					shift = model.getShiftFactor();
				} else if ((e.getModifiers() & java.awt.event.ActionEvent.CTRL_MASK) != 0) {
					shift = model.getCtrlFactor();
				}
				shiftTime(-shift);
			}
		});
		plusButton = new javax.swing.plaf.basic.BasicArrowButton(javax.swing.SwingConstants.EAST);
		plusButton.setEnabled(false);
		plusButton.setFocusable(true);
		plusButton.setName("PlusButton");
		plusButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				int shift = 1;
				if ((e.getModifiers() & java.awt.event.ActionEvent.SHIFT_MASK) != 0) {
					shift = model.getShiftFactor();
				} else if ((e.getModifiers() & java.awt.event.ActionEvent.CTRL_MASK) != 0) {
					shift = model.getCtrlFactor();
				}
				shiftTime(shift);
			}
		});
		dateLabel = new javax.swing.JLabel();
		dateLabel.setFocusable(true);
		dateLabel.setOpaque(true);
		dateLabel.setName("DateLabel");
		dateLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 2, 1, 2));
		java.awt.FontMetrics fm = dateLabel.getFontMetrics(dateLabel.getFont());
		// The preferred width is ten 'W' glyphs in the label font and the height is 17 pixels, so
		// the size does not depend on the current text.
		dateLabel.setPreferredSize(new java.awt.Dimension(fm.stringWidth("WWWWWWWWWW"), 17));
		root.add(minusButton, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0),
				0, 0));
		root.add(dateLabel, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0),
				0, 0));
		root.add(plusButton, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0),
				0, 0));
		hookComponentListener();
	}

	public JComponent getRoot() {
		return this.root;
	}

	public void coloursChanged() {
		adjustStateToDate();
	}

	public void setRestoreMode(boolean restoreMode) {
		this.restoreMode = restoreMode;
	}

	public void setSimulationDates(Date start, Date end) {
		simulationDateStart = start;
		simulationDateEnd = end;
	}

	private void adjustStateToDate() {
		long selected = date.getTime();
		long firstDate = model.getFirstDate();
		long lastDate = model.getLastDate();
		// Simulation dates replace the model range only when both are set. The end is exclusive,
		// hence the minus one millisecond.
		if (simulationDateStart != null && simulationDateEnd != null) {
			firstDate = simulationDateStart.getTime();
			lastDate = simulationDateEnd.getTime() - 1;
		}
		if (!restoreMode) {
			// Clamp example: with range [1000, 5000], 6000 becomes 5000 and 500 becomes 1000, and
			// the arrow toward the reached bound is then disabled.
			selected = Math.max(Math.min(selected, lastDate), firstDate);
			date = selveria.cfmu.cua.domain.DateHelper.createDate(selected);
			dateLabel.setBackground(getColor());
			// An arrow is enabled only while the root panel is enabled, so a refresh cannot revive
			// a disabled widget.
			plusButton.setEnabled(root.isEnabled() && selected < lastDate);
			minusButton.setEnabled(root.isEnabled() && selected > firstDate);
		} else {
			dateLabel.setBackground(getColor());
			plusButton.setEnabled(false);
			minusButton.setEnabled(false);
		}
		dateLabel.setText(format.format(date));
	}

	public void setDate(Date date) {
		// Tooltips are reloaded from the model on each call, and no DateSpinnerListener is
		// notified.
		this.date = selveria.cfmu.cua.domain.DateHelper.createDate(date);
		minusButton.setToolTipText(model.getMinusTooltip());
		plusButton.setToolTipText(model.getPlusTooltip());
		adjustStateToDate();
	}

	private void fireDateChanged() {
		Date date = getDate();
		// getListeners returns a new array, so adding or removing a listener during dispatch only
		// affects later events.
		for (DateSpinnerListener listener : eventListenerList.getListeners(DateSpinnerListener.class)) {
			listener.dateChanged(date);
		}
	}

	public Date getDate() {
		return DateHelper.createDate(date);
	}

	private void setFocusBorder() {
		// The border shows whether the label, not the whole widget, holds focus.
		if (dateLabel.isFocusOwner()) {
			root.setBorder(FOCUS_BORDER);
		} else {
			root.setBorder(NO_FOCUS_BORDER);
		}
		root.repaint();
	}

	private void hookComponentListener() {
		dateLabel.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				setFocusBorder();
			}

			public void focusLost(FocusEvent e) {
				setFocusBorder();
			}
		});
		dateLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Clicking gives the label keyboard focus only while the widget is enabled; arrow
				// keys then step the date.
				if (root.isEnabled()) {
					dateLabel.requestFocusInWindow();
				}
			}
		});
		dateLabel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int factor = 1;
				if ((e.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
					factor = model.getShiftFactor();
				}
				// Ctrl is tested after Shift and overwrites it, so with both held the ctrl factor
				// applies, unlike the buttons.
				if ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
					factor = model.getCtrlFactor();
				}
				// Keys follow the buttons' enabled state, so they cannot step past a bound or act
				// in restore mode.
				if (e.getKeyCode() == KeyEvent.VK_RIGHT && plusButton.isEnabled()) {
					shiftTime(1 * factor);
				}
				if (e.getKeyCode() == KeyEvent.VK_LEFT && minusButton.isEnabled()) {
					shiftTime(-1 * factor);
				}
			}
		});
	}

	private Color getColor() {
		long time = date.getTime();
		return model.getBackground(restoreMode, time);
	}

	private void shiftTime(int factor) {
		// The multiplication is done in long from 24L on; a factor of -3 gives -259,200,000 ms.
		long shift = factor * 24L * 3600 * 1000;
		// The raw result may leave the range; adjustStateToDate clamps it before listeners see it.
		date = selveria.cfmu.cua.domain.DateHelper.createDate(date.getTime() + shift);
		adjustStateToDate();
		// Listeners are notified after the clamp, so they receive the bounded date.
		fireDateChanged();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enabling turns both arrows on, then the refresh disables any arrow at a bound. Disabling
		// leaves all controls off without a refresh.
		minusButton.setEnabled(enabled);
		plusButton.setEnabled(enabled);
		root.setEnabled(enabled);
		if (enabled)
			adjustStateToDate();
	}

	@Override
	public void requestFocus() {
		dateLabel.requestFocusInWindow();
	}

	@Override
	public void release() {
		super.release();
		// Stops colour callbacks from the model.
		model.removeListener(this);
	}

	@Override
	public void addListener(DateSpinnerListener listener) {
		eventListenerList.add(DateSpinnerListener.class, listener);
	}

	@Override
	public void removeListener(DateSpinnerListener listener) {
		eventListenerList.remove(DateSpinnerListener.class, listener);
	}
}
