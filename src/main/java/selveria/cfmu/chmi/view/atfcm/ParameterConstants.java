/*
 * Holds shared string constants of two kinds. The early groups are parameter keys, each made by
 * adding a suffix to ATFCM_DOMAIN. From the Regulations section on, the constants are plain
 * readable titles for screens, menu entries and buttons. As interface fields, all of them are
 * implicitly public, static and final, and because each value is a compile-time constant, its text
 * is copied into every class that uses it at compile time.
 */
package selveria.cfmu.chmi.view.atfcm;

public interface ParameterConstants {
	/**
	 * Each key built on this prefix is the prefix plus a suffix, so IDENTIFICATION becomes
	 * "ATFCM.DOMAIN.Identification". Changing the prefix changes every such key at once. Because
	 * the values are inlined, classes that use them must be recompiled to see the change.
	 */
	public final static String ATFCM_DOMAIN = "ATFCM.DOMAIN.";

	// Identifications
	public final static String IDENTIFICATION_TYPE = ATFCM_DOMAIN + "IdentificationTypes";
	public final static String IDENTIFICATION = ATFCM_DOMAIN + "Identification";

	// Regulation Selection
	public final static String REGULATION_IDENTIFICATION = ATFCM_DOMAIN + "RegulationIdentification";

	// Location Selection
	public final static String REFERENCE_LOCATION_TYPE = ATFCM_DOMAIN + "ReferenceLocation.type";
	/**
	 * The suffixes in this group follow no single pattern. Type, Id and Category use
	 * "ReferenceLocation." with a dot, while the flight levels and config id start with
	 * "Reference" directly, as in "ATFCM.DOMAIN.ReferenceTopFlightLevel". Key text therefore
	 * cannot be rebuilt from the group name and must be taken from the constants.
	 */
	public final static String REFERENCE_LOCATION_ID = ATFCM_DOMAIN + "ReferenceLocation.Id";
	public final static String REFERENCE_LOCATION_CATEGORY = ATFCM_DOMAIN + "ReferenceLocation.Category";
	public final static String REFERENCE_LOCATION_TOP_FLIGHT_LEVEL = ATFCM_DOMAIN + "ReferenceTopFlightLevel";
	public final static String REFERENCE_LOCATION_BOTTOM_FLIGHT_LEVEL = ATFCM_DOMAIN + "ReferenceBottomFlightLevel";
	public final static String REFERENCE_LOCATION_CONFIG_ID = ATFCM_DOMAIN + "ReferenceConfigId";

	// Time window
	public final static String UNT_TIME = ATFCM_DOMAIN + "UntTime";
	/**
	 * The absolute and relative times are four separate keys; for example, "ATFCM.DOMAIN.WefTime"
	 * and "ATFCM.DOMAIN.RelativeWefTime" never match each other.
	 */
	public final static String WEF_TIME = ATFCM_DOMAIN + "WefTime";
	public final static String QUERY_DATE = ATFCM_DOMAIN + "QueryDate";
	public final static String RELATIVE_UNT_TIME = ATFCM_DOMAIN + "RelativeUntTime";
	public final static String RELATIVE_WEF_TIME = ATFCM_DOMAIN + "RelativeWefTime";
	/**
	 * The key text ends in "casmoQueryActive", which does not echo the constant name ACTIVE_ONLY,
	 * so a search by key text will not find this name.
	 */
	public final static String ACTIVE_ONLY = ATFCM_DOMAIN + "casmoQueryActive";

	// Export
	public final static String QUERIED_FMP = ATFCM_DOMAIN + "QueryFMPs";

	// Flow selection
	public final static String COUNT_OPTION = ATFCM_DOMAIN + "CountOption";
	public final static String COUNTS_CALCULATION_TYPE = ATFCM_DOMAIN + "CountsCalculationType";
	public final static String OCCUPANCY_DURATION = ATFCM_DOMAIN + "OccupancyDuration";
	public final static String COUNT_RATE = ATFCM_DOMAIN + "CountRate";
	public final static String TRAFFIC_TYPE = ATFCM_DOMAIN + "TrafficType";
	public final static String FLOW_ID = ATFCM_DOMAIN + "FlowId";
	public final static String AO_ID = ATFCM_DOMAIN + "AoId";
	/**
	 * The suffix keeps the upper-case "FMPId", giving "ATFCM.DOMAIN.FMPId"; any copy of the key
	 * typed elsewhere must match this exact case.
	 */
	public final static String FMP_ID = ATFCM_DOMAIN + "FMPId";

	// Aircraft identifiers
	public final static String AIRCRAFT_ID = ATFCM_DOMAIN + "AircraftId";
	public final static String DESTINATION_AERODROME = ATFCM_DOMAIN + "DestinationAerodrome";
	public final static String DEPARTURE_AERODROME = ATFCM_DOMAIN + "DepartureAerodrome";
	public final static String IOBD = ATFCM_DOMAIN + "Iobd";
	/**
	 * IOBD and EOBD differ only in the first letter of their suffix. The SWAP_ group below repeats
	 * them as "SwapIobd" and "SwapEobd", giving a second set of distinct keys for the same fields.
	 */
	public final static String EOBD = ATFCM_DOMAIN + "Eobd";

	// Response times
	public final static String SLOT_IMP_PROP_RESPBY_TIME = ATFCM_DOMAIN + "SlotImpPropRespbyTime";
	public final static String SLOT_IMP_PROP_CAL_TAKEOFF_TIME = ATFCM_DOMAIN + "SlotImpPropCalTakeoffTime";
	/**
	 * The suffix "FlsRespBy" is shortened and does not follow the "RespbyTime" spelling of the two
	 * slot keys above.
	 */
	public final static String FLIGHT_SUSP_RESPBY_TIME = ATFCM_DOMAIN + "FlsRespBy";

	// Reroute entries
	public final static String REROUTE_REF_NAME = ATFCM_DOMAIN + "ReroutRefName";
	/**
	 * The key text ends in "ReroutRefDate", sharing the "ReroutRef" stem with REROUTE_REF_NAME
	 * rather than following this constant's own name. Lookups should go through the constant.
	 */
	public final static String REROUTE_RESBY_TIME = ATFCM_DOMAIN + "ReroutRefDate";

	// Calculated times
	public final static String CALCULATED_TIME_OVER = ATFCM_DOMAIN + "CalTimeOver";
	public final static String CALCULATED_TAKEOFF_TIME = ATFCM_DOMAIN + "CalTakeoffTime";
	public final static String ACTUAL_TAKEOFF_TIME = ATFCM_DOMAIN + "ActualTakeoffTime";

	// Slot Swap
	public final static String SWAP_AIRCRAFT_ID = ATFCM_DOMAIN + "SwapAircraftId";
	/**
	 * Each SWAP_ key is the suffix of its non-swap counterpart with "Swap" in front; for example,
	 * "DepartureAerodrome" becomes "SwapDepartureAerodrome" and "CalTakeoffTime" becomes
	 * "SwapCalTakeoffTime".
	 */
	public final static String SWAP_DEPARTURE_AERODROME = ATFCM_DOMAIN + "SwapDepartureAerodrome";
	public final static String SWAP_IOBD = ATFCM_DOMAIN + "SwapIobd";
	public final static String SWAP_EOBD = ATFCM_DOMAIN + "SwapEobd";
	public final static String SWAP_CALCULATED_TAKEOFF_TIME = ATFCM_DOMAIN + "SwapCalTakeoffTime";
	public final static String SWAP_CALCULATED_TIME_OVER = ATFCM_DOMAIN + "SwapCalTimeOver";

	// General parameters
	public final static String SCREEN_TAB_NAME = ATFCM_DOMAIN + "ScreenTabName";
	public final static String POINT_TOP_VALUE = ATFCM_DOMAIN + "PointTopValue";
	public final static String POINT_BOTTOM_VALUE = ATFCM_DOMAIN + "PointBottomValue";

	public final static String SHIFT = ATFCM_DOMAIN + "Shift";
	public final static String REPLY_TYPE = ATFCM_DOMAIN + "ReplyType";

	/**
	 * These keys name flags only by their text. No value type is tied to any key in this
	 * interface, so what is stored under each key is decided wherever the key is used.
	 */
	public final static String IS_POPUP = ATFCM_DOMAIN + "isPopup";
	public final static String DO_QUERY = ATFCM_DOMAIN + "DoQuery";
	public final static String DO_QUERY_ON_RESTORE = ATFCM_DOMAIN + "DoQueryOnRestore";

	// Screen parameters
	public final static String IS_RESTORABLE_SCREEN = ATFCM_DOMAIN + "isRestorableScreen";
	public final static String SCREEN_TITLE = ATFCM_DOMAIN + "ScreenTitle";
	public final static String SCREEN_POSITION = ATFCM_DOMAIN + "ScreenPosition";

	// Provisional Slot Callsign autocompletion
	public final static String PROVISIONAL_TARGET_TOT = ATFCM_DOMAIN + "ProvTargetTOT";
	/**
	 * The provisional keys share the "Prov" stem, as in "ATFCM.DOMAIN.ProvTaxiTime", which keeps
	 * them apart from the non-provisional keys above.
	 */
	public final static String PROVISIONAL_TAXI_TIME = ATFCM_DOMAIN + "ProvTaxiTime";
	public final static String PROVISIONAL_SID = ATFCM_DOMAIN + "ProvSID";
	public final static String PROVISIONAL_AIRCRAFT_TYPE = ATFCM_DOMAIN + "ProvAircraftType";
	public final static String PROVISIONAL_REGISTRATION_MARK = ATFCM_DOMAIN + "ProvRegistrationMark";

	// Provisional Regulation CSN autocompletion
	public final static String PROVISIONAL_REGULATION = ATFCM_DOMAIN + "ProvRegulation";
	public final static String PROVISIONAL_EVALUATION = ATFCM_DOMAIN + "ProvEvaluation";

	// Provisional CASA CTOT CSN autocompletion
	public final static String PROVISIONAL_CASA_CTOT = ATFCM_DOMAIN + "ProvCASACtot";

	// Provisional Flight Suspension CSN autocompletion
	public final static String PROVISIONAL_SUSPENSION = ATFCM_DOMAIN + "ProvSuspension";

	// Regulations
	public final static String REGULATION_LIST = "CASA Regulations";
	/**
	 * From here on the values have no ATFCM_DOMAIN prefix. Each one is readable text such as
	 * "Regulation Description", so rewording a value changes the text at every place that uses the
	 * constant.
	 */
	public final static String REGULATION_DESCRIPTION = "Regulation Description";
	public final static String REROUTING_LIST = "Reroutings";
	public final static String REGULATION_DELAYS = "Regulation Delays";
	public final static String DEPARTURE_AERODROME_DELAYS = "Departure Aerodrome Delays";
	public final static String ATFCM_INFORMATION = "ATFCM Information";

	// Configuration Module
	public final static String ORIGINATOR_LIST = "Default Message Originator";
	public final static String TACTICAL_RUNTIME = "Tactical Runtime";
	// Aerodrome Information Module
	public final static String AIM_LIST = "AIM List";
	public final static String ADP_CURRENT = "ADP Current";
	public final static String ADP_LIST = "ADP List";
	/**
	 * The value is "ADP History", not a spelling of the name ADP_HISTLIST.
	 */
	public final static String ADP_HISTLIST = "ADP History";
	// ATC configurations
	public final static String ANM = "ANM";
	public final static String AERODROME_LIST = "Aerodrome List";
	public final static String AERODROME_DETAILS = "Aerodrome Details";
	public final static String ROUTE_CATALOGUE_LIST = "Route Catalogue";
	public final static String ATC_CONFIGURATION = "ATC Configuration";
	public final static String CAPACITY_VALUES = "Traffic Capacity";

	// Menu items related to sendMessage
	public final static String REA_MESSAGE = "Ready To Depart";
	/**
	 * For each message constant, the stored value is the full phrase and not the three-letter
	 * name; REA_MESSAGE holds "Ready To Depart".
	 */
	public final static String RFI_MESSAGE = "Request For direct Improvement";
	public final static String SWM_MESSAGE = "SIP Wanted Message";
	public final static String SPA_MESSAGE = "Slot Proposal Accept";
	public final static String SRJ_MESSAGE = "Slot Proposal Reject";
	public final static String RJT_MESSAGE = "Rerouting Reject";
	public final static String FCM_MESSAGE = "Flight Confirmation Message";
	public final static String SMM_MESSAGE = "Slot Missed Message";

	// Slot Swap windows
	public final static String SLOT_SWAP = "Swap 1 with a free Slot";
	/**
	 * The parentheses and slash in "(new/reset)" are part of the value and appear wherever the
	 * text is shown.
	 */
	public final static String SLOT_SWAP_TWO = "Swap 2 Slots (new/reset)";

	// Buttons 'Swap this Slot with <slot>'
	public final static String SLOT_SWAP_TWO_WITH = "Swap Slot with ";

	// Reroutings
	public final static String REROUTE_PREPARATION = "Reroute Preparation";
	public final static String REROUTE_PREPARATION_TRY = "Reroute Try";
	public final static String REROUTE_PREPARATION_TRY_FPL = "Reroute Try FPL";
	public final static String REROUTE_PREPARATION_APPLY = "Reroute Apply";
	public final static String REROUTE_PREPARATION_APPLY_FILE = "Reroute Apply File";
	public final static String REROUTE_CONFIRMATION = "Reroute Confirmation";
	public final static String BOOKED_REROUTE = "Booked Reroute";

	// Other
	public final static String REGULATION_FLIGHT_LIST = "Regulation Flight List";
	public final static String ARCID_LIST = "ARCID List";

	// Flight
	public final static String FLIGHT_OPERATIONALLOG = "Operational Log";
	public final static String FLIGHT_HISTORY = "Flight History";
	public final static String FLIGHT_SUSPENDED = "Flight Suspended";
	public final static String FLIGHT_ALTERNATE_ROUTES = "Alternate Routes";
	public final static String FLIGHT_REROUTING = "Rerouting Function";
	public final static String FLIGHT_DATA = "Flight Data";
	public final static String FLIGHT_POINT_PROFILE = "Point Profile";
	public final static String FLIGHT_AIRSPACE_PROFILE = "Airspace Profile";
	/**
	 * The value is just "Delays". It stays distinct from "Regulation Delays" and "Departure
	 * Aerodrome Delays", so the three texts cannot be confused in an equality check.
	 */
	public final static String DEPANDREG_DELAYS = "Delays";

	// Counts and monitors
		public final static String FLOW_COUNTS = "Flow Counts";

		/**
		 * The deeper indentation of FLOW_COUNTS and FMP_MONITOR has no effect: these fields are
		 * public, static and final like every other field here.
		 */
		public final static String FMP_MONITOR = "FMP Monitor";

	// ATFCM_Controller
	public final static String ATC_MONITOR = "ATC Airspace Monitor";
	/**
	 * The value is "ATFCM Monitor". It differs from ATC_MONITOR's "ATC Airspace Monitor" and from
	 * ATFCM_INFORMATION's "ATFCM Information".
	 */
	public final static String STATUS_MONITOR = "ATFCM Monitor";

	public final static String TVS = "Traffic Volume Set";
	public final static String TVS_SELECT = "FMP Selection";
	public final static String ATFM_TOWER_DEPARTURE_LIST = "Tower Departure List";
	public final static String RELEASE_NOTIFIER = "Release Notifier";
	public final static String RELEASE_NOTIFIER_AO = "Release Notifier AO";
	/**
	 * The name carries "ATFM" but the value is just "Departure List", in the same way that
	 * ATFM_TOWER_DEPARTURE_LIST holds "Tower Departure List".
	 */
	public final static String ATFM_DEPARTURE_FLIGHT_LIST = "Departure List";
}
