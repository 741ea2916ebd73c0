/*
 * Pairs a URL with an HTTP method as a value key. Nothing reassigns the fields after construction,
 * and equals and hashCode use the same two fields.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

/**
 * Resource matched by its URL and HTTP method. Equal when both are equal, nulls included.
 */
public class UrlResource implements Resource {
    private String url;
    private String method;

    public UrlResource(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof UrlResource)) return false;
        UrlResource that = (UrlResource) obj;
        return Objects.equals(url, that.url) && Objects.equals(method, that.method);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so new UrlResource(null, null) hashes to 961, from 31 × 31.
        return Objects.hash(url, method);
    }
}
