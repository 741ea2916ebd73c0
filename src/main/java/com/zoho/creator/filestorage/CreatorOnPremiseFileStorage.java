/*
 * Shared base that maps create, read, delete and bulk-delete requests onto the local file API
 * bean. Each call checks the file name first, then turns it into a full path through the
 * subclass's constructFilePath. It then resolves the current scope id and passes both to the bean.
 * Any failure in scope lookup or file access is logged and rethrown wrapped in a RuntimeException,
 * so callers see no checked exceptions.
 */
package com.zoho.creator.filestorage;

import com.google.common.base.Preconditions;
import com.zoho.creator.filesystem.lfs.DLocalFileApiBean;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public abstract class CreatorOnPremiseFileStorage {

    private static final Logger LOGGER = Logger.getLogger(CreatorOnPremiseFileStorage.class.getName());
    
    /**
     * Runs on every file operation, with no caching. It reads the raw scope id, converts it with
     * String.valueOf, and asks the metadata provider for its resolved form.
     */
    private static String getDefaultScopeId() {
    	String resolvedScope = null;
    	try {
    		String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
			resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: " + e.getMessage(), e);
			throw new RuntimeException(e);
		}
    	
    	return resolvedScope;
    }

    /**
     * Subclasses turn a bare file name into the full stored path. The base class never adds a
     * prefix itself.
     */
    protected abstract String constructFilePath(String fileName);

    // File names are single path segments below the storage prefix
    private void validateObjectKey(String fileName) {
        // Null, empty or whitespace-only names fail here with IllegalArgumentException before any
        // storage access.
        Preconditions.checkArgument(StringUtils.isNotBlank(fileName));
        Preconditions.checkArgument(!fileName.contains("/"),
                "Object key should not contain the character '/'");
    }

    protected OutputStream createFileInternal(final String fileName) {
    	validateObjectKey(fileName);

        try {
            // The returned stream belongs to the caller, who must close it. The third argument to
            // addFile is passed as null.
            return DLocalFileApiBean.getInstance().addFile(CreatorOnPremiseFileStorage.getDefaultScopeId(), constructFilePath(fileName), null);
        }
        catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while create object:: {0}", ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the bean's stream for the resolved path; the caller owns it and must close it.
     */
    protected InputStream getFileInternal(final String fileName) {
    	validateObjectKey(fileName);

        try {
            return DLocalFileApiBean.getInstance().getFile(CreatorOnPremiseFileStorage.getDefaultScopeId(), constructFilePath(fileName));
        }
        catch(Exception ex) {
             LOGGER.log(Level.SEVERE, "Exception while get object:: {0}", ex.getMessage());
             throw new RuntimeException(ex);
        }

    }

    protected void deleteFileInternal(final String fileName) {
    	validateObjectKey(fileName);
        
        try {
        	DLocalFileApiBean.getInstance().deleteFile(CreatorOnPremiseFileStorage.getDefaultScopeId(), constructFilePath(fileName));
        }
        catch(Exception ex) {
             LOGGER.log(Level.SEVERE, "Exception while delete object:: {0}", ex.getMessage());
             throw new RuntimeException(ex);
        }

    }

    protected void deleteAllFilesInternal() {
        // Passing an empty name makes AccountFileStorageImpl return prefix plus "/", such as
        // "7/3/". This keeps the bulk delete inside that folder rather than also matching sibling
        // prefixes like "7/30". It skips validateObjectKey, which would reject the empty name.
        final String objectKeyPrefix = constructFilePath("");
        
        try {
            DLocalFileApiBean.getInstance().deleteFilesWithPrefix(getDefaultScopeId(), objectKeyPrefix);
        }
        catch(Exception ex) {
             LOGGER.log(Level.SEVERE, "Exception while delete multi objects:: {0}", ex.getMessage());
             throw new RuntimeException(ex);
        }

    }

}
