package selveria.cfmu.chmi.preference.model;

/**
 * A representation of a regular file in the file system
 *
 */
public class RegularFile {
    
    /**
     * The path is stored as given, with no check that it names a regular file or exists.
     */
    private final String path;

    /**
     * 
     * @param path The file's path in the file system
     */
    public RegularFile(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
}
