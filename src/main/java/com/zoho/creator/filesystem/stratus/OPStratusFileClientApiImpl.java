/*
 * Reuses the bucket-based client unchanged, except that getDownloadUrl always throws
 * UnsupportedOperationException.
 */
package com.zoho.creator.filesystem.stratus;

import com.zoho.creator.stratus.StratusObject;

public class OPStratusFileClientApiImpl extends StratusFileClientApiImpl {

    @Override
    public String getDownloadUrl(StratusObject object, Object bucketObj) throws Exception {
        throw new UnsupportedOperationException("getDownloadUrl is not supported in on-premise");
    }
}
