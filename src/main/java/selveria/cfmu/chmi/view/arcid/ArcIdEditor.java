package selveria.cfmu.chmi.view.arcid;

import selveria.cfmu.chmi.util.Editable;
import selveria.cfmu.chmi.view.View;

/**
 * An editor allowing to select an ArcId.
 * <br>
 * The <code>addListener</code> and <code>removeListener</code> methods works with instances of
 * <code>ArcIdEditorListener</code>.
 * <br>
 * The arc ids displayed can be set calling the setArcIds method.
 */
public interface ArcIdEditor extends View, Editable
{
	/**
	 * Set the arc ids displayed by this editor.
	 * @param ids a <code>String[]</code> containing the ids to display.
	 */
	void setArcIds(String[] ids);

	/**
	 * Set the selected arc id.
	 * @param id the arc id to select.
	 */
	void setSelectedArcId(String id);

     /**
      * Add a listener to the list of listeners interested in this component events
      * @param listener a <code>ArcIdEditorListener</code> value
      */
     void addListener(ArcIdEditorListener listener);

     /**
      * Remove a listener from the list of listeners interested in this component events
      * @param listener a <code>ArcIdEditorListener</code> value
      */
     void removeListener(ArcIdEditorListener listener);
}
