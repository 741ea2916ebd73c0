/*
 * Loads one record from an external integration service and copies its values into this live
 * record. processMap builds a module query for the form's visible user-defined fields. It runs the
 * query through ModuleManager for code-based connectors or TaskExecutor otherwise, and on success
 * maps each returned key to its form field. The value of the datasource's identifier field is kept
 * separately, and getPKValue returns it once processMap has run.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormIntegrationRecord extends FormLiveRecord 
{
	/**
	 * Null until processMap runs and finds the identifier key in a successful response.
	 */
	String pkValue;

	public FormIntegrationRecord(LiveRecordConfig config) throws Exception 
	{
		super(config);
	}

	@Override
	public void processMap() throws Exception
	{
		ZCForm form = config.getForm();
		IntegResponseInfo recordData = null;
		List<ZCFormField> fieldsList = new ArrayList<ZCFormField>();
		// Section fields are left out of the query's API-link-to-label mapping.
		for(Long formCompID: form.getUserDefinedFormComponentIds())
		{
			ZCFormField formField = form.getFormField(formCompID);
			// visibility type 3 marks a hidden field
			if(formField.getComponentType() != ZCDBFormField.ComponentType.SECTION && formField.getVisiblityType() !=  3)
			{
				fieldsList.add(formField);
			}
		}
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.REPORT, fieldsList));
		moduleQuery.setRecordLinkId(config.getFormAttribute().getRecLinkID());
		moduleQuery.setApplicationId(form.getApplicationMeta().getApplicationId());
		moduleQuery.setLogNeeded(true);
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FORM, form));
		moduleQuery.setContext(12);
		moduleQuery.setDatasource(datasource);
		String primaryID = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, form);
		// Code-based connectors fetch through the module manager's edit path; all other deployment
		// types run a FETCH task.
		if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue())
		{
			ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
            recordData = moduleManager.getRecordForEdit(); 
		}
		else
		{
			recordData = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
		}
		// On any other status nothing is set and pkValue stays null.
		if(recordData.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
			JSONArray dataArray = new JSONArray(recordData.getData());
			// Only the first element of the response array is used; an empty array makes get(0)
			// throw.
			JSONObject dataJSON = (JSONObject) dataArray.get(0);
			Iterator itr = dataJSON.keys();
			while(itr.hasNext())
			{
				String key = (String) itr.next();
				// Each key is resolved to a form field before the identifier check, including the
				// identifier key itself.
				ZCFormField field = config.getForm().getFormField(key);
				int componentType = field.getComponentType().getIntValue();
				if(key.equals(primaryID))
				{
					pkValue = (String) dataJSON.get(key);
				}
				else
				{	
					// JSON nulls are stored as empty strings.
					if(dataJSON.get(key) == JSONObject.NULL)
					{
						setData(key, "");
						continue;
					}
					// These values arrive as a JSON array and are copied into a String array, so
					// ["a","b"] becomes a two-element array.
					if(componentType == 13)
					{
						JSONArray values = dataJSON.getJSONArray(key);
						String[] valuesArray = new String[values.length()];
						for(int i=0;i<values.length();i++)
						{
							valuesArray[i] = values.getString(i);
						}
						setData(key, valuesArray);
					}
					else if(componentType == 5 && field.getDisplayType() != 19)
					{
						// drop the fractional part
						String fieldVal = dataJSON.get(key).toString();
						// Truncates the text at the first dot without rounding, so 42.75 becomes
						// 42 and -3.9 becomes -3; display type 19 skips this branch and keeps its
						// decimals.
						fieldVal = fieldVal.indexOf('.') != -1 ? fieldVal.substring(0, fieldVal.indexOf('.')) : fieldVal;
						setData(key, fieldVal);
					}
					else
					{
						setData(key, dataJSON.get(key));
					}
				}
			}
		}
	}
	
	/**
	 * Returns the identifier captured by processMap, so call it only after processMap.
	 */
	public String getPKValue()
	{
		return pkValue;
	}
}
