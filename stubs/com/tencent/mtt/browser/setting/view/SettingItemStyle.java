// Stand-in for the host app's setting row style.
package com.tencent.mtt.browser.setting.view;

public class SettingItemStyle {
}
