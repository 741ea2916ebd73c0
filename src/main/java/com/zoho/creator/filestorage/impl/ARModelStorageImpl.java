/*
 * Stores, reads and trashes model files in the ACCOUNT_LEVEL bucket, grouping each model's files
 * under a folder named by its model ID.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.creator.filestorage.ARModelStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;

public class ARModelStorageImpl extends AccountLevelStorage implements ARModelStorage {

    private final long modelId;

    public ARModelStorageImpl(long modelId) {
        this.modelId = modelId;
    }

    @Override
    protected String getPrefix() {
        // Model 5 with the file "scene.glb" maps to "armodel/5/scene.glb". The ID is used exactly
        // as given.
        return "armodel/" + this.modelId;
    }

    @Override
    protected CreateObjectConfig getDefaultObjectConfig() {
        return CreateObjectConfig.newInstance();
    }

    @Override
    public OutputStream storeARModel(String modelName) {
        return super.createObjectInternal(modelName);
    }

    @Override
    public InputStream getARModel(String modelName) {
        return super.getObjectInternal(modelName);
    }

    @Override
    public void deleteARModel(String modelName) {
        super.trashObjectInternal(modelName);
    }

}
