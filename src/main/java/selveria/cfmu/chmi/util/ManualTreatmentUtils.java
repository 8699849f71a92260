package selveria.cfmu.chmi.util;

public final class ManualTreatmentUtils {
  private ManualTreatmentUtils() {
  }

  /**
   * The label of a manual treatment reason: the words of the constant's name, less the leading word
   * that names the treatment (the reason type's name without "Reason"). For example
   * IgnoreReason.IgnoreOther gives "Other" and a constant RouteError would give "Route Error".
   */
  public static String getLabel(Enum<?> reason) {
    String name = reason.name();
    // IgnoreReason gives the prefix "Ignore". A type whose name does not end in "Reason" uses its
    // full name as the prefix.
    String treatment = reason.getDeclaringClass().getSimpleName().replaceFirst("Reason$", "");
    // A name equal to the prefix keeps it, instead of becoming an empty label.
    if (name.startsWith(treatment) && name.length() > treatment.length()) {
      name = name.substring(treatment.length());
    }
    // A space before each capital that follows a lower-case letter or a digit.
    return name.replace('_', ' ').replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ").trim();
  }
}
