/*
 * Produces a string from the value attribute, converted with String.valueOf, or from the body text
 * when no attribute is set.
 */
package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;
import org.json.JSONObject;

public class JSONStringTag extends BaseJSONTag {
	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		Object value = getValue();
		if (value == null) {
			String text = getBodyText();
			if (text != null) {
				setValue(text);
			}
			else{
				// Without an attribute or body text, the value becomes JSONObject.NULL.
				setValue(JSONObject.NULL);
			}
		} else {
			setValue(String.valueOf(value));
		}
		super.doTag(output);
	}
}
