/*
 * Compiles a pattern and returns the capture groups of its first match, so callers can index
 * groups without null checks on no match.
 */
package com.telnevel.videoparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtil {

    // Returns all groups of the first match, or empty strings if nothing matches.
    public static String[] matchGroups(String pattern, String text) {
        Pattern patternTool = Pattern.compile(pattern);
        Matcher matcher = patternTool.matcher(text);
        // The array size comes from the pattern's group count before matching, so index 1 exists
        // whenever the pattern has a group. An optional group that did not take part in a match is
        // null, not "".
        String[] results = new String[matcher.groupCount() + 1];
        if (matcher.find()) {
            for (int i = 0; i < results.length; i++) {
                results[i] = matcher.group(i);
            }
        } else {
            for (int i = 0; i < results.length; i++) {
                results[i] = "";
            }
        }
        return results;
    }
}
