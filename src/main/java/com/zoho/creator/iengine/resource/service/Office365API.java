/*
 * Lists the Office 365 admin endpoints reached through the gadgets service, all GET calls that
 * report themselves as ticket based.
 */
package com.zoho.creator.iengine.resource.service;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum Office365API implements ZohoGadgetsAPI {
	/**
	 * %1$s fills the segment after v1; OFFICE_365_GROUPLIST instead takes a user id, while
	 * OFFICE_365_USERID needs no argument.
	 */
	OFFICE_365(HttpMethod.GET,"/api/office365/admin/v1/%1$s"),
	OFFICE_365_GROUPLIST(HttpMethod.GET,"/api/office365/admin/v1/users/%1$s/transitiveMemberOf"),
	OFFICE_365_USERID(HttpMethod.GET,"/api/office365/admin/v1/users/me")

	;
	public String path;
	public HttpMethod method; 
	Office365API(HttpMethod method, String path){
		this.method=method;
		this.path=path;
	} 
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}
	public boolean isTicketBasedApi() {
		 return true;
	}
}
