/*
 * Wraps another output stream, passing every write, flush and close through while counting the
 * bytes written since creation or the last resetCurrentSize.
 */
package com.zoho.creator.cpa.clib.stream;

import java.io.IOException;
import java.io.OutputStream;

public class SizedOutputStream extends OutputStream implements SizedStream
{
	private OutputStream outputStream;
	private Long currentSize;

	public SizedOutputStream(OutputStream outputStream)
	{
		this.outputStream = outputStream;
		this.currentSize = 0L;
	}

	@Override
	public void write(int b) throws IOException
	{
		// Each write adds to the count only after the wrapped write returns, so a write that
		// throws is not counted.
		outputStream.write(b);
		currentSize++;
	}

	@Override
	public void write(byte[] b) throws IOException
	{
		outputStream.write(b);
		currentSize = currentSize + b.length;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		outputStream.write(b, off, len);
		// Only len is counted, not the whole array length.
		currentSize = currentSize + len;
	}

	@Override
	public void flush() throws IOException
	{
		outputStream.flush();
	}

	@Override
	public Long getCurrentSize()
	{
		return currentSize;
	}

	@Override
	public void resetCurrentSize()
	{
		currentSize = 0L;
	}

	@Override
	public void close() throws IOException
	{
		outputStream.close();
	}
}
