/*
 * Runs a stored custom function for a script request and turns its outcome into a JSON status
 * payload. getFunctionDetails loads the function definition by id. getSystemProps builds the
 * execution context from the current scope and login. executeScript maps request parameters onto
 * the function's parameters and runs it, and processOutput reads the inherited resultant.
 * executeScript and processOutput expect the inherited functionDetails map to carry the keys
 * paramDetail, functionID and returnType. preExecute and postExecute act only when the request
 * carries a zohoone_service_notification_tag parameter, activating, removing, deactivating or
 * syncing a staff member through the Zoho One API helpers.
 */
package com.zoho.creator.service.deluge.impl;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPCreatorFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.handler.ZohoBookingsOneHandler;
import com.zoho.creator.service.util.ServiceAPIsUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPFunctionImpl extends ZCPScriptProcessor{

	private static Logger logger = Logger.getLogger(ZCPFunctionImpl.class.getName());
	/**
	 * Holds the same object passed to the superclass, typed as function info so that getFunctionId
	 * is reachable.
	 */
	private ZCPCreatorFunctionInfo zcpCreatorFunctionInfo;
	
	public ZCPFunctionImpl(ZCPCreatorFunctionInfo zcpScriptInfo) {		
		super(zcpScriptInfo);
		zcpCreatorFunctionInfo = zcpScriptInfo;
	}
	
	@Override
	protected Map<String, Object> getFunctionDetails() throws Exception {
		// Looks the function up by the id from the request info; the second argument is passed as
		// null.
		return DelugeUtil.getCustomFunctionDetailsWithExecuteScript(MetaManagerBeanImpl.getInstance().getCustomFunction(zcpCreatorFunctionInfo.getFunctionId()),null);
	}

	@Override
	protected HashMap<String, Object> getSystemProps() throws Exception {
		// Every identity value comes from AuthUtil.variables, so scope and login must already be
		// set there; a missing scope or login makes these chained getters throw.
		Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
		String sharedByDisp = AuthUtil.variables.get().getScope().getScopeName();
		Long loginUser = AuthUtil.variables.get().getLogin().getLoginZuid();
		String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
		String loginUserDisp = AuthUtil.variables.get().getLogin().getLoginName();
		String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		return ExecutionUtil.getSystemProps(sharedBy, loginUser, sharedByDisp, adminMailId, loginUserDisp, loginMailId, zcpScriptInfo.getAppLinkName(), zcpScriptInfo.getRequest().getRemoteAddr());
	}

	@Override
	protected void preExecute() throws Exception {
		// Without this parameter the method does nothing, so plain function calls skip all Zoho
		// One work.
		String notifyTag = zcpScriptInfo.getRequest().getParameter("zohoone_service_notification_tag");
		if(notifyTag != null)
		{			
			ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
			logger.log(Level.SEVERE,"[ZCP] FUNCTION EXECUTION PRE EXECUTE -> ZohoOne Service call back activity found, org :: {0}, notifyTag :: {1}", new Object[]{org,notifyTag});
			if(org != null)
			{
				String email = zcpScriptInfo.getRequest().getParameter("zo_mailid");
				if(email != null && !email.isEmpty())
				{
					CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
					MyUsers myUser = null;
					ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(AuthUtil.getScopeId().toString());
					// The user is looked up by zuid when the IAM user exists with a nonzero zuid,
					// otherwise by email; a null id leaves myUser null.
					Long userId = 0L;
					if(user != null && user.getZuid() != 0) {
						userId = zcBean.getUserIdFromZuid(user.getZuid());
					}
					else {
						userId = zcBean.getUserIdFromEmailId(email);
					}
					if(userId != null) {
						myUser = zcBean.getMyUserEntity(userId);
					}
					// Only activate_staff is handled here; any other tag falls through with no
					// action.
					switch(notifyTag)
					{
						case "activate_staff": {
							List<Long> zuids = new ArrayList<Long>();
							List<String> emails = new ArrayList<String>();
							// A user is activated by zuid only when that zuid is known and their
							// confirmation status is not INVITED; otherwise by email. For example,
							// an INVITED user with zuid 123 is sent as the email address, with the
							// zuid list left empty.
							if(user != null && user.getZuid() != 0l && myUser != null && !myUser.getConfirmationStatus().equals("INVITED"))
							{
								zuids.add(user.getZuid());								
							}
							else
							{
								emails.add(email);								
							}
							logger.log(Level.SEVERE,"[ZB] Calling Zoho One activateUsers API, Zuids :: {0}, Emails :: {1,e}", new Object[]{Arrays.toString(zuids.toArray()),Arrays.toString(emails.toArray())});
							ZohoOneAPIUtil.activateUsers(org, zuids, emails, AppCreatorUtil.getLoginUserZuid(), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), AuthUtil.getScopeId(), null);
							break;
						}
					}
				}
			}
		}
	
	}

	@Override
	protected Resultant executeScript() throws Exception {
		// Unchecked cast; the entry is assumed to be a list of per-parameter maps.
		List<Map<String, Object>> params = (List<Map<String,Object>>)functionDetails.get("paramDetail");
		
		// The webhook flag from isServiceAPI is passed through, so parameter filling can tell
		// webhook calls apart from ordinary ones.
		List<Object> detail= (List<Object>) CustomWorkflow.fillParamDetail(zcpScriptInfo.getRequest(), params, zcpScriptInfo.getActiveApplication().getDateFormat(), false, null, isServiceAPI());
		return com.zoho.creator.deluge.execute.DelugeExecution.executeCustomFunction((Long)functionDetails.get("functionID"), zcpScriptInfo.getActiveScopeId(), zcpScriptInfo.getActiveApplication(), systemProps, detail);
	}
	
	/**
	 * True only for the two webhook execution types.
	 */
	private boolean isServiceAPI() {
		return zcpScriptInfo.getZcpScriptExecutionType() == ZCPScriptConstants.ZCPScriptExecutionType.WEBHOOK_EXECUTION_BY_DEV || zcpScriptInfo.getZcpScriptExecutionType() == ZCPScriptConstants.ZCPScriptExecutionType.WEBHOOK_EXECUTION;
	}

	@Override
	protected void postExecute() throws Exception {
		String notifyTag = zcpScriptInfo.getRequest().getParameter("zohoone_service_notification_tag");
		if(notifyTag != null)
		{
			ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();			
			logger.log(Level.SEVERE,"[ZCP] FUNCTION EXECUTION POST EXECUTE -> ZohoOne Service call back activity found, org :: {0}, notifyTag :: {1}", new Object[]{org,notifyTag});
			// Only update_staff falls back to the directory account when there is no current org;
			// delete and disable still need an org.
			if(org == null && "update_staff".equals(notifyTag)) {
				org = ZohoDirectoryUtil.getCurrentDirectoryAccount();
			}
			if(org != null)
			{
				switch(notifyTag)
				{
					case "delete_staff":
					case "disable_staff": {
						String email = zcpScriptInfo.getRequest().getParameter("zo_mailid");
						CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);				
						MyUsers myUser = null;
						ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(AuthUtil.getScopeId().toString());
						Long userId = 0L;
						if(user != null && user.getZuid() != 0) {
							userId = zcBean.getUserIdFromZuid(user.getZuid());
						}
						else {
							userId = zcBean.getUserIdFromEmailId(email);
						}
						if(userId != null) {
							myUser = zcBean.getMyUserEntity(userId);				
						}
						// Each tag checks its own org permission, and both send a DELETE
						// operation. They differ in the action: MEMBER for delete_staff and
						// MEMBER_STATUS for disable_staff.
						boolean canNotifyZO = notifyTag.equals("delete_staff") ? org.canNotifyDeleteMember() : org.canNotifyDeactivateMember();
						if(canNotifyZO)
						{
							JSONObject json = new JSONObject();
							// The same rule as in preExecute decides between sending the zuid and
							// sending the email.
							if(user != null && user.getZuid() != 0l && myUser != null && !myUser.getConfirmationStatus().equals("INVITED")) {
								json.put("zuids", new JSONArray().put(user.getZuid()));								
							}
							else {
								json.put("emails", new JSONArray().put(email));								
							}						
							logger.log(Level.SEVERE,"[ZB] Calling Zoho One sendServiceNotification API, Json :: {0,e}", new Object[]{json.toString()});
							String action = notifyTag.equals("delete_staff") ? ZohoOneUtil.Action.MEMBER.name() : ZohoOneUtil.Action.MEMBER_STATUS.name();
							ZohoOneAPIUtil.sendServiceNotification(org, zcpScriptInfo.getActiveScopeId(), "creator", action, ZohoOneUtil.Operation.DELETE, json, null);
						}
						else {
							logger.log(Level.SEVERE,"[ZB] canNotify for "+notifyTag+" :: {0}", new Object[]{canNotifyZO});
						}
						break;
					}
					case "update_staff": {
						// Failures in the sync are caught and logged, so they do not propagate;
						// exceptions from the delete and disable branches do.
						try {
							String userData = zcpScriptInfo.getRequest().getParameter("zo_user_data");
							if(userData != null) {
								JSONObject userDataJson = new JSONObject(userData);
								// The request's user data is turned into a bookings SYNC payload
								// and sent as an UPDATE; nothing is sent when zo_user_data is
								// absent.
								boolean res = ZohoOneAPIUtil.sendServiceNotification(org, zcpScriptInfo.getActiveScopeId(), "bookings", "SYNC", ZohoOneUtil.Operation.UPDATE, ZohoBookingsOneHandler.buildUserPayload(userDataJson), null);
								logger.log(Level.SEVERE,"[ZB] canNotify for update_staff  res :: {0} {1}", new Object[]{res,org.getProperty("user_attributes_to_be_updated_list")});							
							}					
						}
						catch(Exception e) {
							logger.log(Level.SEVERE,"[ZB] canNotify for update_staff  Exception ::",e);							
						}
						break;
					}
				}
			}
		}
		// Runs for every request, whether or not a notification tag was present.
		printLoggers(Level.SEVERE);
	}

	@Override
	protected ZCPScriptOutPut processOutput() {
		JSONObject processedOutput = new JSONObject();
		String returnType = (String) functionDetails.get("returnType");

		// A failed run still yields a payload, with the error turned into a message rather than
		// thrown.
		if (resultant.isFailure()) {
			processedOutput.put("status", "failure");			
			processedOutput.put("errormessage", ErrorUtil.generateErrorLogMessage(resultant.getExecException()));
		} else {
			processedOutput.put("status", "success");
			// A MAP result is parsed from its string form. For webhook calls whose map is already
			// in the standard response format, that map replaces the whole envelope, so no status
			// key is added.
			if (returnType.equalsIgnoreCase("MAP") && resultant.getResult().getReturnValue() != null) {
				JSONObject functionOutput = new JSONObject(resultant.getResult().getReturnValue().toString());
				if(isServiceAPI() && ServiceAPIsUtil.isInStandardResponseFormat(functionOutput)) {
					processedOutput = functionOutput;					
				}
				else {
					processedOutput.put("returnvalue", functionOutput);
				}
			} else if (!returnType.equalsIgnoreCase("VOID")) {
				processedOutput.put("returnvalue", (Object) resultant.getResult().getReturnValue());
			}
		}
				
		ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
		// Always marked as executed; success or failure is reported only through the status field.
		zcpScriptOutPut.setExecutionStatus(true);
		zcpScriptOutPut.setProcessedOutput(processedOutput);
		
		return zcpScriptOutPut;
	}

}
