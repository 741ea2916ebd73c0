package com.zoho.creator.edit.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.closure.RuleJSGenerator;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCreatorUtil {

    private static Logger out = Logger.getLogger(ZohoCreatorUtil.class.getName());
    private static final Logger LOGGER = out;

    public static String RevertCreatorOrgMigration(HttpServletRequest request, String emailIds) { // NO I18N
        StringBuilder outputString = new StringBuilder();
        try {
            // A null or empty emailIds returns an empty string with nothing processed.
            if(emailIds != null && emailIds.length() > 0) {
                String[] emailArray = emailIds.split(",");
                String email = null;
                for (int i = 0; i < emailArray.length; i++) {
                    email = emailArray[i].trim();
                    outputString.append(" || "+(i+1)+" - "+email+" - ");
                    if (IAMUtil.isValidEmailId(email)) {
                        outputString.append(" Valid Email! - ");
                        CreatorUser user = CreatorUser.getUserByEmail(email);
                        String zuid = null;
                        if (user != null) {
                            outputString.append(" Valid User! - ");
                            zuid = user.getZUID() + ""; // NO I18N
                            int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
                            List<ServiceOrg> existingServiceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrgs(accountType, user.getZUID(), 2);
                            // If no service org is returned, ZSOID stays 0 and that value is
                            // passed on as the space id.
                            Long ZSOID = new Long(0);
                            String screenName = SpaceUtil.getScreenNameFromZid(zuid);
                            if (existingServiceOrgs != null && existingServiceOrgs.get(0) != null) {
                                ServiceOrg myServiceOrg = existingServiceOrgs.get(0);
                                ZSOID = myServiceOrg.getZSOID();
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZSOID - "+ZSOID);
                                out.log(Level.SEVERE, "CreatorOrgMigration :: zuid - " + zuid + " & spaceId - " + ZSOID
                                        + " & screenName - " + screenName + " (ExistingZSOID)");
                                outputString.append(zuid + ", " + ZSOID+" (ExistingZSOID)"+System.getProperty("line.separator"));
                            }
                            WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.REVERTCREATORORGMIGRATION);
                            String resultContent = "Success";
                            String resultExcep = "";
                            try {
                                mainContext.setIAMUser(user);
                                // The org id is the space being reverted and the user's own ZUID
                                // is its new id. Swapping these two would migrate in the wrong
                                // direction.
                                mainContext.setSpaceId(String.valueOf(ZSOID));
                                mainContext.setModifiedSpaceId(String.valueOf(user.getZUID()));
                                mainContext.setScreenName(screenName);
                                WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
                                processor.process();
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Result - {0} SUCCESS!", zuid);
                                outputString.append("Result - " + zuid + " SUCCESS!"+System.getProperty("line.separator"));
                                
                                JSONObject internalParams = AccountProfile.getInternalUserParams(mainContext.getRequest());
                                // The store is moved from ZSOID back to the user's ZUID only after
                                // process() has succeeded. If this call throws, the catch below
                                // marks the whole result Failed even though the workspace revert
                                // already ran.
                                JSONObject changeOrgResult = ZCStore.getInstance().changeOrg(String.valueOf(ZSOID), zuid, "901", internalParams);
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: StoreDetailsUpdate :: changeOrgResult - {0}", changeOrgResult);
                                // A null result, a missing "success" key or false are all reported
                                // as "Payments Not Updated". This does not change resultContent.
                                if (changeOrgResult != null && changeOrgResult.has("success") && changeOrgResult.getBoolean("success")) {
                                    outputString.append("Payments Updated!"+System.getProperty("line.separator"));
                                    out.log(Level.SEVERE, "RevertCreatorOrgMigration :: StoreDetailsUpdate {0} to {1} :: SUCCESS!", new Object[]{ZSOID, zuid});
                                } else {
                                    outputString.append("Payments Not Updated!"+System.getProperty("line.separator"));
                                    out.log(Level.SEVERE, "ACCOUNT_MIGRATION_ERROR SOID_MIGRATION_REVERT - Store details update failed. ZSOID - {0} & zuid - {1} & changeOrgResult - {2,e}", new Object[]{ZSOID, zuid, changeOrgResult});
                                }
                            } catch (Exception ex) {
                                resultContent = "Failed";
                                resultExcep = AppCreatorUtil.getPrintStackTrace(ex);
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Result - " + zuid + " FAILURE!");
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Email - {0,e}", email);
                                out.log(Level.SEVERE, " EXCEPTION - ", ex);
                                outputString.append("Result - " + zuid + " FAILURE!"+System.getProperty("line.separator"));
                            }
                            
                            // The request may be null. The URI is then empty and no parameters are
                            // listed.
                            String requestUri = (request != null) ? request.getRequestURI() : "";       // NO I18N
                            Long currentTimeMillis = System.currentTimeMillis();
                            java.sql.Timestamp ts = new java.sql.Timestamp(currentTimeMillis);
                            String format = "dd-MM-yyyy : hh:mm:ss a"; // NO I18N
                            String currentDateTime = "";
                            try{
                                // If formatting fails, the timestamp stays empty and the log entry
                                // is still written.
                                currentDateTime = com.adventnet.appcreator.util.DateTimeUtil.getDateString(ts, format);
                            }catch(Exception e){
                                out.log(Level.SEVERE, "RevertCreatorOrgMigration :: EXCEPTION - " + e.getMessage(), e);
                            }

                            String mail_subject = "[Admin operation] - SOID To Creator Org Migration";
                            String mailContent = "Admin operation details.\n\n";
                            mailContent += "Invoked by : " + ZohoCreatorUtil.getLoginUserName() + " -- " + ZohoCreatorUtil.getLoginUserEmail() + "\n";
                            mailContent += "Invoked at : "+currentDateTime+"\n";
                            mailContent += "Server host : " + AppCreatorUtil.getServerPrefix(request) + "\n\n";
                            mailContent += "URL : " + requestUri + "\n";
                            mailContent += "Params :\n";
                            Enumeration paramNames = (request != null) ? request.getParameterNames() : null;
                            while (paramNames != null && paramNames.hasMoreElements()) {
                                String paramName = (String) paramNames.nextElement();
                                String vals[] = request.getParameterValues(paramName);
                                mailContent += "\t" + paramName;
                                int len = vals.length;
                                // Each value of a repeated parameter goes on its own " : value"
                                // line.
                                for (int j = 0; j <= len - 1; j++) {
                                    mailContent += " : " + vals[j] + "\n";
                                }
                            }
                            mailContent += "\n\n\nResult    :    "+ resultContent + "\n" + resultExcep;
                            // Failures carry the ACCOUNT_MIGRATION_ERROR tag so they can be told
                            // apart from successful runs in the log.
                            if (!("Success".equals(resultContent))) {
                                out.log(Level.SEVERE, "ACCOUNT_MIGRATION_ERROR CreatorOrgMigration :: emailId - {0,e} & resultContent - {1} - mailContent - {2,e}", new Object[]{email, resultContent, mailContent});
                            } else {
                                out.log(Level.SEVERE, "CreatorOrgMigration :: emailId - {0,e} & resultContent - {1} - mailContent - {2,e}", new Object[]{email, resultContent, mailContent});
                            }
                        } else {
                            outputString.append(" Invalid User! - NOTMIGRATED!");
                            out.log(Level.SEVERE, "RevertCreatorOrgMigration :: User object NULL found while Migrating email :::: {0,e}", email);
                        }
                    } else {
                        outputString.append(" Invalid Email! - NOTMIGRATED!");
                        out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Invalid Email Address found while Migrating email :::: {0,e}", email);
                    }
                }   
            }
            
        } catch (Exception e) {
            out.log(Level.SEVERE, "RevertCreatorOrgMigration :: Exception while Migrating Account :::: "+e.getMessage(), e);
        }

        out.log(Level.SEVERE, "RevertCreatorOrgMigration :: emailIds - {0,e} & resultContent - {1,e}", new Object[]{emailIds, outputString.toString()});
        
        return outputString.toString();
    }


    public static List<Map<String, String>> getAllActions(ZCForm form) throws Exception {
        List<Map<String, String>> actions = new ArrayList<>();
        ZCApplication app = form.getApplication();
        ZCWorkflows workflows = app.getAppWorkflows(form.getFormId());
        Iterator<App_Workflow_Actions> actionEnts = workflows.getWorkflowActions();
        while (actionEnts.hasNext()) {
            App_Workflow_Actions action = actionEnts.next();
            App_Workflows appWorkflow = action.getGroupIdBean().getWorkflowIdBean();
            // Type 8 workflows are the ones getPreOnCommit queries, and they are left out here
            // together with the action types in c5SpecificActions.
            if (appWorkflow.getType().intValue() == 8 || WorkflowUtil.c5SpecificActions.contains(action.getType())) {
                continue;
            }
            Map<String, String> actionObj = new HashMap<>();
            actionObj.put("workflowName", appWorkflow.getLinkName());
            actionObj.put("workflowDispName", appWorkflow.get("NAME").toString());
            actionObj.put("actionName", action.getLinkName());
            actionObj.put("actionId", action.getActionId()+"");
            actionObj.put("actionDispName", action.getName());
            actionObj.put("actionType", ZCForm.TaskType.getTaskTypesMap().get(action.getType()));
            actions.add(actionObj);
        }
        return actions;
    }

    public static Iterator<App_Workflows> getApprovalWorkflows(ZCForm form) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        List<App_Workflows> workflows = new ArrayList<>();
        Iterator<Approval> approvalItr = form.getApproval();
        while(approvalItr.hasNext()){
            ZCApproval approval = mmb.getApproval(approvalItr.next().getApprovalId());
            // Order is per approval and per step: approve tasks, then reject tasks, with the
            // zeroth workflow last. Duplicate ids are not removed.
            for(ApprovalStep step : approval.getApprovalSteps()){
                Iterator<Long> iter1 = step.getApproveTaskIds();
                while (iter1.hasNext()) {
                    Long wfID = iter1.next();
                    ZCWorkflows workflow = mmb.getWorkflow(wfID);
                    workflows.add(workflow.getWorkflowEntity());
                }
                Iterator<Long> iter2 = step.getRejectTaskIds();
                while (iter2.hasNext()) {
                    Long wfID = iter2.next();
                    ZCWorkflows workflow = mmb.getWorkflow(wfID);
                    workflows.add(workflow.getWorkflowEntity());
                }
            }
            ZCWorkflows zerothWorkflow = approval.getZerothWorkflow();
            if(zerothWorkflow != null){
                workflows.add(zerothWorkflow.getWorkflowEntity());
            }
        }
        return workflows.iterator();
    }

    public static List<String> getUnsavedActionsInWf() throws DataAccessException {
        SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflow_Actions"));
        workflowQuery.addSelectColumn(new Column(null, "*"));
        // This matches only actions whose GROUP_ID is null, meaning actions not attached to any
        // group.
        Criteria criteria = new Criteria(Column.getColumn("App_Workflow_Actions", "GROUP_ID"), null, 0);
        workflowQuery.setCriteria(criteria);
        DataObject dob = ZohoCreatorUtil.getPersistence().get(workflowQuery);
        Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions");
        List<String> actionLinkNames = new ArrayList<>();
        while(actionRows.hasNext()){
            Row actionRow = actionRows.next();
            // A null LINK_NAME is added as the string "null".
            actionLinkNames.add(actionRow.get("LINK_NAME")+"");
        }
        return actionLinkNames;
    }

    public static Object getNewWorkflowRulesJSON(ZCForm form,int formAccessType,Long sharedBy){    //to direct the single canvas rule into new rule format
        try {
            String Rule = RuleJSGenerator.generateRule(form,formAccessType,sharedBy);
            JSONObject ruleJson = new JSONObject(Rule);
            JSONArray rulesarray = (JSONArray) ruleJson.get("rules");
            // An empty rules array or any exception returns an empty JSONObject instead of a
            // JSONArray. Callers must handle both types.
            if (rulesarray.length() > 0) {
                JSONObject rulesEle = (JSONObject) rulesarray.get(0);
                // If the first rule already has "groups", the array is taken to be in the new
                // format and is returned unchanged.
                if (rulesEle.has("groups")) {
                    return rulesarray;
                }
                JSONObject groupsarray = new JSONObject();
                for (int i = 0; i < rulesarray.length(); i++) {
                    groupsarray.put("groups", rulesarray);
                }
                // The old format is wrapped whole into a single group. [{a},{b}] becomes
                // [{"groups":[{a},{b}]}].
                JSONArray buffer = new JSONArray();
                return buffer.put(0, groupsarray);
            } else {
                return new JSONObject();
            }
        } catch(Exception e){
            out.log(Level.SEVERE,"NewWorkFlowRules" + e.getMessage(),e);
            return new JSONObject();
        }
    }

    public static String getCriteriaString(Long criteriaId, Long appId) {
        try {
            if(criteriaId == null){
                return null;
            }
            // A null criteriaId returns null without calling the generator. Generator errors are
            // logged and also give null.
            return FilePopulationUtil.generateScript(criteriaId, AppCreatorUtil.getOwnerZuid(), appId);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    public static JSONObject getPreOnCommit(ZCForm form, int type) throws Exception {
    	SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
    	query.addSelectColumn(new Column(null,"*"));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"},new String[]{"GROUP_ID"}, 1));
    	Criteria criteria  = new Criteria(new Column("App_Workflows", "TYPE"), 8, 0);
    	criteria = criteria.and(new Criteria(new Column("App_Workflow_Events", "FORM_ID"), form.getFormId(), 0));
    	criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), type, 0));
    	query.setCriteria(criteria);
    	// This reads through the cached persistence, unlike getPreOnCommitDataObject.
    	DataObject appWorkflowObj = ZohoCreatorUtil.getCachedPer().get(query);
    	JSONObject actionConfig = new JSONObject();
	    // Only the first matching action row is used. If there is none, an empty JSONObject is
	    // returned.
	    Row actionRow = appWorkflowObj.getRow("App_Workflow_Actions");
	    if(actionRow != null){
	    	String configStr = (String)actionRow.get("CONFIG");
		    actionConfig = new JSONObject(configStr);
		    actionConfig = revertTaskConfig(form, actionConfig,type);
		    // actionId is put after revertTaskConfig, so it overrides any "actionId" the config
		    // already holds.
		    actionConfig.put("actionId",(Long)actionRow.get("ACTION_ID")); //No I8N
        }
	    return actionConfig;
    }
    
    public static DataObject getPreOnCommitDataObject(Long formid, Integer[] typeArr) throws Exception {
    	SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
    	query.addSelectColumn(new Column(null,"*"));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"}, 1));
    	query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"},new String[]{"GROUP_ID"}, 1));
        query.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"},new String[]{"ACTION_ID"}, 1));
    	Criteria criteria  = new Criteria(new Column("App_Workflows", "TYPE"), 8, 0);
    	criteria = criteria.and(new Criteria(new Column("App_Workflow_Events", "FORM_ID"), formid, 0));
    	// A null typeArr leaves action types unfiltered. Every action of the form's type 8
    	// workflows is then returned.
    	if(typeArr != null){
    		criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE"), typeArr, 8));
    	}
    	query.setCriteria(criteria);
    	DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
	    return appWorkflowObj;
    }

    public static String getActionName(int event){
        String name = "Script Action";
        // Several event codes share one label. Any unlisted code falls back to "Script Action".
        switch(event){
            case 3 :    name = "On Load Action"; 
                        break;
            case 2 :
            case 16 :   
            case 13 :   name = "On Success Action"; 
                        break;
            case 1 :
            case 12 :
            case 15 :   name = "On Validate Action";
                        break;
            case 11 :   name = "On User Input";
                        break;
            case 10 :   name = "On Update";
                        break;
            case 21 :   name = "Subform Action";
                        break;
            case 23 :   name = "On Add Row";
                        break;
            case 24 :   name = "On Delete Row";
                        break;
        }
        return name;
    }
    
    public static HashMap preoncommitMapValidate(Long formid) throws Exception {
    	List<String> taskList = new ArrayList<String>();
    	taskList.add("sendmail");
    	taskList.add("openurl");
    	taskList.add("successmsg");
    	HashMap returnHash =  AppScriptUtil.getFormPreActionDetails(formid,taskList,true);
    	if(returnHash.containsKey("sendmail")) {
    		Map sendMailMap = (HashMap) returnHash.get("sendmail");
    		// sendmail is kept only when it has more than two entries and includes both "from" and
    		// "to".
    		if(sendMailMap.size() <= 2 || !sendMailMap.containsKey("from") || !sendMailMap.containsKey("to")) {
    			returnHash.remove("sendmail");
    		}	
    	}
    	if(returnHash.containsKey("openurl")) {
    		Map openUrlMap = (HashMap) returnHash.get("openurl");
    		if(openUrlMap.size() == 0) {
    			returnHash.remove("openurl");
    		}	
    	}
    	
    	// successmsg is requested above but never returned.
    	if(returnHash.containsKey("successmsg")) {
    		returnHash.remove("successmsg");
    	}
    	
    	return returnHash;
    }
    
    public static Calendar parseLapseStrDelay(Calendar startDateCal, String lapseTypeStr, int lapseType) {
    	
    	int calUnit = Calendar.DATE;
    	String calValue = "";
   
    	if(lapseTypeStr != null){
            String[] comps = lapseTypeStr.split(",");

	    	for(int i = 0; i < comps.length; i++) {
	    		// Only one unit is ever applied, because each matching component overwrites
	    		// calUnit and calValue. The last matching component wins: "2:days,3:hours" adds 3
	    		// hours and ignores the days.
	    		if(comps[i].contains("days")){
		    		calUnit = Calendar.DATE;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":days"));
	    		}
	    		else if(comps[i].contains("hours")){
		    		calUnit = Calendar.HOUR_OF_DAY;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":hours"));
	    		}
	    		else if(comps[i].contains("minutes")) {
		    		calUnit = Calendar.MINUTE;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":minutes"));
	    		}
	    		else if(comps[i].contains("seconds")) {
		    		calUnit = Calendar.SECOND;
		    		calValue = comps[i].substring(0, comps[i].indexOf(":seconds"));
	    		}
		    	
		    }
            // If no component names a unit, calValue is still "" and parseInt throws
            // NumberFormatException. A value like " 2" with a space also throws, since nothing is
            // trimmed.
            int unitIntValue = Integer.parseInt(calValue);
            // A lapseType of 1 moves the date backwards. parseFieldDelay uses 3 for the same
            // purpose, so the two codes are not interchangeable.
            if(lapseType == 1){//No I8N
            	unitIntValue = -unitIntValue;
            }
		    // This changes the caller's Calendar in place, and the same instance is returned.
		    startDateCal.add(calUnit, unitIntValue);
            return startDateCal;
        }
        return startDateCal; 
   }
    
    public static Calendar parseFieldDelay(Calendar startDateCal, String fieldDelay, int lapseType) {
    	
    	if(fieldDelay == null)
    		return startDateCal;
    	int calUnit;
    	String calValue;
    	
    	if(fieldDelay.endsWith("day") || fieldDelay.endsWith("days")) {
    		calUnit = Calendar.DATE;
    		// The plural is stripped before the singular. Doing "day" first would turn "5 days"
    		// into "5 s", and parseInt would fail. With this order, "5 days" becomes "5 " and then
    		// "5".
    		String value = fieldDelay.replace("days","");
    		value = value.replace("day", "");
    		calValue = value.trim();
    	}
    	else if(fieldDelay.endsWith("hour") || fieldDelay.endsWith("hours")) {
    		calUnit = Calendar.HOUR_OF_DAY;
    		String value = fieldDelay.replace("hours","");
    		value = value.replace("hour", "");
    		calValue = value.trim();
    	}
    	else if(fieldDelay.endsWith("minute") || fieldDelay.endsWith("minutes") || fieldDelay.endsWith("min") || fieldDelay.endsWith("mins")) {
    		calUnit = Calendar.MINUTE;
    		// The longest suffix is removed first for the same reason. "minutes", "minute", "mins"
    		// and "min" must stay in this order.
    		String value = fieldDelay.replace("minutes","");
    		value = value.replace("minute", "");
    		value = value.replace("mins", "");
    		value = value.replace("min", "");
    		calValue = value.trim();
    	}
    	else {
    		return startDateCal;
    	}
    	
    	// Any text left beside the number, such as "5 working days", makes parseInt throw
    	// NumberFormatException.
    	int unitIntValue = Integer.parseInt(calValue);
        // A lapseType of 3 moves the date backwards. Example: "2 hours" with lapseType 3 subtracts
        // 2 from HOUR_OF_DAY.
        if(lapseType == 3){//No I8N
        	unitIntValue = -unitIntValue;
        }
	    startDateCal.add(calUnit, unitIntValue);
        return startDateCal; 
   }
}
