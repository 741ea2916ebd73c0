package com.zoho.zos.commons.entity.object;

// Stand-in for the object store's summary of one zip-many-objects pass: the token to continue from.
public class ZipMultipleObjectsSummary {

    private final String nextContinuationToken;

    public ZipMultipleObjectsSummary(String nextContinuationToken) {
        this.nextContinuationToken = nextContinuationToken;
    }

    public String getNextContinuationToken() {
        return nextContinuationToken;
    }
}
