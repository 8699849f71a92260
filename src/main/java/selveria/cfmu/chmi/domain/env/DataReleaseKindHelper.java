package selveria.cfmu.chmi.domain.env;

import selveria.cfmu.cua.domain.env.DataReleaseKind;

/**
 * Display texts of the kinds of data release.
 */
public final class DataReleaseKindHelper {

    private DataReleaseKindHelper() {
    }

    /**
     * The kind's name in words, each capitalised: "MASTER_RELEASE" gives "Master Release".
     */
    public static String getDescription(DataReleaseKind kind) {
        StringBuilder description = new StringBuilder();
        // A leading separator yields an empty first word, skipped here: "_MASTER" gives "Master".
        // An empty name gives "".
        for (String word : kind.getName().split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (description.length() > 0) {
                description.append(' ');
            }
            description.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
        }
        return description.toString();
    }
}
