/*
 * Builds the user and environment context that workflow and criteria evaluation need, always
 * reading the current user details from UserContextUtil. It creates client objects that act as the
 * super admin and a map of "System.*" properties, which can be wrapped as DelugeSystemProps. It
 * also builds SystemValues holding admin and login user wrappers. Public-user identities are
 * swapped for the super admin's only when the caller's flag asks for it.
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

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;

public class AdapterUtil {
    
    /**
     * The application id comes from the form's metadata. The client acts as the super admin and
     * uses the super admin's time zone from IAM.
     */
    public static ClientInterfaceImpl getClientObject(Long formId) throws Exception {
        Long appId = CPAImplUtil.MMB.getForm(formId).getApplicationId();    
        ClientInterfaceImpl clientObject =  new ClientInterfaceImpl(appId, formId, UserContextUtil.getSuperAdminZuid(), null);
        clientObject.setUserTimeZone(UserContextUtil.getSuperAdminTimeZoneFromIAM());
        return clientObject;
    }
    
    
    /**
     * When isDelugeLayer is true, each public login value is replaced on its own by the matching
     * super-admin value: a zuid of -100, a name of "Public", or a null or public email. When it is
     * false, the map keeps them, so a public visitor gets System.loginZUID -100.
     */
    public static HashMap<String, Object> getSystemPropertiesAsMap(String appLinkName, boolean isDelugeLayer) throws DataAccessException{
        HashMap<String, Object> systemProps = new HashMap<String, Object>();
        
        systemProps.put("System.adminZUID", UserContextUtil.getSuperAdminZohoSpaceId());
        systemProps.put("System.adminuser", UserContextUtil.getSuperAdminUserName());
        systemProps.put("System.adminuserid", UserContextUtil.getSuperAdminEmail());
        
        Long loginUserZuid =  UserContextUtil.getLoginUserZuid();
        if(isDelugeLayer && loginUserZuid.equals(-100L)) {
                loginUserZuid = UserContextUtil.getSuperAdminZuid();
        }
        systemProps.put("System.loginZUID", loginUserZuid);

        String loginUsername = UserContextUtil.getLoginUserName();
        if(isDelugeLayer && loginUsername.equalsIgnoreCase("Public")) {
                loginUsername = UserContextUtil.getSuperAdminUserName();
        }
        systemProps.put("System.loginuser", loginUsername);

        String loginUserEmail = UserContextUtil.getLoginUserEmail();
        if(isDelugeLayer&& (loginUserEmail == null || loginUserEmail.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))) {
                loginUserEmail = UserContextUtil.getSuperAdminEmail();
        }

        systemProps.put("System.loginuserid", loginUserEmail);
        
        // Date and time come from two separate clock reads, so they can differ by a few
        // milliseconds.
        systemProps.put("System.currentdate", new Date(System.currentTimeMillis()));
        systemProps.put("System.currenttime", new Timestamp(System.currentTimeMillis()));
        
        systemProps.put("System.appname", appLinkName);
        systemProps.put("System.ipaddress", UserContextUtil.getRequestIPAddress());
        
        // For admin user name "owner" and app "inventory" this yields "/owner/inventory/".
        String appURI = "/" + UserContextUtil.getSuperAdminUserName() + "/" + appLinkName + "/";
        systemProps.put("System.appuri", appURI);
        
        return systemProps;
    }
    
    /**
     * Same map as getSystemPropertiesAsMap, wrapped with the action type.
     */
    public static DelugeSystemProps getSystemProperties(String appLinkName, boolean isDelugeLayer, int actionType) throws DataAccessException{
        HashMap<String, Object> systemProps = getSystemPropertiesAsMap(appLinkName, isDelugeLayer);
        return DelugeSystemProps.getInstance(actionType, systemProps);
    }
    
    
    /**
     * With isPublicAccess true, the login user is forced to the public identity (-100, "Public",
     * the public email) whoever is logged in. With false, the real login user is read, and any
     * public values in it are replaced with the super admin's, which is the reverse of the public
     * case.
     */
    public static SystemValues getSystemValues(boolean isPublicAccess) throws Exception {
        
        Long zuid = UserContextUtil.getSuperAdminZuid();
        String name = UserContextUtil.getSuperAdminUserName();
        String emailId = UserContextUtil.getSuperAdminEmail();        
        ZCUserWrapper adminUser = new ZCUserWrapper(zuid,name,emailId,null) ;
        
        Long loginZuid = isPublicAccess ? -100L : UserContextUtil.getLoginUserZuid();
        if(!isPublicAccess && loginZuid.equals(-100L)) {
            loginZuid = zuid;
        }
        String loginName = isPublicAccess ? "Public" : UserContextUtil.getLoginUserName();
        if(!isPublicAccess && loginName.equalsIgnoreCase("Public")) {
            loginName = name;
        }
        String loginEmailId = isPublicAccess ? DataModelConstants.PUBLIC_USER_EMAILID : UserContextUtil.getLoginUserEmail();
        if(!isPublicAccess && (loginEmailId == null || loginEmailId.equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))) {
            loginEmailId = emailId;
        }  

        ZCUserWrapper loginUser = new ZCUserWrapper (loginZuid,loginName,loginEmailId,null) ;
        
        SystemValues systemValues = new SystemValues();
        systemValues.setAdminUser(adminUser);
        systemValues.setLoginUser(loginUser);
        systemValues.setIpAddress(UserContextUtil.getRequestIPAddress());
        systemValues.setSystemDeviceType(DataModelConstants.SYSTEM_DEVICE_TYPE.getDeviceTypeObj(UserContextUtil.getDeviceType()));
        
        return systemValues;
    }
    
}
