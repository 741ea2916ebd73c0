/*
 * Lists the remote mail-service endpoints this resource calls, each constant pairing an HTTP
 * method and a relative path with two boolean flags that callers read through the getters.
 */
package com.zoho.creator.iengine.resource.zeptomail;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZeptoMailAgentAPI implements ZeptoMailAPI
{

    /**
     * Only this constant sets both flags; LIST_DOMAINS sets isTicketBasedApi alone.
     */
    LIST_MAILAGENT(HttpMethod.GET, "/v1.1/mailagents",true,true),
    LIST_SENDER_ADDRESS(HttpMethod.GET, "/v1.1/sender-address",false,false),
    /**
     * Paths differ in prefix and version, so each must be kept exactly as written.
     */
    IMPORT_SENDER_ADDRESS(HttpMethod.POST, "/zohointegration/v1.0/sender-address/migrate",false,false),
    EXECUTE_EMAIL(HttpMethod.POST, "/zohointegration/v1.0/email",false,false),
    LIST_DOMAINS(HttpMethod.GET, "/v1.1/domains",true,false);
    /**
     * These fields are public, so callers can also read them without the getters.
     */
    public String path;
    public HttpMethod method;
    public boolean isTicketBasedApi;
    public boolean isISCApi;

    private ZeptoMailAgentAPI(HttpMethod method, String path,boolean isTicketBasedApi,boolean isISCApi)
    {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
        this.isISCApi = isISCApi;
    }

    public String getPath()
    {
        return this.path;
    }

    public HttpMethod getMethod()
    {
        return this.method;
    }
    
    public boolean isTicketBasedApi()
	{
		return isTicketBasedApi;
	}

    public boolean isISCApi()
	{
		return isISCApi;
	}
}
