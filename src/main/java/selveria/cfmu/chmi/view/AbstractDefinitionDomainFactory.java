package selveria.cfmu.chmi.view;

/**
 * Gives, for the name of a definition domain, the characters a text field of that domain accepts
 * (the string handed to {@link StdTextField#setAllowedCharacters(String)}, for example through a
 * {@link QueryComboBoxEditor}). The factory in use is {@link #Instance}.
 */
public abstract class AbstractDefinitionDomainFactory {

    /** The factory the views use. */
    public static final AbstractDefinitionDomainFactory Instance = new AbstractDefinitionDomainFactory() {
        // Only ALPHABETIC_AND_DOLLAR is known, and names match exactly, case included.
        @Override
        public String getDefinitionDomain(final String name) {
            if ("ALPHABETIC_AND_DOLLAR".equals(name)) {
                // Identifiers such as aircraft ids (e.g. "DLH4"): letters of either case, as the
                // field turns them to upper case after the check, digits and the dollar sign.
                return LETTERS + LETTERS.toLowerCase() + DIGITS + "$";
            }
            // Any other name fails at once instead of yielding a field that accepts nothing.
            throw new IllegalArgumentException("Unknown definition domain: " + name);
        }
    };

    /**
     * These are compile-time constants, so Instance can use them even though it is declared first.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";

    /**
     * @param name the name of the domain, e.g. "ALPHABETIC_AND_DOLLAR"
     * @return the characters accepted in the domain
     * @throws IllegalArgumentException when the domain is unknown
     */
    public abstract String getDefinitionDomain(String name);
}
