package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.Tag;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.xml.sax.SAXException;

/**
 * The base class of all JSON tags.
 * 
 */
public class BaseJSONTag extends TagSupport {

	/** The value object for this tag **/
	private Object value;

	public BaseJSONTag() {

	}

	/**
	 * Set the value for this tag.
	 * 
	 * @param value The new value for this tag.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Get the value for this tag.
	 * 
	 * @return The current value for this tag.
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Do nothing except for invoke the body. However if this tag has any value, it
	 * will set it on the enclosing {@link JSONPropertyTag} or {@link JSONArrayTag}.
	 * If there is no such enclosing tag, value of this tag will be written.
	 *
	 * @see org.apache.commons.jelly.Tag#doTag(org.apache.commons.jelly.XMLOutput)
	 */
	@Override
	public void doTag(XMLOutput output) throws JellyTagException {
		// The body runs first so child tags can fill this tag's value before it is handed on.
		invokeBody(output);
		// Only the nearest property or array ancestor receives the value.
		Tag parentTag = findAncestorWithClass(new Class[]{JSONPropertyTag.class, JSONArrayTag.class});
		if (parentTag != null) {
			if (parentTag instanceof JSONPropertyTag) {
				JSONPropertyTag parentProperty = (JSONPropertyTag) parentTag;
				parentProperty.setValue(getValue());
			} else if (parentTag instanceof JSONArrayTag) {
				JSONArrayTag parentArray = (JSONArrayTag) parentTag;
				parentArray.add(getValue());
			}
			// The value is cleared once handed over, so a reused instance starts again from null.
			setValue(null);
		} else {
			try {
				JellyContext rootContext = context;
				while (rootContext.getParent() != null) {
					rootContext = rootContext.getParent();
				}
				// With no such ancestor, the value's text is written. A null value throws
				// NullPointerException here and in toString.
				output.write(getValue().toString());
			} catch (SAXException e) {
				throw new JellyTagException(e.getMessage(), e);
			}
		}
	}

	@Override
	public String toString() {
		return getValue().toString();
	}
}
