/*
 * Keeps an editable flight-plan text area in step with a shared combined-routes data model, and
 * offers the commands a user can run on that text. User edits flow from the document listeners
 * into the model. Model changes flow back into the text area through flightPlanChanged. The
 * isUpdating flag stops each direction from echoing into the other. A configuration model decides
 * which commands appear in the button grid, the popup menu and the external menu, and decides the
 * editor's look. Most commands only notify the registered FlightPlanEditorListener objects; cut,
 * copy, paste, undo, redo and IFPSTOP/START act on the text directly.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelListener;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorModelListener;
import selveria.cfmu.chmi.combinedRoutes.view.AddressView;
import selveria.cfmu.chmi.combinedRoutes.view.ExternalMenu;
import selveria.cfmu.chmi.combinedRoutes.view.FlightPlanEditor;
import selveria.cfmu.chmi.combinedRoutes.view.FlightPlanEditorListener;
import selveria.cfmu.chmi.desktop.action.ChmiCopyAction;
import selveria.cfmu.chmi.desktop.action.ChmiCutAction;
import selveria.cfmu.chmi.desktop.action.ChmiPasteAction;
import selveria.cfmu.chmi.desktop.action.ChmiRedoAction;
import selveria.cfmu.chmi.desktop.action.ChmiUndoAction;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.ExtendedDateFormat;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.FlightPlanEditorTextArea;
import selveria.cfmu.chmi.view.UndoManagerExt;
import selveria.cfmu.cua.domain.flight.shared.TextLocation;
import selveria.cfmu.swing.util.JScrollPaneMatching;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.Format;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;

import org.apache.commons.lang.StringUtils;

/**
 * Registers itself as listener on both models and on the text area's document, caret and focus, so
 * a single instance receives every change it must mirror.
 */
public class FlightPlanEditorWidget extends AbstractCombinedRoutesView implements FlightPlanEditor,
        FlightPlanEditorModelListener, CombinedRoutesDataModelListener, UndoableEditListener, CaretListener,
        DocumentListener, FocusListener {
   /**
    * Formatter shared by every instance, used only to render the filing time in the status label.
    */
   private static final Format FILING_TIME_FORMAT = new ExtendedDateFormat(new DateTimeFormat("ddHHmm"));

   /**
    * Supplies permissions, fonts and colours, and notifies optionChanged when those options
    * change.
    */
   private final FlightPlanEditorConfigurationModel flightPlanEditorConfigurationModel;
   /**
    * Holds the current and original flight plan text and the flight details that drive which
    * actions are enabled; the editor writes the text back into it on every user edit.
    */
   private final CombinedRoutesDataModelMutable combinedRoutesDataModel;

   private final AddressView addressView;
   private final FlightPlanEditorTextArea flightPlanEditorTextArea;
   private final JScrollPane scrollPane;
   private final JLabel changedStatusLabel;
   private final JLabel caretStatusLabel;
   private final JLabel filingTimeLabel;
   private final JLabel routeLengthLabel;

   private final Action validateTryAction;
   private final Action applyBookAction;
   private final Action applyFileAction;
   private final Action proposeRoutesAction;
   private final Action revertAction;
   private final Action submitAction;
   private final Action rejectAction;
   private final Action deleteAction;
   private final Action suspendAction;
   private final Action cutAction;
   private final Action copyAction;
   private final Action pasteAction;
   private final Action stopStartAction;
   private final Action undoAction;
   private final Action redoAction;
   private final Action queryAction;
   private final Action showAction;
   private final Action outputMessageAction;
   private final Action associatedMessagesAction;
   private final Action transmitAction;
   private final Action sidAction;
   private final Action starAction;
   private final Action referAction;
   private final Action listProfileAction;
   private final Action arcIdListAction;
   private final Action flightListAction;
   private final Action plotAction;
   private final Action verticalViewAction;
   private final Action optionsAction;

   /**
    * True while the editor itself is pushing text into the model or model text into the text area.
    * The document callbacks and flightPlanChanged test it so that neither direction triggers the
    * other again, and the undo manager uses it to mark edits as refreshing.
    */
   private boolean isUpdating;
   /**
    * Created only after all listeners are attached, but before the first updateFlightPlan call,
    * because setText fires undoableEditHappened, which uses this field.
    */
   private final UndoManagerExt undoManager;

   /**
    * Menu group keys passed to the external menu; a null key is also passed for some actions.
    */
   private static final String PROCESS_MENU = "Process";
   private static final String DISPLAY_MENU = "Display";

   /**
    * Builds the widget in a fixed order: listeners, text area, layout, options, actions, then
    * buttons and menus, and finally the undo manager and the initial refresh. The last four update
    * calls must stay after the undo manager and every action exist, because they read both.
    */
   public FlightPlanEditorWidget(ActionRegistration actionRegistration,
                                 FlightPlanEditorConfigurationModel flightPlanEditorConfigurationModel,
                                 CombinedRoutesDataModelMutable combinedRoutesDataModel, ExternalMenu externalMenu) {
      super(actionRegistration);
      this.flightPlanEditorConfigurationModel = flightPlanEditorConfigurationModel;
      this.combinedRoutesDataModel = combinedRoutesDataModel;

      // Registered before any text is loaded, so model changes made during construction already
      // reach this editor.
      flightPlanEditorConfigurationModel.addListener(this);
      combinedRoutesDataModel.addListener(this);

      // Line wrapping on word boundaries and a caret at offset zero give a freshly shown plan
      // starting at its first line.
      flightPlanEditorTextArea = new FlightPlanEditorTextArea(15, 50, 10, true,
            true);
      flightPlanEditorTextArea.setName("txtEditor");
      flightPlanEditorTextArea.setLineWrap(true);
      flightPlanEditorTextArea.setWrapStyleWord(true);
      flightPlanEditorTextArea.setCaretPosition(0);

      // The undoable-edit listener is attached before the document listener. Both fire for every
      // text change, including model-driven setText calls.
      flightPlanEditorTextArea.getDocument().addUndoableEditListener(this);
      flightPlanEditorTextArea.getDocument().addDocumentListener(this);
      flightPlanEditorTextArea.addCaretListener(this);
      flightPlanEditorTextArea.addFocusListener(this);

      // The scroll pane is kept in a field because selectText scrolls its viewport to bring a
      // highlighted location into view.
      scrollPane = new JScrollPaneMatching(flightPlanEditorTextArea, 400);
      addressView = new AddressWidget(actionRegistration, flightPlanEditorConfigurationModel);
      changedStatusLabel = new JLabel();
      caretStatusLabel = new JLabel();
      filingTimeLabel = new JLabel();
      routeLengthLabel = new JLabel();

      final JPanel centrePanel = new JPanel(new BorderLayout());
      centrePanel.add(scrollPane, BorderLayout.CENTER);

      // Seven columns with as many rows as needed. Every addButtonAction or addBlank call below
      // fills exactly one cell: 21 cells, or three rows of seven. Adding a blank when a permission
      // is missing keeps every other button in the same cell.
      final JPanel buttonPanel = new JPanel(new GridLayout(0, 7, 4, 2));
      centrePanel.add(buttonPanel, BorderLayout.SOUTH);

      // root comes from the base view; the address view and detail labels are placed later by
      // setToolbarAndStatusPanel.
      root.add(centrePanel, BorderLayout.CENTER);

      // Applies font and colours as soon as the text area exists; later changes arrive through
      // optionChanged.
      updateOptions();

      validateTryAction = new ValidateTryAction();
      applyBookAction = new ApplyBookAction();
      applyFileAction = new ApplyFileAction();
      proposeRoutesAction = new ProposeRoutesAction();
      submitAction = new SubmitAction();
      rejectAction = new RejectAction();
      deleteAction = new DeleteAction();
      suspendAction = new SuspendAction();
      cutAction = new CutAction();
      copyAction = new CopyAction();
      pasteAction = new PasteAction();
      stopStartAction = new StopStartAction();
      undoAction = new UndoAction();
      redoAction = new RedoAction();
      queryAction = new QueryAction();
      showAction = new ShowAction();
      outputMessageAction = new OutputMessageAction();
      associatedMessagesAction = new AssociatedMessagesAction();
      transmitAction = new TransmitAction();
      sidAction = new SidAction();
      starAction = new StarAction();
      referAction = new ReferAction();
      revertAction = new RevertAction();
      listProfileAction = new ListProfileAction();
      arcIdListAction = new ArcIdListAction();
      flightListAction = new FlightListAction();
      plotAction = new PlotAction();
      verticalViewAction = new VerticalViewAction();
      optionsAction = new OptionsAction();

      // Row one: submit or blank, list profile, reject or blank, propose routes, SID, query,
      // associated messages.
      if (flightPlanEditorConfigurationModel.canSubmit()) {
         addButtonAction(buttonPanel, submitAction);
      }
      else {
         addBlank(buttonPanel);
      }

      addButtonAction(buttonPanel, listProfileAction);

      externalMenu.addAction(DISPLAY_MENU, submitAction);

      if (flightPlanEditorConfigurationModel.canReject()) {
         addButtonAction(buttonPanel, rejectAction);
      }
      else {
         addBlank(buttonPanel);
      }

      addButtonAction(buttonPanel, proposeRoutesAction);
      externalMenu.addAction(PROCESS_MENU, proposeRoutesAction);

      addButtonAction(buttonPanel, sidAction);

      externalMenu.addAction(DISPLAY_MENU, sidAction);

      addButtonAction(buttonPanel, queryAction);

      externalMenu.addAction(DISPLAY_MENU, queryAction);

      addButtonAction(buttonPanel, associatedMessagesAction);

      // Row two starts with a fixed blank, then vertical view, suspend or blank, plot, STAR, show
      // and ARCID list.
      addBlank(buttonPanel);

      addButtonAction(buttonPanel, verticalViewAction);

      if (flightPlanEditorConfigurationModel.canSuspend()) {
         addButtonAction(buttonPanel, suspendAction);
      }
      else {
         addBlank(buttonPanel);
      }

      addButtonAction(buttonPanel, plotAction);

      externalMenu.addAction(DISPLAY_MENU, plotAction);

      addButtonAction(buttonPanel, starAction);

      externalMenu.addAction(DISPLAY_MENU, starAction);

      addButtonAction(buttonPanel, showAction);

      externalMenu.addAction(DISPLAY_MENU, showAction);

      addButtonAction(buttonPanel, arcIdListAction);
      // Row three: validate & try, revert, delete or blank, transmit or blank, refer or blank,
      // output message or blank, flight list.
      addButtonAction(buttonPanel, validateTryAction);

      externalMenu.addAction(PROCESS_MENU, validateTryAction);

      addButtonAction(buttonPanel, revertAction);

      if (flightPlanEditorConfigurationModel.canDelete()) {
         addButtonAction(buttonPanel, deleteAction);
      }
      else {
         addBlank(buttonPanel);
      }

      if (flightPlanEditorConfigurationModel.canTransmit()) {
         addButtonAction(buttonPanel, transmitAction);
      }
      else {
         addBlank(buttonPanel);
      }

      if (flightPlanEditorConfigurationModel.canRefer()) {
         addButtonAction(buttonPanel, referAction);
      }
      else {
         addBlank(buttonPanel);
      }

      if (flightPlanEditorConfigurationModel.canTransmit()) {
         addButtonAction(buttonPanel, outputMessageAction);
      }
      else {
         addBlank(buttonPanel);
      }

      addButtonAction(buttonPanel, flightListAction);

      // The popup menu is built in groups divided by separators: validation and apply, then
      // permission-gated processing commands, then queries and displays, then editing commands and
      // options.
      addToPopupMenu(validateTryAction, flightPlanEditorTextArea);
      addToPopupMenu(revertAction, flightPlanEditorTextArea);
      addToPopupMenu(applyBookAction, flightPlanEditorTextArea);
      addToPopupMenu(applyFileAction, flightPlanEditorTextArea);
      addPopupSeparator();

      // Passing null as the menu key places the action outside the Process and Display groups of
      // the external menu.
      externalMenu.addAction(null, revertAction);

      if (flightPlanEditorConfigurationModel.canSubmit()) {
         addToPopupMenu(submitAction, flightPlanEditorTextArea);

         externalMenu.addAction(PROCESS_MENU, submitAction);
      }

      if (flightPlanEditorConfigurationModel.canReject()) {
         addToPopupMenu(rejectAction, flightPlanEditorTextArea);

         externalMenu.addAction(PROCESS_MENU, rejectAction);
      }

      if (flightPlanEditorConfigurationModel.canDelete()) {
         addToPopupMenu(deleteAction, flightPlanEditorTextArea);

         externalMenu.addAction(PROCESS_MENU, deleteAction);
      }

      if (flightPlanEditorConfigurationModel.canSuspend()) {
         addToPopupMenu(suspendAction, flightPlanEditorTextArea);

         externalMenu.addAction(DISPLAY_MENU, suspendAction);
      }

      addPopupSeparator();

      if (flightPlanEditorConfigurationModel.canStopStart()) {
         addToPopupMenu(stopStartAction, flightPlanEditorTextArea);

         externalMenu.addAction(null, stopStartAction);
      }

      addToPopupMenu(queryAction, flightPlanEditorTextArea);
      addToPopupMenu(showAction, flightPlanEditorTextArea);

      // Output message and transmit share the transmit permission; the button grid above gates
      // both in the same way.
      if (flightPlanEditorConfigurationModel.canTransmit()) {
         addToPopupMenu(outputMessageAction, flightPlanEditorTextArea);
         addToPopupMenu(transmitAction, flightPlanEditorTextArea);

         externalMenu.addAction(null, outputMessageAction);
         externalMenu.addAction(PROCESS_MENU, transmitAction);
      }

      addToPopupMenu(sidAction, flightPlanEditorTextArea);
      addToPopupMenu(starAction, flightPlanEditorTextArea);
      addToPopupMenu(listProfileAction, flightPlanEditorTextArea);

      if (flightPlanEditorConfigurationModel.canRefer()) {
         addToPopupMenu(referAction, flightPlanEditorTextArea);

         externalMenu.addAction(null, referAction);
      }

      addToPopupMenu(arcIdListAction, flightPlanEditorTextArea);
      addToPopupMenu(flightListAction, flightPlanEditorTextArea);
      addToPopupMenu(plotAction, flightPlanEditorTextArea);
      addToPopupMenu(verticalViewAction, flightPlanEditorTextArea);

      externalMenu.addAction(null, verticalViewAction);

      addToPopupMenu(associatedMessagesAction, flightPlanEditorTextArea);
      addPopupSeparator();
      addToPopupMenu(cutAction, flightPlanEditorTextArea);
      addToPopupMenu(copyAction, flightPlanEditorTextArea);
      addToPopupMenu(pasteAction, flightPlanEditorTextArea);
      addToPopupMenu(undoAction, flightPlanEditorTextArea);
      addToPopupMenu(redoAction, flightPlanEditorTextArea);
      addToPopupMenu(optionsAction, flightPlanEditorTextArea);

      externalMenu.addAction(null, optionsAction);

      // Must come before updateFlightPlan below, since loading the model text through setText
      // raises undoable edits.
      undoManager = new UndoManagerExt();

      // Initial refresh: labels, then the model text, then the flight details, then every action's
      // enabled state.
      updateStatus();
      updateFlightPlan();
      updateDetails();
      updateActions();
   }

   /**
    * Called by the host once the widget is placed. It fills the host's toolbar with the apply and
    * clipboard actions, puts the address view on the west side of the status panel, and puts the
    * filing time, route length, changed and caret labels on the east side.
    */
   @Override
   public void setToolbarAndStatusPanel(JToolBar toolBar, JPanel statusPanel) {
      toolBar.add(applyBookAction);
      toolBar.add(applyFileAction);
      toolBar.addSeparator();
      toolBar.add(cutAction);
      toolBar.add(copyAction);
      toolBar.add(pasteAction);
      toolBar.add(undoAction);
      toolBar.add(redoAction);

      addressView.getRoot().setOpaque(false);
      statusPanel.add(addressView.getRoot(), BorderLayout.WEST);

      JPanel detailPanel = new JPanel();
      detailPanel.setOpaque(false);
      detailPanel.add(filingTimeLabel);
      detailPanel.add(routeLengthLabel);
      detailPanel.add(changedStatusLabel);
      detailPanel.add(caretStatusLabel);
      statusPanel.add(detailPanel, BorderLayout.EAST);
   }

   @Override
   public boolean noBorder() {
      return true;
   }

   @Override
   public boolean canResize() {
      return true;
   }

   @Override
   public String getTitle() {
      return "Flightplan Or Field 15 Data Entry";
   }

   /**
    * An empty label fills one grid cell, so a missing command leaves a gap instead of shifting the
    * buttons that follow.
    */
   private static void addBlank(JPanel panel) {
      panel.add(new JLabel());
   }

   /**
    * The button takes its text, enabled state and shortcuts from the action, so enabling or
    * disabling the action also updates the button.
    */
   private static void addButtonAction(JPanel panel, Action action) {
      JButton button = new JButton(action);
      panel.add(button);
   }

   /**
    * Compares two flight plan texts. Null and blank count as equal, and a single trailing newline
    * is ignored on each side. Example: "ABC\n" against "ABC" is unchanged; "ABC\n\n" against "ABC"
    * becomes "ABC\n" against "ABC" and is changed; null against "  " is unchanged; null against
    * null is unchanged.
    */
   private static boolean isChanged(String fpl1, String fpl2) {
      if (fpl1 == null) {
         return !StringUtils.isBlank(fpl2);
      }
      if (fpl2 == null) {
         return !StringUtils.isBlank(fpl1);
      }

      // Remove any trailing newline
      if (fpl1.endsWith("\n")) {
         fpl1 = fpl1.substring(0, fpl1.length() - 1);
      }

      if (fpl2.endsWith("\n")) {
         fpl2 = fpl2.substring(0, fpl2.length() - 1);
      }

      // Null-safe equality on the trimmed strings; any difference in case, inner whitespace or
      // more than one trailing newline counts as a change.
      return !StringUtils.equals(fpl1, fpl2);
   }

   /**
    * Measures the edit against the model's original flight plan, not its current one, so the
    * status label reports whether the user has moved away from what was loaded.
    */
   private boolean isChanged() {
      return isChanged(combinedRoutesDataModel.getOriginalFlightPlan(), flightPlanEditorTextArea.getText());
   }

   /**
    * Copies the model's current flight plan into the text area only when the two differ by
    * isChanged. A model notification about text the editor already shows therefore leaves the
    * caret, selection and undo history alone.
    */
   private void updateFlightPlan() {
      if (isChanged(combinedRoutesDataModel.getFlightPlan(), flightPlanEditorTextArea.getText())) {
         // Set before setText so that the document callbacks skip writing the same text back into
         // the model, and so the undo manager records the resulting edits as refreshing ones.
         isUpdating = true;
         try {
            flightPlanEditorTextArea.setText(combinedRoutesDataModel.getFlightPlan());
            // These refreshes are done here because the document callbacks that would normally run
            // them are suppressed while isUpdating is set.
            updateChangedStatus();
            updateActions();
         }
         finally {
            isUpdating = false;
         }
      }
   }

   /**
    * Each label is cleared when its value is missing, so no stale filing time or route length
    * survives a change of flight.
    */
   private void updateDetails() {
      if (combinedRoutesDataModel.getFilingTime() == null) {
         filingTimeLabel.setText("");
      }
      else {
         // The two trailing spaces separate this label from the route length label beside it in
         // the status panel.
         filingTimeLabel.setText("Filing time: " + FILING_TIME_FORMAT.format(combinedRoutesDataModel.getFilingTime())
               + "  ");
      }

      if (combinedRoutesDataModel.getRouteLength() == null) {
         routeLengthLabel.setText("");
      }
      else {
         routeLengthLabel.setText("Route length: " + combinedRoutesDataModel.getRouteLength() + "  ");
      }
   }

   /**
    * Pushes the text area content into the model. It also marks the plan as not valid and not
    * suspendable, so any earlier validation result no longer applies to the edited text.
    */
   private void updateDataModel() {
      isUpdating = true;
      try {
         // While the flag is set, a flightPlanChanged notification raised by these setters is
         // ignored instead of reloading the text area mid-edit.
         combinedRoutesDataModel.setValid(false);
         combinedRoutesDataModel.setFlightPlan(flightPlanEditorTextArea.getText());
         combinedRoutesDataModel.setSuspendable(false);
      }
      finally {
         isUpdating = false;
      }
   }

   /**
    * Model-side entry point for text changes. It is ignored while this editor is itself writing to
    * the model, so a user edit is never written back over itself.
    */
   @Override
   public void flightPlanChanged() {
      if (!isUpdating) {
         updateFlightPlan();
      }
   }

   /**
    * Moves the caret to the very start and refreshes the line and column label at once.
    */
   @Override
   public void resetCaret() {
      flightPlanEditorTextArea.setCaretPosition(0);
      updateCaretStatus();
   }

   /**
    * Selects a single character at a 1-based line and column and scrolls to it. Values below 1 are
    * clamped to 1.
    */
   @Override
   public void highlightLocation(TextLocation textLocation) {
      final int row = Math.max(textLocation.getLine(), 1);
      final int column = Math.max(textLocation.getColumn(), 1);

      try {
         final int from = flightPlanEditorTextArea.getLineStartOffset(row - 1) + column - 1;
         final int to = from + 1;

         selectText(from, to, true);
      }
      catch (BadLocationException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Reapplies font and colours from the configuration model whenever its options change.
    */
   @Override
   public void optionChanged() {
      updateOptions();
   }

   /**
    * The three document callbacks do the same work: when the user, not the model, changed the
    * text, they push it to the model, refresh the changed label and re-evaluate every action.
    */
   @Override
   public void changedUpdate(DocumentEvent e) {
      if (!isUpdating) {
         updateDataModel();
         updateChangedStatus();
         updateActions();
      }
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      if (!isUpdating) {
         updateDataModel();
         updateChangedStatus();
         updateActions();
      }
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      if (!isUpdating) {
         updateDataModel();
         updateChangedStatus();
         updateActions();
      }
   }

   /**
    * The base class records the flag in enabled, which every setEnabled call on actions below
    * combines with its own condition. The text area and address view are made read-only or
    * editable alongside.
    */
   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);

      flightPlanEditorTextArea.setEditable(enabled);
      addressView.setEnabled(enabled);
   }

   @Override
   public void requestFocus() {
      flightPlanEditorTextArea.requestFocusInWindow();
   }

   /**
    * Runs for every document edit, user or model-driven, before or after the document callbacks
    * depending on listener order. Undo and redo availability is refreshed right after the edit is
    * recorded.
    */
   @Override
   public void undoableEditHappened(UndoableEditEvent e) {
      // Edits produced by model-driven setText are recorded as refreshing ones, which undo and redo
      // step over, so the user's edits stay in line with the document. The document callbacks
      // have already passed the edit to the model.
      undoManager.addEdit(e.getEdit(), isUpdating);
      updateUndoRedoActions();
   }

   /**
    * Caret moves also change the selection, so the selection-dependent actions are re-evaluated
    * with the position label.
    */
   @Override
   public void caretUpdate(CaretEvent e) {
      updateCaretStatus();
      updateTextSelectionActions();
   }

   /**
    * Makes the caret visible again when the editor regains focus; losing focus needs no handling
    * here.
    */
   @Override
   public void focusGained(FocusEvent e) {
      flightPlanEditorTextArea.getCaret().setVisible(true);
   }

   @Override
   public void focusLost(FocusEvent e) {
   }

   /**
    * Recomputes the enabled state of every action from the enabled flag, the configuration
    * permissions and the model state. Model listener callbacks and text edits call it, so any new
    * condition must read its inputs from one of those sources.
    */
   private void updateActions() {
      // Taken from the model, not the text area; user edits reach the model before this runs, so
      // both agree.
      final boolean hasText = !StringUtils.isBlank(combinedRoutesDataModel.getFlightPlan());

      // A plan whose text contains "(RQP-" disables plot, vertical view and list profile further
      // down.
      final boolean isRQP = hasText && combinedRoutesDataModel.getFlightPlan().contains("(RQP-");

      boolean applyBookEnabled = false;
      boolean applyFileEnabled = false;
      // Both permissions depend on whether the flight is regulated, and are combined below with
      // the filing rule.
      final boolean applyBookAuthorisation = flightPlanEditorConfigurationModel.canApplyBook(combinedRoutesDataModel
            .isRegulated());
      final boolean applyFileAuthorisation = flightPlanEditorConfigurationModel.canApplyFile(combinedRoutesDataModel
            .isRegulated());
      // Filing rule O allows only apply (book), F allows both book and file, any other rule or a
      // null rule allows neither. Example: rule F with book permission true and file permission
      // false enables book only.
      if (combinedRoutesDataModel.getFilingRule() != null) {
         switch (combinedRoutesDataModel.getFilingRule()) {
            case O:
               applyBookEnabled = applyBookAuthorisation;
               break;
            case F:
               applyBookEnabled = applyBookAuthorisation;
               applyFileEnabled = applyFileAuthorisation;
               break;
            default:
               break;
         }
      }

      // Once a file submission has succeeded, both apply actions stay disabled whatever the filing
      // rule allows.
      if (combinedRoutesDataModel.getSubmitResult() != null && combinedRoutesDataModel.getSubmitResult().succeeded()
            && combinedRoutesDataModel.getSubmitResult().isFile()) {
         applyBookEnabled = false;
         applyFileEnabled = false;
      }

      // When every error has been ignored, reject, delete and suspend are disabled.
      final boolean allErrorsIgnored = combinedRoutesDataModel.allErrorsIgnored();

      // SID needs a departure and STAR needs a destination, on top of the plot permission and some
      // text.
      sidAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canPlot() && hasText
            && combinedRoutesDataModel.hasDeparture());
      starAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canPlot() && hasText
            && combinedRoutesDataModel.hasDestination());
      // Refer is offered only for an existing flight, not during creation, and needs no text.
      referAction.setEnabled(enabled && !combinedRoutesDataModel.isCreation());
      validateTryAction.setEnabled(enabled && hasText && !combinedRoutesDataModel.selectingAssociatedFlightPlan());
      proposeRoutesAction.setEnabled(enabled && !combinedRoutesDataModel.hasSyntaxErrors()
            && flightPlanEditorConfigurationModel.canProposeRoutes());
      revertAction.setEnabled(enabled && hasText);
      // Submit also needs an empty route field and no selection of an associated flight plan in
      // progress.
      submitAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canSubmit() && hasText
            && StringUtils.isEmpty(combinedRoutesDataModel.getRouteField())
            && !combinedRoutesDataModel.selectingAssociatedFlightPlan());
      rejectAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canReject()
            && !combinedRoutesDataModel.isCreation() && !allErrorsIgnored
            && !combinedRoutesDataModel.selectingAssociatedFlightPlan());
      deleteAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canDelete()
            && !combinedRoutesDataModel.isCreation() && !allErrorsIgnored
            && !combinedRoutesDataModel.selectingAssociatedFlightPlan());
      suspendAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canSuspend()
            && combinedRoutesDataModel.isSuspendable() && !allErrorsIgnored);
      applyBookAction.setEnabled(enabled && hasText && applyBookEnabled);
      applyFileAction.setEnabled(enabled && hasText && applyFileEnabled);
      // One condition drives plot, vertical view and list profile, so all three always toggle
      // together.
      final boolean canPlot = enabled && hasText && flightPlanEditorConfigurationModel.canPlotOrListProfiles()
            && !isRQP;
      plotAction.setEnabled(canPlot);
      verticalViewAction.setEnabled(canPlot);
      listProfileAction.setEnabled(canPlot);
      associatedMessagesAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canShowAssocMessages());

      // Run last so that a single call here also refreshes selection-based and undo/redo actions.
      updateTextSelectionActions();
      updateUndoRedoActions();
   }

   /**
    * Re-evaluates the actions that act on the selected text. It runs on every caret move and at
    * the end of updateActions.
    */
   private void updateTextSelectionActions() {
      // A selection of only whitespace counts as no selection, because isBlank is true for it and
      // for null.
      final boolean hasTextSelection = !StringUtils.isBlank(flightPlanEditorTextArea.getSelectedText());

      stopStartAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canStopStart() && hasTextSelection);
      queryAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canQuery() && hasTextSelection);
      showAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canShow() && hasTextSelection);
      // ARCID list can also run without a selection when the model already holds an ARCID; its
      // action then passes a null text.
      arcIdListAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canQuery()
            && (hasTextSelection || combinedRoutesDataModel.hasArcId()));
      flightListAction.setEnabled(enabled && flightPlanEditorConfigurationModel.canQuery() && hasTextSelection);
      copyAction.setEnabled(enabled && hasTextSelection);
      cutAction.setEnabled(enabled && hasTextSelection);
   }

   /**
    * Each of these model notifications changes inputs to updateActions; flight details also feed
    * the filing time and route length labels.
    */
   @Override
   public void validationErrorsChanged() {
      updateActions();
   }

   @Override
   public void flightDetailsChanged() {
      updateActions();
      updateDetails();
   }

   @Override
   public void submitResultChanged() {
      updateActions();
   }

   @Override
   public void routeFieldChanged() {
      updateActions();
   }

   @Override
   public void selectingAssociatedFlightPlan(boolean selectingAssociatedFlightPlan) {
      updateActions();
   }

   /**
    * Both actions follow the undo manager's state and the widget's enabled flag.
    */
   private void updateUndoRedoActions() {
      undoAction.setEnabled(enabled && undoManager.canUndo());
      redoAction.setEnabled(enabled && undoManager.canRedo());
   }

   /**
    * Refreshes both status labels; used once at construction, after which each label is refreshed
    * on its own trigger.
    */
   private void updateStatus() {
      updateChangedStatus();
      updateCaretStatus();
   }

   /**
    * Shows nothing when the model has no original plan to compare with. Otherwise it reports
    * whether the text differs from that original by isChanged.
    */
   private void updateChangedStatus() {
      if (combinedRoutesDataModel.getOriginalFlightPlan() == null) {
         changedStatusLabel.setText("");
      }
      else {
         if (isChanged()) {
            changedStatusLabel.setText("Text changed ");
         }
         else {
            changedStatusLabel.setText("Text identical ");
         }
      }
   }

   private void updateCaretStatus() {
      try {
         final int line = flightPlanEditorTextArea.getLineOfOffset(flightPlanEditorTextArea.getCaret().getDot()) + 1;
         final int column = flightPlanEditorTextArea.getCaret().getDot()
               - flightPlanEditorTextArea.getLineStartOffset(line - 1) + 1;
         caretStatusLabel.setText("Line: " + String.valueOf(line) + " Column: " + String.valueOf(column));
      }
      catch (BadLocationException ex) {
         caretStatusLabel.setText("");
         ex.printStackTrace();
      }
   }

   /**
    * Wraps the selection in IFPSTOP before it and IFPSTART after it. It relies on a non-blank
    * selection, which is the only state in which its action is enabled. Each insert is a separate
    * document change, so the model is updated twice.
    */
   private void stopStart() {
      final String selectedText = flightPlanEditorTextArea.getSelectedText();
      final int start = flightPlanEditorTextArea.getSelectionStart();
      final int end = flightPlanEditorTextArea.getSelectionEnd();

      String startFlag = "IFPSTOP";
      String endFlag = "IFPSTART";

      // Puts the space on the side of IFPSTOP that does not already touch a space. "ABC" gets
      // "IFPSTOP " in front; " ABC" gets " IFPSTOP".
      if (selectedText.charAt(0) != ' ') {
         startFlag += " ";
      }
      else {
         startFlag = " " + startFlag;
      }

      // Mirrors the rule for IFPSTART at the end of the selection. Example: "ABC" gives "IFPSTOP
      // ABC IFPSTART".
      if (selectedText.charAt(selectedText.length() - 1) != ' ') {
         endFlag = " " + endFlag;
      }
      else {
         endFlag += " ";
      }

      flightPlanEditorTextArea.insert(startFlag, start);
      // The first insert moved the selection end right by the length of startFlag. Example:
      // selection [10, 13) with "IFPSTOP " (8 characters) puts IFPSTART at offset 21.
      flightPlanEditorTextArea.insert(endFlag, end + startFlag.length());
   }

   /**
    * Selects the given range and, on request, scrolls so its start is visible. Positions are
    * document offsets, with the end exclusive as in JTextComponent.select.
    */
   private void selectText(int fromPosition, int toPosition, boolean scroll) {
      // Note that selected text only shows when focused
      flightPlanEditorTextArea.requestFocusInWindow();

      flightPlanEditorTextArea.select(fromPosition, toPosition);

      if (scroll) {
         try {
            /* Scroll viewport to the rectangle containing the new selection start */
            final Rectangle from = flightPlanEditorTextArea.modelToView(fromPosition);
            // modelToView returns a rectangle in text-area coordinates; it is converted to the
            // viewport's coordinate space before asking the scroll pane to show it.
            final Rectangle rectVp = SwingUtilities.convertRectangle(flightPlanEditorTextArea, from,
                  scrollPane.getViewport());
            scrollPane.scrollRectToVisible(rectVp);
         }
         catch (BadLocationException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Copies every display option from the configuration model onto the text area; called at
    * construction and on each optionChanged.
    */
   private void updateOptions() {
      flightPlanEditorTextArea.setFont(flightPlanEditorConfigurationModel.getFont());
      flightPlanEditorTextArea.setUsingAntiAliasing(flightPlanEditorConfigurationModel.useAntiAliasing());
      flightPlanEditorTextArea.setCaretColor(flightPlanEditorConfigurationModel.getCaretColour());
      flightPlanEditorTextArea.setFixedBackground(flightPlanEditorConfigurationModel.getBackgroundColor());
      flightPlanEditorTextArea.setForeground(flightPlanEditorConfigurationModel.getForegroundColor());
      flightPlanEditorTextArea.setSelectionColor(flightPlanEditorConfigurationModel.getSelectionForegroundColor());
      flightPlanEditorTextArea.setSelectedTextColor(flightPlanEditorConfigurationModel.getSelectionBackgroundColor());
   }

   @Override
   public AddressView getAddressView() {
      return addressView;
   }

   /**
    * Each command action below only notifies every registered FlightPlanEditorListener. The
    * listeners perform the actual work, so the editor holds no command logic.
    */
   private class ValidateTryAction extends AbstractAction {

      private static final long serialVersionUID = 944495692283568019L;

      public ValidateTryAction() {
         super("Validate & Try");
         putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.validateTryFired();
         }
      }
   }

   /**
    * The flag passed to applyFired tells listeners which variant was chosen: false for book here,
    * true for file in ApplyFileAction.
    */
   private class ApplyBookAction extends AbstractAction {

      private static final long serialVersionUID = 4572268590741753548L;

      public ApplyBookAction() {
         super("Apply (book)");
         putValue(MNEMONIC_KEY, (int) 'B');
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.applyFired(false);
         }
      }
   }

   private class ApplyFileAction extends AbstractAction {

      private static final long serialVersionUID = 3595484791207637347L;

      public ApplyFileAction() {
         super("Apply (file)");
         putValue(MNEMONIC_KEY, (int) 'F');
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.applyFired(true);
         }
      }
   }

   private class ProposeRoutesAction extends AbstractAction {

      private static final long serialVersionUID = 7984134205985938251L;

      public ProposeRoutesAction() {
         super("Propose Routes");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.proposeRoutesFired();
         }
      }
   }

   private class SubmitAction extends AbstractAction {

      private static final long serialVersionUID = 7984134205985938251L;

      public SubmitAction() {
         super("Submit");
         putValue(MNEMONIC_KEY, (int) 'A');
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.submitFired();
         }
      }
   }

   private class RejectAction extends AbstractAction {

      private static final long serialVersionUID = 3924559351892534361L;

      public RejectAction() {
         super("Reject");
         putValue(MNEMONIC_KEY, (int) 'R');
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.rejectFired();
         }
      }
   }

   private class DeleteAction extends AbstractAction {

      private static final long serialVersionUID = 3924559351892534361L;

      public DeleteAction() {
         super("Delete");
         putValue(MNEMONIC_KEY, (int) 'D');
         putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.deleteFired();
         }
      }
   }

   private class SuspendAction extends AbstractAction {

      private static final long serialVersionUID = 3924559351892534361L;

      public SuspendAction() {
         super("Suspend");
         putValue(MNEMONIC_KEY, (int) 'S');
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.suspendFired();
         }
      }
   }

   /**
    * After listeners handle the revert, focus returns to the text area so the user can keep
    * typing.
    */
   private class RevertAction extends AbstractAction {

      private static final long serialVersionUID = -8189449492241730049L;

      public RevertAction() {
         super("Revert");
         putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.revertFired();
         }
         requestFocus();
      }
   }

   /**
    * Cutting through the text area raises document events, so the model and actions update as for
    * any user edit.
    */
   private class CutAction extends ChmiCutAction {

      private static final long serialVersionUID = 5371836752033547371L;

      @Override
      public void actionPerformed(ActionEvent e) {
         flightPlanEditorTextArea.cut();
      }
   }

   /**
    * Only copies; the text is unchanged, so no document event or model update follows.
    */
   private class CopyAction extends ChmiCopyAction {

      private static final long serialVersionUID = 8840287058601659878L;

      @Override
      public void actionPerformed(ActionEvent e) {
         putInClipboard(flightPlanEditorTextArea.getSelectedText());
      }
   }

   private class PasteAction extends ChmiPasteAction {

      private static final long serialVersionUID = 1150549125736826397L;

      @Override
      public void actionPerformed(ActionEvent e) {
         flightPlanEditorTextArea.paste();
      }
   }

   /**
    * Takes one step back. If that leaves the text empty and more history remains, it takes exactly
    * one more step, so the user never lands on a blank editor between two states. The resulting
    * text change goes through the document callbacks like any edit.
    */
   private class UndoAction extends ChmiUndoAction {

      private static final long serialVersionUID = 2958259998605682588L;

      @Override
      public void actionPerformed(ActionEvent e) {
         undoManager.undo();

         // Ensure state never becomes completely empty
         if (StringUtils.isEmpty(flightPlanEditorTextArea.getText()) && undoManager.canUndo()) {
            undoManager.undo();
         }

         updateUndoRedoActions();
      }
   }

   /**
    * Mirrors UndoAction: one step forward, plus a second step when the first leaves the text empty
    * and more redo history exists.
    */
   private class RedoAction extends ChmiRedoAction {

      private static final long serialVersionUID = -8261593312633782627L;

      @Override
      public void actionPerformed(ActionEvent e) {
         undoManager.redo();

         // Ensure state never becomes completely empty
         if (StringUtils.isEmpty(flightPlanEditorTextArea.getText()) && undoManager.canRedo()) {
            undoManager.redo();
         }

         updateUndoRedoActions();
      }
   }

   /**
    * Delegates to stopStart, which edits the text in place instead of notifying listeners.
    */
   private class StopStartAction extends AbstractAction {

      private static final long serialVersionUID = 3595484791207637347L;

      public StopStartAction() {
         super("IFPSTOP/START");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         stopStart();
      }
   }

   /**
    * Query, show, associated messages, ARCID list and flight list pass the current selection to
    * their listeners. Swing returns null for it when nothing is selected.
    */
   private class QueryAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public QueryAction() {
         super("Query");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         final String text = flightPlanEditorTextArea.getSelectedText();
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.queryFlightPlanFired(text);
         }
      }
   }

   private class ShowAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public ShowAction() {
         super("Show");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         final String text = flightPlanEditorTextArea.getSelectedText();
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.showFlightPlanFired(text);
         }
      }
   }

   private class OutputMessageAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public OutputMessageAction() {
         super("Output Message");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.outputMessageFired();
         }
      }
   }

   private class AssociatedMessagesAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public AssociatedMessagesAction() {
         super("Assoc Message");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         final String text = flightPlanEditorTextArea.getSelectedText();
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.assocMessagesFired(text);
         }
      }
   }

   private class TransmitAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public TransmitAction() {
         super("Transmit");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.transmitFired();
         }
      }
   }

   private class SidAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public SidAction() {
         super("SID");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.sidFired();
         }
      }
   }

   private class StarAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public StarAction() {
         super("STAR");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.starFired();
         }
      }
   }

   private class ReferAction extends AbstractAction {

      private static final long serialVersionUID = 4324556594312190460L;

      public ReferAction() {
         super("Refer");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.referFired();
         }
      }
   }

   private class ListProfileAction extends AbstractAction {

      private static final long serialVersionUID = 4324556594312190460L;

      public ListProfileAction() {
         super("List Profile");
         putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.listProfileFired();
         }
      }
   }

   private class ArcIdListAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public ArcIdListAction() {
         super("ATFCM ARCID List");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         final String text = flightPlanEditorTextArea.getSelectedText();
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.arcIdListFired(text);
         }
      }
   }

   private class FlightListAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public FlightListAction() {
         super("ATFCM Flight List");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         final String text = flightPlanEditorTextArea.getSelectedText();
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.flightListFired(text);
         }
      }
   }

   private class PlotAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public PlotAction() {
         super("Plot");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.plotFired();
         }
      }
   }

   private class VerticalViewAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public VerticalViewAction() {
         super("Vertical View");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.verticalViewFired();
         }
      }
   }

   private class OptionsAction extends AbstractAction {

      private static final long serialVersionUID = 8840287058601659878L;

      public OptionsAction() {
         super("Options");
         putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         for (FlightPlanEditorListener listener : eventListenerList.getListeners(FlightPlanEditorListener.class)) {
            listener.optionsFired();
         }
      }
   }

   /**
    * Detaches from the configuration model after the base class's release, so option changes stop
    * reaching a discarded editor.
    */
   @Override
   public void release() {
      super.release();

      flightPlanEditorConfigurationModel.removeListener(this);
   }

   /**
    * Listeners are kept in the inherited event listener list, which every command action iterates
    * when fired.
    */
   @Override
   public void addListener(FlightPlanEditorListener listener) {
      eventListenerList.add(FlightPlanEditorListener.class, listener);
   }

   @Override
   public void removeListener(FlightPlanEditorListener listener) {
      eventListenerList.remove(FlightPlanEditorListener.class, listener);
   }

   /**
    * The data model events below carry nothing this editor shows or uses to enable its actions, so
    * they are ignored.
    */
   @Override
   public void originalReferenceRouteChanged() {
      // No-op
   }

   @Override
   public void validationRouteChanged() {
      // No-op
   }

   @Override
   public void proposedRoutesChanged() {
      // No-op
   }

   @Override
   public void selectedProposedRouteChanged() {
      // No-op
   }

   @Override
   public void profileLengthDifferenceChanged() {
      // No-op
   }

   @Override
   public void validChanged() {
      // No-op
   }

   @Override
   public void measuresChanged() {
      // No-op
   }

   @Override
   public void measureToAvoid(String measure, boolean avoid) {
      // No-op
   }
}
