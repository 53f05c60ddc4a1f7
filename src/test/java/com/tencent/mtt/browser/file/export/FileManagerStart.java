/*
 * Manual entry point run as a test: it reads sdcard, url, selectMode and selectTo from system
 * properties, opens a host with them, and prints its description. Defaults are the current
 * directory for sdcard, 0 for selectMode and 2 for selectTo.
 */
package com.tencent.mtt.browser.file.export;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start: mvn -q test -Dtest=FileManagerStart -Dsdcard=DIR [-Durl=…] [-DselectMode=…] [-DselectTo=…]
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerStart {
    @Test
    public void start() {
        Bundle bundle = new Bundle();
        if (System.getProperty("url") != null) {
            bundle.putString("url", System.getProperty("url"));
        }
        bundle.putInt("selectMode", Integer.getInteger("selectMode", 0));
        bundle.putInt("selectTo", Integer.getInteger("selectTo", 2));
        HostHarness host = new HostHarness(new File(System.getProperty("sdcard", ".")), bundle);
        System.out.println(host.describe());
    }
}
