package selveria.cfmu.chmi.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * What the About dialog shows: the CHMI version and build number, read from the manifest of the
 * jar that holds the CHMI classes, and the jars of the class path with their manifests.
 */
public final class AboutUtils {
  /** Manifest attribute of the CHMI jar holding the build number. */
  private static final String BUILD_NUMBER = "Build-Number";
  /** Manifest attribute holding a jar's patch level. */
  private static final String PATCH_VERSION = "Patch-Version";
  /** Setting (system property, from chmi.properties) with the root URL of the IFPUV error pages. */
  private static final String IFPUV_ERROR_MSG_ROOT_URL = "ifpuv.error.msg.root.url";
  /**
   * getChmiAttribute returns this when there is no readable CHMI jar or the attribute has no
   * value.
   */
  private static final String UNKNOWN = "unknown";

  private AboutUtils() {
  }

  /**
   * The Implementation-Version of the CHMI jar; "unknown" when CHMI does not run from a jar.
   */
  public static String getChmiVersion() {
    return getChmiAttribute(Attributes.Name.IMPLEMENTATION_VERSION.toString());
  }

  /**
   * The Build-Number of the CHMI jar; "unknown" when CHMI does not run from a jar.
   */
  public static String getBuildNumber() {
    return getChmiAttribute(BUILD_NUMBER);
  }

  /**
   * The Java runtime and the operating system CHMI runs on, one per line.
   */
  public static String getAboutText() {
    return "Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n"
        + "Java VM: " + System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version") + "\n"
        + "Operating system: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " ("
        + System.getProperty("os.arch") + ")";
  }

  /**
   * The root URL of the IFPUV error message pages, to which an error id is appended; "" when it is
   * not set.
   */
  public static String getIfpuvErrorMsgRootUrlText() {
    return System.getProperty(IFPUV_ERROR_MSG_ROOT_URL, "");
  }

  /**
   * One description per jar on the class path of the CHMI classes, in class path order; jars
   * without manifest are not listed.
   */
  public static List<JarDescription> getJarDescription() {
    List<JarDescription> jars = new ArrayList<JarDescription>();
    try {
      // Each class path entry that holds a manifest gives one URL. A directory entry gives a file
      // URL, which the check below skips.
      Enumeration<URL> manifests = AboutUtils.class.getClassLoader().getResources(JarFile.MANIFEST_NAME);
      while (manifests.hasMoreElements()) {
        URL url = manifests.nextElement();
        // jar:file:/path/name.jar!/META-INF/MANIFEST.MF
        String path = url.getPath();
        // Only manifests inside jars are described. The name is the text between the last '/' and
        // "!/", so "file:/opt/lib/a.jar!/META-INF/MANIFEST.MF" gives "a.jar".
        if ("jar".equals(url.getProtocol()) && path.contains("!/")) {
          String jarPath = path.substring(0, path.indexOf("!/"));
          jars.add(describe(jarPath.substring(jarPath.lastIndexOf('/') + 1), url));
        }
      }
    }
    catch (IOException e) {
      // the jars read so far are listed
    }
    return jars;
  }

  private static JarDescription describe(String name, URL url) throws IOException {
    byte[] text;
    // The bytes are read once and used twice: parsed as a manifest and kept as the text shown in
    // the details.
    try (InputStream in = url.openStream()) {
      text = in.readAllBytes();
    }
    Attributes main = new Manifest(new ByteArrayInputStream(text)).getMainAttributes();
    String version = main.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
    // If there is no Implementation-Version, the Specification-Version is used. When neither is
    // set the version is "".
    if (version == null) {
      version = main.getValue(Attributes.Name.SPECIFICATION_VERSION);
    }
    String patch = main.getValue(PATCH_VERSION);
    return new JarDescription(name, version == null ? "" : version, patch == null ? "" : patch,
        new String(text, StandardCharsets.UTF_8));
  }

  private static String getChmiAttribute(String name) {
    CodeSource source = AboutUtils.class.getProtectionDomain().getCodeSource();
    try {
      // A null code source, or a location that is a directory (classes run unpacked), leads to
      // "unknown".
      File location = source == null ? null : new File(source.getLocation().toURI());
      if (location != null && location.isFile()) {
        try (JarFile jar = new JarFile(location)) {
          Manifest manifest = jar.getManifest();
          // A jar without a manifest, or a manifest without the attribute, also gives "unknown".
          String value = manifest == null ? null : manifest.getMainAttributes().getValue(name);
          if (value != null) {
            return value;
          }
        }
      }
    }
    catch (IOException | URISyntaxException e) {
      // not from a readable jar
    }
    return UNKNOWN;
  }
}
