package selveria.cfmu.chmi.view.tree;

/**
 * How a condition group combines its conditions; the name is the text shown, e.g. "A AND B".
 */
public enum Operator {
    /**
     * The constant names are the text shown, so renaming one changes what users see.
     */
    AND, OR, NOT
}
