package com.tencent.mtt.browser.file.export;

import android.content.Context;

/**
 * Everything is built in, so loading the module only sets up its resource exporter.
 */
public class JarLoader {
    public static void load(Context context, String jarName) {
        FileExporter.sExporter = ExportResourceManager.getInstance();
    }
}
