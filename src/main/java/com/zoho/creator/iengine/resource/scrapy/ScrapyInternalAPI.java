/*
 * The single lead-enrich endpoint, always sent with POST, with its base URL and its ISC, ticket
 * and public flags all taken from the ScrapyAPI defaults.
 */
package com.zoho.creator.iengine.resource.scrapy;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ScrapyInternalAPI implements ScrapyAPI {

	LEAD_ENRICH("/api/leadEnrich");

    private String path;

    private ScrapyInternalAPI(String path){
        this.path = path;
    }

    @Override
    public String getPath(){
        return path;
    }

    @Override
    public HttpMethod getMethod(){
        return HttpMethod.POST;
    }
}
