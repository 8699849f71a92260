package selveria.cfmu.chmi.util;

/**
 * One jar of the class path as the About details list it: file name, version and patch from its
 * manifest ("" when the manifest does not say), and the manifest's text.
 */
public class JarDescription {
  public final String name;
  public final String version;
  public final String patchVersion;
  public final String manifest;

  /**
   * The fields are final. AboutUtils passes "" rather than null for a missing version or patch.
   */
  public JarDescription(String name, String version, String patchVersion, String manifest) {
    this.name = name;
    this.version = version;
    this.patchVersion = patchVersion;
    this.manifest = manifest;
  }
}
