/*
 * Provides folder deletion that is bound to one scope ID, which is fixed when an instance is
 * created. The no-argument factory resolves the scope from the current ScopeProvider context,
 * while the other factory takes the scope as given. Both delete methods forward the path to a
 * CreatorFolderAPI obtained for that scope and return its boolean result.
 */
package com.zoho.creator.cpaimpl.util;

import com.zoho.creator.file.CreatorFolderAPI;
import com.zoho.creator.cda.provider.ScopeProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DFolderAPI
{ 
	private static final Logger LOGGER = Logger.getLogger(DFolderAPI.class.getName()); 		
	private String scopeId;
	
	public static DFolderAPI getInstance()
	{		
		return new DFolderAPI(getDefaultScopeId());
	}

	public static DFolderAPI getInstance(String scopeId) 
	{		
		LOGGER.severe("Direct scope is " + scopeId);
		return new DFolderAPI(scopeId); 
	}
	
	private DFolderAPI(String scopeId)
	{		
		this.scopeId = scopeId;
	}
	
	private static String getDefaultScopeId() 
	{		
		String resolvedScope = null;
		try 
		{			
			String actualScope = String.valueOf(ScopeProvider.getInstance().getScopeId());
			// The raw scope ID is mapped through getResolvedScopeId, and only the resolved value
			// is returned for storage.
			resolvedScope = ScopeProvider.getInstance().getResolvedScopeId(actualScope);
			LOGGER.severe("Actual scope is " + actualScope + " :: Resolved scope is " + resolvedScope);
			return resolvedScope;
		} 
		catch (Exception e) 
		{			
			LOGGER.log(Level.SEVERE, "Exception while resolving scope for File Client :: " + e.getMessage(), e);
			// The exception is rethrown unchecked, so getInstance() fails rather than returning an
			// instance with no scope.
			throw new RuntimeException(e);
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
