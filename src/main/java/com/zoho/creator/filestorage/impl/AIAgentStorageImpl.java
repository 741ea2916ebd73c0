/*
 * Base for AI agent storages. It fixes the bucket to AI_AGENT, the root prefix to "agent" and a
 * default object config. It offers four protected helpers that subclasses call after extending
 * getPrefix with their own path segment.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.AIAgentStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class AIAgentStorageImpl extends AccountFileStorageImpl implements AIAgentStorage {


    @Override
    protected CreatorFileStorage.Bucket getBucket() {
        return CreatorFileStorage.Bucket.AI_AGENT;
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return CreateObjectConfig.newInstance();
    }

    @Override
    protected String getPrefix() {
        return "agent";
    }

    @SuppressWarnings("squid:S1192") //sonar name
    @Override
    protected String getOldPrefix() {
        // Because this throws, AI agent storages can use only the prefix-based internal methods,
        // never the Old variants.
        throw new UnsupportedOperationException("Old prefix invocation is not supported");
    }



    /**
     * Always passes overwriteExisting, so a repeated store with the same id replaces the earlier
     * object, and sets the caller's TTL on the object.
     */
    protected OutputStream storeObject(String objectId, long ttlInSeconds) throws FileAccessException {
        return super.createObjectInternal(objectId, CreateObjectConfig.newInstance().overwriteExisting().setTTL(ttlInSeconds));
    }
    protected InputStream getObject(String objectId) throws FileAccessException {
        return super.getObjectInternal(objectId);
    }

    protected boolean hasObject(String objectId) throws FileAccessException {
        return super.isObjectExistsInternal(objectId);
    }

    /**
     * Delegates to trashObjectInternal, so deletion follows whatever trash behaviour the parent
     * applies.
     */
    protected void deleteObject(String objectId) throws FileAccessException {
        super.trashObjectInternal(objectId);
    }
}
