/*
 * Folder-style page whose rows show file info, optional extra info and per-file actions, with
 * action buttons and edit mode kept in step with the controller's select and edit states.
 * bindViewHolder fills each row and calls bindItemActions, which adds one more action only outside
 * select mode and only for paths FileUtils says support it.
 */
package com.tencent.mtt.browser.file.export.pagefactory.page;

import android.view.View;

import com.tencent.mtt.base.utils.FileUtils;
import com.tencent.mtt.browser.file.FSFileInfo;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.ui.view.FileListItemView;
import com.tencent.mtt.browser.file.info.FileExtraInfo;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

public class FileItemPage
  extends FolderPage
{
  public FileItemPage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView)
  {
    super(controller, params, listView);
  }
  
  @Override
  public void bindViewHolder(EditableViewHolder holder, int position, int type)
  {
    // Checkability is set before the bounds check, so even out-of-range positions get an
    // up-to-date flag.
    holder.setCheckable(isCheckableType(getItemType(position)));
    if ((position < 0) || (position >= this.fileList.size())) {
      return;
    }
    View convertView = holder.contentView;
    FSFileInfo fileInfo = this.fileList.get(position);
    if (convertView == null) {
      return;
    }
    FileListItemView listItem = (FileListItemView)convertView;
    listItem.bindFileInfo(fileInfo);
    FileExtraInfo extra = getOrCreateExtra(fileInfo);
    // Extra info is hidden first and shown only when an extra exists, so directories without a
    // cached extra never show stale info from a recycled row.
    listItem.hideExtraInfo();
    if (extra != null)
    {
      listItem.bindExtraInfo(extra);
      listItem.showExtraInfo();
    }
    bindItemActions(listItem, fileInfo);
    // Row actions are disabled while the controller is in select mode.
    listItem.setActionEnabled(!this.controller.isSelectMode());
    listItem.setIconVisible(true);
    holder.setItemClickable(true);
    holder.setItemLongClickable(true);
    // Edit mode is applied on every bind because recycled rows keep their previous state.
    if (!this.controller.isEditMode()) {
      listItem.exitEditMode();
    } else {
      listItem.enterEditMode();
    }
  }
  
  @Override
  protected void bindItemActions(FileListItemView listItem, FSFileInfo fileInfo)
  {
    // The actions set by the superclass are replaced right away by actions 3, 2 and 8.
    super.bindItemActions(listItem, fileInfo);
    listItem.setActions((byte)3, (byte)2, (byte)8);
    listItem.updateActions();
    // Action 9 is offered in the more menu only outside select mode and when FileUtils reports the
    // path supports it.
    if ((this.controller.isSelectMode()) || (!FileUtils.supportsExtraAction(fileInfo.path))) {
      listItem.setMoreActions((byte)3, (byte)2);
    } else {
      listItem.setMoreActions((byte)3, (byte)2, (byte)9);
    }
  }
}
