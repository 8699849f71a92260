// Stand-in for the airspace library (selveria.cfmu.airspace.iem): reads and writes the business id and type of any ENV object reference.
package selveria.cfmu.airspace.iem;

public final class EnvObjectHeaderHelper {

  private EnvObjectHeaderHelper() {
  }

  public static String getBusinessId(EnvObjectHeader header) {
    return header.businessId;
  }

  public static void setBusinessId(EnvObjectHeader header, String businessId) {
    header.businessId = businessId;
  }

  public static EnvObjectType getType(EnvObjectHeader header) {
    return header.type;
  }

  public static void setType(EnvObjectHeader header, EnvObjectType type) {
    header.type = type;
  }
}
