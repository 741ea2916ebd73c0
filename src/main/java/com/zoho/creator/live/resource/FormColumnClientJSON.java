/*
 * Builds client JSON for one column layout. It runs the column-block processor held by the DAO and
 * stores its JSON output under the column-layout key of the DAO's data map.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessorHolder;

import java.util.List;

import org.json.JSONObject;

class FormColumnClientJSON extends ClientJSONBuilder {
  public FormColumnClientJSON(RendererDao dao) {
    super(dao);
  }

  @Override
  public DataMap getDataMap() throws Exception {
    DataMap dataMap = getDao().getDataMap();
    // The DAO must also implement CreatorProcessorHolder for this cast to succeed.
    CreatorProcessorHolder processorHolder = (CreatorProcessorHolder) getDao();
    // A single processor is built with buildUnit, unlike the row processor list in the form
    // builders.
    JSONObject formLayout = buildUnit(processorHolder.getProcessor("COLUMN_BLOCK_PROCESSORS"));
    dataMap.put(RendererCons.COLUMNLAYOUT, formLayout);
    return dataMap;
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    return null;
  }
}
