/*
 * Runs a user-defined script function as one concrete ZCPScriptProcessor. Its hooks load the
 * function's stored details, build system properties from the current login and scope, fill
 * parameters from the HTTP request, run the script, and turn the Resultant into a status JSON.
 * functionDetails, systemProps and resultant are inherited state: executeScript needs the first
 * two already set, and processOutput needs the third. When the request carries
 * zohoone_service_notification_tag, preExecute and postExecute also pass staff activation,
 * deletion or disabling to the ZohoOneAPIUtil calls for the current org.
 */
package com.zoho.creator.service.deluge.impl;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
	private ZCPCreatorFunctionInfo zcpCreatorFunctionInfo = null;

	/**
	 * Keeps a typed reference next to the base class's zcpScriptInfo, so getFunctionDetails can
	 * call getActiveScopeId and getFunctionId.
	 */
	public ZCPFunctionImpl(ZCPCreatorFunctionInfo zcpScriptInfo) {
		super(zcpScriptInfo);
		zcpCreatorFunctionInfo = (ZCPCreatorFunctionInfo) zcpScriptInfo;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Map<String, Object> getFunctionDetails() throws Exception {
		// The map is looked up by active scope and function id. executeScript later reads
		// "paramDetail" and "functionID" from it, and processOutput reads "returnType".
		return DelugeUtil.getUserDefinedFunctionDetailsFromFile(zcpCreatorFunctionInfo.getActiveScopeId(), zcpCreatorFunctionInfo.getFunctionId());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected HashMap<String, Object> getSystemProps() throws Exception {
		// All five login and scope values come from the per-request state in AuthUtil.variables.
		// The caller address is the request's remote address, passed as the last argument.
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
		// Only a request carrying this tag triggers the org callback. Without the tag, or when no
		// current org is found, the hook does nothing.
		String notifyTag = zcpScriptInfo.getRequest().getParameter("zohoone_service_notification_tag");
		if(notifyTag != null) {
			ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
			logger.log(Level.SEVERE, "[ZCP] FUNCTION EXECUTION PRE EXECUTE -> ZohoOne Service call back activity found, org :: {0}, notifyTag :: {1}", new Object[] {org, notifyTag});
			if(org != null) {
				String email = zcpScriptInfo.getRequest().getParameter("zo_mailid");
				// Resolves the internal user id by zuid when the IAM lookup finds a user with a
				// nonzero zuid, and otherwise by the zo_mailid email. A null id leaves myUser
				// null.
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
				MyUsers myUser = null;
				ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(AuthUtil.getScopeId().toString());
				Long userId = 0l;
				if(user != null && user.getZuid() != 0l) {
					userId = zcBean.getUserIdFromZuid(user.getZuid());
				}
				else {
					userId = zcBean.getUserIdFromEmailId(email);
				}
				if(userId != null) {
					myUser = zcBean.getMyUserEntity(userId);
				}
				// Only "activate_staff" is handled here. Any other tag matches no case and passes
				// without effect.
				switch(notifyTag) {
				case "activate_staff":
					List<Long> zuids = new ArrayList<>();
					List<String> emails = new ArrayList<>();
					// Activation goes by zuid only when the user has a nonzero zuid, a MyUsers
					// entity exists and its confirmation status is not "INVITED". For example, an
					// invited user who already has a zuid is still activated by email.
					if(user != null && user.getZuid() != 0l && myUser != null && !myUser.getConfirmationStatus().equals("INVITED")) {
						zuids.add(user.getZuid());
					}
					else {
						emails.add(email);
					}
					logger.log(Level.SEVERE, "[ZB] Calling Zoho One activateUsers API, Zuids :: {0}, Emails :: {1,e}", new Object[] {Arrays.toString(zuids.toArray()), Arrays.toString(emails.toArray())});
					// The logged-in user's zuid is passed as the acting user, together with the
					// BOOKINGS service name and the current scope id.
					ZohoOneAPIUtil.activateUsers(org, zuids, emails, Long.valueOf(AppCreatorUtil.getLoginUserZuid()), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), AuthUtil.getScopeId(), null);
					break;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Resultant executeScript() throws Exception {
		// True for both webhook execution types. The flag is passed as the last argument to
		// fillParamDetail.
		boolean isServiceApi = zcpScriptInfo.getZcpScriptExecutionType() == ZCPScriptConstants.ZCPScriptExecutionType.WEBHOOK_EXECUTION_BY_DEV || zcpScriptInfo.getZcpScriptExecutionType() == ZCPScriptConstants.ZCPScriptExecutionType.WEBHOOK_EXECUTION;
		List<Map<String, Object>> params = (List<Map<String, Object>>) functionDetails.get("paramDetail");
		List<Object> detail = (List<Object>) CustomWorkflow.fillParamDetail(zcpScriptInfo.getRequest(), params, zcpScriptInfo.getActiveApplication().getDateFormat(), false, null, isServiceApi);
		// The function id is taken from the stored details map, and the script gets systemProps
		// and the filled parameter list.
		return ExecutionUtil.executeDelugeScriptOnCustomFunction(this.zcpScriptInfo.getActiveScopeId(), zcpScriptInfo.getAppLinkName(), (Long) functionDetails.get("functionID"), systemProps, detail);
	}

	@Override
	protected void postExecute() throws Exception {

		// Repeats preExecute's user resolution, but acts on the delete and disable tags after the
		// script has run.
		String notifyTag = zcpScriptInfo.getRequest().getParameter("zohoone_service_notification_tag");
		if(notifyTag != null) {
			ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
			logger.log(Level.SEVERE, "[ZCP] FUNCTION EXECUTION POST EXECUTE -> ZohoOne Service call back activity found, org :: {0}, notifyTag :: {1}", new Object[] {org, notifyTag});
			if(org != null) {
				String email = zcpScriptInfo.getRequest().getParameter("zo_mailid");
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
				MyUsers myUser = null;
				ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(AuthUtil.getScopeId().toString());
				Long userId = 0l;
				if(user != null && user.getZuid() != 0l) {
					userId = zcBean.getUserIdFromZuid(user.getZuid());
				}
				else {
					userId = zcBean.getUserIdFromEmailId(email);
				}
				if(userId != null) {
					myUser = zcBean.getMyUserEntity(userId);
				}
				switch(notifyTag) {
				case "delete_staff":
				case "disable_staff":
					// Each tag is gated by its own org flag: delete_staff by canNotifyDeleteMember
					// and disable_staff by canNotifyDeactivateMember. When the flag is false, only
					// a log line is written.
					boolean canNotifyZO = notifyTag.equals("delete_staff") ? org.canNotifyDeleteMember() : org.canNotifyDeactivateMember();
					if(canNotifyZO) {
						JSONObject json = new JSONObject();
						// Uses the same zuid-versus-email rule as activation, so the payload holds
						// either a one-element "zuids" array or a one-element "emails" array,
						// never both.
						if(user != null && user.getZuid() != 0l && myUser != null && !myUser.getConfirmationStatus().equals("INVITED")) {
							json.put("zuids", new JSONArray().put(user.getZuid()));
						}
						else {
							json.put("emails", new JSONArray().put(email));
						}
						logger.log(Level.SEVERE, "[ZB] Calling Zoho One sendServiceNotification API, Json :: {0,e}", new Object[] {json.toString()});
						// delete_staff maps to action MEMBER and disable_staff to MEMBER_STATUS.
						// Both are sent with Operation.DELETE and the "creator" service name.
						String action = notifyTag.equals("delete_staff") ? ZohoOneUtil.Action.MEMBER.name() : ZohoOneUtil.Action.MEMBER_STATUS.name();
						ZohoOneAPIUtil.sendServiceNotification(org, zcpScriptInfo.getActiveScopeId(), "creator", action, ZohoOneUtil.Operation.DELETE, json, null);
					}
					else {
						logger.log(Level.SEVERE, "[ZB] canNotify for " + notifyTag + " :: {0}", new Object[] {canNotifyZO});
					}
					break;
				}
			}
		}

		// Runs on every call, whether or not a tag was present.
		printLoggers(Level.SEVERE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ZCPScriptOutPut processOutput() {
		JSONObject processedOutput = new JSONObject();
		String returnType = (String) functionDetails.get("returnType");
		if (resultant.isFailure()) {
			processedOutput.put("status", "failure");
			processedOutput.put("errormessage", ErrorUtil.generateErrorLogMessage(resultant.getExecException()));
		}
		else {
			processedOutput.put("status", "success");
			// The return type is compared ignoring case. For MAP, the result's string form is
			// parsed into a JSONObject, so a result printing as {"a":1} gives returnvalue {"a":1}.
			// VOID adds no returnvalue, and any other type stores the raw result object.
			if (returnType.equalsIgnoreCase("MAP")) {
				processedOutput.put("returnvalue", new JSONObject(resultant.getResult().toString()));
			}
			else if (!returnType.equalsIgnoreCase("VOID")) {
				processedOutput.put("returnvalue", (Object) resultant.getResult());
			}
		}
		ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
		// Execution status is set true even when "status" is failure, so callers read the outcome
		// from processedOutput.
		zcpScriptOutPut.setExecutionStatus(true);
		zcpScriptOutPut.setProcessedOutput(processedOutput);
		return zcpScriptOutPut;
	}

}
