package com.zoho.zos.commons.entity.object;

// Stand-in for the object store's description of one stored object.
public class ZOSObject {

    private final String key;
    private final long contentLength;

    public ZOSObject(String key, long contentLength) {
        this.key = key;
        this.contentLength = contentLength;
    }

    public String getKey() {
        return key;
    }

    public long getContentLength() {
        return contentLength;
    }
}
