/*
 * Writes a Directory as its path and wraps parsed text, unchanged and untrimmed, in a new
 * Directory, with "<value not defined>" for null.
 */
package selveria.cfmu.chmi.preference.format;

import selveria.cfmu.chmi.preference.model.Directory;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class DirectoryFormat extends Format {

	private static final long serialVersionUID = 7334999708479251882L;

	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {

		if (obj == null) {
			toAppendTo.append("<value not defined>");
			return toAppendTo;	// no value defined
		}

		String path = ((Directory)obj).getPath();
		toAppendTo.append(path);
		return toAppendTo;
	}

	public Object parseObject(String source, ParsePosition status) {

		if (status == null)
			throw new NullPointerException();

		try {

			if (source.equals("<value not defined>")) {
				status.setIndex(source.length());
				return null;
			}

			// Any text apart from the marker is accepted, including empty text, unless the
			// Directory constructor throws, in which case null is returned.
			Directory file = new Directory(source);
			status.setIndex(source.length() + 1);
			return file;				
		} catch (RuntimeException e) {

		}

		return null;
	}

}
