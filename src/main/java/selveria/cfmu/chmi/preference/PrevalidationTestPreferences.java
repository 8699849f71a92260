/*
 * Sets up a fixed, global preference tree for the frozen-date test setting and exposes it as a
 * read-only list. The static initializer creates two preferences, a flag and the date it enables,
 * and indexes them by key. It then nests them under a "container" node below a "CHMI" root and
 * registers that root.
 */
package selveria.cfmu.chmi.preference;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrevalidationTestPreferences
{
    public static final PreferenceKey<Boolean> USE_FROZEN_DATE = new PreferenceKey<Boolean>( "chmi.container.useFrozenDate" , Boolean.class );

    public static final PreferenceKey<DateTime> FROZEN_DATE = new PreferenceKey<DateTime>( "chmi.container.frozenDate" , DateTime.class );

    /**
     * Both collections are declared above the static block, so they already exist when that block
     * runs.
     */
    private static final List<PreferenceContainer> preferences = new ArrayList<PreferenceContainer>();

    private static final Map<PreferenceKey<?>, Preference<?>> preferencesById = new HashMap<PreferenceKey<?>, Preference<?>>();

    /**
     * @return a (unmodifiable) list of global preferences containers
     */
    public static List<PreferenceContainer> getPreferences()
    {
        // The list is a read-only view, so later additions to the backing list would still show
        // through it.
        return Collections.unmodifiableList( preferences );
    }

    static
    {
        // Build preferences
        preferencesById.put( USE_FROZEN_DATE , new Preference<Boolean>( USE_FROZEN_DATE , Boolean.FALSE , "Use frozen date" , "Use frozen date for queries" , false , true , true , false , true ) );
        try
        {
            preferencesById.put( FROZEN_DATE , new Preference<DateTime>( FROZEN_DATE , DateHelper.parseDateTime( "200901010000" ) , "Frozen date" , "Frozen date to be used for queries" , false , true , true , false , true ) );
        }
        catch( ParseException e )
        {
            // A failed parse becomes unchecked, so class initialization fails at once instead of
            // leaving FROZEN_DATE unset.
            throw new RuntimeException( e );
        }

        // Group preferences by containers
        PreferenceContainer chmi = new PreferenceContainer( "CHMI" );
        PreferenceContainer container = new PreferenceContainer( "container" );
        container.addChild( preferencesById.get( USE_FROZEN_DATE ) );
        container.addChild( preferencesById.get( FROZEN_DATE ) );

        chmi.addChild( container );

        // Update global registry
        preferences.add( chmi );
    }
}
