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

/**
 * Callbacks the combined routes view makes to its host; results of asynchronous operations come
 * back through the Consumer arguments rather than return values.
 */
public interface ExternalCombinedRoutesController {
	/**
	 * Returns the user's yes or no answer to the message.
	 */
	boolean prompt(String message, boolean realTime);
	
	void notify(String message, String trayIcon);
	void message(final String msg);
	/**
	 * Returns the index of the chosen entry in options.
	 */
	int select(String message, String[] options);
	
	void query(MessageDetail reply, String action, EnvQueryTask.SearchType type, boolean close);
	/**
	 * The three booleans pick which severities (errors, warnings, reminders) are reported; the
	 * outcome is handed to callback.
	 */
	void checkFpl(MessageDetail reply, boolean errors, boolean warnings, boolean reminders, boolean ratp, List<ProcessingAnswer> answers, Consumer<CheckReply> callback);
	
	void getValidateDbrAoReroute(MessageDetail reply, FlightPlanKeys tabKey, boolean forSubmit, boolean silent,
				      Consumer<DbrAoReroute> callback);
					      
	/**
	 * lowerLevel and upperLevel bound the levels used when generating the reroute; from, to,
	 * crossing and sidStar constrain the route search.
	 */
	void getGenerateDbrAoReroute(MessageDetail reply, FlightPlanKeys tabKey, boolean smart, boolean door, boolean speed,
				      boolean timeLess, boolean keepRoute, IFPSCompliancyRequired useCdr, boolean activeFlight,
				      boolean forSubmit, boolean validateRoute, int lowerLevel, int upperLevel, final String from, final String to, final String crossing,
				      final String sidStar, String stdRoutes, String addresses, String anm, boolean tot, Consumer<DbrAoReroute> callback);
				      
	/**
	 * Applies newRoute or the route named by stdRouteId; the recipients come from source, and
	 * callback receives the resulting reroute.
	 */
	void apply(MessageDetail reply, FlightPlanKeys tabKey, boolean forSubmit, AddressSource source, StdRouteId stdRouteId, String newRoute, boolean smart, boolean doorToDoor, boolean speedControlled, boolean timeLess, IFPSCompliancyRequired useCdr, boolean keepRoute, boolean timeBased, boolean forceRecalcProfile, int lowerLevel, int upperLevel, final String from, final String to, final String crossing, 
		   final String sidStar, String stdRoutes, String addresses, String anm, boolean tot, Consumer<DbrAoReroute> callback);
													    
	
	/**
	 * Rejects the message; callback is given a string result of the rejection.
	 */
	void reject(MessageDetail reply, boolean nop, String recipient, ProfileLengthDifference profileLengthDifference, Consumer<String> callback);
	
	void refer(MessageSummary summary, Consumer<String> callback);
	void delete(MessageSummary summary, Consumer<String> callback);
	void getRouteField(MessageSummary summary, String addresse, Consumer<String> callback);
	/**
	 * ret receives the outcome of the close request for the view identified by key.
	 */
	void closing(CombinedRoutesView cbv, FlightPlanEditionMode mode, String key, CloseOperation ret);
	
	DefaultAircraftTypeChoice selectDefaultAircraftType();
	
	/**
	 * Takes the current manual addresses and returns the selection to use for summary.
	 */
	List<String> selectManualAddresses(MessageSummary summary, List<String> manualAddresseSet);
	IgnoreManualTreatmentType[] getIgnoreManualTreatmentTypes();
	
	/**
	 * callback receives the one flight plan chosen from summaryList.
	 */
	void selectAssociatedFlightPlan(List<MessageSummary> summaryList, Consumer<MessageSummary> callback);
	void transmit(MessageDetail reply, boolean changed, Collection<ProcessingAnswer> answers);
	
	//Map
	void assocMessages(String message);
	void setMapTime(MessageDetail reply, String key);
	void ifp(MessageDetail reply);
	
	//Environment
	void plotProfile(MessageDetail reply, boolean regulated);
	void listProfile(MessageDetail reply);
	/**
	 * Shows every proposed route in the collection on the environment plot.
	 */
	void plotRoutes(MessageDetail reply, Collection<ProposedRoutesResult> proposedRouteResults);
	
	//SID/STAR
	void sidStar(MessageDetail reply, boolean dep, String sidStar);
	
	
	void printFlight(PrintService printService);
	
	/**
	 * Maps the given default aircraft type to the category chosen for it.
	 */
	DefaultAircraftTypeChoice getChosenAircraftCategory(DefaultAircraftTypeChoice defaultAircraftType);
}
