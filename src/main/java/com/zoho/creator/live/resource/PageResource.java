/*
 * Hands out the page builders for a DAO. The HTML and JSON builders receive the PageAttribute
 * stored at construction. The client JSON builder receives only the DAO and relies on the shared
 * static key list of PageClientJSON.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.PageAttribute;

public class PageResource extends ResourceBuilder
{
  PageAttribute pageAttr;
  
  public PageResource(PageAttribute pageAttr) 
  {
    this.pageAttr = pageAttr;
  }
  
//Get HTML to render the Page  
  public HTMLBuilder getHTMLBuilder(RendererDao rendererHolder) throws Exception
  {
    return new PageHTML(rendererHolder, pageAttr);
  }
  
// Get JSON to render the page
  public JSONBuilder getJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return new PageJSON(rendererHolder, pageAttr);
  }
  
  public ClientJSONBuilder getClientJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return new PageClientJSON(rendererHolder);
  }
}
