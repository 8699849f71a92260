// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

import selveria.cfmu.cua.domain.DateTime;

/** Summary of a flight plan message: keys, ids, originator, status and what the client needs to list it. */
public class MessageSummary {

  private FlightPlanKeys keys;
  private String title;
  private String iFplId;
  private String efpmId;
  private String anuId;
  private GroupOfMessagesKey groupKey;
  private MessageOriginator originator;
  private DateTime fileTime;
  private FlightPlanStatus status;
  private int length;
  private boolean lengthNull = true;
  private ProfileLengthDifference profileDifference;
  private PosrteChoice possibleRoute;
  private boolean ackForOriginator;
  private boolean ackForOriginatorNull = true;
  private boolean associatesToClosedFpl;
  private boolean associatesToClosedFplNull = true;
  private boolean hasAo4dProfile;
  private boolean hasAo4dProfileNull = true;
  private boolean suspendable;
  private boolean plottable;
  private boolean whatIfRerouting;

  public FlightPlanKeys getKeys() {
    return keys;
  }

  public void setKeys(FlightPlanKeys keys) {
    this.keys = keys;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getIFplId() {
    return iFplId;
  }

  public void setIFplId(String iFplId) {
    this.iFplId = iFplId;
  }

  public String getEfpmId() {
    return efpmId;
  }

  public void setEfpmId(String efpmId) {
    this.efpmId = efpmId;
  }

  public void setAnuId(String anuId) {
    this.anuId = anuId;
  }

  public GroupOfMessagesKey getGroupKey() {
    return groupKey;
  }

  public void setGroupKey(GroupOfMessagesKey groupKey) {
    this.groupKey = groupKey;
  }

  public MessageOriginator getOriginator() {
    return originator;
  }

  public void setOriginator(MessageOriginator originator) {
    this.originator = originator;
  }

  public DateTime getFileTime() {
    return fileTime;
  }

  public void setFileTime(DateTime fileTime) {
    this.fileTime = fileTime;
  }

  public void setStatus(FlightPlanStatus status) {
    this.status = status;
  }

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
    this.lengthNull = false;
  }

  /** Whether length was never set. */
  public boolean isLengthNull() {
    return lengthNull;
  }

  public ProfileLengthDifference getProfileDifference() {
    return profileDifference;
  }

  public void setProfileDifference(ProfileLengthDifference profileDifference) {
    this.profileDifference = profileDifference;
  }

  public PosrteChoice getPossibleRoute() {
    return possibleRoute;
  }

  public void setPossibleRoute(PosrteChoice possibleRoute) {
    this.possibleRoute = possibleRoute;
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

  /** Makes ackForOriginator unset again. */
  public void setAckForOriginatorNull() {
    this.ackForOriginator = false;
    this.ackForOriginatorNull = true;
  }

  public boolean getAssociatesToClosedFpl() {
    return associatesToClosedFpl;
  }

  public void setAssociatesToClosedFpl(boolean associatesToClosedFpl) {
    this.associatesToClosedFpl = associatesToClosedFpl;
    this.associatesToClosedFplNull = false;
  }

  /** Whether associatesToClosedFpl was never set. */
  public boolean isAssociatesToClosedFplNull() {
    return associatesToClosedFplNull;
  }

  public boolean getHasAo4dProfile() {
    return hasAo4dProfile;
  }

  public void setHasAo4dProfile(boolean hasAo4dProfile) {
    this.hasAo4dProfile = hasAo4dProfile;
    this.hasAo4dProfileNull = false;
  }

  /** Whether hasAo4dProfile was never set. */
  public boolean isHasAo4dProfileNull() {
    return hasAo4dProfileNull;
  }

  public boolean getSuspendable() {
    return suspendable;
  }

  public void setSuspendable(boolean suspendable) {
    this.suspendable = suspendable;
  }

  public void setPlottable(boolean plottable) {
    this.plottable = plottable;
  }

  public void setWhatIfRerouting(boolean whatIfRerouting) {
    this.whatIfRerouting = whatIfRerouting;
  }

  /**
   * A copy that can be changed without touching this summary: keys, group key, originator,
   * profile difference, possible route and file time are copied too.
   */
  public MessageSummary copy() {
    MessageSummary copy = new MessageSummary();
    if (keys != null) {
      FlightPlanKeys k = new FlightPlanKeys();
      k.setAircId(keys.getAircId());
      k.setAdep(keys.getAdep());
      k.setAdes(keys.getAdes());
      k.setEobd(keys.getEobd());
      k.setEobt(keys.getEobt());
      copy.keys = k;
    }
    copy.title = title;
    copy.iFplId = iFplId;
    copy.efpmId = efpmId;
    copy.anuId = anuId;
    if (groupKey != null) {
      copy.groupKey = new GroupOfMessagesKey();
      copy.groupKey.setGroupId(groupKey.getGroupId());
    }
    if (originator != null) {
      copy.originator = new MessageOriginator();
      copy.originator.setAddressType(originator.getAddressType());
      copy.originator.setOriginatorAddress(originator.getOriginatorAddress());
    }
    copy.fileTime = fileTime == null ? null : (DateTime) fileTime.clone();
    copy.status = status;
    copy.length = length;
    copy.lengthNull = lengthNull;
    copy.profileDifference = copyOf(profileDifference);
    if (possibleRoute != null) {
      copy.possibleRoute = new PosrteChoice();
      if (possibleRoute.discriminator() == PosrteChoice.Discriminator.NONE) {
        copy.possibleRoute.setNONE();
      } else if (possibleRoute.discriminator() == PosrteChoice.Discriminator.AUTOMATIC) {
        copy.possibleRoute.setAUTOMATIC();
      } else if (possibleRoute.discriminator() == PosrteChoice.Discriminator.MANUAL) {
        Posrte posrte = null;
        if (possibleRoute.getMANUAL() != null) {
          posrte = new Posrte();
          posrte.setOperatorPosrte(possibleRoute.getMANUAL().getOperatorPosrte());
          posrte.setProfileDifference(copyOf(possibleRoute.getMANUAL().getProfileDifference()));
        }
        copy.possibleRoute.setMANUAL(posrte);
      }
    }
    copy.ackForOriginator = ackForOriginator;
    copy.ackForOriginatorNull = ackForOriginatorNull;
    copy.associatesToClosedFpl = associatesToClosedFpl;
    copy.associatesToClosedFplNull = associatesToClosedFplNull;
    copy.hasAo4dProfile = hasAo4dProfile;
    copy.hasAo4dProfileNull = hasAo4dProfileNull;
    copy.suspendable = suspendable;
    copy.plottable = plottable;
    copy.whatIfRerouting = whatIfRerouting;
    return copy;
  }

  private static ProfileLengthDifference copyOf(ProfileLengthDifference difference) {
    if (difference == null) {
      return null;
    }
    ProfileLengthDifference copy = new ProfileLengthDifference();
    copy.setDistanceDifference(difference.getDistanceDifference());
    copy.setPercentageDifference(difference.getPercentageDifference());
    return copy;
  }
}
