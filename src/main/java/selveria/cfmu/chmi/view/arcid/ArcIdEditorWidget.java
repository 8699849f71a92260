package selveria.cfmu.chmi.view.arcid;

import selveria.cfmu.chmi.view.AbstractDefinitionDomainFactory;
import selveria.cfmu.chmi.view.AbstractWidget;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.QueryComboBoxEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * A class providing an editor to allow the user select a arc id. The editor is set with a list of arcids
 * using the <code>setArcIds</code> method. It also provides access to a <code>JComboBox</code> it uses internally.
 * <br>
 * The supplied arc id list is displayed inside a dropdown list. The user can select the arc id in the list or enter it in the
 * combo box editor, which accepts the "ALPHABETIC_AND_DOLLAR" definition domain.
 * <br>
 * Whenever the editor value is modified, the editor fires an arcIdChanged event to all
 * registered listener. It also fires an event whenever the user press Enter without Ctrl while editing the value.
 */
public class ArcIdEditorWidget extends AbstractWidget implements ArcIdEditor
{
    ///////////////////////////////////////////////////////////////////////////
    // constants
    ///////////////////////////////////////////////////////////////////////////
	/** The color used as the background to identify mandatory fields */
	private final static Color MANDATORYFIELD_BACKGROUND_COLOR = new Color(255,255,225);
		
    ///////////////////////////////////////////////////////////////////////////
    // attributes
    ///////////////////////////////////////////////////////////////////////////
	/** The listener list */
	private final EventListenerList listenerList = new EventListenerList();

	/** The underlying combobox*/
	private final JComboBox<String> combo = new JComboBox<String>()
	{
		private static final long serialVersionUID = -7842847770727459688L;

		@Override
        public Dimension getPreferredSize()
		{
			final Dimension d = super.getPreferredSize();
			// Only the width is pinned to 90 pixels; the height still comes from the look and
			// feel, so the box keeps a fixed width whatever ids it holds.
			d.width = 90;
			return d;
		}
	};

	///////////////////////////////////////////////////////////////////////////
    // construction
    ///////////////////////////////////////////////////////////////////////////
 	/**
	 * Constructor. Creates the component and setup listeners.
	 */
	public ArcIdEditorWidget() {
		super(null);
		// The editor must be installed before the document and key listeners below are attached,
		// because those look up the editor component; installing a different editor later would
		// leave them on the old one.
		combo.setEditor(new QueryComboBoxEditor(7, 2, AbstractDefinitionDomainFactory.Instance.getDefinitionDomain("ALPHABETIC_AND_DOLLAR")));
		combo.setName("ArcidBox");
		((JTextField)combo.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
            protected void textChanged(String newText) {
				// Fires on every document change, including text set by selecting a list item or
				// by setSelectedArcId, not only on typing.
				for (final ArcIdEditorListener listener : listenerList.getListeners(ArcIdEditorListener.class)) {
					listener.arcIdChanged(newText);
				}
			}
		});
		combo.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
            public void keyPressed(KeyEvent e) {
				// Enter with Ctrl held is ignored here, so Ctrl+Enter stays free for other
				// bindings; any other modifier still fires the query.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
					for (final ArcIdEditorListener listener : listenerList.getListeners(ArcIdEditorListener.class)) {
						listener.queryFired();
					}
				}
			}
		});
		((JTextField)combo.getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
	}

    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////
	/**
	 * Set the arc ids displayed by this editor.
	 * @param ids a <code>String[]</code> containing the ids to display.
	 */
	@Override
    public void setArcIds(String[] ids)
	{
		// A fresh model replaces the old one, so the previous selection is lost; a null array
		// would fail inside DefaultComboBoxModel.
		combo.setModel(new DefaultComboBoxModel<String>(ids));
	}

	/**
	 * Set the selected arc id.
	 * @param id the arc id to select.
	 */
	@Override
    public void setSelectedArcId(String id)
	{
			// The id need not be in the current list, since the box is editable; it goes into the
			// editor text and so reaches listeners through arcIdChanged.
			combo.setSelectedItem(id);
	}

	@Override
    public void setEnabled(boolean b) {
		// Only the combo is enabled or disabled, not this widget itself.
		combo.setEnabled(b);
	}

    public void setEditable(boolean b) {
		combo.setEditable(b);
	}

	@Override
    public JComponent getRoot() {
		return combo;
	}

	/**
	 * Add a listener to the list of listeners interested in this component events
	 * @param listener a <code>ArcIdEditorListener</code> value
	 */
	@Override
    public void addListener(ArcIdEditorListener listener)
	{
		listenerList.add(ArcIdEditorListener.class, listener);
	}

	/**
	 * Remove a listener from the list of listeners interested in this component events
	 * @param listener a <code>ArcIdEditorListener</code> value
	 */
	@Override
    public void removeListener(ArcIdEditorListener listener)
	{
		listenerList.remove(ArcIdEditorListener.class, listener);
	}
}
