/*
 * Decides whether a table value passes a user-set expression: an optional delegate filter is
 * checked first, then the value becomes trimmed text through the Format or toString and is tested
 * by the chosen operator against the stored comparison value. List operators read that value as
 * comma-separated entries. Package-level setters let the owning view change the settings, and copy
 * and equals let it snapshot a filter and see whether anything changed.
 */
package selveria.cfmu.chmi.view;

import java.text.Format;
import java.util.StringTokenizer;

/**
 * A filter that is supplied with an expression to evaluate
 * to determine whether the data provided is consistent with
 * the expression. Note that it relies upon the resulting String
 * from calling toString on the object or the output of the supplied Format 
 * to manipulate the value to be tested. 
 */
public class ExpressionTableColumnFilter<T> implements TableFilter<T>
{
	/**
	 * Splits the comparison value for the list operators; for example "EG,LF" gives two entries.
	 */
	public static final String LIST_SEPARATOR = ",";
	private final Format format;
	private String title;
	private TableColumnFilterOperator operator;
	private boolean matchCase;
	private String value;
	private final TableFilter<T> delegate;

	/**
	 * 
	 * @param title
	 * @param delegate a delegate filter that must return true for the expression to be evaluated
	 * @param format
	 */
	public ExpressionTableColumnFilter(String title, TableFilter<T> delegate, Format format)
	{
		super();
		this.delegate = delegate;
		this.format = format;
		this.title = title;
		// NONE with an empty value means a new filter passes every object the delegate accepts.
		this.operator = TableColumnFilterOperator.NONE;
		this.value = "";
		this.matchCase = false;
	}	
		
	public boolean accept(T object)
	{
		// A null delegate adds no precondition; if the delegate rejects, evaluation goes straight
		// to the final false.
		boolean accept = delegate != null ? delegate.accept(object) : true;
		
		if(accept)
		{
			String currentValue = this.value;		
			String txt = null;
			
			// try to get a nice format but catch runtime exceptions to ensure we pick up dodgy data anyway
			try
			{
				txt = this.format != null ? this.format.format(object) : object != null ? object.toString() : null;
			}
			catch(RuntimeException e)
			{
				txt = null;
			}
			
			// Null or failed formatting becomes an empty string, so such objects match EMPTY and
			// fail NOT_EMPTY.
			txt = txt == null ? "" : txt.trim();		
			switch(operator)
			{
				case CONTAINS:
					// StringTokenizer drops empty entries, so "A,,B" tests only A and B; entries
					// are not trimmed, so "A, B" tests " B".
					StringTokenizer tokenizer = new StringTokenizer(currentValue, LIST_SEPARATOR);
					while(tokenizer.hasMoreTokens())
					{
						String token = tokenizer.nextToken();
						if((matchCase && txt.indexOf(token) > -1) || (!matchCase && txt.toLowerCase().indexOf(token.toLowerCase()) > -1) )
							return true;
					}
					
					return false;
				case DOES_NOT_CONTAIN:	
					{
						String[] tokens = currentValue.split(LIST_SEPARATOR);
						for(String token : tokens)
						{
							if((matchCase && txt.contains(token)) || (!matchCase && txt.toLowerCase().contains(token.toLowerCase())))
								return false;
						}
						return true;

					}					
				case EMPTY:
					return txt.length() == 0;
				case EQUALS:
					if(matchCase)
						return txt.equals(currentValue);
					else
						return txt.equalsIgnoreCase(currentValue);
				// Numeric only when both sides parse as doubles, each truncated to int: text
				// "12.7" against value "12" compares 12 > 12 and fails. If either side does not
				// parse, empty text included, lexical order decides.
				case GREATER_THAN:
					boolean isInteger = false;
					int txtInt = 0;
					int currentValueInt = 0;
					try
					{
						txtInt = (int) Double.parseDouble(txt);
						currentValueInt = (int) Double.parseDouble(currentValue.trim());
						isInteger = true;
					}
					catch (NumberFormatException nfe)
					{
						isInteger = false;
					}
					
					if(isInteger)
					{
						return txtInt > currentValueInt;
					}
					else if(matchCase)
					{
						return txt.compareTo(currentValue) > 0;
					}
					else
					{					
						return txt.compareToIgnoreCase(currentValue) > 0;					
					}
				case IN:
					return inFilter(matchCase, txt, currentValue);
				case LESS_THAN:
					// The locals declared under GREATER_THAN stay in scope across the switch
					// block, so this case only resets them.
					isInteger = false;
					txtInt = 0;
					currentValueInt = 0;
					try
					{
						txtInt = (int) Double.parseDouble(txt);
						currentValueInt = (int) Double.parseDouble(currentValue.trim());
						isInteger = true;
					}
					catch (NumberFormatException nfe)
					{
						isInteger = false;
					}
					
					if(isInteger)
					{
						return txtInt < currentValueInt;
					}
					else if(matchCase)
					{
						return txt.compareTo(currentValue) < 0;
					}
					else
					{					
						return txt.compareToIgnoreCase(currentValue) < 0;					
					}
				case NONE:
					return true;
				case NOT_EMPTY:
					return txt.length() > 0;
				case NOT_EQUAL:
					if(matchCase)
						return !txt.equals(currentValue);
					else
						return !txt.equalsIgnoreCase(currentValue);	
				case NOT_IN:
					return !inFilter(matchCase, txt, currentValue);
				case PREFIX:
					{
						StringTokenizer t = new StringTokenizer(currentValue, LIST_SEPARATOR);
						while(t.hasMoreTokens())
						{
							String comp = t.nextToken().toString();
							if((matchCase && txt.startsWith(comp)) || (!matchCase && txt.toLowerCase().startsWith(comp.toLowerCase())) )
								return true;
						}						
						return false;						
					}
				case NOT_PREFIX:
					{
						StringTokenizer t = new StringTokenizer(currentValue, LIST_SEPARATOR);
						while(t.hasMoreTokens())
						{
							String comp = t.nextToken().toString();
							if((matchCase && txt.startsWith(comp)) || (!matchCase && txt.toLowerCase().startsWith(comp.toLowerCase())) )
								return false;
						}						
						return true;							
					}
				
			}
		}
		// Reached only when the delegate rejects the object, since each case above returns.
		return false;
	}
	
	/**
	 * Whole-value membership for IN and NOT_IN, unlike CONTAINS: with value "EGLL,LFPG", text
	 * "egll" is in the list when case is ignored, but "EGL" is not.
	 */
	private static boolean inFilter(boolean matchCase, String txt, String currentValue)
	{
		StringTokenizer tokenizer = new StringTokenizer(currentValue, LIST_SEPARATOR);
		while(tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken().toString();
			
			if((matchCase && token.equals(txt)) || (!matchCase && token.equalsIgnoreCase(txt)) )
				return true;
		}
		return false;		
	}
	
	TableColumnFilterOperator getOperator()
	{
		return operator;
	}

	void setOperator(TableColumnFilterOperator operator)
	{
		this.operator = operator;
	}
	
	String getValue()
	{
		return value;
	}

	void setValue(String value)
	{
		// Matches the trimmed text in accept, so spaces around the whole value do not block
		// EQUALS.
		this.value = value.trim();
	}
	
	public boolean isMatchCase()
	{
		return this.matchCase;
	}

	public void setMatchCase(boolean matchCase)
	{
		this.matchCase = matchCase;
	}

	void setTitle(String title)
	{
		this.title = title;
	}

	String getTitle()
	{
		return title;
	}
		
	/**
	 * The copy shares the same delegate and format objects.
	 */
	ExpressionTableColumnFilter<T> copy()
	{
		ExpressionTableColumnFilter<T> copy = new ExpressionTableColumnFilter<T>(this.title,this.delegate,this.format);
		copy.matchCase = this.matchCase;
		copy.operator = this.operator;
		copy.value = this.value;
		return copy;
	}

	/**
	 * Delegate and format are left out, so a copy equals its source until operator, value, title
	 * or match case changes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object obj)
	{
		if(obj == this)
			return true;
		else if(obj instanceof ExpressionTableColumnFilter)
		{
			ExpressionTableColumnFilter other = (ExpressionTableColumnFilter) obj;
			return other.matchCase == this.matchCase && other.operator == this.operator && other.title.equals(this.title) &&
				   other.value.equals(this.value);
		}
		else
			return false;
	}
}
