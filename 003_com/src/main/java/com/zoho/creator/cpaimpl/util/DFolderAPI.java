package com.zoho.creator.cpaimpl.util;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.file.CreatorFolderAPI;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Entry point for folder deletion for a scope. Instances are only made through the getInstance
 * factories.
 */
public class DFolderAPI {

    private static final Logger LOGGER = Logger.getLogger(DFolderAPI.class.getName());
    
    private String scopeId;
    
    /**
     * Use this method for performing Folder operations on the same app
     * Will automatically resolve the scope and perform folder operation
     * @return DFolderAPI Instance
     */
    public static DFolderAPI getInstance(){
        // Resolves the scope on every call; a resolution failure surfaces as CPARuntimeException,
        // not a checked exception.
        return new DFolderAPI(getDefaultScopeId());
    }

    /**
     * Use this method for performing Folder operations with a scope given directly
     * @param scopeId Direct scopeId
     * @return  DFolderAPI Instance
     */
    public static DFolderAPI getInstance(String scopeId){
        LOGGER.severe("Direct scope is " + scopeId);
        return new DFolderAPI(scopeId);
    }

    private DFolderAPI(String scopeId){
        this.scopeId = scopeId;
    }

    private static String getDefaultScopeId(){
        String resolvedScope = null;
        try {
            // The current scope id is read as a string and passed through getResolvedScopeId; the
            // resolved value is the one stored.
            String actualScope = String.valueOf(MetaDataProvider.getInstance().getScopeId());
            resolvedScope = MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
            LOGGER.severe("Actual scope is " + actualScope + " :: Resolved scope is " + resolvedScope);
            return resolvedScope;
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: "+e.getMessage(),e);
            // Wrapped unchecked so the getInstance factories need no throws clause.
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
        }
    }

    /**
     * Delete folder without retention.
     * @param folderPath
     * @return result of the delete operation
     */
    public boolean deleteFolderWithoutRetention(String folderPath) throws Exception{
        return CreatorFolderAPI.getInstance(scopeId).deleteFolderWithoutRetention(folderPath);
    }

    /**
     * Delete folder permanently.
     * @param folderPath
     * @return result of the delete operation
     */
    public boolean deleteFolderPermanently(String folderPath) throws Exception{
        return CreatorFolderAPI.getInstance(scopeId).deleteFolderPermanently(folderPath);
    }
}
