/*
 * Builds a start page with three sections: a grid of eight file categories with counts, at most
 * one storage entry, and app entries for whichever of two packages are installed. The first event
 * 2 queues a one-time load on FileTaskQueue that rebuilds all three param lists, reads
 * per-category counts from FileDataManager and sends message 3. Later events only refresh the
 * counts and send message 4. Each section's views are created lazily by its get*View method and
 * cached in a Vector, and refreshItems pushes new counts into grid items that already exist.
 * Clicks turn an item's FilePageParam tag into navigation, and the two toolbars are built once and
 * then updated in place.
 */
package com.tencent.mtt.browser.file.export.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.file.R;
import com.tencent.common.threadpool.SequenceRunnable;
import com.tencent.mtt.MttApplication;
import com.tencent.mtt.base.functionwindow.FunctionToolbar;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.base.utils.DeviceUtils;
import com.tencent.mtt.base.utils.PackageUtils;
import com.tencent.mtt.base.utils.StorageUtils;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FilePageHelper;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.data.FileDataManager;
import com.tencent.mtt.browser.file.export.FileExporter;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.FileTaskQueue;
import com.tencent.mtt.browser.file.export.ui.FilePageContainer;
import com.tencent.mtt.browser.file.export.ui.FileToolbarView;
import com.tencent.mtt.browser.file.export.ui.item.FileCategoryGridItem;
import com.tencent.mtt.browser.setting.view.SettingItem;
import com.tencent.mtt.browser.setting.view.SettingItemStyle;
import com.tencent.mtt.browser.urlcheck.UrlChecker;
import com.tencent.mtt.uifw2.base.ui.widget.WidgetConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FileCategoryPage extends FileBasePage implements View.OnClickListener
{
	/**
	 * Index pos refers to the same category in gridParams, categoryTypes and gridIcons, so all
	 * three must stay in the same order.
	 */
	private ArrayList<FilePageParam> gridParams = new ArrayList<FilePageParam>();
	private int itemHeight;
	private int itemSpacing;
	/**
	 * Starts empty. getGridView fills it one item at a time as positions are requested.
	 */
	private Vector<FileCategoryGridItem> gridViews;
	private Vector<SettingItem> listViews;
	
	private Vector<SettingItem> extraViews;
	private ArrayList<FilePageParam> listParams = new ArrayList<FilePageParam>();
	private ArrayList<FilePageParam> extraParams = new ArrayList<FilePageParam>();
	
	private ArrayList<Bitmap> gridIcons = new ArrayList<Bitmap>();
	/**
	 * Keyed by category type byte, not by grid position. A missing key reads as 0. The refresh
	 * task writes it while the main thread may read it, so both hold the page's lock.
	 */
	private SparseIntArray categoryCounts = new SparseIntArray();
	/**
	 * Stays null until the first load runs initGridParams, and the refresh task checks for that
	 * before reading counts.
	 */
	private byte[] categoryTypes;
	private int loadCount = 0;
	
	/**
	 * Set during the first load unless the page is in select mode or checkUrls reports true for
	 * its one URL.
	 */
	public boolean showRefresh = false;
	
	public boolean qqInstalled = false;
	public boolean wechatInstalled = false;
	
	/**
	 * Together with loadLock, lets the event-2 load run its body only once.
	 */
	public volatile boolean loaded = false;
	Object loadLock = new Object();
	
	public FileCategoryPage(FileSystemController controller,FilePageParam param)
	{
		super(controller, param);
		initResources();
	}
	
	public void setController(FilePageContainer controller)
	{
		this.controller = controller;
	}
	
	void initGridParams()
	{
		// Eight categories, one per grid position. The count shown for 42 also includes
		// FILE_TYPE_OTHER.
		categoryTypes = new byte[]{33, 34, 35, 36, 37, 38, 41, 42};
		
		boolean isRandomWork = false;
		if(pageParam != null && pageParam.extras != null)
		{
			// When set, each category param gets its own new Bundle holding the same filework
			// value.
			isRandomWork = (pageParam.extras.getInt("filework", -1) == 50);
		}
		
		FilePageParam p = null;
		for(byte type : categoryTypes)
		{
			p = FilePageHelper.createCategoryParam(type);
			
			// In select mode, category pages are opened as not editable.
			p.editable = !pageController.isSelectMode();
			// Type 34 is the only category that opens with a grid layout.
			p.useListLayout = type != 34;
			
			if(isRandomWork)
			{
				Bundle bundle = new Bundle();
				bundle.putInt("filework", 50);
				p.extras = bundle;
			}
			
			gridParams.add(p);
		}
		
		// create views when needed
		gridViews = new Vector<FileCategoryGridItem>(gridParams.size());
	}
	
	void initListParams()
	{
		
		// At most one storage entry is added: the default storage, the single path, or the first
		// of several paths. Nothing is added when there is no storage.
		StorageUtils.StorageInfo info = StorageUtils.getStorageInfo();
		if (StorageUtils.hasStorage()) {
			if (info.isDefaultOnly()) {
				FilePageParam sdCardParam = FilePageHelper.createSdcardParam();
				listParams.add(sdCardParam);
			} else if (info.hasSinglePath()) {
				FilePageParam sdCardParam = FilePageHelper.createPathParam(ResourceUtils
						.getString(com.tencent.mtt.external.R.string.file_sdcard), info.getSinglePath(), true);
				sdCardParam.editable = !pageController.isSelectMode();
				listParams.add(sdCardParam);
			} else if (info.hasMultiplePaths()) {
				String path = info.getPaths().get(0);
				FilePageParam sdCardParam = FilePageHelper.createPathParam(ResourceUtils
						.getString(com.tencent.mtt.external.R.string.file_sdcard), path, true);
				sdCardParam.editable = !pageController.isSelectMode();
				listParams.add(sdCardParam);
			}
		}
		// Sized to listParams but empty. getListView creates the views on demand.
		listViews = new Vector<SettingItem>(listParams.size());
		
		// Runs when the file count is positive. The Runnable is posted only if the handler has not
		// been released.
		if(FileDataManager.getInstance().fileCount > 0 && handler != null)
		{
			// This runs on the task queue, and the toolbars are views: their state changes on the
			// main thread.
			handler.post(new Runnable() {
				public void run()
				{
					updateEditState(true);
				}
			});
		}
	}
	
	void initExtraParams()
	{
		// Reads qqInstalled and wechatInstalled, so the load task sets both flags before calling
		// this.
		if(qqInstalled)
		{
			FilePageParam extraParam = FilePageHelper.createQQParam(true);
			extraParams.add(extraParam);
		}
		if(wechatInstalled)
		{
			FilePageParam extraParam = FilePageHelper.createWechatParam(true);
			extraParams.add(extraParam);
		}
		extraViews = new Vector<SettingItem>(extraParams.size());
	}

	@Override
	public void onEvent(final byte eventType)
	{
		// 扫描文件分类
		if(eventType == 2)
		{
			FileTaskQueue.getInstance().addItem(new SequenceRunnable.ISequenceItem() {

				@Override
				public void active()
				{
					synchronized (loadLock) {
						if(!loaded)
						{
							boolean isFirstStartFileManager = false;
							try
							{
								// One URL is checked, so only states[0] matters. A null or empty
								// result leaves the flag false.
								boolean[] states = UrlChecker.checkUrls(new String[]{"qb://filesystem?fromwhere=1"});
								if(states != null && states.length > 0) isFirstStartFileManager = states[0];
								if(!pageController.isSelectMode() && !isFirstStartFileManager)
								{
									showRefresh = true;
								}
								
								// The init methods only append, so without these clears a second
								// run would double each list, for example from 8 grid params to
								// 16.
								gridParams.clear();
								initGridParams();
								
								listParams.clear();
								initListParams();
								
								// Must run before initExtraParams, which reads these flags.
								qqInstalled = PackageUtils.isInstalled("com.tencent.mobileqq", MttApplication.sContext);
								wechatInstalled = PackageUtils.isInstalled("com.tencent.mm", MttApplication.sContext);
								
								extraParams.clear();
								initExtraParams();
								
								if(FileDataManager.getInstance().hasCategoryCounts())
								{
									SparseIntArray typeCounts = FileDataManager.getInstance().getCategoryCounts();
									for(byte type : categoryTypes)
									{
										// For example, 5 files of type 42's own file type and 3 of
										// FILE_TYPE_OTHER show as 8 on that tile.
										if(type == 42)
										{
											int num1 = typeCounts.get(FilePageParam.getFileType(type), 0);
											int num2 = typeCounts.get(FilePageParam.FILE_TYPE_OTHER, 0);
											categoryCounts.put(type, num1 + num2);
										}
										else
										{
											categoryCounts.put(type, typeCounts.get(FilePageParam.getFileType(type), 0));
										}
									}
								}
							}
							catch(Throwable e) {}
							// Set even after a swallowed exception, so a failed load is not
							// retried and message 3 is still sent with whatever lists were built.
							loaded = true;
							if(handler != null)
								handler.sendEmptyMessage(3);
						}
					}
				}

				@Override
				public void deActive() {
				}
			});
		}
		else
		{
			FileTaskQueue.getInstance().addItem(new SequenceRunnable.ISequenceItem() {

				@Override
				public void active()
				{
					// If FileDataManager has no counts yet, nothing changes and no message is
					// sent.
					if(FileDataManager.getInstance().hasCategoryCounts())
					{
						SparseIntArray typeCounts = FileDataManager.getInstance().getCategoryCounts();
						if(categoryTypes != null)
						{
							// Same monitor as the synchronized getGridView and refreshItems, so
							// counts are not written while those read them.
							synchronized (FileCategoryPage.this)
							{
								for(byte type : categoryTypes)
								{
									if(type == 42)
									{
										int num1 = typeCounts.get(FilePageParam.getFileType(type), 0);
										int num2 = typeCounts.get(FilePageParam.FILE_TYPE_OTHER, 0);
										categoryCounts.put(type, num1 + num2);
									}
									else
									{
										categoryCounts.put(type, typeCounts.get(FilePageParam.getFileType(type), 0));
									}
								}
							}
						}
						if(handler != null)
							handler.sendEmptyMessage(4);
					}
				}
				
				@Override
				public void deActive() {
				}
			});
		}
	}
	
	public int getGridCount()
	{
		return gridParams.size();
	}
	
	public int getListCount()
	{
		return listParams.size();
	}
	
	public int getExtraCount()
	{
		return extraParams.size();
	}
	
	/**
	 * Three columns, or four on a wide screen that is not compact.
	 */
	public int getSpanCount()
	{
		if(DeviceUtils.isCompactScreen())
			return 3;
		else
			return DeviceUtils.isWideScreen() ? 4 : 3;
	}

	/**
	 * Returns the cached item if pos is within the cache. Otherwise it builds a new item with the
	 * count for categoryTypes[pos].
	 */
	public synchronized FileCategoryGridItem getGridView(int pos)
	{
		FileCategoryGridItem ret = null;
		if(gridViews != null)
		{
			int length = gridViews.size();
			if(length > 0 && pos >= 0 && pos < length)
			{
				ret = gridViews.get(pos);
			}
			else
			{
				// The new item is appended at index size(), so positions must be requested in
				// ascending order for a later cache hit at pos to return this item.
				FilePageParam p = gridParams.get(pos);
				int num = categoryCounts.get(categoryTypes[pos], 0);
				ret = new FileCategoryGridItem(pageController.mContext, pos, this, num);
				ret.setTag(p);
				ret.setIcon(gridIcons.get(pos));
				ret.setBackgroundIds(WidgetConstants.DEFAULT_ID, WidgetConstants.DEFAULT_ID,
						com.tencent.mtt.external.R.drawable.file_grid_item_bg, WidgetConstants.DEFAULT_ID);
				ret.setTitle(p.title);
				ret.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
				ret.setOnClickListener(this);
				gridViews.add(ret);
			}
		}
		return ret;
	}
	
	@Override
	public synchronized void refreshItems() {
		if(controller != null)
		{
			if(gridViews != null && gridViews.size() > 0)
			{
				int len = gridViews.size();
				for(int idx = 0; idx < len; idx++)
				{
					// The count is looked up by the category type at the same index as the cached
					// view, not by the index itself.
					int num = categoryCounts.get(categoryTypes[idx], 0);
					FileCategoryGridItem v = gridViews.get(idx);
					v.setCount(num);
					// postInvalidate schedules the redraw through the view's UI thread, so this
					// loop may run off it.
					v.postInvalidate();
				}
			}
			
			if(listViews != null && listViews.size() > 0)
			{
				int listCount = listParams.size();
				SettingItem v = null;
				FilePageParam p = null;
				for(int idx = 0; idx < listCount; idx++)
				{
					// Views not yet created are skipped. Existing ones are re-tagged with the
					// current params, because a load rebuilds listParams.
					if(idx < listViews.size())
					{
						v = listViews.get(idx);
						p = listParams.get(idx);
						v.setTag(p);
					}
				}
			}
		}
	}
	
	
	/**
	 * Cached like getGridView, and new rows are appended in the same way.
	 */
	public SettingItem getListView(int pos)
	{
		SettingItem ret = null;
		if(listViews != null)
		{
			int length = listViews.size();
			if(length > 0 && pos >= 0 && pos < length)
			{
				ret = listViews.get(pos);
			}
			else
			{
				FilePageParam p = listParams.get(pos);
				// Row type depends on where the row sits. A single row gets 103. With three rows,
				// positions 0, 1 and 2 get 100, 101 and 102.
				int type = 101;
				if(getListCount() == 1)
				{
					type = 103;
				}
				else if(pos == 0)
				{
					type = 100;
				}
				else if(pos == getListCount() - 1)
				{
					type = 102;
				}
				ret = new SettingItem(pageController.mContext, type, new SettingItemStyle());
				ret.setTag(p);
				ret.setTitle(p.title);
				ret.setOnClickListener(this);
				listViews.add(ret);
			}
		}
		return ret;
	}
	
	/**
	 * The app entries, typed by position like getListView.
	 */
	public SettingItem getExtraView(int pos)
	{
		SettingItem ret = null;
		if(extraViews != null)
		{
			if(pos >= 0 && pos < extraViews.size())
			{
				ret = extraViews.get(pos);
			}
			else
			{
				FilePageParam p = extraParams.get(pos);
				int count = getExtraCount();
				int type = count == 1 ? 103 : (pos == 0 ? 100 : (pos == count - 1 ? 102 : 101));
				ret = new SettingItem(pageController.mContext, type, new SettingItemStyle());
				ret.setTag(p);
				ret.setTitle(p.title);
				ret.setOnClickListener(this);
				extraViews.add(ret);
			}
		}
		return ret;
	}
	
	/**
	 * Called from the constructor, so FileExporter.getExporter() must already return an exporter.
	 * The icons are added in the same order as categoryTypes.
	 */
	private void initResources()
	{
		gridIcons.clear();
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_apk));
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_photo));
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_movie));
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_music));
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_text));
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_zip));
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_web));
		gridIcons.add(FileExporter.getExporter().getBitmap(R.drawable.filesystem_grid_icon_other));
		
		itemHeight = FileExporter.getExporter().getDimensionPixelSize(R.dimen.file_category_grid_item_height);
		itemSpacing = ResourceUtils.getDimensionPixelSize(com.tencent.mtt.external.R.dimen.file_category_grid_spacing);
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks are ignored while the page is in the background or the controller is busy.
		if(pageController.isInBackground()) return;
		if(controller.isBusy()) return;
		if(v == null)
			return;

		// In select mode, views without a FilePageParam tag are toolbar buttons, and only the
		// confirm button acts.
		if(!(v.getTag() instanceof FilePageParam) && pageController.isSelectMode())
		{
			switch (v.getId())
			{
			case R.id.confirm_btn:
				pageController.processSelectedFiles();
				break;
			default:
				break;
			}
			
		}
		else
		{
			// The param is prepared in three steps, plus select-mode setup when needed, before
			// navigating to it.
			FilePageParam param = (FilePageParam)v.getTag();
			FilePageHelper.prepareParam(param);
			FilePageHelper.prepareParamData(param);
			FilePageHelper.prepareParamView(param);
			if(pageController.isSelectMode())
			{
				FilePageHelper.prepareSelectMode(param);
			}
			pageController.navTo(param);
		}
	}

	public int getItemHeight()
	{
		return this.itemHeight;
	}
	
	@Override
	public void release()
	{
		// With the handler cleared, tasks that finish later skip sending messages 3 and 4 because
		// they check for null.
		if(handler != null)
		{
			handler = null;
		}
	}
	
	public void onEditModeChanged(int type)
	{
		if(type == 1)
		{
			pageController.onEnterEditMode();
		}
		else
		{
			pageController.onQuitEditMode();
		}
	}
	
	@Override
	public FunctionToolbar.ToolbarParams getToolbar() {
		// Built on the first call and cached. Its left button starts disabled.
		if(toolbar == null)
		{
			super.getToolbar();
			toolbar.leftButtonId = 104;
			toolbar.leftButtonEnabled = false;
			toolbar.rightButtonId = 107;
			
			FileToolbarView ctrl = new FileToolbarView(pageController.mContext);
			ctrl.setMode((byte) 2, this.pageParam.source);
			toolbar.customViewVisible = true;
			toolbar.customView = ctrl;
			
		}
		return toolbar;
	}
	
	@Override
	public FunctionToolbar.ToolbarParams getToolbarForMode(int mode)
	{
		// Only the first call's mode shapes the cached toolbar. Later calls change only the mode-2
		// confirm fields.
		if(modeToolbar == null)
		{
			super.getToolbarForMode(mode);
			modeToolbar.title = pageParam.title;
			modeToolbar.leftButtonId = 107;
			if(mode == 1)
			{
				modeToolbar.customViewVisible = false;
			}
			else if(mode == 2)
			{
				modeToolbar.customViewVisible = true;
				modeToolbar.editLeftButtonId = 107;

				int selectedCount = pageController.getSelectFileSize();
				boolean bEnabled = (selectedCount > 0);
				modeToolbar.editRightButtonId = 105;
				modeToolbar.editCenterButtonId = 101;
				// For example, 3 selected files append "(3)" and enable confirm. With 0 selected,
				// the plain title shows and confirm is disabled.
				String title = ResourceUtils.getString(com.tencent.mtt.external.R.string.file_select_title) + (bEnabled ? "("+selectedCount+")" : "");
				modeToolbar.confirmText = title;
				
				modeToolbar.confirmEnabled = bEnabled;
				
				if(pageController.mSelectTo == 1)
				{
					FileToolbarView ctrl = new FileToolbarView(pageController.mContext);
					ctrl.setMode((byte) 7, this.pageParam.source);
					modeToolbar.customView = ctrl;
				}
				modeToolbar.clickListener = this;
			}
		}
		else if(mode == 2)
		{
			int selectedCount = pageController.getSelectFileSize();
			boolean bEnabled = (selectedCount > 0);
			
			String title = ResourceUtils.getString(com.tencent.mtt.external.R.string.file_select_title) + (bEnabled ? "("+selectedCount+")" : "");
			modeToolbar.confirmText = title;
			
			modeToolbar.confirmEnabled = bEnabled;
			
			// The attach summary is refreshed only when mSelectTo is 1, which is also the only
			// case where the custom view was created.
			if((pageController.mSelectTo == 1) && (modeToolbar.customView != null))
			{
				List<FSFileInfo> selectedFilesInfo = pageController.getSelectedFilesInfo();
				String tempTitle = ResourceUtils.getString(com.tencent.mtt.external.R.string.file_attach_confirm);
				((FileToolbarView)modeToolbar.customView).setSelectedInfo(selectedFilesInfo, tempTitle);
			}
		}
		return modeToolbar;
	}

	@Override
	public void onActivate()
	{
		updateEditState(true);
	}
	
	@Override
	public void onDeactivate()
	{
		onEvent((byte) 4);
		// Event 4 refreshes the counts. Edit is turned off only when no files are known.
		if(FileDataManager.getInstance().fileCount < 1)
		{
			updateEditState(false);
		}
	}
	
	/**
	 * Reads toolbar.customView and modeToolbar.customView directly, so both toolbars must already
	 * have been built by getToolbar and getToolbarForMode.
	 */
	public void updateEditState(boolean visible)
	{
		FileToolbarView toolbarController = (FileToolbarView)toolbar.customView;
		FileToolbarView modeToolbarController = (FileToolbarView)modeToolbar.customView;
		if(visible)
		{
			if(toolbarController != null) toolbarController.enableEdit();
			if(modeToolbarController != null) modeToolbarController.enableEdit();
		}
		else
		{
			if(toolbarController != null) toolbarController.disableEdit();
			if(modeToolbarController != null) modeToolbarController.disableEdit();
		}
	}
}
