// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

import selveria.cfmu.cua.domain.DateTime;

/** One event of a flight plan history. */
public class FplHistoryInfo {

  private DateTime timeStamp;
  private EventType eventType;
  private String checkPoint;
  private String mode;
  private String msgIn;
  private String msgOut;
  private String[] addresses;
  private String name;
  private String detail;
  private String manualTreatment;

  public DateTime getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(DateTime timeStamp) {
    this.timeStamp = timeStamp;
  }

  public EventType getEventType() {
    return eventType;
  }

  public void setEventType(EventType eventType) {
    this.eventType = eventType;
  }

  public String getCheckPoint() {
    return checkPoint;
  }

  public void setCheckPoint(String checkPoint) {
    this.checkPoint = checkPoint;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getMsgIn() {
    return msgIn;
  }

  public void setMsgIn(String msgIn) {
    this.msgIn = msgIn;
  }

  public String getMsgOut() {
    return msgOut;
  }

  public void setMsgOut(String msgOut) {
    this.msgOut = msgOut;
  }

  public String[] getAddresses() {
    return addresses;
  }

  public void setAddresses(String[] addresses) {
    this.addresses = addresses;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getManualTreatment() {
    return manualTreatment;
  }

  public void setManualTreatment(String manualTreatment) {
    this.manualTreatment = manualTreatment;
  }
}
