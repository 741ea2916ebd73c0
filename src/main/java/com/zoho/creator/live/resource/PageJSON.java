/*
 * JSON builder for a page, built on ClientJSONBuilder. It keeps its PageAttribute, and
 * getAllowedKeys supplies no key list.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.PageAttribute;

import java.util.List;

class PageJSON extends ClientJSONBuilder
{
  PageAttribute pageAttr;
  
  public PageJSON(RendererDao rendererDao, PageAttribute pageAttr) {
    super(rendererDao);
    this.pageAttr = pageAttr;
  }

  @Override
  public List<RendererCons> getAllowedKeys()
  {
    return null;
  }
  

}
