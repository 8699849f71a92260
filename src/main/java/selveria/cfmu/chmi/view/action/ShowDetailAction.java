/*
 * Detail action whose target comes from a table cell. setOriginatorTableCell stores the cell's
 * value as an environment object header, either directly or by wrapping a String when a subclass
 * names an object type. The action is enabled only while the stored header has a non-blank
 * business id.
 */
package selveria.cfmu.chmi.view.action;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;

import javax.swing.JTable;

public abstract class ShowDetailAction extends AbstractShowDetailAction implements TableValueDependentAction {
	private static final long serialVersionUID = 4406828237155413162L;
	private EnvObjectHeader ref = null;
	
	@Override
	public final void setOriginatorTableCell(JTable table, int col, int row) {
		// Cleared first, so an out-of-range cell or an unmatched value leaves the action disabled.
		ref = null;
		if(table!=null && col>=0 && row>=0) {
			Object value=table.getValueAt(row, col);
			if(value instanceof EnvObjectHeader) {
				ref = (EnvObjectHeader) value;
			} else {
				EnvObjectType type;
				// A String cell is wrapped only when a subclass returns a non-null type. The same
				// string becomes both the business id and the uid.
				if(value instanceof String && (type=containedEnvObjectType())!=null) {
					ref=new BasicEnvObjectHeader();
					((BasicEnvObjectHeader) ref).setType(type);
					((BasicEnvObjectHeader) ref).setBusinessId((String)value);
					ref.setUid((String)value);
				}
			}
		}
	}

	public final EnvObjectHeader getRef() {
		return ref;
	}
	
	public EnvObjectType containedEnvObjectType() {
		// The default of null makes String cells produce no target.
		return null;
	}

	@Override
	public boolean isEnabled() {
		return isEnvObjectRefValid(ref);
	}

	@Override
	public void setEnabled(boolean newValue) {
		super.setEnabled(newValue && isEnvObjectRefValid(ref));
	}
	
	private static boolean isEnvObjectRefValid(EnvObjectHeader ref) {
		// A null header, a null business id, or one that is empty or only whitespace all count as
		// invalid.
		return (ref!=null && EnvObjectHeaderHelper.getBusinessId(ref)!=null && !EnvObjectHeaderHelper.getBusinessId(ref).trim().equals(""));
	}
}
