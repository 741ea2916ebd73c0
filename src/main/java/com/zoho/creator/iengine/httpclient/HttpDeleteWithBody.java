/*
 * A DELETE request that, unlike Apache's HttpDelete, accepts an entity, so deletes can send a
 * body.
 */
package com.zoho.creator.iengine.httpclient;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {
	public String getMethod() {
	    return "DELETE";
	}
	public HttpDeleteWithBody(final String uri) {
	    super();
	    setURI(URI.create(uri));
	}
}
