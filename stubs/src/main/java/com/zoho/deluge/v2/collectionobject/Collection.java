// Stand-in for the script/workflow engine: Collection (a script collection value: a list or a key-value map).
package com.zoho.deluge.v2.collectionobject;

public class Collection extends com.zoho.deluge.v1.collectionobject.Collection {

	public Collection() {
		super();
	}

	public Collection(Object value) {
		super(value);
	}

	@Override
	public Object returnClone() {
		return new Collection(this);
	}
}
