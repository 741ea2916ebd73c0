package com.zoho.creator.iengine.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

import com.zoho.creator.iengine.httpclient.HttpClientException.HttpGroupError;

public class HttpClientResponse implements Closeable
{
	private static Logger logger = Logger.getLogger(HttpClientResponse.class.getName());
	private CloseableHttpResponse response;
	private String responseText;
	private int statusCode;
	private StatusLine statusLine;
	private HttpEntity httpEntity;
	private Map<String, String> headers;
	private boolean hasEntity;
	
	public HttpClientResponse(CloseableHttpResponse response) throws HttpClientException {
		super();
		this.response = response;
		this.statusLine = response.getStatusLine();
		this.responseText = response.getStatusLine().getReasonPhrase();
		this.statusCode = response.getStatusLine().getStatusCode();
		this.headers = getResponseHeaders(response);
		
		//Entity will not be there for responses such as those to HEAD requests
		HttpEntity entity = response.getEntity();
		if(entity != null) {
			this.httpEntity =  entity;
			this.hasEntity = true;
		}
		
	}

	private Map<String, String> getResponseHeaders(CloseableHttpResponse response) {
		// Keys are lower-cased for case-insensitive lookup; for a repeated header only the last
		// value is kept.
		Header[] responseHeaders = response.getAllHeaders();
		Map<String, String> responseHeaderMap = new HashMap<String, String>();
		for (Header header : responseHeaders) {
			responseHeaderMap.put(header.getName().toLowerCase(), header.getValue());
		}
		return responseHeaderMap; 
	}
	
	public String getResponseText() {
		return responseText;
	}
	
	public String getStatusLine() {
		return statusLine.toString();
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	/**
	 * Needs an entity: with no body httpEntity is null, so check hasEntity() first.
	 */
	public long getContentLength() {
		return httpEntity.getContentLength();
	}
	
	/**
	 * Reads and consumes the entity; a non-repeatable body cannot be read again by another getter
	 * afterwards.
	 */
	public byte[] getResponseBytes() throws HttpClientException {
		try {
			return EntityUtils.toByteArray(this.httpEntity);
		} 
		catch (IOException e) {
			throw new HttpClientException( HttpGroupError.RESPONSE_PROCESSING_ERROR, e);
		}
	}
	
	public boolean hasEntity() {
		return hasEntity;
	}
	
	/**
	 * This stream returned from the httpentity will be closed when <code>EntityUtils.toString(<entity>)</code> or <code>EntityUtils.toByteArray(<entity>)</code> is called after the stream is used.
	 * So if we want to use toString() or toByteArray() right after using stream, then no need to close this stream separately if we want to use one of these methods after using stream
	 * @throws HttpClientException
	 */
	public InputStream getResponseStream() throws HttpClientException {
		try {
			return this.httpEntity.getContent();
		} 
		catch (UnsupportedOperationException | IOException e) {
			throw new HttpClientException( HttpGroupError.RESPONSE_PROCESSING_ERROR, e);
		}
	}

	public Map<String, String> getResponseHeader() {
		return this.headers;
	}
	
	/**
	 * Returns the response content as String. The Charset will be parsed from response.
	 * The caller of this method should close the response by {@link #close()}
	 * @return null if there is no entity
	 * */
	public String getResponse(String charSetName) throws HttpClientException {
		if(this.hasEntity) {
			try {
				return EntityUtils.toString(this.httpEntity, charSetName);
			} catch (ParseException | IOException e) {
				throw new HttpClientException( HttpGroupError.RESPONSE_PROCESSING_ERROR, e);
			}
		}
		return null;
	}
	
	private ContentType getContentType() {
		return ContentType.get(this.httpEntity);
	}
	
	/**
	 * Returns null when there is no Content-Type or it has no charset parameter.
	 */
	public String getCharSet() {
		ContentType type = getContentType();
		String charSet = (type != null && type.getCharset() != null) ? type.getCharset().toString() : null;
		return charSet;
	}
	
	public String getCharSet(String defaultCharSet) {
		String charSet = getCharSet();
		if(charSet != null ) {
			return charSet;
		}
		else {
			return defaultCharSet;
		}
	}

	/**
	 * Returns the response content as String. 
	 * The caller of this method should close the response by {@link #close()}
	 * @return null if there is no entity
	 * @throws HttpClientException 
	 * */
	public String getResponse() throws HttpClientException {
		if(this.hasEntity) {
			try {
				return EntityUtils.toString(this.httpEntity);
			} catch (ParseException | IOException e) {
				throw new HttpClientException( HttpGroupError.RESPONSE_PROCESSING_ERROR, e);
			}
		}
		return null;
	}

	@Override
	public void close() {
		if(this.response != null) {
			try {
				this.response.close();
			} catch (IOException exception) {
				logger.log(Level.SEVERE, exception.getMessage(), exception);
			}
		}
	}

}
