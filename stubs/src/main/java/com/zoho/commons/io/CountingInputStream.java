// Stand-in for the maker's CountingInputStream: counts the bytes read through it.
package com.zoho.commons.io;


import java.io.InputStream;

public class CountingInputStream extends java.io.FilterInputStream {

	private final org.apache.commons.io.input.CountingInputStream counter;

	@SuppressWarnings("deprecation")
	public CountingInputStream(InputStream in) {
		this(new org.apache.commons.io.input.CountingInputStream(in));
	}

	private CountingInputStream(org.apache.commons.io.input.CountingInputStream counter) {
		super(counter);
		this.counter = counter;
	}

	public int getReadCount() {
		return counter.getCount();
	}
}
