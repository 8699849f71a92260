/*
 * Reads the default settings file from the class path and checks one known key, then checks that
 * an unknown key throws NoSuchElementException and that naming an absent file throws IOException.
 */
package selveria.cfmu.chmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ConfigReaderTest {

  @Test
  void readsTheSettingsFileFromTheClassPath() throws IOException {
    GroupProperties settings = ConfigReader.readConfig();
    assertEquals("CHMI", settings.getStringProperty("product.name"));
    assertThrows(NoSuchElementException.class, () -> settings.getStringProperty("no.such.setting"));
  }

  @Test
  void missingFileIsAnError() {
    assertThrows(IOException.class, () -> ConfigReader.readConfig("no-such-chmi.properties"));
  }
}
