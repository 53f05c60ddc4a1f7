/*
 * Base for the Robolectric window tests: each test gets its own sdcard folder under a JUnit
 * temporary folder, and write fills it with files.
 */
package com.tencent.mtt.browser.file.export;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A fresh storage folder for each test; every window opened is closed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WindowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File sdcard;

    @Before
    public void makeStorage() throws IOException {
        sdcard = tmp.newFolder("sdcard");
    }

    @After
    public void closeWindows() {
        HostHarness.closeAll();
    }

    static File write(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // Parent folders are made first, so names like A/B/c.txt work; an existing file is
        // overwritten with the text data.
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("data");
        }
        return file;
    }
}
