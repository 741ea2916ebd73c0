// Stand-in for the script/workflow engine: TSHashMap (plain replacement written from its callers).
package com.zoho.deluge.collectionobject;

import java.util.Set;

public class TSHashMap {
	public Set keySet() {
		throw new UnsupportedOperationException("keySet is not provided by the stand-in engine");
	}

	public Object get(String a0) {
		throw new UnsupportedOperationException("get is not provided by the stand-in engine");
	}
}
