/*
 * Produces a Long from the value attribute or, if none is set, from the body text, before
 * BaseJSONTag hands it to the enclosing property or array.
 */
package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;
import org.json.JSONObject;

public class JSONLongTag extends BaseJSONTag {
	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		Object value = getValue();
		try {
			if (value == null) {
				String str=getBodyText();
				if(str!=null){
					setValue(Long.parseLong(str));
				}
				else{
					setValue(JSONObject.NULL);
				}
			} else {
				if (value instanceof String) {
					setValue(Long.parseLong((String)value));
				}
			}
		} catch (NumberFormatException nfe) {
			// Text such as "1.5" or "abc" makes Long.parseLong throw, so the value becomes
			// JSONObject.NULL.
			setValue(JSONObject.NULL);
		}
		super.doTag(output);
	}
}
