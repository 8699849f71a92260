/*
 * Sets a 2-pixel coloured border on a Swing view to mark which flight plan server it shows and,
 * optionally, that it shows an EFPL. Colours are read from preferences.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.model.flight.RPLServer;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;

public class ViewConfigurator {
  private ViewConfigurator() {
  }

  public static void configureView(JComponent view, FPServer server) {
    // Only IFPUV gets a border and IFPS clears it; any other server leaves the current border as
    // it is.
    if (server == FPServer.IFPUV) {

      Color color = PreferenceService.getValue(CommonPreferences.IFPUV_INDICATOR_BORDER_COLOR);
      view.setBorder(BorderFactory.createLineBorder(color, 2));
    }
    else if (server == FPServer.IFPS) {
      view.setBorder(null);
    }
  }

  public static void configureView(JComponent view, RPLServer server) {
    if (server == RPLServer.RPL) {
      view.setBorder(null);
    }
  }

  public static void configureView(JComponent view, FPServer server, boolean isEFPL) {
    Color color1 = null;
    Color color2 = null;

    if (server == FPServer.IFPUV) {
      color1 = PreferenceService.getValue(CommonPreferences.IFPUV_INDICATOR_BORDER_COLOR);
    }

    if (isEFPL) {
      color2 = PreferenceService.getValue(CommonPreferences.EFPL_INDICATOR_BORDER_COLOR);
    }

    // When both apply, the IFPUV line is the outer border and the EFPL line the inner one. With
    // only one, that one is used alone; with neither, the border is removed.
    if (color1 != null && color2 != null) {
      view.setBorder(new CompoundBorder(BorderFactory.createLineBorder(color1, 2), BorderFactory.createLineBorder(color2,
          2)));
    }
    else if (color1 == null && color2 == null) {
      view.setBorder(null);
    }
    else {
      view.setBorder(BorderFactory.createLineBorder(color1 != null ? color1 : color2, 2));
    }
  }
}
