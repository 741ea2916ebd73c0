/*
 * Abstract visitor-data store obtained through getInstance, which always returns a SiqStorage. The
 * constructor loads all data eagerly by calling the subclass's fetchAllParams, so that method runs
 * before any subclass field initializers or constructor body.
 */
package com.zoho.creator.postmaster;

import java.util.HashMap;
import java.util.Map;

public abstract class Storage
{
    /**
     * The initial empty map is replaced by the constructor's fetch result.
     */
    Map<String, TrackUnit> data = new HashMap();
    String uuid;
    
    protected Storage(String uuid) throws Exception
    {
        this.uuid = uuid;
        this.data = fetchAllParams();
    }
    
    public static Storage getInstance(String uuid) throws Exception
    {
        return new SiqStorage(uuid);
    }
    
    protected abstract Map<String, TrackUnit> fetchAllParams() throws Exception;
    
    public abstract Map<String, String> getAllParams() throws Exception;
    
    public abstract Object getParam(String key) throws Exception;
}
