/*
 * Provides static helpers for the home dashboard: a per-thread page state, lookups of
 * app-installation account details from a JSON config file, app-listing checks, localized message
 * lookup, and guards that decide which marketplace and account-switch options to show. The
 * installation JSON is read once when InstallationDetails is first loaded, and all its lookups
 * read from that single parsed object afterwards. getAllAppDetails also reads homePageInfo, so
 * initHomePageVariables must have run on the same thread first. Nearly every method catches its
 * own exceptions, logs them and returns an empty JSON object, null, "" or false.
 * getWorkAppLinkName is the exception and lets failures propagate.
 */
package com.zoho.creator.home.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.common.Constants;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class DashboardUtil {
    
    /**
     * Shared by the nested classes as well; every failure this file logs is logged at SEVERE.
     */
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(DashboardUtil.class.getName());
    
    /**
     * Holds the current request's HomePageInfo separately for each thread; getAllAppDetails reads
     * it without a null check.
     */
    public static ThreadLocal<HomePageInfo> homePageInfo = new ZSecThreadLocal();
    
    /**
     * Binds homeInfo to the calling thread only, so other threads keep whatever value they had.
     */
    public static void initHomePageVariables(HomePageInfo homeInfo) throws Exception{
        
        homePageInfo.set(homeInfo);
    }
    
    /**
     * Reads the installation JSON, which is keyed by app unique name, then by setup name, then by
     * account type ("creator5", "new-share", "old-share"). From it, it picks the account details
     * that match the current setup and the current account.
     */
    public static class InstallationDetails{
        
        /**
         * Compared against DataModelConstants.ZC_SETUPNAME to choose a branch in the lookups
         * below.
         */
        public static final String SETUP_US = "us";
        public static final String SETUP_EU = "eu";
        public static final String SETUP_CN = "cn";
        public static final String SETUP_LOCAL = "local";
        
        /**
         * Keys inside a setup entry that select the account-specific sub-object.
         */
        public static final String ACCOUNT_CREATOR5 = "creator5";
        public static final String ACCOUNT_NEWSHARE = "new-share";
        public static final String ACCOUNT_OLDSHARE = "old-share";
        
        public static final String ACCOUNT_INFO_OWNERNAME = "owner-name";
        public static final String ACCOUNT_INFO_PACKAGEID = "package-id";
        
        private static final String CONFIG_DIR = ConfigUtil.getConfigDirPath();
        /**
         * Resolves to <config dir>/appcreator/AppInstallation.json.
         */
        private static final String INSTALLATION_JSON_PATH = CONFIG_DIR + File.separator + "appcreator" + File.separator + "AppInstallation.json";
        
        /**
         * getAllAppDetails hides these apps unless the user is a no-space user or the account is
         * creator5.
         */
        public static final List<String> C5_SPECIFIC_APPS = Arrays.asList("workapp", "sample-work-app", "backToWork", "hotelManagement", "facilitiesManagement", "businessFinanceTracker", "propertyMaintenanceTracker", "approvalManagement","employeeEmergencyCheckIn","siteInspector","incidentTracker", "conferenceRoomBooking", "personalFinanceTracker", "legalCaseManagement", "gymManagement", "laundryManagement", "workplaceSafetyManagement", "admissionManagement", "eProcurement", "supplyChain");
        
        /**
         * Starts empty and is replaced only in the static block, so every later method reads the
         * same parsed object.
         */
        private static JSONObject allAccDetails = new JSONObject();
        
        static{
            
            // Runs once, when the class is first loaded. A missing or malformed file leaves an
            // empty object, so every lookup then returns empty JSON and class loading does not
            // fail.
            try{
                
                File txtFile = new File(INSTALLATION_JSON_PATH);
                allAccDetails = new JSONObject(FileUtils.readFileToString(txtFile, "UTF-8"));
            }catch(Exception exep){
                
                logger.log(Level.SEVERE, "[APPGALLERY_ACCOUNTS_INFO] Exception in reading JSON ::: "+exep.getMessage(), exep);
                allAccDetails = new JSONObject();
            }
        }
        
        /**
         * Returns the app's whole entry, with all its setups, or an empty object when the app is
         * absent or its entry is not a JSONObject.
         */
        public static JSONObject getInstallAccDetails(String appUniqueName){
            
            JSONObject accDetails = new JSONObject();
            
            try{
                
                if(allAccDetails.has(appUniqueName)){
                    
                    accDetails = (JSONObject) allAccDetails.get(appUniqueName);
                }
            }catch (Exception exep) {
                
                logger.log(Level.SEVERE, "[APPGALLERY_ACCOUNTS_INFO] Exception in constructing JSON for the Acc ::: "+appUniqueName+" ::::: "+exep.getMessage(), exep);
            }
            
            return accDetails;
        }
        
        /**
         * Descends two levels, app and then setup. If the setup key is missing, get throws, the
         * catch logs it, and the empty object created above is returned.
         */
        public static JSONObject getInstallAccDetails(String appUniqueName, String setup){
            
            JSONObject accDetails = new JSONObject();
            
            try{
                
                if(allAccDetails.has(appUniqueName)){
                    
                    JSONObject appDetails = (JSONObject) allAccDetails.get(appUniqueName);
                    accDetails = (JSONObject) appDetails.get(setup);
                }
            }catch (Exception exep) {
                
                logger.log(Level.SEVERE, "[APPGALLERY_ACCOUNTS_INFO] Exception in constructing JSON for the Acc ::: "+appUniqueName+" ::::: "+exep.getMessage(), exep);
            }
            
            return accDetails;
        }
        
        /**
         * Returns the app-level "chatCampaignMessage" object, or an empty object if either the app
         * or that key is missing.
         */
        public static JSONObject getInstallAppMessgaeDetails(String appUniqueName){
            
            JSONObject appMessageDetails = new JSONObject();
            
            try{
                
                if(allAccDetails.has(appUniqueName)){
                    
                    JSONObject accDetails = (JSONObject) allAccDetails.get(appUniqueName);
                    
                    if(accDetails.has("chatCampaignMessage")) {
                        
                        appMessageDetails = (JSONObject) accDetails.get("chatCampaignMessage");
                    }
                }
            }catch (Exception exep) {
                
                logger.log(Level.SEVERE, "[APPGALLERY_ACCOUNTS_INFO] Exception in constructing JSON for the Acc ::: "+appUniqueName+" ::::: "+exep.getMessage(), exep);
            }
            
            return appMessageDetails;
        }
        
        /**
         * Resolves one app's details for the running setup. Example: setup "us", an app not in
         * WORKAPP_LINKNAMES, an account that is not creator5, sharedBy not a no-space user, new
         * population with new-share enabled; the result is the "new-share" entry. An unknown setup
         * returns empty JSON.
         */
        public static JSONObject getAccSpecificDetails(String appUniqueName, Locale locale, String sharedBy){
            
            JSONObject accDetails = new JSONObject();
            JSONObject installationDetails = new JSONObject();
            
            ResourceBundle rb = null;
            
            try{
                
                // A missing app, or a missing entry for the current setup, makes get throw here,
                // and the method returns the empty object.
                installationDetails = (JSONObject) allAccDetails.get(appUniqueName);
                installationDetails = (JSONObject) installationDetails.get(DataModelConstants.ZC_SETUPNAME);
                
                // Loaded before the switch although only one case uses it, so a missing bundle
                // fails every setup with an empty result.
                rb = ResourceBundle.getBundle("AppMessageResources", locale);
                
                // These regional setups always use the creator5 entry.
                switch (DataModelConstants.ZC_SETUPNAME) {
                    
                    case InstallationDetails.SETUP_CN:
                    case InstallationDetails.SETUP_EU:
                    case "au":
                    case "in":
                    case "sa":
                    case "ca":
                    case "jp":{
                        accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_CREATOR5);
                        break;
                    }
                    
                    case InstallationDetails.SETUP_US:{
                        
                        // Work apps take the creator5 entry no matter what kind of account it is.
                        if(DataModelConstants.WORKAPP_LINKNAMES.contains(appUniqueName)){
                            
                            accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_CREATOR5);
                        }else if(ZohoCreatorUtil.isAccountCreator5() || SpaceUtil.isNoSpaceUser(sharedBy)){
                            
                            accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_CREATOR5);
                        }else{
                            
                            // new-share needs both the new-population check and the feature flag;
                            // otherwise old-share is used.
                            if(BusinessUtil.isNewPopulation() && FeatureStatusUtil.isNewShareModuleEnabled()){
                                accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_NEWSHARE);
                            }else{
                                accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_OLDSHARE);
                            }
                        }
                        
                        break;
                    }
                    // Uses the same selection rules as the "us" case.
                    case InstallationDetails.SETUP_LOCAL:{
                        
                        if(DataModelConstants.WORKAPP_LINKNAMES.contains(appUniqueName)){
                            
                            accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_CREATOR5);
                        }else if(ZohoCreatorUtil.isAccountCreator5() || SpaceUtil.isNoSpaceUser(sharedBy)){
                            
                            accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_CREATOR5);
                        }else{
                            
                            if(BusinessUtil.isNewPopulation() && FeatureStatusUtil.isNewShareModuleEnabled()){
                                accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_NEWSHARE);
                            }else{
                                accDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_OLDSHARE);
                            }
                        }
                        
                        break;
                    }
                    // Returns no account data for this service, only a localized
                    // "zc.redirect.notallowed" message under "errorMessage".
                    case "skydesk":{
                        
                        String errorMessage = rb.getString("zc.redirect.notallowed");
                        accDetails.put("errorMessage", errorMessage);
                        break;
                    }
                    default:
                        break;
                }
            }catch (Exception exep) {
                
                logger.log(Level.SEVERE, "[APPGALLERY_ACCOUNTS_INFO] Exception in constructing JSON for the Specific Acc ::: "+appUniqueName+" ::::: "+exep.getMessage(), exep);
            }
            
            return accDetails;
        }
        
        /**
         * Builds a map from app unique name to the account details for the current setup and user,
         * for listing in the gallery.
         */
        public static JSONObject getAllAppDetails(){
            
            JSONObject accDetails = new JSONObject();
            JSONObject installationDetails = new JSONObject();
            
            // Sits outside the try, so a thread with no HomePageInfo set fails here with an
            // exception the caller must handle.
            boolean isNoSpaceUser = homePageInfo.get().isNoSpaceUser();
            
            try{
                
                // The "dev" setup always gets an empty gallery.
                if(DataModelConstants.ZC_SETUPNAME.equals("dev")){
                    
                    return accDetails;
                }
                
                Iterator<String> appUniqueNames = allAccDetails.keys();
                
                while(appUniqueNames.hasNext()){
                    
                    String uniqueName = appUniqueNames.next();
                    
                    // Example: a "workapp" entry is dropped for a user with a space on an account
                    // that is not creator5.
                    if(C5_SPECIFIC_APPS.contains(uniqueName) && !isNoSpaceUser && !ZohoCreatorUtil.isAccountCreator5()){
                        
                        continue;
                    }
                    
                    installationDetails = (JSONObject) allAccDetails.get(uniqueName);
                    
                    // Apps with no entry for the current setup are left out instead of being
                    // mapped to empty JSON.
                    if(installationDetails.has(DataModelConstants.ZC_SETUPNAME)){
                        
                        installationDetails = (JSONObject) installationDetails.get(DataModelConstants.ZC_SETUPNAME);
                        
                        switch (DataModelConstants.ZC_SETUPNAME) {
                            
                            case InstallationDetails.SETUP_US:
                            case InstallationDetails.SETUP_LOCAL:{
                                
                                if(isNoSpaceUser || ZohoCreatorUtil.isAccountCreator5()){
                                    
                                    installationDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_CREATOR5);
                                }else{
                                    
                                    if(BusinessUtil.isNewPopulation() && FeatureStatusUtil.isNewShareModuleEnabled()){
                                        installationDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_NEWSHARE);
                                    }else{
                                        installationDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_OLDSHARE);
                                    }
                                }
                                
                                break;
                            }
                            // Every other setup uses the creator5 entry. A missing creator5 key
                            // throws and ends the loop early.
                            default:{
                                
                                installationDetails = (JSONObject) installationDetails.get(InstallationDetails.ACCOUNT_CREATOR5);
                            }
                        }
                        
                        accDetails.put(uniqueName, installationDetails);
                    }
                }
            }catch(Exception exep){
                
                // Apps added before the failure stay in the returned object, so callers may get a
                // partial gallery.
                logger.log(Level.SEVERE, "[APPGALLERY_ACCOUNTS_INFO] Exception in constructing JSON for the Gallery ::: ", exep);
            }
            
            return accDetails;
        }
    }
    
    /**
     * Helpers for the app list: icon defaults, a feature-mode check, domain lookups and
     * group-to-workspace mapping.
     */
    public static class AppListingUtil{
        
        /**
         * Passes through to ZohoCreatorUtil; the icon returned here is the input
         * getDefaultIconColor expects.
         */
        public static String getAlphabetIcon(String appName){
            
            return ZohoCreatorUtil.getAlphabetIcon(appName);
        }
        
        public static String getDefaultIconColor(String alphabetIcon){
            
            return ZohoCreatorUtil.getDefaultIconColor(alphabetIcon);
        }
        
        /**
         * Reads the usage modes for feature ids 501, 504 and 505 in the given scope and decides
         * from them whether the new mode is on.
         */
        public static boolean isNewLiveDefault(String scopeId, boolean isOwnScope){
            
            int newLiveAccKey = 0, newLiveSharedUsr = 0, newLiveNewSignup = 0;
            Boolean isNewLiveEnabled = Boolean.FALSE;
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
            selectQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "*"));
            // Fetches all three feature rows in one query, and the getRow calls below pick each
            // one out of the result.
            Criteria newLiveCrit = new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), new int[]{501,504,505}, 8);
            selectQuery.setCriteria(newLiveCrit);
            
            try{
                
                DataObject dataObject = AppCreatorUtil.getPersistenceLite(scopeId).get(selectQuery);
                // A missing row leaves that mode at 0, which satisfies none of the conditions
                // below.
                Row row = dataObject.getRow("ZC_Feature_UsageMode",new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"), 501, 0));
                
                if( row != null) {
                    
                    // A USAGE_MODE value that does not parse throws, and the method then returns
                    // false.
                    newLiveAccKey = Integer.parseInt(row.get("USAGE_MODE").toString());
                }
                
                row = dataObject.getRow("ZC_Feature_UsageMode",new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"), 504, 0));
                
                if( row != null) {
                    
                    newLiveSharedUsr = Integer.parseInt(row.get("USAGE_MODE").toString());
                }
                
                row = dataObject.getRow("ZC_Feature_UsageMode",new Criteria(new Column("ZC_Feature_UsageMode","FEATURE_ID"), 505, 0));
                
                if( row != null) {
                    
                    newLiveNewSignup = Integer.parseInt(row.get("USAGE_MODE").toString());
                }
                
                // Example: modes 505=0, 501=3, 504=0 give true only when isOwnScope is true. Mode
                // 505 equal to 1 or 3 gives true whatever the other values are.
                if(newLiveNewSignup == 1 || newLiveNewSignup == 3 || (newLiveAccKey == 3 && (newLiveSharedUsr == 3 || newLiveSharedUsr == 1 || isOwnScope))){
                    
                    isNewLiveEnabled = Boolean.TRUE;
                }
            }catch(Exception exep){
                
                logger.log(Level.SEVERE, "[APPLISTING_UTIL_METHODS] :: (New Live Check) Excpetion in Checking New Live for the Scope :: "+scopeId, exep);
            }
            
            // The Boolean is unboxed, and it stays FALSE on any failure.
            return isNewLiveEnabled;
        }
        
        /**
         * Follows domain → space id → user id → ZID details. If any step is missing or fails, it
         * returns null; a map is built only when all three resolve.
         */
        public static Map<String, String> getDomainMap(String domainName){
            
            Map<String, String> domainAdminDetails = null;
            
            try{
                
                ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
                
                // A null domain from getZCDomain throws here, and the catch turns that into a null
                // result.
                if(zcDomain.getSpaceId() != null){
                    
                    Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zcDomain.getSpaceId());
                    
                    if(userId != null){
                        
                        ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(userId);
                        
                        if(zidDetails != null){
                            
                            domainAdminDetails = new HashMap<>();
                            domainAdminDetails.put("domainType", String.valueOf(zidDetails.getDomainType()));
                            domainAdminDetails.put("status", String.valueOf(zidDetails.getDomainStatus()));
                            // Callers must use the key spelled exactly "adimZId".
                            domainAdminDetails.put("adimZId", String.valueOf(zidDetails.getZid()));
                            domainAdminDetails.put("screenName", String.valueOf(zidDetails.getScreenName()));
                        }
                    }
                }
            }catch(Exception exep){
                
                logger.log(Level.SEVERE, "[APPLISTING_UTIL_METHODS] :: Exception in getting domain map for the Domain Name ::: "+domainName, exep);
            }
            
            return domainAdminDetails;
        }
        
        /**
         * True only when the domain map exists and its "status" parses to
         * GAppsIntegrationUtil.INSTALLED. A null or non-numeric status gives false through the
         * catch.
         */
        public static boolean isGAppsDomain(String domainName){
            
            try{
                
                Map<String, String> domainMap = getDomainMap(domainName);
                
                if(domainMap != null && Integer.parseInt(domainMap.get("status")) == GAppsIntegrationUtil.INSTALLED){
                    
                    return true;
                }
                
                return false;
            }catch(Exception exep){
                
                logger.log(Level.SEVERE, "[APPLISTING_UTIL_METHODS] :: Exception in checking GApps Domain for the Domain Name ::: "+domainName, exep);
                return false;
            }
        }
        
        /**
         * Maps each workspace scope id to the ids of the user's personal groups that are linked to
         * it, turning group→workspaces into workspace→groups.
         */
        public static Map<Long, Set<Long>> getGroupAppIds(Long loginUserZuid){
            
            Set<Long> groupIds;
            Map<Long, Set<Long>> zohoGroupApps = new HashMap<>();
            
            try{
                
                Set<Long> groupList;
                Iterator<Group> groups = IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(loginUserZuid);
                
                while (groups.hasNext()) {
                    
                    Group group = groups.next();
                    Long zohoGroupId = group.getZGID();
                    SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                    groupList = sharedWorkSpacesFnBean.getWorkspacesForGroup(zohoGroupId);
                    
                    // Example: group 10 with scopes {1,2} and group 20 with {2} give {1:[10],
                    // 2:[10,20]}.
                    for(Long scopeId : groupList){
                        
                        if(zohoGroupApps.containsKey(scopeId)){
                            
                            groupIds = zohoGroupApps.get(scopeId);
                            groupIds.add(zohoGroupId);
                            zohoGroupApps.put(scopeId, groupIds);
                        }else{
                            
                            groupIds = new HashSet<>();
                            groupIds.add(zohoGroupId);
                            zohoGroupApps.put(scopeId, groupIds);
                        }
                    }
                }
            }catch(Exception exep){
                
                // Entries gathered before a failure are kept, so the map may be partial rather
                // than empty.
                logger.log(Level.SEVERE, "[APPLISTING_UTIL_METHODS] :: Exception In Fetching Group Ids For ZUID ::: "+loginUserZuid, exep);
            }
            
            return zohoGroupApps;
        }
    }
    
    /**
     * Helpers for the servlet response and for resolving resource-bundle messages.
     */
    public static class CommonUtil{
        
        /**
         * Returns null if the writer cannot be obtained, so callers must check before writing.
         */
        public static PrintWriter getResponseWriter(HttpServletResponse response){
            
            PrintWriter out = null;
                    
            try{

                // The content type and charset are set before getWriter, because the servlet API
                // ignores the charset once the writer has been obtained.
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                out = response.getWriter();
            }catch(Exception exep){
                
                logger.log(Level.SEVERE, "[COMMON_UTIL_METHODS] :: Exception In Fetching response writer ::: ", exep);
            }
            
            return out;
        }
        
        /**
         * Resolves key from bundleName, or from MessageResources and then AppMessageResources when
         * no bundle is named. It uses the default locale when locale is null, fills in
         * placeholders, and returns "" if the key cannot be found.
         */
        public static String getMessage(Locale locale, String bundleName, String key, String[] args) {

            String toRet = ""; 
            ResourceBundle rb = null;

            try {
                if (bundleName == null) {
                    try {
                            // A missing bundle or a missing key throws MissingResourceException,
                            // and either one moves the lookup to AppMessageResources.
                            rb= (locale == null) 
                                                ?ResourceBundle.getBundle("MessageResources") 
                                                :ResourceBundle.getBundle("MessageResources",locale) ;
                            toRet = rb.getString(key);
                    }catch(MissingResourceException mre) {
                            rb= (locale == null) 
                                    ? ResourceBundle.getBundle("AppMessageResources") 
                                    : ResourceBundle.getBundle("AppMessageResources",locale) ;

                            // If the key is missing here too, the outer catch logs it and toRet
                            // stays "".
                            toRet = rb.getString(key);
                            logger.log(Level.SEVERE, "[COMMON_UTIL_METHODS] :: Exception in loading bundle ::: ", mre);
                    }
                } else{
                        rb= (locale == null) ? ResourceBundle.getBundle(bundleName) :ResourceBundle.getBundle(bundleName,locale) ;
                        toRet = rb.getString(key);
                }
            } catch(Exception exep) {

                logger.log(Level.SEVERE, "[COMMON_UTIL_METHODS] :: Exception in fetching key : " + key + " from bundle : " + bundleName + " :::: ", exep);
            }

            // Both {i} and [i] forms are replaced. Example: "Hi {0}, see [1]" with {"Ann","docs"}
            // gives "Hi Ann, see docs". Null args leave their placeholder in place.
            if(!toRet.equals("") && args != null) {

                for(int i = 0; i < args.length; i++) {

                    if(args[i] != null) {

                        toRet = toRet.replace("{"+i+"}", args[i]);
                        toRet = toRet.replace("["+i+"]", args[i]);
                    }
                }
            }

            // Runs on every result, including "".
            toRet = BusinessUtil.replaceContentWithDCsEmailID(toRet);

            return toRet ;
        }
        
        /**
         * The overloads below default locale, bundleName or args to null, so the lookup falls back
         * as described in the full method.
         */
        public static String getMessage(String key) {
            return getMessage(null, null , key, null);
        }

        public static String getMessage(String bundleName, String key) {
            return getMessage(null, bundleName, key, null);
        }

        public static String getMessage(String bundleName,String key,String[] args) {
            return getMessage(null, bundleName,key,args);
        }
        public static String getMessage(String key,String[] args) {
            return getMessage(null, null,key,args);
        }
        public static String getMessage(String key,String[] args,Locale locale) {
            return getMessage(locale, null,key,args);
        }
    }
    
    /**
     * Returns false for dev setups, creator5 accounts, the "skydesk" service and the us and local
     * setups. Otherwise MetaDataUtil decides, and a failure there gives false.
     */
    public static boolean showC5SwitchForInstall(HttpServletRequest request){
        
        try{
            
            if (PropertiesUtil.StaticResource.getIsDevSetup() || ZohoCreatorUtil.isAccountCreator5() || DataModelConstants.SERVICENAME.equalsIgnoreCase("skydesk") || DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("us") || DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("local")){
                
                return false;
            }else{
                
                return MetaDataUtil.showC4ToC5SwitchButton(request);
            }
        }catch(Exception exep){
            
            logger.log(Level.SEVERE, "[SHOWING_C5_SWITCH] Exception in checking account compatibility ::: "+exep.getMessage(), exep);
        }
        
        return false;
    }
    
    /**
     * Uses the same guard as showC5SwitchForInstall but returns a string: "false" when the guard
     * matches, otherwise "true" or "support" from MetaDataUtil, and "" if a call throws.
     */
    public static String hasC5Switch(HttpServletRequest request){
        
        String hasC5Switch = "";
        
        try{
            
            if (PropertiesUtil.StaticResource.getIsDevSetup() || ZohoCreatorUtil.isAccountCreator5() || DataModelConstants.SERVICENAME.equalsIgnoreCase("skydesk") || DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("us") || DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("local")){
                
                hasC5Switch = "false";
            }else{
                
                hasC5Switch = MetaDataUtil.showC4ToC5SwitchButton(request)? "true" : "support";
            }
        }catch(Exception exep){
            
            logger.log(Level.SEVERE, "[SHOWING_C5_SWITCH] Exception in checking account compatibility ::: "+exep.getMessage(), exep);
        }
        
        return hasC5Switch;
    }
    
    /**
     * The "skydesk" service never gets the gallery. Elsewhere it needs a creator5 account, a dev
     * setup, or the us or local setup, which is roughly the reverse of the switch guards above.
     */
    public static boolean isAppGallerySupported(){
        
        if(DataModelConstants.SERVICENAME.equalsIgnoreCase("skydesk")){
            
            return false;
        }else{
            
            return ZohoCreatorUtil.isAccountCreator5() || PropertiesUtil.StaticResource.getIsDevSetup() || DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("us") || DataModelConstants.ZC_SETUPNAME.equalsIgnoreCase("local");
        }
    }
    
    /**
     * Returns true when the scope's APPLICATION_INFO query finds at least one app, and logs the
     * screen name and app count. Any failure returns false.
     */
    public static boolean useOldMarketplace(long scopeId){
        
        try{
            
            Persistence pers = AppCreatorUtil.getPersistence(scopeId + "");
            SelectQuery selectQuery = new SelectQueryImpl(new Table("APPLICATION_INFO"));
            selectQuery.addSelectColumn(new Column("APPLICATION_INFO", "APP_ID"));
            // Joins APPLICATION_USERS on APP_ID so the criteria below can test APP_USER_ID.
            selectQuery.addJoin(new Join("APPLICATION_INFO", "APPLICATION_USERS", new String[]{"APP_ID"},new String[]{"APP_ID"}, 1));
            
            // An app matches if it is marked GLOBALAPP or meets the APP_USER_ID criteria.
            Criteria appCriteria = new Criteria(new Column("APPLICATION_INFO", "GLOBALAPP"), Boolean.TRUE, 0);
            appCriteria = appCriteria.or(new Criteria(new Column("APPLICATION_USERS", "APP_USER_ID"), null, 1));
            selectQuery.setCriteria(appCriteria);
            DataObject dobj = pers.get(selectQuery);
            
            if(dobj.size("APPLICATION_INFO") > 0){
                
                logger.log(Level.SEVERE, "[OLD_MARKETPLACE_ALERT] Screen Name ::: "+SpaceUtil.getScreenNameFromZid(Long.valueOf(scopeId))+" Scope ID ::: "+scopeId+" App Count :: "+dobj.size("APPLICATION_INFO"));
                
                return true;
            }
        }catch(Exception exep){
            
            logger.log(Level.SEVERE, "[NEW_MARKETPLACE_LINK_LOGGER] Exception in checking compatibility for Zoho Marketplace  ::: "+exep.getMessage(), exep);
        }
        
        return false;
    }
    
    /**
     * Returns the link name of a work-app account's single app, but only when that app is in the
     * paid-app category. Every other case returns null.
     */
    public static String getWorkAppLinkName(String spaceId, Long zuid) throws Exception{
        
        // A spaceId that is not numeric throws NumberFormatException to the caller.
        if(SpaceUtil.isWorkAppAccount(Long.valueOf(spaceId))){
            
            DashboardApps dashApps = DashboardApps.getInstance(zuid, spaceId);
            List<ApplicationInfo> allAppsJson = dashApps.getAllApps();
            
            // Exactly one app must be listed; accounts with zero apps or with several apps get
            // null.
            if(!(allAppsJson.isEmpty()) && allAppsJson.size() == 1){
                
                ApplicationInfo workApp = allAppsJson.get(0);
                
                if(Constants.ApplicationListing.APP_CATEGORY.getCategoryValue(String.valueOf(Constants.ApplicationListing.APP_CATEGORY.PAID_APP)) == workApp.getAppCategoryType()){
                    
                    return workApp.getAppLinkName();
                }
            }
        }
        
        return null;
    }
}
