/*
 * Runs a user-defined function for a service request. The function is looked up by name and
 * namespace, and system properties come from the AuthUtil login and scope context. The caller's
 * profile permission is checked, request parameters are bound and the script runs, and the
 * Resultant is wrapped in a status JSON. The hooks share the inherited functionDetails,
 * systemProps and resultant fields, so the permission check and execution both need
 * functionDetails to already hold "functionID".
 */
package com.zoho.creator.service.deluge.impl;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPCreatorFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPFunctionImpl extends ZCPScriptProcessor {

	private static Logger logger = Logger.getLogger(ZCPFunctionImpl.class.getName());
	/**
	 * Subtype-typed copy of the constructor argument, kept so the function name and namespace
	 * getters can be reached; the inherited zcpScriptInfo refers to the same object.
	 */
	private ZCPCreatorFunctionInfo zcpCreatorFunctionInfo;

	public ZCPFunctionImpl(ZCPCreatorFunctionInfo zcpScriptInfo) {
		super(zcpScriptInfo);
		this.zcpCreatorFunctionInfo = zcpScriptInfo;

	}

	@Override
	protected Map<String, Object> getFunctionDetails() throws Exception {
		// Resolves the Custom_Workflow row from the requested name and namespace, then loads the
		// map later read for "functionID", "paramDetail" and "returnType".
		Custom_Workflow cusWorkflowRow = zcpScriptInfo.getActiveApplication().getFunctionRow(zcpCreatorFunctionInfo.getFunctionName(), zcpCreatorFunctionInfo.getNameSpace());
		Long workflowId = cusWorkflowRow.getFunctionId();
		return DelugeUtil.getUserDefinedFunctionDetailsFromFile(zcpScriptInfo.getActiveScopeId(), workflowId);
	}

	@Override
	protected HashMap<String, Object> getSystemProps() throws Exception {

		Long sharedBy = AuthUtil.variables.get().getScope().getScopeId();
		String sharedByDisp = AuthUtil.variables.get().getScope().getScopeName();
		Long loginUser = AuthUtil.variables.get().getLogin().getLoginZuid();
		String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
		String loginUserDisp = AuthUtil.variables.get().getLogin().getLoginName();
		String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		
		// Argument order follows ExecutionUtil.getSystemProps, not the order the locals were read:
		// scope id, login zuid, scope name, admin mail, login name, login mail, then app link name
		// and the client's remote address.
		return ExecutionUtil.getSystemProps(sharedBy, loginUser, sharedByDisp, adminMailId, loginUserDisp, loginMailId, zcpScriptInfo.getAppLinkName(), zcpScriptInfo.getRequest().getRemoteAddr());
	}

	@Override
	protected void preExecute() throws Exception {
		ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource(zcpScriptInfo.getActiveApplication().getApplicationId());
		// Profiles are looked up per application resource by login user id; a null result is
		// treated as no profile, and only the anonymous case below recovers from it.
		Long profileId = zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId());
		Profiles publicProfile = zcresource.getProfileEntity("Public", 2);
		// Anonymous logins (zuid -100) fall back to the public profile
		if(profileId == null && publicProfile != null && AuthUtil.variables.get().getLogin().getLoginZuid().longValue() == -100) {
			profileId= publicProfile.getProfileId();
		}

		// profileId is tested first so getProfilePermissions is never called with null; the
		// permission depends on the function id and on the service's isZohoBookings flag.
		boolean isFunctionExecutionAllowed = profileId != null && zcresource.getProfilePermissions(profileId).isFunctionExecutionAllowed((Long)functionDetails.get("functionID"), zcpScriptInfo.getService().isZohoBookings());
		
		if(profileId ==null ||  !isFunctionExecutionAllowed) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.EXECUTION_PERMISSION_DENIED);
		}
	}

	@Override
	protected Resultant executeScript() throws Exception {
		List<Map<String, Object>> params = (List<Map<String, Object>>) functionDetails.get("paramDetail");

		// Maps request parameters onto the declared paramDetail entries, parsing dates with the
		// application's date format.
		List<Object> detail = (List<Object>) CustomWorkflow.fillParamDetail(zcpScriptInfo.getRequest(), params, zcpScriptInfo.getActiveApplication().getDateFormat(), false, null);
		
		return ExecutionUtil.executeDelugeScriptOnCustomFunction(zcpScriptInfo.getActiveScopeId(), zcpScriptInfo.getAppLinkName(), (Long) functionDetails.get("functionID"), systemProps, detail);
	}

	@Override
	protected void postExecute() throws Exception {
		// Staff notifications are relayed only when a ZohoOneOrg is current; printLoggers at the
		// end runs either way.
		ZohoOneOrg org = ZohoOneUtil.getCurrentZohoOneOrg();
		if(org != null) {
			String notifyTag = zcpScriptInfo.getRequest().getParameter("zohoone_service_notification_tag");
			logger.log(Level.SEVERE, "[ZCP] FUNCTION EXECUTION POST EXECUTE -> ZohoOne Service call back activity found, org :: {0}, notifyTag :: {1}", new Object[] {org, notifyTag});
			
			if(notifyTag != null) {
				// The staff member comes from the zo_mailid parameter: a known user with a
				// non-zero ZUID is addressed by ZUID, anyone else by the raw email. Tags other
				// than the three below make no call.
				String email = zcpScriptInfo.getRequest().getParameter("zo_mailid");
				CreatorUser user = CreatorUser.getUserByEmail(email);
				switch (notifyTag) {
				case "activate_staff": {
					List<Long> zuids = new ArrayList<>();
					List<String> emails = new ArrayList<>();
					if(user != null && user.getZUID() != 0) {
						zuids.add(user.getZUID());
					} else {
						emails.add(email);
					}
					// Exactly one list gets an entry, e.g. an unknown email gives zuids=[] and
					// emails=[email].
					ZohoOneAPIUtil.activateUsers(org, zuids, emails, AppCreatorUtil.getLoginUserZuid(), AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(), zcpScriptInfo.getActiveScopeId(), null);
					break;
				}
				case "disable_staff": 
				case "delete_staff": {
					JSONObject json = new JSONObject();
					if(user != null && user.getZUID() != 0) {
						json.put("zuids", new JSONArray().put(user.getZUID()));
					} else {
						json.put("emails", new JSONArray().put(email));
					}
					// Both tags use Operation.DELETE, so only the action separates them: MEMBER
					// for delete_staff, MEMBER_STATUS for disable_staff.
					String action = notifyTag.equals("delete_staff") ? ZohoOneUtil.Action.MEMBER.name() : ZohoOneUtil.Action.MEMBER_STATUS.name();
					ZohoOneAPIUtil.sendServiceNotification(org, zcpScriptInfo.getActiveScopeId(), "creator", action, ZohoOneUtil.Operation.DELETE, json, null);
					break;
				}
				}
			}		
		}
		
		printLoggers(Level.SEVERE);

	}

	@Override
	protected ZCPScriptOutPut processOutput() {
		JSONObject processedOutput = new JSONObject();
		String returnType = (String) functionDetails.get("returnType");
		// On script failure executionStatus is still set true below; the failure shows only inside
		// processedOutput as status failure with a generated error message.
		if (resultant.isFailure()) {
			processedOutput.put("status", "failure");
			processedOutput.put("errormessage", ErrorUtil.generateErrorLogMessage(resultant.getExecException()));
		} else {
			processedOutput.put("status", "success");
			// Type names match case-insensitively. A MAP result is re-parsed from its string form,
			// so {"a":1} becomes a nested object, and a string that is not valid JSON makes the
			// JSONObject constructor throw. VOID adds no returnvalue, and any other type stores
			// the raw result.
			if (returnType.equalsIgnoreCase("MAP")) {
				processedOutput.put("returnvalue", new JSONObject(resultant.getResult().toString()));
			} else if (!returnType.equalsIgnoreCase("VOID")) {
				processedOutput.put("returnvalue", (Object) resultant.getResult());

			}
		}
		ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
		zcpScriptOutPut.setExecutionStatus(true);
		zcpScriptOutPut.setProcessedOutput(processedOutput);
		return zcpScriptOutPut;
	}

}
