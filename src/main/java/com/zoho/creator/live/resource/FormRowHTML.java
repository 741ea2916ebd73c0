/*
 * Renders a form row as HTML using the form row template. Its getDataMap adds, under ROWLAYOUT,
 * the collection built from the DAO's FORM_COLUMN_PROCESSORS, the same work the JSON and client
 * JSON row builders do.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.template.CreatorTemplate;

import java.util.List;

class FormRowHTML extends HTMLBuilder
{
  public FormRowHTML(RendererDao rendererDao) {
    super(rendererDao);
  }
  
  // Add all the processors going to render
  public DataMap getDataMap() throws Exception
  {
    DataMap dataMap = getDao().getDataMap();
    
    // This requires the DAO to implement CreatorProcessorHolder as well. With any other DAO the
    // cast fails with ClassCastException.
    CreatorProcessorHolder formColumnProcessors = (CreatorProcessorHolder)getDao();
    // Processors are looked up by the literal key FORM_COLUMN_PROCESSORS, which the row JSON
    // builders also use.
    List<CreatorProcessor<?>> formColumnList = formColumnProcessors.getProcessorsList("FORM_COLUMN_PROCESSORS");
    
    dataMap.put(RendererCons.ROWLAYOUT, buildCollection(formColumnList));
   
    return dataMap;
  }

  public CreatorTemplate getTemplate() throws Exception {
    return CreatorTemplate.getFormRowTemplate();
  }
  
}
