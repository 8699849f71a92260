/*
 * Declares what the combined-routes screen needs from its host: user dialogs, flight plan queries
 * and checks, reroute validation, generation and application, reject, refer and delete, map and
 * environment displays, SID/STAR lookups and printing. Operations that wait on a server answer
 * take a Consumer callback and return void, while the dialog methods such as prompt, select,
 * selectDefaultAircraftType and selectManualAddresses return their answer directly. The interface
 * itself imposes no order of calls.
 */
package selveria.cfmu.chmi.combinedRoutes.controller;

import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.combinedRoutes.view.CombinedRoutesView;
import selveria.cfmu.chmi.combinedRoutes.view.ProposedRoutesResult;
import selveria.cfmu.chmi.controller.CloseOperation;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.task.EnvQueryTask;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.IFPSCompliancyRequired;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.flight.ifps.CheckReply;
import selveria.cfmu.cua.domain.flight.ifps.FlightPlanKeys;
import selveria.cfmu.cua.domain.flight.ifps.IgnoreManualTreatmentType;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswer;
import selveria.cfmu.cua.domain.flight.ifps.ProfileLengthDifference;
import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

public interface ExternalCombinedRoutesController {
	/**
	 * Unlike the callback-based operations further down, prompt and select give the user's answer
	 * as their return value.
	 */
	boolean prompt(String message, boolean question);
	
	void notify(String title, String message);
	void message(final String msg);
	int select(String message, String[] options);
	
	/**
	 * searchType comes from EnvQueryTask, and the answer is not returned, so any result appears
	 * through the implementation rather than to the caller.
	 */
	void query(MessageDetail messageDetail, String text, EnvQueryTask.SearchType searchType, boolean displayOnEnv);
	/**
	 * The four booleans are the check's options: auto-correction, applying the result, automatic
	 * check and suspension; the outcome is handed to callback.
	 */
	void checkFpl(MessageDetail messageDetail, boolean autoCorrect, boolean apply, boolean autoCheck, boolean suspend, List<ProcessingAnswer> answers, Consumer<CheckReply> callback);
	
	/**
	 * Validation takes only the flight plan context and two flags, while generation below adds
	 * every rerouting option; both deliver a DbrAoReroute through the callback.
	 */
	void getValidateDbrAoReroute(MessageDetail messageDetail, FlightPlanKeys associatedFlightPlanKeys, boolean changedFpl, boolean clearMessage,
				      Consumer<DbrAoReroute> callback);
					      
	/**
	 * maxNumberOfProposals and maxShiftDelay bound the proposals generated for the reroute; adep,
	 * ades, viaAs, avoidAs, viaPoint, avoidPoint and avoidMeasures constrain the route search.
	 */
	void getGenerateDbrAoReroute(MessageDetail messageDetail, FlightPlanKeys associatedFlightPlanKeys, boolean changedFpl, boolean horizontalRerouting, boolean freeze,
				      boolean alsoFreezeConnectingPoints, boolean freezeOutsideZone, IFPSCompliancyRequired ifpsCompliancyRequired, boolean generated,
				      boolean standard, boolean useF15, int maxNumberOfProposals, int maxShiftDelay, final String adep, final String ades, final String viaAs,
				      final String avoidAs, String viaPoint, String avoidPoint, String avoidMeasures, boolean horizontalMeasures, Consumer<DbrAoReroute> callback);
				      
	/**
	 * Applies field15 or the route named by stdRouteId; the recipients come from addressSource, and
	 * callback receives the resulting reroute.
	 */
	void apply(MessageDetail messageDetail, FlightPlanKeys associatedFlightPlanKeys, boolean file, AddressSource addressSource, StdRouteId stdRouteId, String field15, boolean horizontalRerouting, boolean freeze, boolean alsoFreezeConnectingPoints, boolean freezeOutsideZone, IFPSCompliancyRequired ifpsCompliancyRequired, boolean generated, boolean standard, boolean useF15, int maxNumberOfProposals, int maxShiftDelay, final String adep, final String ades, final String viaAs, 
		   final String avoidAs, String viaPoint, String avoidPoint, String avoidMeasures, boolean horizontalMeasures, Consumer<DbrAoReroute> callback);
													    
	
	/**
	 * reject, refer, delete and getRouteField each take their target plus a String callback, so
	 * any text result arrives only through that callback.
	 */
	void reject(MessageDetail messageDetail, boolean includePosrte, String routeToInclude, ProfileLengthDifference profileLengthDifference, Consumer<String> callback);
	
	void refer(MessageSummary summary, Consumer<String> callback);
	void delete(MessageSummary summary, Consumer<String> callback);
	void getRouteField(MessageSummary summary, String search, Consumer<String> callback);
	/**
	 * closeOperation is what is asked of the closing view, whose flight plan is fpdKey.
	 */
	void closing(CombinedRoutesView combinedRoutesView, FlightPlanEditionMode flightPlanEditionMode, String fpdKey, CloseOperation closeOperation);
	
	/**
	 * Both this method and getChosenAircraftCategory produce a DefaultAircraftTypeChoice; the
	 * latter is given an existing choice to start from.
	 */
	DefaultAircraftTypeChoice selectDefaultAircraftType();
	
	/**
	 * Receives the current AFTN addresses as a list and returns a list, so an implementation can
	 * return an edited copy of the addresses it was given.
	 */
	List<String> selectManualAddresses(MessageSummary summary, List<String> aftnAddress);
	IgnoreManualTreatmentType[] getIgnoreManualTreatmentTypes();
	
	/**
	 * The chosen summary arrives through callback rather than as a return value, letting the
	 * selection finish later.
	 */
	void selectAssociatedFlightPlan(List<MessageSummary> summaryList, Consumer<MessageSummary> callback);
	/**
	 * answers is a Collection here, while checkFpl takes a List.
	 */
	void transmit(MessageDetail messageDetail, boolean openWithEditorText, Collection<ProcessingAnswer> answers);
	
	//Map
	void assocMessages(String arcId);
	/**
	 * invalidFrasString is passed alongside the message when setting the map time.
	 */
	void setMapTime(MessageDetail messageDetail, String invalidFrasString);
	void ifp(MessageDetail messageDetail);
	
	//Environment
	void plotProfile(MessageDetail messageDetail, boolean verticalView);
	/**
	 * listProfile takes only the message, unlike plotProfile, which also chooses the vertical
	 * view.
	 */
	void listProfile(MessageDetail messageDetail);
	/**
	 * The proposed route results are passed with the message so the environment can plot them
	 * together.
	 */
	void plotRoutes(MessageDetail messageDetail, Collection<ProposedRoutesResult> proposedRouteResults);
	
	//SID/STAR
	void sidStar(MessageDetail messageDetail, boolean sid, String aerodrome);
	
	
	/**
	 * Printing is delegated to the supplied PrintService.
	 */
	void printFlight(PrintService printService);
	
	/**
	 * Takes the current choice as its argument and returns a DefaultAircraftTypeChoice.
	 */
	DefaultAircraftTypeChoice getChosenAircraftCategory(DefaultAircraftTypeChoice defaultAircraftType);
}
