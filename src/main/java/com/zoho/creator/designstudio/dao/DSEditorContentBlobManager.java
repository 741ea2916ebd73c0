/*
 * Declares the storage operations for editor content, storing it and reading or deleting it per
 * storage type, for subclasses to supply.
 */
package com.zoho.creator.designstudio.dao;

import com.zoho.creator.designstudio.constants.DSConstants;

public abstract class DSEditorContentBlobManager {

    public abstract boolean storeBlobContent();

    public abstract String getBlobContent(DSConstants.StorageType type);

    public abstract boolean deleteBlobContent(DSConstants.StorageType type);
}
