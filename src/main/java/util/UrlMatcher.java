package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlMatcher {

    /**
     * The first match of regex in source, or "" when there is none.
     */
    public static String firstMatch(String source, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(source);
        return matcher.find() ? matcher.group() : "";
    }
}
