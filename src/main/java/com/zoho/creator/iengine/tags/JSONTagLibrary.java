package com.zoho.creator.iengine.tags;

import org.apache.commons.jelly.TagLibrary;

/**
 * JSON Tag lib for Jelly. It's just a {@link TagLibrary}.
 * <p>
 * This class essentially has 1 constructor which registers all supported JSON
 * tags with their respective implementation.
 * 
 */
public class JSONTagLibrary extends TagLibrary {

	/**
	 * Default public no-arg constructor.
	 * <p>
	 * Register all JSON tags.
	 * 
	 */
	public JSONTagLibrary() {
		// Each name is the element name scripts use under this library. Renaming one breaks every
		// script that uses it.
		registerTag("array", JSONArrayTag.class);
		registerTag("object", JSONObjectTag.class);
		registerTag("property", JSONPropertyTag.class);
		registerTag("string", JSONStringTag.class);
		registerTag("boolean", JSONBooleanTag.class);
		registerTag("long", JSONLongTag.class);
		registerTag("double", JSONDoubleTag.class);
	}
}
