/*
 * Executes a Creator function for a service or webhook request and wraps the outcome in a JSON
 * ZCPScriptOutPut. Function metadata is loaded by function id, and system variables come from the
 * scope and login in the AuthUtil thread-local. executeScript binds request parameters to the
 * function's paramDetail and runs it by the functionID stored in those details. Around the run,
 * preExecute and postExecute react to a ZohoOne notification tag on the request: activate_staff is
 * forwarded before execution, and disable_staff and delete_staff after it, each identifying the
 * user by zuid or by email. processOutput reads the inherited functionDetails and resultant to
 * build the response.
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPCreatorFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.ServiceAPIsUtil;
import com.zoho.deluge.execute.Resultant;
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

public class ZCPFunctionImpl extends ZCPScriptProcessor {
	private static Logger logger = Logger.getLogger(ZCPFunctionImpl.class.getName());

	private ZCPCreatorFunctionInfo zcpCreatorFunctionInfo;
	
	public ZCPFunctionImpl(ZCPCreatorFunctionInfo zcpScriptInfo) {
		super(zcpScriptInfo);
		this.zcpCreatorFunctionInfo = zcpScriptInfo;
	}

	@Override
	protected Map<String, Object> getFunctionDetails() throws Exception {
		return DelugeUtil.getCustomFunctionDetailsWithScript(zcpCreatorFunctionInfo.getFunctionId());
		
	}

	@Override
	protected HashMap<String, Object> getSystemProps() throws Exception {
		Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
		String sharedByDisp = AuthUtil.variables.get().getScope().getScopeName();
		Long loginUser = AuthUtil.variables.get().getLogin().getLoginZuid();
		String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
		String loginUserDisp = AuthUtil.variables.get().getLogin().getLoginName();
		String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		return ExecutionUtil.getSystemProps(sharedBy, loginUser, sharedByDisp, adminMailId, loginUserDisp, loginMailId, zcpScriptInfo.getAppLinkName(),zcpScriptInfo.getRequest().getRemoteAddr());
	}

	@Override
	protected void preExecute() throws Exception {
		// handles ZohoOne service callbacks identified by the notification tag request parameter
			String notifyTag = zcpScriptInfo.getRequest().getParameter("zohoone_service_notification_tag");

			if (notifyTag != null) {
				ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
				logger.log(Level.SEVERE, "[ZCP] FUNCTION EXECUTION PRE EXECUTE -> ZohoOne Service call back activity found, org :: {0}, notifyTag :: {1}",
						new Object[]{org, notifyTag});

				// Without a current ZohoOne org, the tag is only logged and nothing is sent.
				if (org != null) {
					String email = zcpScriptInfo.getRequest().getParameter("zo_mailid");
					CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
					MyUsers myUser = null;
					ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(AuthUtil.getScopeId().toString());
					// The local user id is resolved from the zuid first, falling back to the email
					// when no IAM user or a zero zuid is found; a null id leaves myUser null,
					// which later forces the email form.
					Long userId = 0L;
					if (user != null && user.getZuid() != 0) {
						userId = zcBean.getUserIdFromZuid(user.getZuid());
					} else {
						userId = zcBean.getUserIdFromEmailId(email);
					}
					if (userId != null) {
						myUser = zcBean.getMyUserEntity(userId);
					}

					switch (notifyTag) {
						case "activate_staff":
							// Exactly one of the two lists gets the single user, so the API
							// receives either a zuid or an email.
							List<Long> zuids = new ArrayList();
							List<String> emails = new ArrayList();
							// zuid is used only when it is available and the user record is not in INVITED state
							if (user == null || (user != null && user.getZuid() == 0) || (myUser == null) || (myUser != null && myUser.getConfirmationStatus().equals("INVITED"))) {
								emails.add(email);
							} else {
								zuids.add(user.getZuid());
							}
							logger.log(Level.SEVERE, "[ZB] Calling Zoho One activateUsers API, Zuids :: {0}, Emails :: {1,e}",
									new Object[]{Arrays.toString(zuids.toArray()), Arrays.toString(emails.toArray())});
							// The login user's zuid and the current scope id are sent along with
							// the org.
							ZohoOneAPIUtil.activateUsers(org, zuids, emails, Long.valueOf(AppCreatorUtil.getLoginUserZuid()),
									AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), AuthUtil.getScopeId(), null);
							break;
						// Other tags, including disable_staff and delete_staff, which postExecute
						// handles, are ignored here.
						default:
							break;
					}
				} 
			}
	}

	@Override
	protected Resultant executeScript() throws Exception {
		List<Map<String, Object>> params = (List<Map<String,Object>>)functionDetails.get("paramDetail");
		// No value map is passed, so the arguments come from request parameters; the webhook flag
		// from isServiceAPI is forwarded as well.
		List<Object> arguments = (List) CustomWorkflow.fillParamDetail(zcpScriptInfo.getRequest(), params, 
				zcpScriptInfo.getActiveApplication().getDateFormat(), false,null,isServiceAPI());
		// The function runs by the functionID stored in the loaded details rather than by the id
		// used to load them, and the cast requires that value to be a Long.
		return DelugeExecution.executeCustomFunction((Long)functionDetails.get("functionID"), zcpScriptInfo.getActiveScopeId(), 
				zcpScriptInfo.getActiveApplication(), systemProps, arguments);
	}

	/**
	 * True only for the two webhook execution types; it steers both argument filling and whether a
	 * MAP result may replace the whole response.
	 */
	private boolean isServiceAPI() {
		return zcpScriptInfo.getZcpScriptExecutionType() == ZCPScriptConstants.ZCPScriptExecutionType.WEBHOOK_EXECUTION_BY_DEV ||
				zcpScriptInfo.getZcpScriptExecutionType() == ZCPScriptConstants.ZCPScriptExecutionType.WEBHOOK_EXECUTION;
	}
	@Override
	protected void postExecute() throws Exception {
		// handles ZohoOne service callbacks identified by the notification tag request parameter
		String notifyTag = zcpScriptInfo.getRequest().getParameter("zohoone_service_notification_tag");

		if (notifyTag != null) {
			ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
			logger.log(Level.SEVERE, "[ZCP] FUNCTION EXECUTION POST EXECUTE -> ZohoOne Service call back activity found, org :: {0}, notifyTag :: {1}",
					new Object[]{org, notifyTag});

			if (org != null) {
				String email = zcpScriptInfo.getRequest().getParameter("zo_mailid");
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
				MyUsers myUser = null;
				ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(AuthUtil.getScopeId().toString());
				// This is the same zuid-first, email-fallback lookup used in preExecute.
				Long userId = 0L;
				if (user != null && user.getZuid() != 0) {
					userId = zcBean.getUserIdFromZuid(user.getZuid());
				} else {
					userId = zcBean.getUserIdFromEmailId(email);
				}
				if (userId != null) {
					myUser = zcBean.getMyUserEntity(userId);
				}

				switch (notifyTag) {
					case "disable_staff":
					case "delete_staff":
						// delete_staff is gated by the org's delete-member setting and
						// disable_staff by its deactivate-member setting; when the gate is off,
						// only a log line is written.
						boolean canNotifyZO = ((notifyTag.equals("delete_staff")) ?
								org.canNotifyDeleteMember() : org.canNotifyDeactivateMember());
						if (canNotifyZO) {
							JSONObject json = new JSONObject();
							// zuid is used only when it is available and the user record is not in INVITED state
							if (user == null || (user != null && user.getZuid() == 0) || (myUser == null) || (myUser != null && myUser.getConfirmationStatus().equals("INVITED"))) {
								json.put("emails", new JSONArray().put(email));
							} else {
								json.put("zuids", new JSONArray().put(user.getZuid()));
							}

							logger.log(Level.SEVERE, "[ZB] Calling Zoho One sendServiceNotification API, Json :: {0,e}",
									new Object[]{json.toString()});
							// Deletion maps to the MEMBER action and disabling to MEMBER_STATUS;
							// both are sent with the DELETE operation under the creator service
							// name.
							String action = ((notifyTag.equals("delete_staff")) ? ZohoOneUtil.Action.MEMBER.name() : ZohoOneUtil.Action.MEMBER_STATUS.name());
							ZohoOneAPIUtil.sendServiceNotification(org, zcpScriptInfo.getActiveScopeId(), "creator", action, ZohoOneUtil.Operation.DELETE, json, null);
						} else {
							logger.log(Level.SEVERE, "[ZB] canNotify for " + notifyTag + " :: {0}", new Object[]{canNotifyZO});
						}
						break;
					default:
						break;
				}
			}
		}

		// Script loggers are printed after any notification handling, and are skipped if a ZohoOne
		// call above throws.
		this.printLoggers(Level.SEVERE);
	}

	@Override
	protected ZCPScriptOutPut processOutput() {
		JSONObject processedOutput = new JSONObject();
		String returnType = (String)functionDetails.get("returnType");
		// On failure the error lines go out unquoted and no returnvalue is added.
		if(resultant.isFailure()) {
			processedOutput.put("status", "failure");
			processedOutput.put("errormessage" , ErrorUtil.generateErrorLogMessage(resultant.getExecException()));
		} else {
			processedOutput.put("status", "success");
			if(returnType.equalsIgnoreCase("MAP") && resultant.getResult().getReturnValue() != null) {
				// A MAP return value is re-parsed from its string form, so a value that is not
				// valid JSON text makes the JSONObject constructor throw.
				JSONObject functionOutput = new JSONObject(resultant.getResult().getReturnValue().toString());
				if(isServiceAPI() && ServiceAPIsUtil.isInStandardResponseFormat(functionOutput)) {
					// A webhook result already in the standard response format becomes the whole
					// response, dropping the status key set above.
					processedOutput = functionOutput;
				} else {
					processedOutput.put("returnvalue",functionOutput);
				}
			} else if(!returnType.equalsIgnoreCase("VOID")) {
				processedOutput.put("returnvalue", (Object) resultant.getResult().getReturnValue());
			}
		} 
		ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
		// Execution status is true even when the script failed, so callers have to read the status
		// key in the processed output, which a standard-format webhook response may not contain.
		zcpScriptOutPut.setExecutionStatus(true);
		zcpScriptOutPut.setProcessedOutput(processedOutput);
		return zcpScriptOutPut;
	}

	
}
