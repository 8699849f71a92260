package selveria.cfmu.chmi.preference.model;

/**
 * A representation of a directory in the file system
 *
 */
public class Directory {
    
    /**
     * The path is stored as given, with no check that it names a directory or exists.
     */
    private final String path;

    /**
     * 
     * @param path The directory's path in the file system
     */
    public Directory(String path) {
        this.path = path;
    }
    
    public String getPath() {
        return path;
    }
}
