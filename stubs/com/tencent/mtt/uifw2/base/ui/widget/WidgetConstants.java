// Stand-in for the host app's widget constants: DEFAULT_ID stands for "no resource".
package com.tencent.mtt.uifw2.base.ui.widget;

public class WidgetConstants {
    public static final int DEFAULT_ID = 0;
}
