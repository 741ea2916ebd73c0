package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class MobileAppsUtil
{
    private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());
    private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();
    
    /**
     * Builds the set of push-notification app ids for an application, each as "<bundle or
     * package>_<platform>", e.g. "pkg_2". A set is used, so the same id from an employee and a
     * customer app is kept once.
     */
    public static Set<String> getUniqueAppIdsList(Long applicationId) {
        Set<String> uniqueAppIds = new HashSet<String>();
        // One try covers all lookups, so a failure stops later lookups but still returns the ids
        // gathered so far.
        try {
            Long empIos = getActiveSignedAppId(applicationId, 1, 1); //empapp
            if(empIos != null)
            {
                JSONObject apnObject = getP12ApnsJson(empIos);

                // An iOS id is added only when the APNs JSON carries a certificate name and the
                // provisioning profile gives a bundle id.
                if(apnObject.has("certName"))
                {
                    JSONObject profileObj = getProvisioningProfileJson(empIos);

                    if(profileObj.has("bundleId"))
                    {
                        Object bundleIdObj = profileObj.get("bundleId");
                        if (bundleIdObj != null) {
                            String bundleId = bundleIdObj.toString();
                            // The "_1" suffix matches the platform argument 1 used in the lookup
                            // above, the same format the SDK rows produce.
                            uniqueAppIds.add(bundleId + "_1");
                        }
                    }
                }
            }
            Long empAnd = getActiveSignedAppId(applicationId, 1, 2); //empApp

            if(empAnd != null)
            {
                String packageName = getActiveSignedAppPropValue(empAnd, "PACKAGE_NAME");
                // The "_2" suffix matches platform argument 2, as with SDK rows built from
                // SDKAPP_PLATFORM.
                uniqueAppIds.add(packageName + "_2");
            }

            Long custIos = getActiveSignedAppId(applicationId, 2, 1); //custApp
            if(custIos != null) {
                JSONObject apnObject = getP12ApnsJson(custIos);

                if(apnObject.has("certName"))
                {
                    JSONObject profileObj = getProvisioningProfileJson(custIos);

                    if(profileObj.has("bundleId"))
                    {
                        Object bundleIdObj = profileObj.get("bundleId");
                        if (bundleIdObj != null) {
                            String bundleId = bundleIdObj.toString();
                            uniqueAppIds.add(bundleId + "_1");
                        }
                    }
                }
            }

            Long custAnd = getActiveSignedAppId(applicationId, 2, 2); //custApp
            if(custAnd != null)
            {
                String packageName = getActiveSignedAppPropValue(custAnd, "PACKAGE_NAME");
                uniqueAppIds.add(packageName + "_2");
            }

            // SDK entries already carry their platform suffix, so they are added as they are.
            Set<String> pnEnabledSDKPackage = getPNEnabledSDKPackage(applicationId); //sdkApp
            for(String sdkPkg : pnEnabledSDKPackage)
            {
                uniqueAppIds.add(sdkPkg);
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, " Exception while getting bundleId and package of signed apps : {0}", e);
        }
        out.log(Level.SEVERE, "ZohoCreatorUtil PushNotificationUtil uniqueAppIds size::: {0}", uniqueAppIds.size());
        return uniqueAppIds;
    }
    
    /**
     * Returns "<package>_<platform>" for every SDK row of the application with push notifications
     * on. Gives an empty set when no row matches or the query fails.
     */
    public static Set<String> getPNEnabledSDKPackage(Long applicationId) {
        Set<String> uniqueAppIds = new HashSet<String>();
        try {
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
            selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
            Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), applicationId, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "PUSHNOTIFICATION_STATUS"), true, 0));
            selectQuery.setCriteria(criteria);
            DataObject sdkAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
            if(sdkAppDO.containsTable("Sdk_App")) {
                Iterator sdkApps = sdkAppDO.getRows("Sdk_App");
                while (sdkApps.hasNext()) {
                    Row sdkAppRow = (Row) sdkApps.next();
                    // A null platform fails the unboxing here; the catch below then returns
                    // whatever was collected.
                    int platform = (Integer) sdkAppRow.get("SDKAPP_PLATFORM");
                    String packageName = (String) sdkAppRow.get("PACKAGE_NAME");
                    uniqueAppIds.add(packageName + "_" + platform);
                }
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, " Exception while updating sdk APN status : {0}", e);
        }
        return uniqueAppIds;
    }
    
    
    /**
     * Insert-or-update keyed by type, application and platform. Only the first matching row is
     * changed, and push status is always set to true. Argument order is platform then type, unlike
     * getSdkAppJson.
     */
    public static Long updatePushNotificationStatusSdk(Long appId, int platform, int apptype, String packageName) throws Exception {
        Long sdkAppID = null;
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), apptype, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
        selectQuery.setCriteria(criteria);

        DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
        if (result.containsTable("Sdk_App")) {

            Row row = result.getFirstRow("Sdk_App");
            row.set("PACKAGE_NAME", packageName);
            row.set("PUSHNOTIFICATION_STATUS", true);
            result.updateRow(row);

            pers.update(result);
            return (Long) row.get("SDKAPP_ID");
        } else {

            Row row = new Row("Sdk_App");
            row.set("APPLICATION_ID", appId);
            row.set("SDKAPP_PLATFORM", platform);
            row.set("SDKAPP_TYPE", apptype);
            row.set("PUSHNOTIFICATION_STATUS", true);
            row.set("PACKAGE_NAME", packageName);

            result = DataAccess.constructDataObject();
            result.addRow(row);
            pers.update(result);
            
            // Read only after pers.update, since that call is where the new row is stored.
            sdkAppID = (Long) row.get("SDKAPP_ID");
        }
        return sdkAppID;
    }
    
    /**
     * Returns an empty JSON object when no row matches. Argument order is type then platform.
     */
    public static JSONObject getSdkAppJson(Long appId, int apptype, int platform) throws Exception {
        JSONObject sdkAppJson = new JSONObject();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), apptype, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
        selectQuery.setCriteria(criteria);

        DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
        if (result.containsTable("Sdk_App")) {
            Row row = result.getFirstRow("Sdk_App");
            sdkAppJson.put("pnStatus", row.get("PUSHNOTIFICATION_STATUS"));
            sdkAppJson.put("packageName", row.get("PACKAGE_NAME"));
        }
        return sdkAppJson;
    }
    
    /**
     * Does nothing when no row matches.
     */
    public static void removeSdkPushNotification(String scopeId, Long appId, int platform, int apptype) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), apptype, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
        selectQuery.setCriteria(criteria);

        DataObject result = pers.get(selectQuery);
        removeSDKPN(result, appId, platform, scopeId);
    }
    
    /**
     * Returns false when no row has this id. Application and platform come from the stored row.
     */
    public static boolean removeSdkPushNotification(String scopeId, Long sdkAppId) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_ID"), sdkAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject result = pers.get(selectQuery);
        if(result.containsTable("Sdk_App"))
        {
            Row row = result.getFirstRow("Sdk_App");
            Long appId = (Long) row.get("APPLICATION_ID");
            int platform = (Integer) row.get("SDKAPP_PLATFORM");
            removeSDKPN(result, appId, platform, scopeId);
            return true;
        }
        return false;
    }
    
    /**
     * Only the first row is cleared. The row is kept, with an empty package and status false, so a
     * later updatePushNotificationStatusSdk finds and reuses it.
     */
    public static void removeSDKPN(DataObject result, Long appId, int platform, String scopeId) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        if(result.containsTable("Sdk_App"))
        {
            Row row = result.getFirstRow("Sdk_App");
            String packageName = (String) row.get("PACKAGE_NAME");
            // The PRD credentials are keyed by package and platform, so they are removed only when
            // no other application uses the same package name.
            if(!pnConfigurationAlreadyPresent(packageName, appId))
            {
                String uniqueAppId = PushNotificationUtil.getAppUniqueID(packageName, platform);
                PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, "PRD");
            }
            row.set("PACKAGE_NAME", "");
            row.set("PUSHNOTIFICATION_STATUS", false);
            result.updateRow(row);
            pers.update(result);
        }
    }
    
    /**
     * True when a row of any other application has this package name, whatever its platform or
     * push status.
     */
    public static boolean pnConfigurationAlreadyPresent(String packageName, Long appId)
    {
        boolean isPresent = false;
        try
        {
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
            selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

            Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "PACKAGE_NAME"), packageName, 0);
            // Comparator 1 here, not 0 as on the package name, so rows of the given application
            // itself are left out.
            criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 1));
            selectQuery.setCriteria(criteria);
            
            DataObject result = pers.get(selectQuery);
            Iterator rows = result.getRows("Sdk_App");
            if(rows.hasNext())
            {
                isPresent = true;
            }
        } 
        catch (Exception e)
        {
            // A failed query yields false, and removeSDKPN then removes the credentials.
            out.log(Level.SEVERE, " Exception while removing checking push notification configuration : {0}", e);
        }
        return isPresent;
    }
    
    /**
     * Always inserts a new row; an existing row for the same client is not looked up.
     */
    public static void addPortalClientConfigToDB(ZCApplication app, String clientZID) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("Signed_App_Clients");
        row.set("APPLICATION_ID", app.getApplicationId());
        row.set("SIGNEDAPP_TYPE", 4);
        row.set("CLIENT_ZID", clientZID);
        dobj.addRow(row);
        pers.update(dobj);
    }
    
    @Deprecated
    public static JSONObject getPortalClientDetails(Long loginZUID, String portalZAID) throws Exception
    {
        JSONObject clientDetails = null;
           ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(portalZAID); //No I18N
               
           String clients = clientPortal.getClientPortalConfiguration(portalZAID,"ZOHOCREATOR_SDK_CLIENTID"); //No I18N

           if(checkAndAddPortalAdmin(loginZUID.toString(), portalZAID))
           {
               // getString throws if any of the three keys is missing. They are renamed to
               // clientID, clientSecretID and redirectUri.
               clientDetails = new JSONObject(clients);
               clientDetails.put("clientID",clientDetails.getString("client_id"));//No I18N
               clientDetails.put("clientSecretID",clientDetails.getString("client_secret"));//No I18N
               clientDetails.put("redirectUri",clientDetails.getString("redirect_uri"));//No I18N
               clientDetails.remove("client_id"); //No I18N
               clientDetails.remove("client_secret");//No I18N
               clientDetails.remove("redirect_uri");//No I18N
           }
      return clientDetails;
    }
    
    @Deprecated
    public static void addPortalClientAdminDetails(Long appID, String loginZUID, String domain, String portalZAID) throws Exception
    {
          List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(domain);
          // The scope id comes from the subdomain first, then the custom domain's SHAREDBY value,
          // and stays 0 when neither gives one.
          Long scopeid = 0L;
          if(userDetails.size() > 0) {
              scopeid = userDetails.get(0) != null ? Long.parseLong(userDetails.get(0)) : 0; //No I18N 
          }else {
              HashMap<String,String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
              scopeid = domainMap.size() > 0 && domainMap.get("SHAREDBY") != null ? Long.parseLong(domainMap.get("SHAREDBY")) :  0; //No I18N 
          }
          String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid) != null ? Long.toString(SpaceUtil.getAdminZuidForSpaceId(scopeid)) : ""; //No I18N 

          MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
          ZCAppResource zcAppResource = mmbi.getApplication(appID).getResource();
          mmbi.getAccount();
          ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
          // With no admin for the space, the application owner's ZUID is used instead.
          if(adminZuid.isEmpty())
          {                
              adminZuid = zcAccountUsers.getMyUserEntity(zcAppResource.getApplicationOwner().getUserId()).getZuid().toString();
          }
          
          ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
          // The space admin or owner is always added. The login user is added as well only as app
          // admin or developer.
          clientPortal.addPortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),portalZAID, adminZuid, 1);
          // Compares ZUIDs as strings, so an empty adminZuid never equals a login ZUID.
          if (!loginZUID.equals(adminZuid)){
            if(appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(),zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)),Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN,AppUser.AppMaintainerPermission.DEVELOPER)))
              {
                    clientPortal.addPortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),portalZAID, loginZUID, 1);			
              }
          }
          out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+ clientPortal.getAllPortalAdminUsers(portalZAID).toString());
    }
    
    @Deprecated
    public static void removePortalClientAdminDetails(String userID, Long appID) throws Exception
    {
    		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        	ZCApplication app = mmbi.getApplication(appID);
        	
            ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
            
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            String zuid = zcAccountUsers.getMyUserEntity(Long.parseLong(userID)).getZuid().toString();
            String sharedBy = zcAccountUsers.getUserName(Long.parseLong(userID));
            
            JSONObject clientPortalDetails = ClientPortalUtil.getPortalInfo(sharedBy, app.getApplicationLinkName());
            
    		out.log(Level.SEVERE, "REMOVE USERS FROM CLIENT PORTAL :: APP :: {0} ; zuid :: {1} ; sharedBy :: {2} ; IAMPortalId :: {3}", new Object[]{app.getApplicationDisplayName(), zuid, sharedBy, clientPortalDetails.getString("IAMPortalId")});
    		
            clientPortal.deletePortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),clientPortalDetails.getString("IAMPortalId"), zuid.toString());
            out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+ clientPortal.getAllPortalAdminUsers(clientPortalDetails.getString("IAMPortalId")).toString());
    }
    
    @Deprecated
    public static boolean checkAndAddPortalAdmin(String loginZUID, String portalZAID) throws Exception
    {
        boolean isAdded = false;
        Long appID = ClientPortalUtil.getApplicationFromPortalZAID(portalZAID).getApplicationId();
    	
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAppResource zcAppResource = mmbi.getApplication(appID).getResource();
        
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
        
        if(!isPortalAdmin(loginZUID, portalZAID))
        {
            if(AppUserHelperImpl.getInstance().isActiveAppMaintainer(zcAppResource.getApplicationId(),zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)),AppUser.APP_MAINTAINER))
            {
                clientPortal.addPortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),portalZAID, loginZUID, 1);
                isAdded = true;		
            }
        }
        return isAdded;
    }
    
    @Deprecated
    public static boolean isPortalAdmin(Long userId, Long appID) throws Exception
    {  
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(appID);
        mmbi.getAccount();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        String loginZUID = zcAccountUsers.getMyUserEntity(userId).getZuid().toString();
        String portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()), app.getApplicationLinkName()).getString("IAMPortalId");

        return isPortalAdmin(loginZUID,portalZAID);      
    }
    
    @Deprecated
    public static boolean isPortalAdmin(String loginZUID, Long appID) throws Exception
    {  
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(appID);
        // Reads IAMPortalId as a long here, while the other overloads read it as a string.
        Long portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()), app.getApplicationLinkName()).getLong("IAMPortalId");

        return isPortalAdmin(loginZUID,portalZAID.toString());      
    }
    
    @Deprecated
    public static boolean isPortalAdmin(String loginZUID, String portalZAID)
    {
        boolean isAdmin = false;
        try
        {
            ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
            
    		List<User> adminUsers = clientPortal.getAllPortalAdminUsers(portalZAID);
    		
            for(User user: adminUsers)
            {
                    if(user.getZuid().equals(loginZUID))
                    {
                        isAdmin = true;
                    }
            }
            out.log(Level.SEVERE, "isPortalAdmin ZUID :: {0} :: {1} ", new Object[]{loginZUID,isAdmin});
        }
        catch(Exception e)
        { 
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return isAdmin;
    }

}
