// Stand-in for the host app's counters: records the counted ids.
package com.tencent.mtt.base.stat;

import java.util.ArrayList;
import java.util.List;

public class StatManager {
    private static final StatManager sInstance = new StatManager();

    public final List<Integer> keys = new ArrayList<Integer>();

    public static StatManager getInstance() {
        return sInstance;
    }

    public void count(int key) {
        keys.add(key);
    }
}
