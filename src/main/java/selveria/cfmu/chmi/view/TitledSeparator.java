/*
 * Panel that shows a label and a horizontal separator line on one row, with the label on the left
 * or the right. Each setter changes the label or the position and fires a property change. The
 * listener added in the no-argument constructor answers any property change by removing both
 * children and adding them again in the order that titlePosition selects. build must run before
 * that listener exists, because refreshUI uses the label and separator that build creates.
 */
package selveria.cfmu.chmi.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class TitledSeparator extends JPanel {

	private static final long serialVersionUID = 2848313742937109294L;

	public static final String PROPERTYNAME_TITLE = "title";

	public static final String PROPERTYNAME_TITLE_POSITION = "titlePosition";

	public static final String PROPERTYNAME_TITLE_FONT = "titleFont";

	public static final String PROPERTYNAME_TITLE_COLOR = "titleColor";

	public static final int LEFT_ALIGNED = 0;

	public static final int RIGHT_ALIGNED = 1;

	private JLabel lblTitle;

	private JSeparator separator;

	private int titlePosition = LEFT_ALIGNED;

	public TitledSeparator() {
		build();
		// Both constructors lay the panel out again on property changes, so setTitlePosition
		// moves the label.
		addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent event) {
				refreshUI();
			}
		});
	}

	public TitledSeparator(final String aTitle) {
		this();
		setTitle(aTitle);
	}

	private final void build() {
		lblTitle = new JLabel();
		separator = new JSeparator();
		setOpaque(false);
		setLayout(new GridBagLayout());
		refreshUI();
	}

	/**
	 * Removing every child first keeps repeated calls from adding the label and separator twice.
	 * The separator gets weightx 1 and horizontal fill, so it takes all spare width, while the
	 * label keeps its preferred size.
	 */
	private final void refreshUI() {
		removeAll();
		if (titlePosition == LEFT_ALIGNED) {
			// Left: the label sits in grid column 0, anchored west, and the separator in column 1.
			// Both cells share insets of 10 top, 5 bottom and 3 on the outer left edge.
			final Insets insets = new Insets(10, 3, 5, 0);
			add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
			add(separator, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					insets, 0, 0));
		} else {
			// Right: the grid columns swap, and the 3-pixel gap moves to the right edge.
			final Insets insets = new Insets(10, 0, 5, 3);
			add(lblTitle, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
			add(separator, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					insets, 0, 0));
		}
		// Lays out the children at once in the current size; no revalidate or repaint is requested
		// here.
		this.doLayout();
	}

	public final void setTitle(final String title) {
		final String oldValue = getTitle();
		lblTitle.setText(title);
		// firePropertyChange sends nothing when the old and new titles are equal and non-null, so
		// refreshUI then does not run.
		firePropertyChange(PROPERTYNAME_TITLE, oldValue, title);
	}

	public final String getTitle() {
		return lblTitle.getText();
	}

	public final Color getTitleColor() {
		return lblTitle.getForeground();
	}

	public final void setTitleColor(final Color color) {
		final Color oldValue = getTitleColor();
		lblTitle.setForeground(color);
		firePropertyChange(PROPERTYNAME_TITLE_COLOR, oldValue, color);
	}

	public final Font getTitleFont() {
		return lblTitle.getFont();
	}

	public final void setTitleFont(final Font titleFont) {
		final Font oldValue = getTitleFont();
		lblTitle.setFont(titleFont);
		firePropertyChange(PROPERTYNAME_TITLE_FONT, oldValue, titleFont);
	}

	public final int getTitlePosition() {
		return titlePosition;
	}

	public final void setTitlePosition(int position) {
		// Any other value falls back to LEFT_ALIGNED; for example, setTitlePosition(5) stores 0.
		if (position != LEFT_ALIGNED && position != RIGHT_ALIGNED) {
			position = LEFT_ALIGNED;
		}
		final int oldValue = getTitlePosition();
		titlePosition = position;
		// The int form of firePropertyChange skips equal values, so setting the current position
		// leaves the layout as it is.
		firePropertyChange(PROPERTYNAME_TITLE_POSITION, oldValue, position);
	}
}
