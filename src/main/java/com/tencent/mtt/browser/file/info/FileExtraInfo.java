/*
 * Holds a single public, mutable path string with no behavior attached.
 */
package com.tencent.mtt.browser.file.info;

public class FileExtraInfo {
    public String path;
}
