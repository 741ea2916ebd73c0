/*
 * Adds criteria metadata for a field type to the record operations. getInstance passes the query
 * to a ModuleManagerProxy and returns whatever its process call yields.
 */
package com.zoho.creator.iengine.manager;

import com.zoho.creator.iengine.proxy.ModuleManagerProxy;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import org.json.JSONException;
import org.json.JSONObject;

public interface ModuleManager extends ModuleDataManager{
	
	public static ModuleManager getInstance(ServiceModuleQuery moduleQuery) throws Exception {    
        return (ModuleManager) new ModuleManagerProxy(moduleQuery).process();
    }
	
	public JSONObject criteriaMetaForFieldType(int linkName) throws JSONException;
	
}
