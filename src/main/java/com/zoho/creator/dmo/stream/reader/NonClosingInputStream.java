package com.zoho.creator.dmo.stream.reader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is a non-closing implementation of the FilterInputStream whose
 * <em>close()</em> method does nothing, so the underlying stream is not
 * closed early
 * 
 *
 */
public class NonClosingInputStream extends FilterInputStream {

	public NonClosingInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Does nothing, so the wrapped stream stays open and whoever created it must close it.
	 */
	@Override
	public void close() throws IOException {

	}

}
