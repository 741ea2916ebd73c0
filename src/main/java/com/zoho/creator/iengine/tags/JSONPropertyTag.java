package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

/**
 * One named property of the enclosing {@link JSONObjectTag}. The value comes from the value
 * attribute or from a JSON tag in the body, which hands its value to this tag.
 */
public class JSONPropertyTag extends TagSupport {

	private String name;
	private Object value;

	public JSONPropertyTag() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Runs the body, then adds the name and value to the nearest enclosing object tag.
	 */
	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		invokeBody(output);
		JSONObjectTag parentObject = (JSONObjectTag) findAncestorWithClass(JSONObjectTag.class);
		if (parentObject == null) {
			throw new JellyTagException("A property tag must be inside an object tag");
		}
		parentObject.addProperty(name, value);
		value = null;
	}
}
