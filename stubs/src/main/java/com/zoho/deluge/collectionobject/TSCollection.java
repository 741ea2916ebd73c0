// Stand-in for the script/workflow engine: TSCollection (plain replacement written from its callers).
package com.zoho.deluge.collectionobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSCollection implements com.zoho.deluge.execute.ReturnObject {
	private Object obj;

	/** The values held. */
	public Object collObj;

	public TSCollection() {
	}

	/** A script list of the given values. */
	public TSCollection(List values) {
		this.obj = values == null ? new TSArrayList() : new TSArrayList(values);
		this.collObj = obj;
	}

	/** A script map of the given entries. */
	public TSCollection(Map values) {
		this.obj = values == null ? new TSHashMap<Object, Object>() : new TSHashMap<Object, Object>(values);
		this.collObj = obj;
	}

	/** A returned collection is its own return value. */
	@Override
	public Object getReturnValue() {
		return this;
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
