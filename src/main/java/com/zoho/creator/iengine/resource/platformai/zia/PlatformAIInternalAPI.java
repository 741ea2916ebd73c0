/*
 * Names the platform AI service's internalapi endpoints; constants carry only a path, and
 * getMethod returns POST for every one of them.
 */
package com.zoho.creator.iengine.resource.platformai.zia;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.platformai.PlatformAIAPI;

public enum PlatformAIInternalAPI implements PlatformAIAPI {
    INDUSTRY_INFO("/internalapi/v2/ai/industryinfo"),
    SINGULARIZE("/internalapi/v2/ai/singular_form");

    /**
     * With no method parameter, a new constant needing another HTTP verb requires changing
     * getMethod.
     */
    private PlatformAIInternalAPI(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return HttpClientFactory.HttpMethod.POST;
    }

    private String path;
}
