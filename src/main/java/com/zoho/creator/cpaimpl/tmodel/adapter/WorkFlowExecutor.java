/*
 * Supplies the context values that workflow and Deluge execution need. These are a
 * template-variable map for the admin and logged-in user, a map of System.* properties for an
 * application, and that map wrapped as SystemProperties for an add action. It also prepares a
 * client object for formula calculation. Each call reads the current user context afresh and
 * builds a new map, so the shared singleton keeps no state between calls.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.deluge.livedata.SystemProperties;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;

public class WorkFlowExecutor {

	private static final WorkFlowExecutor INSTANCE = new WorkFlowExecutor();

	public static WorkFlowExecutor getInstance() {
		return INSTANCE;
	}

	public HashMap<String, Object> getInitialWorkflowTempHash() {

		HashMap<String, Object> workflowTemplateVars = new HashMap<String, Object>();
		String adminUserDisp = UserContextUtil.getOwnerDisplayName();
		String adminMailId = UserContextUtil.getAdminUserEmail();
		String loginUserDisp = UserContextUtil.getLoginUserName();
		String loginMailId = UserContextUtil.getLoginUserEmail();
		String ipAddress = UserContextUtil.getRequestIPAddress();

		// The admin display name is stored even when null. Each other entry is added only when its
		// value is non-null, so a missing value leaves the key absent rather than mapped to null.
		workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserDisp);
		if (adminMailId != null) {
			workflowTemplateVars.put(OperatorConstants.MICKEY_ADMINMAILID, adminMailId);
		}
		if (loginUserDisp != null) {
			workflowTemplateVars.put(OperatorConstants.MICKEY_USER, loginUserDisp);
		}
		if (loginMailId != null) {
			workflowTemplateVars.put(OperatorConstants.MICKEY_USERMAILID, loginMailId);
		}
		if (ipAddress != null) {
			workflowTemplateVars.put("System.ipaddress", ipAddress);
		}
		return workflowTemplateVars;
	}

	/**
	 * Only the login email is guarded here; every other System.* key is put even when its value is
	 * null.
	 */
	public HashMap<String, Object> getSystemPropertiesAsMap(String appLinkName)
			throws DataAccessException, MissingMetaObjectException {
		HashMap<String, Object> systemProps = new HashMap<>();
		systemProps.put("System.adminZUID", UserContextUtil.getAdminZohoSpaceId());
		systemProps.put("System.loginZUID", UserContextUtil.getLoginUserZuid());
		systemProps.put("System.adminuser", UserContextUtil.getOwnerDisplayName());
		systemProps.put("System.adminuserid", UserContextUtil.getAdminUserEmail());
		systemProps.put("System.loginuser", UserContextUtil.getLoginUserName());
		if (UserContextUtil.getLoginUserEmail() != null) {
			systemProps.put("System.loginuserid", UserContextUtil.getLoginUserEmail());
		}
		// The date and the timestamp each read the clock separately.
		systemProps.put("System.currentdate", new Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime", new Timestamp(System.currentTimeMillis()));
		systemProps.put("System.appname", appLinkName);
		systemProps.put("System.ipaddress", UserContextUtil.getRequestIPAddress());
		// For an owner named "admin" and app link name "inventory", this gives
		// "/admin/inventory/".
		String appURI = "/" + UserContextUtil.getOwnerDisplayName() + "/" + appLinkName + "/";
		systemProps.put("System.appuri", appURI);
		return systemProps;
	}

	public SystemProperties getSystemProperties(String appLinkName)
			throws DataAccessException, MissingMetaObjectException {
		HashMap<String, Object> systemProps = getInstance().getSystemPropertiesAsMap(appLinkName);
		// The map is wrapped as system properties for the ADD action, whatever operation the
		// caller is running.
		return DelugeSystemProps.getInstance(FormRecordContext.Action.ADD.getIntValue(), systemProps);
	}

	public ClientInterfaceImpl getClientObjectForFormulaCalculation(Long formId) throws Exception {
		ClientInterfaceImpl clientObject = AdapterUtil.getClientObject(formId);
		// Action script type 1000 is layered on the shared client setup from AdapterUtil,
		// including its owner time zone.
		clientObject.setActionScriptType(1000);
		return clientObject;
	}
}
