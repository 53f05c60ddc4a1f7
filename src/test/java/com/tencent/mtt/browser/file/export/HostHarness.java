/*
 * Builds a file manager window under Robolectric the way the host app would, and gives tests
 * helpers to drain pending work, read visible text and describe the state. The constructor points
 * external storage at the given folder and creates the host activity. It then resets the shared
 * dialog and request records, builds the window and controller, and settles. Every instance goes
 * into sOpen so that closeAll can destroy each controller between tests.
 */
package com.tencent.mtt.browser.file.export;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.threadpool.SequenceRunnable;
import com.tencent.mtt.MttApplication;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.SerialTaskExecutor;
import com.tencent.mtt.base.functionwindow.FunctionWindowController;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.ui.dialog.QbAlertDialog;
import com.tencent.mtt.browser.file.FileBundleHelper;
import com.tencent.mtt.browser.file.FilePageParam;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does the host's part: storage, host activity, window frame with a start bundle, then the
 * module's controller.
 */
public class HostHarness {
    public QbActivityBase activity;
    public FunctionWindowController window;
    public FileSystemController controller;
    /**
     * Hosts created since the last closeAll, kept so their controllers can be destroyed.
     */
    static final List<HostHarness> sOpen = new ArrayList<HostHarness>();

    public HostHarness(File sdcard, Bundle startBundle) {
        MttApplication.sContext = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(QbActivityBase.class).setup().get();
        // These static hooks are overwritten by each new host, so the newest host owns dialogs and
        // window requests.
        FunctionWindowManager.topActivity = activity;
        QbAlertDialog.sHostContext = activity;
        // Records left by earlier hosts are cleared so that tests can read index 0.
        QbAlertDialog.sShowing.clear();
        FunctionWindowManager.getInstance().requests.clear();
        window = new FunctionWindowController(activity, startBundle);
        controller = new FileSystemController(activity, window);
        sOpen.add(this);
        // Settling lets the first page load before the constructor returns.
        settle();
    }

    /** Closes every window, as the host does, so that none hears the next test's events. */
    public static void closeAll() {
        for (HostHarness host : sOpen) {
            host.controller.onDestroy();
        }
        sOpen.clear();
        settle();
    }

    /** Lets the main looper and the background queues run until nothing is left. */
    public static void settle() {
        // Each of the six rounds advances the main looper by 50 ms, waits for a marker task on
        // both background queues, and joins any FileScanner thread. Work posted by one round is
        // picked up by the next.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The latch needs one count from each queue; the await gives up after 10 seconds
            // instead of failing.
            CountDownLatch queues = new CountDownLatch(2);
            FileTaskQueue.getInstance().addItem(new SequenceRunnable.ISequenceItem() {
                public void active() {
                    queues.countDown();
                }

                public void deActive() {
                }
            });
            SerialTaskExecutor.getInstance().execute(queues::countDown);
            try {
                queues.await(10, TimeUnit.SECONDS);
                // Scan threads are found by the name FileScanner gives them and joined for up to
                // 10 seconds each.
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if ("FileScanner".equals(thread.getName())) {
                        thread.join(10000);
                    }
                }
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    static void collect(View view, List<String> out) {
        // Null or non-visible views are skipped together with all their children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static Bundle bundle(int fromwhere, FilePageParam... params) {
        // Copies the params into a mutable ArrayList for FileBundleHelper.createBundle, along with
        // the fromwhere value.
        return FileBundleHelper.createBundle(new ArrayList<FilePageParam>(Arrays.asList(params)), true, 0, fromwhere);
    }

    /**
     * Writes one line each for page count, title, bottom bar texts and page texts, then one line
     * per shown dialog, plus the result code and selected paths once the window has finished.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("pages: ").append(window.getPageCount()).append('\n');
        sb.append("title: ").append(window.getTitleText()).append('\n');
        sb.append("bar: ").append(window.getBottomTexts()).append('\n');
        sb.append("page: ").append(texts(window.getCurrentPageView())).append('\n');
        for (QbAlertDialog dialog : QbAlertDialog.sShowing) {
            sb.append("dialog: ").append(dialog.getTitleText()).append(" | ").append(dialog.getMessageText())
                    .append(" | ").append(dialog.getButtonTexts()).append('\n');
        }
        if (window.finished) {
            // After a cancel, resultData can be null, in which case null is printed as the result.
            Bundle extras = window.resultData != null ? window.resultData.getExtras() : null;
            Object result = extras != null ? extras.get("selectFileResult") : null;
            sb.append("finished: ").append(window.resultCode).append(' ')
                    .append(result instanceof String[] ? java.util.Arrays.toString((String[]) result) : result).append('\n');
        }
        return sb.toString();
    }
}
