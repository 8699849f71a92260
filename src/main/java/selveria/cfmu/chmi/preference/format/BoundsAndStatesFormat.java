/*
 * Serializes a BoundsAndStates as three semicolon-separated sections: the bounds via
 * RectangleFormat, the iconification position via PointFormat, and a comma-separated group. That
 * group holds the min width, the min height and the externalization, maximization and
 * iconification flags. Parsing splits the text the same way, rebuilds each part and fills a new
 * BoundsAndStates through its setters. The marker "<value not defined>" or empty text stands for
 * null.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.util.StringUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class BoundsAndStatesFormat extends Format {

	
	private static final long serialVersionUID = -2065039544166483506L;
	
	private Format fRectangleFormat = new RectangleFormat();
	private Format fPointFormat = new PointFormat();

	@Override
	public StringBuffer format(Object aObject, StringBuffer toAppendTo, FieldPosition pos) {
		if(aObject == null){
			toAppendTo.append("<value not defined>");
			return toAppendTo;	// no value defined
		}
		// A non-null object of another type appends nothing at all, not even the marker.
		if (aObject instanceof BoundsAndStates) {
			BoundsAndStates bounds_and_states = (BoundsAndStates) aObject;
			fRectangleFormat.format(bounds_and_states.getBounds(), toAppendTo, pos);
			toAppendTo.append(';');
			fPointFormat.format(bounds_and_states.getIconificationPosition(), toAppendTo, pos);
			toAppendTo.append(';');
			toAppendTo.append(bounds_and_states.getValidationStateMinWidth());
			toAppendTo.append(',');
			toAppendTo.append(bounds_and_states.getValidationStateMinHeight());
			toAppendTo.append(',');
			toAppendTo.append(bounds_and_states.isStateExternalization());
			toAppendTo.append(',');
			toAppendTo.append(bounds_and_states.isStateMaximization());
			toAppendTo.append(',');
			toAppendTo.append(bounds_and_states.isStateIconification());
		}
		return toAppendTo;
	}
	
	@Override
	public Object parseObject(String source, ParsePosition pos) {
		
		if (pos == null)
			throw new NullPointerException();
		
		try {
			
			if(source.equals("<value not defined>")|| StringUtil.isEmpty(source))
			{
				pos.setIndex(source.length());
				return null;
			}
			
			// Exactly three sections are required. In a value ending with
			// ";200,150,true,false,false", the last section gives min width 200, min height 150
			// and only externalization set.
			String [] tokens = source.split(";");
			if(tokens.length != 3) {
				return null;
			}
			// Both nested parses share the caller's ParsePosition, so whatever index or error
			// index they record is what the caller sees. Only a null rectangle aborts; a null
			// point is stored as is.
			Rectangle bounds = (Rectangle)fRectangleFormat.parseObject(tokens[0], pos);
			if(bounds == null) {
				return null;
			}
			Point iconificationPosition = (Point)fPointFormat.parseObject(tokens[1], pos);
			
			tokens = tokens[2].split(",");
			if(tokens.length != 5) {
				return null;
			}
			
			int minWidth = Integer.parseInt(tokens[0]);
			int minHeight = Integer.parseInt(tokens[1]);
			// Boolean.parseBoolean never throws: anything other than "true" in any letter case
			// counts as false.
			boolean externalization = Boolean.parseBoolean(tokens[2]);
			boolean maximization = Boolean.parseBoolean(tokens[3]);
			boolean iconification = Boolean.parseBoolean(tokens[4]);
			
			BoundsAndStates object = new BoundsAndStates();
			object.setBounds(bounds);
			object.setIconificationPosition(iconificationPosition);
			object.setValidationStateMinWidth(minWidth);
			object.setValidationStateMinHeight(minHeight);
			object.setStateExternalization(externalization);
			object.setStateMaximization(maximization);
			object.setStateIconification(iconification);
			
			return object;
			
		} catch (NumberFormatException nfe) {
			
		} catch (RuntimeException re) {
			
		}
		
		return null;
	}

    
}
