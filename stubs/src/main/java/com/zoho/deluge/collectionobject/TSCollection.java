// Stand-in for the script/workflow engine: TSCollection (plain replacement written from its callers).
package com.zoho.deluge.collectionobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSCollection {
	private Object[] ctorArgs;

	private Object obj;

	/** The values held. */
	public Object collObj;

	public TSCollection() {
	}

	public TSCollection(List a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public Object getObj() {
		return obj;
	}

	/** True when the collection holds no values. */
	public boolean isempty() {
		Object v = collObj != null ? collObj : obj;
		if (v instanceof java.util.Collection) {
			return ((java.util.Collection) v).isEmpty();
		}
		if (v instanceof Map) {
			return ((Map) v).isEmpty();
		}
		return v == null;
	}
}
