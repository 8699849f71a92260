/*
 * Offers a two-way choice for boolean mode: button 0 stands for no operator (null) and is labelled
 * trueName, while button 1 stands for NOT and is labelled falseName.
 */
package selveria.cfmu.chmi.view.tree;

public class BooleanOperatorPanel extends AbstractOperatorPanel {
	private static final long serialVersionUID = 1556089194822049700L;
	
	private static final Operator[] OPERATORS = new Operator[] {null, Operator.NOT};
	
	private String trueName;
	private String falseName;
	
	/**
	 * Creates a new instance of BooleanOperatorPanel
	 */
	public BooleanOperatorPanel(String trueName, String falseName) {
		this.trueName = trueName;
		this.falseName = falseName;
		// Names are set first because initialise calls getName while building the buttons.
		initialise();
	}
	
	
    protected String getName(Operator operator) {
    	if (operator == null)
    		return trueName;
    	else
    		return falseName;
	}


	@Override
	protected Operator getOperator(int ordinal) {
		if (ordinal == 1)
		    return Operator.NOT;
		else
		    return null;
	}

	@Override
	protected int getOrdinal(Operator operator) {
		if (operator == null)
			return 0;
		else
			return 1;
	}


	@Override
	protected Operator[] getOperators() {
		return OPERATORS;
	}


}
