/*
 * Lists cloud function endpoints, each pairing an HTTP method with a path template, while the base
 * URL and non-public flag come from the parent interface defaults.
 */
package com.zoho.creator.iengine.resource.zohocloud;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.GET;
import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.POST;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZCloudFunctionAPI implements ZohoCloudAPI {
    /**
     * Paths are positional format templates where %1$s is always the first argument, and only
     * EXECUTE_FUNCTION adds %2$s, so String.format(path, "a", "b") gives /a/api/v2/zf/b.
     */
    CREATE_FUNCTION(POST, "/%1$s/api/v2/function/create"), UPDATE_FUNCTION(POST, "/%1$s/api/v2/function/update"),
    DOWNLOAD_FUNCTION(POST, "/%1$s/api/v2/function/download"), GET_FUNCTION_CODE(GET, "/%1$s/api/v2/function/code"),
    TEST_FUNCTION(POST, "/%1$s/api/v2/function/test"), DEPLOY_FUNCTION(POST, "/%1$s/api/v2/function/deploy"),
    EXECUTE_FUNCTION(POST, "/%1$s/api/v2/zf/%2$s"), DELETE_FUNCTION(POST, "/%1$s/api/v2/function/remove"),
    /**
     * Only these two deploy-config entries use the microservice path instead of function.
     */
    UPDATE_DEPLOY_CONFIG(POST, "/%1$s/api/v2/microservice/updateDeployConfig"),
    SHOW_DEPLOY_CONFIG(GET, "/%1$s/api/v2/microservice/showDeployConfig");

    public String path;
    public HttpMethod method;

    ZCloudFunctionAPI(HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public HttpMethod getMethod() {
        return this.method;
    }
}
