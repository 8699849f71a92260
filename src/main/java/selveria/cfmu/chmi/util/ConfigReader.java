/*
 * Finds a named properties file and loads it into a GroupProperties. It tries the name as a URL,
 * then as a path under the working directory, then as a classpath resource, and throws IOException
 * when none is found. The no-argument readConfig takes the name from the chmi.properties system
 * property and falls back to that same name.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.chmi.log.LoggerAccess;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ConfigReader {
  public static final String config_keyname = "chmi.properties";
  public static final String config_default = "chmi.properties";

  private ConfigReader() {
  }

  /**
   * Load the configuration from filename.
   */
  public static GroupProperties readConfig(String filename) throws IOException {
    try {
      URL url = new URL(filename);
      return readConfig(url);
    } catch (MalformedURLException mue) {
      // A name that is not a URL falls through to the local-file attempt; a valid URL that fails
      // to open throws from here instead.
      LoggerAccess.getLogger().trace("Problem reading configuration file (MalformedURLException) #1: " + mue);
    }

    // loading from local file
    String cwd = System.getProperty("user.dir");
    if (cwd != null) {
      try {
        URL url = new URL("file://///" + cwd + "/" + filename);
        return readConfig(url);
      } catch (MalformedURLException mue1) {
        LoggerAccess.getLogger().trace("Problem reading configuration file (MalformedURLException) #2: " + mue1);
      } catch (IOException ioe) {
        LoggerAccess.getLogger().trace("Problem reading configuration file (IOException) #2: " + ioe);
      }
    }

    // Load file from the jar
    URL url = ConfigReader.class.getResource("/" + filename);
    if (url != null) {
      return readConfig(url);
    }
    url = ClassLoader.getSystemResource("/" + filename);
    if (url != null) {
      return readConfig(url);
    }

    throw new IOException("Configuration file not found, name=" + filename);
  }

  public static GroupProperties readConfig(URL url) throws IOException {
    LoggerAccess.getLogger().trace("Reading Configfile at : " + url.getPath());
    return readConfig(url.openStream());
  }

  private static GroupProperties readConfig(InputStream in) throws IOException {
    GroupProperties props = new GroupProperties(in);
    props.load(in);
    return props;
  }

  public static GroupProperties readConfig() throws IOException {
    String configName = System.getProperty(ConfigReader.config_keyname, ConfigReader.config_default);
    // Whitespace around the configured name is trimmed before it is resolved.
    if (configName != null)
      configName = configName.trim();
    return ConfigReader.readConfig(configName);
  }
}
