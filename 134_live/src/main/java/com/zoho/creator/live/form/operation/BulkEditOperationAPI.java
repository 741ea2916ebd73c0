/*
 * Builds the renderer data for a bulk edit. It first fills everything the single-record edit form
 * fills. It then adds the user fields allowed by the bulk-edit filter and the view link name.
 */
package com.zoho.creator.live.form.operation;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FieldFilter;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

import org.json.JSONArray;

public class BulkEditOperationAPI extends EditOperationAPI {

	public BulkEditOperationAPI(FormLiveContext context) throws Exception {
		super(context);
	}
	
	@Override
	protected void fillDataMap() throws Exception {
		super.fillDataMap();
		
		Iterator<ZCFormField> fieldsItr = FieldFilter.FieldFilterFactory.getBulkEditFilter(getFormAttribute(),
				new FieldFilter().withUserFields());
		// Each field passed by the filter adds its form component entity, in the order the
		// iterator returns them. With no fields the key still gets an empty array, because
		// addToMap only skips null values.
		JSONArray bulkEditformComp = new JSONArray();
		while (fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();			
			bulkEditformComp.put(field.getFormComponentEntity());
		}
		addToMap(RendererCons.BULKEDITFIElDS, bulkEditformComp);
		addToMap(RendererCons.VIEWLINKNAME,getFormAttribute().getViewLinkName());
	}
	
}
