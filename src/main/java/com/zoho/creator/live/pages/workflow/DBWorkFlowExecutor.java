/*
 * Runs a client workflow for a page button action and builds a JSON reply from it. execute must
 * run first: it fills workflowTempHash from the admin and login details and the page arguments,
 * and it sets the workflow ID. Then executeBtnAction creates the client object and the task
 * constructor and runs the workflow. Back in execute, the message's print log is shown in full
 * only to the app owner or to role 1 users. The XSS-filtered success message is added, and the
 * tasks left in the client object's holder become the result array.
 */
package com.zoho.creator.live.pages.workflow;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.action.PageWorkFlowContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DBWorkFlowExecutor extends PageActionExecutor{

	private static Logger logger = Logger.getLogger(DBWorkFlowExecutor.class.getName());

	
	/**
	 * Both fields are null until executeBtnAction runs, and execute reads them afterwards; that is
	 * why the result array is guarded by a null check.
	 */
	private ClientTaskJSONConstructor clientTaskJSONConstructor;
	private ClientInterfaceImpl clientObject;
	
	public DBWorkFlowExecutor(PageWorkFlowContext pageWfBean) {
		this.pageWfBean = pageWfBean;
	}
	

	/**
	 * The task constructor and the workflow share one client object, so the tasks the workflow
	 * puts into its holder are the ones execute later converts. exeWF is replaced by the object
	 * the workflow call returns.
	 */
	public void executeBtnAction() throws Exception{
		exeWF = new ExecuteWorkFlow();
		
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		
		clientObject = getClientInterFaceObj();
		this.clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject,pageWfBean.getApp());
		exeWF = zohoBean.executeClientWorkflow(exeWF, pageWfBean.getWorkFlowId(), workflowTempHash, clientObject,Boolean.TRUE);
	}
	
	
	/**
	 * Each call returns a new client object with an empty ClientTaskHolder, so tasks from earlier
	 * calls are never carried over.
	 */
	public ClientInterfaceImpl getClientInterFaceObj() {
		ClientInterfaceImpl clientObject =  new ClientInterfaceImpl(pageWfBean.getApp().getApplicationId(), null, AuthUtil.getScopeId());
		
		clientObject.setUserTimeZone(pageWfBean.getApp().getTimeZone());
		clientObject.setInvokedBy("CREATOR");
		
		clientObject.setActionScriptType(new Integer(0));
        clientObject.setHolderClass(new ClientTaskHolder());
        
        return clientObject;
	}

	public Hashtable getWorkFlowTemplateHash() throws Exception{
		String adminUserDisp = ((Variables)AuthUtil.variables.get()).getScope().getScopeName();
		
		Hashtable workflowTempHash = new Hashtable();
		
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, ZCAccountUsers.getInstance().getSuperAdminEmail(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginName(), ((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail(), ((Variables)AuthUtil.variables.get()).getIPAddress());
		
		return workflowTempHash;
	}


	@Override
	public JSONObject execute() throws Exception{
		JSONObject responseObj = new  JSONObject();
		WorkFlowMessage message = null;
		Map<String,Object> argumentMap = getPageArguments();
		try{
			workflowTempHash = getWorkFlowTemplateHash();
			// Page arguments override admin and login entries that have the same key. A missing
			// workFlowHash, or any null value in it, makes Hashtable throw NullPointerException;
			// the catch below handles it and message stays null.
			workflowTempHash.putAll((Map) argumentMap.get("workFlowHash"));
			pageWfBean.setWorkFlowId((Long)argumentMap.get("workFlowId"));
			
			executeBtnAction();
			message = ((WorkFlowMessage)exeWF.getMessage());
		}catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			if(e instanceof WorkEngineException){
				ErrorMessage.getErrorMessage((WorkEngineException)e , ((Variables)AuthUtil.variables.get()).getScope().getScopeId().toString(),((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid().toString(),((Variables)AuthUtil.variables.get()).getApplication().getAppId());
				Long appId = ((Variables)AuthUtil.variables.get()).getApplication().getAppId();
				String scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId().toString();
				logger.log(Level.SEVERE, "applogscheck applogsDBWorkFlowExecutor Exception",e);
				AppLogsUtil.customActionLog(((Variables)AuthUtil.variables.get()).getApplication().getAppId(),AppLogsUtil.getViewId(appId, scopeId, pageWfBean.getPageLinkName()),pageWfBean.getWorkFlowId(),e);
			}
		}
		if(message != null){
			HashMap map = (HashMap)message.getPrintLogMap();
        	Long appId = Long.valueOf(0L);
        	int wfType = 0;
    		String loginUserZuid = String.valueOf(((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid());
    		Boolean isAppOwner = BusinessUtil.isAppOwner(pageWfBean.getApp().getApplicationId(), loginUserZuid, String.valueOf(((Variables)AuthUtil.variables.get()).getScope().getScopeId()));
    		// Role starts at 4 and is only replaced for non-owners whose ZUID has a MyUsers row.
    		// For example, a non-owner with no row keeps 4.
    		int role = Integer.parseInt("4");
    		if(!isAppOwner){
    			String table = "MyUsers";
    			Criteria roleCrit = new Criteria(new Column(table, "ZUID"), loginUserZuid, 0);
    			SelectQuery query = QueryConstructor.get(table, roleCrit);
    			DataObject varDO = (DataObject)AppCreatorUtil.getCachedPer().get(query);
    			Row myUsersRow = varDO.getRow("MyUsers");
    			if(myUsersRow != null){
    				role = ((Integer)myUsersRow.get("ROLE")).intValue();
    			}
    		}
    		// Detailed messages only for the app owner or users with role 1
    		if((!isAppOwner) && role != Integer.parseInt("1")){
        		// A non-owner whose role is 4, or anything other than 1, gets this fixed
        		// placeholder instead of the print-log messages.
        		responseObj.put("infoMsg", "<b>ErrorMessage</b>");
        	}else{
    			responseObj.put("infoMsg", ErrorMessage.getUserMessages(map, 2, wfType));
    		}	
		}
		// A missing successMsg becomes the text "null" through concatenation before the XSS
		// filter.
		responseObj.put("successMsg", AppScriptUtil.filterXssContent(argumentMap.get("successMsg")+""));
		// Tasks gathered in the holder are turned into the result array, also after a failed
		// workflow, once executeBtnAction has built the constructor.
		if (clientTaskJSONConstructor != null) {
			responseObj.put("result", clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), ((Variables)AuthUtil.variables.get()).getApplication().getAppId()));
		}
		return responseObj;
	}
	
}
