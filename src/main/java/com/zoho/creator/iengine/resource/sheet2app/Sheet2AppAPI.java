/*
 * The app-creation upload endpoint, which implements InternalIntegratorResource directly rather
 * than through a shared base interface, so it supplies its own base URL, its non-public and
 * ticket-based flags, and a per-constant socket timeout.
 */
package com.zoho.creator.iengine.resource.sheet2app;

import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public enum Sheet2AppAPI implements InternalIntegratorResource {
    AI_APP_CREATE(HttpMethod.POST, "/creatorUpload", 180000);


    /**
     * Read only inside getBaseUrl, because an enum constructor may not use this field: the
     * constants are created before static fields are initialized.
     */
    private static final String BASE_URL = CEDomain.SHEET2APP.getServiceUrl();

    private final HttpMethod method;
    private final String path;
    private final int socketTimeOut;

    Sheet2AppAPI(HttpMethod m, String path, int sot) {
        method = m;
        this.path = path;
        socketTimeOut = sot;
    }

    /**
     * Delegates unchanged to the interface default, so this override adds no behaviour of its own.
     */
    @Override
    public  String  get(String... values){
        return InternalIntegratorResource.super.get(values);
    }

    @Override
    public String getPath(){
        return path;
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public HttpMethod getMethod() {
        return this.method;
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    @Override
    public boolean isTicketBasedApi() {
        return true;
    }

    public int getSocketTimeOut(){
        return  socketTimeOut;
    }

}
