/*
 * Keeps one shared registry that maps component names to lines of descriptive text, which the
 * details dialog reads to build one tab per component. Text can be given as one string or as an
 * array and is split into lines at newline characters. A null array removes the component.
 */
package selveria.cfmu.chmi.util;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class HelpAboutHelper {
	private static HelpAboutHelper instance; 
	
	/**
	 * Created lazily on the first call; the class lock keeps concurrent first calls from building
	 * two instances.
	 */
	public static synchronized HelpAboutHelper getInstance() {		
		if (instance == null) {
			instance = new HelpAboutHelper();		
		}
		return instance;
	}
	
	
	private HelpAboutHelper() 
	{		
	}
	
	private Hashtable<String, String[]> components = new Hashtable<String, String[]>();
	
	/**
	 * Get registered components
	 */		
	public String[] getComponents() {	
		// Returns a snapshot of the names; their order follows the Hashtable and is not fixed.
		return components.keySet().toArray(new String[components.size()]);
	}

	/**
	 * Get component information in array of line strings
	 * 
	 * @param component name
	 * @return component information string array	
	 */	
	public String[] getComponentInformation(String component) {		
		// Returns null for a component that was never registered or was removed.
		return components.get(component);
	}

	/**
	 * Set component information
	 * 
	 * The information is split into lines at new line characters
	 * 
	 * @param component name, information string
	 */
	public void setComponentInformation(String component, String information) {
		synchronized (this) {
			while(information.endsWith("\n"))
				information = information.substring(0, information.length() - 1);
			
			// StringTokenizer skips empty tokens, so blank lines are dropped; for example,
			// "A\n\nB\n" becomes the two lines A and B.
			StringTokenizer st = new StringTokenizer(information, "\n");
			int count = st.countTokens();			
			String[] tokens = new String[count];
			for (int i = 0; i < tokens.length; i++ ){
				tokens[i] = st.nextToken();
			}
			
			setComponentInformation(component, tokens, false);			
		}
	}
	
	/**
	 * Set component information array
	 * 
	 * @param component name, information strings
	 */	
	public void setComponentInformation(String component, String[] informations) {
		setComponentInformation(component, informations, true);
	}
	
	public void setComponentInformation(String component, String[] informations, boolean split) {
		synchronized (this) {
			if (informations == null) {
				components.remove(component);					
			}
			else {
				// With split, each element is split at newlines like the single-string form, and
				// all lines are concatenated in order. Without split, the array is stored as
				// given.
				if (split) {
					Vector<String> v = new Vector<String>();
					for (int i = 0; i < informations.length; i++) {
						String information = informations[i];
						while(information.endsWith("\n"))
							information = information.substring(0, information.length() - 1);
						
						StringTokenizer st = new StringTokenizer(information, "\n");
						int count = st.countTokens();			
						String[] tokens = new String[count];
						for (int j = 0; j < tokens.length; j++ ){
							v.add(st.nextToken());
						}					
					}
					String[] newValue = v.toArray(new String[v.size()]);
					components.put(component, newValue);					
				}
				else {
					components.put(component, informations);
				}
			}
		}
	}
}
