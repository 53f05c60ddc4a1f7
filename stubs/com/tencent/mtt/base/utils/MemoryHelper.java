// Stand-in for the host app's memory helper.
package com.tencent.mtt.base.utils;

public class MemoryHelper {
    public static void trimMemory() {
        System.gc();
    }
}
