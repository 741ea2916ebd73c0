// Stand-in for the script/workflow engine: TSHashMap (plain replacement written from its callers).
package com.zoho.deluge.collectionobject;


/** A script map: keys to values in the order they were put. */
public class TSHashMap<K, V> extends java.util.LinkedHashMap<K, V> {
	public TSHashMap() {
	}

	public TSHashMap(java.util.Map<? extends K, ? extends V> values) {
		super(values);
	}
}
