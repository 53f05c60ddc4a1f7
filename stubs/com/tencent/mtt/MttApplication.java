// Stand-in for the host app's application: holds the context the host sets.
package com.tencent.mtt;

import android.content.Context;

public class MttApplication {
    public static Context sContext;
}
