// Stand-in for the common model library (selveria.cfmu.common.iem): the role a user signed in with, its name and its description.
package selveria.cfmu.common.iem;

public class UserRole {
  private String name;
  private String description;

  public UserRole() {
  }

  public UserRole(String name, String description) {
    this.name = name;
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }
}
