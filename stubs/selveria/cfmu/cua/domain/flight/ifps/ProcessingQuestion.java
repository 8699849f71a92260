// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/**
 * A question the server asks before it goes on processing a message. Each kind of question is a
 * subclass; {@link #discriminator(ProcessingQuestion)} tells which one a question is.
 */
public abstract class ProcessingQuestion {

  private final ProcessingQuestionDiscriminator discriminator;

  protected ProcessingQuestion(ProcessingQuestionDiscriminator discriminator) {
    this.discriminator = discriminator;
  }

  /** The kind of the given question. */
  public static ProcessingQuestionDiscriminator discriminator(ProcessingQuestion question) {
    return question.discriminator;
  }
}
