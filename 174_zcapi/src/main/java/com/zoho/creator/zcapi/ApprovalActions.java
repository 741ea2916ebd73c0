/*
 * Serves approval data as JSON and records approve, reject or recall actions for one application
 * named by the request attribute appLinkName. getData either builds a paged list of approvals or a
 * summary of one record, depending on whether recLinkId was sent. It reshapes the operation's
 * DataMap through the format* helpers into lower-case JSON keys. approveAction hands the chosen
 * status to ApprovalBuilderBean. Both end in printop, which writes the result as the UTF-8 JSON
 * body and closes the response stream.
 */
package com.zoho.creator.zcapi;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.approval.ApprovalBuilderBean;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.approval.operation.ApprovalOperation;
import com.zoho.creator.live.approval.operation.ListApprovalOperation;
import com.zoho.creator.live.approval.operation.SummaryApprovalOperation;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the request and response fields inherited from ApiActionBean, so each method must run
 * inside a request that has them set.
 */
public class ApprovalActions extends ApiActionBean {
	private static Logger logger = Logger.getLogger(ApprovalActions.class.getName());
	/**
	 * Suffix appended to the approval id to form the event name tracked when a summary is viewed.
	 */
	private static final String PROPERTY_VIEW_RECORDS = "View Records";
	
	public void getData() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String appLinkName = (String) request.getAttribute("appLinkName");
		ZCApplication app = mmb.getApplication(appLinkName);
		String formLinkName = request.getParameter("formLinkName") != null ? request.getParameter("formLinkName").toString() : "";
		String recLinkId = request.getParameter("recLinkId") != null ? request.getParameter("recLinkId").toString() : "";
		// True only when no recLinkId parameter was given (or it is empty); then the list view is
		// built, otherwise recLinkId must parse as a long for the summary view.
		boolean isList = ("".equalsIgnoreCase(recLinkId) && "".equalsIgnoreCase(recLinkId));
		String status = request.getParameter("status") != null ? request.getParameter("status").toString() : "zc_pending";
		// Normalises the filter: "zc_completed" in any case gives "Completed", and anything else,
		// including a missing parameter, gives "Pending".
		status = "zc_completed".equalsIgnoreCase(status) ? "Completed" : "Pending";
		
		String fromIDX = request.getParameter("fromIDX") != null ? request.getParameter("fromIDX").toString() : "";
		String cachedRecords = request.getParameter("cachedRecords") != null ? request.getParameter("cachedRecords").toString() : "";
		
		HashMap<String, Object> params = null;
		
		// Paging params are passed only when formLinkName, fromIDX and cachedRecords are all
		// non-empty; otherwise ListApprovalOperation receives null.
		if(!formLinkName.isEmpty() && !fromIDX.isEmpty() && !cachedRecords.isEmpty()) {
			params = new HashMap<String, Object>();
			params.put("fromIDX", fromIDX);
			// The upper bound is fixed at "200" whatever fromIDX is sent.
			params.put("toIDX", "200");
			params.put("formLinkName", formLinkName);		
			params.put("cachedRecords", cachedRecords);
		}
		
		JSONObject op = null;
		ApprovalOperation approvalObj = null;
		
		if(isList) {
			approvalObj = new ListApprovalOperation(app, status, params);
			op = formatListapprovals(approvalObj.getDataMap());
		}
		else {
			approvalObj = new SummaryApprovalOperation(app, formLinkName, Long.parseLong(recLinkId));
			op = formatSummaryapprovals(approvalObj.getDataMap(), app.getForm(formLinkName));
			try {
				// Reads approvalId from the summary's approval element; for id 42 the tracked
				// event is "42View Records" because the Long is concatenated directly with the
				// suffix.
				Long approval_id = ((JSONObject) approvalObj.getDataMap().get(RendererCons.APPROVALELEMENT)).getLong("approvalId");
				ApprovalUtil.trackMICSEvent(approval_id, approval_id + PROPERTY_VIEW_RECORDS);
			} catch(Exception ex) {
				// A tracking failure is only logged, so the summary JSON is still printed.
				logger.log(Level.SEVERE, "Error occurred while Approval MICS Feature write handling", ex);
			}
		}
		

		printop(op);
	}
	
	public JSONObject formatSummaryapprovals(DataMap dataMap, ZCForm form) {
		JSONObject op = new JSONObject();
		try {
			// The approval element is copied only when it is a JSONObject; otherwise the output
			// simply lacks "approvalelement".
			Object approvalelementob = dataMap.get("APPROVALELEMENT");
			if(approvalelementob instanceof JSONObject) {
				JSONObject approvalelementmanip = (JSONObject)approvalelementob;
				JSONObject approvalelement = new JSONObject();
				approvalelement.put("approvebutton", approvalelementmanip.get("approveButtonName"));
				approvalelement.put("rejectbutton", approvalelementmanip.get("rejectButtonName"));
				approvalelement.put("displayname", approvalelementmanip.get("formDisplayName"));
				approvalelement.put("formlinkname", approvalelementmanip.get("formLinkName"));
				approvalelement.put("recordid", approvalelementmanip.get("recordLinkId"));
				approvalelement.put("requestedby", approvalelementmanip.get("requestedBy"));
				// Each flag defaults to false when its key is absent; a present non-boolean value
				// throws ClassCastException, which the outer catch logs, leaving later sections
				// unbuilt.
				boolean isApprovalSummaryAvailable = approvalelementmanip.has("isApprovalSummaryAvailable") ? (boolean)approvalelementmanip.get("isApprovalSummaryAvailable"):false;
				boolean isUserInvolvedInCurrentProcess = approvalelementmanip.has("isUserInvolvedInCurrentProcess") ? (boolean)approvalelementmanip.get("isUserInvolvedInCurrentProcess"):false;
				boolean isAnyProcessForCurrentRecord = approvalelementmanip.has("isAnyProcessForCurrentRecord") ? (boolean)approvalelementmanip.get("isAnyProcessForCurrentRecord"):false;
				boolean isApprovalFinised = approvalelementmanip.has("isApprovalFinised") ? (boolean)approvalelementmanip.get("isApprovalFinised"):false;
				boolean isUserAllowToApprove = approvalelementmanip.has("isUserAllowToApprove") ? (boolean)approvalelementmanip.get("isUserAllowToApprove"):false;
				// Actions are enabled only when all five flags are true; any single false disables
				// them.
				boolean isActionsEnabled = (isApprovalSummaryAvailable && isUserInvolvedInCurrentProcess && isAnyProcessForCurrentRecord && isApprovalFinised && isUserAllowToApprove) ? true : false ;
				// Read without a has() check, so a missing key makes org.json throw JSONException
				// and the whole "approvalelement" block is skipped.
				boolean isRecallEnable = (boolean)approvalelementmanip.get("isRecallEnable");
				// The finished state comes from the DataMap's ISREVIEWED entry, not from the
				// approval element; absent means false.
				boolean isApprovalFinished = dataMap.containsKey("ISREVIEWED") ? (boolean) dataMap.get("ISREVIEWED") : false;
				approvalelement.put("isactionsenabled", isActionsEnabled);
				// Recall is forced off once the record is reviewed, whatever isRecallEnable says.
				approvalelement.put("isrecallenabled", (isApprovalFinished) ? false : isRecallEnable);
				approvalelement.put("isapprovalfinished", isApprovalFinished);
				op.put("approvalelement", approvalelement);
			}
			Object fielddatamanip = dataMap.get("FIELDDATALINKMAP");
			if(fielddatamanip instanceof Map) {
				// Values and meta are built from the same map, but meta drops fields the form
				// cannot resolve, so the two arrays may differ in length.
				op.put("values", formatFieldData(fielddatamanip));
				op.put("meta",formatFieldMeta(fielddatamanip, form));
			}
			
			Object recordHistoryManip = dataMap.get("RECORDHISTORYLIST");
			if(recordHistoryManip instanceof List) {
				Iterator<Object> recordHistoryList = ((List)recordHistoryManip).iterator();
				JSONArray recordHistory = new JSONArray();
				
				while(recordHistoryList.hasNext()) {
					JSONObject eachrecord = new JSONObject();
					// Each history row is a positional list: 0 timestamp, 1 display period, 2
					// display time, 3 approver, 4 approval entity map; a shorter row throws and
					// ends the history build.
					List<Object> eachrecordHistory = (List)recordHistoryList.next();
					eachrecord.put("timestamp", eachrecordHistory.get(0));
					eachrecord.put("displayperiod", eachrecordHistory.get(1));
					eachrecord.put("displaytime", eachrecordHistory.get(2));
					eachrecord.put("approvedby", eachrecordHistory.get(3));
					eachrecord.put("approvalelemententity", formatapprovalelemententity(eachrecordHistory.get(4)));
					recordHistory.put(eachrecord);
				}
				op.put("recordhistory", recordHistory);
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error in formatSummaryapprovals", e);
		}
		return op;
	}

	public JSONObject formatapprovalelemententity (Object approvalelemententity) {
		JSONObject approvalelement = new JSONObject();
		Map<String, Object> approvalelemententitymap = null;
		try {
			if (approvalelemententity instanceof Map) {
				approvalelemententitymap = (Map) approvalelemententity;
				// Without an "approval_element" entry an empty object is used, so all five output
				// keys fall back to "".
				JSONObject appele = approvalelemententitymap.containsKey("approval_element") ? (JSONObject) approvalelemententitymap.get("approval_element") : new JSONObject();
				approvalelement.put("action", appele.has("ACTION") ? appele.get("ACTION") : "");
				approvalelement.put("actionicon", appele.has("ACTION_ICON") ? appele.get("ACTION_ICON") : "");
				approvalelement.put("submitterid", appele.has("SUBMITTER_ID") ? appele.get("SUBMITTER_ID") : "");
				approvalelement.put("comments", appele.has("COMMENTS") ? appele.get("COMMENTS") : "");
				approvalelement.put("approvalid", appele.has("APPROVAL_ID") ? appele.get("APPROVAL_ID") : "");
			}
				
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception in formatapprovalelemententity", e);
		}
		return approvalelement;
	}
	/**
	 * Turns each map entry into its own single-key object in the map's iteration order, e.g.
	 * {Amount=10, Item=Pen} becomes [{"Amount":10},{"Item":"Pen"}]; null or non-map input is
	 * logged and gives an empty array.
	 */
	public JSONArray formatFieldData(Object fielddata) {
		JSONArray fieldData = new JSONArray();
		Map<String, Object> fielddatamap;
		try {
			fielddatamap = (Map)fielddata;
			for (Map.Entry<String, Object> entry : fielddatamap.entrySet()) {
			    JSONObject fieldobj = new JSONObject();
			    fieldobj.put(entry.getKey(), entry.getValue());
			    fieldData.put(fieldobj);
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error in formatFieldData", e);
		}
		return fieldData;
	}
	
	public JSONArray formatFieldMeta(Object fielddata,ZCForm form) {
		JSONArray fieldMeta = new JSONArray();
		Map<String, Object> fielddatamap;
		try {
			fielddatamap = (Map)fielddata;
			for (Map.Entry<String, Object> entry : fielddatamap.entrySet()) {
				// Map keys are treated as field label names; entries with no matching form
				// component are skipped silently.
				Form_Component formcomp = form.getFormComponentByLabelName(entry.getKey());
				if(formcomp != null) {
					JSONObject fieldobj = new JSONObject();
					fieldobj.put("displayname", formcomp.getDisplayName());
					fieldobj.put("linkname", formcomp.getLabelName());
					fieldobj.put("type", formcomp.getComponentType());
				    fieldMeta.put(fieldobj);
				}  
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error in formatFieldData", e);
		}
		return fieldMeta;
	}
	
	/**
	 * Flattens nested maps of time group to timestamp to approval list into
	 * [{group:[{timestamp:[approval,...]}]}], keeping each map's iteration order.
	 */
	public JSONObject formatListapprovals (DataMap dataMap) {
		JSONObject op = new JSONObject();
		try {
			// A missing "data" entry yields an empty map, so "data" becomes an empty array.
			Object timeGroupMap = dataMap.containsKey("data") ? dataMap.get("data") : new HashMap<String, Object>();
			Map<String, Object> timeGroup = null;
			if(timeGroupMap instanceof LinkedHashMap) {
				timeGroup = (LinkedHashMap) timeGroupMap;
			} else {
				// Any map that is not a LinkedHashMap must be a HashMap here; other types throw
				// ClassCastException, which is logged and leaves op empty.
				timeGroup = (HashMap)timeGroupMap;
			}
			Iterator<Map.Entry<String, Object>> timeGroupItr = timeGroup.entrySet().iterator();
			JSONArray timegrp = new JSONArray();
			while(timeGroupItr.hasNext()) {
				Map.Entry<String, Object> eachTimeGroup = timeGroupItr.next();
				String eachTimeGroupKey = eachTimeGroup.getKey();
				// Inner levels are cast to LinkedHashMap and ArrayList, so the DataMap must supply
				// exactly those types for the listing to build.
				LinkedHashMap<String, Object> timeListVal = (LinkedHashMap) eachTimeGroup.getValue();
				JSONObject eachTimeGrp = new JSONObject();
				JSONArray timeStampObject = new JSONArray();
				Iterator<Map.Entry<String, Object>> eachTimeListValItr = timeListVal.entrySet().iterator();
				while(eachTimeListValItr.hasNext()) {
					JSONObject timeStampObj = new JSONObject();
					Map.Entry<String, Object> eachTimeListVal = eachTimeListValItr.next();
					String timeStamp = eachTimeListVal.getKey();
					List<Map<String,Object>> timeStampValueList = (ArrayList)eachTimeListVal.getValue();
					Iterator<Map<String,Object>> timeStampValueListItr = timeStampValueList.iterator();
					JSONArray approvalObject = new JSONArray();
					while(timeStampValueListItr.hasNext()) {
						Map<String,Object> eachApproval = timeStampValueListItr.next();
						JSONObject approvalObj = new JSONObject();
						approvalObj.put("status", eachApproval.get("APPROVALSTATUS"));
						approvalObj.put("displayname", eachApproval.get("FORMNAME"));
						approvalObj.put("recordid", eachApproval.get("RECLINKID"));
						approvalObj.put("hours", eachApproval.get("HOURS"));
						// Field values of each approval use the same one-object-per-field layout
						// as the summary view.
						approvalObj.put("values", formatFieldData(eachApproval.get("FIELDSVAL")));
						approvalObj.put("formlinkname", eachApproval.get("FORMLINKNAME"));
						approvalObj.put("submitter", eachApproval.get("SUBMITTER"));
						approvalObj.put("approvalid", eachApproval.get("APPROVALID"));
						approvalObject.put(approvalObj);
					}
					timeStampObj.put(timeStamp, approvalObject);
					timeStampObject.put(timeStampObj);
				}
				eachTimeGrp.put(eachTimeGroupKey, timeStampObject);
				timegrp.put(eachTimeGrp);
			}
			op.put("data", timegrp);
			// Defaults to true when the operation did not set LOADMORE.
			op.put("loadmore", dataMap.containsKey("LOADMORE") ? dataMap.get("LOADMORE") : true); 
			List<Map<String,Object>> approvalForms = dataMap.containsKey("FORMS") ? (List<Map<String,Object>>) dataMap.get("FORMS") : new ArrayList<Map<String,Object>>();
			Iterator<Map<String,Object>> approvalformlist = approvalForms.iterator();
			JSONArray formList = new JSONArray();
			while(approvalformlist.hasNext()) {
				JSONObject formobj = new JSONObject();
				Map<String,Object> eachform = approvalformlist.next();
				// Each approvable form becomes a key/value pair of component name and display
				// name, for use as a filter list.
				formobj.put("key", eachform.get("COMPONENT_NAME"));
				formobj.put("value", eachform.get("DISPLAY_NAME"));
				formList.put(formobj);
			}
			op.put("approvalforms", formList);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Error in formatListapprovals", e);
		}
		return op;
	}
	
	public void approveAction() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Both the application and the form are resolved from request attributes before any action
		// runs; a missing form makes getFormId throw before the switch.
		ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
		String appLinkName = (String) request.getAttribute("appLinkName");
		String formLinkName = (String) request.getAttribute("formLinkName");
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName); 
		JSONArray returnJson = new JSONArray();
		
		// A null attribute here makes the switch throw NullPointerException, which leaves
		// approveAction without printing a response.
		String action = (String) request.getAttribute("approvalaction");
		
		// Known actions map to APPROVED, REJECTED or RECALLED; an unknown action prints an empty
		// array.
		switch(action) {
		
			case "approved":
				try {
					returnJson = approvalBB.addApprovalAction(form.getFormId(), ApprovalConstants.STATUS.APPROVED.getIntValue(),request);
					break;
				} catch(WorkflowExecutionFailure e) {
					// A workflow failure still produces a response: its response array is returned
					// in place of the action result.
					returnJson = e.getResponseArray();
					break;
				} catch(Exception e) {
					// Other errors are only logged and the empty array is returned, so the client
					// cannot tell them from an unknown action.
					logger.log(Level.SEVERE, "Error in approval operation", e);
					break;
				}
				
			case "rejected":
			
				try {					
					returnJson = approvalBB.addApprovalAction(form.getFormId(), ApprovalConstants.STATUS.REJECTED.getIntValue(),request);
					break;
				} catch(WorkflowExecutionFailure e) {
					returnJson = e.getResponseArray();
					break;
				} catch( Exception e ) {			
					logger.log(Level.SEVERE, "Error in approval workflow rejection operation", e);	
					break;
				}
				
			case "recalled":
						
				try {		
					returnJson = approvalBB.addApprovalAction(form.getFormId(), ApprovalConstants.STATUS.RECALLED.getIntValue(),request);
					break;
				} catch(WorkflowExecutionFailure e) {
					returnJson = e.getResponseArray();
					break;
				} catch ( Exception e ) {			
					logger.log(Level.SEVERE, "Error in approval workflow recall operation", e);
					break;
				}
			default:
				break;
		}
		
		printop(returnJson);
	}
    /**
     * Serialises with toString, so JSONObject and JSONArray arrive as JSON text; write errors are
     * logged, not thrown.
     */
    public void printop(Object outResp){
    	try{
            OutputStream outstream = response.getOutputStream();
            response.setContentType("application/json;charset=UTF-8");
            outstream.write(outResp.toString().getBytes(StandardCharsets.UTF_8));
            // Closing the stream ends the response, so nothing can be written after this call.
            outstream.close();
    	}
    	catch(Exception e){
    		logger.log(Level.SEVERE, "Error Printing Resp",e);
    	}
    }
}
