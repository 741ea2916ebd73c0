/*
 * Supplies the three column-layout builders (HTML, JSON and client JSON), each created new per
 * call around the given DAO. The resource keeps no state of its own.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;

public class FormColumnResource extends ResourceBuilder {
  @Override
  public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
    return new FormColumnHTML(dao);
  }

  @Override
  public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
    return new FormColumnJSON(dao);
  }

  @Override
  public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
    return new FormColumnClientJSON(dao);
  }
}
