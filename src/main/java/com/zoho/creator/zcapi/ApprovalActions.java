/*
 * Serves approval data and approval actions as JSON over the API. getData reads request parameters
 * and picks list mode or single-record summary mode. It builds a ListApprovalOperation or
 * SummaryApprovalOperation and reshapes that operation's DataMap with formatListapprovals or
 * formatSummaryapprovals, which use formatFieldData, formatFieldMeta and
 * formatapprovalelemententity for nested parts. approveAction records an approve, reject or recall
 * through ApprovalBuilderBean. Both entry points end in printop, which writes the result to the
 * response and closes the stream, so it must be the last write of a request.
 */
package com.zoho.creator.zcapi;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.approval.ApprovalBuilderBean;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.approval.operation.ApprovalOperation;
import com.zoho.creator.live.approval.operation.ListApprovalOperation;
import com.zoho.creator.live.approval.operation.SummaryApprovalOperation;
import com.zoho.creator.live.dao.DataMap;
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
 * Relies on the request and response fields inherited from ApiActionBean. Every format method
 * catches its own exceptions, so a badly shaped DataMap gives partial or empty JSON instead of a
 * failed request.
 */
public class ApprovalActions extends ApiActionBean {

    /**
     * Shared by all instances. Each format method logs through it at SEVERE and then returns what
     * it built before the failure.
     */
    private static Logger logger = Logger.getLogger(ApprovalActions.class.getName());
    
    /**
     * Fails with an exception rather than an empty reply when summary mode gets a missing or
     * non-numeric approvalId or recLinkId, because Long.parseLong throws and getData declares
     * throws Exception.
     */
    public void getData() throws Exception {
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        // appLinkName is a request attribute set earlier in the request, while the other inputs
        // are query parameters.
        String appLinkName = (String) request.getAttribute("appLinkName");
        ZCApplication app = mmb.getApplication(appLinkName);
        String formLinkName = request.getParameter("formLinkName")!=null?request.getParameter("formLinkName").toString():"";
        String recLinkId = request.getParameter("recLinkId")!=null?request.getParameter("recLinkId").toString():"";
        String approvalId = request.getParameter("approvalId")!=null?request.getParameter("approvalId").toString():"";
        // List mode is chosen exactly when recLinkId is absent or empty. A request that carries a
        // recLinkId goes to summary mode.
        boolean isList = "".equalsIgnoreCase(recLinkId) && "".equalsIgnoreCase(recLinkId);
        String status = request.getParameter("status")!=null?request.getParameter("status").toString():"zc_pending";
        // Collapses status to two values. Only "zc_completed", in any case, gives "Completed".
        // Anything else, including an absent parameter, gives "Pending".
        status = "zc_completed".equalsIgnoreCase(status) ? "Completed" : "Pending" ;
        String fromIDX = request.getParameter("fromIDX")!=null?request.getParameter("fromIDX").toString():"";
        String cachedRecords = request.getParameter("cachedRecords")!=null?request.getParameter("cachedRecords").toString():"";
        HashMap<String,Object> params = null;
        
        // Paging params are built only when formLinkName, fromIDX and cachedRecords are all
        // non-empty. Otherwise null is passed to ListApprovalOperation. For example, fromIDX=0
        // without cachedRecords sends null.
        if(!formLinkName.isEmpty() && !fromIDX.isEmpty() && !cachedRecords.isEmpty()){
            params = new HashMap<String,Object>();
            params.put("fromIDX", fromIDX);
            // The upper index is fixed at "200" whatever fromIDX holds.
            params.put("toIDX", "200");
            params.put("formLinkName", formLinkName);
            params.put("cachedRecords", cachedRecords);
        }

        
        JSONObject op = null;
        ApprovalOperation approvalObj = null;

        if(isList){
            approvalObj = new ListApprovalOperation(app,status,params);
            op = formatListapprovals(approvalObj.getDataMap());
        } else{
            approvalObj = new SummaryApprovalOperation(app, Long.parseLong(approvalId), formLinkName ,Long.parseLong(recLinkId));
            // The form is looked up by the same formLinkName given to the operation, so the field
            // labels in the summary match that form's components in formatFieldMeta.
            op = formatSummaryapprovals(approvalObj.getDataMap(), app.getForm(formLinkName));
        }
        
        
        printop(op);

    }

    /**
     * Turns a summary DataMap into an object with up to four keys: approvalelement, values, meta
     * and recordhistory. Each key is added only when its source entry has the expected type.
     */
    public JSONObject formatSummaryapprovals(DataMap dataMap, ZCForm form) {
        JSONObject op = new JSONObject();
        try{
            Object approvalelementob = dataMap.get("APPROVALELEMENT");
            if(approvalelementob instanceof JSONObject){
                JSONObject approvalelementmanip = (JSONObject)approvalelementob;
                JSONObject approvalelement = new JSONObject();
                
                approvalelement.put("approvebutton", approvalelementmanip.get("approveButtonName"));
                approvalelement.put("rejectbutton", approvalelementmanip.get("rejectButtonName"));
                approvalelement.put("displayname", approvalelementmanip.get("formDisplayName"));
                approvalelement.put("formlinkname", approvalelementmanip.get("formLinkName"));
                approvalelement.put("recordid", approvalelementmanip.get("recordLinkId"));
                approvalelement.put("requestedby", approvalelementmanip.get("requestedBy"));
                
                // Each flag defaults to false when its key is missing.
                boolean isApprovalSummaryAvailable = approvalelementmanip.has("isApprovalSummaryAvailable")?(boolean)approvalelementmanip.get("isApprovalSummaryAvailable"):false;
                boolean isUserInvolvedInCurrentProcess = approvalelementmanip.has("isUserInvolvedInCurrentProcess")?(boolean)approvalelementmanip.get("isUserInvolvedInCurrentProcess"):false;
                boolean isAnyProcessForCurrentRecord = approvalelementmanip.has("isAnyProcessForCurrentRecord")?(boolean)approvalelementmanip.get("isAnyProcessForCurrentRecord"):false;
                boolean isApprovalFinised = approvalelementmanip.has("isApprovalFinised")?(boolean)approvalelementmanip.get("isApprovalFinised"):false;
                boolean isUserAllowToApprove = approvalelementmanip.has("isUserAllowToApprove")?(boolean)approvalelementmanip.get("isUserAllowToApprove"):false;
                // Actions are enabled only when all five flags are true, so one missing key
                // disables them.
                boolean isActionsEnabled = isApprovalSummaryAvailable && isUserInvolvedInCurrentProcess && isAnyProcessForCurrentRecord && isApprovalFinised && isUserAllowToApprove;
                // Unlike the flags above, this key has no default. JSONObject.get throws when it
                // is absent. The catch then returns op with no approvalelement, and no values,
                // meta or recordhistory, because those steps come later.
                boolean isRecallEnable = (Boolean) approvalelementmanip.get("isRecallEnable");
                boolean isApprovalFinished = dataMap.containsKey("ISREVIEWED")?(boolean)dataMap.get("ISREVIEWED"):false;
                
                approvalelement.put("isactionsenabled",isActionsEnabled);
                // Recall is offered only while ISREVIEWED is false or absent and the element
                // allows recall. For example, ISREVIEWED=true with isRecallEnable=true gives
                // false.
                approvalelement.put("isrecallenabled",!isApprovalFinished && isRecallEnable);
                approvalelement.put("isapprovalfinished",isApprovalFinished);
                
                op.put("approvalelement", approvalelement);
            }
            
            Object fielddatamanip = dataMap.get("FIELDDATALINKMAP");
            if(fielddatamanip instanceof Map){
                op.put("values", formatFieldData(fielddatamanip));
                op.put("meta", formatFieldMeta(fielddatamanip, form));
            }

            Object recordHistoryManip = dataMap.get("RECORDHISTORYLIST");
            if(recordHistoryManip instanceof List){
                Iterator<Object> recordHistoryList = ((List)recordHistoryManip).iterator();
                JSONArray recordHistory = new JSONArray();
                // Each history entry is a positional list: timestamp, display period, display
                // time, approver, then an element-entity map. A list shorter than five items
                // throws, and the whole recordhistory key is lost.
                while(recordHistoryList.hasNext()){
                    JSONObject eachrecord = new JSONObject();
                    List<Object> eachrecordHistory = (List)recordHistoryList.next();
                    eachrecord.put("timestamp",eachrecordHistory.get(0));
                    eachrecord.put("displayperiod",eachrecordHistory.get(1));
                    eachrecord.put("displaytime",eachrecordHistory.get(2));
                    eachrecord.put("approvedby",eachrecordHistory.get(3));
                    eachrecord.put("approvalelemententity",formatapprovalelemententity(eachrecordHistory.get(4)));
                    recordHistory.put(eachrecord);
                }
                op.put("recordhistory", recordHistory);
            }
         } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in formatSummaryapprovals", e);
        }
        return op;
    }

    /**
     * Reads the nested "approval_element" JSONObject and flattens five of its keys into lowercase
     * names. Absent keys become "". A non-Map argument gives an empty object.
     */
    public JSONObject formatapprovalelemententity(Object approvalelemententity){
        JSONObject approvalelement = new JSONObject();
        try{
            if(approvalelemententity instanceof Map){
                Map<String, Object> approvalelemententitymap = (Map<String, Object>)approvalelemententity;
                // An absent key yields an empty JSONObject, so all five outputs become "". A value
                // that is not a JSONObject throws ClassCastException and an empty object is
                // returned.
                JSONObject appele = approvalelemententitymap.containsKey("approval_element")?(JSONObject)approvalelemententitymap.get("approval_element"):new JSONObject();

                approvalelement.put("action", appele.has("ACTION")?appele.get("ACTION"):"");
                approvalelement.put("actionicon", appele.has("ACTION_ICON")?appele.get("ACTION_ICON"):"");
                approvalelement.put("submitterid", appele.has("SUBMITTER_ID")?appele.get("SUBMITTER_ID"):"");
                approvalelement.put("comments", appele.has("COMMENTS")?appele.get("COMMENTS"):"");
                approvalelement.put("approvalid", appele.has("APPROVAL_ID")?appele.get("APPROVAL_ID"):"");
            }
        }catch(Exception e){
            logger.log(Level.SEVERE, "Exception in formatapprovalelemententity", e);
        }
        return approvalelement;
    }
    
    /**
     * Wraps each map entry as its own single-key object, for example {Name=Ann, Age=30} becomes
     * [{"Name":"Ann"},{"Age":30}], keeping the map's iteration order. Null or non-Map input is
     * caught and gives an empty array.
     */
    public JSONArray formatFieldData(Object fielddata){
        JSONArray fieldData = new JSONArray();
        try{
            Map<String,Object> fielddatamap = (Map<String,Object>)fielddata;
            for (Iterator<Map.Entry<String, Object>> it = fielddatamap.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, Object> entry = it.next();
                JSONObject fieldobj = new JSONObject();
                fieldobj.put(entry.getKey(),entry.getValue());
                fieldData.put(fieldobj);
            }
        }catch(Exception e){
            logger.log(Level.SEVERE, "Error in formatFieldData", e);
        }
        return fieldData;
    }
    
    /**
     * Reads only the keys of the map, treats them as form label names, and emits display name,
     * link name and component type for each match. Keys with no matching component are skipped, so
     * meta can be shorter than values.
     */
    public JSONArray formatFieldMeta(Object fielddata, ZCForm form){
        JSONArray fieldMeta = new JSONArray();
        try{
            Map<String,Object> fielddatamap = (Map<String,Object>)fielddata;
            for (Iterator<Map.Entry<String, Object>> it = fielddatamap.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, Object> entry = it.next();
                Form_Component formcomp = ((Form_Component)(form.getFormComponentByLabelName(entry.getKey())));
                if(formcomp != null){
                    JSONObject fieldobj = new JSONObject();
                    fieldobj.put("displayname",formcomp.getDisplayName());
                    fieldobj.put("linkname",formcomp.getLabelName());
                    fieldobj.put("type",formcomp.getComponentType());
                    fieldMeta.put(fieldobj);
                }
            }
        }catch(Exception e){
            logger.log(Level.SEVERE, "Error in formatFieldData", e);
        }
        return fieldMeta;
    }
    
    /**
     * Rebuilds the grouped list. "data" maps group keys to ordered maps of timestamp to lists of
     * approval maps. Each level becomes an array of single-key objects, giving
     * [{group:[{timestamp:[approval,...]}]}].
     */
    public JSONObject formatListapprovals(DataMap dataMap) {
        JSONObject op = new JSONObject();
        
        try{
            // An absent "data" becomes an empty map, so the output still has an empty data array,
            // a loadmore value and approvalforms.
            Object timeGroupMap = dataMap.containsKey("data")?dataMap.get("data"):new HashMap<>();
            Map<String,Object> timeGroup = null;
            // Both branches only cast. A value that is neither map type throws ClassCastException,
            // and the catch returns op with none of its keys set.
            if(timeGroupMap instanceof LinkedHashMap){
                timeGroup = (LinkedHashMap<String,Object>)timeGroupMap;
            }
            else{
                timeGroup = (HashMap<String,Object>)timeGroupMap;
            }
            JSONArray timegrp = new JSONArray();
            for(Map.Entry<String,Object> eachTimeGroup : timeGroup.entrySet()) {
                String eachTimeGroupKey = eachTimeGroup.getKey();
                // Inner values must be a LinkedHashMap of timestamp to ArrayList. Any other type
                // throws and ends the whole list formatting.
                LinkedHashMap<String,Object> timeListVal = (LinkedHashMap<String,Object>)eachTimeGroup.getValue();
                JSONObject eachTimeGrp = new JSONObject();
                JSONArray timeStampObject = new JSONArray();
                for(Map.Entry<String,Object> eachTimeListVal : timeListVal.entrySet()){
                    JSONObject timeStampObj = new JSONObject();
                    String timeStamp = eachTimeListVal.getKey();
                    List<Map<String,Object>> timeStampValueList = (ArrayList<Map<String,Object>>)eachTimeListVal.getValue();
                    Iterator<Map<String,Object>> timeStampValueListItr = timeStampValueList.iterator();
                    JSONArray approvalObject = new JSONArray();
                    while(timeStampValueListItr.hasNext()){ 
                        Map<String,Object> eachApproval = timeStampValueListItr.next(); 
                        JSONObject approvalObj = new JSONObject();

                        approvalObj.put("status", eachApproval.get("APPROVALSTATUS"));
                        approvalObj.put("displayname", eachApproval.get("FORMNAME"));
                        approvalObj.put("recordid", eachApproval.get("RECLINKID"));
                        approvalObj.put("hours", eachApproval.get("HOURS"));
                        // FIELDSVAL goes through formatFieldData, so a missing value yields []
                        // instead of an error.
                        approvalObj.put("values", formatFieldData(eachApproval.get("FIELDSVAL")));
                        approvalObj.put("formlinkname", eachApproval.get("FORMLINKNAME"));
                        approvalObj.put("submitter", eachApproval.get("SUBMITTER"));
                        approvalObj.put("approvalid", eachApproval.get("APPROVALID"));
                        approvalObject.put(approvalObj);

                    }
                    timeStampObj.put(timeStamp,approvalObject);
                    timeStampObject.put(timeStampObj);
                    
                }
                eachTimeGrp.put(eachTimeGroupKey, timeStampObject);
                timegrp.put(eachTimeGrp);
            }
            op.put("data",timegrp);
            // Defaults to true when LOADMORE is absent.
            op.put("loadmore", dataMap.containsKey("LOADMORE")?dataMap.get("LOADMORE"):true);

            // Each FORMS entry becomes a key/value pair of component name and display name, usable
            // as a form filter list.
            List<Map<String,Object>> approvalForms = dataMap.containsKey("FORMS")?(List<Map<String,Object>>)dataMap.get("FORMS"):new ArrayList<>();
            Iterator<Map<String,Object>> approvalformlist = approvalForms.iterator();
            JSONArray formList = new JSONArray();
           
            while(approvalformlist.hasNext()){
                JSONObject formobj = new JSONObject();
                Map<String,Object> eachform = approvalformlist.next();
                formobj.put("key", eachform.get("COMPONENT_NAME"));
                formobj.put("value", eachform.get("DISPLAY_NAME"));
                formList.put(formobj);
            }
            op.put("approvalforms", formList);
         }
        catch(Exception e){
          logger.log(Level.SEVERE, "Error in formatListapprovals", e);
        }

        return op;
        
    }

    /**
     * Unlike getData, every input here comes from request attributes. The request itself is also
     * passed to addApprovalAction, which takes any further details from it.
     */
    public void approveAction() throws Exception {
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        String sharedBy = (String) request.getAttribute("sharedBy");
        // The builder bean is looked up for the sharedBy attribute, which ties the action to that
        // account's context.
        ApprovalBuilderBean approvalBB = (ApprovalBuilderBean)BeanUtil.lookup("ApprovalBuilderBean", sharedBy);
         
        String appLinkName = (String) request.getAttribute("appLinkName");;
        String formLinkName = (String) request.getAttribute("formLinkName");;
        ZCApplication app = mmb.getApplication(appLinkName);
        ZCForm form = app.getForm(formLinkName);
        
        JSONArray returnJson = new JSONArray();
        String action = (String)request.getAttribute("approvalaction");
        
        // A null action throws NullPointerException from the String switch. An unrecognised action
        // matches no case and sends an empty JSON array.
        switch(action){
        	case "approved" : 
                // All three cases pass the form id and differ only in the status constant given.
                returnJson = approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.APPROVED.getIntValue(),request);
                break;
        	case "rejected" : 
        	    returnJson = approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.REJECTED.getIntValue(),request);
        	    break;
        	case "recalled" : 
        	    returnJson = approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.RECALLED.getIntValue(),request);
         }
        
        printop(returnJson);
    }

    
    /**
     * Takes any object and writes its toString() as UTF-8 JSON. Closing the stream ends the
     * response, so a second call in the same request would fail, and that failure is only logged.
     */
    public void printop(Object outResp){
        try{
            OutputStream outstream = response.getOutputStream();
            response.setContentType("application/json;charset=UTF-8");
            outstream.write(outResp.toString().getBytes(StandardCharsets.UTF_8));
            outstream.close();
        }catch(Exception e){
            logger.log(Level.SEVERE, "Error Printing Resp", e);
        }
    }
    

}
