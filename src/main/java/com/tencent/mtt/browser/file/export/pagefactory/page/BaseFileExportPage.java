/*
 * Abstract base adapter for file export pages that holds the page's FSFileInfo list and serves row
 * heights, view holders, info-button extra views and the selected files read from the list view's
 * checked positions. Rows whose path is "__.separator" are sized as separators and all other rows
 * as items. It also owns two PageInfo objects whose FilePageController instances are switched in
 * and out of edit mode together, then handed to the FileSystemController. Subclasses supply the
 * page itself (createPage), the list (setFileList, getFiles) and getPageType; reload feeds
 * FileDataManager's cached files into setFileList.
 */
package com.tencent.mtt.browser.file.export.pagefactory.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.file.R;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.functionwindow.FunctionPages.PageInfo;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.res.ResourceUtils;
import com.tencent.mtt.base.utils.FileUtils;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.data.FileDataManager;
import com.tencent.mtt.browser.file.export.ExportResourceManager;
import com.tencent.mtt.browser.file.export.FileSelectionListener;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.ui.FilePageController;
import com.tencent.mtt.browser.file.export.page.FileAdapter;
import com.tencent.mtt.browser.file.export.ui.view.FileListItemView;
import com.tencent.mtt.browser.file.export.ui.view.FileViewHolder;
import com.tencent.mtt.browser.file.info.FileExtraInfo;
import com.tencent.mtt.external.ExternalR;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.MttImageButton;
import com.tencent.mtt.uifw2.base.ui.widget.MttTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseFileExportPage
  implements FileAdapter<FSFileInfo>
{
  public FileSystemController controller = null;
  protected EditableRecyclerView listView = null;
  protected FilePageParam pageParam = null;
  protected PageInfo firstPage = null;
  protected PageInfo secondPage = null;
  protected List<FSFileInfo> fileList;
  protected List<FSFileInfo> selectedFiles = new ArrayList<FSFileInfo>();
  /**
   * Both heights are resolved once per page instance and reused by getItemHeight, getTotalHeight
   * and createViewHolder.
   */
  final int separatorHeight = ResourceUtils.getDimensionPixelSize(ExternalR.dimen.file_list_separator_height);
  protected int itemHeight = ExportResourceManager.getInstance().getDimensionPixelSize(R.dimen.file_list_item_height);
  /**
   * Created lazily by addSelectionListener, so it stays null until the first listener registers.
   */
  protected Set<FileSelectionListener> selectionListeners = null;
  /**
   * Keyed by file path and filled by getOrCreateExtra, so entries persist for the life of the page
   * across rebinds.
   */
  protected HashMap<String, FileExtraInfo> fileExtraCache = new HashMap<String, FileExtraInfo>();
  
  public BaseFileExportPage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView) {
    this.controller = controller;
    this.pageParam = params;
    this.listView = listView;
  }
  
  /**
   * Reads pageParam.title, so the page must be built with a non-null FilePageParam.
   */
  public final void initFirstPage() {
    this.firstPage = new PageInfo();
    this.firstPage.title = this.pageParam.title;
  }
  
  public final void initSecondPage() { this.secondPage = new PageInfo();
    this.secondPage.title = this.pageParam.title;
  }
  
  @Override
  public final PageInfo getPageInfo(int index) {
    if (index == 1)
      return getSecondPage(this.pageParam);
    if (index == 2) {
      return getSecondPageForSelect(this.pageParam);
    }
    return createPage(this.pageParam);
  }
  
  /**
   * Each call replaces secondPage with a fresh PageInfo, so a controller attached to an earlier
   * instance is no longer reached by setEditMode or refreshPageState.
   */
  protected PageInfo getSecondPage(FilePageParam params) {
    initSecondPage();
    return this.secondPage;
  }
  
  protected PageInfo getSecondPageForSelect(FilePageParam params) {
    initSecondPage();
    return this.secondPage;
  }
  
  @Override
  public void addSelectionListener(FileSelectionListener listener) {
    // A HashSet is used, so adding the same listener twice registers it once.
    if (this.selectionListeners == null) this.selectionListeners = new HashSet<FileSelectionListener>(1);
    this.selectionListeners.add(listener);
  }
  
  /**
   * Every listener receives the same list object and is told either selected or unselected for the
   * whole batch. Iteration follows HashSet order, which is unspecified.
   */
  protected void notifySelectionChanged(List<FSFileInfo> selectionList, boolean isSelected) {
    if ((this.selectionListeners != null) && (this.selectionListeners.size() > 0)) {
      for (FileSelectionListener l : this.selectionListeners) {
        if (isSelected) {
          l.onFileSelected(selectionList);
        } else {
          l.onFileUnSelected(selectionList);
        }
      }
    }
  }
  
  @Override
  public int getItemCount() { return this.fileList != null ? this.fileList.size() : 0; }
  
  public List<FSFileInfo> getFileList() {
    return this.fileList;
  }
  
  @Override
  public int getItemHeight(int position) {
    if ((this.fileList != null) && (!this.fileList.isEmpty())) {
      FSFileInfo file = null;
      if ((position >= 0) && (position < this.fileList.size())) {
        file = this.fileList.get(position);
      }
      if (file != null) return StringUtils.isStringEqual("__.separator", file.path) ? this.separatorHeight : this.itemHeight;
    }
    return 0;
  }
  
  @Override
  public int getTotalHeight() {
    // Sums each row's height, for example two files and one separator give 2 * itemHeight +
    // separatorHeight; a null list gives 0.
    int viewsHeight = 0;
    if (this.fileList != null) {
      for (FSFileInfo file : this.fileList)
        viewsHeight = (StringUtils.isStringEqual("__.separator", file.path) ? this.separatorHeight : this.itemHeight) + viewsHeight;
    }
    return viewsHeight;
  }
  
  @Override
  public EditableViewHolder createViewHolder(ViewGroup parent, int type) {
    FileViewHolder holder = null;
    View convertView = null;
    boolean isCheckable = false;
    switch (type) {
    case 1: 
      holder = new FileViewHolder(1);
      MttTabView tabView = new MttTabView(parent.getContext());
      tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.separatorHeight));
      tabView.setClickable(false);
      tabView.setFocusable(false);
      tabView.setBackgroundColor(ResourceUtils.getColor(ExternalR.color.file_list_separator_bg));
      tabView.setTextColorId(ExternalR.color.file_list_separator_text);
      tabView.setPadding(ExportResourceManager.getInstance().getDimensionPixelSize(R.dimen.file_export_counttips_margin_left), 0, 0, 0);
      tabView.setTextSize(ResourceUtils.getDimension(ExternalR.dimen.file_list_separator_text_size));
      tabView.setSkinEnabled(true);
      convertView = tabView;
      break;
    case 3: 
      holder = new FileViewHolder(1);
      FileListItemView normalItemView = new FileListItemView(this.controller.mContext, 1);
      normalItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemHeight));
      normalItemView.showCheckBox = true;
      normalItemView.setActions(new byte[] { 0 });
      normalItemView.setItemStyle((byte)1);
      normalItemView.initLayout();
      holder.checkBox = normalItemView.checkBox;
      isCheckable = true;
      convertView = normalItemView;
      break;
    case 4: 
      boolean isBottomNeedCheck = true;
      holder = new FileViewHolder(1);
      FileListItemView itemView = new FileListItemView(this.controller.mContext, 1);
      itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemHeight));
      itemView.showCheckBox = true;
      itemView.showDetail = true;
      itemView.setItemStyle((byte)1);
      itemView.initLayout();
      holder.checkBox = itemView.checkBox;
      // In select mode the detail row's bottom check is turned off, so the holder is marked
      // non-checkable.
      if (this.controller.isSelectMode()) { isBottomNeedCheck = false;
      }
      isCheckable = isBottomNeedCheck;
      convertView = itemView;
    }
    

    // The content view and checkable flag are set only when a view was built for a known type.
    if (convertView != null) {
      holder.contentView = convertView;
      holder.checkable = isCheckable;
    }
    return holder;
  }
  
  @Override
  public View createExtraView(ViewGroup parent, int type) {
    View view = null;
    switch (type) {
    case 3: 
    case 4: 
      view = createSeparatorView();
    }
    
    return view;
  }
  
  private View createSeparatorView() {
    MttImageButton separatorView = null;
    if (!this.controller.isMultiSelectMode()) {
      separatorView = new MttImageButton(this.controller.mContext);
      separatorView.setImageIds(ExternalR.drawable.file_item_info_button, 0, ExternalR.drawable.file_item_info_button, ExternalR.color.file_item_info_button_mask, 0, 128);
      separatorView.setMaskEnabled(true);
    }
    return separatorView;
  }
  
  @Override
  public void bindExtraView(EditableAdapter.ExtraViewHolder holder, final int position, int type) {
    bindSeparatorClick(holder, position);
  }
  
  @Override
  public void unbindExtraView(EditableAdapter.ExtraViewHolder holder, int position, int type) {}
  
  /**
   * The listener is attached only when the extra view is an MttImageButton, which
   * createSeparatorView makes outside multi-select mode.
   */
  protected void bindSeparatorClick(EditableAdapter.ExtraViewHolder holder, final int position) {
    if ((holder != null) && (holder.extraView != null) && ((holder.extraView instanceof MttImageButton))) {
      MttImageButton separatorView = (MttImageButton)holder.extraView;
      separatorView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v) {
          // The captured position is checked against the list size at click time, because the list
          // may have changed since binding.
          if ((position < 0) || (position >= BaseFileExportPage.this.fileList.size())) {
            return; }
          Bundle bundle = new Bundle();
          bundle.putParcelable("fileInfo", BaseFileExportPage.this.fileList.get(position));
          // Page type 32 adds showOpenDir=false to the bundle passed to the function window.
          if (BaseFileExportPage.this.pageParam.pageType == 32) {
            bundle.putBoolean("showOpenDir", false);
          }
          FunctionWindowManager.getInstance().startFunctionWindow(123, bundle, 123);
        }
      });
    }
  }
  
  /**
   * Returns false when nothing is selected, and otherwise true only if every selected path is a
   * plain file.
   */
  public boolean isAllSelectedPlain() {
    List<FSFileInfo> files = getSelectedFiles();
    if ((files == null) || (files.isEmpty())) return false;
    for (FSFileInfo file : files) {
      if (!FileUtils.isPlainFile(file.path)) return false;
    }
    return true;
  }
  
  /**
   * Returns false when nothing is selected, and otherwise true only when no selected entry is a
   * directory.
   */
  public boolean hasNoSelectedFolder() {
    List<FSFileInfo> files = getSelectedFiles();
    if ((files == null) || (files.isEmpty())) return false;
    for (FSFileInfo file : files) {
      if (file.isDirectory) return false;
    }
    return true;
  }
  
  protected abstract PageInfo createPage(FilePageParam params);
  
  protected List<FSFileInfo> getSelectedFiles()
  {
    // Never returns null. Checked positions that no longer map to a row are skipped, so the result
    // can be shorter than the checked count.
    List<FSFileInfo> files = new ArrayList<FSFileInfo>();
    List<Integer> selectedPositions = getSelectedPositions();
    if (selectedPositions != null) {
      for (Integer position : selectedPositions) {
        FSFileInfo file = getFileAt(position);
        if (file != null) {
          files.add(file);
        }
      }
    }
    return files;
  }
  
  /**
   * Returns a copy of the checked positions, or null when there is no list view or nothing is
   * checked.
   */
  protected List<Integer> getSelectedPositions() {
    List<Integer> positions = null;
    if (this.listView != null) {
      positions = this.listView.getCheckedPositions();
      if ((positions != null) && (positions.size() > 0))
        return new ArrayList<Integer>(positions);
    }
    return null;
  }
  
  protected int getCount()
  {
    return getItemCount();
  }
  
  protected abstract void setFileList(List<FSFileInfo> files);
  
  private FSFileInfo getFileAt(int position)
  {
    // Yields null for a null or empty list or any position outside 0..getItemCount()-1.
    return (this.fileList != null) && (this.fileList.size() > 0) && (position >= 0) && (position < getItemCount()) ? this.fileList.get(position) : null;
  }
  
  @Override
  public void onItemClick(View convertView, int position, EditableViewHolder holder) {}
  
  /**
   * Types 2, 3, 4, 5 and 7 are checkable and all other types are not; type 4 counts as checkable
   * here even though createViewHolder marks it non-checkable in select mode.
   */
  protected boolean isCheckableType(int type) {
    boolean isCheckable = false;
    switch (type) {
    case 3: 
    case 4: 
      isCheckable = true;
      break;
    
    case 5: 
    case 7: 
      isCheckable = true;
      break;
    
    case 2: 
      isCheckable = true;
      break;
    
    default: 
      isCheckable = false;
    }
    return isCheckable;
  }
  
  @Override
  public void onPageActive() {}
  
  @Override
  public int getEmptyTextId() { return ExternalR.string.file_list_empty_tip; }
  

  public abstract int getPageType();
  
  /**
   * The page index is read before any mode switch so updatePage restores the same position. Back
   * navigation is disabled on a page while its controller is editing. Both pages are refreshed
   * only when leaving edit mode, and a null or non-FilePageController page is skipped but still
   * passed to updatePage.
   */
  public void setEditMode(boolean editMode) {  int index = this.controller.getCurrentPageIndex();
    FilePageController firstPageController = null;
    if ((firstPage != null) && (firstPage.controller != null) && ((firstPage.controller instanceof FilePageController))) {
      firstPageController = (FilePageController)firstPage.controller;
    }
    
    FilePageController secondPageController = null;
    if ((secondPage != null) && (secondPage.controller != null) && ((secondPage.controller instanceof FilePageController))) {
      secondPageController = (FilePageController)secondPage.controller;
    }
    
    if (editMode) {
      if (firstPageController != null)
        firstPageController.enterEditMode();
      if (secondPageController != null) {
        secondPageController.enterEditMode();
      }
    }
    else {
      if (firstPageController != null)
        firstPageController.exitEditMode();
      if (secondPageController != null) {
        secondPageController.exitEditMode();
      }
    }
    

    if (firstPageController != null) {
      firstPage.backEnabled = (!firstPageController.isEditing());
    }
    if (secondPageController != null) {
      secondPage.backEnabled = (!secondPageController.isEditing());
    }
    
    this.controller.updatePage(firstPage, secondPage, index);
    
    if (!editMode)
      refreshPageState();
  }
  
  protected final void refreshPageState() {
    if ((firstPage != null) && (firstPage.controller != null) && ((firstPage.controller instanceof FilePageController))) {
      ((FilePageController)firstPage.controller).refresh();
    }
    
    if ((secondPage != null) && (secondPage.controller != null) && ((secondPage.controller instanceof FilePageController))) {
      ((FilePageController)secondPage.controller).refresh();
    }
  }
  
  @Override
  public void onExitEditMode() { if (this.pageParam.editable) setEditMode(false);
  }
  
  @Override
  public void onEnterEditMode() {
    if (this.pageParam.editable) setEditMode(true);
  }
  
  @Override
  public void reload() {
    setFileList(FileDataManager.getInstance().getCachedFiles());
  }
  
  /**
   * Directories get null unless an entry already exists for their path. A file gets one
   * FileExtraInfo per path, so two FSFileInfo objects with the same path share the same cached
   * extra.
   */
  protected FileExtraInfo getOrCreateExtra(FSFileInfo fileInfo) {
    FileExtraInfo extra = this.fileExtraCache.get(fileInfo.path);
    if ((extra == null) && (!fileInfo.isDirectory)) {
      extra = new FileExtraInfo();
      extra.path = fileInfo.path;
      this.fileExtraCache.put(fileInfo.path, extra);
    }
    return extra;
  }
  
  @Override
  public void onPageDestroy() {}
  
  @Override
  public void onPageDeactive() {}
  
  protected abstract List<FSFileInfo> getFiles();
}
