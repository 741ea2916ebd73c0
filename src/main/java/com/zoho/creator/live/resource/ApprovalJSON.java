/*
 * JSON builder for approvals that passes the DAO to its parent and returns null as its allowed-key
 * list.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;

import java.util.List;

class ApprovalJSON extends ClientJSONBuilder {
  public ApprovalJSON(RendererDao dao) {
    super(dao);
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    return null;
  }
}
