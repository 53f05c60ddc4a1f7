// Stand-in for the host app's activity base class.
package com.tencent.mtt;

import android.app.Activity;

public class QbActivityBase extends Activity {
}
