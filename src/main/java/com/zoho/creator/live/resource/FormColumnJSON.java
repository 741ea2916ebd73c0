/*
 * Produces JSON for one column layout by storing the column-block processor's JSONObject under the
 * column-layout key of the DAO's data map. It mirrors the client-JSON variant but extends the
 * plain JSON builder.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessorHolder;

import java.util.List;

import org.json.JSONObject;

class FormColumnJSON extends JSONBuilder {
  public FormColumnJSON(RendererDao dao) {
    super(dao);
  }

  @Override
  public DataMap getDataMap() throws Exception {
    DataMap dataMap = getDao().getDataMap();
    // The DAO must also implement CreatorProcessorHolder for this cast.
    CreatorProcessorHolder processorHolder = (CreatorProcessorHolder) getDao();
    JSONObject formLayout = buildUnit(processorHolder.getProcessor("COLUMN_BLOCK_PROCESSORS"));
    dataMap.put(RendererCons.COLUMNLAYOUT, formLayout);
    return dataMap;
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    return null;
  }
}
