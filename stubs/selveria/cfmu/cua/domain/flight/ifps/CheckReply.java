// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** The server's answer to one check of a message: either finished, or errors, or a question. */
public class CheckReply {

  private boolean finished;
  private boolean suspendable;
  private boolean ackForOriginator;
  private boolean ackForOriginatorNull = true;
  private String fpdKey;
  private String msgText;
  private MessageSummary info;
  private MessageError[] errors;
  private ProcessingQuestion question;

  public boolean getFinished() {
    return finished;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public boolean getSuspendable() {
    return suspendable;
  }

  public void setSuspendable(boolean suspendable) {
    this.suspendable = suspendable;
  }

  public boolean getAckForOriginator() {
    return ackForOriginator;
  }

  public void setAckForOriginator(boolean ackForOriginator) {
    this.ackForOriginator = ackForOriginator;
    this.ackForOriginatorNull = false;
  }

  /** Whether ackForOriginator was never set. */
  public boolean isAckForOriginatorNull() {
    return ackForOriginatorNull;
  }

  public String getFpdKey() {
    return fpdKey;
  }

  public void setFpdKey(String fpdKey) {
    this.fpdKey = fpdKey;
  }

  public String getMsgText() {
    return msgText;
  }

  public void setMsgText(String msgText) {
    this.msgText = msgText;
  }

  public MessageSummary getInfo() {
    return info;
  }

  public void setInfo(MessageSummary info) {
    this.info = info;
  }

  public MessageError[] getErrors() {
    return errors;
  }

  public void setErrors(MessageError[] errors) {
    this.errors = errors;
  }

  public ProcessingQuestion getQuestion() {
    return question;
  }

  public void setQuestion(ProcessingQuestion question) {
    this.question = question;
  }
}
