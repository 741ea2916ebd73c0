/*
 * Builds a create-record payload from label-keyed input values and submits it through the service
 * action integrator. The constructor caches the query and its datasource. addRecord renames each
 * non-empty value's key to the field's API link name, after transformFieldValue has reformatted
 * date fields in place. It then wraps the result under "data" and runs it with the CREATE action
 * config id read from the datasource's configuration params. Any Exception on that path is logged
 * and returned as a FAILURE response carrying the support message.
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

	private ServiceModuleQuery moduleQuery; 
	private ZCDataSource datasource ;
	
	
	/**
	 * moduleQuery must be non-null, since its datasource is read here and then used by both
	 * methods.
	 */
	public DataSourceAdapter(ServiceModuleQuery moduleQuery) {
		this.moduleQuery  = moduleQuery;
		this.datasource = this.moduleQuery.getDatasource();
		
	}
	
	public IntegResponseInfo addRecord(JSONObject paramObj) throws Exception {
		
		JSONObject actualDataJsonObj = new JSONObject();
		JSONObject finalJsonObj = new JSONObject();
		IntegResponseInfo responseInfo = new IntegResponseInfo();
		try {
			
			Iterator<String> paramObjIter = paramObj.keys();
			while (paramObjIter.hasNext()) {
				
				String labelName = paramObjIter.next();
				String fieldApiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
				// Values rejected by CommonUtil.isNotEmpty are left out of the payload rather than
				// sent empty.
				if(CommonUtil.isNotEmpty(paramObj.get(labelName))) {
					// Must run before the put below: it overwrites the value under the same label,
					// so the put reads the reformatted date.
					this.transformFieldValue(labelName,paramObj);
					actualDataJsonObj.put(fieldApiLinkName, paramObj.get(labelName));
				}
			}
			finalJsonObj.put("data", actualDataJsonObj);
			
			// optString yields an empty id when no CREATE entry exists, whereas a missing
			// actionConfigIds object throws and ends in the catch below.
			String actionConfigId = datasource.getConfigurationParams().getJSONObject("actionConfigIds").optString(ZCIntegServiceAction.ActionType.CREATE.getString());
			ServiceDetailsInfo detailsInfo = new ServiceDetailsInfo(moduleQuery);
			responseInfo = ServiceActionIntegrator.getInstance(detailsInfo).executeAction(finalJsonObj, actionConfigId);
			
		} catch (Exception e) {
			logger.log(Level.SEVERE,"DATASOURCE ADD RECORD FAILED  :::  "+ e.getMessage()+"  :::  ",e);
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
		
		return responseInfo;
	}

	
	/**
	 * Changes paramObj only when the datasource has a field with this API link name, that field's
	 * type maps to DATE, and its properties hold a dateFormat. A non-string value makes getString
	 * throw, which addRecord turns into a failure response.
	 */
	private void transformFieldValue(String labelName, JSONObject paramObj) throws Exception{
		
		String fieldApiLinkName = moduleQuery.getApiLinkNameForLabelName(labelName);
		ZCDataSourceField field;
		if (datasource!=null && ((field = datasource.getField(Integration_Service_Module_Field.apiLinkNameEqual(fieldApiLinkName)))!=null)) {
			
			if (ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getFieldType())==ModuleFieldInfo.ActionFieldType.DATE) {
				JSONObject properties = field.getFieldProperties();
				if (properties!=null && properties.has("dateFormat")) {
				 	String formattedDataString = AdapterUtil.convertDateStrToFormat(paramObj.getString(labelName), moduleQuery.getApplicationId(), properties.getString("dateFormat"));
					paramObj.put(labelName, formattedDataString);
				}				
			}
	 }
	}
}
