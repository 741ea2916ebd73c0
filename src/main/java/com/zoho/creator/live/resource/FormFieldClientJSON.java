/*
 * Client-side JSON builder for one form field. Like FormFieldJSON, it copies the base data map
 * and, for a composite field, converts the list under COMPOSITEFIELDS_LIST into a JSON array
 * stored under COMPOSITEFIELDS. Unlike FormFieldJSON, it returns null from getAllowedKeys rather
 * than a key list.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FormFieldClientJSON extends ClientJSONBuilder{

	ZCFormField field;
	boolean isParentForm;
	
	public FormFieldClientJSON(RendererDao dao,ZCFormField field,boolean isParentForm) {
		super(dao);
		this.isParentForm = isParentForm;
		this.field = field;
	}
	
	@Override
	public DataMap getDataMap() throws Exception {
		DataMap dataMap = new DataMap(super.getDataMap());
		if (field.isCompositeField()) {
			JSONArray compositeFieldsArr = new JSONArray();
			// A composite field's map must hold a list of sub-field maps under this key; each one
			// is added to the array in list order.
			List<DataMap> compositeFields = (List)dataMap.get("COMPOSITEFIELDS_LIST");
			int l = compositeFields.size();
			for (int i = 0 ; i < l;i++) {
				DataMap fieldMap = compositeFields.get(i);
				compositeFieldsArr.put(new JSONObject(fieldMap));
			}
			dataMap.put(RendererCons.COMPOSITEFIELDS, compositeFieldsArr);
		}
		return dataMap;
	}

	@Override
	public List<RendererCons> getAllowedKeys() {
		// Returns null rather than a list, unlike the server-side JSON builder.
		return null;
	}

}
