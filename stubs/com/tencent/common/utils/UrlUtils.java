// Stand-in for the host app's url helpers: parses a url's query parameters.
package com.tencent.common.utils;

import java.util.HashMap;

public class UrlUtils {
    public static HashMap<String, String> getUrlParam(String url) {
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                map.put(pair, "");
            }
        }
        return map;
    }
}
