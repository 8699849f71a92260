/*
 * Converts a RegularFile to and from its path text, with the marker text standing for null. format
 * appends getPath(), and parseObject builds a new RegularFile from the whole source, returning
 * null if that construction throws a runtime exception.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.model.RegularFile;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class RegularFileFormat extends Format 
{	
	private static final long serialVersionUID = 2582380962832956491L;
	
	@Override
	public StringBuffer format(final Object obj,
							   final StringBuffer toAppendTo,
							   final FieldPosition pos)
	{
		if(obj == null)
		{
			toAppendTo.append("<value not defined>");
			return toAppendTo;
		}
		
		// A non-null object of any other type throws ClassCastException here, and it is not
		// caught.
		final RegularFile rf = (RegularFile) obj;
		
		final String path = rf.getPath();
		toAppendTo.append(path);
		
		return toAppendTo;
	}

	@Override
	public Object parseObject(final String source,
	                          final ParsePosition status)
	{
	    if(status == null)
	    {
	        throw new NullPointerException();
	    }
	    
		try
		{
			if (source.equals("<value not defined>"))
			{
				status.setIndex(source.length());
				return null;
			}

			final RegularFile i = new RegularFile(source);
			// A nonzero index tells Format.parseObject(String) that the parse succeeded.
			status.setIndex(source.length() + 1);
			return i;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
