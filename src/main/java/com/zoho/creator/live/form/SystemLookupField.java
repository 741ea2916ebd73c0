/*
 * Fills a system lookup field's renderer metadata from the options handler for its component id:
 * the choices, the display type, and flags marking it a lookup with no other option.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.instance.ZCFormField;

class SystemLookupField extends LiveField {

	SystemLookupField(ZCFormField formfield, FormLiveContext context)throws Exception {
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception {
		
		int displayType = field.getSystemDisplayType();
		SelectOptionsHandler selOptions = SelectOptionsHandler.getInstance(field.getFormComponentId());
		dataMap.put(RendererCons.FIELDCHOICES, selOptions.getSystemLookupOptions());
		// A result count of 150 makes the field saturated (below 200) and searchable (above 10); a
		// count of 5 is saturated but not searchable.
		dataMap.put(RendererCons.ISSATURATED,  selOptions.getResultCount() < 200 ? true : false);
 		dataMap.put(RendererCons.ISSEARCHFIELD, selOptions.getResultCount() > 10 ? true : false);
 		dataMap.put(RendererCons.ISOTHERENABLED, false);
		dataMap.put(RendererCons.ISLOOKUP, true);
		dataMap.put(RendererCons.SYSTEMDISPLAYTYPE, displayType);
	}
}
