/*
 * Pairs a path with an HTTP method as a value key. No setter exists, and equals and hashCode read
 * the same two fields, so equal instances hash alike as map or set keys.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

/**
 * Resource matched by its path and HTTP method. Equal when both are equal, nulls included.
 */
public class PathResource implements Resource {
    private String path;
    private String method;

    public PathResource(String path, String method) {
        this.path = path;
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // A UrlResource holding the same strings is never equal here, since the type check
        // requires PathResource.
        if (!(obj instanceof PathResource)) return false;
        PathResource that = (PathResource) obj;
        return Objects.equals(path, that.path) && Objects.equals(method, that.method);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, method);
    }
}
