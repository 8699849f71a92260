package selveria.cfmu.chmi.view;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads the icons of the CHMI client from the class path and keeps each one once loaded, so every
 * caller naming the same path shares one ImageIcon. Paths are absolute class path names such as
 * "/selveria/cfmu/chmi/view/icon/filter.gif" (see {@link CommonIcons}).
 */
public final class ChmiIconManager {

    private static final Map<String, ImageIcon> ICONS = new HashMap<String, ImageIcon>();

    private ChmiIconManager() {
    }

    /**
     * @param path the class path name of the image
     * @return the icon, or null when no image is found at that path
     */
    public static synchronized ImageIcon getIcon(final String path) {
        // synchronized guards the shared map, so callers on any thread get the same icon.
        ImageIcon icon = ICONS.get(path);
        if (icon == null) {
            final URL url = ChmiIconManager.class.getResource(path);
            if (url == null) {
                // A missing image is not cached, so the lookup is repeated on every call.
                return null;
            }
            icon = new ImageIcon(url);
            ICONS.put(path, icon);
        }
        return icon;
    }
}
