/*
 * Renders one column layout as HTML with the column-layout template. The column-block processor's
 * output, built as a string, is placed under the column-layout key of the DAO's data map.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.template.CreatorTemplate;

class FormColumnHTML extends HTMLBuilder {
  public FormColumnHTML(RendererDao dao) {
    super(dao);
  }

  @Override
  public DataMap getDataMap() throws Exception {
    DataMap dataMap = getDao().getDataMap();
    CreatorProcessorHolder processorHolder = (CreatorProcessorHolder) getDao();
    // Here buildUnit yields markup as a String, whereas the JSON builders get a JSONObject from
    // the same processor name.
    String formLayoutStr = buildUnit(processorHolder.getProcessor("COLUMN_BLOCK_PROCESSORS"));
    dataMap.put(RendererCons.COLUMNLAYOUT, formLayoutStr);
    return dataMap;
  }

  @Override
  public CreatorTemplate getTemplate() throws Exception {
    return CreatorTemplate.getColumnLayoutTemplate();
  }
}
