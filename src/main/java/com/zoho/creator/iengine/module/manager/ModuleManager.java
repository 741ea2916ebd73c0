/*
 * Adds criteria metadata per field type on top of the record operations. getInstance hands the
 * query to ModuleManagerProxy and returns the result of its process().
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.module.proxy.ModuleManagerProxy;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import org.json.JSONException;
import org.json.JSONObject;

public interface ModuleManager extends ModuleDataManager {

	static ModuleManager getInstance(ServiceModuleQuery moduleQuery) throws Exception {
		return new ModuleManagerProxy(moduleQuery).process();
	}

	JSONObject criteriaMetaForFieldType(int fieldType) throws JSONException;

}
