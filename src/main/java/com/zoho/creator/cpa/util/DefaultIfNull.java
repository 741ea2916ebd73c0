/*
 * Holds a fixed fallback value that apply returns whenever its argument is null.
 */
package com.zoho.creator.cpa.util;

public class DefaultIfNull<T> {
	private final T defaultValue;

	public DefaultIfNull(T defaultValue) {
		this.defaultValue = defaultValue;
	}

	public T apply(T value){
		return value != null ? value : this.defaultValue;
	}

}
