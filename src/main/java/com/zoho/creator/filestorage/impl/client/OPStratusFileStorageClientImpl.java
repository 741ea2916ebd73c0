/*
 * Exposes the Stratus storage client as an OnPremiseFileClient by inheriting all its storage
 * operations. Every download-URL method overridden here throws UnsupportedOperationException, so
 * callers must not request download links from this client. FileClientFactory loads it only if
 * creator.op.stratus.client.impl names this class.
 */
package com.zoho.creator.filestorage.impl.client;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.filestorage.client.OnPremiseFileClient;

public class OPStratusFileStorageClientImpl extends StratusFileStorageClientImpl implements OnPremiseFileClient {

    @Override
    public String getDownloadUrl(CreatorFileStorage.Bucket bucket,String prefix)
            throws FileAccessException {
        // Applies to both plain and Old-prefix URL requests; none of the six overrides returns a
        // value.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDownloadUrlOld(CreatorFileStorage.Bucket bucket, String prefix, String oldPrefix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVHSDownloadUrl(CreatorFileStorage.Bucket bucket, String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVHSDownloadUrlOld(CreatorFileStorage.Bucket bucket, String key, String oldKey) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSignedPublicDownloadUrl(CreatorFileStorage.Bucket bucket, String fileName, int expiryTimeInSeconds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSignedPublicDownloadUrlOld(CreatorFileStorage.Bucket bucket, String fileName, String oldPrefix, int expiryTimeInSeconds) {
        throw new UnsupportedOperationException();
    }
}
