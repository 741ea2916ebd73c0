/*
 * Fills renderer metadata for a system lookup field. The field's options come from the
 * SelectOptionsHandler for its component id. The result count sets both the saturated flag and the
 * search flag. The "others" entry is always off, and the field is always marked as a lookup.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.instance.ZCFormField;

class SystemLookupField extends LiveField{

	SystemLookupField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);
	}
	
	protected void fillMetaInfo() throws Exception
	{
		int displayType = field.getSystemDisplayType();
		SelectOptionsHandler selOptions = SelectOptionsHandler.getInstance(field.getFormComponentId());
		dataMap.put(RendererCons.FIELDCHOICES, selOptions.getSystemLookupOptions());
		// Fewer than 200 results counts as saturated. For example, 150 results gives true and 200
		// gives false.
		dataMap.put(RendererCons.ISSATURATED, (selOptions.getResultCount() < 200));
		// Stored as the string "true" or "false", not a boolean. More than 10 results enables
		// search, so 11 results gives "true".
		dataMap.put(RendererCons.ISSEARCHFIELD, (selOptions.getResultCount() > 10)+"");
		dataMap.put(RendererCons.ISOTHERENABLED,false);
		dataMap.put(RendererCons.ISLOOKUP, true);
		dataMap.put(RendererCons.SYSTEMDISPLAYTYPE, displayType);
	}
}
