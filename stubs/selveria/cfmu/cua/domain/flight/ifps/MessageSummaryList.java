// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

import java.util.List;

/** The flight plans a {@link ProcessingQuestionAssociatesMultipleFp} offers for association. */
public class MessageSummaryList {

  private List<MessageSummary> messages;

  public List<MessageSummary> getMessages() {
    return messages;
  }

  public void setMessages(List<MessageSummary> messages) {
    this.messages = messages;
  }
}
