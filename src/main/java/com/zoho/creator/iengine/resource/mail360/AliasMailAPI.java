/*
 * Declares the Mail360 internal endpoints that add and remove an email alias; neither is
 * ticket-based and both are non-public.
 */
package com.zoho.creator.iengine.resource.mail360;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum AliasMailAPI implements Mail360API{

	ADD_EMAIL_ALIAS(HttpMethod.POST,"/servicemailbox/alias",false),
	/**
	 * Uses the same path as ADD_EMAIL_ALIAS, so only DELETE versus POST tells the two requests
	 * apart.
	 */
	DELETE_EMAIL_ALIAS(HttpMethod.DELETE,"/servicemailbox/alias",false);
	
	 public String path;
	 public HttpMethod method;
	 public boolean isTicketBasedApi;

	AliasMailAPI(HttpMethod httpMethod,String path,boolean isTicketBasedApi){
		method = httpMethod;
		this.path = path;
		this.isTicketBasedApi = isTicketBasedApi;
	}
	
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}
	
	 @Override
	    public boolean isPublic() {
	        return false;
	    }

}
