/*
 * Produces a Double from the value attribute or, if none is set, from the body text; text that
 * fails to parse becomes JSONObject.NULL.
 */
package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;
import org.json.JSONObject;

public class JSONDoubleTag extends BaseJSONTag{
	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		Object value = getValue();
		try {
			if (value == null) {
				String str = getBodyText();
				if(str!=null){
					setValue(Double.parseDouble(str));
				}
				else{
					setValue(JSONObject.NULL);
				}
					
			} else {
				// Non-string values, such as a number already set, pass through unchanged.
				if (value instanceof String)
					setValue(Double.parseDouble((String)value));
			}
		} catch (NumberFormatException nfe) {
			setValue(JSONObject.NULL);
		}

		super.doTag(output);
	}
}
