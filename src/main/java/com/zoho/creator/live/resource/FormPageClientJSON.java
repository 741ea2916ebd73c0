/*
 * Client-JSON builder for a form page whose data map and allowed-key list are both returned as
 * null rather than built from the DAO.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;

import java.util.List;

class FormPageClientJSON extends ClientJSONBuilder {
  public FormPageClientJSON(RendererDao dao) {
    super(dao);
  }

  @Override
  public DataMap getDataMap() throws Exception {
    return null;
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    return null;
  }
}
