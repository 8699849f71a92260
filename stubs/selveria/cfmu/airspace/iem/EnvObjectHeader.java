// Stand-in for the airspace library (selveria.cfmu.airspace.iem): the reference to an ENV object (uid; business id and type are read and written through EnvObjectHeaderHelper).
package selveria.cfmu.airspace.iem;

public class EnvObjectHeader {
  private String uid;
  String businessId;
  EnvObjectType type;

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
