package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.flight.ifps.MessageSummary;

public final class FlightUtil {
  private FlightUtil() {
  }

  /**
   * The name of the flight plan or RPL system a window works with, as it leads the window titles:
   * FPServer.IFPUV gives "IFPUV".
   */
  public static String getApplicationId(Enum<?> server) {
    // The constant's name exactly as declared, so renaming the constant changes the window titles.
    return server.name();
  }

  /**
   * The id under which the message was received (its EFPM id), which closeMessage is given.
   */
  public static String getMessageId(MessageSummary summary) {
    return summary.getEfpmId();
  }
}
