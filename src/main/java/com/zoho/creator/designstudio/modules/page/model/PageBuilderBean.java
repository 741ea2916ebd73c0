/*
 * Carries the page id, the screen id and the per-element page metadata for one page-builder
 * request, on top of the shared editor content bean.
 */
package com.zoho.creator.designstudio.modules.page.model;

import com.zoho.creator.designstudio.model.DSEditorContentBean;

import java.util.HashMap;
import java.util.Map;

public class PageBuilderBean extends DSEditorContentBean {
  private Long pageId;
  private long screenId;
  /**
   * Starts as an empty map, so callers get null only after setPageMeta(null), and getContent
   * replaces the whole map.
   */
  private Map<String, Object> pageMeta = new HashMap<>();

  public Long getPageId() {
    return pageId;
  }

  public void setPageId(Long pageId) {
    this.pageId = pageId;
  }

  public long getScreenId() {
    return screenId;
  }

  public void setScreenId(long screenId) {
    this.screenId = screenId;
  }

  public Map<String, Object> getPageMeta() {
    return pageMeta;
  }

  public void setPageMeta(Map<String, Object> pageMeta) {
    this.pageMeta = pageMeta;
  }
}
