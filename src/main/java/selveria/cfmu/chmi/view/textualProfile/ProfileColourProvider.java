package selveria.cfmu.chmi.view.textualProfile;

import java.awt.Color;

/**
 * Interface for providing foreground and background colours (with or without selection within a 
 * table) at a particular row in a textual profile table.
 * 
 */
public interface ProfileColourProvider {

    /**
     * Colour for the given row, depending on whether that row is selected.
     */
    public Color getForegroundColorAt(int row, boolean selected);
    
    public Color getBackgroundColorAt(int row, boolean selected);

}
