/*
 * Builds the bulk-edit render data from three parts: the add keys from AddOperationAPI, a JSON
 * array of the form component entities of the user fields that the bulk-edit filter passes, and
 * the view link name.
 */
package com.zoho.creator.live.form.operation;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FieldFilter;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

import org.json.JSONArray;

public class BulkEditOperationAPI extends AddOperationAPI {

	public BulkEditOperationAPI(FormLiveContext context) throws Exception {
		super(context);
	}

	@Override
	protected void fillDataMap() throws Exception {
		super.fillDataMap();
		
		Iterator<ZCFormField> fieldsItr = FieldFilter.FieldFilterFactory.getBulkEditFilter(getFormAttribute(), new FieldFilter().withUserFields());
		// The array is added even when no field passes, so the key then holds an empty array.
		JSONArray bulkEditformComp = new JSONArray();
		while (fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			bulkEditformComp.put(field.getFormComponentEntity());
		}
		addToMap(RendererCons.BULKEDITFIElDS, bulkEditformComp);
		addToMap(RendererCons.VIEWLINKNAME, getFormAttribute().getViewLinkName());
	}
}
