package com.adventnet.appcreator.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Keeps the body a later filter or page writes in the given buffer instead of sending it, so the
 * caller can read it back with getOutput (for example to turn a page into a PDF).
 */
public class HttpResponseReader extends HttpServletResponseWrapper {
	private final ByteArrayOutputStream buffer;
	private PrintWriter writer = null;
	private ServletOutputStream outputStream = null;

	public HttpResponseReader(HttpServletResponse response, ByteArrayOutputStream buffer) {
		super(response);
		this.buffer = buffer;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			writer = new PrintWriter(new OutputStreamWriter(buffer, getCharset()));
		}
		return writer;
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		if (outputStream == null) {
			outputStream = new ServletOutputStream() {
				@Override
				public void write(int b) {
					buffer.write(b);
				}

				@Override
				public boolean isReady() {
					return true;
				}

				@Override
				public void setWriteListener(WriteListener writeListener) {
				}
			};
		}
		return outputStream;
	}

	@Override
	public void flushBuffer() throws IOException {
		if (writer != null) {
			writer.flush();
		}
	}

	/**
	 * The body written so far, decoded with the response's character encoding.
	 */
	public String getOutput() throws IOException {
		flushBuffer();
		return new String(buffer.toByteArray(), getCharset());
	}

	private Charset getCharset() {
		String encoding = getCharacterEncoding();
		return encoding != null && Charset.isSupported(encoding) ? Charset.forName(encoding) : StandardCharsets.UTF_8;
	}
}
