package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * <p>
 * The <code>GatewayAgentAPI</code> contains the Constants needed for
 * executing API of ZohoFlow Gateway Agent Endpoint
 * </p>
 * 
 */
public enum GatewayAgentAPI implements ZohoFlowAPI {
    /**
     * Both constants use the two-argument constructor, so neither is ticket-based.
     */
    GET_AGENTS(HttpClientFactory.HttpMethod.GET, "/api/agents"),
    GET_AGENT_INSTALLATION_KEY(HttpClientFactory.HttpMethod.GET, "/api/agents/installationkey");

    public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * <p>
     * The <code>GatewayAgentAPI</code> contains the Constants needed for
     * executing ZohoFlow Gateway Agent API
     * </p>
     * 
     */
    private GatewayAgentAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }
    
    /**
     * No constant here uses this form; it only matters if a new constant passes the flag.
     */
    private GatewayAgentAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }
    
    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    @Override
    public boolean isTicketBasedApi() {
        return isTicketBasedApi; 
    }
}
