// Stand-in for the maker's ObjectWrapper: a mutable holder of one value (usable from lambdas).
package com.zoho.commons.ds.wrapper;

public class ObjectWrapper<T> {

	private T value;

	public ObjectWrapper() {
	}

	public ObjectWrapper(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	public void set(T value) {
		this.value = value;
	}
}
