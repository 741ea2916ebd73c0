/*
 * Defines the two directory endpoints for checking and transferring organization ownership, each
 * pairing a path template with the HTTP method used to call it.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum OrgOwnerTransferAPI implements ZohoDirectoryAPI 
{
	/**
	 * The %1$s marker is filled by the first format argument, which lands in the segment after
	 * /orgs/.
	 */
	VALIDATE_ORG_OWNER("/api/v1/orgs/%1$s/reports/validateowner",HttpClientFactory.HttpMethod.GET),
	TRANSFER_ORG_OWNERSHIP("/api/v1/orgs/%1$s/owner",HttpClientFactory.HttpMethod.PUT);

 	private final String path;
	private final HttpClientFactory.HttpMethod httpMethod;
	
	private OrgOwnerTransferAPI(String path,HttpClientFactory.HttpMethod httpMethod)
	{
		this.path = path;
		this.httpMethod = httpMethod;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public HttpClientFactory.HttpMethod getMethod()
	{
		return httpMethod;
	}	
}
