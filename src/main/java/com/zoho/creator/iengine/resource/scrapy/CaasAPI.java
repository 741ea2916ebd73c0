/*
 * Describes the crawl endpoint, sent by POST to a base URL taken once from the CAAS internal
 * domain.
 */
package com.zoho.creator.iengine.resource.scrapy;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum CaasAPI implements ScrapyAPI {
	
	
    CRAWL("/api/v2/crawler?action=serviceCrawling");
    
    private String path;
    
    private CaasAPI(String path) {
        this.path = path;
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
    
    /**
     * Initialized after CRAWL because enum constants come first, so the constructor must not read
     * it; getBaseUrl runs later and sees the value.
     */
    public static final String BASE_URL = CEDomain.CAAS_INTERNAL_DOMAIN.getServiceUrl();
}
