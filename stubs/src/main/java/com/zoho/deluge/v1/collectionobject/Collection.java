// Stand-in for the script/workflow engine: Collection (plain replacement written from its callers).
package com.zoho.deluge.v1.collectionobject;


public class Collection {
	private Object[] ctorArgs;

	public Collection() {
	}

	public Collection(Object a0) {
		this.ctorArgs = new Object[] {a0};
	}
}
