/*
 * Static helpers that build the execution context the adapters need. getClientObject returns a
 * client bound to a form's application and running as the super admin. getSystemPropertiesAsMap
 * fills a map of System.* keys describing the admin, the login user, the current time and the
 * application. getSystemProperties wraps that map for an ADD action, while FieldOptionsAdapterImpl
 * uses the map directly.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.deluge.livedata.SystemProperties;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;

public class AdapterUtil {

	/**
	 * The application id is read from the form's metadata. The client always runs as the super
	 * admin and uses the super admin's time zone, not the login user's.
	 */
	public static ClientInterfaceImpl getClientObject(Long formId) throws Exception {
		Long appId = CPAImplUtil.MMB.getForm(formId).getApplicationId();
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formId, UserContextUtil.getSuperAdminZuid(),
				null);
		clientObject.setUserTimeZone(UserContextUtil.getSuperAdminTimeZoneFromIAM());
		return clientObject;
	}

	public static HashMap<String, Object> getSystemPropertiesAsMap(String appLinkName, boolean isDelugeLayer) throws DataAccessException {
		HashMap<String, Object> systemProps = new HashMap<String, Object>();
		systemProps.put("System.adminZUID", UserContextUtil.getSuperAdminZohoSpaceId());
		systemProps.put("System.adminuser", UserContextUtil.getSuperAdminUserName());
		systemProps.put("System.adminuserid", UserContextUtil.getSuperAdminEmail());
		// When isDelugeLayer is true, each of the three login-user values may be swapped for the
		// super admin's; when it is false, all three are stored as read.
		Long loginUserZuid = UserContextUtil.getLoginUserZuid();
		// In the Deluge layer the public user is replaced by the super admin
		if(isDelugeLayer && loginUserZuid.equals(-100L)) {
			loginUserZuid = UserContextUtil.getSuperAdminZuid();
		}
		systemProps.put("System.loginZUID", loginUserZuid);
		String loginUsername = UserContextUtil.getLoginUserName();
		// The comparison ignores case, so any casing of Public is replaced.
		if (isDelugeLayer && loginUsername.equalsIgnoreCase("Public")) {
			loginUsername = UserContextUtil.getSuperAdminUserName();
		}
		systemProps.put("System.loginuser", loginUsername);
		String loginUserEmail = UserContextUtil.getLoginUserEmail();
		// A missing email is replaced as well as the public address, but only when isDelugeLayer
		// is true.
		if (isDelugeLayer && (loginUserEmail == null || loginUserEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))) {
			loginUserEmail = UserContextUtil.getSuperAdminEmail();
		}
		systemProps.put("System.loginuserid", loginUserEmail);
		// The date and the timestamp come from two separate currentTimeMillis calls, so they can
		// differ slightly.
		systemProps.put("System.currentdate", new Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime", new Timestamp(System.currentTimeMillis()));
		systemProps.put("System.appname", appLinkName);
		systemProps.put("System.ipaddress", UserContextUtil.getRequestIPAddress());
		// Built from the super admin's name, not the login user's; for example, owner and crm give
		// /owner/crm/.
		String appURI = "/" + UserContextUtil.getSuperAdminUserName() + "/" + appLinkName + "/";
		systemProps.put("System.appuri", appURI);
		return systemProps;
	}
	
	public static SystemProperties getSystemProperties(String appLinkName, boolean isDelugeLayer) throws DataAccessException {
		HashMap<String, Object> systemProps = getSystemPropertiesAsMap(appLinkName, isDelugeLayer);
		// The action code is fixed to ADD whatever the caller is doing.
		return DelugeSystemProps.getInstance(FormRecordContext.Action.ADD.getIntValue(), systemProps);
	}
}
