package com.tencent.mtt.browser.file.export;

/**
 * The module's resource exporter, set up when the module is loaded; it hands on to
 * ExportResourceManager.
 */
public class FileExporter {
    static ExportResourceManager sExporter = null;

    public static ExportResourceManager getExporter() {
        return sExporter;
    }
}
