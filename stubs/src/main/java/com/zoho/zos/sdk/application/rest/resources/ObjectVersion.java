package com.zoho.zos.sdk.application.rest.resources;

// Stand-in for the object store SDK's reference to one object version in a REST request.
public class ObjectVersion {

    private final String key;
    private final String versionId;

    public ObjectVersion(String key, String versionId) {
        this.key = key;
        this.versionId = versionId;
    }

    public String getKey() {
        return key;
    }

    public String getVersionId() {
        return versionId;
    }
}
