/*
 * Drives one combined-routes editing session. The controller listens to every sub-view of a
 * CombinedRoutesView and keeps an untouched original MessageDetail beside an edited copy. It
 * forwards user actions to ExternalCombinedRoutesController, whose Consumer callbacks write
 * results into the CombinedRoutesDataModelMutable and open or enable view sections. Checking is a
 * loop: check sends the edited message with the answers collected so far, and each reply either
 * finishes and closes the view, asks a ProcessingQuestion that is answered and resent, or stops
 * and may chain into reroute validation. Reroute generate and validate replies store the reference
 * proposal in originalWp, which apply later reads. close records a CloseOperation before removing
 * the view, so the removal callback can report how the session ended.
 */
package selveria.cfmu.chmi.combinedRoutes.controller;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.model.FailedSubmitResultAdapter;
import selveria.cfmu.chmi.combinedRoutes.model.IFPSErrorValidationErrorAdapter;
import selveria.cfmu.chmi.combinedRoutes.model.MessageErrorValidationErrorAdapter;
import selveria.cfmu.chmi.combinedRoutes.model.OriginalReferenceRoute;
import selveria.cfmu.chmi.combinedRoutes.model.OriginalReferenceRouteAdapter;
import selveria.cfmu.chmi.combinedRoutes.model.RegulationLocationMeasureAdapter;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;
import selveria.cfmu.chmi.combinedRoutes.model.WirProposalProposedRoutesResultAdapter;
import selveria.cfmu.chmi.combinedRoutes.model.WirProposalSubmitResultAdapter;
import selveria.cfmu.chmi.combinedRoutes.view.AddressViewListener;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesContainer;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesContainerListener;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesView;
import selveria.cfmu.chmi.combinedRoutes.view.FlightPlanEditorListener;
import selveria.cfmu.chmi.combinedRoutes.view.MeasuresView;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRouteDataEditor;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRouteDataEditorListener;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResultsViewListener;
import selveria.cfmu.chmi.combinedRoutes.view.RejectViewListener;
import selveria.cfmu.chmi.combinedRoutes.view.SubmitResultsViewListener;
import selveria.cfmu.chmi.combinedRoutes.view.ValidationResultsViewListener;
import selveria.cfmu.chmi.controller.CloseOperation;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.task.EnvQueryTask;
import selveria.cfmu.chmi.util.AboutUtils;
import selveria.cfmu.chmi.util.Releasable;
import selveria.cfmu.chmi.util.ViewConfigurator;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.WirOperation;
import selveria.cfmu.cua.domain.atfcm.WirProposal;
import selveria.cfmu.cua.domain.flight.ifps.AddressType;
import selveria.cfmu.cua.domain.flight.ifps.CheckReply;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanKeys;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageError;
import selveria.cfmu.cua.domain.flight.ifps.MessageErrorFlag;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswer;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerAircraftType;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerAssociatesExistingFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerAssociatesInvalid;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerAssociatesMultipleFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerFpmStatus;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerIfpuRole;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerManualAddressing;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerMultipleMessages;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswerTreatmentIgnore;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestion;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionAircraftType;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionAssociatesExistingFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionAssociatesInvalid;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionAssociatesMultipleFp;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionFpmStatus;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionIfpuRole;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionManualAddressing;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionMultipleMessages;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingQuestionTreatmentIgnore;
import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The class implements each listener interface whose view it registers on. It also implements
 * AddressSource, so it can prefill the address view from the original message's originator when no
 * other source is given.
 */
public class CombinedRoutesController implements Releasable, ValidationResultsViewListener, FlightPlanEditorListener, ProposedRouteDataEditorListener, ProposedRoutesResultsViewListener, SubmitResultsViewListener, RejectViewListener, AddressViewListener, AddressSource, CombinedRoutesContainerListener {

    /**
     * Receives every server request, prompt, status message and plot request. Its asynchronous
     * operations report back through Consumer objects built in this class, and those callbacks run
     * the follow-up steps such as resending a check.
     */
    private final ExternalCombinedRoutesController externalCombinedRoutesController;

    private final CombinedRoutesContainer combinedRoutesContainer;
    private final CombinedRoutesView combinedRoutesView;
    /**
     * Holds what the view shows. The flight plan text the user types lives here, and action
     * handlers copy it into editedMessageDetail before they send anything, because the external
     * controller reads the message, not the model.
     */
    private final CombinedRoutesDataModelMutable combinedRoutesDataModel;

    private final FPServer server;
    /**
     * Combined with isFplChanged, this decides the boolean passed right after
     * associatedFlightPlanKeys in reroute generate and validate requests. That boolean is true
     * unless the flight exists and the text is unchanged. In the constructor, true also selects
     * the initial check that chains into reroute validation.
     */
    private final boolean flightExists; // existing in FP manger
    private final FlightPlanEditionMode flightPlanEditionMode;

    /**
     * Baseline for isFplChanged, revertFired, the fallback originator address and the
     * error-catalogue warnings in the constructor. It is assigned only in the constructor, and no
     * method here writes into it.
     */
    private MessageDetail originalMessageDetail;
    /**
     * Working copy created with copy(), so edits never touch the original. Check replies overwrite
     * its text, errors, FPD key, keys and several summary fields, and every request to the
     * external controller is built from it.
     */
    private MessageDetail editedMessageDetail;
    /**
     * Keys of the plan the user picked when the server reported several associated flight plans.
     * The selection callback resets it to null on each return and keeps it null when nothing was
     * chosen. Reroute generate, validate and apply send it along.
     */
    private FlightPlanKeys associatedFlightPlanKeys;

    /**
     * Answers to processing questions, collected during one check cycle and resent with every
     * follow-up request of that cycle. validate and submitFired clear it at the start of a new
     * cycle, and revertFired clears it after confirmation.
     */
    private List<ProcessingAnswer> answers;
    /**
     * Default aircraft type answer, held outside answers so that clearing answers at the start of
     * validate keeps it. getAnswersToSend appends it, while suspendFired, revertFired and
     * removeAnsweredAircraftType drop it.
     */
    private ProcessingAnswerAircraftType aircraftTypeAnswer;

    /**
     * Forwarded with every checkFpl request. Once a reply reaches the merge step, the reply
     * handler sets it to false, so any later requests in the cycle carry false.
     */
    private boolean autoCheck;
    /**
     * Forwarded with every checkFpl request. Every assignment in this class sets it to false: in
     * validate, in submitFired and in most question handlers that record an answer.
     */
    private boolean autoCorrect;
    /**
     * True for submit, suspend, the initial autoCheck run and after the user chooses Associate.
     * When true and the reply is finished, the reply content is not merged into the edited
     * message. When true and the cycle stops without a question, the "Cannot Apply" message is
     * shown.
     */
    private boolean apply;
    /**
     * Set only through validate. When true, every check reply first closes the view with
     * deleteMessage, and the rest of the reply is then still processed.
     */
    private boolean suspend;
    /**
     * Reference flight's proposal from the latest generate or validate reply. updateProposedRoutes
     * passes it to each proposal adapter as the comparison base. applyFired reads its standard
     * route id when no proposal is selected, so it must already be set by then.
     */
    private WirProposal originalWp;
    /**
     * Set once the user selects any proposed route and never reset. After that, validateTry
     * replies collapse the proposal editor and results instead of expanding the editor.
     */
    private boolean selectFired;
    /**
     * Mode reported to the external controller when this view is removed. close sets it just
     * before removing the view, and combinedRoutesViewRemoved resets it to plain close after
     * reporting.
     */
    private CloseOperation closeOperation;

    /**
     * The order of steps matters. The edited copy and its derived flags come first. Listeners,
     * model texts and editor defaults follow. The first check runs last, because its reply writes
     * into the model and sections set up here. messageDetail is dereferenced at once, so it must
     * not be null.
     */
    public CombinedRoutesController(
            final ExternalCombinedRoutesController externalCombinedRoutesController,
            final CombinedRoutesContainer combinedRoutesContainer,
            final CombinedRoutesView combinedRoutesView,
            final CombinedRoutesDataModelMutable combinedRoutesDataModel,
            final FPServer server,
            final AddressSource addressSource,
            final MessageDetail messageDetail,
            final FlightPlanEditionMode flightPlanEditionMode,
            final boolean autoCheck,
            final boolean flightExists) {

        this.externalCombinedRoutesController = externalCombinedRoutesController;
        this.combinedRoutesContainer = combinedRoutesContainer;
        this.combinedRoutesView = combinedRoutesView;
        this.combinedRoutesDataModel = combinedRoutesDataModel;
        this.server = server;
        this.flightExists = flightExists;
        this.flightPlanEditionMode = flightPlanEditionMode;

        // A null addressSource makes the controller its own source. Because isAddressValid here
        // always returns true, the address view is then always prefilled from the original
        // originator.
        AddressSource usedAddressSource = addressSource != null ? addressSource : this;

        this.originalMessageDetail = messageDetail;
        // Edits go to a copy, so the original stays available for revert and change detection.
        this.editedMessageDetail = messageDetail.copy();
        // Needs the copy just made, since it reads keys, filing time, length and profile
        // difference from editedMessageDetail.
        updateFlightDetails();
        this.answers = new ArrayList<>();

        // Registers on the container and on each sub-view. The reject view is optional, which is
        // why it is checked for null here, in the constructor defaults and in release.
        combinedRoutesContainer.addListener(this);

        this.combinedRoutesView.getFlightPlanEditor().addListener(this);
        this.combinedRoutesView.getFlightPlanEditor().getAddressView().addListener(this);
        this.combinedRoutesView.getProposedRouteDataEditor().addListener(this);
        this.combinedRoutesView.getValidationResultsView().addListener(this);
        this.combinedRoutesView.getProposedRoutesResultsView().addListener(this);
        this.combinedRoutesView.getSubmitResultsView().addListener(this);
        if (this.combinedRoutesView.getRejectView() != null) {
            this.combinedRoutesView.getRejectView().addListener(this);
        }
        // At first only the proposal editor is usable. The original reference route and the
        // proposal results stay disabled until a reroute reply enables them.
        this.combinedRoutesView.setEnabled(true);
        this.combinedRoutesView.getProposedRouteDataEditor().setEnabled(true);
        this.combinedRoutesView.getOriginalReferenceRouteView().setEnabled(false);
        this.combinedRoutesView.getProposedRoutesResultsView().setEnabled(false);
        
        if (usedAddressSource.isAddressValid()) {
            this.combinedRoutesView.getFlightPlanEditor().getAddressView().setAddressType(usedAddressSource.getAddressType());
            this.combinedRoutesView.getFlightPlanEditor().getAddressView().setAddressInfo(usedAddressSource.getAddressInfo());
        }
        // Both texts start equal, so isFplChanged stays false until a check reply or a synced edit
        // changes the edited text.
        this.combinedRoutesDataModel.setOriginalFlightPlan(this.originalMessageDetail.getText());
        this.combinedRoutesDataModel.setFlightPlan(this.editedMessageDetail.getText());
        this.combinedRoutesDataModel.setSuspendable(this.originalMessageDetail.getMessageSummary().getSuspendable());

        // Fixed editor defaults applied to every new session before any request is sent.
        this.combinedRoutesView.getProposedRouteDataEditor().setMaxShiftDelay(99);
        this.combinedRoutesView.getProposedRouteDataEditor().setUseF15(true);
        this.combinedRoutesView.getProposedRouteDataEditor().setMaxNumberOfProposals(5);
        this.combinedRoutesView.getProposedRouteDataEditor().setFreezeOutsideZone(true);
        if (this.combinedRoutesView.getRejectView() != null) {
            this.combinedRoutesView.getRejectView().setIncludePosrte(true);
        }
        this.closeOperation = CloseOperation.close;

        // Colours the root according to the server and the HasAo4dProfile flag. The check reply
        // handler runs this again because a reply can change that flag.
        updateBackground();

        // The flag is a nullable boolean, so only an explicit true triggers the notice.
        if (!editedMessageDetail.getMessageSummary().isAssociatesToClosedFplNull()
                && editedMessageDetail.getMessageSummary().getAssociatesToClosedFpl()) {
            externalCombinedRoutesController.notify("Information", "Message associates to a closed FPL");
        }

        // Editing an existing message by hand, without autoCheck, shows a warning if any original
        // error is auto-rejected or has a ManualReject or ManualIgnore status.
        if (flightPlanEditionMode == FlightPlanEditionMode.EDIT_EXISTING && !autoCheck
                && (isCandidateForAutoReject() || isRejectOrIgnore())) {
            externalCombinedRoutesController.notify("Error management catalogue match", "Check if the errors have been correctly rejected or ignored");
        }

        // Choice of first action. An existing flight gets a plain check that chains into reroute
        // validation. Otherwise autoCheck starts an applying check. Otherwise, outside creation
        // mode, the stored errors are only displayed. In creation mode without autoCheck nothing
        // runs.
        if (flightExists) {
            validate(false, false, true);
        } else if (autoCheck) {
            validate(true, false, false);
        } else if (!this.flightPlanEditionMode.creationMode()) {
            updateErrors(this.editedMessageDetail.getErrors());
        }
    }

    /**
     * Returns true at the first original error flagged auto-rejected. A null error array, or one
     * with no such error, gives false.
     */
    private boolean isCandidateForAutoReject() {
        if (this.originalMessageDetail.getErrors() != null) {
            for (MessageError error : this.originalMessageDetail.getErrors()) {
                if (error.getError().getAutoRejected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isCandidateForAutoReject, but it matches the ManualReject and ManualIgnore
     * statuses. Errors without a status are skipped, so the switch never receives null, which
     * would throw.
     */
    private boolean isRejectOrIgnore() {
        if (this.originalMessageDetail.getErrors() != null) {
            for (MessageError error : this.originalMessageDetail.getErrors()) {
                if (error.getError().getEmStatus() != null) {
                    switch (error.getError().getEmStatus()) {
                        case ManualReject:
                        case ManualIgnore:
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The container notifies every listener of every removal, so the identity check limits
     * reporting to this controller's own view. Resetting to close afterwards means a later removal
     * that did not go through close reports plain close.
     */
    @Override
    public void combinedRoutesViewRemoved(CombinedRoutesView combinedRoutesView) {
        if (combinedRoutesView == this.combinedRoutesView) {
            externalCombinedRoutesController.closing(combinedRoutesView, flightPlanEditionMode, this.editedMessageDetail.getFpdKey(), closeOperation);
            this.closeOperation = CloseOperation.close;
        }
    }

    /**
     * A null HasAo4dProfile value counts as false.
     */
    private void updateBackground() {
        ViewConfigurator.configureView(this.combinedRoutesView.getRoot(), server,
                !this.editedMessageDetail.getMessageSummary().isHasAo4dProfileNull()
                && this.editedMessageDetail.getMessageSummary().getHasAo4dProfile());
    }

    /**
     * Used only when the controller is its own address source. It always reports a valid address.
     */
    @Override
    public boolean isAddressValid() {
        return true;
    }

    /**
     * Originator type SITA maps to FplAddressType.SITA. Every other value, including NONE, maps to
     * AFTN.
     */
    @Override
    public FplAddressType getAddressType() {
        return this.originalMessageDetail.getMessageSummary().getOriginator().getAddressType()==AddressType.SITA ?
                FplAddressType.SITA:FplAddressType.AFTN;
    }

    @Override
    public String getAddressInfo() {
        return this.originalMessageDetail.getMessageSummary().getOriginator().getOriginatorAddress();
    }

    /**
     * Builds a documentation link from the error text. The text before the first colon is taken,
     * and everything up to and including the first ')' is dropped. For example, "(X)ABC123: bad
     * route" gives "ABC123", which is appended to the error-message root URL and opened in the
     * desktop browser.
     */
    @Override
    public void helpFired(final ValidationError validationError) {
        String errorId = validationError.getErrorMessage().split(":")[0];
        if (errorId != null) {
            int idx = errorId.indexOf(")");
            if (idx != -1) {
                errorId = errorId.substring(idx+1);
            }
            try {
                // Failures to browse or to build the URI are logged and not rethrown, so the help
                // action simply does nothing visible.
                Desktop.getDesktop().browse(new URI(AboutUtils.getIfpuvErrorMsgRootUrlText() + errorId));
            } catch (IOException|URISyntaxException e) {
                Logger.getLogger(DesktopManager.class).error("Unable to open IFPUV error message documentation page: " + e.getMessage());
            }
        }
    }

    /**
     * The query and show forwards differ only in search type and in the final flag, which is false
     * for query and true for show. All of them read the edited message as last synced, not the
     * model text.
     */
    @Override
    public void queryAddressFired(final String text) {
        this.externalCombinedRoutesController.query(this.editedMessageDetail, text, EnvQueryTask.SearchType.FPL_ORIGINATOR_SEARCH, false);
    }

        @Override
        public void queryValidationErrorFired(final String text) {
            this.externalCombinedRoutesController.query(this.editedMessageDetail, text, EnvQueryTask.SearchType.FPL_ERROR_SEARCH, false);
        }

        @Override
        public void showValidationErrorFired(final String text) {
            this.externalCombinedRoutesController.query(this.editedMessageDetail, text, EnvQueryTask.SearchType.FPL_ERROR_SEARCH, true);
        }

        @Override
        public void queryFlightPlanFired(final String text) {
            this.externalCombinedRoutesController.query(this.editedMessageDetail, text, EnvQueryTask.SearchType.FPL_EDITOR_SEARCH, false);
        }

        @Override
        public void showFlightPlanFired(final String text) {
            this.externalCombinedRoutesController.query(this.editedMessageDetail, text, EnvQueryTask.SearchType.FPL_EDITOR_SEARCH, true);
        }

        @Override
        public void ifpFired() {
            this.externalCombinedRoutesController.ifp(this.editedMessageDetail);
        }

        @Override
        public void setMapTimeFired(final String text) {
            this.externalCombinedRoutesController.setMapTime(this.editedMessageDetail, text);
        }

        /**
         * The typed text is copied first because transmit reads the message. Only answers itself
         * is passed, not getAnswersToSend, so a pending aircraft type answer is not included.
         * transmitFired differs only in passing true.
         */
        @Override
        public void outputMessageFired() {
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        this.externalCombinedRoutesController.transmit(this.editedMessageDetail, false, this.answers);
    }

    /**
     * getArcid keeps at most 7 characters of the text, or falls back to the edited aircraft id
     * when the text is empty.
     */
    @Override
    public void assocMessagesFired(final String text) {
        this.externalCombinedRoutesController.assocMessages(getArcid(text));
    }

    @Override
    public void transmitFired() {
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        this.externalCombinedRoutesController.transmit(this.editedMessageDetail, true, this.answers);
    }

    /**
     * After confirmation, restores text, filing time and originator from the original, and clears
     * errors, error flags, all answers and the aircraft type answer. The model text is then reset.
     * validateTryFired re-checks only when the restored text is not blank, so a blank original
     * leaves an unchecked, empty editor.
     */
    @Override
    public void revertFired() {
        if (this.externalCombinedRoutesController.prompt("REVERT ?", false)) {
            this.editedMessageDetail.setText(this.originalMessageDetail.getText());
            this.editedMessageDetail.getMessageSummary().setFileTime(this.originalMessageDetail.getMessageSummary().getFileTime());
            this.editedMessageDetail.getMessageSummary().getOriginator().setOriginatorAddress(this.originalMessageDetail.getMessageSummary().getOriginator().getOriginatorAddress());
            this.editedMessageDetail.getMessageSummary().getOriginator().setAddressType(this.originalMessageDetail.getMessageSummary().getOriginator().getAddressType());
            this.editedMessageDetail.setErrors(new MessageError[0]);
            this.editedMessageDetail.setErrorFlags(new MessageErrorFlag[0]);
            this.combinedRoutesDataModel.setFlightPlan(this.editedMessageDetail.getText());
            this.answers.clear();
            this.aircraftTypeAnswer = null;
            if (!StringUtils.isBlank(this.editedMessageDetail.getText())) {
                validateTryFired();
            }
        }
    }

    /**
     * Null-safe comparison, so two null texts count as unchanged. Only the edited message is
     * compared, so unsynced typing in the model does not count.
     */
    private boolean isFplChanged() {
        return !StringUtils.equals(this.originalMessageDetail.getText(), this.editedMessageDetail.getText());
    }

    /**
     * The address field shows an error only when the acknowledgement flag is explicitly false. A
     * null flag leaves it clear.
     */
    private void updateAddressState() {
        this.combinedRoutesView.getFlightPlanEditor().getAddressView().setError(
                !this.editedMessageDetail.getMessageSummary().isAckForOriginatorNull() &&
                        !this.editedMessageDetail.getMessageSummary().getAckForOriginator());
    }

    /**
     * Each has-flag is true only for a non-empty key, and the date-time flag needs both EOBD and
     * EOBT. check relies on updateMessageDetail running first, so these flags reflect the reply's
     * keys.
     */
    private void updateFlightDetails() {
        this.combinedRoutesDataModel.setHasDeparture(StringUtils.isNotEmpty(this.editedMessageDetail.getMessageSummary().getKeys().getAdep()));
        this.combinedRoutesDataModel.setHasDestination(StringUtils.isNotEmpty(this.editedMessageDetail.getMessageSummary().getKeys().getAdes()));
        this.combinedRoutesDataModel.setHasDateTime(
                StringUtils.isNotEmpty(this.editedMessageDetail.getMessageSummary().getKeys().getEobd()) &&
                        StringUtils.isNotEmpty(this.editedMessageDetail.getMessageSummary().getKeys().getEobt())
        );
        this.combinedRoutesDataModel.setHasArcId(StringUtils.isNotEmpty(this.editedMessageDetail.getMessageSummary().getKeys().getAircId()));

        this.combinedRoutesDataModel.setFilingTime(this.editedMessageDetail.getMessageSummary().getFileTime());

        // A null length clears the displayed route length. Otherwise the value is cast to int.
        if (this.editedMessageDetail.getMessageSummary().isLengthNull()) {
            this.combinedRoutesDataModel.setRouteLength(null);
        } else {
            this.combinedRoutesDataModel.setRouteLength((int) this.editedMessageDetail.getMessageSummary().getLength());
        }

        // When a profile difference exists, it is shown only while the text differs from the
        // original and is cleared otherwise. When the summary has none, the model keeps its
        // previous value.
        if (this.editedMessageDetail.getMessageSummary().getProfileDifference() != null) {
            this.combinedRoutesDataModel.setCurrentProfileLengthDifference(isFplChanged() ? this.editedMessageDetail.getMessageSummary().getProfileDifference() : null);
        }
    }

    private void updateErrors(final MessageError[] messageErrors) {
        // A null array becomes an empty list. Each MessageError gets one adapter, and the results
        // section is enabled and expanded even when it is empty.
        ValidationError[] validationErrors = new ValidationError[messageErrors == null ? 0 : messageErrors.length];
        for (int i = 0; i< validationErrors.length; i++) {
            validationErrors[i] = new MessageErrorValidationErrorAdapter(messageErrors[i]);
        }
        this.combinedRoutesDataModel.setValidationErrors(validationErrors);
        this.combinedRoutesView.getValidationResultsView().setEnabled(true);
        this.combinedRoutesView.setValidationResultsExpanded(true);
    }

    /**
     * Copies the identifying keys from a check reply into the edited summary. check calls it
     * before updateFlightDetails, which derives the has-flags from these keys.
     */
    private void updateMessageDetail(FlightPlanKeys flightPlanKeys) {
        this.editedMessageDetail.getMessageSummary().getKeys().setAircId(flightPlanKeys.getAircId());
        this.editedMessageDetail.getMessageSummary().getKeys().setAdep(flightPlanKeys.getAdep());
        this.editedMessageDetail.getMessageSummary().getKeys().setAdes(flightPlanKeys.getAdes());
        this.editedMessageDetail.getMessageSummary().getKeys().setEobd(flightPlanKeys.getEobd());
        this.editedMessageDetail.getMessageSummary().getKeys().setEobt(flightPlanKeys.getEobt());
    }

    /**
     * Builds a new list, so adding the aircraft type answer never changes answers itself. For
     * example, answers holding one AssociatesExistingFp answer plus a set aircraft type answer
     * gives a list of two, with the aircraft type answer last.
     */
    private List<ProcessingAnswer> getAnswersToSend() {
        final List<ProcessingAnswer> answersToSend = new ArrayList<>();
        answersToSend.addAll(this.answers);
        if (this.aircraftTypeAnswer != null) {
            answersToSend.add(this.aircraftTypeAnswer);
        }
        return answersToSend;
    }

    /**
     * combinedRoutesViewRemoved reads closeOperation when the container reports the removal, so
     * the mode is stored before removeView is called.
     */
    private void close(final CloseOperation closeOperation) {
        this.closeOperation = closeOperation;
        this.combinedRoutesContainer.removeView(this.combinedRoutesView);
    }

    /**
     * One check cycle. It clears the reference route and errors from the previous cycle, then
     * sends the edited message. The anonymous consumer handles each reply and may resend with
     * itself as callback while questions get answered, so a cycle can span several round trips.
     * andTry chains reroute validation only when the cycle stops without finishing.
     */
    private void check(final boolean andTry) {

        this.combinedRoutesDataModel.setOriginalReferenceRoute(null);
        this.combinedRoutesDataModel.setValidationErrors(new ValidationError[0]);
        this.combinedRoutesView.setOriginalReferenceRouteExpanded(false);

        this.externalCombinedRoutesController.checkFpl(this.editedMessageDetail, this.autoCorrect, this.apply, this.autoCheck, this.suspend, getAnswersToSend(), new Consumer<CheckReply>() {
            @Override
            public void accept(CheckReply checkReply) {

                // Suspendability is updated from every reply, including replies that end the
                // session.
                CombinedRoutesController.this.combinedRoutesDataModel.setSuspendable(checkReply.getSuspendable());
                boolean continueChecking = true;
                // Suspend closes the view without returning, so the checks below still run on this
                // reply.
                if (CombinedRoutesController.this.suspend) {
                    CombinedRoutesController.this.close(CloseOperation.deleteMessage);
                }
                // Terminal cases. A single multiple-messages answer, or a single FPM status answer
                // marked rejected on a finished reply, closes with deleteMessage and skips merging
                // the reply.
                if (CombinedRoutesController.this.answers.size() == 1 && CombinedRoutesController.this.answers.get(0) instanceof ProcessingAnswerMultipleMessages) {
                    CombinedRoutesController.this.close(CloseOperation.deleteMessage);
                    continueChecking = false;
                } else if (CombinedRoutesController.this.answers.size() == 1 && CombinedRoutesController.this.answers.get(0) instanceof ProcessingAnswerFpmStatus && ((ProcessingAnswerFpmStatus) CombinedRoutesController.this.answers.get(0)).getRejected() && checkReply.getFinished()) {
                    CombinedRoutesController.this.close(CloseOperation.deleteMessage);
                    continueChecking = false;
                } else {
                    // Copies the acknowledgement flag and keeps null as null, so
                    // updateAddressState can tell unknown from false.
                    if (!checkReply.isAckForOriginatorNull()) {
                        CombinedRoutesController.this.editedMessageDetail.getMessageSummary().setAckForOriginator(checkReply.getAckForOriginator());
                    } else {
                        CombinedRoutesController.this.editedMessageDetail.getMessageSummary().setAckForOriginatorNull();
                    }
                    // Reply content is merged unless this was an apply that finished. In that case
                    // the view closes just below, and the edited message stays as it was sent.
                    if (!CombinedRoutesController.this.apply || !checkReply.getFinished()) {
                        final String fpdKey = checkReply.getFpdKey();
                        CombinedRoutesController.this.editedMessageDetail.setErrors(checkReply.getErrors());
                        CombinedRoutesController.this.editedMessageDetail.setFpdKey(fpdKey);
                        CombinedRoutesController.this.editedMessageDetail.setText(checkReply.getMsgText());
                        final MessageSummary replyInfo = checkReply.getInfo();
                        CombinedRoutesController.this.editedMessageDetail.getMessageSummary().setLength(replyInfo.getLength());
                        CombinedRoutesController.this.editedMessageDetail.getMessageSummary().setProfileDifference(replyInfo.getProfileDifference());
                        if(!replyInfo.isHasAo4dProfileNull()){
                            CombinedRoutesController.this.editedMessageDetail.getMessageSummary().setHasAo4dProfile(replyInfo.getHasAo4dProfile());
                        }
                        // The internal id is the reply's FPD key when that key is not blank,
                        // otherwise the id in the reply summary.
                        CombinedRoutesController.this.editedMessageDetail.getMessageSummary().setIFplId((fpdKey != null && fpdKey.trim().length() > 0) ? fpdKey : replyInfo.getIFplId());
                        // Order matters: keys first, then the derived flags, the errors, the model
                        // text, the address state and the background, so each step reads values
                        // already updated.
                        CombinedRoutesController.this.updateMessageDetail(replyInfo.getKeys());
                        CombinedRoutesController.this.updateFlightDetails();
                        CombinedRoutesController.this.updateErrors(checkReply.getErrors());
                        CombinedRoutesController.this.combinedRoutesDataModel.setFlightPlan(CombinedRoutesController.this.editedMessageDetail.getText());
                        CombinedRoutesController.this.updateAddressState();
                        CombinedRoutesController.this.updateBackground();
                    }
                    // Resent requests in this cycle go out with autoCheck false.
                    CombinedRoutesController.this.autoCheck = false;
                    // A finished reply ends the session. Creation mode closes and marks the plan
                    // as last created, and the other modes delete the message and remove it from
                    // the FPL lists.
                    if (checkReply.getFinished()) {
                        if (CombinedRoutesController.this.flightPlanEditionMode.creationMode()) {
                            CombinedRoutesController.this.close(CloseOperation.closeAndSetLastCreated);
                        } else {
                            CombinedRoutesController.this.close(CloseOperation.deleteMessageAndRemoveFromFplLists);
                        }
                    } else {
                        // An unfinished reply with a question is answered interactively. The
                        // handler's result decides whether the same request is sent again.
                        if (checkReply.getQuestion() != null) {
                            continueChecking = CombinedRoutesController.this.treatProcessingQuestion(checkReply.getQuestion());
                        } else {
                            // With no question and no finished state, the cycle ends. Apply
                            // reports failure. Otherwise the message counts as valid only if every
                            // shown error is ignored, and the reject section opens.
                            if (CombinedRoutesController.this.apply) {
                                CombinedRoutesController.this.externalCombinedRoutesController.message("Cannot Apply Due To Some ERRORS!");
                            } else if (CombinedRoutesController.this.combinedRoutesDataModel.allErrorsIgnored()) {
                                CombinedRoutesController.this.externalCombinedRoutesController.message("Message is VALID.");
                                CombinedRoutesController.this.combinedRoutesDataModel.setValid(true);
                                CombinedRoutesController.this.combinedRoutesView.setRejectExpanded(true);
                            } else {
                                CombinedRoutesController.this.externalCombinedRoutesController.message("Check Completed With Errors.");
                            }
                            continueChecking = false;
                        }
                        // Resends with the current answers and passes this same consumer, so the
                        // next reply follows the same logic.
                        if (continueChecking) {
                            CombinedRoutesController.this.externalCombinedRoutesController.checkFpl(CombinedRoutesController.this.editedMessageDetail, CombinedRoutesController.this.autoCorrect, CombinedRoutesController.this.apply, CombinedRoutesController.this.autoCheck,
                                    CombinedRoutesController.this.suspend, CombinedRoutesController.this.getAnswersToSend(), this);
                        } else {
                            // Only a cycle that stops here can chain into reroute validation.
                            // Finished replies and terminal cases never do.
                            if (andTry) {
                                CombinedRoutesController.this.validateTry(CombinedRoutesController.this.isFplChanged());
                            }
                        }
                    }
                }
            }
        });
    }

        /**
         * Sends the reject with the reject view options, the route field and the stored profile
         * difference. A null or empty reply message means success and closes with deleteMessage.
         * Any other text is shown as a notice and the view stays open.
         */
        @Override
        public void rejectFired() {
            this.externalCombinedRoutesController.reject(this.editedMessageDetail, this.combinedRoutesView.getRejectView().includePosrte(), this.combinedRoutesDataModel.getRouteField(), this.combinedRoutesDataModel.getRejectProfileLengthDifference(), new Consumer<String>() {
                @Override
                public void accept(String message) {
                    if (!StringUtils.isEmpty(message)) {
                        CombinedRoutesController.this.externalCombinedRoutesController.notify("Reject", message);
                    } else {
                        CombinedRoutesController.this.externalCombinedRoutesController.message("Flight Plan Successfully REJECTED.");
                        CombinedRoutesController.this.close(CloseOperation.deleteMessage);
                    }
                }
            });
        }

        /**
         * Same reply convention as rejectFired: empty means referred and closed, text is shown and
         * the view stays open.
         */
        @Override
        public void referFired() {
            this.externalCombinedRoutesController.refer(this.editedMessageDetail.getMessageSummary(), new Consumer<String>() {
                @Override
                public void accept(String message) {
                    if (!StringUtils.isEmpty(message)) {
                        CombinedRoutesController.this.externalCombinedRoutesController.notify("Refer", message);
                    } else {
                        CombinedRoutesController.this.externalCombinedRoutesController.message("Flight Plan Successfully REFERRED.");
                        CombinedRoutesController.this.close(CloseOperation.deleteMessage);
                    }
                }
            });
        }

    /**
     * After confirmation, drops the aircraft type answer and validity, then runs an applying,
     * suspending check that does not chain into reroute validation.
     */
    @Override
    public void suspendFired() {
        if (this.externalCombinedRoutesController.prompt("SUSPEND ?", true)) {
            this.aircraftTypeAnswer = null;
            this.combinedRoutesDataModel.setValid(false);
            validate(true, true, false);
        }
    }

    /**
     * The callback ignores the returned message and always closes with postDelete.
     */
    @Override
    public void deleteFired() {
        if (this.externalCombinedRoutesController.prompt("DELETE\nThe Flight Plan?", true)) {
            this.externalCombinedRoutesController.delete(this.editedMessageDetail.getMessageSummary(), new Consumer<String>() {
                @Override
                public void accept(String message) {
                    close(CloseOperation.postDelete);
                }
            });
        }
    }

    /**
     * Writes the address view's text and type into the edited originator. A null type maps to
     * NONE, AFTN stays AFTN, and any other type becomes SITA.
     */
    private void updateOriginator() {
        this.editedMessageDetail.getMessageSummary().getOriginator().setOriginatorAddress(this.combinedRoutesView.getFlightPlanEditor().getAddressView().getAddressInfo());
        FplAddressType addressType = this.combinedRoutesView.getFlightPlanEditor().getAddressView().getAddressType();
        AddressType ifpsAddressType = AddressType.NONE;
        if (addressType != null) {
            ifpsAddressType = addressType == FplAddressType.AFTN ? AddressType.AFTN : AddressType.SITA;
        }
        this.editedMessageDetail.getMessageSummary().getOriginator().setAddressType(ifpsAddressType);
    }

    /**
     * Starts an applying check from the typed text with a fresh set of answers, without chaining
     * into reroute validation. Unlike validate, it leaves suspend as it is.
     */
    @Override
    public void submitFired() {
        this.apply = true;
        this.combinedRoutesDataModel.setValid(false);
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        this.answers.clear();
        this.autoCorrect = false;
        updateOriginator();
        check(false);
    }

    /**
     * Shared start for the constructor, suspend and validate-try. It sets the flags, clears
     * answers while keeping aircraftTypeAnswer, and syncs the originator before checking. It does
     * not copy the model text, so callers that need the typed text sync it first.
     */
    private void validate(final boolean apply, final boolean suspend, final boolean andTry) {
        this.apply = apply;
        this.suspend = suspend;
        this.answers.clear();
        this.autoCorrect = false;
        updateOriginator();
        check(andTry);
    }

    /**
     * Dispatches on the union discriminator to one handler per question type, and unknown kinds
     * throw. Each handler returns true to resend the request and false to stop the cycle. The
     * multiple-plan handler returns false and restarts checking from its own callback.
     */
    private boolean treatProcessingQuestion(final ProcessingQuestion question) {

        switch (ProcessingQuestion.discriminator(question)) {
            case _flight_ifps_ProcessingQuestionAircraftType:
                return treatProcessingQuestionAircraftType(ProcessingQuestionAircraftType.class.cast(question));
            case _flight_ifps_ProcessingQuestionAssociatesExistingFp:
                return treatProcessingQuestionAssociatesExistingFp(ProcessingQuestionAssociatesExistingFp.class.cast(question));
            case _flight_ifps_ProcessingQuestionAssociatesInvalid:
                return treatProcessingQuestionAssociatesInvalid(ProcessingQuestionAssociatesInvalid.class.cast(question));
            case _flight_ifps_ProcessingQuestionAssociatesMultipleFp:
                return treatProcessingQuestionAssociatesMultipleFp(ProcessingQuestionAssociatesMultipleFp.class.cast(question));
            case _flight_ifps_ProcessingQuestionFpmStatus:
                return treatProcessingQuestionFpmStatus(ProcessingQuestionFpmStatus.class.cast(question));
            case _flight_ifps_ProcessingQuestionIfpuRole:
                return treatProcessingQuestionIfpuRole(ProcessingQuestionIfpuRole.class.cast(question));
            case _flight_ifps_ProcessingQuestionManualAddressing:
                return treatProcessingQuestionManualAddressing(ProcessingQuestionManualAddressing.class.cast(question));
            case _flight_ifps_ProcessingQuestionMultipleMessages:
                return treatProcessingQuestionMultipleMessages(ProcessingQuestionMultipleMessages.class.cast(question));
            case _flight_ifps_ProcessingQuestionTreatmentIgnore:
                return treatProcessingQuestionTreatmentIgnore(ProcessingQuestionTreatmentIgnore.class.cast(question));
            default:
                throw new IllegalArgumentException("Unexpected question");
        }
    }

        /**
         * Removes through the iterator so the list can change while it is walked. isInstance also
         * matches subclasses of the given class.
         */
        private void removeAnswerOfClass(final Class<?> answerClass) {
            Iterator<ProcessingAnswer> i = this.answers.iterator();
            while (i.hasNext()) {
                if (answerClass.isInstance(i.next())) {
                    i.remove();
                }
            }
        }

        /**
         * If a type was chosen earlier, getAnswersToSend already carries it, so the handler just
         * resends. Otherwise a confirmed prompt leads to a type choice. A null choice, or a
         * declined prompt that posts an empty status message, stops the cycle.
         */
        private boolean treatProcessingQuestionAircraftType(final ProcessingQuestionAircraftType question) {
            if (this.aircraftTypeAnswer != null) {
                this.autoCorrect = false;
                return true;
            } else {
                if (this.externalCombinedRoutesController.prompt("AIRCRAFT TYPE IS ZZZZ ?", true)) {
                    final DefaultAircraftTypeChoice choice = this.externalCombinedRoutesController.selectDefaultAircraftType();
                    if (choice != null) {
                        this.aircraftTypeAnswer = new ProcessingAnswerAircraftType();
                        this.aircraftTypeAnswer.setAnswer(choice);
                        this.autoCorrect = false;
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    this.externalCombinedRoutesController.message("");
                    return false;
                }
            }
        }

        /**
         * Confirming adds a true answer and resends. Declining posts an empty status message and
         * stops.
         */
        private boolean treatProcessingQuestionAssociatesExistingFp(final ProcessingQuestionAssociatesExistingFp question) {
            if (this.externalCombinedRoutesController.prompt("Flight Plan ASSOCIATES with another one,\nCONTINUE ?", true)) {
                ProcessingAnswerAssociatesExistingFp answer = new ProcessingAnswerAssociatesExistingFp();
                answer.setAnswer(true);
                this.answers.add(answer);
                this.autoCorrect = false;
                return true;
            } else {
                this.externalCombinedRoutesController.message("");
                return false;
            }
        }

        /**
         * Index 1 is the Associate option. Choosing it records the answer and also turns apply on,
         * so the resumed check behaves as an applying one. Any other index, such as Edit, stops
         * the cycle.
         */
        private boolean treatProcessingQuestionAssociatesInvalid(final ProcessingQuestionAssociatesInvalid question) {
            if (this.externalCombinedRoutesController.select("Flight Plan ASSOCIATES with other invalid(s),\nEDIT again, or ASSOCIATE ?", new String[] {"Edit", "Associate"}) == 1) {
                ProcessingAnswerAssociatesInvalid answer = new ProcessingAnswerAssociatesInvalid();
                answer.setAnswer(true);
                this.answers.add(answer);
                this.autoCorrect = false;
                this.apply = true;
                return true;
            } else {
                this.externalCombinedRoutesController.message("");
                return false;
            }
        }

        /**
         * Copies the candidate summaries into a list and hands the choice to the external
         * controller. The model's selecting flag is set for the duration of the choice and cleared
         * when the callback runs. The handler always returns false, so the reply handler stops and
         * the callback decides whether checking resumes.
         */
        private boolean treatProcessingQuestionAssociatesMultipleFp(final ProcessingQuestionAssociatesMultipleFp question) {
            final List<MessageSummary> proposition = new ArrayList<>();
            for (MessageSummary msg : question.getMessages().getMessages()) {
                proposition.add(msg);
            }
            this.combinedRoutesDataModel.setSelectingAssociatedFlightPlan(true);
            this.externalCombinedRoutesController.selectAssociatedFlightPlan(proposition, new Consumer<MessageSummary>() {
                @Override
                public void accept(MessageSummary associatedMessageSummary) {
                    CombinedRoutesController.this.combinedRoutesDataModel.setSelectingAssociatedFlightPlan(false);
                    CombinedRoutesController.this.associatedFlightPlanKeys = null;
                    // A null selection leaves the keys null and ends the cycle without another
                    // check.
                    if (associatedMessageSummary != null) {
                        CombinedRoutesController.this.associatedFlightPlanKeys = associatedMessageSummary.getKeys();
                        final ProcessingAnswerAssociatesMultipleFp answer = new ProcessingAnswerAssociatesMultipleFp();
                        answer.setAnswer(associatedMessageSummary.getIFplId());
                        // check is called directly rather than validate, so the answers collected
                        // earlier in this cycle are kept and sent along with the chosen plan's id.
                        CombinedRoutesController.this.answers.add(answer);
                        // Continue checking the flight plan
                        CombinedRoutesController.this.check(false);
                    }
                }
            });
            return false;
        }

        /**
         * Neither rejected nor deleted: continuing records a plain true answer, and declining
         * closes the view. Rejected or deleted: a prompt appears only on the IFPS server. Creation
         * mode then just closes, and other modes answer with the matching rejected or deleted
         * flag. All other outcomes post an empty status message and stop.
         */
        private boolean treatProcessingQuestionFpmStatus(final ProcessingQuestionFpmStatus question) {
            if (!question.getRejected() && !question.getDeleted()) {
                if (this.externalCombinedRoutesController.prompt("Flight Plan status is\nINVALID\nCONTINUE EDITING ?", true)) {
                    final ProcessingAnswerFpmStatus answer = new ProcessingAnswerFpmStatus();
                    answer.setAnswer(true);
                    answer.setDeleted(false);
                    answer.setRejected(false);
                    this.answers.add(answer);
                    this.autoCorrect = false;
                    return true;
                } else {
                    this.close(CloseOperation.close);
                    return false;
                }
            } else {
                // Short-circuit evaluation means no prompt appears on other servers. They go
                // straight to the empty message and stop.
                if (this.server == FPServer.IFPS && this.externalCombinedRoutesController.prompt(question.getRejected() ? "REJECT ?" : "DELETE ?", false)) {
                    if (this.flightPlanEditionMode.creationMode()) {
                        this.close(CloseOperation.close);
                        return false;
                    } else {
                        final ProcessingAnswerFpmStatus answer = new ProcessingAnswerFpmStatus();
                        answer.setAnswer(true);
                        if (question.getRejected()) {
                            answer.setRejected(true);
                            answer.setDeleted(false);
                        } else {
                            answer.setDeleted(true);
                            answer.setRejected(false);
                        }
                        this.answers.add(answer);
                        this.autoCorrect = false;
                        return true;
                    }
                } else {
                    this.externalCombinedRoutesController.message("");
                    return false;
                }
            }
        }

        /**
         * The role only selects the prompt text, and an unknown role throws.
         */
        private boolean treatProcessingQuestionIfpuRole(final ProcessingQuestionIfpuRole question) {
            String questionMsg;
            switch (question.getRole()) {
                case BACKUP:
                    questionMsg = "FPL classified\nBACKUP\nCONTINUE EDITING ?";
                    break;
                case INVALID:
                    questionMsg = "FPL classified\nINVALID\nCONTINUE EDITING ?";
                    break;
                case WRONGIFPU:
                    questionMsg = "FPL classified\nWRONG IFPU\nCONTINUE EDITING ?";
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected Ifpu Role!");
            }
            // Declining the continue-editing prompt records a true answer and resends outside
            // creation mode, or closes in creation mode. Confirming stops the cycle with an empty
            // status message.
            if (!this.externalCombinedRoutesController.prompt(questionMsg, true)) {
                if (this.flightPlanEditionMode.creationMode()) {
                    this.close(CloseOperation.close);
                    return false;
                } else {
                    final ProcessingAnswerIfpuRole answer = new ProcessingAnswerIfpuRole();
                    answer.setAnswer(true);
                    this.answers.add(answer);
                    this.autoCorrect = false;
                    return true;
                }
            } else {
                this.externalCombinedRoutesController.message("");
                return false;
            }
        }

        /**
         * Offers the server's addresses for selection. A non-empty result is sent as an array and
         * the request is resent. An empty result removes any earlier manual addressing answer and
         * stops.
         */
        private boolean treatProcessingQuestionManualAddressing(final ProcessingQuestionManualAddressing question) {
            final List<String> existingAddresses = new ArrayList<>();
            for (String addr : question.getQuestion()) {
                existingAddresses.add(addr);
            }
            final List<String> addresses = this.externalCombinedRoutesController.selectManualAddresses(this.editedMessageDetail.getMessageSummary(), existingAddresses);
            if (addresses.size() > 0) {
                final ProcessingAnswerManualAddressing answer = new ProcessingAnswerManualAddressing();
                answer.setAnswer(addresses.toArray(new String[addresses.size()]));
                this.answers.add(answer);
                this.autoCorrect = false;
                return true;
            } else {
                removeAnswerOfClass(ProcessingAnswerManualAddressing.class);
                this.externalCombinedRoutesController.message("Action Cancelled");
                return false;
            }

        }

        /**
         * The prompt shows the count from the question. When the recorded answer is the only one
         * in answers, the next reply closes the view with deleteMessage.
         */
        private boolean treatProcessingQuestionMultipleMessages(final ProcessingQuestionMultipleMessages question) {
            final int count = question.getNbMessages();
            if (this.externalCombinedRoutesController.prompt("MULTIPLE Flight Plans in single envelope.\n" + count + " Flight Plans identified.\nIf this number is correct, select OK to continue.\nThey will undergo Automatic FPP.", true)) {
                final ProcessingAnswerMultipleMessages answer = new ProcessingAnswerMultipleMessages();
                answer.setAnswer(true);
                this.answers.add(answer);
                this.autoCorrect = false;
                return true;
            } else {
                this.externalCombinedRoutesController.message("");
                return false;
            }
        }

        /**
         * A null array means cancelled. Otherwise the chosen types are sent and the request is
         * resent. This is the only recording handler that leaves autoCorrect as it is.
         */
        private boolean treatProcessingQuestionTreatmentIgnore(final ProcessingQuestionTreatmentIgnore question) {
            final IgnoreManualTreatmentType[] types = this.externalCombinedRoutesController.getIgnoreManualTreatmentTypes();
            if (types != null) {
                final ProcessingAnswerTreatmentIgnore processingAnswer = new ProcessingAnswerTreatmentIgnore();
                processingAnswer.setAnswer(types);
                this.answers.add(processingAnswer);
                return true;
            } else {
                this.externalCombinedRoutesController.message("Action Cancelled");
                return false;
            }
        }

    /**
     * Issues the same request as the generate/evaluate action.
     */
    @Override
    public void proposeRoutesFired() {
        generateEvaluateFired();
    }

    /**
     * Wraps each proposal with originalWp as comparison base. wirOperation is null for generated
     * proposals and A for proposals returned by apply. A reply with no proposals empties the list.
     */
    private void updateProposedRoutes(final DbrAoReroute dbrAoReroute, final WirOperation wirOperation) {
        final ProposedRoutesResult[] results = new ProposedRoutesResult[dbrAoReroute.getAoWirProposals().length];
        for (int i=0; i<results.length; i++) {
            results[i] = new WirProposalProposedRoutesResultAdapter(dbrAoReroute.getAoWirProposals()[i], originalWp, wirOperation, null);
        }
        this.combinedRoutesDataModel.setProposedRoutes(results);
    }

        /**
         * Syncs the typed text, then sends the associated keys, the change flag and every proposal
         * editor option. The reply fills the reference route before the proposals and opens the
         * results section in place of the validation results.
         */
        @Override
        public void generateEvaluateFired() {
            this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
            final boolean fplChanged = isFplChanged();
            final ProposedRouteDataEditor e = this.combinedRoutesView.getProposedRouteDataEditor();
            this.externalCombinedRoutesController.getGenerateDbrAoReroute(this.editedMessageDetail, associatedFlightPlanKeys, !this.flightExists || fplChanged,
                    e.isHorizontalRerouting(), e.freeze(), e.alsoFreezeConnectingPoints(), e.freezeOutsideZone(), e.getIfpsCompliancyRequired(),
                    e.generated(), e.standard(), e.useF15(), e.getMaxNumberOfProposals(),
                    e.getMaxShiftDelay(), e.getFreezeAdep(), e.getFreezeAdes(), e.getViaAs(), e.getAvoidAs(), e.getViaPoint(), e.getAvoidPoint(), e.getAvoidMeasure(), e.isHorizontalMeasures(), new Consumer<DbrAoReroute>() {

                        @Override
                        public void accept(final DbrAoReroute dbrAoReroute) {
                            // Must come before updateProposedRoutes, which reads the originalWp
                            // set here.
                            updateOriginalReferenceRoute(dbrAoReroute);
                            updateProposedRoutes(dbrAoReroute, null);
                            CombinedRoutesController.this.combinedRoutesView.getOriginalReferenceRouteView().setEnabled(true);
                            CombinedRoutesController.this.combinedRoutesView.getProposedRoutesResultsView().setEnabled(true);
                            CombinedRoutesController.this.combinedRoutesView.setValidationResultsExpanded(false);
                            CombinedRoutesController.this.combinedRoutesView.setProposedRoutesResultsExpanded(true);
                        }
                    }
            );
        }

    /**
     * Puts the chosen proposal's plan text and length difference into the model.
     * editedMessageDetail changes only when a later action copies the text from the model.
     */
    @Override
    public void selectFired(final ProposedRoutesResult proposedRoutesResult) {
        selectFired = true;
        this.combinedRoutesDataModel.setSelectedProposedRoute(proposedRoutesResult);
        this.combinedRoutesDataModel.setFlightPlan(proposedRoutesResult.getFlightPlan());
        this.combinedRoutesDataModel.setCurrentProfileLengthDifference(proposedRoutesResult.getProfileLengthDifference());
    }

    /**
     * Syncs the typed text, clears validity and runs a non-applying check. If that cycle stops
     * without finishing, it chains into validateTry with the current change state.
     */
    @Override
    public void validateTryFired() {
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        this.combinedRoutesDataModel.setValid(false);
        validate(false, false, true);
    }

    /**
     * Replaces the shown validation errors with one adapter per IFPS error of the given proposal.
     */
    private void updateIfpsErrors(final WirProposal wirProposal) {
        IFPSError[] ifpsErrors = wirProposal.getIfpsErrors();
        ValidationError[] validationErrors = new ValidationError[ifpsErrors.length];
        for (int i=0; i<validationErrors.length; i++) {
            validationErrors[i] = new IFPSErrorValidationErrorAdapter(ifpsErrors[i]);
        }
        this.combinedRoutesDataModel.setValidationErrors(validationErrors);
    }

        /**
         * Stores the reference proposal in originalWp and builds the summary row. Absent optional
         * numbers become null, and the multiple-regulation flag needs more than one regulation.
         * The validation route is set in the model first, because the adapter reads its getField15
         * value back from the model.
         */
        private void updateOriginalReferenceRoute(final DbrAoReroute dbrAoReroute) {
            originalWp = dbrAoReroute.getReferenceFlightData().getWirProposal();
            // Regulated means a most-penalising regulation is named, not blank.
            final boolean regulated = !StringUtils.isBlank(originalWp.getMostPenalisingRegulation());
            this.combinedRoutesDataModel.setRegulated(regulated);
            this.combinedRoutesDataModel.setValidationRoute(new WirProposalProposedRoutesResultAdapter(originalWp, null, null, "Original filed reference route"));
            final OriginalReferenceRoute originalReferenceRoute = new OriginalReferenceRouteAdapter(
                    dbrAoReroute.getReferenceFlightData().getEtot(),
                    originalWp.getNewCTot(),
                    originalWp.isObtainedShiftDelayNull() ? null : originalWp.getObtainedShiftDelay(),
                    originalWp.isNewEetNull() ? null : originalWp.getNewEet(),
                    originalWp.getNewProfileValidity(),
                    originalWp.getMostPenalisingRegulation(),
                    originalWp.getNewRegulations() != null && originalWp.getNewRegulations().length > 1,
                    dbrAoReroute.getReferenceFlightData().getAircraftType(),
                    dbrAoReroute.getReferenceFlightData().getInitialRequestLevel(),
                    dbrAoReroute.getReferenceFlightData().getInitialRequestSpeed(),
                    originalWp.isRouteLengthNull() ? null : originalWp.getRouteLength(),
                    originalWp.getIfpsErrors().length,
                    this.combinedRoutesDataModel.getValidationRoute().getField15());

            final RegulationLocation[] regulationLocations = originalWp.getNewRegulations();
            // Null regulations give an empty measures array. Otherwise each regulation location
            // becomes one measure row.
            final MeasuresView.Measure[] measures = new MeasuresView.Measure[regulationLocations == null ? 0 : regulationLocations.length];
            for (int i=0; i<measures.length; i++) {
                measures[i] = new RegulationLocationMeasureAdapter(regulationLocations[i]);
            }
            this.combinedRoutesDataModel.setOriginalReferenceRoute(originalReferenceRoute);
            this.combinedRoutesDataModel.setMeasures(measures);
        }

    /**
     * Requests reroute validation of the edited message, with the fourth flag fixed to false. The
     * reply refreshes the reference route and opens the validation and reference sections.
     */
    private void validateTry(final boolean fplChanged) {
        this.externalCombinedRoutesController.getValidateDbrAoReroute(this.editedMessageDetail, associatedFlightPlanKeys, !this.flightExists || fplChanged, false, new Consumer<DbrAoReroute>() {
            @Override
            public void accept(final DbrAoReroute dbrAoReroute) {
                updateOriginalReferenceRoute(dbrAoReroute);
                CombinedRoutesController.this.combinedRoutesView.getProposedRouteDataEditor().setEnabled(true);
                CombinedRoutesController.this.combinedRoutesView.getOriginalReferenceRouteView().setEnabled(true);
                CombinedRoutesController.this.combinedRoutesView.getValidationResultsView().setEnabled(true);
                CombinedRoutesController.this.combinedRoutesView.setValidationResultsExpanded(true);
                CombinedRoutesController.this.combinedRoutesView.setOriginalReferenceRouteExpanded(true);
                // Once any proposal has been selected, the proposal editor and results stay
                // collapsed. Before that, the editor is expanded so proposals can be requested.
                if (selectFired) {
                    CombinedRoutesController.this.combinedRoutesView.setProposedRoutesDataEditorExpanded(false);
                    CombinedRoutesController.this.combinedRoutesView.setProposedRoutesResultsExpanded(false);
                } else {
                    CombinedRoutesController.this.combinedRoutesView.setProposedRoutesDataEditorExpanded(true);
                }
            }
        });
    }

    /**
     * Syncs the typed text and applies either the selected proposal's route text and id or, with
     * no selection, the validation route's text and originalWp's standard route id. The
     * no-selection case therefore needs an earlier generate or validate reply.
     */
    @Override
    public void applyFired(final boolean file) {

        final ProposedRouteDataEditor e = this.combinedRoutesView.getProposedRouteDataEditor();
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        final String f15 = this.combinedRoutesDataModel.getSelectedProposedRoute() == null ? this.combinedRoutesDataModel.getValidationRoute().getField15() : this.combinedRoutesDataModel.getSelectedProposedRoute().getField15();
        final StdRouteId routeId = this.combinedRoutesDataModel.getSelectedProposedRoute() == null ? originalWp.getStdRouteId() : this.combinedRoutesDataModel.getSelectedProposedRoute().getRouteId();
        this.externalCombinedRoutesController.apply(
                this.editedMessageDetail,
                associatedFlightPlanKeys,
                file, this.combinedRoutesView.getFlightPlanEditor().getAddressView(),
                routeId,
                f15,
                e.isHorizontalRerouting(),
                e.freeze(), e.alsoFreezeConnectingPoints(),
                e.freezeOutsideZone(),
                e.getIfpsCompliancyRequired(), e.generated(),
                e.standard(), e.useF15(),
                e.getMaxNumberOfProposals(),
                e.getMaxShiftDelay(),
                e.getFreezeAdep(), e.getFreezeAdes(), e.getViaAs(), e.getAvoidAs(), e.getViaPoint(), e.getAvoidPoint(), e.getAvoidMeasure(), e.isHorizontalMeasures(), new Consumer<DbrAoReroute>() {
                    @Override
                    public void accept(final DbrAoReroute dbrAoReroute) {
                        // Success means exactly one proposal whose request status is O or L. It
                        // fills the submit result and shows only that section.
                        if (dbrAoReroute.getAoWirProposals().length == 1 &&
                                (dbrAoReroute.getAoWirProposals()[0].getRequestStatus() ==  ReroutingRequestStatus.O ||
                                dbrAoReroute.getAoWirProposals()[0].getRequestStatus() ==  ReroutingRequestStatus.L)) {
                            CombinedRoutesController.this.combinedRoutesDataModel.setSubmitResult(new WirProposalSubmitResultAdapter(dbrAoReroute.getAoWirProposals()[0],
                                            CombinedRoutesController.this.editedMessageDetail.getMessageSummary().getKeys().getEobd(),
                                            CombinedRoutesController.this.editedMessageDetail.getMessageSummary().getKeys().getEobt(),
                                            dbrAoReroute.getReferenceFlightData().getAircraftId(),
                                            dbrAoReroute.getTimeStamp(),
                                            file));
                            CombinedRoutesController.this.combinedRoutesView.setProposedRoutesDataEditorExpanded(false);
                            CombinedRoutesController.this.combinedRoutesView.setProposedRoutesResultsExpanded(false);
                            CombinedRoutesController.this.combinedRoutesView.setValidationResultsExpanded(false);
                            CombinedRoutesController.this.combinedRoutesView.setSubmitResultsExpanded(true);
                        } else {
                            // Any other reply shows a failed result. The comment is the additional
                            // message when there is exactly one proposal. The returned proposals
                            // are listed as apply results, and the list is enabled only when it is
                            // not empty.
                            String comment = null;
                            if (dbrAoReroute.getAoWirProposals().length == 1) {
                                comment = dbrAoReroute.getAoWirProposals()[0].getAdditionalMessage();
                            }
                            CombinedRoutesController.this.combinedRoutesDataModel.setSubmitResult(new FailedSubmitResultAdapter(comment));
                            CombinedRoutesController.this.combinedRoutesView.setSubmitResultsExpanded(true);
                            updateProposedRoutes(dbrAoReroute, WirOperation.A);
                            if (dbrAoReroute.getAoWirProposals().length != 0) {
                                CombinedRoutesController.this.combinedRoutesView.getProposedRoutesResultsView().setEnabled(true);
                            }
                        }
                        // Whatever the outcome, reference errors replace the shown validation
                        // errors, and a non-empty additional message is shown as a notice.
                        if (dbrAoReroute.getReferenceFlightData().getWirProposal().getIfpsErrors().length != 0) {
                            updateIfpsErrors(dbrAoReroute.getReferenceFlightData().getWirProposal());
                            CombinedRoutesController.this.combinedRoutesView.setValidationResultsExpanded(true);
                        }
                        if (!StringUtils.isEmpty(dbrAoReroute.getReferenceFlightData().getWirProposal().getAdditionalMessage())) {
                            externalCombinedRoutesController.notify("Apply", dbrAoReroute.getReferenceFlightData().getWirProposal().getAdditionalMessage());
                        }
                    }
                });
    }

    /**
     * Plots the given proposals with the edited message as last synced. The model text is not
     * copied here.
     */
    @Override
    public void plotFired(final Collection<ProposedRoutesResult> proposedRoutesResults) {
        this.externalCombinedRoutesController.plotRoutes(this.editedMessageDetail, proposedRoutesResults);
    }

    /**
     * SID uses ADEP and STAR uses ADES from the edited keys. A waiting message is posted before
     * the plot request.
     */
    private void sidStar(final boolean sid) {
        String aerodrome;
        if (sid) {
            aerodrome = this.editedMessageDetail.getMessageSummary().getKeys().getAdep();
        } else {
            aerodrome = this.editedMessageDetail.getMessageSummary().getKeys().getAdes();
        }
        String sidOrStar = sid ? "SID" : "STAR";
        this.externalCombinedRoutesController.message("Plotting " + sidOrStar + "'s ... Please wait!");
        this.externalCombinedRoutesController.sidStar(this.editedMessageDetail, sid, aerodrome);
    }


    @Override
    public void sidFired() {
        sidStar(true);
    }

    @Override
    public void starFired() {
        sidStar(false);
    }

    /**
     * Returns the first limit characters. Null and shorter text pass through unchanged. For
     * example, limit 5 on "ABCDEFG" gives "ABCDE".
     */
    private static String limitText(final String text, final int limit) {
        if (text != null && text.length() > limit) {
            return text.substring(0,limit);
        } else {
            return text;
        }
    }

    /**
     * Today's date, with both window times parsed from "0000". A parse failure is rethrown
     * unchecked, so a query is never built without a period.
     */
    private static QueryPeriod getQueryPeriod() {
        Date today = DateHelper.createDate();
        today = DateHelper.createDate(today.getTime());
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(today);
        try {
            queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
            queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
            return queryPeriod;
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Shared base for both list queries: the period above, count option N, forecast flights
     * excluded and an empty AO id array.
     */
    private static DbqFlightGeneral getDbqFlightGeneral() {
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setQueryPeriod(getQueryPeriod());
        query.setQuery(CountOption.N);
        query.setIncludeForecastFlights(StatusYesNo.N);
        query.setAoIds(new String[0]);
        return query;
    }

    /**
     * For example, "ABCDEFGHI" gives "ABCDEFG". Null or empty text falls back to the edited
     * message's aircraft id.
     */
    private String getArcid(final String text) {
        if (!StringUtils.isEmpty(text)) {
            return limitText(text, 7);
        } else {
            return this.editedMessageDetail.getMessageSummary().getKeys().getAircId();
        }
    }

    /**
     * Selects flights by aircraft id within the query period and projects the ARCID list fields.
     */
    private DbqFlightGeneral prepareQueryArcidList(final String text) {
        DbqFlightGeneral query = getDbqFlightGeneral();
        AcFlightQuery cuaFlightData = new AcFlightQuery();
        cuaFlightData.setAircraftId(getArcid(text));
        cuaFlightData.setUseQueryPeriod(StatusYesNo.Y);
        query.setSelection(cuaFlightData);
        query.setFlightQueryFields(CommonQueryConstants.ARCID_LIST_PROJECTION_FIELDS);
        return query;
    }

    /**
     * Point id is cut to 5 characters, the level band runs from 0 to 990, and traffic kind is TD.
     */
    private static DbqFlightGeneral prepareQueryFlightList(final String text) {
        DbqFlightGeneral query = getDbqFlightGeneral();
        SpFlightQuery point = new SpFlightQuery();
        point.setPointId(limitText(text,5));
        point.setMaxFl(990);
        point.setMinFl(0);
        query.setSelection(point);
        query.setTrafficKind(TrafficKind.TD);
        query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
        return query;
    }

    /**
     * Both list queries go to the TACT destination through the global controller instead of the
     * external controller.
     */
    @Override
    public void flightListFired(final String text) {
        ChmiControllerAccess.getChmiControllerImplInstance().getAtfcmApplication().launchFlightListQuery(AtfcmServerDestination.TACT, prepareQueryFlightList(text), null, null);
    }

    @Override
    public void arcIdListFired(final String text) {
        ChmiControllerAccess.getChmiControllerImplInstance().getAtfcmApplication().launchArcidListQuery(AtfcmServerDestination.TACT, prepareQueryArcidList(text), null, null);
    }

    /**
     * The profile actions sync the typed text first so the result matches the editor. The flag is
     * false for the map plot and true for the vertical view.
     */
    @Override
    public void plotFired() {
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        this.externalCombinedRoutesController.plotProfile(this.editedMessageDetail, false);
    }

    @Override
    public void verticalViewFired() {
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        this.externalCombinedRoutesController.plotProfile(this.editedMessageDetail, true);
    }

    @Override
    public void listProfileFired() {
        this.editedMessageDetail.setText(this.combinedRoutesDataModel.getFlightPlan());
        this.externalCombinedRoutesController.listProfile(this.editedMessageDetail);
    }

    @Override
    public void submitResultsPrinted(final PrintService printService) {
        externalCombinedRoutesController.printFlight(printService);
    }

    /**
     * Moves the editor to the text location stored in the error.
     */
    @Override
    public void goToFired(final ValidationError validationError) {
        this.combinedRoutesView.getFlightPlanEditor().highlightLocation(validationError.getTextLocation());
    }

    /**
     * Empties the reject route field. The stored reject profile difference is not touched.
     */
    @Override
    public void clearFired() {
        this.combinedRoutesDataModel.setRouteField("");
    }

    /**
     * Derives the route field from the edited message's text, not the model's, so unsynced typing
     * is left out. A null or empty text does nothing.
     */
    @Override
    public void setFired() {
        final String routeText = this.editedMessageDetail.getText();
        if (routeText != null && !routeText.isEmpty()) {
            // The reply also freezes the current profile length difference as the one rejectFired
            // will send.
            this.externalCombinedRoutesController.getRouteField(this.editedMessageDetail.getMessageSummary(), routeText, routeField -> {
                        CombinedRoutesController.this.combinedRoutesDataModel.setRouteField(routeField);
                        CombinedRoutesController.this.combinedRoutesDataModel.setRejectProfileLengthDifference(CombinedRoutesController.this.combinedRoutesDataModel.getCurrentProfileLengthDifference());
                    }
            );
        }
    }

    /**
     * Looks only in answers, not aircraftTypeAnswer. It returns the first match, or NOTDEFINED
     * when there is none.
     */
    private DefaultAircraftTypeChoice getAnsweredAircraftType() {
        for (final ProcessingAnswer answer : this.answers) {
            if (answer instanceof ProcessingAnswerAircraftType) {
                return ((ProcessingAnswerAircraftType) answer).getAnswer();
            }
        }
        return DefaultAircraftTypeChoice.NOTDEFINED;
    }

    /**
     * Replaces aircraftTypeAnswer with a new answer and updates the first matching entry in
     * answers, if any, so both hold the same choice.
     */
    private void setAnsweredAircraftType(final DefaultAircraftTypeChoice choice) {
        this.aircraftTypeAnswer = new ProcessingAnswerAircraftType();
        this.aircraftTypeAnswer.setAnswer(choice);
        for (final ProcessingAnswer answer : this.answers) {
            if (answer instanceof ProcessingAnswerAircraftType) {
                ((ProcessingAnswerAircraftType) answer).setAnswer(choice);
                return;
            }
        }
    }

    /**
     * Clears both places an aircraft type answer can live: the field and every matching entry in
     * answers.
     */
    private void removeAnsweredAircraftType() {
        this.aircraftTypeAnswer = null;
        final Iterator<ProcessingAnswer> it = this.answers.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof ProcessingAnswerAircraftType) {
                it.remove();
            }
        }
    }

    /**
     * Opens the category chooser preselected with the answered type. Null means cancelled and
     * changes nothing, NONE removes the answer, and any other value replaces it.
     */
    @Override
    public void optionsFired() {
        final DefaultAircraftTypeChoice answeredDefaultAircraftTypeChoice = getAnsweredAircraftType();
        final DefaultAircraftTypeChoice selectedDefaultAircraftTypeChoice =
                this.externalCombinedRoutesController.getChosenAircraftCategory(answeredDefaultAircraftTypeChoice);
        if (selectedDefaultAircraftTypeChoice != null) {
            if (DefaultAircraftTypeChoice.NONE.equals(selectedDefaultAircraftTypeChoice)) {
                removeAnsweredAircraftType();
            } else {
                setAnsweredAircraftType(selectedDefaultAircraftTypeChoice);
            }
        }
    }

    /**
     * Never vetoes removal of a view.
     */
    @Override
    public boolean canViewBeRemoved(CombinedRoutesView combinedRoutesView) {
        return true;
    }

    @Override
    public void combinedRoutesViewAdded(CombinedRoutesView combinedRoutesView, CombinedRoutesDataModelMutable combinedRoutesDataModel, boolean externalRequest) {
        // do nothing
    }

    @Override
    public void combinedRoutesViewSelected(CombinedRoutesView combinedRoutesView) {
        // do nothing
    }

    /**
     * Removes this controller from the container and from the five main sub-views, plus the reject
     * view when one exists.
     */
    @Override
    public void release() {
        this.combinedRoutesContainer.removeListener(this);
        this.combinedRoutesView.getFlightPlanEditor().removeListener(this);
        this.combinedRoutesView.getProposedRouteDataEditor().removeListener(this);
        this.combinedRoutesView.getValidationResultsView().removeListener(this);
        this.combinedRoutesView.getProposedRoutesResultsView().removeListener(this);
        this.combinedRoutesView.getSubmitResultsView().removeListener(this);
        if (this.combinedRoutesView.getRejectView() != null) {
            this.combinedRoutesView.getRejectView().removeListener(this);
        }
    }
}
