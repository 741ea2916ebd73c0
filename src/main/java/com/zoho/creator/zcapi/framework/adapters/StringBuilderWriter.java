/*
 * Every write and append lands in one StringBuilder, so toString and getBuilder both show all text
 * written so far.
 */
package com.zoho.creator.zcapi.framework.adapters;

import java.io.Writer;

/**
 * Writer that collects what is written in memory; toString() gives the text. Not synchronized.
 */
public class StringBuilderWriter extends Writer {

	private final StringBuilder builder;

	public StringBuilderWriter() {
		this.builder = new StringBuilder();
	}

	public StringBuilderWriter(int capacity) {
		this.builder = new StringBuilder(capacity);
	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		builder.append(cbuf, off, len);
	}

	@Override
	public void write(int c) {
		builder.append((char) c);
	}

	@Override
	public void write(String str) {
		builder.append(str);
	}

	@Override
	public void write(String str, int off, int len) {
		// StringBuilder.append takes a start and an end, so end is off + len: off 2 and len 3
		// append characters 2 to 4.
		builder.append(str, off, off + len);
	}

	@Override
	public Writer append(CharSequence csq) {
		builder.append(csq);
		return this;
	}

	@Override
	public void flush() {
	}

	/**
	 * Close does nothing, so writes after close still append.
	 */
	@Override
	public void close() {
	}

	/**
	 * Returns the live builder, not a copy, so editing it changes later toString output.
	 */
	public StringBuilder getBuilder() {
		return builder;
	}

	@Override
	public String toString() {
		return builder.toString();
	}
}
