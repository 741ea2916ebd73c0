package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * All integrator resources have to implement this interface
 *
 */
public interface IntegratorResource {
	
	/**
	 * Returns the path
	 * @return
	 */
	public String getPath();
	
	/**
	 * method return the base url
	 * @return
	 */
	public String getBaseUrl();
	
	/**
	 * Retunrs the request method
	 * @return
	 */
	public HttpClientFactory.HttpMethod getMethod();
	
	/**
	 * returns the full path
	 * @return
	 */
	default public String get(String...args){
		// The path is a String.format pattern filled by args in order and appended to the base
		// URL. For example, path "/a/%s/b" with arg "x" gives base + "/a/x/b". Too few args throws
		// MissingFormatArgumentException.
		return this.getBaseUrl()+String.format(this.getPath(), args);
	}
	
	/**
	 * mentions whether it is a public api or not
	 * @return
	 */
	public boolean isPublic();
	
	/**
	 * mentions whether it is an internal service or not
	 * @return
	 */
	public boolean isInternalService();
	
	/**
	 * mentions whether the request is proxied or not
	 * @return
	 */
	public boolean isProxied();
	
	default public boolean isISCApi() {
		return false;
	}
	
	default public boolean isTicketBasedApi() {
		return false;
	}
}
