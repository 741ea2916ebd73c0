/*
 * HTML builder for a page that renders with the page template. It stores the PageAttribute it is
 * given, but getTemplate does not read it.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.template.CreatorTemplate;

class PageHTML extends HTMLBuilder
{
  PageAttribute pageAttr;
  
  public PageHTML(RendererDao pageHolder, PageAttribute pageAttr)
  {
    super(pageHolder);
    this.pageAttr = pageAttr;
  }
  
  @Override
  public CreatorTemplate getTemplate() throws Exception
  {
    return CreatorTemplate.getPageTemplate();
  }
}
