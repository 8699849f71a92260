/*
 * Builds the combined-routes screen from seven sub-widgets that share one mutable data model and
 * stacks them in an expander whose sections are opened and closed by position. The constructor
 * only stores configuration. initialise must run before any other method, because print,
 * setEnabled, the expand setters, the getters and getRoot all use the sub-widgets or the expander
 * it creates. The reject section is built only when the flight plan editor configuration allows
 * rejection; otherwise its slot and getRejectView hold null. print writes a text report of
 * originator, filing time, original flight plan and validation errors.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import selveria.cfmu.chmi.combinedRoutes.model.CombinedRoutesDataModelMutable;
import selveria.cfmu.chmi.combinedRoutes.model.FlightPlanEditorConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationError;
import selveria.cfmu.chmi.combinedRoutes.model.ValidationErrorsConfigurationModel;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesView;
import selveria.cfmu.chmi.combinedRoutes.view.ExternalMenu;
import selveria.cfmu.chmi.combinedRoutes.view.FlightPlanEditor;
import selveria.cfmu.chmi.combinedRoutes.view.OriginalReferenceRouteView;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRouteDataEditor;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResultsView;
import selveria.cfmu.chmi.combinedRoutes.view.RejectView;
import selveria.cfmu.chmi.combinedRoutes.view.SubmitResultsView;
import selveria.cfmu.chmi.combinedRoutes.view.ValidationResultsView;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.util.ActionRegistration;
import selveria.cfmu.chmi.view.AbstractWidget;
import selveria.cfmu.chmi.view.expander.Expander;
import selveria.cfmu.chmi.view.expander.ExpanderComponent;
import selveria.cfmu.chmi.view.expander.ExpanderConfigurationModel;
import selveria.cfmu.chmi.view.expander.ExpanderImpl;

import java.text.Format;

import javax.swing.JComponent;

public class CombinedRoutesWidget extends AbstractWidget implements CombinedRoutesView {
    private final ExpanderConfigurationModel expanderConfigurationModel;
    private final CombinedRoutesDataModelMutable combinedRoutesDataModel;
    private final FlightPlanEditorConfigurationModel flightPlanEditorConfigurationModel;
    private final ValidationErrorsConfigurationModel validationErrorsConfigurationModel;
    private final ProposedRouteDataConfigurationModel proposedRouteDataEditorConfigurationModel;
    /**
     * Initial expanded state of the proposed route data editor (position 2) and validation errors
     * view (position 3) in the expander.
     */
    private final boolean expandProposedRoutes;
    private final boolean expandValidationErrors;

    /**
     * These sub-widget fields stay null until initialise runs.
     */
    private FlightPlanEditor flightPlanEditor;
    private ProposedRouteDataEditor proposedRouteDataEditor;
    private OriginalReferenceRouteView originalReferenceRouteView;
    private ValidationResultsView validationErrorsView;
    private ProposedRoutesResultsView proposedRoutesResultsView;
    private SubmitResultsView submitResultsView;
    private RejectView rejectView;

    // collaborating widget
    private Expander expander;

    /**
     * Only stores its arguments, so no sub-widget is created or attached to the data model until
     * initialise is called.
     */
    public CombinedRoutesWidget(
        ActionRegistration actionRegistration,
        ExpanderConfigurationModel expanderConfigurationModel,
        CombinedRoutesDataModelMutable combinedRoutesDataModel,
        FlightPlanEditorConfigurationModel flightPlanEditorConfigurationModel,
        ValidationErrorsConfigurationModel validationErrorsConfigurationModel,
        ProposedRouteDataConfigurationModel proposedRouteDataEditorConfigurationModel,
        boolean expandProposedRoutes, boolean expandValidationErrors
    ) {
        super(actionRegistration);

        this.expanderConfigurationModel = expanderConfigurationModel;
        this.combinedRoutesDataModel = combinedRoutesDataModel;
        this.flightPlanEditorConfigurationModel = flightPlanEditorConfigurationModel;
        this.validationErrorsConfigurationModel = validationErrorsConfigurationModel;
        this.proposedRouteDataEditorConfigurationModel = proposedRouteDataEditorConfigurationModel;
        this.expandProposedRoutes = expandProposedRoutes;
        this.expandValidationErrors = expandValidationErrors;
    }

    /**
     * Every sub-widget gets the same action registration and data model, so they all see one
     * shared state; the external menu goes only to the flight plan editor and the validation
     * results widget.
     */
    public void initialise(ExternalMenu externalMenu) {
        flightPlanEditor = new FlightPlanEditorWidget(actionRegistration, flightPlanEditorConfigurationModel, combinedRoutesDataModel, externalMenu);
        proposedRouteDataEditor = new ProposedRouteDataWidget(actionRegistration, proposedRouteDataEditorConfigurationModel, combinedRoutesDataModel);
        originalReferenceRouteView = new OriginalReferenceRouteWidget(actionRegistration, combinedRoutesDataModel);
        validationErrorsView = new ValidationResultsWidget(actionRegistration, validationErrorsConfigurationModel, combinedRoutesDataModel, externalMenu);
        proposedRoutesResultsView = new ProposedRoutesResultsWidget(actionRegistration, combinedRoutesDataModel);
        submitResultsView = new SubmitResultsWidget(actionRegistration, combinedRoutesDataModel);
        // Null when rejection is not allowed; setEnabled checks for this, and callers of
        // getRejectView must too.
        rejectView = flightPlanEditorConfigurationModel.canReject() ? new RejectWidget(actionRegistration, combinedRoutesDataModel, flightPlanEditorConfigurationModel) : null;

        // The array order fixes the indices used by the expand setters: 0 flight plan editor, 1
        // original reference route, 2 proposed route data editor, 3 validation errors, 4 proposed
        // routes results, 5 submit results, 6 reject. The parallel boolean array opens the flight
        // plan editor, takes positions 2 and 3 from the constructor flags, and closes the rest;
        // reordering either array means updating both and the setters.
        expander = new ExpanderImpl(
            new ExpanderComponent[]{
                flightPlanEditor,
                originalReferenceRouteView,
                proposedRouteDataEditor,
                validationErrorsView,
                proposedRoutesResultsView,
                submitResultsView,
                rejectView != null ? rejectView : null},
            new boolean[]{true, false, expandProposedRoutes, expandValidationErrors, false, false, false},
            expanderConfigurationModel
        );


        // actions look up their target through the focus manager
        flightPlanEditor.requestFocus();
    }

    /**
     * Writes a header with originator and filing time, then the original flight plan and one line
     * per validation error, each section under a title and a separator.
     */
    public void print(IPrintService printService) {
        final Format FILING_TIME_FORMAT = new DateTimeFormat("ddHHmm");

        printService.newLine();
        printService.newLine();
        printService.setTabs(2);
        printService.print("ORIGINATOR: ");
        // Reads the originator from the flight plan editor's address view, so this needs
        // initialise to have run.
        printService.print(flightPlanEditor.getAddressView().getAddressInfo());
        printService.print("FILING TIME: ", 0, 1);
        // The filing time is formatted with the day-hour-minute pattern built above.
        printService.print(FILING_TIME_FORMAT.format(combinedRoutesDataModel.getFilingTime()));
        printService.newLine();
        printService.newLine();
        printService.print("ORIGINAL MESSAGE");
        printService.setTabs(1);
        printService.newLineSeparator(14, 0, 70.0);
        printService.newLine();
        printService.print(combinedRoutesDataModel.getFlightPlan());
        printService.newLine();
        printService.newLine();
        printService.newLine();
        printService.newLine();
        printService.print("ERRORS");
        printService.newLineSeparator(14, 0, 70.0);
        printService.newLine();

        // With no validation errors the report ends after the ERRORS title and its separator.
        for (ValidationError error : combinedRoutesDataModel.getValidationErrors()) {
            printService.print(error.getErrorMessage());
            printService.newLine();
        }
    }

    /**
     * Spreads the enabled state to the widget itself and to every sub-widget; the reject view only
     * exists when rejection is allowed.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        flightPlanEditor.setEnabled(enabled);
        proposedRouteDataEditor.setEnabled(enabled);
        originalReferenceRouteView.setEnabled(enabled);
        validationErrorsView.setEnabled(enabled);
        proposedRoutesResultsView.setEnabled(enabled);
        submitResultsView.setEnabled(enabled);

        if (rejectView != null) {
            rejectView.setEnabled(enabled);
        }
    }

    /**
     * Index 1 is the original reference route's position in the expander array built in
     * initialise.
     */
    public void setOriginalReferenceRouteExpanded(boolean expanded) {
        expander.setExpanded(1, expanded);
    }

    public void setProposedRoutesDataEditorExpanded(boolean expanded) {
        expander.setExpanded(2, expanded);
    }

    public void setValidationResultsExpanded(boolean expanded) {
        expander.setExpanded(3, expanded);
    }

    public void setProposedRoutesResultsExpanded(boolean expanded) {
        expander.setExpanded(4, expanded);
    }

    public void setSubmitResultsExpanded(boolean expanded) {
        expander.setExpanded(5, expanded);
    }

    /**
     * Index 6 is the reject slot, which holds null when rejection is not allowed.
     */
    public void setRejectExpanded(boolean expanded) {
        expander.setExpanded(6, expanded);
    }

    public FlightPlanEditor getFlightPlanEditor() {
        return flightPlanEditor;
    }

    public ProposedRouteDataEditor getProposedRouteDataEditor() {
        return proposedRouteDataEditor;
    }

    public OriginalReferenceRouteView getOriginalReferenceRouteView() {
        return originalReferenceRouteView;
    }

    public ValidationResultsView getValidationResultsView() {
        return validationErrorsView;
    }

    public ProposedRoutesResultsView getProposedRoutesResultsView() {
        return proposedRoutesResultsView;
    }

    public SubmitResultsView getSubmitResultsView() {
        return submitResultsView;
    }

    public RejectView getRejectView() {
        return rejectView;
    }

    /**
     * The expander's component is the widget's root, so the widget cannot be embedded before
     * initialise.
     */
    public JComponent getRoot() {
        return expander.getRoot();
    }
}
