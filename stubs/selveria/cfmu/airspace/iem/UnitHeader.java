// Stand-in for the airspace library (selveria.cfmu.airspace.iem): the reference to a unit, an ENV object with a unit type.
package selveria.cfmu.airspace.iem;

public class UnitHeader extends EnvObjectHeader {
  private UnitType unitType;

  public UnitHeader() {
  }

  public UnitType getUnitType() {
    return unitType;
  }

  public void setUnitType(UnitType unitType) {
    this.unitType = unitType;
  }
}
