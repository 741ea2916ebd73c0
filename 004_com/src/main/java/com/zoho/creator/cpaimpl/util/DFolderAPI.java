/*
 * Deletes folders through CreatorFolderAPI, bound to a scope id chosen when the instance is built.
 * The scope comes either from the caller or from MetaDataProvider, which maps the current scope id
 * to a resolved one. Each delete fetches a CreatorFolderAPI for the stored scope and returns its
 * boolean result.
 */
package com.zoho.creator.cpaimpl.util;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.file.CreatorFolderAPI;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DFolderAPI
{
	private static final Logger LOGGER=Logger.getLogger(DFolderAPI.class.getName());
    /**
     * Set only in the constructor, so every delete on one instance targets the same scope.
     */
    private String scopeId;
    
    public static DFolderAPI getInstance()
    {
        return new DFolderAPI(getDefaultScopeId());
    }
    
    /**
     * The given scope is used as is, without the resolution that the no-argument overload applies.
     */
    public static DFolderAPI getInstance(String scopeId)
    {
        LOGGER.severe("Direct scope is "+scopeId);
        return new DFolderAPI(scopeId);
    }

    private DFolderAPI(String scopeId)
    {
        this.scopeId=scopeId;
    }
    
    private static String getDefaultScopeId()
    {
        String resolvedScope=null;
        try
        {
            String actualScope=String.valueOf(MetaDataProvider.getInstance().getScopeId());
            resolvedScope=MetaDataProvider.getInstance().getResolvedScopeId(actualScope);
            LOGGER.severe("Actual scope is "+actualScope+" :: Resolved scope is "+resolvedScope);
            return resolvedScope;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: "+e.getMessage(), e);
            throw new CPARuntimeException(e);
        }
    }
    
    public boolean deleteFolderWithoutRetention(String folderPath) throws Exception
    {
        return CreatorFolderAPI.getInstance(scopeId).deleteFolderWithoutRetention(folderPath);
    }
    
    public boolean deleteFolderPermanently(String folderPath) throws Exception
    {
        return CreatorFolderAPI.getInstance(scopeId).deleteFolderPermanently(folderPath);
    }
}
