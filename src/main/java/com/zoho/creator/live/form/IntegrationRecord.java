/*
 * Loads option data for a select field from an integration service module, asking for one page of
 * up to 200 records that starts after the records already cached. getData builds the module query,
 * runs a search when search values exist and a full fetch otherwise, then formats the response.
 * getData also records a count that getCount and isSaturated read, so it must run before those
 * two.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.module.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONArray;

public class IntegrationRecord extends SelectFieldOption {
	/**
	 * getData sets this and getCount and isSaturated read it; it stays 0 until getData runs.
	 */
	private int searchCounter = 0;
	private int noOfRecsInCache = 0;
	/**
	 * This is the page size: the most records asked for per fetch, and the threshold that
	 * isSaturated uses.
	 */
	private int satCnt = 200;
	private JSONArray searchValues;
	
	public IntegrationRecord(ZCFormField field,JSONArray searchValues,int noOfRecsInCache)  throws Exception{
		super(field);
		this.noOfRecsInCache=noOfRecsInCache;
		this.searchValues = searchValues;
	}
	
	@Override	
	protected JSONArray getData() throws Exception {
		
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.getRange().setNumOfObjects(satCnt);
		// The start offset equals the number of records already cached, so each call asks for the
		// next page; for example, 400 cached means the page starts at index 400.
		moduleQuery.getRange().setStartIndex(noOfRecsInCache);
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, new Object[]{field}));
		moduleQuery.setValueTransformationNeeded(false);
		moduleQuery.setLogNeeded(true);
		moduleQuery.setApplicationId(field.getParentFieldForInlineSubformField().getForm().getApplicationId());
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, field));
		moduleQuery.setContext(14);
		moduleQuery.setDatasource(datasource);
		ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
		
		IntegResponseInfo apiResponse;
		// A non-empty searchValues array selects a search, and an empty one selects a plain fetch
		// of the page.
		if(searchValues.length()>0) {
			
			moduleQuery.setSearchValues(searchValues);
			// Code-based connectors go through ModuleManager, and other deployment types run
			// through TaskExecutor with the matching execution type.
			if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
				apiResponse = moduleManager.searchRecords();
			}
			else {
				
				apiResponse = TaskExecutor.execute(datasource,ApiExecutor.ExecutionType.SEARCH,moduleQuery);
			}
		}
		else {
			
			if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
				apiResponse = moduleManager.getRecords();
			}
			else {
				
				apiResponse = TaskExecutor.execute(datasource,ApiExecutor.ExecutionType.FETCH_ALL,moduleQuery);
			}
		}
		
		JSONArray responseArray = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, field);

		// The counter takes the number of entries in the first formatted element, not the length
		// of the array.
		searchCounter = responseArray.getJSONObject(0).length();
		return responseArray;
	}

	@Override
	protected int getCount() {
		
		return searchCounter;
	}

	@Override
	protected boolean isSaturated() {
		
		// This is true when the counter is below 200; for example, 150 gives true and 200 gives
		// false.
		return searchCounter<=(satCnt-1);
	}

}
