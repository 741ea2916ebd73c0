/*
 * Answers whether the current user, a zuid or a domain belongs to a G-Apps domain, by combining
 * the "enablegappsintegration" rebrand flag, public user metadata (ZCDomain, ZCUsers, ZIDDetails)
 * and live answers from GAppsModuleIntegrator. Every user, group and admin list is fetched through
 * getGAppsDomainList, which caches raw responses in the "GAppsApi" cache group; the list readers
 * then parse those responses as JSON arrays. updAndGetGAppsAdminZUID compares the stored
 * GApps_Domain status with the live answer and, through updateGAppsDomainStatus and updateDomain,
 * inserts or updates GApps_Domain rows and then invalidates the metadata caches so later lookups
 * see the change. importGAppsModuleData turns domain users into a CSV file and feeds it to
 * ImportDataBean, and getModuleFCDetails describes the forms of the hidden integration application
 * as JSON. The last few helpers attach the current IAM ticket either to a URL or to an OAuth
 * Authorization header.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.FormBean;
import com.adventnet.appcreator.bean.ImportDataBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.integrator.gadgets.GAppsModuleIntegrator;
import com.zoho.creator.iengine.resource.service.GAppsIntegratorAPI;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDomain;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static; the class holds no per-instance state, only the logger and the constants
 * below.
 */
public class GAppsIntegrationUtil 
{
	private static Logger out = Logger.getLogger(com.adventnet.appcreator.util.GAppsIntegrationUtil.class.getName());
    /**
     * Module types handed to getModuleFCDetails by updateGAppsDomainStatus; it holds only type 1,
     * the one type that getColListForGAppsModule and importGAppsModuleData give columns to.
     * Arrays.asList makes it fixed-size.
     */
    public static final List<Integer> GAPPS_MODULES_LIST = Arrays.asList(new Integer[] {1});
    /**
     * Status codes compared with the domain status read from ZCUsers and ZIDDetails and written to
     * the STATUS column of GApps_Domain.
     */
    public static int INSTALLED = 1;
    public static int UNINSTALLED = 2;
    public static int ACCOUNT_CLOSED = 3;
    	
    public static boolean isGAppsDomainUser(String sharedBy) throws Exception 
    {
        if(!"true".equals(BusinessUtil.getRebrandValForKey("enablegappsintegration"))) {
            return false;
        }
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        if(user != null)
        {
            // getGAppsDomainDetails returns an empty map when no installed domain matches, so the
            // ZUID key is checked before any value is read.
            HashMap adminMap = getGAppsDomainDetails(Long.valueOf(sharedBy));
            String adminZUID = null;
            Integer domainType = null;
            if(adminMap.get("ZUID") != null)
            {
                adminZUID = (String)adminMap.get("ZUID");
                domainType = (Integer)adminMap.get("DOMAIN_TYPE");
                String adminDomainName = (String)adminMap.get("DOMAIN_NAME");
                if(sharedBy.equals(adminZUID) && domainType == 1)
                {
                    String loginEmail = user.getPrimaryEmail();
                    if(loginEmail.toLowerCase().endsWith("@"+adminDomainName.toLowerCase()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Maps a form column name to the key that holds its value in each user object of the
     * "getUsers" response; any other name gives "". importGAppsModuleData relies on this to read
     * each CSV cell.
     */
    private static String getGAppsLiveColName(String colName)
    {
        String name = "";
        if("UserName".equals(colName))
        {
            name = "user";
        }
        else if("EmailID".equals(colName))
        {
            name = "emailId";
        }
        else if("Role".equals(colName))
        {
            name = "isAdmin";
        }
        return name;
    }
    /**
     * Only module type 1 has columns; any other type gives an empty list. The list order fixes the
     * CSV column order and the INDEX attributes of the import XML, so both stay aligned with it.
     */
    private static List getColListForGAppsModule(Integer moduleType)
    {
        List colList = new ArrayList();
        if(moduleType == 1)
        {
            colList.add("UserName");
            colList.add("EmailID");
            colList.add("Role");
        }
        return colList;       
    }
    
    
    /**
     * Returns false on-premise or when the integration flag is off; otherwise asks the integrator
     * with "isGUser" through the per-user cache in getGAppsDomainList and is true only for a
     * "true" reply, ignoring case. Any exception is logged and gives false.
     */
    public static boolean isGAppsUser()throws Exception
    {
    	if(ZohoCreatorUtil.IS_ONPREMISE){
    		return false;
    	}
        if("true".equals("false")) {
            return true;
        }
        if(!"true".equals(BusinessUtil.getRebrandValForKey("enablegappsintegration")))
            return false;
        
        boolean isGppsUser = false;
        try 
        {
            String resp = getGAppsDomainList("isGUser");
            if("true".equalsIgnoreCase(resp))
                isGppsUser = true;
        } 
        catch (Exception ex) 
        {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return isGppsUser;
    }
    
    /**
     * Joins the group ids with a trailing ';' each, so ["g1","g2"] is sent as "g1;g2;", and an
     * empty list sends "". The reply is read line by line, trimmed and compared with "true".
     * Exceptions while reading are logged and give false; the stream is closed in finally, and a
     * failure of close itself propagates.
     */
    public static boolean isGroupMember(List groupList) throws Exception
    {
        if(!"true".equals(BusinessUtil.getRebrandValForKey("enablegappsintegration")))
            return false;
        
        InputStream inputStream = null;
        StringBuilder strBuilder = new StringBuilder();
        try
        {
            String groupIds = "";
            for(int index = 0; index < groupList.size(); index++)
            {
                groupIds = groupIds+(String)groupList.get(index)+";";
                
            }
            inputStream = GAppsModuleIntegrator.getInstance().isGroupMember(groupIds);
            String line = "";
            BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
            while ((line = r1.readLine()) != null) 
            {
                strBuilder.append(line).append("\n");
            }
            if(!"true".equalsIgnoreCase(strBuilder.toString().trim()))
                return false;
            else
                return true;                    
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
        finally
        {
            if(inputStream != null)
            {
                inputStream.close();
            }
        }
        return false;
    }
    
            
    /**
     * The source depends on feature 513: Office365IntegrationUtil.getAllOffice365Users when it is
     * enabled, otherwise the cached "getUsers" integrator call.
     */
    public static List<String> getEmailListFromGApps()
    {
        String jsonString = "";
        List<String> emailList = new ArrayList<String>();
        try
        {           
            if(FeatureUtil.isFeatureEnabled(513)){
            	jsonString = Office365IntegrationUtil.getAllOffice365Users();
            }else{
            	jsonString = getGAppsDomainList("getUsers");
            }
            
            // Only a response starting with "[" is parsed, so the "" returned for guest, OAuth and
            // portal users, or an error text, yields an empty list.
            if(!((jsonString.isEmpty()||jsonString.indexOf("[")!=0)))
            {
                JSONArray jsonArrUsers = new JSONArray(jsonString);
                for(int i = 0; i < jsonArrUsers.length();i++)
                {
                    JSONObject jsObj = (JSONObject)jsonArrUsers.get(i);
                    // Entries without emailId are skipped. Emails are lowercased so they can be
                    // compared with other lowercased addresses; if an exception stops the loop,
                    // the emails read before it are still returned.
                    if(jsObj !=null && jsObj.has("emailId")){
                    	String emailid = (String)jsObj.get("emailId");
                    	emailid = emailid.toLowerCase();
                    	emailList.add(emailid);
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
        return emailList;
    }
   
    /**
     * With feature 513 the group ids come straight from Office365IntegrationUtil for the login
     * email. Otherwise the "getUserDomainGroups" call is used, for which getGAppsDomainList also
     * resolves the domain owner's email. Group ids are kept as returned, not lowercased.
     */
    public static List<String> getUserGroupListFromGApps()
    {
        String jsonString = "";
        List<String> groupIdList = new ArrayList<String>();
        try
        {
        	if(FeatureUtil.isFeatureEnabled(513)){
        		groupIdList = Office365IntegrationUtil.getUsersGroupIds(AppCreatorUtil.getLoginUserEmail());
        	}else{
        		jsonString = getGAppsDomainList("getUserDomainGroups");
	            if(!((jsonString.isEmpty()||jsonString.indexOf("[")!=0)))
	            {
	                JSONArray jsonArrUsers = new JSONArray(jsonString);
	                for(int i = 0; i < jsonArrUsers.length();i++)
	                {
	                    JSONObject jsObj = (JSONObject)jsonArrUsers.get(i);
	                    if(jsObj.has("groupId")){
	                    	String groupId = (String)jsObj.get("groupId");
	                    	groupIdList.add(groupId);
	                    }
	                }
	            }
	    	}
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
        return groupIdList;
    }
   
    /**
     * Collects the emailId value of each group entry of "getDomainGroups", or of the
     * Office365IntegrationUtil group list when feature 513 is on. There is no has() check, so an
     * entry without emailId raises an exception that is logged, and the groups read before it are
     * returned.
     */
    public static List<String> getGroupListFromGApps()
    {
        String jsonString = "";
        List<String> groupList = new ArrayList<String>();
        try
        {           
        	if(FeatureUtil.isFeatureEnabled(513)){
        		jsonString = Office365IntegrationUtil.getAllGroups();
            }else{
            	jsonString = getGAppsDomainList("getDomainGroups");
            }
            if(!((jsonString.isEmpty()||jsonString.indexOf("[")!=0)))
            {
                JSONArray jsonArrUsers = new JSONArray(jsonString);
                for(int i = 0; i < jsonArrUsers.length();i++)
                {
                    JSONObject jsObj = (JSONObject)jsonArrUsers.get(i);
                    String groupid = (String)jsObj.get("emailId");
                    groupList.add(groupid);
                }
            }
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
        return groupList;
    }
    /**
     * Always asks the integrator with "getAdmins", whatever feature 513 says. Emails are
     * lowercased because updateGAppsDomainStatus checks membership with a lowercased user email.
     */
    public static List<String> getAdminListFromGApps()
    {
        String jsonString = "";
        List<String> emailList = new ArrayList<String>();
        try
        {           
        	jsonString = getGAppsDomainList("getAdmins");
           
            if(!((jsonString.isEmpty()||jsonString.indexOf("[")!=0)))
            {
                JSONArray jsonArrUsers = new JSONArray(jsonString);
                for(int i = 0; i < jsonArrUsers.length();i++)
                {
                    JSONObject jsObj = (JSONObject)jsonArrUsers.get(i);
                    if(jsObj.has("emailId")){
                    	String emailid = (String)jsObj.get("emailId");
                    	emailid = emailid.toLowerCase();
                    	emailList.add(emailid);
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
        return emailList;
    }
    /**
     * Returns the raw, trimmed integrator response for a module type such as "getUsers" or
     * "isGUser". Guests (zuid -100), OAuth-ticket callers and portal users get "" at once, without
     * a call and without caching.
     */
    public static String getGAppsDomainList(String moduleType) throws Exception
    {
        Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
        if(loginUserZuid == -100 || CreatorIAMUtil.isOAuthIAMTicket() || ClientPortalUtil.isPortalUserFromZuid(loginUserZuid)){//guest user in publicurl
            return "";
        }
        String gadgetUrl = GAppsIntegratorAPI.G_APPS.get();
        String ownerEmail = null;
        // Only "getUserDomainGroups" sends an owner email: the current user's email domain is
        // resolved to its ZCDomain, and the space id of that domain to the owner's email. Every
        // other module type passes null.
        if(moduleType.equals("getUserDomainGroups") && CreatorIAMUtil.getCurrentUser() != null) {
            String domainName = ShareUtil.getDomainName(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
            ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
            Long adminZuid = zcDomain.getSpaceId();
            ownerEmail = adminZuid != null ? ZohoCreatorUtil.getOwnerEmail(adminZuid.toString()) : null;
        }
        // Responses are cached in the "GAppsApi" group under the gadget URL, module type and login
        // user zuid. A cache hit returns at once, without calling the integrator.
        String cacheKey = gadgetUrl + "_" + moduleType + "_" + loginUserZuid;
        // For example, gadget URL "u", module "getUsers" and zuid 42 give the key "u_getUsers_42",
        // so each user has a separate entry for each module type.
        String returnString = (String) CCDIUtil.getFromCGCache("GAppsApi", cacheKey);
        out.log(Level.INFO, "getGAppsDomainList GETFROM CGCache URL : {0}", new Object[]{returnString});
        if(returnString == null){
            StringBuilder strBuilder = new StringBuilder();
            InputStream inputStream = null;
            boolean fetchFailed = false;
            try
            {
                inputStream = GAppsModuleIntegrator.getInstance().getDomainList(moduleType, ownerEmail);
                String line = "";
                BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
                while ((line = r1.readLine()) != null)
                {
                    // A newline is appended after each line and the whole text is trimmed
                    // afterwards, so a one-line reply such as "true" compares exactly in
                    // isGAppsUser.
                    strBuilder.append(line).append("\n");
                }
            }
            catch(Exception e)
            {
                fetchFailed = true;
                out.log(Level.SEVERE, e.getMessage(), e);
            }
            finally
            {
                if(inputStream != null)
                {
                    inputStream.close();
                }
            }
            // A failed fetch returns what was read without caching it, so later calls try again.
            returnString = strBuilder.toString().trim();
            out.log(Level.INFO, "getGAppsDomainList PUTTO CGCache URL : RESPONSE : {0}", new Object[]{returnString});
            if(!fetchFailed)
            {
                CCDIUtil.putToCGCache("GAppsApi", cacheKey, returnString);
            }
        }
        return returnString;
    }
    public static String getGAppsDomainName(Long zuid)
    {
        String domainName = null;
        try
        {
            String EmailId = getGAppsOpenEmailID(zuid);
            if(EmailId != null)
            {
                int index = EmailId.lastIndexOf("@");
                domainName = EmailId.substring(index+1);
            }
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE,"Exception",e);    
        }
        return domainName;
    }
    /**
     * Returns the ZUID string found by getGAppsDomainDetails, or null when that map is empty.
     */
    public static String getGAppsAdminZuid(Long zuid) throws Exception
    {
        String adminZUID = null;
        HashMap adminMap = getGAppsDomainDetails(zuid);
        if(adminMap.get("ZUID") != null)
        {
            adminZUID = (String)adminMap.get("ZUID");
        }
        return adminZUID;
    }
    
    /**
     * The domain to match is taken from the super admin email of the ZohoCreatorBean looked up for
     * the zuid; failures of that lookup happen before the try and propagate.
     */
    public static HashMap getGAppsDomainDetails(Long zuid) throws Exception
    {
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",""+zuid);                   
        String domainName = ShareUtil.getDomainName(zohoCreatorBean.getSuperAdminEmail());
        HashMap adminMap = new HashMap();
        boolean isO365Account = FeatureUtil.isFeatureEnabled(513);
        try
        {
           ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zuid);
            
            // The map is filled only when a ZCUsers record exists and either its domain equals
            // that domain with status INSTALLED, or feature 513 is on. With feature 513,
            // DOMAIN_TYPE is forced to 1 and DOMAIN_NAME is taken from the super admin email.
            if(zcUser != null && ((domainName.equals(zcUser.getDomainName()) && INSTALLED == zcUser.getStatus().intValue()) || isO365Account))
            {
                adminMap.put("ZUID",String.valueOf(zcUser.getZuid()));
                adminMap.put("DOMAIN_TYPE",isO365Account?1:zcUser.getDomainType().intValue());
                adminMap.put("DOMAIN_NAME",isO365Account?domainName:zcUser.getDomainName());
            }
        }
        catch(Exception e)
        {
            // Lookup errors here are logged at INFO, and the map is returned as filled so far,
            // possibly empty.
            out.log(Level.INFO,"Error",e);
        }
        return adminMap;
    }
    
    /**
     * Follows zuid, then creator user id, then ZIDDetails, and is true only for status INSTALLED
     * with domain type 1. A null at any step, or an exception, gives false.
     */
    public static boolean isGappsDomainExistForZuid(Long appOwnerZuid){
        try{
            Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(appOwnerZuid);
            if(userId == null){
                return false;
            }

            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
            if(zidDetails == null ){
                return false;
            }
            
            final Integer status = zidDetails.getDomainStatus();
            final Integer type = zidDetails.getDomainType();
            // Both values are Integers, and the comparison below unboxes them, so they are
            // null-checked first to avoid a NullPointerException.
            if(status == null || type == null){
                return false;
            }

            return status == INSTALLED && type == 1;
        }
        catch(Exception e){
            out.log(Level.INFO,"Error",e);
        }
        return false;
    }

    /**
     * Compares the stored GApps_Domain state with the live isGAppsUser answer and returns the
     * domain admin zuid as a string, "-1" when there is none, or null when the domain has no
     * ZCDomain space id or no creator user. Exceptions are logged and the value reached so far is
     * returned.
     */
    public static String updAndGetGAppsAdminZUID(final HttpServletRequest request, Long zuid, CreatorRequest populateRequest) 
    {
        String adminZuidStr = null;
        Long adminZuid;
        try 
        {         
            String domainName = getGAppsDomainName(zuid);
            if(domainName == null)
            {
                adminZuidStr = "-1";
                return adminZuidStr;
            }
            Integer domainStatus = null;
            Integer domainType;
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            ZCDomain zcDomain = pmmb.getZCDomain(domainName);
            if(zcDomain != null && zcDomain.getSpaceId() != null)
            {
                adminZuid = zcDomain.getSpaceId();
                adminZuidStr = adminZuid.toString();
                Long userId = pmmb.getCreatorUserIdByZid(Long.parseLong(adminZuidStr));
                if(userId != null)
                {
                    ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(userId);
                    if(zidDetails != null)
                    {
                        domainStatus = zidDetails.getDomainStatus();
                        domainType = zidDetails.getDomainType();
                        // An installed domain whose type is not 1 is returned as it is, without
                        // asking the integrator.
                        if(domainStatus == INSTALLED && domainType != 1)
                        {                   
                            return adminZuidStr;
                        }
                    }
                    else
                    {
                        // Without ZIDDetails the status stays null, so only the live answer below
                        // can install the domain; otherwise "-1" is returned.
                        adminZuidStr = "-1";
                    }
                    boolean isGAppsUser = isGAppsUser();
                    if(domainStatus != null)
                    {
                        // Stored as installed but the integrator no longer treats the user as a
                        // G-Apps user: the row for this account and domain is set to UNINSTALLED,
                        // and the domain owner's ZCUser and ZIDDetails caches are invalidated so
                        // later reads see the new status. The method then returns "-1".
                        if(domainStatus == INSTALLED && !isGAppsUser)
                        {
                             Long domainSpaceId = PublicUserMetaManagerBeanImpl.getInstance().getDomainSpaceZid(domainName);
                             Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
                             UpdateQuery query = new UpdateQueryImpl("GApps_Domain");
                             query.setCriteria(ZCCriteria.get(new Column("GApps_Domain","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("GApps_Domain","DOMAIN_NAME"), domainName, 0)));
                             query.setUpdateColumn("STATUS", UNINSTALLED);
                             AppCreatorUtil.getPersistence("Public").update(query); 
                             out.log(Level.SEVERE,"GApps_Domain_Status_Change :: updAndGetGAppsAdminZUID()");
                             Long creator_User_surrogate_Key = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(domainSpaceId);
                             PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_User_surrogate_Key);
                             PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_User_surrogate_Key);
                             adminZuidStr = "-1";
                             return adminZuidStr;
                        }
                        else if(domainStatus == UNINSTALLED && isGAppsUser)
                        {
                            adminZuidStr = updateGAppsDomainStatus(request, zuid, domainName, INSTALLED, populateRequest);                            
                        }
                    }    
                    else if(isGAppsUser)
                    {
                        adminZuidStr = updateGAppsDomainStatus(request, zuid, domainName, INSTALLED, populateRequest);                  
                    }
                }
            }
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
        return adminZuidStr;
    }
    /**
     * Sets the GApps_Domain status for the domain of the zuid and returns the admin zuid that owns
     * the row afterwards, or "-1". oldUserId is the current owner, set only when its ZIDDetails
     * exist; newUserId is the caller.
     */
    private static String updateGAppsDomainStatus(final HttpServletRequest request, Long zuid, String domainName, Integer status, CreatorRequest populateRequest)
    {
        String adminZuidStr = "-1";
        try
        {
            if(domainName == null)
            {
                domainName = getGAppsDomainName(zuid);
            }
            Long oldUserId = null;
            Long newUserId = null;
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            ZCDomain zcDomain = pmmb.getZCDomain(domainName);
            if(zcDomain != null)
            {             
                Long userId = pmmb.getCreatorUserIdByZid(zcDomain.getSpaceId());               
                if(userId != null)
                {    
                    ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(userId);
                    if(zidDetails != null)
                    {
                        oldUserId = userId;
                    }
                }
            }
            newUserId = pmmb.getCreatorUserIdByZid(zuid);
            // A new or different owner must be in the lowercased admin list. If not, the method
            // returns "-1" without writing when the domain has no owner, and otherwise keeps the
            // old owner.
            if(oldUserId == null || !oldUserId.equals(newUserId))
            {
                List<String> adminList = GAppsIntegrationUtil.getAdminListFromGApps();
                String userEmail = CreatorUser.getUserByZuid(zuid).getPrimaryEmail();
                if(!adminList.contains(userEmail.toLowerCase())) //No I18N
                {
                    if(oldUserId == null)
                        return "-1";
                    else
                        newUserId = oldUserId;
                }
            }
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            // Without an owner a new row is inserted with domain type 1 and the caller as owner.
            // Otherwise DOMAIN_TYPE and STATUS are updated for this account and domain, and the
            // owner column is left unchanged.
            if(oldUserId == null)
            {
                Row gappNewRow = new Row("GApps_Domain");
                gappNewRow.set("DOMAIN_NAME",domainName);
                gappNewRow.set("DOMAIN_TYPE",1);
                gappNewRow.set("STATUS",status);
                gappNewRow.set("SPACE_ID_CREATOR_USER_ID",newUserId);
                gappNewRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
                DataObject dataObject = new WritableDataObject();
                dataObject.addRow(gappNewRow); 
                AppCreatorUtil.getPersistence("Public").add(dataObject);
                out.log(Level.SEVERE,"GApps_Domain_Status_Change :: updateGAppsDomainStatus() - status - "+status);
            }
            else
            {
                UpdateQuery query = new UpdateQueryImpl("GApps_Domain");
                query.setCriteria(ZCCriteria.get(new Column("GApps_Domain","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("GApps_Domain","DOMAIN_NAME"), domainName, 0)));
                query.setUpdateColumn("DOMAIN_TYPE", 1);
                query.setUpdateColumn("STATUS", status);                
                AppCreatorUtil.getPersistence("Public").update(query);  
                out.log(Level.SEVERE,"GApps_Domain_Status_Change :: updateGAppsDomainStatus() - status - "+status);
            }
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(newUserId);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(newUserId);
            // zcDomain is non-null whenever oldUserId is set, because oldUserId is assigned only
            // inside that check. For example, with owner 10 and a non-admin caller 20, newUserId
            // becomes 10 and the domain's space id is returned; an admin caller gets "20".
            adminZuidStr = (oldUserId != null && oldUserId.equals(newUserId)) ? String.valueOf(zcDomain.getSpaceId()) : String.valueOf(zuid);
            // The hidden integration forms are prepared with service type 2 only when installing
            // for a new or changed owner, not when the old owner is kept.
            if(status == INSTALLED && (oldUserId == null || !oldUserId.equals(newUserId)))
            {
                ZohoCreatorBean zohoBeanObj = AppCreatorUtil.getZohoCreatorBean(adminZuidStr);
                zohoBeanObj.getModuleFCDetails(request, adminZuidStr, GAPPS_MODULES_LIST, 2, populateRequest);
            }
        }
        catch(Exception exp)
        {
            out.log(Level.SEVERE, "Error", exp);
        }
        return adminZuidStr;
    }
    
    /**
     * Writes status and type for a domain and returns true, or false after logging any exception.
     * When a ZCDomain exists but isDomain() is false, a new row is inserted. Otherwise, including
     * when there is no ZCDomain, the existing rows for this account and domain are updated, which
     * may match none.
     */
    public static boolean updateDomain(Long zuid, String domainName, Integer status, Integer type)
    {
        try
        {
            boolean update = true;            
            Row gappNewRow = new Row("GApps_Domain");
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            ZCDomain zcDomain = pmmb.getZCDomain(domainName);
            Long zcaidSurrogateKey = null;
            Long creator_User_surrogate_Key = null;
            zcaidSurrogateKey = pmmb.getZCAccountID();
            if((zcDomain != null) &&( !zcDomain.isDomain()))
            {
                update = false;
                gappNewRow.set("DOMAIN_NAME",domainName);
            }
            // The owner is resolved as zuid, then admin space id, then creator user id; it is
            // stored only on the inserted row, and the update query does not set it.
            if(zuid != null)
            {
                Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
                creator_User_surrogate_Key = spaceId != null ? pmmb.getCreatorUserIdByZid(spaceId) : null;
                if(creator_User_surrogate_Key != null){
                    gappNewRow.set("SPACE_ID_CREATOR_USER_ID", creator_User_surrogate_Key);
                }
            }
            if(update)
            {
                UpdateQuery query = new UpdateQueryImpl("GApps_Domain");
                query.setCriteria(ZCCriteria.get(new Column("GApps_Domain","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("GApps_Domain","DOMAIN_NAME"), domainName, 0)));
                query.setUpdateColumn("STATUS", status);
                query.setUpdateColumn("DOMAIN_TYPE", type);
                AppCreatorUtil.getPersistence("Public").update(query); 
                out.log(Level.SEVERE,"GApps_Domain_Status_Change :: updateDomain() - status - "+status);
            }           
            else
            { 
                DataObject dataObject = new WritableDataObject();
                gappNewRow.set("STATUS",status);
                gappNewRow.set("DOMAIN_TYPE",type);
                gappNewRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
                dataObject.addRow(gappNewRow);
                AppCreatorUtil.getPersistence("Public").add(dataObject);  
                out.log(Level.SEVERE,"GApps_Domain_Status_Change :: updateDomain() - status - "+status);
            }
            creator_User_surrogate_Key =  creator_User_surrogate_Key == null ? (Long) gappNewRow.get("SPACE_ID_CREATOR_USER_ID") : creator_User_surrogate_Key;
            // The domain-name cache and the owner's user caches are invalidated after either path,
            // so metadata lookups re-read the changed row.
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_DomainName_Cache(domainName);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(creator_User_surrogate_Key);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(creator_User_surrogate_Key);
            return true;
        }
        catch(Exception exp)
        {
            out.log(Level.SEVERE,"ERROR",exp);
            return false;
        }
    }
    
//    Checks whether the domain exists as an installed G-Apps domain.
//      Returns : "true" installed;  "false" not installed 
  
    public static boolean isGAppsDomainExist(String domainName)
    {
        if(domainName != null)
        {
            try
            {
                // Requires a ZCDomain with isDomain() true, a creator user for its space id, and
                // ZIDDetails with status INSTALLED and type 1. A null ZCDomain, a null status or
                // type, or a failed lookup throws inside the try, which is logged and gives false.
                ZCDomain zcDomain = PublicUserMetaManagerBeanImpl.getInstance().getZCDomain(domainName);
                if(!zcDomain.isDomain())
                    return false;
                Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zcDomain.getSpaceId());
                if(userId == null)
                    return false;
                ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
                if(zidDetails == null || zidDetails.getDomainStatus() != INSTALLED || zidDetails.getDomainType() != 1)
                    return false;
                return true;
            }
            catch(Exception e)
            {
                out.log(Level.SEVERE,"GAPPS_DOMAIN CAUGHT EXCEPTION", e);
            }
        }
        return false;
    }
    
    /**
     * Returns false for every argument; the zuid is not read.
     */
    public static boolean isGAppsDomainDeveloper(Long domainAdminZuid)throws Exception
    { 
        return Boolean.FALSE;
    }
    /**
     * Returns false when the flag is off. A null zuid means the current user. True when
     * getGAppsAdminZuid returns the same zuid as a string, for example 55 and "55"; a null admin
     * gives false.
     */
    public static boolean isGAppsAdminUser(Long zuid)throws Exception
    {
        if(!"true".equals(BusinessUtil.getRebrandValForKey("enablegappsintegration")))
        {
            return false;
        }
        if(zuid == null){
               zuid =  CreatorIAMUtil.getCurrentUser().getZUID();
        }
        String adminZuidStr = getGAppsAdminZuid(zuid);
        if(String.valueOf(zuid).equals(adminZuidStr))
        {
            return true;
        }
        return false;
    }
    /**
     * Returns the first email of the IAM open-ID list for the zuid, or for the current user when
     * zuid is null. A null list gives null; an empty list makes get(0) throw, which is caught and
     * also gives null.
     */
    private static String getGAppsOpenEmailID(Long zuid)
    {
        String emailId = null;
        try
        {
            if(zuid == null){
                zuid =  CreatorIAMUtil.getCurrentUser().getZUID();
            }
            if("true".equals("false")) {
                emailId = CreatorUser.getUserByZuid(zuid).getPrimaryEmail();
            }
            else{
                List<String> emailList = IAMProxy.getInstance().getUserAPI().getOpenIDEmailList(zuid, 7);//no i18n
                if(emailList != null){
                    emailId = emailList.get(0);
                }
            }
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
        }
        return emailId;
    }
     /**
      * The Form row is read from the owner's persistence, keyed by the "sharedBy" request
      * attribute, before the try, so a missing form throws to the caller; later failures are
      * logged and return an empty map.
      */
     public static Map importGAppsModuleData(HttpServletRequest request, Integer ServiceType, Integer ModuleType, Long formID) throws ZohoCreatorException,Exception
    {
        String sharedBy =  (String)request.getAttribute("sharedBy");
        SelectQuery formQuery = new SelectQueryImpl(new Table("Form")); //No i18n
        formQuery.addSelectColumn(new Column(null, "*"));//NO I18N
        formQuery.setCriteria(new Criteria(new Column("Form","FORM_ID"),formID,0));                     
        DataObject formDObj = AppCreatorUtil.getPersistence(sharedBy).get(formQuery);
        Row formRow = formDObj.getRow("Form");
        String baseTblName = (String)formRow.get("TABLE_NAME");
        Map masterResponseMap = new HashMap();
        try
        {
            String csvData = "";
            String importColumns = "";
            String loginUser = (String)request.getAttribute("loginUser");
            String sharedByDisp = (String)request.getAttribute("sharedByDisp");
            String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
            String sharedByEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
            String loginUserEmailID = AppCreatorUtil.getEmailFromUserName(loginUser); 
            ZCUser zcAdminUser = ZCUser.getUser(sharedByDisp, sharedByEmailID, true);
            ZCUser zcLoginUser = ZCUser.getUser(loginUserDisp, loginUserEmailID, false);
            // Builds the CSV header and the matching column XML from the module's column list; for
            // module 1 this gives "UserName,EmailID,Role\n" and entries such as <COLUMN INDEX="0"
            // DELUGENAME="UserName" IMPORT="true" />.
            importColumns = "<COLUMNS>"; //No i18n
            List colList = getColListForGAppsModule(ModuleType);
            for(int index=0; index < colList.size(); index++)
            {
                String colName =(String)colList.get(index);
                if(index == colList.size() -1) {
                    csvData += colName+"\n";
                }
                else {
                    csvData += colName+",";
                }
                importColumns += "<COLUMN INDEX=\"" + index + "\" DELUGENAME=\"" + colName + "\" IMPORT=\"true\" />";   //No I18n
            }
            importColumns += "</COLUMNS>";  //No i18n
            Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);
            DataObject formDetailsDO = FormUtil.getFormDetailsDO(pageCompCri, true, true, true, true);
            if(ModuleType == 1)
            {
                String jsonString = getGAppsDomainList("getUsers");
                // The response is parsed before the prefix check, so "" or a non-array reply
                // throws here and the import ends in the catch with an empty map.
                JSONArray jsonArr = new JSONArray(jsonString);
                if(!((jsonString.isEmpty()||jsonString.indexOf("[")!=0)))
                {
                    Persistence ownerPers = AppCreatorUtil.getPersistence(sharedBy);
                    String tableName = baseTblName;                   
                    // Finds the storage column behind the form field labelled "EmailID", then
                    // reads the form table's rows so the emails already stored can be skipped.
                    Criteria criteria = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
                    criteria = criteria.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), "EmailID", 0));
                    Row frmCompRow = formDetailsDO.getRow("Form_Component", criteria);
					String colName = (String) frmCompRow.get("COLUMN_NAME");
					Criteria tabCrit = new Criteria(new Column(tableName, colName), "", 1);
                    DataObject tabDob = ownerPers.get(tableName, tabCrit);              
                    Iterator<Row> tabIter = tabDob.getRows(tableName);
                    ArrayList<String> emailList = new ArrayList<String>();
                    Row tabRow = null;
                    String emails = "";
                    while(tabIter.hasNext()){
                        tabRow = (Row) tabIter.next();
                        emails = (String)tabRow.get(colName);                        
                        emailList.add(emails);                      
                    }                  
                    for(int i=0; i < jsonArr.length();i++)
                    {
                        JSONObject jsObj = (JSONObject)jsonArr.get(i);
                        // Membership is an exact, case-sensitive match of the response emailId
                        // against the stored values, so an address that differs only in case is
                        // imported again.
                        if(!emailList.contains(jsObj.get("emailId")))
                        {                        
                            for(int colIndex=0; colIndex < colList.size(); colIndex++)
                            {
                                String respCol = getGAppsLiveColName((String)colList.get(colIndex));
                                String respVal = "";		
                                // The boolean isAdmin value becomes "Admin" or "User" for the Role
                                // column; every other column copies the string value for its key.
                                if("isAdmin".equalsIgnoreCase(respCol))
                                {
                                     respVal = "User";
                                     if((Boolean)jsObj.get(respCol)){
                                       respVal = "Admin";
                                     }
                                }
                                else
                                {
                                    respVal = (String)jsObj.get(respCol);
                                }
                                // Every cell is quoted and inner quotes are doubled, so He said
                                // "hi" is written as "He said ""hi""", matching the DOUBLE_QUOTE
                                // qualifier given to analyzeFileData.
                                csvData += "\"" + respVal.replace("\"", "\"\"") + "\"";
                                if(colIndex == colList.size() -1) {
                                    csvData += "\n";
                                }
                                else {
                                    csvData += ",";
                                }
                            }
                        }
                    }  
                }
            }
            // The CSV is saved under the form id's name, then the application and form metadata
            // are merged into one DataObject to build the WebApplication model that the import
            // bean works on.
            File sampleFile = FileUtil.saveAsFile(csvData,formID+".csv"); //No i18n               
            DataObject importFormMetaDO = new WritableDataObject();
            DataObject appDetailsDO = AppCreatorUtil.getAppDetailsForFormId(formID);
            importFormMetaDO.merge(appDetailsDO);
            importFormMetaDO.merge(formDetailsDO);
            Row webAppRow = appDetailsDO.getRow("WebApplication"); //No i18n
            WebApplication webApplication = FormUtil.getMetaDataModelForForm(importFormMetaDO, webAppRow, formID);
            Form formObject = (Form) webApplication.getPageComponent(formID);             
            FormBean.getBean(formObject);
            ImportDataBean impDataBean = ImportDataBean.getBean(formObject);
            // The bean is given the column XML, analyzes the file as comma-separated and
            // double-quote-qualified, records the client IP, and imports as the admin user on
            // behalf of the login user.
            impDataBean.setConfig("IMPORT_XML_CONFIG", importColumns);//no i18n;
            impDataBean.analyzeFileData(sampleFile, "COMMA", "DOUBLE_QUOTE");
            impDataBean.setConfig("CURRENT_IP_ADDRESS", com.adventnet.appcreator.util.AppCreatorUtil.getIPAddress(request));
            masterResponseMap = impDataBean.importData(webApplication,zcAdminUser, zcLoginUser, formDetailsDO);
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE,"Exception",e);
        }
        return masterResponseMap;
    }
    /**
     * Returns, for each module type, a JSONArray with one object describing the service's hidden
     * application, the module's form and its fields, with every id as a string. When the
     * application or a module form is missing for sharedBy, it is created first.
     */
    public static HashMap getModuleFCDetails(HttpServletRequest request, String sharedBy, List ModuleList, Integer ServiceType, CreatorRequest populateRequest) throws Exception
    {     
        HashMap respMap = new HashMap();       
        String appLinkName = ZohoIntegrationUtil.getServiceAppLinkName(ServiceType);
        String appName = ZohoIntegrationUtil.getServiceAppName(ServiceType);
        DataObject appDObj = AppCreatorUtil.getAllForms(appLinkName, sharedBy);        
        if (!appDObj.containsTable("WebApplication")) //No I18n
        {
            out.log(Level.SEVERE, "GAPPS HIDDEN APP CREATION IN EDIT MODE for sharedBy :::::"+sharedBy);
            appDObj = ZohoIntegrationUtil.createHiddenApplication(appName, appLinkName, sharedBy);
        }
        Row appRow = appDObj.getRow("WebApplication");             //No I18n
        Long appId = (Long)appRow.get("APPLICATION_ID");
        String appDispName = (String)appRow.get("APPLICATION_NAME"); //No I18n

        for(int index=0; index < ModuleList.size(); index++)
        {
            Integer ModuleType =(Integer)ModuleList.get(index);
            String formLinkName = ZohoIntegrationUtil.getModuleFormLinkName(ServiceType, ModuleType);
            Row formRow = appDObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, 0)); //No I18n         
            // A missing form is populated and merged into appDObj, then looked up again so the
            // rest of the loop reads the new rows.
            if(formRow == null)
            {
                appDObj.merge(ZohoIntegrationUtil.populateFormForModule(request, appId, ServiceType, ModuleType, sharedBy, populateRequest));
                formRow = appDObj.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formLinkName, 0)); //No I18n
            }               
            Long formId = (Long)formRow.get("PAGE_COMPONENT_ID");   //No I18n
            String formDispName = (String)formRow.get("DISPLAY_NAME"); //No I18n

            JSONArray appArray = new JSONArray();
            JSONObject appDetails = new JSONObject();
            appDetails.put("appId",String.valueOf(appId));//No I18n
            appDetails.put("appDispName",appDispName);//No I18n
            appDetails.put("appLinkName",(String)appRow.get("LINK_NAME"));//No I18n
            appDetails.put("formId",String.valueOf(formId));//No I18n
            appDetails.put("formDispName",formDispName);//No I18n
            appDetails.put("formLinkName",(String)formRow.get("COMPONENT_NAME"));//No I18n

            JSONArray fcArray = new JSONArray();

            // Field rows are filtered by form id plus a SEQUENCE_NUMBER condition against 0. Each
            // one becomes an object with fcId, seqNo, labelname and fcName.
            Iterator itr = appDObj.getRows("Form_Component", new Criteria(new Column("Form_Component","FORM_ID"), formId, 0).and((new Criteria(new Column("Form_Component","SEQUENCE_NUMBER"), new Integer(0), 5)))); //No I18n                                                       
            while(itr.hasNext())
            {
                Row fcRow = (Row)itr.next();
                JSONObject fcDetails = new JSONObject();        
                fcDetails.put("fcId",String.valueOf(((Long)fcRow.get("FORM_COMPONENT_ID"))));   //No I18n   
                fcDetails.put("seqNo",String.valueOf(((Integer)fcRow.get("SEQUENCE_NUMBER")))); //No I18n
                fcDetails.put("labelname", String.valueOf(((String)fcRow.get("LABEL_NAME")))); //No I18n
                fcDetails.put("fcName",String.valueOf(((String)fcRow.get("DISPLAY_NAME"))));    //No I18n    
                fcArray.put(fcDetails);
            }
            appDetails.put("fcDetails",fcArray);    //No I18n
            appArray.put(appDetails);
            respMap.put(ModuleType, appArray);
        }
        return respMap;
    }
    
    /**
     * Only non-OAuth tickets go into the URL; OAuth tickets go into headers through the methods
     * below. A URL ending in "?" gets "ticket=T" directly, so "path?" becomes "path?ticket=T",
     * while any other URL gets "&ticket=T", for example "path?a=1&ticket=T".
     */
    public static String appendTicketInURL(String url)
    {
        if(!CreatorIAMUtil.isOAuthIAMTicket()){
            url = url + (url.endsWith("?") ? "" : "&")+"ticket="+ CreatorIAMUtil.getCurrentTicket();
        }
        return url;
    }
    
    /**
     * Adds the OAuth Authorization header only for OAuth tickets; other tickets are expected in
     * the URL through appendTicketInURL.
     */
    public static void setTokenForHTTPConnection(HttpURLConnection connection){
        if(CreatorIAMUtil.isOAuthIAMTicket()){
            connection.setRequestProperty("Authorization","Zoho-oauthtoken "+CreatorIAMUtil.getCurrentTicket());
        }
    }
    
    /**
     * setHeaders is called even when the map is empty, that is, for non-OAuth tickets.
     */
    public static void setTokenForHTTPConnection(HttpClientFactory httpClient){
        
        Map<String,String> requestHeader = new HashMap<String,String>();
        
        if(CreatorIAMUtil.isOAuthIAMTicket()){
            requestHeader.put("Authorization","Zoho-oauthtoken "+CreatorIAMUtil.getCurrentTicket());
        }
        httpClient.setHeaders(requestHeader);
    }    
    
     /**
      * Returns the same Authorization header as a map, or an empty map for non-OAuth tickets.
      */
     public static  Map<String,String> getOAuthForHeaders(){
        Map<String,String> map = new HashMap<String,String>();
        if(CreatorIAMUtil.isOAuthIAMTicket()){
            map.put("Authorization","Zoho-oauthtoken "+CreatorIAMUtil.getCurrentTicket());
        }
        return map;
    }
}
