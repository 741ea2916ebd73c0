/*
 * HTML builder for a report that renders with the report template and keeps the ReportAttribute it
 * is given.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.template.CreatorTemplate;

class ReportHTML extends HTMLBuilder
{
  ReportAttribute reportAttr;
  
  public ReportHTML(RendererDao rendererHolder, ReportAttribute reportAttr)
  {
    super(rendererHolder);
    this.reportAttr = reportAttr;
  }
  
  @Override
  public DataMap getDataMap() throws Exception
  {
    // The override adds nothing. The result is exactly what HTMLBuilder.getDataMap returns, and
    // reportAttr is not consulted.
    DataMap reportDataMap = super.getDataMap();
    return reportDataMap;
  }
  
  @Override
  public CreatorTemplate getTemplate() throws Exception
  {
    return CreatorTemplate.getReportTemplate();
  }
}
