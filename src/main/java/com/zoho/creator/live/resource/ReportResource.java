/*
 * Hands out the report builders for a DAO. The HTML and JSON builders are both given the
 * ReportAttribute held from construction. The client JSON builder gets only the DAO. Each call
 * creates a new builder object.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.ReportAttribute;

public class ReportResource extends ResourceBuilder
{
  ReportAttribute reportAttr;
  
  public ReportResource(ReportAttribute reportAttr) 
  {
    this.reportAttr = reportAttr;
  }

  public HTMLBuilder getHTMLBuilder(RendererDao rendererHolder) throws Exception
  {
    return new ReportHTML(rendererHolder, reportAttr);
  }

  public JSONBuilder getJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return new ReportJSON(rendererHolder, reportAttr);
  }
  
  public ClientJSONBuilder getClientJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return new ReportClientJSON(rendererHolder);
  }
}
