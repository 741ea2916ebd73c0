/*
 * Builds a create-record request for a data source from values keyed by field label and sends it
 * through the flow service action integrator. addRecord maps each non-empty label to its API link
 * name through the module query, and transformFieldValue first reformats DATE values into the
 * field's configured dateFormat. The mapped values go under "data", and the request runs the
 * CREATE action id taken from the data source's actionConfigIds. Any exception is logged and
 * returned as a FAILURE response with the support message instead of being thrown.
 */
package com.zoho.creator.iengine.adapter;

import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceActionIntegrator;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.AdapterUtil;
import com.zoho.creator.iengine.util.CommonUtil;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DataSourceAdapter {

	private static Logger logger = Logger.getLogger(DataSourceAdapter.class.getName());

	/**
	 * Read once from the module query in the constructor; its field definitions drive date
	 * conversion and its configuration params supply the action config id.
	 */
	private ZCDataSource datasource;
	private ServiceModuleQuery moduleQuery;

	public DataSourceAdapter(ServiceModuleQuery moduleQuery){
		this.moduleQuery = moduleQuery;
		datasource = moduleQuery.getDatasource();
	}

	public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception{
		JSONObject actualDataJsonObj = new JSONObject();
		JSONObject finalJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try{
			Iterator<String> paramObjIter = paramObj.keys();
			while(paramObjIter.hasNext()){
				String labelName = paramObjIter.next();
				String fieldApiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				// Empty values are dropped from the request entirely rather than sent blank.
				if(CommonUtil.isNotEmpty(paramObj.get(labelName))){
					// Rewrites the value inside paramObj itself, so the get on the next line reads
					// the converted date string.
					transformFieldValue(labelName, paramObj);
					actualDataJsonObj.put(fieldApiLinkName, paramObj.get(labelName));
				}
			}
			finalJsonObj.put("data",actualDataJsonObj);
			// getJSONObject throws when actionConfigIds is absent, which the catch below turns
			// into a FAILURE response.
			String actionConfigId = datasource.getConfigurationParams().getJSONObject("actionConfigIds").optString(ZCIntegServiceAction.ActionType.CREATE.getString());
			ServiceDetailsInfo detailsInfo = new ServiceDetailsInfo(moduleQuery);
			responseInfo = ServiceActionIntegrator.getInstance(detailsInfo).executeAction(finalJsonObj, actionConfigId);
		}
		catch(Exception e){
			// The caller never sees the exception, only the status and the generic message set on
			// the response object.
			logger.log(Level.SEVERE,"DATASOURCE ADD RECORD FAILED  :::  "+e.getMessage()+"  :::  ", e);
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		return responseInfo;
	}

	/**
	 * Changes a value only for a DATE field that has a dateFormat property; a null data source, an
	 * unknown field or any other type leaves paramObj as it was.
	 */
	private void transformFieldValue(String labelName,JSONObject paramObj) throws Exception{
		String fieldApiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
		ZCDataSourceField field;
		if(datasource != null && (field = datasource.getField(Integration_Service_Module_Field.apiLinkNameEqual(fieldApiLinkName))) != null){
			if(field.getFieldType() == ModuleFieldInfo.ActionFieldType.DATE){
				if(field.getFieldProperties() != null){
    				JSONObject properties = field.getFieldProperties();
    				if (properties.has("dateFormat")) {
						String formattedDataString = AdapterUtil.convertDateStrToFormat(paramObj.getString(labelName),moduleQuery.getApplicationId(), properties.getString("dateFormat"));
    					paramObj.put(labelName, formattedDataString);
    				}
			    }
			}
		}
	}

}
