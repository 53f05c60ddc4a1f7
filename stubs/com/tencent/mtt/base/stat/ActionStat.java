// Stand-in for the host app's action statistics: records the reported keys.
package com.tencent.mtt.base.stat;

import java.util.ArrayList;
import java.util.List;

public class ActionStat {
    private static final ActionStat sInstance = new ActionStat();

    public final List<String> keys = new ArrayList<String>();

    public static ActionStat getInstance() {
        return sInstance;
    }

    public void report(String key) {
        keys.add(key);
    }
}
