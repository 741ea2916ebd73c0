/*
 * Marks an integration field for rendering and adds, as its display fields, the column headers
 * IntegrationUtil derives from the field.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class IntegrationField extends LiveField {

	IntegrationField(ZCFormField formField, FormLiveContext context) throws Exception {
		super(formField, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception {
		dataMap.put(RendererCons.DISPLAYFIELDS, IntegrationUtil.getColumnHeaders(this.field));
		dataMap.put(RendererCons.ISINTEGRATIONFIELD, true);
	}
}
