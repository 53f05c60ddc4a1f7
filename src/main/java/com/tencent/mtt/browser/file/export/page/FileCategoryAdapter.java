/*
 * Adapts one file list page to an editable recycler view by handing holder creation, binding, item
 * events, counts and toolbar queries to a FileAdapter built by PageFactory. Most of these forwards
 * first check that the delegate is not null. Loading and reloading run as items on the shared
 * FileTaskQueue. Once the delegate has reloaded, the task sends a message carrying the new item
 * count to a main-looper handler, and handleMessage then updates the title view, empty state and
 * refresh bar on the main thread. Event 2 loads once, guarded by lock and loaded. Later events
 * reload again: scan end, activity result, deactivation and applied edits.
 */
package com.tencent.mtt.browser.file.export.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.threadpool.SequenceRunnable;
import com.tencent.mtt.base.functionwindow.FunctionToolbar;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.data.FileDataManager;
import com.tencent.mtt.browser.file.export.FileDataInfo;
import com.tencent.mtt.browser.file.export.FileExporter;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.FileTaskQueue;
import com.tencent.mtt.browser.file.export.ui.FileContentView;
import com.tencent.mtt.browser.file.export.ui.FilePageContainer;
import com.tencent.mtt.external.R;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

public class FileCategoryAdapter extends EditableRecyclerAdapter implements Handler.Callback, FilePage, EditableRecyclerAdapter.ItemListener {
	public FileSystemController controller;
	public FileAdapter delegate;
	/**
	 * Set by the first load task, even when reload threw. Because it is read and written under
	 * lock, two queued event-2 tasks load only once.
	 */
	public volatile boolean loaded = false;
	Object lock = new Object();
	/**
	 * Bound to the main looper, so handleMessage and anything posted by postRefresh run on the
	 * main thread, whichever thread the task queue uses.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper(), this);

	/**
	 * Only compared in getTopOffset, where the value 17 keeps the base class offset.
	 */
	byte categoryType;

	public FileCategoryAdapter(EditableRecyclerView list, FileSystemController controller,
			FilePageParam param, byte categoryType) {
		super(list);
		this.controller = controller;
		setItemListener(this);

		delegate = PageFactory.createPage(controller, param, list);

		this.categoryType = categoryType;
	}

	FileContentView pageController = null;
	FileContentView titleView = null;

	public void setPageController(
			FileContentView pageController) {
		this.pageController = pageController;
		// Both fields hold the same view. handleMessage tests pageController for null and then
		// calls methods through titleView.
		titleView = pageController;
	}

	public EditableViewHolder createHolder(ViewGroup parent, int viewType) {
		return delegate != null ? delegate.createViewHolder(parent, viewType) : null;
	}

	@Override
	public void onBindHolder(EditableViewHolder holder, int position, int type) {
		if (delegate != null)
			delegate.bindViewHolder(holder, position, type);
		// The delegate binds the row's content first, and the base adapter's own binding then runs
		// on the same holder.
		super.onBindHolder(holder, position, type);
	}

	@Override
	public void onItemChanged(EditableRecyclerView.RecyclerHolder holder, int position, int yOffset) {
		super.onItemChanged(holder, position, yOffset);
		if (delegate != null)
			delegate.onItemChanged(holder, position, yOffset);
	}

	public View createHeaderView(ViewGroup parent, int viewType) {
		return delegate != null ? delegate.createExtraView(parent, viewType) : null;
	}

	@Override
	public void onItemBound(EditableRecyclerView.RecyclerHolder holder, int position, int viewType) {
		super.onItemBound(holder, position, viewType);
		if (delegate != null)
			delegate.bindExtraView(holder, position, viewType);
	}

	/**
	 * Type 1 enters edit mode, and any other value quits it.
	 */
	public void onEditModeChanged(int type) {
		if (type == 1) {
			controller.onEnterEditMode();
		} else {
			controller.onQuitEditMode();
		}
	}

	public void onItemSelected(View itemView, int pos, boolean selected) {
		if (delegate != null)
			delegate.onItemSelected(itemView, pos, selected);
	}

	public void onItemClick(View v, int position, EditableViewHolder holder) {
		if (delegate != null)
			delegate.onItemClick(v, position, holder);
	}

	public void onItemLongClick(View v, int position, EditableViewHolder holder) {
		if (delegate != null)
			delegate.onItemLongClick(v, position, holder);
	}

	public boolean shouldInterceptClick(View v, int position) {
		return false;
	}

	@Override
	public FunctionToolbar.ToolbarParams getToolbar() {
		// Page info 0 is the plain toolbar. getToolbarForMode asks the delegate for 1 or 2
		// instead.
		return delegate != null ? delegate.getPageInfo(0) : null;
	}

	@Override
	public void onEvent(final byte eventType) {
		// Event 2 is the initial load. Every other event queues a reload instead.
		if (eventType == 2) {
			FileTaskQueue.getInstance().addItem(new SequenceRunnable.ISequenceItem() {

				@Override
				public void active() {
					// The lock plus the loaded check turn a second queued load into a no-op, and
					// they keep a load from overlapping another one.
					synchronized (lock) {
						if (!loaded) {
							try {
								if (delegate != null)
									delegate.reload();
							} catch (Throwable t) {
							}
							// Set outside the try, so a reload that throws still counts as loaded,
							// and message 3 still reports the current count.
							loaded = true;
							if (handler != null) {
								int num = 0;
								if (delegate != null)
									num = delegate.getItemCount();
								// arg1 carries the item count to handleMessage, and arg2 is
								// unused.
								handler.obtainMessage(3, num, 0)
										.sendToTarget();
							}
						}
					}
				}

				@Override
				public void deActive() {
				}
			});
		} else {
			FileTaskQueue.getInstance().addItem(new SequenceRunnable.ISequenceItem() {

				@Override
				public void active() {
					// A reload happens only if the delegate already has content, except for event
					// 4, which always reloads. For example, onScanEnd sends 4, so a list that was
					// empty still picks up newly scanned files.
					if (delegate != null
							&& (delegate.hasContent() || eventType == 4)) {
						if (handler != null) {
							int num = 0;
							if (delegate != null) {
								delegate.reload();
								num = delegate.getItemCount();
							}
							handler.obtainMessage(4, num, 0)
									.sendToTarget();
						}
					}
				}

				@Override
				public void deActive() {

				}
			});
		}
	}

	@Override
	public void setData(FileDataInfo info) {
		if (delegate != null)
			delegate.setData(info);
	}

	public int getCount() {
		return delegate != null ? delegate.getItemCount() : 0;
	}

	public int getItemViewType(int position) {
		// Every position reports the same view type. Per-row kinds come from getItemType, which
		// asks the delegate.
		return 2147483543;
	}

	public int getGridSpan(int position) {
		return delegate != null ? delegate.getGridSpan(position) : 0;
	}

	@Override
	public int getSpacing(int viewType, int row) {
		return delegate != null ? delegate.getSpacing(viewType, row) : super.getSpacing(
				viewType, row);
	}

	@Override
	public int getTopOffset() {
		// Category 17 keeps the base adapter's offset. Every other category takes the delegate's
		// offset, or 0 without one.
		if (categoryType == 17) {
			return super.getTopOffset();
		} else {
			return delegate != null ? delegate.getTopOffset() : 0;
		}
	}

	public int getItemType(int position) {
		return delegate != null ? delegate.getItemType(position) : 0;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	public void refresh() {
		if (delegate != null)
			delegate.refresh();
	}

	public void onScroll(boolean scrollIdle, int offset) {
	}

	@Override
	public boolean hasContent() {
		return delegate != null ? delegate.hasContent() : false;
	}

	public void setController(FilePageContainer controller) {
	}

	public void applyEdit(boolean apply) {
		if (delegate != null)
			delegate.applyEdit(apply);
		// A delete changes the list, so it is reloaded like onActivityResult does.
		if (apply)
			onEvent((byte) 4);
	}

	public boolean isDirty() {
		return delegate != null ? delegate.isDirty() : false;
	}

	public void onScanStart() {
	}

	public void onScanEnd() {
		onEvent((byte) 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload runs only for request code 123 with a non-null result Intent. resultCode is not
		// checked.
		if (requestCode == 123 && data != null) {
			onEvent((byte) 4);
		}
	}

	@Override
	public FunctionToolbar.ToolbarParams getToolbarForMode(int mode) {
		// Mode 0 maps to page info 1, and any other mode maps to page info 2.
		return delegate != null ? delegate.getPageInfo(mode != 0 ? 2 : 1) : null;
	}

	public void refreshContents() {
		// The task has already reloaded the delegate, so this only tells the list view to re-read
		// it.
		notifyDataChanged();
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = true;
		switch (msg.what) {
		case 3:
			int itemCount = msg.arg1;
			if (pageController != null) {
				// Without an exporter, handling stops here. onLoadFinished, postRefreshBar and
				// onDataLoaded are all skipped.
				if (FileExporter.getExporter() == null) {
					ret = true;
					break;
				}
				pageController.onLoadFinished();
				// Fallback title, used only when there is no delegate to supply one.
				int strId = R.string.gif_folder;
				if (delegate != null)
					strId = delegate.getTitleResId();

				String content = ResourceUtils.getString(strId);
				titleView.setIconText(ResourceUtils.getDrawable(R.drawable.toolbar_icon_manager_back),
						content);
				// While FileDataManager is still loading, the empty flag keeps its previous value,
				// so a count of 0 in the middle of a scan does not mark the page empty.
				if (!FileDataManager.getInstance().isLoading()) {
					if (itemCount > 0) {
						titleView.setEmpty(false);
					} else {
						titleView.setEmpty(true);
					}
				}
				titleView.invalidate();
			}
			controller.postRefreshBar();
			if (delegate != null)
				delegate.onDataLoaded();
			ret = true;
			break;
		// Unlike case 3, this sets the empty flag from the count without checking whether
		// FileDataManager is loading.
		case 4:
			int count = msg.arg1;
			refreshContents();
			if (pageController != null) {
				if (count > 0) {
					titleView.setEmpty(false);
				} else {
					titleView.setEmpty(true);
				}
				titleView.invalidate();
			}
			controller.postRefreshBar();
			ret = true;
			break;
		// Returning false lets the Handler go on to its own handleMessage.
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void onActivate() {
		if (delegate != null)
			delegate.onPageActive();
	}

	@Override
	public void onDeactivate() {
		if (delegate != null)
			delegate.onPageDeactive();
		// Queues event 4, which reloads whenever a delegate exists.
		onEvent((byte) 4);
	}

	public void postRefresh() {
		// Posted to the main-looper handler, so refreshViews runs on the main thread.
		handler.post(new Runnable() {
			public void run() {
				if (delegate != null) {
					delegate.refreshViews();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (delegate != null)
			delegate.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (delegate != null)
			delegate.onPause();
	}

}
