// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** An answer sent with a check to a {@link ProcessingQuestion}; each kind of answer is a subclass. */
public abstract class ProcessingAnswer {
}
