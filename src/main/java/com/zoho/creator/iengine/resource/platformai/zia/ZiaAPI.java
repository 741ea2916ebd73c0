/*
 * Lists the platform AI service's completion endpoints, one under the v2 zia prefix and one under
 * internalapi, both POST and each with an isTicketBasedApi flag read through the getters.
 */
package com.zoho.creator.iengine.resource.platformai.zia;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.platformai.PlatformAIAPI;

public enum ZiaAPI implements PlatformAIAPI {
    COMPLETION(HttpClientFactory.HttpMethod.POST, "/v2/ai/zia/completion", Boolean.TRUE),
    /**
     * The internalapi constant passes FALSE and the v2 one TRUE; both are non-null, so the
     * unboxing in isTicketBasedApi cannot throw.
     */
    COMPLETION_INTERNAL_API(HttpClientFactory.HttpMethod.POST, "/internalapi/v2/ai/completion", Boolean.FALSE);

    private ZiaAPI(HttpClientFactory.HttpMethod method, String path, Boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }

    public String getPath() {
        return this.path;
    }

    public HttpClientFactory.HttpMethod getMethod() {
        return this.method;
    }

    public boolean isTicketBasedApi() {
        return this.isTicketBasedApi;
    }

    private String path;
    private HttpClientFactory.HttpMethod method;
    private Boolean isTicketBasedApi;
}
