/*
 * Lists Flow-service endpoints for gateway agents and their installation key as GET verbs with
 * fixed paths. isPublic reports false for both constants. Neither constant passes the ticket flag,
 * so isTicketBasedApi returns false for both.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum GatewayAgentAPI implements ZohoFlowAPI {

    GET_AGENTS(HttpClientFactory.HttpMethod.GET, "/api/agents"),
    GET_AGENT_INSTALLATION_KEY(HttpClientFactory.HttpMethod.GET, "/api/agents/installationkey");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;
    /**
     * Assigned only by the constructors; read back by isTicketBasedApi.
     */
    public boolean isTicketBasedApi;

    GatewayAgentAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }

    /**
     * Lets a constant opt into ticket-based handling; neither constant here uses it.
     */
    GatewayAgentAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
