/*
 * Turns a composite field's submitted value, a JSON object string, into a CompositeData that holds
 * one string per key. transform() must run before getCompositeData(), which returns null until
 * then; each later call replaces the stored object.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class CompositeTransformer extends FieldDataTransformer {

	private CompositeData cd;

	CompositeTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		super(field, formTransformer);
	}

	protected void transform() throws Exception {
		cd = new CompositeData();
		String compositeVal = (String) getData();
		JSONObject compositeJSON = new JSONObject(compositeVal);
		// 34: address field; copy coordinates onto the sub-field label names
		if (getField().getComponentType().getIntValue() == 34
				&& compositeJSON.has("latitude") && compositeJSON.has("longitude")) {
			// The sub-fields map is keyed by column name, so the coordinates are copied under
			// their sub-fields' label names while also staying under the latitude and longitude
			// keys.
			Map<String, ZCFormField> map = getField().getGroupFieldsByColName();
			compositeJSON.put(map.get("latitude").getLabelName(), (String) compositeJSON.get("latitude"));
			compositeJSON.put(map.get("longitude").getLabelName(), (String) compositeJSON.get("longitude"));
		}
		Iterator<String> compKeys = compositeJSON.keys();
		while (compKeys.hasNext()) {
			String key = compKeys.next();
			// A JSON null becomes an empty string; any other value is cast to String, so a numeric
			// or nested value throws ClassCastException.
			cd.setCD(key, compositeJSON.isNull(key) ? "" : (String) compositeJSON.get(key));
		}
	}

	public CompositeData getCompositeData() {
		return cd;
	}

}
