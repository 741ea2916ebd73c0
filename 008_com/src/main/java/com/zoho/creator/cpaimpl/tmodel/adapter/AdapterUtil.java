/*
 * Builds user and request context from UserContextUtil for script execution and for the record
 * model. It creates a client object bound to a form's application that acts as the super admin. It
 * assembles a map of System.* properties, which getSystemProperties wraps through
 * DelugeSystemProps. getSystemValues instead builds a SystemValues with an admin user and a login
 * user. Both property builders swap a public login (zuid -100, name "Public", or the public email)
 * for the super admin's details. The map does this only when isDelugeLayer is true;
 * getSystemValues does it only when isPublicAccess is false.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.ZCUserWrapper;
import com.zoho.deluge.livedata.SystemProperties;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;

public class AdapterUtil {

	/**
	 * The application id comes from the form's metadata. The client acts with the super admin's
	 * zuid and the time zone read from IAM.
	 */
	public static ClientInterfaceImpl getClientObject(Long formId) throws Exception {
		Long appId = CPAImplUtil.MMB.getForm(formId).getApplicationId();
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formId, UserContextUtil.getSuperAdminZuid(),null);
		clientObject.setUserTimeZone(UserContextUtil.getSuperAdminTimeZoneFromIAM());
		return clientObject;
	}
	
	/**
	 * The admin entries always hold super admin details; the two "...userid" keys hold email
	 * addresses. Date and time are read from separate currentTimeMillis calls, so they can differ
	 * by a few milliseconds.
	 */
	public static HashMap<String, Object> getSystemPropertiesAsMap(String appLinkName, boolean isDelugeLayer) throws DataAccessException{
		HashMap<String, Object> systemProps = new HashMap<>();
		systemProps.put("System.adminZUID", UserContextUtil.getSuperAdminZohoSpaceId());
		systemProps.put("System.adminuser", UserContextUtil.getSuperAdminUserName());
		systemProps.put("System.adminuserid", UserContextUtil.getSuperAdminEmail());
		Long loginUserZuid = UserContextUtil.getLoginUserZuid();
		// When isDelugeLayer is false, these three checks are skipped and a public login passes
		// through unchanged.
		if(isDelugeLayer && loginUserZuid.equals(-100L)) {
			/** -100 denotes the public user; fall back to the super admin **/
			loginUserZuid = UserContextUtil.getSuperAdminZuid();
		}
		
		systemProps.put("System.loginZUID", loginUserZuid);
		String loginUsername = UserContextUtil.getLoginUserName();
		// The comparison ignores case, so "public" or "PUBLIC" is also replaced by the super admin
		// name.
		if(isDelugeLayer && loginUsername.equalsIgnoreCase("Public")) {
			loginUsername = UserContextUtil.getSuperAdminUserName();
		}

		systemProps.put("System.loginuser", loginUsername);
		String loginUserEmail = UserContextUtil.getLoginUserEmail();
		// A missing email is treated like the public email and replaced, but only in the deluge
		// layer.
		if(isDelugeLayer && (loginUserEmail == null || loginUserEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))) {
			loginUserEmail = UserContextUtil.getSuperAdminEmail();
		}

		systemProps.put("System.loginuserid", loginUserEmail);
		systemProps.put("System.currentdate", new Date(System.currentTimeMillis()));
		systemProps.put("System.currenttime", new Timestamp(System.currentTimeMillis()));
		systemProps.put("System.appname", appLinkName);
		systemProps.put("System.ipaddress", UserContextUtil.getRequestIPAddress());
		// For an admin named "admin" and app link name "crm", this gives "/admin/crm/". The login
		// user does not affect it.
		String appURI = ("/"+UserContextUtil.getSuperAdminUserName()+"/"+appLinkName+"/");
		systemProps.put("System.appuri", appURI);
		
		return systemProps;
	}
	
	public static SystemProperties getSystemProperties(String appLinkName, boolean isDelugeLayer, int actionType) throws DataAccessException {
		HashMap<String, Object> systemProps = getSystemPropertiesAsMap(appLinkName, isDelugeLayer);
		// The action type is boxed and passed together with the freshly built map.
		SystemProperties properties = DelugeSystemProps.getInstance(Integer.valueOf(actionType), systemProps ); 
		return properties;
	}
	
	/**
	 * With isPublicAccess true, the login user is the fixed public identity (-100, "Public", the
	 * public email) and the context is not consulted. Otherwise, context values are used, with
	 * public markers replaced by admin values.
	 */
	public static SystemValues getSystemValues(boolean isPublicAccess ) throws Exception {
		Long superAdminZuid = UserContextUtil.getSuperAdminZuid();
		String superAdminUserName = UserContextUtil.getSuperAdminUserName();
		String superAdminEmail = UserContextUtil.getSuperAdminEmail();
		ZCUserWrapper adminUser = new ZCUserWrapper(superAdminZuid, superAdminUserName, superAdminEmail, null);

		Long loginUserZuid = isPublicAccess ? -100l : UserContextUtil.getLoginUserZuid().longValue();
		if(!isPublicAccess && loginUserZuid.equals(-100L)) {
			/** -100 denotes the public user; fall back to the super admin **/
			loginUserZuid = superAdminZuid;
		}

		String loginUsername = isPublicAccess ? "Public" : UserContextUtil.getLoginUserName();
		if(!isPublicAccess && loginUsername.equalsIgnoreCase("Public")) {
			loginUsername = superAdminUserName;
		}

		String loginUserEmail = isPublicAccess ? DataModelConstants.PUBLIC_USER_EMAILID : UserContextUtil.getLoginUserEmail();
		if(!isPublicAccess && (loginUserEmail == null || loginUserEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))) {
			loginUserEmail = superAdminEmail;
		}

		// Both users are built with null as their fourth constructor argument.
		ZCUserWrapper loginUser = new ZCUserWrapper(loginUserZuid, loginUsername, loginUserEmail, null);

		SystemValues systemValues = new SystemValues();
		systemValues.setAdminUser(adminUser);
		systemValues.setLoginUser(loginUser);
		String ipAddress = UserContextUtil.getRequestIPAddress();
		systemValues.setIpAddress(ipAddress);
		// The device type read from the request context is mapped to its DataModelConstants device
		// type object.
		systemValues.setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceTypeObj(UserContextUtil.getDeviceType()));
		return systemValues;
	}
}
