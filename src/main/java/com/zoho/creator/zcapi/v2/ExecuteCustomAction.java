/*
 * Runs a report's custom action workflow on the records named in the request body and writes the
 * formatted workflow response. executeAction reads the ID array from the body's data object and
 * checks how many there are. It then confirms that the workflow exists and is a custom action of
 * this view, narrows the records by the action's criteria and checks the workflow's connection
 * references before calling the API bean. A WorkflowExecutionFailure still yields a response
 * array. For apps that are not Creator 5 a stored success message is appended, and after the
 * response is written a usage event is sent whose failure is only logged.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;
import com.zoho.instrument.ma.Event;
import com.zoho.instrument.ma.MICSEventManager;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExecuteCustomAction extends ApiActionBean {
    
    private static Logger logger = Logger.getLogger(ExecuteCustomAction.class.getName());

    public void executeAction() throws Exception {
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(getAppLinkName());
       
        JSONArray recordIds = new JSONArray();
        // deviceType defaults to 1 and is replaced by the device_type request attribute when that
        // is present; a non-numeric attribute makes parseInt throw a NumberFormatException.
        int deviceType = 1;
        if(request.getAttribute("device_type") != null) {
            deviceType = Integer.parseInt(request.getAttribute("device_type").toString());
        }
        ServletInputStream is = request.getInputStream();

        // A GET request skips body parsing, so recordIds stays an empty array and the request ends
        // with RECORD_ID_NOT_FOUND.
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            JSONObject formData = new JSONObject(new JSONTokener(is));
            
            if (formData.has("data")) { 
                JSONObject dataObj = formData.getJSONObject("data");
                // A data object without an ID key sets recordIds to null, and an empty array gives
                // the same result, because the check below turns both into a null list.
                recordIds = dataObj.has("ID") ? dataObj.getJSONArray("ID") : null;
            }
        }

        List<Long> recordIdList = recordIds != null && recordIds.length() > 0 ? ApiUtil.getLongList(recordIds) : null;
        
        if(recordIdList == null) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND);
        }
        
        // The limit is applied to the raw IDs before any criteria filtering, so 51 IDs are
        // rejected even if fewer would pass the criteria.
        if(recordIdList.size() > 50){
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_ACTION_LIMIT);
        }
        ZCWorkflows customActionWorkflow = app.getWorkflow(getWorkflowLinkName());

        if(customActionWorkflow == null) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.WORKFLOW_DOES_NOT_EXIST);
        }
        
        long workflowID = customActionWorkflow.getWorkflowId();

        ZCView view = app.getView(getViewLinkName());
        // A workflow that exists in the app but is not a custom action of this report is rejected
        // here.
        if(!ViewUtil.isReportCustomAction(workflowID, view)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_CUSTOM_ACTION_REQUEST);
        } 

        // The returned map carries a hasCriteria flag and a validRecordList, which are read
        // further down once the connection check has passed.
        Map<String,Object> validatedRecordsMap = ViewUtil.checkCustomActionCriteria(workflowID, recordIdList, view);
        if ( validatedRecordsMap == null ) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_ACTION_CRITERIA_ERROR);
        }

        String agentType = request.getHeader("AGENT-TYPE") != null ? request.getHeader("AGENT-TYPE") : "";
        ConnectionReferenceUtilAPI connectionRef = ConnectionReferenceUtilAPI.getInstance(app.getApplicationId());
        JSONObject connections = connectionRef.getReferencesInWorkflow(workflowID, IntegrationErrorKeyGenerator.IntegContext.CUSTOM_ACTION);

        if (MobileAgentVersionCheckHandler.isNotMobileAgentOrAllowedMobileVersion(MobileAgentVersionCheckHandler.MOBILE_CONNECTIONS_ENHANCEMENT) && connections.has("hasInvalidConnections")) {
            ApiUtil.connectionExceptionHandler(connections);
        }
        // When the action has criteria, only the records that match are kept: 3 IDs with 1
        // matching leave one record, which skips the multi-record check, and 0 matching leads to
        // VALID_RECORD_ID_NOT_FOUND.
        if ( (Boolean)validatedRecordsMap.get("hasCriteria") ) {
            recordIdList = (List<Long>) validatedRecordsMap.get("validRecordList");
        }
        if(recordIdList.size() > 0) {

        	boolean isValidRecordIds = true;
        	// Permission to act on several records is checked only after filtering and depends on
        	// the device type.
        	if (recordIdList.size() > 1) {
        		isValidRecordIds = ViewBlockUtil.isMultipleRecordAction(workflowID, view,deviceType);
        	}
        	
        	if(!isValidRecordIds) {
        		throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_ACTION_MULTIPLE_RECORDS_ERROR);
        	}
        	JSONArray responseArr = new JSONArray();
        	try {
	            ApiBean apiBean = Api.getInstance();
	            responseArr = apiBean.executeCustomAction(getBaseContext(), view, customActionWorkflow, recordIdList);
        	}
        	catch(WorkflowExecutionFailure wef) {
        		responseArr = wef.getResponseArray();
        		logger.log(Level.SEVERE, "Error in executing custom action", wef);
        	}
        	//Check for a configured success message
        	if(!ZohoCreatorUtil.isCreator5App(app.getApplicationId())){
                // Looks up the View_Function row keyed by the workflow id. Only the first row's
                // SUCCESS_MSG is used, and a null or empty message adds nothing to the response.
                Criteria cri = ZCCriteria.get(new Column("View_Function", "APP_WORKFLOW_ID"), workflowID,
                        0);
                DataObject dObj = AppCreatorUtil.getPersistence().get("View_Function", cri);
                if (dObj.size("View_Function") > 0) {
                    
                    Row viewFunctionRow = dObj.getRow("View_Function");
                    String c4SuccessMessage = (viewFunctionRow.get("SUCCESS_MSG") != null) ? viewFunctionRow.get("SUCCESS_MSG").toString() : "";

                    if (!"".equals(c4SuccessMessage)) {
                        JSONObject c4SuccessResponse = new JSONObject();
                        
                        // The success message goes into the response as an extra entry whose task
                        // code is 2020.
                        c4SuccessResponse.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(), 2020);
                        c4SuccessResponse.put("successMsg", c4SuccessMessage);
                        responseArr.put(c4SuccessResponse);
                    }   
                }
        	}

            // The response is formatted against the report's base form and the requested API
            // version.
            JSONObject jsonObj = ApiResponseParser.getInstance().formatWorkflowResponse(responseArr, view.getBaseForm(), getZCVersion());
            writeToStream(jsonObj);
            
            // The event is sent after the response is written, and any Throwable is caught and
            // logged, so event problems never change what the client received.
            try {
                Event event = new Event();
                event.setName(view.getViewId().toString());
                event.setGroupID(app.getApplicationId());
                event.setUserID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
                
                Long actionId = null;
                // actionId stays null when no custom action of the view has this workflow id, and
                // the event is sent with that null property.
                for (Actions customAction : view.getReportCustomActions()) {
                    if (Long.valueOf(workflowID).equals(customAction.getActionId())) {
                        actionId = (Long) customAction.getViewActionId();
                        break;
                    }
                }
                event.setProperty(MICSFeatureProperty.PropertyName.CUSTOM_BUTTON.getName(), actionId);
                
                MICSEventManager eventManager = MICSEventManager.getMICSEInstance();
                eventManager.sendEvent(event);
            } 
            catch (Throwable e) {
                logger.log(Level.SEVERE, "Error in handling MICS event for custom action execution", e);
            }
        } else {
        	throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALID_RECORD_ID_NOT_FOUND);
        }
    }
}
