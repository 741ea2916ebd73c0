/*
 * Lists Mail360 internal endpoints for reading one message's info, content, header and
 * attachments; all are GET, none is ticket-based and none is public.
 */
package com.zoho.creator.iengine.resource.mail360;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum MessageAPI implements Mail360API{
	
	
	/**
	 * Every path fills %1$s with the first positional argument, so GET_MAIL_INFO formatted with
	 * "m1" gives "/messages/m1".
	 */
	GET_MAIL_INFO(HttpMethod.GET, "/messages/%1$s", false),
	GET_MAIL_CONTENT(HttpMethod.GET, "/messages/%1$s/content", false),
	GET_HEADER_CONTENT(HttpMethod.GET, "/messages/%1$s/header", false),
	GET_ATTACHMENTS(HttpMethod.GET, "/messages/%1$s/attachments", false),
	/**
	 * Needs a second argument for the segment after attachments/.
	 */
	DOWNLOAD_ATTACHMENT(HttpMethod.GET, "/messages/%1$s/attachments/%2$s", false);
	public String path;
    public HttpMethod method;
    public boolean isTicketBasedApi;

    MessageAPI(HttpMethod httpMethod, String path, boolean isTicketBasedApi) {
        method = httpMethod;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public boolean isPublic() {
        return false;
    }

}
