/*
 * Describes an approval resource for a form and creates a new HTML, JSON or client-JSON builder
 * for the given DAO on each call. The HTML builder's template flags come from the constructor
 * arguments. A record link id selects summary mode, and certain request parameters select
 * load-more mode.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;

import java.util.HashMap;

public class ApprovalResource extends ResourceBuilder {

  String formName;
  Long recLinkId;
  HashMap<String, Object> params;

  public ApprovalResource(String formName, Long recLinkId, HashMap<String, Object> params) {
    this.formName = formName;
    this.recLinkId = recLinkId;
    this.params = params;
  }

  /**
   * Leaves params null, so isLoadMore is false for resources built this way.
   */
  public ApprovalResource(String formName, Long recLinkId) {
    this.formName = formName;
    this.recLinkId = recLinkId;
  }

  @Override
  public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
    return new ApprovalHTML(dao, isSummary(), isLoadMore());
  }

  @Override
  public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
    return new ApprovalJSON(dao);
  }

  @Override
  public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
    return new ApprovalClientJSON(dao);
  }

  /**
   * Summary mode depends only on whether a record link id was given; its value is never examined.
   */
  private Boolean isSummary() {
    if (recLinkId != null) {
      return true;
    }
    return false;
  }

  private Boolean isLoadMore() {
    if (params != null) {
      // Either key is enough, whatever its value; for example, params {isloadmore=false} still
      // yields true.
      return params.containsKey("formLinkName") || params.containsKey("isloadmore");
    }
    return false;
  }
}
