package com.zoho.creator.service.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceApproval;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.xerces.impl.dv.util.Base64;
import org.json.JSONObject;

/**
 * Helpers for service (Bookings) client pages: they change a user's role or profile in an
 * application, collect org details for invitations, serve stored logos and build the JSON the
 * Ember client starts from.
 */
public class ServiceCreatorUtils {
    private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	
    /**
     * Any DataAccessException becomes "No such application found". Every other failure is only
     * logged, so the caller cannot tell whether the update ran.
     */
    public static void changeUsersRole(Long appId, String userids[], Long roleId) throws Exception {
        try {
            UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
            Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
            cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            update.setCriteria(cri);
            update.setUpdateColumn("ROLE_ID", roleId);
            ZohoCreatorUtil.getPersistence().update(update);
        }
        catch(DataAccessException e) {
            throw new Exception("No such application found");
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USERS ROLE - ERROR :: " + e.getMessage(), e);
        }
    }
	
    /**
     * Same rules as changeUsersRole, applied to PROFILE_ID.
     */
    public static void changeUsersProfile(Long appId, String userids[], Long profileId) throws Exception {
        try {
            UpdateQuery update = new UpdateQueryImpl("MyAppUsers");
            Criteria cri = new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8);
            cri = cri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
            update.setCriteria(cri);
            update.setUpdateColumn("PROFILE_ID", profileId);
            ZohoCreatorUtil.getPersistence().update(update);
        }
        catch(DataAccessException e) {
            throw new Exception("No such application found");
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP] CHANGE USERS PROFILE - ERROR :: " + e.getMessage(), e);
        }
    }
    
    public static JSONObject getBookingsInvitedOrgDetails(ZCServiceClients zcserviceClients, HttpServletRequest request) throws Exception {
        zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 0);
        List<Service_Account_Contact> allInvitation = zcserviceClients.getAllServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0);
        return getBookingsInvitedOrgDetails(allInvitation, zcserviceClients, request);
    }
    
    /**
     * Returns null for a null list and an empty object for an empty one. Keys are the client scope
     * as a string, so two invitations from one scope keep only the last. An exception stops the
     * loop, and the entries built so far are still returned.
     */
    public static JSONObject getBookingsInvitedOrgDetails(List<Service_Account_Contact> allInvitation, ZCServiceClients zcserviceClients, HttpServletRequest request) throws Exception {
        JSONObject allInvitationDetails = null;
        try {
            if(allInvitation != null) {
                allInvitationDetails = new JSONObject();
                for(Service_Account_Contact eachcontact : allInvitation) {
                    Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(eachcontact.getServiceAccountId());
                    Long clientScope = serviceAccount.getAccountIdBean().getScopeZaid();
                    JSONObject invitationDetails = ServiceCreatorUtils.getBookingsOrgDetails(clientScope, request);
                    invitationDetails.put("admin_email", serviceAccount.getAccountIdBean().getSuperAdminEmail());
                    allInvitationDetails.put(String.valueOf(clientScope), invitationDetails);
                }
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "ZB Exception in getBookingsInvitedOrgDetails ", e);
        }
        return allInvitationDetails;
    }
    
    public static JSONObject getBookingsOrgDetails(Long clientScope, HttpServletRequest request) throws Exception {
        return getBookingsOrgDetails(clientScope, request, null);
    }

    
    /**
     * Fills the given json in place when one is passed, so the caller's object is changed.
     * Otherwise a new one is built.
     */
    public static JSONObject getBookingsOrgDetails(Long clientScope, HttpServletRequest request, JSONObject json) throws Exception {
        JSONObject invitationDetails = json != null ? json : new JSONObject();
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
        ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, clientScope.longValue());
        invitationDetails.put("company_name", serviceOrg.getOrgName());

        Persistence pers = AppCreatorUtil.getPersistence(Long.toString(clientScope));
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
        selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
        selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1));
        // Only the current user's own row in the client scope is read. "profile" is set only when
        // a Profiles row is joined.
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), CreatorIAMUtil.getCurrentUser().getPrimaryEmail(), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "4", 0));
        selectQuery.setCriteria(criteria);
        DataObject dob = pers.get(selectQuery);
        // getRow returns the first Profiles row, so with several matches one profile name is
        // picked.
        Row row = dob.getRow("Profiles");
        if (row != null) {
            String profile = (String) row.get("NAME");
            invitationDetails.put("profile", profile);
        } 
        DataObject userSettingsDO = BusinessUtil.getUserSettings(clientScope.toString());
        Row userSettingsRow = userSettingsDO.getRow("UserSettings");
        byte[] logo = new byte[0];
        String logoSRC = "";
        if(userSettingsRow != null) {
            String userLogo = (String)userSettingsRow.get("LOGO");
            if (userLogo != null && !"".equals(userLogo)) {
                // The stored name has no leading slash, and downloadLogo removes the one added
                // here.
                String filePath = "/" + (String) userSettingsRow.get("LOGO");
                logo = ServiceCreatorUtils.downloadLogo(request, clientScope.toString(), filePath);
                if (logo != null) {
                    logoSRC = Base64.encode(logo);
                }
            }
        }
        // "logo" is always present. It is empty when there are no settings, no logo, or the
        // download gave null.
        invitationDetails.put("logo", logoSRC);

        ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientScope);
        if(zohoOneOrg != null){
            LOGGER.log(Level.SEVERE, "ZohoOne Org Found - {0}", zohoOneOrg.toString());
            // The flag is added only for a ZohoOne org. Otherwise the key is missing rather than
            // false.
            invitationDetails.put("iszohooneaccount", true);
        }
        return invitationDetails;
    }
    
    /**
     * sharedBy must be a numeric zuid, or Long.valueOf throws before anything is read. Returns
     * null when the file is not a stored logo or favicon, when the lookup fails, or when reading
     * the content fails.
     */
    public static byte[] downloadLogo(HttpServletRequest request, String sharedBy, String filePath) throws IOException {
        String appOwnerDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(sharedBy));
        
        filePath = AppCreatorUtil.filterXssWithNewAntisamy(filePath);

        LOGGER.log(Level.SEVERE, "appOwnerZuid {0} appOwnerDisp {1} filePath {2}", new Object[]{sharedBy, appOwnerDisp, filePath});
        byte[] bytes = null;
        
        String tempFileName = filePath;
        // UserSettings stores names without the leading slash, so "/a.png" is looked up as
        // "a.png". The content read below still uses the slashed path.
        if (filePath.indexOf("/") == 0) {
            tempFileName = filePath.substring(1);
        }
        Criteria dataCri = ZCCriteria.get(new Column("UserSettings", "LOGO"), tempFileName, 0);
        dataCri = dataCri.or(ZCCriteria.get(new Column("UserSettings", "FAV_ICON"), tempFileName, 0));

        DataObject dataObject = null;
        try {
            dataObject = AppCreatorUtil.getPersistence(sharedBy).get("UserSettings", dataCri);
            if (!dataObject.containsTable("UserSettings")) {
                LOGGER.log(Level.SEVERE, "the favicon/logo image {0} is not a valid one", filePath);
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        
        try {
            bytes = AppCreatorUtil.getDocumentContent(sharedBy, appOwnerDisp, filePath, false);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Exception", e);
        } 
        return bytes;
    }
    
    public static JSONObject getEmberClientJson(HttpServletRequest request) throws Exception {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", AuthUtil.getDeveloperScopeId().toString());
        ZohoCreatorBean zcBean =  (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",AuthUtil.getScopeId().toString());
        ZCApplication app = zcBean.getApplication( AuthUtil.variables.get().getApplication().getAppLinkName()); 
        // The developer-side application is found by the client app's link name, so both scopes
        // must use the same link name. The layout properties below come from the developer scope.
        Long develAppId = zohoCreatorBean.getApplicationId(app.getApplicationLinkName());
        JSONObject clientJson = getCustomLayoutProperties(AuthUtil.getDeveloperScopeId(), develAppId);
        // Failures from here on are logged with scope, app and login details and then rethrown.
        // Failures in the lookups above propagate without that log.
        try {
            ZCAppResource zcresource = app.getResource();
            String profileName = zcresource.getProfileName(AuthUtil.variables.get().getLogin().getLoginUserId());
            Long zuid = AuthUtil.variables.get().getLogin().getLoginZuid();

            clientJson.put("prefix",request.getScheme() + "://");
            clientJson.put("serverurl",request.getServerName());

            clientJson.put("appname",app.getApplicationName());
            clientJson.put("appLinkName",app.getApplicationLinkName());
            clientJson.put("profile",profileName);
            clientJson.put("email",AuthUtil.variables.get().getLogin().getLoginEmail());
            if (CreatorIAMUtil.getCurrentUser() != null) {
                clientJson.put("name",CreatorIAMUtil.getCurrentUser().getFullName());
            }
            clientJson.put("CSRF_PARAM",SecurityUtil.getCSRFParamName(request));
            clientJson.put("CSRF_TOKEN",SecurityUtil.getCSRFCookie(request));
            clientJson.put("appowner",AuthUtil.variables.get().getScope().getScopeName());
            // Ids are sent as strings, so a JavaScript client reads large values without losing
            // digits.
            clientJson.put("scopeId",""+AuthUtil.variables.get().getScope().getScopeId());
            clientJson.put("ticket",IAMUtil.getCurrentTicket());

            clientJson.put("accountsUrl",IAMProxy.getIAMServerURL());
            clientJson.put("timezone", app.getTimeZone());
            clientJson.put("isAppOwner", AuthUtil.variables.get().isAppOwner());
            clientJson.put("IPLocationUrl", DataModelConstants.IP_LOCATION_URL);
            if (CreatorIAMUtil.getCurrentUser() != null) {
                clientJson.put("language", CreatorIAMUtil.getCurrentUser().getLanguage());
                clientJson.put("localeInfo", CreatorIAMUtil.getCurrentUser().getLocaleInfo());
            }
            clientJson.put("admin_email", AppCreatorUtil.getEmailFromUserName(AuthUtil.getScopeId().toString()));

            DataObject userSettingsDO = BusinessUtil.getUserSettings(AuthUtil.getScopeId().toString());
            Row userSettingsRow = userSettingsDO.getRow("UserSettings");
            String logoUrl = "";
            if (userSettingsRow != null) {
                String userLogo = (String)userSettingsRow.get("LOGO");
                if (userLogo != null && !"".equals(userLogo)) {
                    // The leading "/" in filepath matches what downloadLogo expects and strips
                    // again before its lookup.
                    logoUrl = request.getScheme() + "://" + request.getServerName() + "/DownloadLogo?filepath=/" + (String) userSettingsRow.get("LOGO");
                }
                clientJson.put("imageUrl", (String)userSettingsRow.get("IMAGE_URL"));
            }
            clientJson.put("logo", logoUrl);
            
            ZohoOneOrg zoOrg = ZohoOneUtil.getCurrentZohoOneOrg();
            if(zoOrg != null){
                clientJson.put("is_zohoone_user",true);
                clientJson.put("zohoone_newuser_redirection_url",ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(),"newuser",AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(),null));
                clientJson.put("zohoone_changestatus_redirection_url",ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(),"users",AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName(),null));
                clientJson.put("zohoone_orgid",""+zoOrg.getOrgId());
                clientJson.put("zohoone_launcher_flag",zoOrg.canShowLauncher());
                clientJson.put("zohoone_launcher_url",ZohoOneAPIUtil.getZohoOneLauncherURL(zoOrg,AuthUtil.getScopeId().toString(),AccountsConstants.ServiceOrgType.BOOKINGS.getServiceName()));

                if(zoOrg.isUnifiedUISupported("bookings")) {
                    JSONObject unifiedUIProperties = zoOrg.getUnifiedUIProperties();
                    clientJson.put("zohoone_unified_ui_props",unifiedUIProperties);
                    clientJson.put("zohoone_unified_ui_url",ZohoOneAPIUtil.getUnifiedUIURL(zoOrg,"bookings"));
                }

                boolean canRedirectToUnifiedUI = zoOrg.canRedirectToUnifiedUI("bookings");
                if(canRedirectToUnifiedUI) {
                    // The one-argument encode uses the platform default charset. "/home" becomes
                    // "%2Fhome".
                    String serviceURL = URLEncoder.encode("/home");

                    String redirectURL = ZohoOneUtil.getRedirectURL(zoOrg.getOrgId(), "unifiedui", "bookings", serviceURL, null);

                    if (redirectURL != null) {
                        clientJson.put("zohoone_unifiedui_redirection_url", redirectURL);
                    }
                }
            }
            if (zuid != null) {
                clientJson.put("zuid",zuid.toString());
            }
            DataObject dobj2 = ClientPortalUtil.getCustomerPortalDobj(app.getApplicationLinkName(), AuthUtil.getScopeId().toString());
            if (!dobj2.isEmpty()) {
                Row row = dobj2.getRow("Customer_Portals");
                Long myDomainId = (Long) row.get("CUSTOM_DOMAIN");
                DataObject myDomainsDobj = ZohoCreatorUtil.getCachedPer(AuthUtil.getScopeId().toString()).get("My_Domains", new Criteria(new Column("My_Domains", "MY_DOMAIN_ID"), myDomainId, 0));
                Row domainRow = myDomainsDobj.getRow("My_Domains");
                String domainName = (String)domainRow.get("DOMAIN_NAME");
                clientJson.put("portalDomainName", domainName);
                // The IAM portal id is sent only for an Active portal. The domain name is sent
                // whatever the status.
                if ("Active".equals(row.get("STATUS").toString())) {
                    Long clientZAID = (Long)row.get("IAM_PORTAL_ID");
                    clientJson.put("clientPortal", clientZAID.toString());
                    // Signup configuration is touched only when the request comes in on the
                    // portal's own domain. A missing "allow.signup" is created as "true".
                    if(domainName != null &&  request.getServerName().equals(domainName))  {
                        ClientPortalAPI portalAPI = IAMProxy.getInstance().getClientPortalAPI(clientZAID.toString());
                        String allowSignupConfig = portalAPI.getClientPortalConfiguration(clientZAID.toString(), "allow.signup");
                        if(allowSignupConfig == null){
                            portalAPI.addClientPortalConfiguration(clientZAID.toString(), "allow.signup", "true");
                        }
                        // This sends the value read before the add above. On the first visit it is
                        // null, and org.json's put with a null value drops the key, so the client
                        // sees no "portal_new_signin" at all.
                        clientJson.put("portal_new_signin", allowSignupConfig);
                    }
                }
            }

            ZCService zcservice = zohoCreatorBean.getService(develAppId);
            // isClientInLatestVersion is computed and sent only in the "local" setup. Elsewhere
            // the key is absent.
            if (DataModelConstants.ZC_SETUPNAME.equals("local")) {
                boolean isClientInLatestVersion = false;
                // Only the first installed package of the application is used. The application is
                // expected to have at least one.
                Installed_Packages installedPackages = (Installed_Packages)zcBean.getInstalledPackages(app.getApplicationId()).next();
                Long clientInstalledVersionId = installedPackages.getPackageVersionId();
                ZCPackage zcPackage = zohoCreatorBean.getPackage(installedPackages.getPackageId());
                ZCServiceApproval zcServiceApproval = zcservice.getZCServiceApproval();
                Iterator<Service_Approval> clientInitiatedServiceApprovalItr = zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceStatus.CLIENT_UPGRADE);
                // Only the first CLIENT_UPGRADE approval is looked at. With none, the id is null
                // and the version walk below always runs.
                Long clientInitiatedVersionId = clientInitiatedServiceApprovalItr.hasNext()?zcPackage.getPackageVersionEntity(clientInitiatedServiceApprovalItr.next().getVersion()).getPackageVersionId():null;
                // The client counts as current when the version it asked to upgrade to is the one
                // installed. Otherwise the first DEFAULT version the iterator yields with
                // PUBLISHED status is taken as the latest, so the order of getPackageVersions
                // decides the result.
                if(!(clientInitiatedVersionId != null && clientInitiatedVersionId.equals(clientInstalledVersionId))) {
                    Iterator<Package_Versions> packageVersions = zcPackage.getPackageVersions();
                    while(packageVersions.hasNext()) {
                        Package_Versions packageVersion = packageVersions.next();
                        if(packageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal)) {
                            ServiceStatus serviceApprovalStatus = zcServiceApproval.getServiceApprovalStatus(packageVersion.getVersion());
                            if(serviceApprovalStatus.getIntValue() == ServiceStatus.PUBLISHED.getIntValue()) {
                                // Both ids are Long objects, so equals is needed here. With == two
                                // equal ids above the small boxed cache would compare as
                                // different.
                                if(clientInstalledVersionId.equals(packageVersion.getPackageVersionId())) {
                                    isClientInLatestVersion = true;
                                }
                                break;
                            }
                        }
                    } 
                }
                else {
                    isClientInLatestVersion = true;
                }
                clientJson.put("isClientInLatestVersion", isClientInLatestVersion);
            }
            // Gets a leading dot, so a branding domain "example.com" gives ".example.com" for
            // appending to a portal name.
            clientJson.put("portalDomainSuffix", "." + zcservice.getZCServiceSettings().getServiceBrandingEntity().getCustomerPortalDomain());
            
            ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
            int accountType = AccountsConstants.ServiceOrgType.BOOKINGS.getType();
            ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(accountType, AuthUtil.getScopeId().longValue());
            String company_name = "";
            // A missing org gives an empty company_name here. getBookingsOrgDetails does not check
            // for this.
            if(serviceOrg != null) {
                company_name = serviceOrg.getOrgName();
            }
            clientJson.put("company_name", company_name);
            
            clientJson.put("isDeletionInitiated", SpaceUtil.isDeletionInitiated(AuthUtil.getScopeId()));
            CreatorUser user = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminZuid());
            clientJson.put("isSuperAdminEmailVerified", user.isPrimaryEmailVerified());
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE GENERATING EMBER JSON", e);
            LOGGER.log(Level.SEVERE, "ERROR WHILE GENERATING EMBER JSON FOR CLIENT :: {0} FOR APP LINK NAME :: {1} FOR LOGIN USER ID :: {2} FOR ZUID :: {3}", new Object[]{AuthUtil.getScopeId().toString(), AuthUtil.variables.get().getApplication().getAppLinkName(), AuthUtil.variables.get().getLogin().getLoginUserId(), AuthUtil.variables.get().getLogin().getLoginZuid()});
            throw e;
        }
        return clientJson;
    }

}
