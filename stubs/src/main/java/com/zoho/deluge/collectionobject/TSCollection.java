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
}
