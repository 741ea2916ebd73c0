/*
 * Collects the values of nested JSON tags into one array, which becomes this tag's value.
 */
package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.XMLOutput;
import org.json.JSONArray;

public class JSONArrayTag extends BaseJSONTag {

	private JSONArray array;

	public JSONArrayTag() {
	}

	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		// A new array on every run, so repeated runs don't accumulate; child tags add to it while
		// super.doTag invokes the body.
		array = new JSONArray();
		setValue(array);
		super.doTag(output);
	}
	
	public void add(Object object) {
		array.put(object);
	}
}
