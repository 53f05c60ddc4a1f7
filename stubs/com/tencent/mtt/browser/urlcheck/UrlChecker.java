// Stand-in for the host app's url checker: records the urls and reports none as checked.
package com.tencent.mtt.browser.urlcheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UrlChecker {
    public static final List<String> sChecked = new ArrayList<String>();

    public static boolean[] checkUrls(String[] urls) {
        sChecked.addAll(Arrays.asList(urls));
        return new boolean[urls.length];
    }
}
