// Stand-in for the server's domain library (selveria.cfmu.cua.domain.flight.ifps).
package selveria.cfmu.cua.domain.flight.ifps;

/** Originator address of a message and its kind. */
public class MessageOriginator {

  private AddressType addressType;
  private String originatorAddress;

  public AddressType getAddressType() {
    return addressType;
  }

  public void setAddressType(AddressType addressType) {
    this.addressType = addressType;
  }

  public String getOriginatorAddress() {
    return originatorAddress;
  }

  public void setOriginatorAddress(String originatorAddress) {
    this.originatorAddress = originatorAddress;
  }
}
