// Stand-in for the script/workflow engine: TSArrayList (plain replacement written from its callers).
package com.zoho.deluge.collectionobject;


/** A script list: the values in order. */
public class TSArrayList extends java.util.ArrayList<Object> {
	public TSArrayList() {
	}

	public TSArrayList(java.util.Collection<?> values) {
		super(values);
	}
}
