/*
 * Client JSON builder for a form row. It extends the DAO's data map with a row layout built from
 * the form column processors, and getAllowedKeys supplies no key list.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;

import java.util.List;

class FormRowClientJSON extends ClientJSONBuilder
{
  
  public FormRowClientJSON(RendererDao rendererDao) {
    super(rendererDao);
  }
  
    // Add all the processors going to render
  public DataMap getDataMap() throws Exception
  {
    DataMap dataMap = getDao().getDataMap();
    
    // The DAO must also implement CreatorProcessorHolder. Otherwise this cast throws
    // ClassCastException before anything is stored under ROWLAYOUT.
    CreatorProcessorHolder formColumnProcessors = (CreatorProcessorHolder)getDao();
    List<CreatorProcessor<?>> formColumnList = formColumnProcessors.getProcessorsList("FORM_COLUMN_PROCESSORS");
    
    dataMap.put(RendererCons.ROWLAYOUT, buildCollection(formColumnList));
   
    return dataMap;
  }

  @Override
  public List<RendererCons> getAllowedKeys()
  {
    return null;
  }
}
