/*
 * Builds and sends a create request to a data source's service action from label-keyed form input.
 * addRecord maps each non-empty value to its field API link name through the module query and lets
 * transformFieldValue reformat date values in place. It then wraps the mapped values under "data"
 * and passes them to the service action integrator with the configured create action id. Any
 * exception inside addRecord is logged and returned as a failure response instead of being thrown.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceActionIntegrator;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.CommonUtil;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceAdapter implements ModuleManager {
	
	private static Logger logger = Logger.getLogger(DataSourceAdapter.class.getName());
	
	private ZCDataSource datasource;
	
	private ServiceModuleQuery moduleQuery;
	
	public DataSourceAdapter(ServiceModuleQuery moduleQuery) {
		this.moduleQuery = moduleQuery;
		// The data source is read from the query once, here, and both addRecord and
		// transformFieldValue use this cached reference.
		datasource = this.moduleQuery.getDatasource(); 
	}

	@Override
	public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception {

		JSONObject actualDataJsonObj = new JSONObject();
		JSONObject finalJsonObj = new JSONObject();
		// Created up front so the catch block has an object to mark as failed. On success it is
		// replaced by the integrator's result.
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			Iterator<String> paramObjIter = paramObj.keys();
			while (paramObjIter.hasNext()) {
				String labelName = paramObjIter.next();
				String fieldApiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				
				// Empty values are skipped, so their fields are left out of the payload. For
				// example, {"Name":"A","Notes":""} sends only Name's API link name.
				if (CommonUtil.isNotEmpty(paramObj.get(labelName))) {
					
					// Must run before the copy below because it rewrites the entry in paramObj.
					// Without it, the unformatted date string would be sent.
					transformFieldValue(labelName, paramObj);
					
					actualDataJsonObj.put(fieldApiLinkName, paramObj.get(labelName));
				}
			}

			// The payload sent is {"data": {apiLinkName: value, ...}}.
			finalJsonObj.put("data", actualDataJsonObj);

			// optString yields an empty string when no create id is configured. A missing
			// "actionConfigIds" object throws instead, which ends in the catch block.
			String actionConfigId = datasource.getConfigurationParams().getJSONObject("actionConfigIds").optString(ZCIntegServiceAction.ActionType.CREATE.getString());
			ServiceDetailsInfo detailsInfo = new ServiceDetailsInfo(moduleQuery);
			responseInfo = ServiceActionIntegrator.getInstance(detailsInfo).executeAction(finalJsonObj,actionConfigId);
		
		} catch (Exception e) {
			logger.log(Level.SEVERE, "DATASOURCE ADD RECORD FAILED "+" :::  "+ e.getMessage() + "  :::  ",e);
			// The caller only sees a generic support message. The exception detail goes to the log
			// alone.
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		return responseInfo;
	}
	
	// Reformats date values to the date format configured on the data source field.
	private void transformFieldValue(String labelName,JSONObject paramObj) throws Exception {
		
		String fieldApiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
		ZCDataSourceField field;
		// The value changes only when the data source exists, the field is found, its type maps to
		// DATE and its properties hold "dateFormat". Otherwise paramObj is left as it was.
		if(datasource !=null && (field = datasource.getFieldForApiLinkName(fieldApiLinkName)) !=null)
		{
			
			if(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getFieldType()) == ModuleFieldInfo.ActionFieldType.DATE) {
				
				if(field.getFieldProperties() !=null) {
					
					JSONObject properties = field.getFieldProperties();
					if(properties.has("dateFormat")) {
						
						String formattedDataString = AdapterUtil.convertDateStrToFormat(paramObj.getString(labelName), moduleQuery.getApplicationId(), properties.getString("dateFormat"));
						paramObj.put(labelName, formattedDataString);
					}
				}
			}
		}
	}

	@Override
	public IntegResponseInfo updateRecord(JSONObject paramObj) throws Exception {
		return null;
	}

	@Override
	public IntegResponseInfo getRecords() throws Exception {
		return null;
	}

	@Override
	public IntegResponseInfo searchRecords() throws Exception {
		return null;
	}

	@Override
	public IntegResponseInfo getRecordsForIds() throws Exception {
		return null;
	}

	@Override
	public IntegResponseInfo getRecordsForReport() throws Exception {
		return null;
	}

	@Override
	public IntegResponseInfo getRecordForEdit() throws Exception {
		return null;
	}

	@Override
	public JSONObject criteriaMetaForFieldType(int fieldType) throws JSONException {
		return null;
	}

}
