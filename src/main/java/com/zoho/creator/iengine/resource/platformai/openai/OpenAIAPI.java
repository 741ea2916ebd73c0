/*
 * Lists the platform AI service's endpoints under the openai prefix for managing a stored token
 * and running chat or completion; each constant carries an HTTP method, a path and an
 * isTicketBasedApi flag exposed by the getters.
 */
package com.zoho.creator.iengine.resource.platformai.openai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.platformai.PlatformAIAPI;

public enum OpenAIAPI implements PlatformAIAPI {
    /**
     * The four token constants share one path and differ only by HTTP method: POST adds, PUT
     * updates, DELETE removes, GET reads.
     */
    ADD_TOKEN(HttpClientFactory.HttpMethod.POST, "/v2/ai/openai/token", Boolean.TRUE),
    UPDATE_TOKEN(HttpClientFactory.HttpMethod.PUT, "/v2/ai/openai/token", Boolean.TRUE),
    DELETE_TOKEN(HttpClientFactory.HttpMethod.DELETE, "/v2/ai/openai/token", Boolean.TRUE),
    GET_TOKEN(HttpClientFactory.HttpMethod.GET, "/v2/ai/openai/token", Boolean.TRUE),
    CHAT(HttpClientFactory.HttpMethod.POST, "/v2/ai/openai/chat", Boolean.TRUE),
    COMPLETION(HttpClientFactory.HttpMethod.POST, "/v2/ai/openai/completion", Boolean.TRUE),
    /**
     * Only this internalapi constant passes FALSE; no constant passes null, so the unboxing in
     * isTicketBasedApi cannot throw.
     */
    CHAT_INTERNAL_API(HttpClientFactory.HttpMethod.POST, "/internalapi/v2/ai/chat", Boolean.FALSE);

    private OpenAIAPI(HttpClientFactory.HttpMethod method, String path, Boolean isTicketBasedApi) {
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
