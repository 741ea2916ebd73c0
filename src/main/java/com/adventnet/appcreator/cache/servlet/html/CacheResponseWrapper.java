/*
 * Sends every byte a page writes to the client and then to a supplied cache stream.
 * getOutputStream builds one shared tee stream, and getWriter encodes text onto that same stream.
 * flushBuffer pushes out the writer's buffer, the cache stream and then the client response, in
 * that order.
 */
package com.adventnet.appcreator.cache.servlet.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The response of a page that CreatorCacheFilter caches: what the page writes goes to the client and,
 * at the same time, to the cache file's stream.
 */
public class CacheResponseWrapper extends HttpServletResponseWrapper
{
	private final OutputStream cacheStream;
	private ServletOutputStream out = null;
	private PrintWriter writer = null;

	public CacheResponseWrapper(HttpServletResponse response, OutputStream cacheStream)
	{
		super(response);
		this.cacheStream = cacheStream;
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException
	{
		// Built once and reused, so bytes and text written through either accessor reach both
		// destinations.
		if(out == null)
		{
			final ServletOutputStream client = getResponse().getOutputStream();
			out = new ServletOutputStream()
			{
				@Override
				public void write(int b) throws IOException
				{
					// The client is written first, so if it throws, that data never reaches the
					// cache.
					client.write(b);
					cacheStream.write(b);
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException
				{
					client.write(b, off, len);
					cacheStream.write(b, off, len);
				}

				@Override
				public boolean isReady()
				{
					// Readiness depends only on the client stream, and the cache stream is not
					// consulted.
					return client.isReady();
				}

				@Override
				public void setWriteListener(WriteListener listener)
				{
					client.setWriteListener(listener);
				}
			};
		}
		return out;
	}

	@Override
	public PrintWriter getWriter() throws IOException
	{
		if(writer == null)
		{
			// The encoding is read only once, on the first call, so a later encoding change does
			// not affect this writer.
			writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
		}
		return writer;
	}

	@Override
	public void flushBuffer() throws IOException
	{
		if(writer != null)
		{
			// Flushing the writer first moves its buffered characters into both streams before
			// they are flushed.
			writer.flush();
		}
		cacheStream.flush();
		super.flushBuffer();
	}
}
