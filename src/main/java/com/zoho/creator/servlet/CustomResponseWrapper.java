/*
 * Wraps a servlet response so that text written through getWriter is held in memory instead of
 * reaching the client. It also records the status and content type so they can be read back later.
 * Call flush or flushBuffer before getContent, or characters still pending in the writer will be
 * missing from the returned bytes.
 */
package com.zoho.creator.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class CustomResponseWrapper extends HttpServletResponseWrapper {
	private PrintWriter writer  = null;
	private ByteArrayOutputStream cacheResponseStream = null;
	private int status = 200;
	private String contentType = null;

	public CustomResponseWrapper(HttpServletResponse response) {
		super(response);
		 cacheResponseStream = new ByteArrayOutputStream();
	}
	
	public void setHeader(String name, String value) {
		super.setHeader(name, value);
	}
	
	@Override
	public void setContentType(String type) {
		contentType = type;
		super.setContentType(type);
	}
	
	
	@Override
	public PrintWriter getWriter() throws IOException { 
		
		if(writer == null) {
			// The writer is created on first use with the character encoding current at that
			// moment; later encoding changes do not affect it.
			writer = new PrintWriter(new OutputStreamWriter(cacheResponseStream, getCharacterEncoding()));
		}
		return writer; 

	}
	
	public String getContentType() {
		return contentType;
	}
	
	
	public void flush() throws IOException {
		if(writer != null) {
			writer.flush();
		}
		cacheResponseStream.flush();
	}
	
	@Override
	public void flushBuffer() throws IOException {
		flush();
		// The cached bytes stay in memory; only the wrapped response's own buffer is flushed.
		super.flushBuffer();
	}
	
	public byte[] getContent() throws IOException {
		return cacheResponseStream.toByteArray();
	}
	
	@Override
	public void setStatus(int status) {
		super.setStatus(status);
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}

	@Override
	public void sendError(int status, String string) throws IOException {
		super.sendError(status, string);
		this.status = status;
	}

	@Override
	public void sendError(int status) throws IOException {
		super.sendError(status);
		this.status = status; 
	}

	@Override
	public void sendRedirect(String location) throws IOException {
		// A redirect is recorded as 302.
		this.status = HttpServletResponse.SC_FOUND;
		super.sendRedirect(location);
	}


	@Override
	public void reset() {
		super.reset();
		if(writer != null) {
			// The writer is drained before the stream is cleared. Otherwise characters it still
			// holds would land in the buffer after the reset.
			writer.flush();
		}
		cacheResponseStream.reset();
		this.contentType = null;
		this.status = 200;
	}
	
	

}
