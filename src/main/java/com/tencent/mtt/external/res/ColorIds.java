/*
 * Exposes the dialog message color id from the module's R class.
 */
package com.tencent.mtt.external.res;

import com.tencent.mtt.external.R;

public final class ColorIds {
    public static final int dialog_message = R.color.dialog_message;
}
