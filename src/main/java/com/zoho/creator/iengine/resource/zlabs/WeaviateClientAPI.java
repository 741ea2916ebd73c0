/*
 * Lists remote vector-collection operations, each pairing an HTTP method with a relative path
 * template that uses positional format specifiers such as %1$s. Every constant shares one base
 * URL, so a full request address comes from the base URL plus a path formatted with arguments in
 * placeholder order.
 */
package com.zoho.creator.iengine.resource.zlabs;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum WeaviateClientAPI implements ZLabsAPI {
    /**
     * This path has no placeholders and can be used unformatted; every other constant needs at
     * least two arguments.
     */
    CREATE_COLLECTION(HttpMethod.POST,"/weaviate/collections"),
    DELETE_COLLECTION(HttpMethod.DELETE,"/weaviate/collections/%1$s/%2$s"),
    ADD_TENANT(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/tenants"),
    UPDATE_TENANT(HttpMethod.PUT, "/weaviate/collections/%1$s/%2$s/tenants/%3$s"),
    DELETE_TENANT(HttpMethod.DELETE, "/weaviate/collections/%1$s/%2$s/tenants/%3$s/delete"),
    ADD_OBJECT(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/objects"),
    ADD_BATCH(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/objects/batch"),
    UPDATE_OBJECT(HttpMethod.PUT,"/weaviate/collections/%1$s/%2$s/objects/%3$s"),
    /**
     * This path needs four positional arguments, more than any other constant.
     */
    DELETE_OBJECT(HttpMethod.DELETE,"/weaviate/collections/%1$s/%2$s/objects/%3$s/%4$s/delete"),
    SIMILARITY_SEARCH(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/search/similarity"),
    CHECK_COLLECTION_EXISTS(HttpMethod.GET,"/weaviate/collections/%1$s/%2$s/exists"),
    CHECK_TENANTS_EXISTS(HttpMethod.GET,"/weaviate/collections/%1$s/%2$s/tenants/%3$s/exists"),
    DELETE_BATCH(HttpMethod.PUT,"/weaviate/collections/%1$s/%2$s/batch-delete"),
    HYBRID_SEARCH(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/search/hybrid"),
    GET_COLLECTION_CONFIG(HttpMethod.GET,"/weaviate/collections/%1$s/%2$s/config"),
    GET_OBJECT(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/get-objects-by-id"),
    OBJECT_COUNT(HttpMethod.GET,"/weaviate/collections/%1$s/%2$s/tenant-status/%3$s"),
    ACTIVE_STATUS(HttpMethod.PUT,"/weaviate/collections/%1$s/%2$s/tenant-status/%3$s"),
    SEARCH(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/search"),
    GET_TENANTS(HttpMethod.GET,"/weaviate/collections/%1$s/%2$s/get-tenants"),
    UPDATE_BATCH(HttpMethod.PUT,"/weaviate/collections/%1$s/%2$s/batch-update"),
    ADD_PROPERTY(HttpMethod.POST,"/weaviate/collections/%1$s/%2$s/properties");
    private String path;
    public HttpMethod method;
    /**
     * Resolved once, when the enum class initializes, and shared by every constant through
     * getBaseUrl.
     */
    public static final String BASE_URL = CEDomain.WEAVIATE_CLIENT_INTERNAL_DOMAIN.getServiceUrl();
    WeaviateClientAPI (HttpMethod method,String path){
        this.path = path;
        this.method = method;
    }
    /**
     * Returns the raw template, so the placeholders must still be filled before the path is used.
     */
    public String getPath(){
        return path;
    }

    @Override
    public boolean isISCApi() {
        return false;
    }

    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

}
