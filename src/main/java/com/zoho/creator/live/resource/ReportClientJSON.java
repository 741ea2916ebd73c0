/*
 * Client JSON builder for reports. It forwards the DAO to its base, and getAllowedKeys supplies no
 * key list.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;

import java.util.List;

class ReportClientJSON extends ClientJSONBuilder
{
  public ReportClientJSON(RendererDao rendererDao) {
    super(rendererDao);
  }

  @Override
  public List<RendererCons> getAllowedKeys()
  {
    return null;
  }
}
