// Stand-in for the host app's toolbar: its params are the host's bar description.
package com.tencent.mtt.base.functionwindow;

public class FunctionToolbar {
    public static class ToolbarParams extends FunctionPage.BarParams {
    }
}
