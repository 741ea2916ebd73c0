/*
 * Limits the client JSON for approvals to four renderer keys: the approval element, the record
 * history list, field data and cached records.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ApprovalClientJSON extends ClientJSONBuilder {
  private static List<RendererCons> allowedKeys = new ArrayList<RendererCons>();

  static {
    allowedKeys.add(RendererCons.APPROVALELEMENT);
    allowedKeys.add(RendererCons.RECORDHISTORYLIST);
    allowedKeys.add(RendererCons.FIELDDATA);
    allowedKeys.add(RendererCons.CACHEDRECORDS);
    // Swapping in an unmodifiable view after filling the list means every caller of getAllowedKeys
    // shares one list that cannot be changed.
    allowedKeys = Collections.unmodifiableList(allowedKeys);
  }

  public ApprovalClientJSON(RendererDao dao) {
    super(dao);
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    return allowedKeys;
  }
}
