// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Which kind of {@link ProcessingQuestion} a question is. */
public enum ProcessingQuestionDiscriminator {
  _flight_ifps_ProcessingQuestionAircraftType,
  _flight_ifps_ProcessingQuestionAssociatesExistingFp,
  _flight_ifps_ProcessingQuestionAssociatesInvalid,
  _flight_ifps_ProcessingQuestionAssociatesMultipleFp,
  _flight_ifps_ProcessingQuestionFpmStatus,
  _flight_ifps_ProcessingQuestionIfpuRole,
  _flight_ifps_ProcessingQuestionManualAddressing,
  _flight_ifps_ProcessingQuestionMultipleMessages,
  _flight_ifps_ProcessingQuestionTreatmentIgnore
}
