/*
 * Empty type handed to the pages' setData methods; it carries no data.
 */
package com.tencent.mtt.browser.file.export;

public class FileDataInfo {
}
