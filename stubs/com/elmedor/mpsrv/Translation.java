// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the server's text table.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Texts come from the data file's "translations"; a key it lacks stands for itself. */
public class Translation {
    private static final Pattern TAG = Pattern.compile("\\[#([^#\\]]+)#\\]");

    public static String translate(String key, String... args) {
        JsonObject table = GameServerStandIn.get().server().getAsJsonObject("translations");
        String text = table != null && table.has(key) ? table.get(key).getAsString() : key;
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", args[i]);
        }
        return text;
    }

    /** Replaces each [#KEY#] tag in the text with the key's translation. */
    public static String parseTags(String text) {
        Matcher matcher = TAG.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, Matcher.quoteReplacement(translate(matcher.group(1))));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static String getMigrationWarning() {
        return translate("TXTCLI_Migration_warning");
    }
}
