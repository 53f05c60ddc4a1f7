/*
 * Registers itself with the given context in its constructor for media scanner start and finish
 * broadcasts on file URIs, and forwards each as an ID_WHENSDCARDCHANGE message on the controller's
 * handler carrying the path, or null when the intent has no data. Start and finish produce the
 * same message, so the handler can't tell them apart.
 */
package com.tencent.mtt.browser.file.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class FileScannerStatusReceiver extends BroadcastReceiver {
    private final FileSystemController mController;

    public FileScannerStatusReceiver(Context context, FileSystemController controller) {
        mController = controller;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mController.mHandler.obtainMessage(FileSystemController.ID_WHENSDCARDCHANGE, intent.getData() != null ? intent.getData().getPath() : null).sendToTarget();
    }
}
