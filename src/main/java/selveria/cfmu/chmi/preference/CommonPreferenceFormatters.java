/*
 * Keeps a lookup table from a value's class to the java.text.Format that converts that kind of
 * preference value to and from text. The constructor fills the table once, so a new instance is
 * ready to use. Callers then look up a format with the runtime class of a value or the class
 * declared for a preference key. Array types get their own entries, and most of these wrap the
 * single-value format for the element type.
 */
package selveria.cfmu.chmi.preference;

import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ciam.TimeOfDay;
import selveria.cfmu.chmi.preference.format.ArrayFormat;
import selveria.cfmu.chmi.preference.format.BooleanFormat;
import selveria.cfmu.chmi.preference.format.BoundsAndStatesFormat;
import selveria.cfmu.chmi.preference.format.ByteFormat;
import selveria.cfmu.chmi.preference.format.CharacterFormat;
import selveria.cfmu.chmi.preference.format.ColorFormat;
import selveria.cfmu.chmi.preference.format.DirectoryFormat;
import selveria.cfmu.chmi.preference.format.DoubleFormat;
import selveria.cfmu.chmi.preference.format.FloatFormat;
import selveria.cfmu.chmi.preference.format.FontFormat;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.preference.format.LongFormat;
import selveria.cfmu.chmi.preference.format.OtmvValuesFormat;
import selveria.cfmu.chmi.preference.format.RectangleFormat;
import selveria.cfmu.chmi.preference.format.RegularFileFormat;
import selveria.cfmu.chmi.preference.format.ShortFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.preference.format.TimeOfDayArrayFormat;
import selveria.cfmu.chmi.preference.format.TimeOfDayFormat;
import selveria.cfmu.chmi.preference.format.TowerIdentifierFormat;
import selveria.cfmu.chmi.preference.format.TrafficCountPilingOrderFormat;
import selveria.cfmu.chmi.preference.format.UtRefArrayFormat;
import selveria.cfmu.chmi.preference.format.UtRefFormat;
import selveria.cfmu.chmi.preference.model.Directory;
import selveria.cfmu.chmi.preference.model.OtmvValues;
import selveria.cfmu.chmi.preference.model.RegularFile;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.Format;
import java.util.HashMap;

/**
 * Entries are keyed by Class objects, which compare by identity, so a lookup finds only the exact
 * class that was registered. A subclass or a primitive array such as int[] finds nothing in the
 * table as the constructor builds it.
 */
public class CommonPreferenceFormatters extends HashMap<Class<?>,Format>
{
    /**
     * HashMap is Serializable, so a fixed UID keeps serialized forms of this subclass compatible
     * across builds.
     */
    private static final long serialVersionUID = 8768778382182359106L;

    public CommonPreferenceFormatters()
    {
        put( Color.class , new ColorFormat() );
        put( RegularFile.class , new RegularFileFormat() );
        put( Directory.class , new DirectoryFormat() );
        put( Font.class , new FontFormat() );
        put( Rectangle.class , new RectangleFormat() );
        put( String.class , new StringFormat() );
        // ArrayFormat gets both the element format and the element class, which it needs to handle
        // the items of a String[] value.
        put( String[].class, new ArrayFormat<String>( new StringFormat() , String.class ) );
        // Preference dates use minute precision: a value at midnight on New Year's Day 2009 is
        // written as 2009/01/01 00:00, with no seconds.
        put( DateTime.class , new DateTimeFormat( "yyyy/MM/dd HH:mm" ) );
        put( TowerIdentifier.class , new TowerIdentifierFormat() );
        put( TrafficCountPilingOrder.class , new TrafficCountPilingOrderFormat() );
        put( OtmvValues.class, new OtmvValuesFormat() );
        put( BoundsAndStates.class , new BoundsAndStatesFormat() );
        // Boxed primitive types and their arrays
        put( Boolean.class , new BooleanFormat() );
        put( Boolean[].class, new ArrayFormat<Boolean>( new BooleanFormat() , Boolean.class ) );
        put( Byte.class , new ByteFormat() );
        put( Byte[].class, new ArrayFormat<Byte>( new ByteFormat() , Byte.class ) );
        put( Character.class , new CharacterFormat() );
        put( Character[].class, new ArrayFormat<Character>( new CharacterFormat() , Character.class ) );
        put( Double.class , new DoubleFormat() );
        put( Double[].class, new ArrayFormat<Double>( new DoubleFormat() , Double.class ) );
        put( Float.class , new FloatFormat() );
        put( Float[].class, new ArrayFormat<Float>( new FloatFormat() , Float.class ) );
        put( Integer.class , new IntegerFormat() );
        put( Integer[].class, new ArrayFormat<Integer>( new IntegerFormat() , Integer.class ) );
        put( Long.class , new LongFormat() );
        put( Long[].class, new ArrayFormat<Long>( new LongFormat() , Long.class ) );
        put( Short.class , new ShortFormat() );
        put( Short[].class, new ArrayFormat<Short>( new ShortFormat() , Short.class ) );
        put( UnitHeader.class, new UtRefFormat() );
        // Unlike the boxed types, UnitHeader arrays use a dedicated format instead of an
        // ArrayFormat wrapper.
        put( UnitHeader[].class, new UtRefArrayFormat() );
        put( TimeOfDay.class, new TimeOfDayFormat() );
        put( TimeOfDay[].class, new TimeOfDayArrayFormat() );
    }
}
