/*
 * Caches ImageIcons drawn by CfmuIcon behind one lazily created instance, keyed on icon type, size
 * and the colour's RGBA components. The getImage overloads fill in defaults and all pass to get,
 * which builds the key in a shared static buffer, returns a cached icon when one is present, and
 * otherwise creates and stores a new one.
 */
package selveria.cfmu.chmi.view;

import java.awt.Color;
import java.awt.Paint;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * IconFactory that allows the caching of icons specific to CHMI application.
 */
public class ChmiIconFactory {

    private static ChmiIconFactory iconFactory = null;

    private static StringBuffer buffer = new StringBuffer();
    
    private Hashtable<String, ImageIcon> icons = null;

    private ChmiIconFactory() {
		icons = new Hashtable<String, ImageIcon>();
    }

    public static ChmiIconFactory getInstance() {
		if (iconFactory == null) {
			iconFactory = new ChmiIconFactory();
		}
		return iconFactory;
    }

    /**
     * see FlightIconFactory image specifications (black, size 8).
     *
     */
    public ImageIcon getImage(int type) {
    	return get(type, 8, Color.black, null);
    }

    /**
     * see FlightIconFactory image specifications (black).
     *
     */
    public ImageIcon getImage(int type, int size) {
    	return get(type, size, Color.black, null);
    }
    
    public ImageIcon getImage(int type, int size, Color col) {
    	return get(type, size, col, null);
    }
    
    public ImageIcon getImage(int type, int size, Color col, Paint paint) {
    	return get(type, size, col, paint);
    }
        	
	private ImageIcon get(int type, int size, Color col, Paint paint) {
		
		// Type 3 at size 8 in black gives the key 3.8.0.0.0.255.
		buffer.append(type);
		buffer.append("."); //$NON-NLS-1$
		buffer.append(size);
		buffer.append("."); //$NON-NLS-1$
		buffer.append(col.getRed());
		buffer.append("."); //$NON-NLS-1$
		buffer.append(col.getGreen());
		buffer.append("."); //$NON-NLS-1$
		buffer.append(col.getBlue());
		buffer.append("."); //$NON-NLS-1$
		buffer.append(col.getAlpha());

		String key = buffer.toString();
		// Emptied after each use so the next key does not append to this one.
		buffer.delete(0, buffer.length());
		
		// The paint is not part of the key, so icons with a paint are built fresh on each call and
		// never cached.
		if (paint != null) {
			ImageIcon imageIcon = new ImageIcon(
					CfmuIcon.getCFMUIcon(type, size, col, paint));
			return imageIcon;
		}
		
		Object icon = icons.get(key);
		if (icon != null) {
			return (ImageIcon) icon;
		}

		ImageIcon imageIcon = new ImageIcon(
				CfmuIcon.getCFMUIcon(type, size, col, paint));

		icons.put(key, imageIcon);
		return imageIcon;
	}    
    
}
