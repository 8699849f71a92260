// Stand-in for the airspace library (selveria.cfmu.airspace.iem): an ENV object reference built from a business id and a type.
package selveria.cfmu.airspace.iem;

public class BasicEnvObjectHeader extends EnvObjectHeader {

  public BasicEnvObjectHeader() {
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public void setType(EnvObjectType type) {
    this.type = type;
  }
}
