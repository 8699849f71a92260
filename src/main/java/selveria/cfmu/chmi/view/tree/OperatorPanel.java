package selveria.cfmu.chmi.view.tree;

/**
 * Radio buttons for the AND, OR and NOT operators of a condition group.
 */
public class OperatorPanel extends AbstractOperatorPanel {

    private static final long serialVersionUID = -3096407046232745683L;

    /** Button order; index i is the ordinal of OPERATORS[i]. */
    private static final Operator[] OPERATORS = {Operator.AND, Operator.OR, Operator.NOT};

    public OperatorPanel() {
        // OPERATORS is static, so it is set before initialise reads it through getOperators.
        initialise();
    }

    @Override
    protected Operator[] getOperators() {
        return OPERATORS;
    }

    @Override
    protected String getName(final Operator operator) {
        return operator.name();
    }

    @Override
    protected int getOrdinal(final Operator operator) {
        for (int i = 0; i < OPERATORS.length; i++) {
            if (OPERATORS[i] == operator) {
                return i;
            }
        }
        // Every constant is listed, so only null gets here.
        throw new IllegalArgumentException("Unknown operator: " + operator);
    }

    @Override
    protected Operator getOperator(final int ordinal) {
        // An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return OPERATORS[ordinal];
    }
}
