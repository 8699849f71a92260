/*
 * Shows the validation outcome held by a combined-routes data model in Swing. A label is visible
 * only when the model reports the message valid, a table lists the validation errors, and a tree
 * table holds the validation route. The constructor builds the components, configures the error
 * table's columns from the configuration model, creates the actions and adds them to the popup
 * menu and external menu, fills the views, and only then registers as a model listener; release
 * removes that registration. Model callbacks refresh only the part that changed. Selection, caret
 * and enable changes all lead into updateActions. Most actions pass selected errors or text to
 * registered ValidationResultsViewListener instances, while ignore and unignore change the model
 * directly and repaint the affected rows.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelListener;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.view.ExternalMenu;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.combinedRoutes.view.ValidationResultsView;
import selveria.cfmu.chmi.combinedRoutes.view.ValidationResultsViewListener;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.TableColumnResizeHack;
import selveria.cfmu.chmi.view.treetable.TreeTableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;

/**
 * Provides a Swing view onto an {@link CombinedRoutesDataModelMutable} from a
 * model/view/controller perspective.
 */
public class ValidationResultsWidget extends AbstractCombinedRoutesView
		implements ValidationResultsView, CombinedRoutesDataModelListener,
		ListSelectionListener, CaretListener, TableColumnResizeHack.DataSource {
	/**
	 * Supplies the feature switches and colours for the error table. canIgnoreErrors also decides
	 * whether the table has a leading ignore column, which shifts every other column index by one.
	 */
	private final ValidationErrorsConfigurationModel validationErrorsConfigurationModel;
	/**
	 * Source of validation errors, validation route and validity; this view listens to it from
	 * construction until release.
	 */
	private final CombinedRoutesDataModelMutable combinedRoutesDataModel;

	/**
	 * Holds the errors shown in the table; its selection, not the table's row indices, is what the
	 * actions act on.
	 */
	private final ValidationErrorsTableModel validationErrorsTableModel;
	private final ProposedRoutesTableModel proposedRouteTableModel;

	private final JTable validationErrorsTable;
	private final JScrollPane validationErrorsScrollPane;
	
	/**
	 * Shown only while the model reports the message valid; see updateValidLabel.
	 */
	private final JLabel lblValid;
	
	/**
	 * Shows at most one ProposedRoutesResult, the model's validation route, with its additional
	 * informations as child rows.
	 */
	private final TreeTableTable<ProposedRoutesResult> proposedRouteTable;
	private final JScrollPane proposedRouteScrollPane;

	/**
	 * A single read-only field shared by every text cell editor. While a cell is being edited, its
	 * selected text, or its whole text, is what query, show, copy and set-map-time use, and its
	 * caret moves re-enable query and show.
	 */
	private final JTextField editor;

	/**
	 * Each action is created once and reused in the popup menu, the external menu and the toolbar,
	 * so one setEnabled call in updateActions updates every place it appears.
	 */
	private final Action goToAction;
	private final Action ignoreAction;
	private final Action unignoreAction;
	private final Action ifpAction;
	private final Action setMapTimeAction;
	private final Action queryAction;
	private final Action showAction;
	private final Action copyAction;

	public ValidationResultsWidget(ActionRegistration actionRegistration,
			ValidationErrorsConfigurationModel validationErrorsConfigurationModel,
			CombinedRoutesDataModelMutable combinedRoutesDataModel, ExternalMenu externalMenu)
	{
		// The base class provides root, enabled, eventListenerList and addToPopupMenu, which the
		// code below relies on.
		super(actionRegistration);

		this.validationErrorsConfigurationModel = validationErrorsConfigurationModel;
		this.combinedRoutesDataModel = combinedRoutesDataModel;

		/* Created fields */

		this.lblValid = new JLabel("<html><b>Message is VALID.</b></html>");
		this.validationErrorsTable = new JTable();
		this.validationErrorsScrollPane = new JScrollPane(
				this.validationErrorsTable);
		// The ignore flag is passed to the table model, and the column indices worked out in
		// initialiseValidationErrorsTable must match the layout it produces.
		this.validationErrorsTableModel = new ValidationErrorsTableModel(
				this.validationErrorsTable,
				this.validationErrorsConfigurationModel.canIgnoreErrors());

		this.proposedRouteTable = new ProposedRoutesTable();
		// Starts with no data; updateValidationRouteResult fills it at the end of construction.
		this.proposedRouteTableModel = new ProposedRoutesTableModel(this.proposedRouteTable, null, null);
		this.proposedRouteTable.setTreeTableModel(this.proposedRouteTableModel);
		this.proposedRouteScrollPane = new JScrollPane(this.proposedRouteTable);

		// wraping up
		JPanel centrePanel = new JPanel();
		// Stacks the two scroll panes vertically so each can use the preferred viewport height set
		// by the size methods.
		centrePanel.setLayout(new BoxLayout(centrePanel, BoxLayout.PAGE_AXIS));

		this.root.add(this.lblValid, BorderLayout.NORTH);
		centrePanel.add(this.validationErrorsScrollPane);
		centrePanel.add(this.proposedRouteScrollPane);
		this.root.add(centrePanel, BorderLayout.CENTER);

		/* Initialisation */

		this.editor = new JTextField();
		// Read-only, so opening a cell editor only lets the user select and copy text; nothing
		// typed can reach the model.
		this.editor.setEditable(false);

		// Caret moves change the text selection, which updateActions reads to enable query and
		// show.
		this.editor.addCaretListener(this);
		
		this.validationErrorsTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click in model column 0 toggles the ignore state, and this is only
				// checked when errors can be ignored, because only then is column 0 the ignore
				// column. The two actions are never enabled together: unignore needs no error with
				// acknowledged Boolean.FALSE, ignore needs one.
				if (e.getClickCount() == 2 && validationErrorsConfigurationModel.canIgnoreErrors()) {
					int viewColumn = validationErrorsTable.columnAtPoint(e.getPoint());
					// Converting the view column to a model column keeps the check right if the
					// user has dragged columns into a new order.
					int modelColumn = validationErrorsTable.convertColumnIndexToModel(viewColumn);

					if (modelColumn == 0) {
						if (unignoreAction.isEnabled()) {
							fireIgnore(false);
						} else if (ignoreAction.isEnabled()) {
							fireIgnore(true);
						}
					}
				}
			}
		});
		
		// double-click on a validation error message
		this.editor.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Once a text cell is being edited, the editor field receives the clicks, so the
				// screen position is turned into table coordinates to find the column under the
				// pointer. Any column but the restriction column fires go-to. For example, with
				// ignoring enabled, a double-click in the message column (model 1) fires it and
				// one in column 2 does not.
				if (e.getClickCount() == 2) {
					final Point p = new Point(e.getXOnScreen() - validationErrorsTable.getLocationOnScreen().x,
							e.getYOnScreen() - validationErrorsTable.getLocationOnScreen().y);
					int viewColumn = validationErrorsTable.columnAtPoint(p);
					int modelColumn = validationErrorsTable.convertColumnIndexToModel(viewColumn);
					
					if (modelColumn != getRsIndex()) {
						if (goToAction.isEnabled()) {
							fireGoTo();
						}
					}
				}
			}
		});

		// Must run after the table model exists, since it sets that model's column configurators,
		// and after editor exists, since every text editor wraps it.
		this.initialiseValidationErrorsTable();

		// add the listener to us.
		this.validationErrorsTable.getSelectionModel().addListSelectionListener(this);

		/* Actions and buttons */

		this.goToAction = new GoToAction();
		this.ignoreAction = new IgnoreAction();
		this.unignoreAction = new UnignoreAction();
		this.ifpAction = new IfpAction();
		this.setMapTimeAction = new SetMapTimeAction();
		this.queryAction = new QueryAction();
		this.showAction = new ShowAction();
		this.copyAction = new CopyAction();
		
		// Ignore, unignore and IFP are offered only when the configuration allows them. The other
		// actions are always added, though updateActions still decides whether they are enabled.
		if (this.validationErrorsConfigurationModel.canIgnoreErrors()) {
			this.addToPopupMenu(this.ignoreAction, this.validationErrorsTable);
			this.addToPopupMenu(this.unignoreAction, this.validationErrorsTable);

			externalMenu.addAction(null, this.ignoreAction);
			externalMenu.addAction(null, this.unignoreAction);
		}
		if (this.validationErrorsConfigurationModel.canIfp()) {
			this.addToPopupMenu(this.ifpAction, this.validationErrorsTable);
			externalMenu.addAction(null, this.ifpAction);
		}
		this.addToPopupMenu(this.setMapTimeAction, this.validationErrorsTable);
		externalMenu.addAction(null, this.setMapTimeAction);
		this.addToPopupMenu(this.queryAction, this.validationErrorsTable);
		this.addToPopupMenu(this.showAction, this.validationErrorsTable);
		this.addToPopupMenu(this.goToAction, this.validationErrorsTable);
		externalMenu.addAction(null, this.goToAction);
		this.addToPopupMenu(this.copyAction, this.validationErrorsTable);
		
		// Sets the first enabled states; with nothing selected, at most IFP and copy can be
		// enabled.
		this.updateActions();

		// fill the initial data
		this.updateValidLabel();
		// Fills the views before the model listener is added, so the view starts from the model's
		// current state.
		this.updateValidationErrors();
		this.updateValidationRouteResult();

		// register us
		combinedRoutesDataModel.addListener(this);
	}
	
	/**
	 * Called both at construction and from validChanged.
	 */
	private void updateValidLabel() {
		this.lblValid.setVisible(this.combinedRoutesDataModel.isValid());
	}

	@Override
	public void setToolbarAndStatusPanel(JToolBar toolBar, JPanel statusPanel) {
		if (this.validationErrorsConfigurationModel.canIgnoreErrors()) {
			toolBar.add(this.ignoreAction);
			toolBar.add(this.unignoreAction);
		}
		if (this.validationErrorsConfigurationModel.canIfp()) {
			toolBar.add(this.ifpAction);
		}
		toolBar.add(this.setMapTimeAction);
		toolBar.add(this.queryAction);
		toolBar.add(this.showAction);
		toolBar.add(this.goToAction);
		toolBar.add(this.copyAction);
	}

	public String getTitle() {
		return "Validation Results";
	}

	/* Local methods */

	private void updateValidationErrorsSize() {
		// change the size of the scroll pane to have the good number of lines
		int rows = 2; // let's have space for 2 error messages by default
		if (this.combinedRoutesDataModel.getValidationErrors() != null) {
			rows = this.combinedRoutesDataModel.getValidationErrors().length + 1; // one for the column header
		}
		this.validationErrorsTable.setPreferredScrollableViewportSize(new Dimension(
				this.validationErrorsTable.getPreferredSize().width, this.validationErrorsTable.getRowHeight() * rows));
	}

	private void updateValidationErrors() {
		// set the content in the model
		this.validationErrorsTableModel.setContent(this.combinedRoutesDataModel.getValidationErrors());

		// change the size of the scroll pane to have the good number of lines
		if (this.combinedRoutesDataModel.getValidationErrors() != null) {
			// This sets a height of at least two rows, but updateValidationErrorsSize runs right
			// after and its size is the one that stays.
			this.validationErrorsTable.setPreferredScrollableViewportSize(new Dimension(
					this.validationErrorsTable.getPreferredSize().width, this.validationErrorsTable.getRowHeight()
							* Math.max(2, this.combinedRoutesDataModel.getValidationErrors().length + 1)));
		}
		this.updateValidationErrorsSize();
	}

	private void updateValidationRouteSize() {
		// change the size of the scroll pane to have the good number of lines
		int rows = 1 ; // we always have the route summary (when there is one)
		if (this.combinedRoutesDataModel.getValidationRoute() != null) {
			rows = rows + this.combinedRoutesDataModel.getValidationRoute().getAdditionalInformations().length + 1; // + 1 for the column header
		}
		this.proposedRouteTable.setPreferredScrollableViewportSize(new Dimension(
				this.proposedRouteTable.getPreferredSize().width, this.proposedRouteTable.getRowHeight() * rows));
	}

	private void updateValidationRouteResult() {
		// set the content in the model
		if (this.combinedRoutesDataModel.getValidationRoute() != null) {
			// Wraps the single route in a one-element array, or passes an empty array, so the tree
			// table model always gets a non-null array.
			this.proposedRouteTableModel.setContent(new ProposedRoutesResult[] { this.combinedRoutesDataModel.getValidationRoute() });
		} else {
			this.proposedRouteTableModel.setContent(new ProposedRoutesResult[0]);
		}

		// change the size of the scroll pane to have the good number of lines
		this.updateValidationRouteSize();
	}

	/* CombinedRoutesDataModelListener implementation */

	public void measuresChanged() {
		// we are not interested
	}

	public void measureToAvoid(String measure, boolean avoid) {
		// we are not interested
	}

	public void flightPlanChanged() {
		// we are not interested
	}

	/**
	 * Only the table content and size change here; the enabled states are recomputed on the next
	 * selection or caret event.
	 */
	public void validationErrorsChanged() {
		// update the validation errors table (only)
		this.updateValidationErrors();
	}

	public void validationRouteChanged() {
		// update the validation route table (only)
		this.updateValidationRouteResult();
	}

	public void proposedRoutesChanged() {
		// we are not interested
	}
	
	public void submitResultChanged() {
		// we are not interested
	}

	public void selectedProposedRouteChanged() {
		// we are not interested
	}

	public void flightDetailsChanged() {
		// we are not interested
	}

	public void routeFieldChanged() {
		// we are not interested
	}

	public void profileLengthDifferenceChanged() {
		// we are not interested
	}

	public void originalReferenceRouteChanged() {
		// we are not interested
	}

	public void selectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan) {
		// we are not interested
	}

	/* ListSelectionListener */
	
	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events fired while a selection is being dragged, and recomputes
		// the actions once it settles.
		if (!e.getValueIsAdjusting()) {
			this.updateActions();
		}
	}
	
	public void setEnabled(boolean enabled) {
		// After the base class stores the flag, it is also given to the table model's editable
		// state, and the actions are recomputed, since each of them tests this.enabled.
		super.setEnabled(enabled);
		
		this.validationErrorsTableModel.setEditable(enabled);
		
		this.updateActions();
	}

	/* TableColumnResizeHack.DataSource */
	
	public String getData(int row) {
		// Gives TableColumnResizeHack the message text of a row. It reads the cell at column 1 and
		// casts it to ValidationError, as the renderers do with every cell value.
		return ((ValidationError) this.validationErrorsTable.getModel().getValueAt(row, 1)).getErrorMessage();
	}

	/**
	 * @return the selection within the editor
	 */
	private String getEditorText() {
		// Null when nothing is selected; updateActions counts that as blank through
		// StringUtils.isBlank.
		return this.editor.getSelectedText();
	}
	
	/**
	 * @return the text selected (in rows or in editor).
	 */
	private String getSelectedText() {
		StringBuilder s = new StringBuilder();

		// While a cell is being edited, the editor field's selected text is used, or its whole
		// text if nothing is selected. Otherwise the messages of all selected rows are joined with
		// newlines, with no trailing one; rows 0 and 2 give "msgA\nmsgC". With no selection and no
		// editing, the result is empty.
		if (this.validationErrorsTable.getEditorComponent() != null) {
			s.append(this.editor.getSelectedText() != null ? this.editor.getSelectedText() : this.editor.getText());
		} else {
			int[] rows = this.validationErrorsTable.getSelectedRows();

			for (int i = 0; i < rows.length; i++) {
				// Selected row indices are view indices, so getObjectAtVisibleRow maps them to
				// errors through any sorting.
				s.append(this.validationErrorsTableModel.getObjectAtVisibleRow(rows[i]).getErrorMessage());
				if (i < rows.length - 1) {
					s.append("\n");
				}
			}
		}

		return s.toString();
	}

	/**
	 * Every action also needs the view to be enabled. Query and show need non-blank editor text
	 * selected. Go-to needs exactly one selected error that is a syntax error. Ignore and
	 * set-map-time need exactly one selected error whose acknowledged value is Boolean.FALSE.
	 * Unignore needs none of those but at least one error with a non-null acknowledged value.
	 */
	private void updateActions() {
		boolean hasTextSelection = !StringUtils.isBlank(this.getEditorText());
		final List<ValidationError> selections = this.validationErrorsTableModel.getSelection(); 
		boolean hasSingleSelection = selections.size() == 1;
		final boolean containsActiveIgnorable = containsActiveIgnorable(selections);

		this.queryAction.setEnabled(this.enabled && this.validationErrorsConfigurationModel.canQuery() && hasTextSelection);
		this.showAction.setEnabled(this.enabled && this.validationErrorsConfigurationModel.canShow() && hasTextSelection);
		// Short-circuiting on hasSingleSelection keeps selections.get(0) from running on an empty
		// list.
		this.goToAction.setEnabled(this.enabled && hasSingleSelection && selections.get(0).isSyntaxError());
		this.ignoreAction.setEnabled(this.enabled && this.validationErrorsConfigurationModel.canIgnoreErrors() && selections.size() == 1 && containsActiveIgnorable);
		this.unignoreAction.setEnabled(this.enabled && this.validationErrorsConfigurationModel.canIgnoreErrors() && !containsActiveIgnorable && containsIgnorable(selections));
		this.ifpAction.setEnabled(this.enabled && this.validationErrorsConfigurationModel.canIfp());
		this.setMapTimeAction.setEnabled(this.enabled && selections.size() == 1 && containsActiveIgnorable);
		this.copyAction.setEnabled(this.enabled);
	}
	
	/**
	 * A non-null acknowledged value marks an error as ignorable, whether or not it is ignored now;
	 * null or empty input gives false.
	 */
	private static boolean containsIgnorable(final List<ValidationError> errors) {
		if (errors != null) {
			for (ValidationError error : errors) {
				if (error.getAcknowledged() != null) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Finds an ignorable error that is not ignored yet, its acknowledged value being
	 * Boolean.FALSE; null or empty input gives false.
	 */
	private static boolean containsActiveIgnorable(final List<ValidationError> errors) {
		if (errors != null) {
			for (ValidationError error : errors) {
				if (error.getAcknowledged() == Boolean.FALSE) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Model index of the restriction column: 2 when the ignore column comes before the message
	 * column, otherwise 1.
	 */
	private int getRsIndex() {
		return this.validationErrorsConfigurationModel.canIgnoreErrors() ? 2 : 1;
	}
	
	/**
	 * The validation errors table has two columns of text, and each text renderer / editor needs to
	 * know the full model object being rendered / edited so that tool tips can be generated.  So this
	 * method sets up the column widths, colours, selection mode and the renderers, editors and
	 * comparators of each column.
	 */
	private void initialiseValidationErrorsTable() {
		// Fixed pixel widths; their sum is also passed to TableColumnResizeHack as the space not
		// taken by the text column.
		final int COL_IGNORE = 90;
		final int COL_RS = 150;
		final int COL_HELP = 20;

		// With ignoring, the columns are ignore 0, text 1, restriction 2, help 3. Without it, they
		// are text 0, restriction 1, help 2.
		int textIndex = this.validationErrorsConfigurationModel.canIgnoreErrors() ? 1 : 0;
		int rsIndex = this.getRsIndex();
		int helpIndex = this.validationErrorsConfigurationModel.canIgnoreErrors() ? 3 : 2;
		
		// set the initial width for the Ignore and RS columns and turn off auto resize for those ones.
		if (this.validationErrorsConfigurationModel.canIgnoreErrors()) {
			// Equal minimum and maximum widths pin the column's size, leaving the text column to
			// take up any resizing.
			this.validationErrorsTable.getColumnModel().getColumn(0).setMaxWidth(COL_IGNORE);
			this.validationErrorsTable.getColumnModel().getColumn(0).setMinWidth(COL_IGNORE);
		}

		this.validationErrorsTable.getColumnModel().getColumn(rsIndex).setMaxWidth(COL_RS);
		this.validationErrorsTable.getColumnModel().getColumn(rsIndex).setMinWidth(COL_RS);

		this.validationErrorsTable.getColumnModel().getColumn(helpIndex).setMaxWidth(COL_HELP);
		this.validationErrorsTable.getColumnModel().getColumn(helpIndex).setMinWidth(COL_HELP);

		// set the colours
		this.validationErrorsTable.setSelectionBackground(this.validationErrorsConfigurationModel.getFocusBackgroundColour());
		this.validationErrorsTable.setSelectionForeground(Color.BLACK);

		// alow multiple selections
		this.validationErrorsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// configure the table model
		if (this.validationErrorsConfigurationModel.canIgnoreErrors()) {
			// The ignore column gets only a comparator and a renderer, with no editor, so a
			// double-click there reaches the table's mouse listener.
			this.validationErrorsTableModel.getColumnConfigurators()[0].setComparator(new IgnorableComparator());
			this.validationErrorsTableModel.getColumnConfigurators()[0].setRenderer(new IgnorableRenderer());
		}

		this.validationErrorsTableModel.getColumnConfigurators()[textIndex].setComparator(new ErrorTextComparator());
		this.validationErrorsTableModel.getColumnConfigurators()[textIndex].setRenderer(new ErrorTextRenderer());
		this.validationErrorsTableModel.getColumnConfigurators()[textIndex].setEditor(new ErrorTextEditor());

		this.validationErrorsTableModel.getColumnConfigurators()[rsIndex].setComparator(new RestrictionsComparator());
		this.validationErrorsTableModel.getColumnConfigurators()[rsIndex].setRenderer(new RestrictionsTextRenderer());
		this.validationErrorsTableModel.getColumnConfigurators()[rsIndex].setEditor(new RestrictionsEditor());

		this.validationErrorsTableModel.getColumnConfigurators()[helpIndex].setRenderer(new HelpRenderer());
		this.validationErrorsTableModel.getColumnConfigurators()[helpIndex].setEditor(new HelpEditor());

		// Applies the renderers, editors and comparators set above to the table, so it must come
		// after all of them. The resize handler is then built with the fixed widths, e.g. 90 + 150
		// + 20 = 260 with ignoring, or 170 without.
		this.validationErrorsTableModel.configureTable();

		// register the resize hack handler
		new TableColumnResizeHack(this.validationErrorsTable, this.validationErrorsConfigurationModel.canIgnoreErrors() ? (COL_IGNORE + COL_RS + COL_HELP) : (COL_RS + COL_HELP), textIndex, this);
	}

	/**
	 * Sets the tooltip to the error's comment and picks the background in order: the selection
	 * colour if asked, then the AIRAC colour, then the anomaly colour, then white. So an error
	 * that is both AIRAC and anomaly shows the AIRAC colour.
	 */
	private void setupErrorComponent(JComponent component, ValidationError validationError, boolean useSelectionColour) // ToolTip
	{
		// tool tip text
		component.setToolTipText(validationError.getComment());

		// colour
		if (useSelectionColour) {
			component.setBackground(this.validationErrorsTable.getSelectionBackground());
		} else if (validationError.isAiracError()) {
			component.setBackground(this.validationErrorsConfigurationModel.getErrorAiracColour());
		} else if (validationError.isAnomalyError()) {
			component.setBackground(this.validationErrorsConfigurationModel.getErrorAnomalyColour());
		} else {
			component.setBackground(Color.WHITE);
		}
	}

	/**
	 * Caret moves mean the editor's text selection may have changed.
	 */
	public void caretUpdate(CaretEvent e) {
		this.updateActions();
	}

	/**
	 * Only the label depends on validity, so nothing else is refreshed.
	 */
	public void validChanged() {
		this.updateValidLabel();
	}

	/***********************************************************************
	 * 
	 * Private class: renderer for ignorable errors (column zero)
	 * 
	 ***********************************************************************/

	private class IgnorableRenderer extends AbstractTextRenderer {
		private static final long serialVersionUID = 51193750947357242L;

		private IgnorableRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The base renderer sets empty text and the error colours. The icon is then cleared
			// when acknowledged is null, or set to one of two icons for the ignored and
			// not-ignored states.
			JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			ValidationError data = (ValidationError) value;
			if (data.getAcknowledged() == null) {
				c.setIcon(null);
			} else {
				c.setIcon(data.getAcknowledged() ? ChmiIconManager
						.getIcon("/selveria/cfmu/chmi/view/icon/ignared.gif") : ChmiIconManager
						.getIcon("/selveria/cfmu/chmi/view/icon/ignaroble.gif"));
			}

			return c;
		}

		protected String getText(ValidationError data) {
			return "";
		}
	}

	/***********************************************************************
	 * 
	 * Private class: renderer for textual errors (column one)
	 * 
	 ***********************************************************************/

	private abstract class AbstractTextRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 2692888529546856086L;

		/**
		 * Casts each cell value to ValidationError: the table model must supply whole error
		 * objects as cell values, which lets each subclass read the part it shows.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			ValidationError data = (ValidationError) value;

			JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			c.setText(this.getText(data));
			// isSelected is combined with the hook, so a selected cell takes the selection colour
			// only if a subclass returns true.
			setupErrorComponent(c, data, isSelected && this.useSelectionBackground());

			return c;
		}

		/**
		 * Returns false here and in every subclass shown, so selected cells keep their error
		 * colouring.
		 */
		protected boolean useSelectionBackground() {
			return false;
		}

		protected abstract String getText(ValidationError data);
	}

	private class ErrorTextRenderer extends AbstractTextRenderer {
		private static final long serialVersionUID = 2692888529546856086L;

		private ErrorTextRenderer() {
			super();
		}

		protected String getText(ValidationError data) {
			return data.getErrorMessage();
		}
	}

	private class RestrictionsTextRenderer extends AbstractTextRenderer {
		private static final long serialVersionUID = 2692888529546856086L;

		private RestrictionsTextRenderer() {
			super();
		}

		protected String getText(ValidationError data) {
			return data.getRestriction();
		}
	}

	/***********************************************************************
	 * 
	 * Private class: renderer for help icons
	 * 
	 ***********************************************************************/

	private class HelpRenderer extends AbstractTextRenderer {
		private static final long serialVersionUID = 208953731824321811L;

		private HelpRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Set on every call, as DefaultTableCellRenderer reuses one label for all cells.
			comp.setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/FPEditorErrorMessageHelp.gif"));

			return comp;
		}

		/**
		 * Empty text leaves only the help icon visible.
		 */
		protected String getText(ValidationError data) {
			return "";
		}
	}

	/***********************************************************************
	 * 
	 * Private class: comparator for ordering errors by text
	 * 
	 ***********************************************************************/

	private abstract class AbstractTextComparator implements Comparator<ValidationError> {
		/**
		 * Compares the subclass's text. Null sorts before any non-null text and two nulls are
		 * equal, e.g. null against "A" gives -1 and "A" against null gives 1.
		 */
		public int compare(ValidationError o1, ValidationError o2) {
			String text1 = this.getText(o1);
			String text2 = this.getText(o2);

			if (text1 != null && text2 != null) {
				return text1.compareTo(text2);
			} else if (text1 != null) {
				return 1;
			} else if (text2 != null) {
				return -1;
			}

			return 0;
		}

		protected abstract String getText(ValidationError data);
	}

	private class IgnorableComparator extends AbstractTextComparator {
		private IgnorableComparator() {
			super();
		}

		@Override
		protected String getText(ValidationError data) {
			// Maps acknowledged to "", "false" or "true", so ascending order puts non-ignorable
			// errors first, then ones not yet ignored, then ignored ones.
			return data.getAcknowledged() == null ? "" : data.getAcknowledged().toString();
		}
	}

	private class ErrorTextComparator extends AbstractTextComparator {
		private ErrorTextComparator() {
			super();
		}

		@Override
		protected String getText(ValidationError data) {
			return data.getErrorMessage();
		}
	}

	private class RestrictionsComparator extends AbstractTextComparator {
		private RestrictionsComparator() {
			super();
		}

		@Override
		protected String getText(ValidationError data) {
			return data.getRestriction();
		}
	}

	/***********************************************************************
	 * 
	 * Private class: editor for error text messages
	 * 
	 ***********************************************************************/

	private abstract class AbstractTextEditor extends DefaultCellEditor {
		private static final long serialVersionUID = -4964024505698206050L;

		/**
		 * Every text editor wraps the widget's single shared field, so the field getSelectedText
		 * reads is whichever one is open at the moment.
		 */
		public AbstractTextEditor() {
			super(ValidationResultsWidget.this.editor);
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			super.getTableCellEditorComponent(table, value, isSelected, row, column);

			ValidationError data = (ValidationError) value;

			// The text goes into the shared field. editorComponent is that same field, so
			// setupErrorComponent gives it the error's tooltip and colour.
			ValidationResultsWidget.this.editor.setText(this.getText(data));
			setupErrorComponent(this.editorComponent, data, this.useSelectionBackground());

			return this.editorComponent;
		}

		protected boolean useSelectionBackground() {
			return false;
		}

		protected abstract String getText(ValidationError data);

		/**
		 * Returns true without running the base implementation, so no value from the read-only
		 * field is passed back to the table.
		 */
		public boolean stopCellEditing() {
			return true;
		}
	}

	/***********************************************************************
	 * 
	 * Private class: editor for help icons
	 * 
	 ***********************************************************************/

	private class HelpEditor extends AbstractTextEditor {
		private static final long serialVersionUID = -9082328469612131939L;

		private HelpEditor() {
			super();
		}

		/**
		 * Notifies listeners with the clicked error and returns null instead of a component, so
		 * JTable does not start editing and no field appears.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// launch the help action
			for (ValidationResultsViewListener listener : ValidationResultsWidget.this.eventListenerList.getListeners(ValidationResultsViewListener.class)) {
				listener.helpFired((ValidationError) value);
			}

			return null;
		}

		protected String getText(ValidationError data) {
			return "";
		}
	}

	/***********************************************************************
	 * 
	 * Private class: editor for error text messages
	 * 
	 ***********************************************************************/

	private class ErrorTextEditor extends AbstractTextEditor {
		private static final long serialVersionUID = -4976178327031514074L;

		public ErrorTextEditor() {
			super();
			// Editing starts on the first click, so text can be selected at once; this is also why
			// later clicks on that cell go to the editor field rather than the table.
			this.setClickCountToStart(1);
		}

		protected String getText(ValidationError data) {
			return data.getErrorMessage();
		}
	}

	/***********************************************************************
	 * 
	 * Private class: editor for restrictions texts
	 * 
	 ***********************************************************************/

	private class RestrictionsEditor extends AbstractTextEditor {
		private static final long serialVersionUID = 1007599370076099430L;

		public RestrictionsEditor() {
			super();
			this.setClickCountToStart(1);
		}

		protected String getText(ValidationError data) {
			return data.getRestriction();
		}
	}

	/* ValidationResultsView */

	public void addListener(ValidationResultsViewListener listener) {
		// Listeners live in the inherited eventListenerList, which every action reads when it
		// fires.
		this.eventListenerList.add(ValidationResultsViewListener.class, listener);
	}

	public void removeListener(ValidationResultsViewListener listener) {
		this.eventListenerList.remove(ValidationResultsViewListener.class, listener);
	}
	
	public void release() {
		// Removes the model registration made at the end of the constructor, so the model stops
		// calling this view.
		super.release();
		
		this.combinedRoutesDataModel.removeListener(this);
	}

	/***********************************************************************
	 * 
	 * Private class: query action
	 * 
	 ***********************************************************************/

	private class QueryAction extends AbstractAction {
		private static final long serialVersionUID = 8840287058601659878L;

		public QueryAction() {
			super("Query");
		}

		public void actionPerformed(ActionEvent e) {
			// get the text to be used
			String text = ValidationResultsWidget.this.getSelectedText();

			// launch the query action
			for (ValidationResultsViewListener listener : ValidationResultsWidget.this.eventListenerList.getListeners(ValidationResultsViewListener.class)) {
				listener.queryValidationErrorFired(text);
			}
		}
	}

	/***********************************************************************
	 * 
	 * Private class: show action. Act the same way as the query.
	 * 
	 ***********************************************************************/

	private class ShowAction extends AbstractAction {
		private static final long serialVersionUID = 8840287058601659878L;

		public ShowAction() {
			super("Show");
        }

		public void actionPerformed(ActionEvent e) {
			// get the text to be used
			String text = ValidationResultsWidget.this.getSelectedText();

			// launch the show action
			for (ValidationResultsViewListener listener : ValidationResultsWidget.this.eventListenerList.getListeners(ValidationResultsViewListener.class)) {
				listener.showValidationErrorFired(text);
			}
		}
	}

	/***********************************************************************
	 * 
	 * Private class: Copy action to put text in clipboard
	 * 
	 ***********************************************************************/

	private class CopyAction extends ChmiCopyAction {
		private static final long serialVersionUID = 8840287058601659878L;

		public void actionPerformed(ActionEvent e) {
			// Copies the same text that query uses.
			super.putInClipboard(ValidationResultsWidget.this.getSelectedText());
		}
	}

	/***********************************************************************
	 * 
	 * Private class: go-to action
	 * 
	 ***********************************************************************/

	private void fireGoTo() {
		// Takes the first selected error. Both ways in, the action and the editor double-click,
		// only get here when go-to is enabled, which needs exactly one selected syntax error.
		final ValidationError validationError = this.validationErrorsTableModel.getSelection().get(0);

		for (ValidationResultsViewListener listener : ValidationResultsWidget.this.eventListenerList.getListeners(ValidationResultsViewListener.class)) {
			listener.goToFired(validationError);
		}
	}
	
	private class GoToAction extends AbstractAction {
		private static final long serialVersionUID = 8840287058601659878L;
		private static final String NAME = "Go To";
	
		public GoToAction() {
			super(NAME);

            putValue(SHORT_DESCRIPTION, NAME);
            // The mnemonic and accelerator are stored on the action, so every button or menu item
            // built from it shares them.
            putValue(MNEMONIC_KEY, new Integer('G'));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift G"));
            putValue(SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_goto_16.gif"));
		}

		public void actionPerformed(ActionEvent e) {
			ValidationResultsWidget.this.fireGoTo();
		}
	}

	/***********************************************************************
	 * 
	 * Private class: set ignored actions
	 * 
	 ***********************************************************************/

	private void fireIgnore(boolean ignored) {
		// get the selected errors
		ValidationError[] validationErrors = ValidationResultsWidget.this.validationErrorsTableModel.getSelection().toArray(new ValidationError[0]);

		// change their ignored state
		ValidationError[] changed = ValidationResultsWidget.this.combinedRoutesDataModel.setIgnored(validationErrors, ignored);
		
		// update the content of the table
		for (ValidationError validationError : changed) {
			// The model receives the selected errors and returns the ones whose state it actually
			// changed, and only those rows are repainted. Each row is found by its current visible
			// index, so sorting does not matter.
			int index = ValidationResultsWidget.this.validationErrorsTableModel.getVisibleIndexOf(validationError);
			ValidationResultsWidget.this.validationErrorsTableModel.fireTableRowsUpdated(index, index);
		}
	}

	private class IgnoreAction extends AbstractAction {
		private static final long serialVersionUID = 8840287058601659878L;

		public IgnoreAction() {
			super("Ignore");
		}

		public void actionPerformed(ActionEvent e) {
			// Enabled only for a single selected error that is not ignored yet.
			ValidationResultsWidget.this.fireIgnore(true);
		}
	}
	
	private class UnignoreAction extends AbstractAction {
		private static final long serialVersionUID = 8840287058601659878L;

		public UnignoreAction() {
			super("Unignore");
		}

		public void actionPerformed(ActionEvent e) {
			// Can act on several selected errors at once, as long as none of them has acknowledged
			// Boolean.FALSE.
			ValidationResultsWidget.this.fireIgnore(false);
		}
	}
	
	/***********************************************************************
	 * 
	 * Private class: IFP
	 * 
	 ***********************************************************************/

	private class IfpAction extends AbstractAction {
		private static final long serialVersionUID = 8840287058601659878L;

		public IfpAction() {
			super("IFP");
		}

		public void actionPerformed(ActionEvent e) {
			// launch the IFP action
			for (ValidationResultsViewListener listener : ValidationResultsWidget.this.eventListenerList.getListeners(ValidationResultsViewListener.class)) {
				// Sends no error or text; listeners get only the notification.
				listener.ifpFired();
			}
		}
	}
	
	/***********************************************************************
	 * 
	 * Private class: Set Map Time
	 * 
	 ***********************************************************************/

	private class SetMapTimeAction extends AbstractAction {
		private static final long serialVersionUID = 8840287058601659878L;

		public SetMapTimeAction() {
			super("Set Map RS applicability");
		}

		/**
		 * Sends the same text that query uses, although the action is enabled only for a single
		 * selected error that can still be ignored.
		 */
		public void actionPerformed(ActionEvent e) {
			// get the text to be used
			String text = ValidationResultsWidget.this.getSelectedText();

			// launch the set map time action
			for (ValidationResultsViewListener listener : ValidationResultsWidget.this.eventListenerList.getListeners(ValidationResultsViewListener.class)) {
				listener.setMapTimeFired(text);
			}
		}
	}
	
}
