package util;

public class FileNameUtils {

    /**
     * The part of a link after its last "/".
     */
    public static String getFileName(String link) {
        return link.substring(link.lastIndexOf('/') + 1);
    }

    /**
     * What follows the last "." of the file name, or "" when the name has none.
     */
    public static String getExtension(String link) {
        String name = getFileName(link);
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
    }
}
