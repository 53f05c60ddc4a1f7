// Stand-in for the host app's share helper: starts a real share chooser for the files.
package com.tencent.mtt.browser.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.base.ui.dialog.DialogResultCallback;

import java.io.File;
import java.util.ArrayList;

public class ShareHelper {
    public static Intent lastIntent;

    public static void shareFiles(Activity activity, String[] paths, DialogResultCallback cb) {
        Intent intent;
        if (paths.length == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths[0])));
        } else {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String p : paths) {
                uris.add(Uri.fromFile(new File(p)));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("*/*");
        lastIntent = intent;
        activity.startActivity(Intent.createChooser(intent, "分享"));
        if (cb != null) {
            cb.onResult(0);
        }
    }
}
