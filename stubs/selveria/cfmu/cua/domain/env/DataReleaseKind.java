// Stand-in for the server's domain library (selveria.cfmu.cua.domain.env): the kind of an ENV data release, identified and ordered by its name.
package selveria.cfmu.cua.domain.env;

public class DataReleaseKind implements Comparable<DataReleaseKind> {
  private final String name;

  public DataReleaseKind(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public int compareTo(DataReleaseKind other) {
    return name.compareTo(other.name);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof DataReleaseKind && name.equals(((DataReleaseKind) other).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
