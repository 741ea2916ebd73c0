/*
 * Supplies one shared provider of account, user and scope lookups; the concrete class is created
 * reflectively when this class is first initialized, and callers reach it through getInstance.
 */
package com.zoho.creator.metaprovider;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MetaDataProvider {
    private static final Logger LOGGER = Logger.getLogger(MetaDataProvider.class.getName());
    
    /**
     * Set only in the static block, so every caller shares the same object.
     */
    private static MetaDataProvider instance;
    // Loads the concrete implementation by name so it can be supplied separately
    static{
        try{
            // The named class needs an accessible no-argument constructor for newInstance to
            // succeed.
            instance = (MetaDataProvider) Class.forName("com.zoho.creator.metaprovider.MetaDataProviderImpl").newInstance();
        }
        catch(Exception ex){
            LOGGER.log(Level.SEVERE, "Failure during static initialization", ex);
            // Rethrowing fails class initialization, so callers cannot get a null instance.
            throw new RuntimeException(ex);
        }
    }
    
    public static MetaDataProvider getInstance(){
        return instance;
    }
    
    public abstract Long getAccountId() throws Exception;
    public abstract String getUserName(Long accountId) throws Exception;
    public abstract String getEmailId(Long accountId) throws Exception;
    public abstract String[] getName(Long accountId) throws Exception;
    public abstract Long getScopeId() throws Exception;
    public abstract String getResolvedScopeId(String scopeUrl) throws Exception;
    
}
