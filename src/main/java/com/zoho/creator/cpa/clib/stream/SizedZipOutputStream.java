/*
 * Zip output stream whose output passes through a SizedOutputStream, so getCurrentSize reports the
 * zip bytes written to the underlying stream, entry headers included, rather than the uncompressed
 * bytes handed to write.
 */
package com.zoho.creator.cpa.clib.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SizedZipOutputStream extends ZipOutputStream implements SizedStream
{
	public SizedZipOutputStream(OutputStream outputStream)
	{
		super(new SizedOutputStream(outputStream));
	}

	@Override
	public void putNextEntry(ZipEntry e) throws IOException
	{
		super.putNextEntry(e);
	}

	@Override
	public void closeEntry() throws IOException
	{
		super.closeEntry();
	}

	@Override
	public void write(byte[] b) throws IOException
	{
		// Routes through the three-argument write, which is synchronized.
		write(b, 0, b.length);
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) throws IOException
	{
		super.write(b, off, len);
	}

	public void finish() throws IOException
	{
		super.finish();
	}

	@Override
	public Long getCurrentSize()
	{
		// The cast holds because the constructor always wraps out in a SizedOutputStream.
		return ((SizedOutputStream) out).getCurrentSize();
	}

	@Override
	public void resetCurrentSize()
	{
		((SizedOutputStream) out).resetCurrentSize();
	}

	@Override
	public void close() throws IOException
	{
		super.close();
	}
}
