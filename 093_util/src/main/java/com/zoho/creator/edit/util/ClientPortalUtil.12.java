package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientPortalUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	
	/**
	 * These are bits of the portal's hex permission mask and are tested independently.
	 */
	public static final Integer PERMISSIONS_APPROVAL = 1;
	public static final Integer PERMISSIONS_AUTOAPPROVALFORZCRM = 2;
	public static final Integer PERMISSIONS_NOTIFYSIGNUP = 32;

    public static final String DEFAULT_PORTAL_DOMAIN = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");

    /**
     * Domains in this list skip the existing-domain check during federated signup.
     */
    public static List<String> publicDomains;
    
    public static Map<String, Object> getPortalVariables(String appLinkName,String sharedBy) 
    {
    	// Callers always get a map, never null. Any failure before the puts leaves it empty,
    	// because all the puts come last.
    	Map<String, Object> variables = new HashMap<>();
    	try
    	{
    		DataObject dobj = getCustomerPortalDobj(appLinkName,sharedBy);
    		Row portalRow=dobj.getRow("Customer_Portals");
            Long IAMPortalId = (Long) portalRow.get("IAM_PORTAL_ID");
            String portalUrl = getPortalURL(appLinkName,sharedBy);
            boolean isPortalCustomDomain = true;
            // A URL that ends with the default portal domain is a hosted portal, so its pages sit
            // under "/portal/<appLinkName>/...". Any other URL is a custom domain whose pages sit
            // at the root, for example "/signup" and "/reset".
            if (portalUrl.endsWith(DEFAULT_PORTAL_DOMAIN))
            {
            	isPortalCustomDomain = false;
            }
            String loginPermaUrl = portalUrl + "/portal-perma/" + appLinkName + "/login/";
            String signupPermaUrl = portalUrl + "/portal-perma/" + appLinkName + "/signup/";
            String signinUrl = portalUrl + ( isPortalCustomDomain ? "/" : "/portal/" + appLinkName + "/login/");
            String signupUrl = portalUrl + ( isPortalCustomDomain ? "/signup" : "/portal/" + appLinkName + "/signup/");
            String resetUrl = portalUrl + ( isPortalCustomDomain ? "/reset" : "/portal/" + appLinkName + "/reset/");
            String creatorServerName = "https" + portalUrl.substring(portalUrl.indexOf(":"));

            String loginFrameSrc = creatorServerName + "/accounts/signin?_sh=false&hideidp=false&portal=" + IAMPortalId + "&client_portal=true&servicename=ZohoCreator&serviceurl=" + loginPermaUrl;
            String signupFrameSrc = signupPermaUrl;
            String resetFrameSrc = creatorServerName + "/accounts/password/forgot?_hn=true&_sh=false&_embed=true&portal=" + IAMPortalId + "&client_portal=true&servicename=ZohoCreator&serviceurl=" + signinUrl;

            variables.put("zcp_signinframe", loginFrameSrc);
            variables.put("zcp_signupframe", signupFrameSrc);
            variables.put("zcp_resetframe", resetFrameSrc);
            
            variables.put("zcp_signupurl", signupUrl);
            variables.put("zcp_reseturl", resetUrl);
            variables.put("zcp_signinurl", signinUrl);
    	}
    	catch(Exception ex)
    	{
    		LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
    	}
    	return variables;
    }
    
    public static void addPortalUsersInCreator(String appLinkName, CreatorUser user, Boolean isOrg,String sharedBy) throws Exception{
        LOGGER.log(Level.SEVERE, "INSIDE ClientPortalUtil.addPortalUsersInCreator");
        DataObject dob = ClientPortalUtil.getCustomerPortalDobj(appLinkName,sharedBy);
        DataObject dataObject = DataAccess.constructDataObject();
        Row webRow = dob.getRow("WebApplication",new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        // The portal row is reached through this application's WebApplication row. Without it no
        // user rows are built, and an empty DataObject is still added below.
        Row row =dob.getRow("Customer_Portals", webRow);
        if(row!=null){
            Long portalId = (Long)row.get("PORTAL_ID");
            String emailId = user.getPrimaryEmail();
            // The screen name is built from the part of the email before "@". An address without
            // "@" throws here and the exception reaches the caller.
            String screenName = CreatorIAMUtil.generateScreenName(emailId.substring(0, emailId.indexOf("@")));
            DataObject usersDobj = getMyUsersUserNameObj(screenName,sharedBy);
            screenName = CreatorIAMUtil.checkAndRenameUserName(screenName, usersDobj);
            Row userRow = new Row("MyUsers");
            userRow.set("USER_NAME", screenName);
            userRow.set("EMAIL_ID", emailId);
            userRow.set("STATUS", "Active");
            userRow.set("ROLE", "6");
            userRow.set("ZUID", user.getZUID());
            userRow.set("FIRST_NAME", user.getFirstName());
            userRow.set("LAST_NAME", user.getLastName());
            userRow.set("REGISTRY_ID", portalId);
            dataObject.addRow(userRow);
            if(isOrg){
                Long profileId= (Long)row.get("DEFAULT_PROFILE_ID");
                Row appUserRow = new Row("MyAppUsers");
                // USER_ID is read from the unsaved MyUsers row, so both rows must stay in one
                // DataObject and be added together.
                appUserRow.set("USER_ID", userRow.get("USER_ID"));
                appUserRow.set("APPLICATION_ID", (Long)webRow.get("APPLICATION_ID"));
                appUserRow.set("STATUS", "Active");
                appUserRow.set("PROFILE_ID", profileId);
                dataObject.addRow(appUserRow);
            }
        }

        ZohoCreatorUtil.getPersistenceLite(sharedBy).add(dataObject);
    }
    
    public static void addPortalUsersThroughFedLogin(String appLinkName, CreatorUser user, Boolean isOrg,String sharedBy) throws Exception{
        LOGGER.log(Level.INFO, "INSIDE ClientPortalUtil.addPortalUsersInCreator");
        // The quota is checked for one user before anything else, so a full quota rejects the
        // signup even when the application has no portal.
        checkPortalUserLimit(1l, sharedBy);
        DataObject dataObject = DataAccess.constructDataObject();
        ZohoCreatorBean zBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
        ZCApplication app = zBean.getApplication(appLinkName);
        Customer_Portals portalObj =app.getCustomerPortalEntity();
        String emailId = user.getPrimaryEmail();
        // While feature 521 is enabled, an email domain that is not in publicDomains and already
        // belongs to existing users is refused.
        if(zBean.getIsFeatureEnabled(521))
        {
               String domain=ShareUtil.getDomainName(emailId);
               if(!publicDomains.contains(domain) && isUserDomainExists(domain))
               {
                      throw new ZohoCreatorException("#CustomerRestriction#");
               }
        }
        if(portalObj!=null)
        {
            String screenName = CreatorIAMUtil.generateScreenName(emailId.substring(0, emailId.indexOf("@")));
            screenName = CreatorIAMUtil.checkAndRenameUserName(screenName, getMyUsersUserNameObj(screenName,sharedBy));

        // permissions are stored as a hexadecimal bit mask
        Integer permissions = Integer.parseInt(portalObj.getPermissions(),16);
        // The portal hex mask "21" is 0x21 = 33. That sets the approval bit (1) and the signup
        // notice bit (32), but not the CRM bit (2). Such a user is stored InActive and the notice
        // is sent.
        boolean needApproval = ( permissions & PERMISSIONS_APPROVAL ) == PERMISSIONS_APPROVAL;
        boolean autoApproveforCRM = (permissions & PERMISSIONS_AUTOAPPROVALFORZCRM) == PERMISSIONS_AUTOAPPROVALFORZCRM;
        boolean notifySignup = ( permissions & PERMISSIONS_NOTIFYSIGNUP ) == PERMISSIONS_NOTIFYSIGNUP;
        String confirmationStatus = user.isConfirmed() ? "ACCEPTED" : "INVITED";

        // Without approval every user is Active. With approval, only CRM contacts on a portal with
        // CRM auto-approval are Active, and everyone else waits as InActive.
        String status = "Active";
        if(needApproval){
            if(autoApproveforCRM){
                if(ClientPortalUtil.isZCRMContact(emailId)){
                    status = "Active";
                } else {
                    status = "InActive";
                }
            }else{
                status = "InActive";
            }}

            Row userRow = new Row("MyUsers");
            userRow.set("USER_NAME", screenName);
            userRow.set("EMAIL_ID", emailId);
            userRow.set("STATUS", status);
            userRow.set("CONFIRMATION_STATUS", confirmationStatus);
            userRow.set("ROLE", "6");
            userRow.set("ZUID", user.getZUID());
            userRow.set("FIRST_NAME", user.getFirstName());
            userRow.set("LAST_NAME", user.getLastName());
            userRow.set("REGISTRY_ID", portalObj.getPortalId());
            dataObject.addRow(userRow);
            if(isOrg){
                Long profileId= portalObj.getDefaultProfileId();
                Row appUserRow = new Row("MyAppUsers");
                appUserRow.set("USER_ID", userRow.get("USER_ID"));
                appUserRow.set("APPLICATION_ID", app.getApplicationId());
                appUserRow.set("STATUS", "Active");
                appUserRow.set("PROFILE_ID", profileId);
                dataObject.addRow(appUserRow);
            }
            // The user is persisted before the signup notice, so a failure while notifying
            // propagates after the user already exists.
            AppCreatorUtil.getPersistence(sharedBy).add(dataObject);
            
            Long signupNotifRecipient = portalObj.getNotifySignupTo();
            Long clientZAID = portalObj.getIamPortalId();
            String subDomain = getPortalSubdomain(appLinkName,sharedBy);
            if(notifySignup)
            {
                notifySignUp(subDomain, appLinkName, needApproval, signupNotifRecipient, clientZAID, user.getDisplayName(), SecurityUtil.getCurrentRequest(),sharedBy);
            }
        }
    }
    
    
    /**
     * Example with a limit of 200, 178 users and 5 requested: 22 more fit, usage goes from 89% to
     * 91.5%, and the notice reads "92% of". A request for 23 throws LimitationException before
     * anything is sent.
     */
    public static void checkPortalUserLimit(long requestedEmailCount,String sharedBy)
    		throws DataAccessException, MissingMetaObjectException, Exception 
    {
		ZohoCreatorBean zBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
		if(AccountProfile.isPortalUserLimitEnabled(zBean.getCurrentPlanNo())){
			long maxUserLimit = ClientPortalUtil.getMaxUserLimit(sharedBy);
			// An unlimited plan skips both the limit check and the usage notices.
			if(maxUserLimit != -1){
				long totalUserCount = ClientPortalUtil.getTotalUserCount(sharedBy);
				long  maxExpectedEmailCount = maxUserLimit - totalUserCount; 
				double beforeUsagePercent =  (totalUserCount*100.0) / maxUserLimit;
				double aftersageInPercent = (( totalUserCount+requestedEmailCount ) * 100.0) / maxUserLimit;

				// A request that exactly fills the remaining room is still allowed.
				if(requestedEmailCount > maxExpectedEmailCount){
					String errorMessage = "You have reached maximum limit for portal users. You can add upto "+maxUserLimit+" users."; 
					LOGGER.log(Level.SEVERE, errorMessage);
					throw new LimitationException(errorMessage);
				}
				// notify once when usage crosses 90% or 95%, and on every request at or above 100%
				if((beforeUsagePercent <90 && aftersageInPercent >= 90) || 
						(beforeUsagePercent <95 && aftersageInPercent >=95) ||
						(aftersageInPercent >=100)){

					UsageLimitNotificationUtil.notifyUsageLimitMail(Math.round(aftersageInPercent)+"% of", "Customer Portal User");
				}
			}
		}	
	}
    
    /**
     * Counts MyAppUsers rows with role "6" outside the excluded apps, so a user linked to two apps
     * counts twice. Any error is logged and gives 0.
     */
    public static int getTotalUserCount(String sharedBy) throws SQLException {
        int userCount =0;
        try{
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
            select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
            select.addJoin(new Join("MyAppUsers", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
            Criteria roleCri = ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0);
            roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
            select.setCriteria(roleCri);
            DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get(select);
              if (dobj != null) {
                userCount = dobj.size(sharedBy);
            }
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem with getting count from DB ", e);
        }
    	return userCount;
    }
    
    public static boolean isUserDomainExists(String domain,String sharedBy) throws Exception{
        boolean isExists=false;
        domain= "@" + domain;
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"),"Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), domain, 11));
        SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
                usersQry.setCriteria(criteria);
                Column col = new Column("MyUsers", "USER_ID");
                usersQry.addSelectColumn(col);
                try {
                    DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get(usersQry);
                    if (dobj != null) {
                        // Any matching MyUsers row counts as the domain existing. A lookup error
                        // is logged and gives false.
                        isExists = dobj.containsTable("MyUsers");
                    }
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception while getting user domains ", e);
                }
            return isExists;
    }
    
    /**
     * Each entry holds userName, email, userId, zuid and profileName, in that order. The profile
     * name is null when resource is null, and no matching rows give an empty list.
     */
    public static List<List<String>> getUserList(Long appId,String status,ZCAppResource resource, String filterValue,Integer startIndex,Integer noOfRecords) throws DataAccessException {
		SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
		select.addSelectColumn(Column.getColumn("MyAppUsers", "*"));
		select.addSelectColumn(Column.getColumn("MyUsers", "*"));
		select.addJoin(new Join("MyAppUsers", "MyUsers",
				new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
		Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
		// status must not be null. "INVITED" matches CONFIRMATION_STATUS, and every other value
		// matches STATUS.
		Criteria statusCri = status.equals("INVITED") ? new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0) :  new Criteria(new Column("MyUsers", "STATUS"), status, 0);
		Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
		filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
		// Only the page from startIndex with up to noOfRecords users is returned.
		select.setRange(new Range(startIndex, noOfRecords));
		select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
		List<List<String>> userList = new ArrayList<List<String>>();
		DataObject userListDobj = AppCreatorUtil.getPersistenceLite().get(select);
		if (!userListDobj.isEmpty()) 
		{
			Iterator<Row> rows = userListDobj.getRows("MyUsers");
			while (rows.hasNext()) 
			{
				Row row = rows.next();
				List<String> user = new ArrayList<String>();
				// USER_NAME, EMAIL_ID, USER_ID and ZUID must be non-null, because toString() is
				// called on each of them.
				user.add(row.get("USER_NAME").toString());
				user.add(row.get("EMAIL_ID").toString());
				user.add(row.get("USER_ID").toString());
				user.add(row.get("ZUID").toString());
				String profileName = null;
				if(resource != null) {
				    profileName = resource.getProfileName(Long.parseLong(row.get("USER_ID").toString()));
				}
				user.add(profileName);
				userList.add(user);
			}
		}
		return userList;
	}
    
    /**
     * Applies the same filters as getUserList, without the range, so it gives the total that the
     * pages are drawn from. Errors are logged and give 0, and the data set and connection are
     * always closed.
     */
    public static int getUserCount(Long appId,String status,  String filterValue) throws SQLException {
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;
        try {
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
            select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
            Criteria appCri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
    		Criteria statusCri = status.equals("INVITED") ? new Criteria(new Column("MyUsers", "CONFIRMATION_STATUS"), status, 0) :  new Criteria(new Column("MyUsers", "STATUS"), status, 0);
            Criteria filterCri = new Criteria(new Column("MyUsers", "USER_NAME"), filterValue, 12);
            filterCri = filterCri.or(new Criteria(new Column("MyUsers", "EMAIL_ID"), filterValue, 12));
            select.setCriteria(appCri.and(roleCri).and(statusCri).and(filterCri));
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if (ds.next()) {
                userCount = (Integer) ds.getValue(1);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem with getting count from DB ", e);
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return userCount;
    }
    
    /**
     * Counts portal users across every application with a direct connection, not through the
     * cached persistence used by getTotalUserCount(sharedBy).
     */
    public static int getTotalUserCount() throws SQLException {
        DataSet ds = null;
        Connection con = null;
        int userCount = 0;
        try {
            SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
            select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").count());
            select.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
            select.addJoin(new Join("MyAppUsers", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
            Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), "6", 0);
            roleCri = roleCri.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
            select.setCriteria(roleCri);
            con = RelationalAPI.getInstance().getConnection();
            ds = RelationalAPI.getInstance().executeQuery(select, con);
            if (ds.next()) {
                userCount = (Integer) ds.getValue(1);
            }
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "Problem with getting count from DB ", e);
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return userCount;
    }
    
    /**
     * Resolves the limit for the current account, without a sharedBy owner.
     */
    public static long getMaxUserLimit(){
    	return getMaxUserLimit(null); 	
    }
    
    /**
     * Example: a plan limit of 100 with 150 complementary customers gives 150. A plan limit of -1
     * stays unlimited whatever the complementary value is.
     */
    public static long getMaxUserLimit(String sharedBy) {
        long count = 0;
        long complementaryCount = 0;
        UpdatePlanBean updBean = null;
        ZCAccount account=null;
        try {
        	if(sharedBy != null){
        		updBean = UpdatePlanImpl.getInstance(sharedBy);
        		// This branch looks up "ZohoCreatorBeanST", not the "ZohoCreatorBean" used
        		// elsewhere in this class.
        		ZohoCreatorBean zBean =(ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
        		account =zBean.getAccount();
        	}else{
        		updBean = UpdatePlanImpl.getInstance();
        		account = MetaManagerBeanImpl.getInstance().getAccount();
        	}
        	
            count = updBean.getMaxLimit(Limit.CUSTOMERS);
            ZCUsage_Properties zcUsagePropComplementary = account.getPlanDetails().getZCUsageProperty("COMPLEMENTARY_CUSTOMER");
    		if(zcUsagePropComplementary !=null){
    			complementaryCount = zcUsagePropComplementary.getMaxLimit();
    		}
           
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem with getting portal user Max-Lmit", e);
        }
        // -1 means unlimited
        return count == -1 ? -1 : Math.max(count, complementaryCount);
    }
}
