/*
 * Builds the file-list adapter for a page from the group and type codes in a FilePageParam,
 * returning null when the param is null or the group is not matched. The outer switch picks by
 * pageGroup and the inner switches refine by pageType. Group 0 first tries its own page types and
 * then falls through to the group 1/9/10 rules. Group 7 goes through createSelectPage, which can
 * rewrite the param's path before building the page.
 */
package com.tencent.mtt.browser.file.export.page;

import android.os.Bundle;

import com.tencent.mtt.base.utils.FileUtils;
import com.tencent.mtt.browser.file.FilePageParam;
import com.tencent.mtt.browser.file.export.FileSystemController;
import com.tencent.mtt.browser.file.export.pagefactory.page.AudioPage;
import com.tencent.mtt.browser.file.export.ui.page.impl.DefaultFilePage;
import com.tencent.mtt.browser.file.export.pagefactory.page.DocumentPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.FileItemPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.FolderPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.ImagePage;
import com.tencent.mtt.browser.file.export.pagefactory.page.OtherFilePage;
import com.tencent.mtt.browser.file.export.pagefactory.page.PicturePage;
import com.tencent.mtt.browser.file.export.pagefactory.page.RecentPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.SdcardPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.SearchPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.SelectSdcardPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.TextFilePage;
import com.tencent.mtt.browser.file.export.pagefactory.page.VideoPage;
import com.tencent.mtt.browser.file.export.pagefactory.page.ZipPage;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;

public class PageFactory {
  public PageFactory() {}
  
  public static FileAdapter createPage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView) {
    // A null param yields null rather than a page, so callers must check the result.
    if (params != null) {
      byte pageGroup = params.pageGroup;
      byte pageType = params.pageType;
      switch (pageGroup) {
        // In group 3, type 39 gives the sdcard page, type 34 gives the text page, and every other
        // type gives OtherFilePage.
        case 3: 
          switch (pageType) {
            case 39: 
              return new SdcardPage(controller, params, listView);
            case 34: 
              return new TextFilePage(controller, params, listView);
          }
          
          return new OtherFilePage(controller, params, listView);
        case 5: 
          return new DocumentPage(controller, params, listView);
        // Type 34 here returns ImagePage, so a group 0 param with type 34 never reaches the
        // TextFilePage case below. Only unmatched types fall through, for example type 46, which
        // ends up as SelectSdcardPage.
        case 0: 
          switch (pageType) {
            case 38: 
              return new ZipPage(controller, params, listView);
            case 41: case 42: 
              return new FolderPage(controller, params, listView);
            case 36: 
              return new PicturePage(controller, params, listView);
            case 35: 
              return new AudioPage(controller, params, listView);
            case 33: 
              return new FileItemPage(controller, params, listView);
            case 34: 
              return new ImagePage(controller, params, listView);
            case 37: 
              return new RecentPage(controller, params, listView);
            
          }
          // other page types of group 0 are handled like groups 1, 9 and 10
        case 1: 
        case 9: 
        case 10: 
          // Types 34, 46, 47 and 32 get dedicated pages, and every other type in these groups,
          // including group 0 leftovers, gets DefaultFilePage.
          switch (pageType) {
            case 34: 
              return new TextFilePage(controller, params, listView);
            case 46: case 47: case 32: 
              return new SelectSdcardPage(controller, params, listView);
          }
          
          return new DefaultFilePage(controller, params, listView);
        case 7: 
          return createSelectPage(controller, params, listView);
        case 12: 
          return new DocumentPage(controller, params, listView);
        case 8: 
          return new VideoPage(controller, params, listView);
        case 4: 
          return new DefaultFilePage(controller, params, listView);
        case 6: 
          return new OtherFilePage(controller, params, listView);
        case 11: 
          return new SearchPage(controller, params, listView);
      }
      
      
      // Groups not listed above, such as 2, produce no adapter.
      return null;
    }
    
    return null;
  }
  
  /**
   * A missing extras bundle or a false "isSelectSdcard" flag goes straight to SelectSdcardPage
   * with the path left unchanged. With the flag set and more than one card, a DocumentPage is
   * returned instead. With a single card, params.path is overwritten on the caller's own object to
   * that card's path.
   */
  private static FileAdapter createSelectPage(FileSystemController controller, FilePageParam params, EditableRecyclerView listView) {
    Bundle args = params.extras;
    boolean isSelectSdcard = false;
    if (args != null) {
      isSelectSdcard = args.getBoolean("isSelectSdcard", false);
    }
    if (isSelectSdcard) {
      if (FileUtils.hasMultipleSdcards()) {
        return new DocumentPage(controller, params, listView);
      }
      FileUtils.SdcardInfo sdcardInfo = FileUtils.getSdcardInfo();
      // The primary card path wins, and otherwise the first entry of the card path list is used.
      if (sdcardInfo.hasPrimarySdcard()) {
        params.path = sdcardInfo.getPrimarySdcardPath();
      } else {
        params.path = ((String)sdcardInfo.getSdcardPaths().get(0));
      }
      return new SelectSdcardPage(controller, params, listView);
    }
    return new SelectSdcardPage(controller, params, listView);
  }
}
