/*
 * JSON builder for a report, built on ClientJSONBuilder. It stores the ReportAttribute it
 * receives, and getAllowedKeys supplies no key list.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.ReportAttribute;

import java.util.List;

class ReportJSON extends ClientJSONBuilder
{
  ReportAttribute reportAttr;
  
  public ReportJSON(RendererDao rendererDao, ReportAttribute reportAttr) {
    super(rendererDao);
    this.reportAttr = reportAttr;
  }

  @Override
  public List<RendererCons> getAllowedKeys()
  {
    return null;
  }
}
