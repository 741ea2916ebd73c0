/*
 * Binds folder deletion to one storage scope. Each instance keeps a scope id fixed at construction
 * and forwards every delete to CreatorFileAPI for that scope. The no-argument factory resolves the
 * current scope through MetaDataProvider, while the other factory uses the caller's scope as
 * given.
 */
package com.zoho.creator.cpaimpl.util;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DFolderAPI {

    private static final Logger LOGGER = Logger.getLogger(DFolderAPI.class.getName());

    private String scopeId;

    /**
     * Resolves the scope again on every call, so a resolution failure reaches the caller as an
     * unchecked CPARuntimeException.
     */
    public static DFolderAPI getInstance() {
        return new DFolderAPI(getDefaultScopeId());
    }

    public static DFolderAPI getInstance(String scopeId) {
        LOGGER.severe("Direct scope is " + scopeId);
        return new DFolderAPI(scopeId);
    }

    private DFolderAPI(String scopeId) {
        this.scopeId = scopeId;
    }

    private static String getDefaultScopeId() {
        String resolvedScope = null;
        try {
            // String.valueOf turns a null scope id into the text "null" instead of failing here.
            String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
            resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
            LOGGER.severe("Actual scope is " + actualScope + " :: Resolved scope is " + resolvedScope);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: " + e.getMessage(), e);
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
        }
        return resolvedScope;
    }

    /**
     * Returns CreatorFileAPI's boolean unchanged, and its exceptions propagate as thrown.
     */
    public boolean deleteFolderWithoutRetention(String folderPath) throws Exception {
            return CreatorFileAPI.getInstance(scopeId).deleteFolderWithoutRetention(folderPath);
    }

    public boolean deleteFolderPermanently(String folderPath) throws Exception {
            return CreatorFileAPI.getInstance(scopeId).deleteFolderPermanently(folderPath);
    }
}
