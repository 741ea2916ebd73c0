// Stand-in for the script/workflow engine: LocalValueObject (plain replacement written from its callers).
package com.zoho.deluge.livedata;

import java.util.List;

public class LocalValueObject {
	private Object[] ctorArgs;

	private boolean currentEntity;
	private List<Object> lookupFieldValues = new java.util.ArrayList<>();
	private Object nViewComponent;

	public LocalValueObject() {
	}

	public LocalValueObject(Object a0) {
		this.ctorArgs = new Object[] {a0};
	}

	public Object getNViewComponent() {
		return nViewComponent;
	}

	public boolean isCurrentEntity() {
		return currentEntity;
	}

	public List<Object> getLookupFieldValues() {
		return lookupFieldValues;
	}

	private final List<Long> pks = new java.util.ArrayList<>();

	/** Primary keys of the records this value holds. */
	public List<Long> getPKs() {
		return pks;
	}
}
