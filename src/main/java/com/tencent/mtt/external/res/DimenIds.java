/*
 * Exposes the dialog message text size id from the module's R class.
 */
package com.tencent.mtt.external.res;

import com.tencent.mtt.external.R;

public final class DimenIds {
    public static final int dialog_message_size = R.dimen.dialog_message_size;
}
