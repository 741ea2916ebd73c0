/*
 * Produces a Boolean from the value attribute or, when none is set, from the body text, then
 * passes it on through BaseJSONTag.doTag.
 */
package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;
import org.json.JSONObject;

public class JSONBooleanTag extends BaseJSONTag {

	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		Object value = getValue();
		if (value == null) {
			String str = getBodyText();
			if (str != null) {
				// Boolean.parseBoolean gives true only for "true", ignoring case; any other text
				// gives false.
				setValue(Boolean.parseBoolean(str));
			} else {
				setValue(JSONObject.NULL);
			}
		} else if (value instanceof String) {
			setValue(Boolean.parseBoolean(((String)value)));
		}
		super.doTag(output);
	}
}
