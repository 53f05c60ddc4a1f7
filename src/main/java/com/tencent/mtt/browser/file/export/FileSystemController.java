/*
 * Drives a stacked, multi-page file browser window. It turns a start bundle into a list of page
 * parameters, builds a view and presenter for each, and pushes them onto the window controller's
 * page stack. Presenters call back into it for selection, edit mode, bar refreshes and navigation.
 * The shared mSelectedFiles list collects checked files until they are returned as a selection
 * result, shared, or moved into a folder. A main-looper Handler runs work posted from other
 * threads or delayed around page animations, and the constructor must be followed by
 * doRealStartBusiness, run through the scheduler, to start loading, scanning and select mode.
 */
package com.tencent.mtt.browser.file.export;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.MttApplication;
import com.tencent.mtt.QbActivityBase;
import com.tencent.mtt.SerialTaskExecutor;
import com.tencent.mtt.base.functionwindow.FunctionPage;
import com.tencent.mtt.base.functionwindow.FunctionWindowBase;
import com.tencent.mtt.base.functionwindow.FunctionWindowController;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.functionwindow.IFunctionWindow;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.base.stat.ActionStat;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.dialog.DialogResultCallback;
import com.tencent.mtt.base.ui.dialog.QbAlertDialog;
import com.tencent.mtt.base.ui.dialog.QbDialogBuilder;
import com.tencent.mtt.base.ui.dialog.QbLoadingDialog;
import com.tencent.mtt.base.ui.notification.NotificationHelper;
import com.tencent.mtt.base.utils.DeviceUtils;
import com.tencent.mtt.base.utils.FileTypes;
import com.tencent.mtt.base.utils.MemoryHelper;
import com.tencent.mtt.base.utils.StorageUtils;
import com.tencent.mtt.base.utils.task.TaskScheduler;
import com.tencent.mtt.base.utils.task.TaskTrigger;
import com.tencent.mtt.browser.engine.BroadcastObserver;
import com.tencent.mtt.browser.engine.BrowserEngine;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FileBundleHelper;
import com.tencent.mtt.browser.file.FileDataLoader;
import com.tencent.mtt.browser.file.FileInfoUtils;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.FilePageParamFactory;
import com.tencent.mtt.browser.file.export.view.DirectoryView;
import com.tencent.mtt.browser.file.export.view.FileCategoryView;
import com.tencent.mtt.browser.file.export.view.FileFolderView;
import com.tencent.mtt.browser.file.export.view.FileViewContainer;
import com.tencent.mtt.browser.file.export.page.FileCategoryAdapter;
import com.tencent.mtt.browser.file.export.page.FileCategoryPage;
import com.tencent.mtt.browser.file.export.view.presenter.FolderPresenter;
import com.tencent.mtt.browser.file.export.view.presenter.PagePresenter;
import com.tencent.mtt.browser.file.export.pagefactory.page.FolderPage;
import com.tencent.mtt.browser.file.scan.FileScanner;
import com.tencent.mtt.browser.setting.SkinManager;
import com.tencent.mtt.browser.share.ShareHelper;
import com.tencent.mtt.external.reader.image.ImageReaderBackListener;
import com.tencent.mtt.external.res.ColorIds;
import com.tencent.mtt.external.res.DimenIds;
import com.tencent.mtt.external.res.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileSystemController extends FunctionWindowBase
        implements Handler.Callback, View.OnClickListener, IFunctionWindow, FunctionWindowController.PageListener,
        BroadcastObserver, FileScanner.ScanListener, FileOperationManager.Callback, FileSystemCallback,
        SkinManager.SkinChangeListener {
    /**
     * Message codes dispatched by handleMessage. ID_MOVEFILE and ID_MOVEFILE_END carry a list of
     * files to check or uncheck in obj, ID_PREPARE_TOP_PAGE carries a page parameter, and
     * ID_SHOWERROR carries a Bundle plus a follow-up code in arg1.
     */
    public static final int ID_MOVEFILE = 5;
    private static final int ID_EXIT_WEIYUN_UI = 2;
    private static final int ID_NAVIGATETO = 3;
    private static final int ID_REFRESHBAR = 4;
    private static final int ID_SHOWERROR = 1;
    private static final int ID_MOVEFILE_END = 6;
    private static final int ID_EXIT_SELECTMODE = 8;
    private static final int ID_PREPARE_TOP_PAGE = 12;
    private static final int ID_FILTERED_FILES = 9;
    private static final int ID_MOVE_FILES_FINISH = 14;
    /**
     * Package-visible so other classes in this package can post it with a path string in obj;
     * handleMessage only uses it to retitle the top bar while edit mode is on.
     */
    static final int ID_WHENSDCARDCHANGE = 15;
    public String mChannelID;
    /**
     * Owns the page stack and the bars; nearly every method reads the page count, current index or
     * page views from it.
     */
    FunctionWindowController mWindowController;
    /**
     * The first presenter's bars go through initBars; every later page appends its bars with
     * addBars instead.
     */
    private boolean mFirstPage = true;
    /**
     * Stays true until doRealStartBusiness ends, so pages pushed during construction are added
     * without animation.
     */
    private boolean mFirstRun = true;
    /**
     * Page parameters from the start bundle. Index 0 is the entry page; for entries 2 and 13 the
     * rest are directory levels opened later by doRealStartBusiness.
     */
    private ArrayList<FilePageParam> mPageParams;
    /**
     * Files checked so far across all pages. Adds skip entries already present by equals, and the
     * list is emptied on leaving edit mode or on cancel.
     */
    private ArrayList<FSFileInfo> mSelectedFiles = null;
    /**
     * What remains of the selection after processSelectedFiles drops directories and rejected
     * files; handleFilteredFiles consumes it.
     */
    private ArrayList<FSFileInfo> mFilteredFiles = null;
    QbAlertDialog mDeleteDialog = null;
    QbAlertDialog mPendingDialog = null;
    QbAlertDialog mErrorDialog = null;
    private boolean mInBackground = false;
    /**
     * 0 means plain browsing, 1 single selection that finishes on the first pick, 2 multiple
     * selection.
     */
    private int mSelectMode = 0;
    /**
     * Chooses the action in processSelectedFiles: 0 returns the selection, 2 shares it, and any
     * other value goes through filtering, where 1 also rejects files of 1 GiB or more.
     */
    public int mSelectTo = 2;
    public Handler mHandler = null;
    /**
     * Pages requested through postNavTo. Guarded by synchronizing on the list itself and drained
     * on the main thread by ID_NAVIGATETO.
     */
    ArrayList<FilePageParam> mPendingNavParams = null;
    /**
     * While set, back handling calls exitWeiyunIndependentPasswordPage instead of popping a page;
     * that method is the only place here that clears it.
     */
    private boolean mInWeiyunPasswordPage = false;
    public Context mContext = null;
    /**
     * Entry code read from the bundle or from the url's fromwhere parameter; 2 and 13 open the
     * pages as a directory view rather than a page stack.
     */
    public int mFromwhere = -1;
    public boolean mShare = true;
    private FileScannerStatusReceiver mScannerReceiver = null;

    public ImageReaderBackListener mImageReaderBackListener = null;
    /**
     * Page index saved by recordStartPageIndex before a target folder is chosen; -1 means none is
     * saved.
     */
    int mStartPageIndex = -1;
    /**
     * Set by handleSelectFolder so that pageBackFinished can finish the move flow when the start
     * page is shown again.
     */
    boolean mHandlingSelectFolder = false;

    /**
     * The Handler and the pending navigation list are created before any navigation that may post
     * to them. If parsing or opening the first page fails, the window finishes with -2 before any
     * listener is registered.
     */
    public FileSystemController(Context context, FunctionWindowController callBack) {
        mContext = context;
        JarLoader.load(MttApplication.sContext, "com.tencent.mtt.filemgr.jar");
        mWindowController = callBack;
        mSelectedFiles = new ArrayList<FSFileInfo>();
        mHandler = new Handler(Looper.getMainLooper(), this);
        mPendingNavParams = new ArrayList<FilePageParam>();
        mWindowController.bindWindow(this);
        mScannerReceiver = new FileScannerStatusReceiver(context, this);

        Bundle data = mWindowController.getStartBundle();
        mPageParams = processBundle(data);
        if (mPageParams == null) {
            mWindowController.finishWithResult(-2, null);
            return;
        } else {
            mShare = data.getBoolean("file_share", true);

            // Entries 2 and 13 open only the first parameter now; the remaining levels are
            // navigated in doRealStartBusiness. Other entries push every page at once and record
            // the first one as the entry page.
            if (mFromwhere == 2 || mFromwhere == 13) {
                if (!navToDir(mPageParams)) {
                    mWindowController.finishWithResult(-2, null);
                    return;
                }
            } else {
                if (!navToPages(mPageParams)) {
                    mWindowController.finishWithResult(-2, null);
                    return;
                }

                if (!mPageParams.isEmpty()) {
                    FilePageParamFactory.recordEntryPage(mPageParams.get(0));
                }
            }

            // The broadcast observer is added only when the entry page's parameter asks for it.
            if (!mPageParams.isEmpty() && mPageParams.get(0).listenBroadcast) {
                BrowserEngine.getInstance().getBroadcastDispatcher().addObserver(this);
            }

            ActionStat.getInstance().report("AINF2");

            FileScanner.getInstance().addListener(this);
            BrowserEngine.getInstance().getSkinManager().addSkinListener(this);

            // The real start waits for the scheduler trigger. If the trigger is cancelled, the
            // window is closed and doRealStartBusiness never runs.
            TaskScheduler.schedule(TaskTrigger.of(4), new TaskTrigger.Callback() {
                @Override
                public void onReady(boolean bFirstLoad) {
                    FileSystemController.this.doRealStartBusiness();
                }

                @Override
                public void onCancel() {
                    if (mWindowController != null) {
                        mWindowController.close();
                    }
                }
            }, true);
        }
    }

    /**
     * Runs on the main looper for every message this controller posts. It returns true for each
     * known code and false for any other, so the Handler falls back to its own handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ID_SHOWERROR:
                Bundle data = (Bundle) msg.obj;
                showErrorDialog(data, ResourceUtils.getString(StringIds.ok), msg.arg1);
                return true;
            case ID_EXIT_WEIYUN_UI:
                if (mWindowController.isAnimating()) {
                    // While the window is animating, the same message is re-posted every 20 ms
                    // until the animation ends. ID_NAVIGATETO and ID_REFRESHBAR below work the
                    // same way.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(ID_EXIT_WEIYUN_UI), 20);
                } else {
                    exitWeiyunUI();
                }
                return true;
            case ID_NAVIGATETO:
                // postNavTo sends one message per request, so a later message can find the queue
                // already drained by an earlier one and do nothing.
                if (!mPendingNavParams.isEmpty()) {
                    if (mWindowController.isAnimating()) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(ID_NAVIGATETO), 20);
                    } else {
                        ArrayList<FilePageParam> navParams = null;
                        // Copying and clearing under the lock lets postNavTo keep adding from
                        // other threads while the copied pages are opened outside the lock.
                        synchronized (mPendingNavParams) {
                            navParams = (ArrayList<FilePageParam>) mPendingNavParams.clone();
                            mPendingNavParams.clear();
                        }

                        if (navParams != null) {
                            navToPages(navParams);
                        }
                    }
                }
                return true;
            case ID_REFRESHBAR:
                if (mWindowController.isAnimating()) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(ID_REFRESHBAR), 20);
                } else {
                    // Drops any refresh requests still queued behind this one, because a single
                    // refresh covers them.
                    mHandler.removeMessages(ID_REFRESHBAR);
                    refreshBar();
                }
                return true;
            case ID_MOVEFILE:
                List<FSFileInfo> fileInfoList = (List<FSFileInfo>) msg.obj;
                onItemCheckedStateChanged(fileInfoList, true);
                return true;
            case ID_MOVEFILE_END:
                fileInfoList = (List<FSFileInfo>) msg.obj;
                onItemCheckedStateChanged(fileInfoList, false);
                return true;
            case ID_EXIT_SELECTMODE:
                // In select mode the selection is cancelled and the window closes. Otherwise, when
                // the first page is a category page, edit mode is quit and the stack unwinds to
                // page 0, or page 0 reloads with event 4 if it is already current. Any other first
                // page finishes the window.
                if (isSelectMode()) {
                    onFinishFileSelected(true);
                } else {
                    View view = mWindowController.getPageView(0);
                    if (view != null && view instanceof FileViewContainer) {
                        FileViewContainer container = (FileViewContainer) view;
                        FilePageParam pageParam = container.getPageParam();
                        if (pageParam != null && isFileCategoryPage(pageParam)) {
                            if (isEditMode()) {
                                quitEditMode();
                            }
                            if (mWindowController.getCurrentIndex() > 0) {
                                backToPage(0, true);
                            } else {
                                PagePresenter presenter = container.getPresenter();
                                if (presenter != null) {
                                    presenter.onEvent((byte) 4);
                                }
                            }
                        } else {
                            mWindowController.finishWithResult(-2, null);
                        }
                    }
                }
                return true;
            case ID_FILTERED_FILES:
                handleFilteredFiles();
                return true;
            case ID_PREPARE_TOP_PAGE:
                // The parameter is compared by identity with the current top page, so the
                // preparation is skipped if another page was pushed during the 20 ms delay.
                FilePageParam param = (FilePageParam) msg.obj;
                if (param == getTopPageParam()) {
                    ensurePageDirectory(param);
                    // Categories 0 and 3 clear the scan target, other scanning pages target their
                    // own non-empty path, and pages that do not scan turn targeted scanning off.
                    if (param.needScan) {
                        if (param.category == 0 || param.category == 3) {
                            FileScanner.getInstance().setScanTarget(null, false);
                        } else if (!TextUtils.isEmpty(param.path)) {
                            FileScanner.getInstance().setScanTarget(param.path, true);
                        }
                    } else {
                        FileScanner.getInstance().setTargetScanEnabled(false);
                    }
                }
                return true;
            case ID_MOVE_FILES_FINISH:
                // obj and arg1 are filled by the last task that handleSelectFolder queues.
                boolean bSucc = (Boolean) msg.obj;
                Bundle bundle = msg.getData();
                if (bSucc) {
                    if (bundle != null) {
                        NotificationHelper.showMoveFinished(bundle.getString("strDstPath"));
                    }
                } else {
                    // arg1 is the number of failed moves; for example, 2 failures show the fixed
                    // message text prefixed with 2.
                    int fail = msg.arg1;
                    QbDialogBuilder dlgBuilder = new QbDialogBuilder();
                    dlgBuilder.setPositiveButton(ResourceUtils.getString(StringIds.ok), 1);
                    QbAlertDialog dlg = dlgBuilder.create();
                    if (dlg != null) {
                        dlg.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case 100:
                                        dlg.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dlg.setMessageText(fail + "个文件移动失败。", true);
                        dlg.show();
                    }
                }
                return true;
            case ID_WHENSDCARDCHANGE:
                // Outside edit mode the path is ignored.
                if (isEditMode()) {
                    if (msg.obj != null) {
                        String path = (String) msg.obj;
                        mWindowController.getTopBar().title = ResourceUtils.getString(StringIds.edit_path_prefix) + " " + path;
                        refreshBar();
                    }
                }
                return true;
        }

        return false;
    }

    /**
     * Reads the selection settings, entry code and channel into fields, then collects page
     * parameters from the bundle and from the query of an optional url. The factory builds the
     * final list from them, with createPrevPages passed along; a null bundle leaves the fields as
     * they were and hands the factory a null list.
     */
    public ArrayList<FilePageParam> processBundle(Bundle bundle) {
        ArrayList<FilePageParam> pageParams = null;
        boolean createPrevPages = false;
        if (bundle != null) {
            // The class loader must be set before reading parcelables, because Bundle cannot
            // otherwise find FilePageParam when it unmarshals the list.
            bundle.setClassLoader(FilePageParam.class.getClassLoader());

            pageParams = bundle.getParcelableArrayList("pageParams");
            createPrevPages = bundle.getBoolean("createPrevPages");

            mSelectMode = bundle.getInt("selectMode");
            mSelectTo = bundle.getInt("selectTo", 2);
            mFromwhere = bundle.getInt("filefromwhere", -1);
            mChannelID = bundle.getString("ChannelID");

            String url = bundle.getString("url");
            if (url != null) {
                HashMap<String, String> paramMap = UrlUtils.getUrlParam(url);
                if (paramMap != null) {
                    FilePageParam param = null;
                    String strFW = paramMap.get("fromwhere");
                    if (strFW != null) {
                        // The url value overrides filefromwhere from the bundle, and a value that
                        // does not parse falls back to -1.
                        mFromwhere = StringUtils.parseInt(strFW, -1);

                        // these entries always build the previous pages too
                        if (mFromwhere == 18) {
                            param = FilePageParamFactory.createOtherPageParam(false);
                            createPrevPages = true;
                        } else if (mFromwhere == 19) {
                            param = FilePageParamFactory.createOrganizePageParam(false);
                            createPrevPages = true;
                        }
                    }

                    // page is read after fromwhere, so page=1 replaces a parameter chosen for
                    // entry 18 or 19. page=2 opens window 123 and leaves the parameter as it was,
                    // and other values change nothing.
                    String indicate = paramMap.get("page");
                    if (indicate != null) {
                        int value = StringUtils.parseInt(indicate, 0);
                        switch (value) {
                            case 1:
                                param = FilePageParamFactory.createWeiyunPageParam();
                                break;
                            case 2:
                                Bundle fileBundle = new Bundle();
                                String path = "/storage/sdcard0/baidu/ime/noti/msgTime.txt";
                                fileBundle.putString("filePath", path);
                                FunctionWindowManager.getInstance().startWindow(123, fileBundle);
                                break;
                            default:
                                break;
                        }
                    }

                    // The url page is appended after any pages from the bundle, so it ends up
                    // last, on top.
                    if (param != null) {
                        if (pageParams == null) {
                            pageParams = new ArrayList<FilePageParam>();
                        }
                        pageParams.add(param);
                    }
                }
            }

        }

        return FilePageParamFactory.buildPageParams(pageParams, createPrevPages);
    }


    public int getSelectFileSize() {
        return mSelectedFiles == null ? 0 : mSelectedFiles.size();
    }

    /**
     * Asks for confirmation only when a top page exists. Confirming applies the current
     * presenter's pending edit with true and then leaves edit mode.
     */
    public void onDeleteBtnPressed() {
        FilePageParam pageParam = getTopPageParam();

        if (pageParam != null) {
            QbDialogBuilder dlgBuilder = new QbDialogBuilder();
            dlgBuilder.setMessage(ResourceUtils.getString(StringIds.delete_confirm));
            dlgBuilder.setTitle(null);
            dlgBuilder.setPositiveButtonRes(StringIds.delete, 2);
            dlgBuilder.setNegativeButtonRes(StringIds.cancel);
            mDeleteDialog = dlgBuilder.create();
            mDeleteDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 100:
                            PagePresenter p = getCurrentPresenter();
                            if (p != null) {
                                p.applyEdit(true);
                            }
                            quitEditMode();

                            FilePageParam pageParam = getTopPageParam();
                            // For a category 3 top page, the page one below the current index
                            // reloads too. refreshPageData ignores a negative index and any page
                            // that is not a FileFolderView.
                            if (pageParam != null && pageParam.category == 3) {
                                int index = getCurrentPageIndex() - 1;
                                refreshPageData(index);
                            }

                            break;
                        default:
                            break;
                    }
                }
            });
            mDeleteDialog.show();
            // The listener clears the field on any dismissal, so mDeleteDialog is non-null only
            // while a confirmation is open.
            mDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDeleteDialog = null;
                }
            });
        }
    }


    public void processSelectedFiles() {
        // 0 returns the current selection to the caller as a result rather than cancelling it.
        if (mSelectTo == 0) {
            onFinishFileSelected(false);
        } else if (mSelectTo == 2) {
            // Sharing with nothing selected does nothing.
            if (mSelectedFiles != null && mSelectedFiles.size() > 0) {
                String fileList[] = new String[mSelectedFiles.size()];
                for (int index = 0; index < mSelectedFiles.size(); index++) {
                    FSFileInfo info = mSelectedFiles.get(index);
                    fileList[index] = info.path;
                }

                ShareHelper.shareFiles((Activity) mContext, fileList, null);
            }
        } else {
            // Directories are dropped silently. DRM files, and in mode 1 files of 1024*1024*1024 =
            // 1073741824 bytes or more, are rejected. Everything else is kept in mFilteredFiles.
            String target = ResourceUtils.getString(mSelectTo == 1 ? StringIds.target_weiyun : StringIds.target_share);
            mFilteredFiles = new ArrayList<FSFileInfo>();

            boolean haveBigFile = false;
            boolean haveDRMFile = false;
            for (FSFileInfo info : mSelectedFiles) {
                if (info.isDirectory) {
                    //不是文件，什么都不要处理
                    continue;
                } else if (StorageUtils.hasExtension(info.name, FileTypes.Extensions.DRM)) {
                    haveDRMFile = true;
                } else if (mSelectTo == 1 && info.size >= 1024 * 1024 * 1024) {
                    haveBigFile = true;
                } else {
                    mFilteredFiles.add(info);
                }
            }

            // A DRM file takes precedence over a big file for the message. If nothing survived,
            // the dialog only closes; otherwise the skip note is added and its button posts
            // ID_FILTERED_FILES. For example, three files with one DRM file give the skip dialog,
            // and the other two are handled after confirmation.
            if (haveDRMFile) {
                String msg = ResourceUtils.formatString(StringIds.file_protected, new Object[]{target});

                if (mFilteredFiles.isEmpty()) {
                    showErrorDialog(msg, ResourceUtils.getString(StringIds.ok), 0);
                } else {
                    msg += ResourceUtils.formatString(StringIds.file_protected_skip, new Object[]{target});
                    showErrorDialog(msg, target, ID_FILTERED_FILES);
                }
            } else {
                if (haveBigFile) {
                    String msg = ResourceUtils.formatString(StringIds.file_too_large, new Object[]{target});
                    if (mFilteredFiles.isEmpty()) {
                        showErrorDialog(msg, ResourceUtils.getString(StringIds.ok), 0);
                    } else {
                        msg += ResourceUtils.formatString(StringIds.file_too_large_skip, new Object[]{target});
                        showErrorDialog(msg, target, ID_FILTERED_FILES);
                    }
                } else {
                    // With nothing rejected, the kept files are handled at once without a dialog.
                    handleFilteredFiles();
                }
            }
        }
    }

    /**
     * Reached directly or through ID_FILTERED_FILES, and returns at once on a null or empty list.
     * Mode 1 counts a stat, passes the files to uploadFilesToWeiyun and finishes the window with
     * -2. Mode 2 shares the paths and leaves edit mode when the share dialog reports back; other
     * modes do nothing.
     */
    void handleFilteredFiles() {
        if (mFilteredFiles == null || mFilteredFiles.isEmpty()) {
            return;
        }

        switch (mSelectTo) {
            case 1:
                StatManager.getInstance().count(448);

                uploadFilesToWeiyun(mFilteredFiles);
                mWindowController.finishWithResult(-2, null);

                break;
            case 2:
                String fileList[] = new String[mFilteredFiles.size()];
                for (int index = 0; index < mFilteredFiles.size(); index++) {
                    FSFileInfo info = mFilteredFiles.get(index);
                    fileList[index] = info.path;
                }

                ShareHelper.shareFiles((Activity) mContext, fileList, new DialogResultCallback() {
                    @Override
                    public void onResult(int state) {
                        quitEditMode();

                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the back event is consumed. During an animation, or while in the
     * background, it is swallowed so no page is popped mid-transition. With one page, only select
     * mode consumes it, by cancelling the selection; a false result leaves the event to the
     * caller.
     */
    public boolean backToPreviousPage() {

        // 用户行为统计
        StatManager.getInstance().count(431);

        if (mWindowController.isAnimating() || isInBackground()) {
            return true;
        }

        // The current page is told it is exiting before the outcome is known, so it also gets
        // onPageExit when false is returned.
        View currentView = mWindowController.getCurrentPageView();
        if (currentView instanceof FileViewContainer) {
            ((FileViewContainer) currentView).onPageExit();
        }

        if (mWindowController.getPageCount() <= 1) {
            if (isSelectMode()) {
                onFinishFileSelected(true);
                return true;
            }

        } else {
            if (mInWeiyunPasswordPage) {
                exitWeiyunIndependentPasswordPage(false);
                return true;
            } else {
                // If the current index is 0 or the lower view is missing, false is returned even
                // though several pages exist.
                int targetIndex = mWindowController.getCurrentIndex() - 1;
                if (targetIndex >= 0) {
                    View target = mWindowController.getPageView(targetIndex);
                    if (target != null) {
                        if (currentView instanceof FileViewContainer) {
                            ((FileViewContainer) target).setPaused(false, 1);
                        }

                        mWindowController.popPage();
                        return true;
                    }
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Called after a page transition. A direction below the style value counts as forward and
     * anything else as back; views that are not FileViewContainers arrive as null.
     */
    public void onPageChanged(int nDirection, FunctionPage enter, int nStyle, FunctionPage exit) {
        FileViewContainer enterView = null;
        if (enter != null && enter.getContentView() instanceof FileViewContainer) {
            enterView = (FileViewContainer) enter.getContentView();
        }

        FileViewContainer exitView = null;
        if (exit != null && exit.getContentView() instanceof FileViewContainer) {
            exitView = (FileViewContainer) exit.getContentView();
        }

        if (nDirection < nStyle) {
            pageForwardFinished(enterView, exitView);
        } else {
            pageBackFinished(enterView, exitView);
        }
    }

    /**
     * Acts only when exitView is non-null, and in select mode puts the current page back into edit
     * mode.
     */
    public void pageForwardFinished(FileViewContainer enterView, FileViewContainer exitView) {
        if (exitView != null) {
            exitView.onPageShown();
            if (isSelectMode()) {
                enterEditMode();
            }
        }
    }

    /**
     * enterView is handled as the page being left; if the password-page flag is set, that exit is
     * handled and nothing else runs. exitView is the page returned to: it is shown, resumed and
     * reloaded, the bars are redrawn and the scanner is retargeted to it.
     */
    public void pageBackFinished(FileViewContainer enterView, FileViewContainer exitView) {
        StatManager.getInstance().count(432);

        if (enterView != null) {
            enterView.onPageExit();
            if (mInWeiyunPasswordPage) {
                exitWeiyunIndependentPasswordPage(false);
                return;
            }
        }

        if (exitView != null) {
            exitView.onPageShown();

            exitView.setPaused(false, 1);

            //处理选择文件夹情况
            if (mHandlingSelectFolder && mStartPageIndex >= 0) {
                View view = mWindowController.getPageView(mStartPageIndex);
                if (view != null && view instanceof FileViewContainer && exitView == view) {
                    PagePresenter presenter = ((FileViewContainer) view).getPresenter();
                    if (presenter != null) {
                        presenter.applyEdit(false);
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitView.quitEditMode();

                            clearStartPageIndex();
                        }
                    }, 20);
                }
            }

            FilePageParam param = exitView.getPageParam();

            if (exitView.getPresenter() != null) {
                PagePresenter presenter = exitView.getPresenter();
                // Category 2 pages reload with event 0 only when their presenter is dirty; pages
                // of every other category always reload.
                if (param.category != 2 || presenter.isDirty()) {
                    presenter.onEvent((byte) 0);
                }

                // In multi-select mode, files deleted in the meantime are dropped from the
                // selection before the bars are redrawn.
                if (isMultiSelectMode()) {
                    updateSelectedItems();
                }
            }

            refreshBar();

            // The scanner target follows the page returned to, using the same rule as
            // ID_PREPARE_TOP_PAGE.
            if (!param.needScan) {
                FileScanner.getInstance().setTargetScanEnabled(false);
            } else if (param.category == 0 || param.category == 3) {
                FileScanner.getInstance().setScanTarget(null, false);
            } else if (!TextUtils.isEmpty(param.path)) {
                FileScanner.getInstance().setScanTarget(param.path, true);
            }
        }
    }

    /**
     * Picks a view and presenter pair by viewType. 16 gives the category view, 17 and 18 the
     * folder view with an adapter over its item container, and 20 the directory view; any other
     * value falls back to the category pair, so a view with a presenter is always returned.
     */
    public FileViewContainer createView(FilePageParam param) {
        Context context = mContext;

        FileViewContainer view = null;
        PagePresenter presenter = null;
        switch (param.viewType) {
            case 16:
                view = new FileCategoryView(context, param);
                presenter = new FileCategoryPage(this, param);
                break;
            case 17:
            case 18:
                view = new FileFolderView(context, param, param.viewType, param.subPath);
                presenter = new FileCategoryAdapter(view.getItemContainer(), this, param, param.viewType);
                break;
            case 20:
                view = new DirectoryView(context, param);
                presenter = new FolderPresenter(this, param, view);
                break;
            default:
                break;
        }

        if (view == null) {
            view = new FileCategoryView(context, param);
            presenter = new FileCategoryPage(this, param);
        }

        if (presenter != null) {
            view.setPresenter(presenter);
        }

        return view;
    }

    /**
     * Navigates only inside a directory view that is already current; in any other case the call
     * does nothing. It passes true to navigateTo, while doRealStartBusiness passes false.
     */
    public void navToDir(FilePageParam param) {
        FileViewContainer curView = getCurrentViewContainer();
        if (curView != null && curView instanceof DirectoryView) {
            DirectoryView dirView = (DirectoryView) curView;
            ArrayList<FilePageParam> params = new ArrayList<FilePageParam>(1);
            params.add(param);

            dirView.navigateTo(params, true);
        }
    }

    /**
     * Only the first parameter is opened; a null or empty list returns false.
     */
    public boolean navToDir(ArrayList<FilePageParam> params) {
        if (params != null && params.size() > 0) {
            return navTo(params.get(0));
        }

        return false;
    }

    public boolean navTo(FilePageParam param) {
        ArrayList<FilePageParam> params = new ArrayList<FilePageParam>();
        params.add(param);

        return navToPages(params);
    }

    /**
     * The zip page goes through a bundle and processBundle, so the factory treats it like a start
     * bundle. This also overwrites the select mode, entry code and channel fields with the values
     * read from that bundle.
     */
    public boolean navToZip(String path, String name) {
        FilePageParam param = FilePageParamFactory.createZipPageParam(path, name);
        ArrayList<FilePageParam> params = new ArrayList<FilePageParam>();
        params.add(param);

        Bundle bundle = FileBundleHelper.createBundle(params, false, 0, 3);
        return navToPages(processBundle(bundle));
    }


    /**
     * Returns false only for an empty list. The current page is paused first, then each parameter
     * gets a new page, and all but the last stay paused. Only the last page may animate in, and
     * only after the first run and when its parameter asks for it; for example, three parameters
     * after start push A and B without animation and slide in C.
     */
    boolean navToPages(ArrayList<FilePageParam> params) {
        if (!params.isEmpty()) {
            int index = 0;
            FileViewContainer viewGroup = getCurrentViewContainer();
            if (viewGroup != null) {
                viewGroup.setPaused(true, 1);
            }

            for (index = 0; index < params.size(); index++) {
                // navToWeiyunWhenLogin always returns false, so the loop never stops early.
                if (navToWeiyunWhenLogin(params, index)) {
                    break;
                }

                FilePageParam param = params.get(index);

                viewGroup = addPageView(param);
                boolean bFinally = (index == params.size() - 1);
                viewGroup.setPaused(!bFinally, 1);

                mWindowController.forwardPage(!mFirstRun && bFinally && param.animate, 0);
            }

            return true;
        }

        return false;
    }

    public boolean navToWeiyunWhenLogin(ArrayList<FilePageParam> params, int index) {
        return false;
    }

    /**
     * Can be called off the main thread. The parameter is queued under the list's lock with
     * duplicates by equals dropped, and the pages are opened later on the main looper.
     */
    public void postNavTo(FilePageParam param) {
        synchronized (mPendingNavParams) {
            if (!mPendingNavParams.contains(param)) {
                mPendingNavParams.add(param);
            }
        }

        mHandler.sendMessage(mHandler.obtainMessage(ID_NAVIGATETO));
    }

    /**
     * The page's stack index comes from initStartPage, which also sets up its bars. A view whose
     * presenter is null is returned without being attached.
     */
    private FileViewContainer addPageView(FilePageParam param) {
        FileViewContainer viewGroup = createView(param);

        PagePresenter presenter = viewGroup.getPresenter();
        if (presenter != null) {
            int index = initStartPage(presenter);
            mWindowController.attachView(viewGroup, index);

            presenter.setController(this);
        }

        return viewGroup;
    }

    /**
     * For the first page, the bars are initialised at the current index and, in select mode, the
     * mode toolbar is shown at the bottom. Later pages append their bars, and the index returned
     * by addBars is used; the last argument is false in select mode.
     */
    public int initStartPage(PagePresenter presenter) {
        FunctionPage.BarParams startPage = presenter.getToolbar();
        FunctionPage.BarParams secondPage = presenter.getToolbarForMode(mSelectMode);

        int index = mWindowController.getCurrentIndex();
        if (mFirstPage) {
            mFirstPage = false;
            mWindowController.initBars(startPage, secondPage);
            if (isSelectMode()) {
                mWindowController.showBottomBar(secondPage);
            }
        } else {
            index = mWindowController.addBars(startPage, secondPage, !isSelectMode());
        }

        return index;
    }

    /**
     * Returns true when no directory is needed or when it exists afterwards. Without storage,
     * non-category pages fail quietly, while category pages post an error but still return true. A
     * null path is skipped and counts as success, and mkdirs returning false is fine if the folder
     * already exists.
     */
    boolean ensurePageDirectory(FilePageParam param) {
        if (!param.needCreateDir) {
            return true;
        }

        if (!StorageUtils.hasSdcard()) {
            if (!isFileCategoryPage(param)) {
                return false;
            }

            postErrDialogMsg(ResourceUtils.getString(StringIds.sdcard_unavailable));
        } else if (param.path != null) {
            File file = new File(param.path);
            if (!file.mkdirs()) {
                if (!file.exists()) {
                    postErrDialogMsg(ResourceUtils.getString(StringIds.create_folder_failed));
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    public boolean isBusy() {
        return mWindowController.isAnimating();
    }

    /**
     * Marks the window as being in the background, so back presses are swallowed, then pauses the
     * current page with reason 2 (onStart resumes with the same code) and trims memory.
     */
    public void onStop(boolean finalStop) {
        StatManager.getInstance().count(433);

        mInBackground = true;
        FileViewContainer view = getCurrentViewContainer();
        if (view != null) {
            view.setPaused(true, 2);
        }

        MemoryHelper.trimMemory();
    }

    /**
     * A top page whose extras hold filework 51 makes the select dispatcher's result callback be
     * cleared. Observer removal and scanner release run on a new thread, while pages get
     * onPageExit from the top down before the operation manager, skin listener and scanner
     * receiver are released.
     */
    public void onDestroy() {
        FilePageParam param = getTopPageParam();
        int fileWork = (param != null && param.extras != null) ? param.extras.getInt("filework", -1) : -1;
        boolean needShow = (fileWork == 51);
        if (needShow) {
            BrowserEngine.getInstance().getFileSelectDispatcher().setResultCallback(null);
        }

        StatManager.getInstance().count(434);

        new Thread(new Runnable() {
            @Override
            public void run() {
                BrowserEngine.getInstance().getBroadcastDispatcher().removeObserver(FileSystemController.this);

                FileScanner.getInstance().removeListener(FileSystemController.this);
                FileScanner.getInstance().release();
            }
        }).start();

        int count = mWindowController.getPageCount();
        for (int i = count - 1; i >= 0; i--) {
            View v = mWindowController.getPageView(i);
            if (v instanceof FileViewContainer) {
                ((FileViewContainer) v).onPageExit();
            }
        }

        FileOperationManager.release();

        BrowserEngine.getInstance().getSkinManager().removeSkinListener(this);

        if (mScannerReceiver != null) {
            mContext.unregisterReceiver(mScannerReceiver);
        }

    }

    public boolean enableMenu() {
        return false;
    }

    public int getWindowId() {
        return 105;
    }

    public String getWndTitle() {
        return ResourceUtils.getString(StringIds.file_manager_title);
    }

    /**
     * Checks run in order. During an animation the event is consumed and the dispatcher gets a
     * null list. Next, an image reader back listener that handles it is cleared and the event
     * consumed, then edit mode outside select mode is quit except on category 7 pages. Next, for
     * type 1 a directory view handles the key first, and last comes backToPreviousPage.
     */
    public boolean onBackPressed(int type) {
        boolean bRet = false;
        if (mWindowController.isAnimating()) {
            BrowserEngine.getInstance().getFileSelectDispatcher().notifySelectedList(null);
            bRet = true;
        } else if (mImageReaderBackListener != null && mImageReaderBackListener.handleBack()) {
            mImageReaderBackListener = null;
            bRet = true;
        } else {
            FilePageParam pageParam = getTopPageParam();
            if (isEditMode() && !isSelectMode() && pageParam != null && pageParam.category != 7) {
                quitEditMode();

                BrowserEngine.getInstance().getFileSelectDispatcher().notifySelectedList(null);

                bRet = true;
            } else {
                FileViewContainer view = getCurrentViewContainer();
                if (type == 1 && view != null && view instanceof DirectoryView) {
                    DirectoryView dirView = (DirectoryView) view;
                    bRet = dirView.onBackKey();
                }

                if (!bRet) {
                    bRet = backToPreviousPage();
                }
            }
        }

        return bRet;
    }

    public void onSkinChange() {
        FileViewContainer curView = getCurrentViewContainer();
        if (curView != null) {
            curView.onSkinChanged(0);
        }
    }

    /**
     * Only forwards to the current view; the controller's own state is changed in onEnterEditMode,
     * which is the only caller of super.enterEditMode here.
     */
    @Override
    public void enterEditMode() {
        FileViewContainer view = getCurrentViewContainer();
        if (view != null) {
            view.enterEditMode();
        }
    }

    /**
     * Updates the base edit state, shows the edit bar and reports a stat only outside select mode,
     * then flags the current view and redraws the bars.
     */
    public void onEnterEditMode() {
        super.enterEditMode();

        if (!isSelectMode()) {
            ActionStat.getInstance().report("N374");
            mWindowController.showEditBar();
        }

        FileViewContainer view = getCurrentViewContainer();
        if (view != null) {
            view.setEditMode(true);
        }

        refreshBar();
    }

    @Override
    public void quitEditMode() {
        FileViewContainer view = getCurrentViewContainer();
        if (view != null) {
            view.quitEditMode();
        }
    }

    /**
     * Also empties the whole selection, so any files checked in edit mode are forgotten once it
     * ends.
     */
    public void onQuitEditMode() {
        super.quitEditMode();

        mWindowController.hideEditBar();

        FileViewContainer view = getCurrentViewContainer();
        if (view != null) {
            view.setEditMode(false);
        }

        mSelectedFiles.clear();
        refreshBar();

    }

    /**
     * A null list is ignored; otherwise isCheck picks between adding and removing.
     */
    public void onItemCheckedStateChanged(List<FSFileInfo> infoList, boolean isCheck) {
        if (infoList != null) {
            if (isCheck) {
                onFileSelected(infoList);
            } else {
                onFileUnSelected(infoList);
            }
        }
    }

    public void refreshBar() {
        refreshBar(mWindowController.getCurrentIndex(), false);
    }

    /**
     * Goes through the handler, so the refresh happens on the main looper and is held back while
     * the window animates.
     */
    public void postRefreshBar() {
        Message msg = mHandler.obtainMessage(ID_REFRESHBAR);
        mHandler.sendMessage(msg);
    }

    /**
     * Lets callers off the main thread change the selection; the list is applied later by
     * ID_MOVEFILE when checked or by ID_MOVEFILE_END when unchecked.
     */
    public void postItemCheckedStateChanged(List<FSFileInfo> infoList, boolean isCheck) {
        mHandler.sendMessage(mHandler.obtainMessage(isCheck ? ID_MOVEFILE : ID_MOVEFILE_END, infoList));
    }

    /**
     * With navToNext, recursion updates the bars from page 0 up to index, lowest first; for
     * example, index 2 updates pages 0, 1 and then 2. Each level also pushes the selected count to
     * the current page, so that count is set once per level.
     */
    public void refreshBar(int index, boolean navToNext) {
        if (navToNext && index > 0) {
            refreshBar(index - 1, true);
        }

        View view = mWindowController.getPageView(index);
        if (view instanceof FileViewContainer) {
            FileViewContainer viewContainer = (FileViewContainer) view;

            PagePresenter presenter = viewContainer.getPresenter();
            FunctionPage.BarParams barParam = presenter.getToolbar();
            FunctionPage.BarParams barParamToolBar = presenter.getToolbarForMode(mSelectMode);
            mWindowController.updateBars(barParam, barParamToolBar, index);
        }

        View currentView = mWindowController.getPageView(mWindowController.getCurrentIndex());
        if (currentView instanceof FileViewContainer) {
            FileViewContainer viewGroup = (FileViewContainer) currentView;
            PagePresenter presenter = viewGroup.getPresenter();

            // The count goes to the FolderPage delegate of an adapter presenter, either directly
            // or wrapped in a FolderPresenter; other presenters get no count.
            if (presenter instanceof FileCategoryAdapter) {
                ((FolderPage) ((FileCategoryAdapter) presenter).delegate).setSelectedCount(mSelectedFiles.size());
            } else if (presenter instanceof FolderPresenter) {
                FolderPresenter folderPresenter = (FolderPresenter) presenter;
                if (folderPresenter.getDelegatePresenter() instanceof FileCategoryAdapter) {
                    ((FolderPage) ((FileCategoryAdapter) folderPresenter.getDelegatePresenter()).delegate)
                            .setSelectedCount(mSelectedFiles.size());
                }
            }
        }
    }

    /**
     * Request 115 brings back indices of pictures to drop from the selection and an ACTION: 0
     * reloads the current page and 1 finishes with the remaining selection. Request 123 is passed
     * to the current presenter, and any other request is ignored.
     */
    public void onRequestResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 115 && data != null) {
            int[] unselectedPictures = data.getExtras().getIntArray("UN_SELECT_PIC");
            if (unselectedPictures != null && unselectedPictures.length > 0) {
                // Removing from the highest index down keeps the lower indices valid; for {1, 3},
                // index 3 goes first and then 1. With an int argument, ArrayList.remove removes by
                // position.
                Arrays.sort(unselectedPictures);
                for (int index = unselectedPictures.length - 1; index >= 0; index--) {
                    mSelectedFiles.remove(unselectedPictures[index]);
                }
            }
            int action = data.getExtras().getInt("ACTION");
            if (action == 0) {
                PagePresenter presenter = getCurrentPresenter();
                if (presenter != null) {
                    presenter.onEvent((byte) 0);
                }
            } else if (action == 1) {
                onFinishFileSelected(false);
            }
        } else if (requestCode == 123) {
            PagePresenter presenter = getCurrentPresenter();
            if (presenter != null) {
                presenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onScanStarted() {
        // Only the current page is told that a scan started.
        PagePresenter presenter = getCurrentPresenter();
        if (presenter != null) {
            presenter.onScanStart();
        }
    }

    @Override
    public void onScanFinished(boolean scannedResource) {
        // In edit mode, selected files that vanished during a resource scan are dropped. Every
        // page's presenter then gets onScanEnd, not only the current one.
        if (scannedResource && isEditMode()) {
            updateSelectedItems();
        }

        int count = mWindowController.getPageCount();
        for (int i = 0; i < count; i++) {
            View v = mWindowController.getPageView(i);
            if (v != null && v instanceof FileViewContainer) {
                FileViewContainer viewGroup = (FileViewContainer) v;
                if (viewGroup.getPresenter() != null) {
                    viewGroup.getPresenter().onScanEnd();
                }
            }
        }
    }

    @Override
    public void onPrimaryTargetScanFinished(boolean scannedResource) {
        // Only prunes the selection; pages are not notified here.
        if (scannedResource && isEditMode()) {
            updateSelectedItems();
        }
    }

    /**
     * Removes through the iterator so entries can be deleted while walking the list. Returns true
     * when at least one entry was dropped, which onStart uses to decide on a bar refresh.
     */
    public boolean updateSelectedItems() {
        Iterator<FSFileInfo> it = mSelectedFiles.iterator();
        boolean ret = false;
        while (it.hasNext()) {
            FSFileInfo info = it.next();
            File file = new File(info.path);
            if (!file.exists()) {
                it.remove();
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Returns null when there are no pages or when the current page is not a FileViewContainer.
     */
    public FileViewContainer getCurrentViewContainer() {
        if (mWindowController.getPageCount() > 0) {
            View view = mWindowController.getCurrentPageView();
            if (view instanceof FileViewContainer) {
                return (FileViewContainer) view;
            }
        }

        return null;
    }

    PagePresenter getCurrentPresenter() {
        FileViewContainer viewContainer = getCurrentViewContainer();
        return viewContainer != null ? viewContainer.getPresenter() : null;
    }

    /**
     * The top page is the last one in the stack by count, which need not be the current index.
     */
    FilePageParam getTopPageParam() {
        return getPageParam(mWindowController.getPageCount() - 1);
    }

    FilePageParam getPageParam(int index) {
        if (mWindowController.getPageCount() > index) {
            View view = mWindowController.getPageView(index);
            if (view != null) {
                // DirectoryView is tested before the general container type so that its own
                // directory parameter is used; createView shows it is also a FileViewContainer.
                if (view instanceof DirectoryView) {
                    return ((DirectoryView) view).getDirPageParam();
                } else if (view instanceof FileViewContainer) {
                    return ((FileViewContainer) view).getPageParam();
                }
            }
        }

        return null;
    }

    /**
     * For example, category 1 with viewType 17 gives false, and category 8 with any view type
     * gives true.
     */
    public boolean isFileCategoryPage(FilePageParam param) {
        return ((param.category == 0 || param.category == 1) && param.viewType == 16) || param.category == 8;
    }

    public boolean isSelectMode() {
        return mSelectMode != 0;
    }

    public boolean isMultiSelectMode() {
        return mSelectMode == 2;
    }

    public boolean isSingleSelectMode() {
        return mSelectMode == 1;
    }

    /**
     * Adds the files not already selected. Single-select finishes at once, returning the first
     * selected path; multi-select redraws the bars of every page up to the current one, and
     * otherwise only the current bars are redrawn.
     */
    @Override
    public void onFileSelected(List<FSFileInfo> infoList) {
        for (FSFileInfo info : infoList) {
            if (!mSelectedFiles.contains(info)) {
                mSelectedFiles.add(info);
            }
        }

        if (isSingleSelectMode()) {
            onFinishFileSelected(false);
        } else {
            if (isMultiSelectMode()) {
                refreshBar(mWindowController.getCurrentIndex(), true);
            } else {
                refreshBar();
            }
        }
    }

    @Override
    public void onFileUnSelected(List<FSFileInfo> infoList) {
        for (FSFileInfo info : infoList) {
            mSelectedFiles.remove(info);
        }

        if (isMultiSelectMode()) {
            refreshBar(mWindowController.getCurrentIndex(), true);
        } else {
            refreshBar();
        }
    }

    /**
     * Cancel empties the selection, tells the dispatcher null and finishes with -2. Single-select
     * reports the first path, or null, and returns a one-element array under selectFileResult with
     * -1. Otherwise the whole path list is reported and returned.
     */
    public void onFinishFileSelected(boolean cancel) {
        if (cancel) {
            mSelectedFiles.clear();
        }

        String paths[] = null;
        boolean empty = mSelectedFiles.isEmpty();
        if (!empty) {
            paths = new String[mSelectedFiles.size()];
            for (int index = 0; index < mSelectedFiles.size(); index++) {
                FSFileInfo info = mSelectedFiles.get(index);
                paths[index] = info.path;
            }
        }

        if (cancel) {
            BrowserEngine.getInstance().getFileSelectDispatcher().notifySelected(null);

            mWindowController.finishWithResult(-2, null);
        } else if (isSingleSelectMode()) {
            String result = empty ? null : paths[0];
            BrowserEngine.getInstance().getFileSelectDispatcher().notifySelected(result);

            Intent intent = new Intent();
            intent.putExtra("selectFileResult", new String[]{empty ? "" : paths[0]});

            mWindowController.finishWithResult(-1, intent);
        } else {
            String result[] = empty ? null : paths;
            BrowserEngine.getInstance().getFileSelectDispatcher().notifySelectedList(result);

            Intent intent = new Intent();
            intent.putExtra("selectFileResult", empty ? "" : paths);

            mWindowController.finishWithResult(-1, intent);
        }
    }

    /**
     * Returns the live list, so a caller's changes alter the controller's selection.
     */
    public final List<FSFileInfo> getSelectedFilesInfo() {
        return mSelectedFiles;
    }

    /**
     * Unwinds so that page index becomes current, and returns false if index is already the last
     * page or beyond. Pages above it get onPageExit and are removed from the top down. With
     * bFinish, the target is resumed first and the last page is popped instead of removed; for
     * example, with 4 pages and index 0, pages 2 and 1 are removed and page 3 is popped, while
     * without bFinish pages 3, 2 and 1 are removed.
     */
    public boolean backToPage(int index, boolean bFinish) {
        if (index >= mWindowController.getPageCount() - 1) {
            return false;
        }

        if (bFinish) {
            View fromView = mWindowController.getPageView(index);
            if (fromView != null && fromView instanceof FileViewContainer) {
                ((FileViewContainer) fromView).setPaused(false, 1);
            }
        }

        int lastIndex = mWindowController.getPageCount() - (bFinish ? 2 : 1);
        for (int i = lastIndex; i > index; i--) {
            View v = mWindowController.getPageView(i);
            if (v instanceof FileViewContainer) {
                ((FileViewContainer) v).onPageExit();
            }

            mWindowController.removePage(i);
        }

        if (bFinish) {
            View view = mWindowController.getCurrentPageView();
            if (view instanceof FileViewContainer) {
                ((FileViewContainer) view).onPageExit();
            }

            mWindowController.popPage();
        }

        return true;
    }

    /**
     * A missing first page, or a first page of category 2 with viewType 16, finishes the whole
     * window; otherwise the stack unwinds to page 0.
     */
    public void exitWeiyunUI() {
        FilePageParam param = getPageParam(0);
        if (param == null || param.category == 2 && param.viewType == 16) {
            mWindowController.finishWithResult(-2, null);
        } else {
            backToPage(0, true);
        }
    }


    /**
     * Delayed 20 ms, and handleMessage keeps re-posting it while the window animates.
     */
    public void postExitWeiyunUI() {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(ID_EXIT_WEIYUN_UI), 20);
    }

    public void showErrorDialog(String content, String btnLabel, int handlerID) {
        showErrorDialog(content, null, btnLabel, handlerID);
    }

    /**
     * Reads the msgTitle and msgContent keys, the ones postErrDialogMsg writes.
     */
    public void showErrorDialog(Bundle bundle, String btnLabel, int handlerID) {
        String msgTitle = bundle.getString("msgTitle");
        String msgContent = bundle.getString("msgContent");
        showErrorDialog(msgContent, msgTitle, btnLabel, handlerID);
    }

    /**
     * Keeps one error dialog at a time by dismissing an open one first. A non-zero msgID makes a
     * click on the view with id 100 post that code to the handler, such as ID_FILTERED_FILES or
     * ID_EXIT_SELECTMODE; zero gives a dialog that only closes.
     */
    public void showErrorDialog(String content, String title, String btnLabel, final int msgID) {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        }

        QbDialogBuilder dlgBuilder = new QbDialogBuilder();
        dlgBuilder.setMessage(content);
        dlgBuilder.setTitle(title);
        dlgBuilder.setPositiveButton(btnLabel, 1);
        if (msgID != 0) {
            dlgBuilder.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case 100:
                            mHandler.sendEmptyMessage(msgID);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        mErrorDialog = dlgBuilder.create();
        if (mErrorDialog != null) {
            mErrorDialog.setAutoDismiss(true);
            mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs after dismiss returns, when a newer dialog may already be kept.
                    if (mErrorDialog == dialog) {
                        mErrorDialog = null;
                    }
                }
            });
            mErrorDialog.show();
        }
    }


    public void uploadFilesToWeiyun(List<FSFileInfo> filesToAdd) {
    }

    /**
     * Resumes the current page with reason 2, reloads it if its presenter is dirty, and clears the
     * background flag so back presses work again. In multi-select mode it also drops vanished
     * files and redraws the bars if any were dropped.
     */
    public void onStart(boolean finalStart) {
        FileViewContainer view = getCurrentViewContainer();
        if (view != null) {
            view.setPaused(false, 2);

            PagePresenter presenter = view.getPresenter();
            if (presenter != null && presenter.isDirty()) {
                presenter.onEvent((byte) 0);
            }
        }

        mInBackground = false;

        if (isMultiSelectMode() && updateSelectedItems()) {
            refreshBar();
        }
    }


    /**
     * Goes through the handler so a dialog can be requested from any thread. handleID comes back
     * as arg1 and becomes the code the dialog's button posts.
     */
    public void postErrDialogMsg(String msg) {
        Bundle data = new Bundle();
        data.putString("msgContent", msg);
        postErrDialogMsg(data, 0);
    }

    public void postErrDialogMsg(Bundle bundle, int handleID) {
        mHandler.sendMessage(mHandler.obtainMessage(ID_SHOWERROR, handleID, 0, bundle));
    }

    /**
     * Compares by identity with the current page view.
     */
    public boolean isCurrentView(FileViewContainer view) {
        View current = mWindowController.getCurrentPageView();
        return current instanceof FileViewContainer && current == view;
    }

    @Override
    public void onDeleteFailed(Bundle bundle) {
        postErrDialogMsg(bundle, 0);
    }

    /**
     * Clears the flag first, so later back presses pop pages normally. With bFinish, the page
     * below is resumed and the window goes back one page; otherwise the delayed exit to page 0, or
     * the window finish, is posted.
     */
    public void exitWeiyunIndependentPasswordPage(boolean bFinish) {
        mInWeiyunPasswordPage = false;
        if (bFinish) {
            int targetIndex = mWindowController.getCurrentIndex() - 1;
            if (targetIndex >= 0) {
                View target = mWindowController.getPageView(targetIndex);
                if (target != null && target instanceof FileViewContainer) {
                    ((FileViewContainer) target).setPaused(false, 1);
                }
            }

            mWindowController.backPage(true, 0);
        } else {
            postExitWeiyunUI();
        }
    }

    /**
     * Only media unmounted and mounted actions are handled, and each is counted before the page
     * check. Unmounting shows a dialog whose button posts ID_EXIT_SELECTMODE, and mounting reloads
     * the current page with event 4.
     */
    public void onBroadcastReceiver(Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            StatManager.getInstance().count(457);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            StatManager.getInstance().count(458);
        } else {
            return;
        }

        FileViewContainer curView = getCurrentViewContainer();
        if (curView == null || curView.getPageParam() == null) {
            return;
        }

        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            Bundle bundle = new Bundle();
            bundle.putString("msgContent", ResourceUtils.getString(StringIds.sdcard_removed));
            postErrDialogMsg(bundle, ID_EXIT_SELECTMODE);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            PagePresenter presenter = curView.getPresenter();
            if (presenter != null) {
                presenter.onEvent((byte) 4);
            }
        }
    }

    /**
     * Saved so that pageBackFinished and handleSelectFolder know which page started the folder
     * choice.
     */
    public void recordStartPageIndex() {
        mStartPageIndex = mWindowController.getCurrentIndex();
    }

    /**
     * Unwinds to the saved index with bFinish, then resets the index and the flag, ending the
     * folder-selection flow.
     */
    public void clearStartPageIndex() {
        backToPage(mStartPageIndex, true);
        mStartPageIndex = -1;
        mHandlingSelectFolder = false;
    }

    /**
     * The target is the top page's path, read before unwinding to mStartPageIndex. An empty target
     * or an empty selection ends the flow after the unwind. Each selected file then gets a task on
     * the serial executor that writes only its own slot of success.
     */
    public void handleSelectFolder() {
        FilePageParam param = getTopPageParam();
        final String targetFolder = param.path;

        backToPage(mStartPageIndex, true);

        mHandlingSelectFolder = true;

        if (TextUtils.isEmpty(targetFolder) || mSelectedFiles == null || mSelectedFiles.size() <= 0) {
            return;
        }

        final int count = mSelectedFiles.size();
        SerialTaskExecutor pool = SerialTaskExecutor.getInstance();
        final boolean[] success = new boolean[count];
        for (int i = 0; i < count; i++) {
            final FSFileInfo info = mSelectedFiles.get(i);
            final String src = info.path;
            final int index = i;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    boolean result = false;
                    // A grouped entry moves every file of its group into the target, flattened by
                    // file name. It counts as moved only if every file moved, and an entry whose
                    // group list is null counts as success.
                    if (info.isDirectory) {
                        if (info.groupInfo != null) {
                            ArrayList<FSFileInfo> list = FileInfoUtils.getGroupFiles(info);
                            if (list != null) {
                                result = true;
                                for (FSFileInfo f : list) {
                                    boolean b = FileUtils.copyMoveFile(f.path, targetFolder + File.separator + FileUtils.getFileName(f.name));
                                    result = (result && b);
                                }
                            } else {
                                result = true;
                            }
                            success[index] = result;
                        } else {
                            // The separator on both sides prevents a false match on a sibling: src
                            // /a/b fails with target /a/b/c but passes with target /a/bc.
                            if ((targetFolder + File.separator).startsWith(src + File.separator)) { // 目标位于源目录下
                                success[index] = false;
                            } else {
                                // A plain rename is tried first. If it fails, the folder is
                                // copied, and the source is deleted only after a complete copy.
                                // The move succeeds only if the rename or the copy and delete do.
                                boolean b = FileUtils.renameTo(new File(src), new File(targetFolder + File.separator + info.name));
                                if (!b) {
                                    boolean bCopied = FileUtils.copyFolder(src, targetFolder + File.separator + info.name);
                                    if (bCopied) {
                                        try {
                                            FileUtils.delete(new File(src));
                                            b = true;
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                success[index] = b;
                            }
                        }
                    } else {
                        // Plain files move under their own name into the target.
                        result = FileUtils.copyMoveFile(src, targetFolder + File.separator + info.name);
                        success[index] = result;
                    }
                }
            });
        }

        // The waiting dialog and the result task are queued only when a top activity exists;
        // without one the moves still run, but no ID_MOVE_FILES_FINISH is sent.
        QbActivityBase topActivity = FunctionWindowManager.getInstance().getTopActivity();
        if (topActivity != null) {

            final QbLoadingDialog waitingDlg = new QbLoadingDialog(topActivity);
            waitingDlg.setLoadingText(ResourceUtils.getString(StringIds.moving_files));
            waitingDlg.showProgress();
            waitingDlg.show();

            // queued after the move tasks, so it runs once they are done
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    if (waitingDlg != null) {
                        waitingDlg.dismiss();
                    }

                    int successCount = 0;
                    for (boolean b : success) {
                        if (b) {
                            successCount++;
                        }
                    }

                    Message msg = mHandler.obtainMessage(ID_MOVE_FILES_FINISH);
                    Bundle bundle = new Bundle();
                    // The result goes back to the main thread as ID_MOVE_FILES_FINISH. If
                    // all moves succeed, obj is true and the bundle holds the target path.
                    // Otherwise obj is false and arg1 holds the number of failures, for example 1
                    // when 4 of 5 moves succeed.
                    if (successCount == count) {
                        msg.obj = true;
                        bundle.putString("strDstPath", targetFolder);
                    } else {
                        msg.obj = false;
                        msg.arg1 = count - successCount;
                    }

                    msg.setData(bundle);
                    msg.sendToTarget();
                }
            });
        }
    }

    /**
     * Falls back to 0 when there is no window controller.
     */
    public int getCurrentPageIndex() {
        return mWindowController != null ? mWindowController.getCurrentIndex() : 0;
    }

    /**
     * A negative index is ignored, and only FileFolderView pages reload, with event 4.
     */
    public void refreshPageData(int index) {
        if (index >= 0) {
            View view = mWindowController.getPageView(index);

            if (view instanceof FileFolderView) {
                PagePresenter presenter = ((FileFolderView) view).getPresenter();
                if (presenter != null) {
                    presenter.onEvent((byte) 4);
                }
            }
        }
    }

    public void startBusiness() {
    }

    /**
     * Starts loading the current page, then for entries 2 and 13 walks its directory view through
     * the remaining levels. Select mode enters edit mode. Clearing mFirstRun here lets later
     * navToPages calls animate. onClick calls it again after rebuilding the window.
     */
    public void doRealStartBusiness() {
        View currentView = mWindowController.getCurrentPageView();
        if (currentView != null && currentView instanceof FileViewContainer) {
            ((FileViewContainer) currentView).startLoad();
        }

        if ((mFromwhere == 2 || mFromwhere == 13) && currentView != null && currentView instanceof DirectoryView) {
            // Skips index 0, which the constructor already opened; for [root, d1, d2] it navigates
            // to d1 and d2.
            List<FilePageParam> dirList = mPageParams.subList(1, mPageParams.size());
            ((DirectoryView) currentView).navigateTo(dirList, false);
        }

        if (isSelectMode()) {
            enterEditMode();
        }

        mFirstRun = false;

        FilePageParam param = getPageParam(0);
        // The full scan starts unless the first page is category 2 or 4.
        if (param != null && (param.category != 2 && param.category != 4)) {
            FileScanner.getInstance().startScan();
        }

        FilePageParam topParam = getTopPageParam();
        if (topParam != null) {
            // Scanner targeting and directory creation for the top page are posted 20 ms later,
            // and ID_PREPARE_TOP_PAGE skips them if another page is on top by then.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(ID_PREPARE_TOP_PAGE, topParam), 20);
        }

        // Data loading runs off the main thread, queued on the same serial executor used by
        // handleSelectFolder.
        SerialTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileDataLoader.load();
            }
        });

    }

    public void onReceiveInfo(Bundle bundle) {

    }

    /**
     * Finishes with -2, while back() only closes the window.
     */
    public void exit() {
        if (mWindowController != null) {
            mWindowController.finishWithResult(-2, null);
        }

    }

    public void back() {
        if (mWindowController != null) {
            mWindowController.close();
        }
    }

    public void updatePage(FunctionPage.BarParams top, FunctionPage.BarParams bottom, int index) {
        if (mWindowController != null) {
            mWindowController.updateBars(top, bottom, index);
        }
    }

    public boolean isWindowFirstAdded() {
        return mWindowController != null ? mWindowController.isFirstAdded() : false;
    }

    /**
     * Only view id 1 is handled, and only when the first page is category 11 or 12; it returns the
     * top page's folder as the chosen result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1:
                if (mPageParams.get(0).category != 11 && mPageParams.get(0).category != 12) {
                    break;
                }

                //清空之前选择的文件
                mSelectedFiles.clear();

                FilePageParam param = getTopPageParam();
                FSFileInfo info = new FSFileInfo();
                info.path = param != null ? param.path : "";

                // A writable folder is returned at once as the single selection. A non-writable
                // one shows a read-only dialog that offers internal storage when that exists, and
                // otherwise only informs.
                if (StorageUtils.canWrite(new File(info.path))) {
                    mSelectedFiles.add(info);
                    onFinishFileSelected(false);
                } else {
                    File internalStorageDir = StorageUtils.getInternalStorageDir();

                    if (internalStorageDir != null) {
                        QbDialogBuilder dlgBuilder = new QbDialogBuilder();
                        dlgBuilder.setPositiveButton(ResourceUtils.getString(StringIds.ok), 1);
                        dlgBuilder.setNegativeButton(ResourceUtils.getString(StringIds.cancel), 3);

                        final QbAlertDialog alertDialog = dlgBuilder.create();

                        String title = ResourceUtils.getString(StringIds.folder_readonly);
                        String message;
                        // At API level 19 and above, a folder on internal storage gets the longer
                        // message text.
                        if (DeviceUtils.getSdkVersion() >= 19 && StorageUtils.isInternalStorage(info.path)) {
                            message = ResourceUtils.getString(StringIds.folder_readonly_kitkat);
                        } else {
                            message = title;
                        }
                        alertDialog.setStyledMessage(message, ResourceUtils.getColor(ColorIds.dialog_message),
                                ResourceUtils.getDimensionPixelSize(DimenIds.dialog_message_size));

                        alertDialog.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    // Confirming rebuilds the window from scratch. Pages are
                                    // cleared, and a non-editable, non-selectable internal storage
                                    // folder page of category 11 and viewType 20 becomes the new
                                    // start bundle. That bundle is parsed by processBundle, opened
                                    // by navToDir and started by doRealStartBusiness, and a
                                    // failure at either step closes the window.
                                    case 100:
                                        alertDialog.dismiss();
                                        mWindowController.clearPages();

                                        ArrayList<FilePageParam> pageList = new ArrayList<FilePageParam>();
                                        FilePageParam param = FilePageParamFactory.createFolderPageParam(
                                                ResourceUtils.getString(StringIds.internal_storage),
                                                internalStorageDir.getAbsolutePath(), true);
                                        param.editable = false;
                                        param.selectable = false;
                                        param.category = 11;
                                        param.viewType = 20;

                                        pageList.add(param);

                                        Bundle data = FileBundleHelper.createBundle(pageList, true, 0, 13);
                                        mWindowController.setStartBundle(data);

                                        mPageParams.clear();

                                        mPageParams = processBundle(data);
                                        if (mPageParams == null) {
                                            mWindowController.close();
                                            return;
                                        } else {
                                            if (!navToDir(mPageParams)) {
                                                mWindowController.close();
                                                return;
                                            }
                                        }

                                        doRealStartBusiness();
                                        break;
                                    case 101:
                                        alertDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        alertDialog.show();
                    } else {

                        QbDialogBuilder dlgBuilder = new QbDialogBuilder();
                        dlgBuilder.setPositiveButton(ResourceUtils.getString(StringIds.ok), 1);
                        final QbAlertDialog alertDialog = dlgBuilder.create();

                        String title = ResourceUtils.getString(StringIds.folder_readonly_no_internal);
                        String message;
                        if (DeviceUtils.getSdkVersion() >= 19 && StorageUtils.isInternalStorage(info.path)) {
                            message = ResourceUtils.getString(StringIds.folder_readonly_no_internal_kitkat);
                        } else {
                            message = title;
                        }
                        alertDialog.setStyledMessage(message, ResourceUtils.getColor(ColorIds.dialog_message),
                                ResourceUtils.getDimensionPixelSize(DimenIds.dialog_message_size));
                        alertDialog.show();
                    }
                }

                break;
            default:
                break;
        }
    }

}
