// Stand-in for the host app's page info: the host's bar description plus the page's controller.
package com.tencent.mtt.base.functionwindow;

public class FunctionPages {
    public static class PageInfo extends FunctionToolbar.ToolbarParams {
        public Object controller;
        public boolean backEnabled = true;
    }
}
