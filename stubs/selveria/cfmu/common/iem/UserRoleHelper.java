// Stand-in for the common model library (selveria.cfmu.common.iem): the text shown for a user role.
package selveria.cfmu.common.iem;

public final class UserRoleHelper {

  private UserRoleHelper() {
  }

  /**
   * "name (description)" when both are set, otherwise whichever is set, or "" for an empty role or
   * null.
   */
  public static String getDisplayValue(UserRole role) {
    if (role == null) {
      return "";
    }
    String name = blankToNull(role.getName());
    String description = blankToNull(role.getDescription());
    if (name != null && description != null && !name.equals(description)) {
      return name + " (" + description + ")";
    }
    if (name != null) {
      return name;
    }
    return description != null ? description : "";
  }

  private static String blankToNull(String text) {
    return text == null || text.trim().isEmpty() ? null : text.trim();
  }
}
