/*
 * Adds the integration column headers to the rendering metadata and marks the field as an
 * integration field.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class IntegrationField extends LiveField{
  
  IntegrationField(ZCFormField formField, FormLiveContext context) throws Exception {
    super(formField, context);
  }

  @Override
  protected void fillMetaInfo() throws Exception
  {
    dataMap.put(RendererCons.DISPLAYFIELDS, IntegrationUtil.getColumnHeaders(field));
    dataMap.put(RendererCons.ISINTEGRATIONFIELD, true);
  }
 
}
