/*
 * Builds a JSON object whose properties are added through addProperty, starting from an empty
 * object on each run.
 */
package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;
import org.json.JSONObject;

public class JSONObjectTag extends BaseJSONTag{
	private JSONObject object;

	public JSONObjectTag() {
	}

	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		object = new JSONObject();
		setValue(object);
		super.doTag(output);
	}
	
	public void addProperty(String key, Object value) {
		if(key != null) {
			// A null value is stored as JSONObject.NULL so the key stays present; null keys are
			// skipped.
			object.put(key, value != null?value:JSONObject.NULL);
		}
	}
}
