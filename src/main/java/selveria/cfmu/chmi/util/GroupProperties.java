/*
 * Extends Properties with bulk copying between property sets, extraction of prefixed key groups,
 * and typed getters that fail on missing keys. Merge copies every key from the source and can keep
 * existing ones. Overlay only replaces keys the target already holds, so system properties can
 * override configured values without adding new ones. All typed getters go through
 * getStringProperty, so a missing key raises NoSuchElementException and a malformed number raises
 * NumberFormatException.
 */
package selveria.cfmu.chmi.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;

public class GroupProperties extends Properties {
  private static final long serialVersionUID = 1L;

  public GroupProperties() {
    super();
  }

  public GroupProperties(Properties defaults) {
    super(defaults);
  }

  public GroupProperties(InputStream in) throws IOException {
    load(in);
  }

  public void overlaySystemProperties() {
    GroupProperties.overlayProperties(this, System.getProperties());
  }

  public void mergeProperties(Properties src) {
    mergeProperties(this, src, true);
  }

  public void mergeProperties(Properties src, boolean overwrite) {
    mergeProperties(this, src, overwrite);
  }

  public static void mergeProperties(Properties dest, Properties src, boolean overwrite) {
    // propertyNames includes keys reachable through the source's defaults. With overwrite false,
    // any key already in dest's own table is left unchanged.
    Enumeration<String> keys = (Enumeration<String>) src.propertyNames();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement();
      String value = src.getProperty(key);
      if (!overwrite && dest.containsKey(key)) {
        continue;
      }
      dest.put(key, value);
    }
  }

  public void overlayProperties(Properties props) {
    GroupProperties.overlayProperties(this, props);
  }

  public static void overlayProperties(Properties props, Properties overlay) {
    Enumeration<String> keys = (Enumeration<String>) overlay.propertyNames();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement();
      // containsKey sees only entries stored in props itself, not its defaults, so a key known
      // only through defaults is not overlaid.
      if (props.containsKey(key)) {
        String value = overlay.getProperty(key);
        props.put(key, value);
      }
    }
  }

  public static GroupProperties buildGroup(Properties props, String groupPrefix) {
    GroupProperties result = new GroupProperties();
    Enumeration<String> keys = (Enumeration<String>) props.propertyNames();
    while (keys.hasMoreElements()) {
      String key = keys.nextElement();
      if (key.startsWith(groupPrefix)) {
        // The prefix plus one separator character is stripped; for example, prefix "db" turns
        // "db.url" into "url" in the result.
        String shortKey = key.substring(groupPrefix.length() + 1);
        result.put(shortKey, props.getProperty(key));
      }
    }
    return result;
  }

  /**
   * Locks this instance while scanning, since Hashtable's own methods lock the same monitor.
   */
  public synchronized GroupProperties buildGroup(String groupPrefix) {
    return buildGroup(this, groupPrefix);
  }

  public String getStringProperty(String key) throws NoSuchElementException {
    String value = getProperty(key);
    if (value == null) throw new NoSuchElementException(key + " not found");
    return getProperty(key);
  }

  /**
   * Parses the value as a byte (range -128 to 127) and returns it widened to int.
   */
  public int getByteProperty(String key) throws NoSuchElementException, NumberFormatException {
    Byte propertyValue = new Byte(getStringProperty(key));
    return propertyValue.byteValue();
  }

  public short getShortProperty(String key) throws NoSuchElementException, NumberFormatException {
    Short propertyValue = new Short(getStringProperty(key));
    return propertyValue.shortValue();
  }

  public int getIntegerProperty(String key) throws NoSuchElementException, NumberFormatException {
    Integer propertyValue = new Integer(getStringProperty(key));
    return propertyValue.intValue();
  }

  public long getLongProperty(String key) throws NoSuchElementException, NumberFormatException {
    Long propertyValue = new Long(getStringProperty(key));
    return propertyValue.longValue();
  }

  public double getDoubleProperty(String key) throws NoSuchElementException, NumberFormatException {
    Double propertyValue = new Double(getStringProperty(key));
    return propertyValue.doubleValue();
  }

  public float getFloatProperty(String key) throws NoSuchElementException, NumberFormatException {
    Float propertyValue = new Float(getStringProperty(key));
    return propertyValue.floatValue();
  }

  /**
   * Returns true only for "true" in any letter case; any other present value yields false.
   */
  public boolean getBooleanProperty(String key) throws NoSuchElementException {
    return Boolean.valueOf(getStringProperty(key)).booleanValue();
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
