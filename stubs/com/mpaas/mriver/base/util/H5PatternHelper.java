// Stand-in for com.mpaas.mriver.base.util.H5PatternHelper (Mriver container): matches URLs against config
// patterns.
package com.mpaas.mriver.base.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class H5PatternHelper {
    private H5PatternHelper() {
    }

    /** True when the regular expression is found in text; false for a pattern that does not parse. */
    public static boolean matchRegex(String regex, String text) {
        try {
            return regex != null && text != null && Pattern.compile(regex).matcher(text).find();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
