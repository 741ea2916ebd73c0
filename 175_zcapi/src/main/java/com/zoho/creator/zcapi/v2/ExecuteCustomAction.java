/*
 * Runs a report custom action workflow on record IDs posted in a JSON body, then writes the
 * workflow's formatted response. executeAction reads the body's data.ID array and caps it at 50
 * records. It resolves the workflow and view from the request's link names and checks that the
 * workflow is a custom action of that report. Records that fail the action's criteria are dropped,
 * and runs on more than one record must be allowed for the device type. For apps that are not
 * Creator 5, the stored success message is added before formatting. Each failed check throws its
 * own APIV2Exception.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExecuteCustomAction extends ApiActionBean{
	
	private static Logger logger=Logger.getLogger(ExecuteCustomAction.class.getName());
    
    public void executeAction() throws Exception{

		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app= mmb.getApplication(getAppLinkName());
		
		JSONArray recordIds = new JSONArray();
		// The device_type request attribute defaults to 1 when absent. It is later used to decide
		// whether an action may run on several records.
		int deviceType = request.getAttribute("device_type")!= null?Integer.parseInt(request.getAttribute("device_type").toString()):1;
    	ServletInputStream is = request.getInputStream();
    	
    	// A GET request never parses a body, so recordIds stays an empty array and the request
    	// fails below with RECORD_ID_NOT_FOUND.
    	if(!"GET".equalsIgnoreCase(request.getMethod())){
			JSONObject formData = new JSONObject(new JSONTokener(is));
			if(formData.has("data")){
				JSONObject dataObj = formData.getJSONObject("data");
				// A data object without an ID key sets recordIds to null, which also ends in
				// RECORD_ID_NOT_FOUND.
				recordIds = dataObj.has("ID") ? dataObj.getJSONArray("ID"):null;
			}
    	}
    	List<Long> recordIdList =  recordIds != null && recordIds.length()>0 ? ApiUtil.getLongList(recordIds) : null;
    	
    	if(recordIdList == null){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND);
		}
		
		// The limit applies to the posted list before criteria filtering, so 51 IDs are rejected
		// even if only 10 of them would pass the criteria.
		if(recordIdList.size()>50){
			//Throw exception if user tries to this action for more than 50 records
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_ACTION_LIMIT);
		}
		
		ZCWorkflows customActionWorkflow = app.getWorkflow(getWorkflowLinkName());
		
		if(customActionWorkflow == null){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
		}
		
		long workflowID = customActionWorkflow.getWorkflowId();
		ZCView view = app.getView(getViewLinkName());
		
		if(!ViewUtil.isReportCustomAction(workflowID, view)){
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CUSTOM_ACTION_REQUEST);
		}
		
		Map<String,Object> validatedRecordsMap=ViewUtil.checkCustomActionCriteria(workflowID, recordIdList, view);
		
		if(validatedRecordsMap == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_ACTION_CRITERIA_ERROR);
		}
		
		// The list is replaced by the records that satisfy the criteria only when the action has
		// criteria; otherwise every posted ID is kept. If filtering leaves an empty list, the
		// request ends in VALID_RECORD_ID_NOT_FOUND.
		if((boolean) validatedRecordsMap.get("hasCriteria")) {
			recordIdList = (List<Long>) validatedRecordsMap.get("validRecordList");
		}

		if(recordIdList.size() > 0) {
			
			// A single record always qualifies. Two or more records need the view's block settings
			// to allow multi-record actions for this device type.
			boolean isValidRecordIds = recordIdList.size() > 1 ? ViewBlockUtil.isMultipleRecordAction(workflowID, view, deviceType) : true;

			if(isValidRecordIds) {
				ApiBean apiBean = Api.getInstance();
				JSONArray responseArr = apiBean.executeCustomAction(getBaseContext(), view, customActionWorkflow, recordIdList);
				
				/* Add C4 Custom Action function Success Message */
				if(!ZohoCreatorUtil.isCreator5App(app.getApplicationId())) {
					// For non-Creator-5 apps the success message is stored in the View_Function
					// row keyed by the workflow ID. It is appended as an extra entry with task
					// 2020 only when non-empty, so formatWorkflowResponse handles it together with
					// the workflow's own tasks.
					Criteria cri = CDACriteria.get(new Column("View_Function", "APP_WORKFLOW_ID"), workflowID, 0);
					DataObject dObj = AppCreatorUtil.getPersistence().get("View_Function", cri);
					
					if(dObj.size("View_Function") > 0) {
						Row viewFunctionRow = dObj.getRow("View_Function");
						String c4SuccessMessage = viewFunctionRow.get("SUCCESS_MSG") != null ? viewFunctionRow.get("SUCCESS_MSG").toString() :  "";
						
						if(!"".equals(c4SuccessMessage)) {
							JSONObject c4SuccessResponse = new JSONObject();
							c4SuccessResponse.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(), 2020);
							c4SuccessResponse.put("successMsg", c4SuccessMessage);
							
							responseArr.put(c4SuccessResponse);
						}
					}
				}
				
				JSONObject jsonObj = ApiResponseParser.getInstance().formatWorkflowResponse(responseArr, view.getBaseForm());
				
	    		writeToStream(jsonObj);
			}
			else {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_ACTION_MULTIPLE_RECORDS_ERROR);
			}
		}
		else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALID_RECORD_ID_NOT_FOUND);
		}
	}
}
