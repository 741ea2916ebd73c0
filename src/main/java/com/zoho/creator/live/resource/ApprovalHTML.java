/*
 * Renders approval HTML with the approval template, chosen from two flags: summary mode and
 * load-more mode.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.template.CreatorTemplate;

class ApprovalHTML extends HTMLBuilder {
  /**
   * Both flags default to false, so the two-argument constructor leaves isLoadMore false.
   */
  Boolean isSummary = false;
  Boolean isLoadMore = false;

  public ApprovalHTML(RendererDao dao, Boolean isSummary) {
    super(dao);
    this.isSummary = isSummary;
  }

  public ApprovalHTML(RendererDao dao, Boolean isSummary, Boolean isLoadMore) {
    super(dao);
    this.isSummary = isSummary;
    this.isLoadMore = isLoadMore;
  }

  @Override
  public CreatorTemplate getTemplate() throws Exception {
    return CreatorTemplate.getApprovalTemplate(isSummary, isLoadMore);
  }
}
