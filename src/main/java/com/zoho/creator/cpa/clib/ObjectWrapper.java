package com.zoho.creator.cpa.clib;

/**
 * Mutable holder, used to hand a value back out of a method through a parameter.
 */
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
