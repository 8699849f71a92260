// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Question which of several flight plans the message associates with. */
public class ProcessingQuestionAssociatesMultipleFp extends ProcessingQuestion {

  private MessageSummaryList messages;

  public ProcessingQuestionAssociatesMultipleFp() {
    super(ProcessingQuestionDiscriminator._flight_ifps_ProcessingQuestionAssociatesMultipleFp);
  }

  public MessageSummaryList getMessages() {
    return messages;
  }

  public void setMessages(MessageSummaryList messages) {
    this.messages = messages;
  }
}
