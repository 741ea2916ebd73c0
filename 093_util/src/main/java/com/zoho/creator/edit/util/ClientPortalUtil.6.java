package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto.Account.User;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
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

public class ClientPortalUtil {

    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
    public static final Integer TEMPLATE_INVITATION = 1;
    public static List<String> publicDomains;
    
    /**
     * On a match, returns a two-element list: the ZID as a string, then the screen name. If there
     * is no match, or if any exception occurs, the list is empty.
     */
    public static List<String> getUserDetailsFromSubDomain(String domainName){
        List<String> userDetails = new ArrayList<String>();
        try{
            Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
            SelectQuery query = new SelectQueryImpl(new Table("Account_Properties"));
            query.addSelectColumn(new Column(null, "*"));
            query.addJoin(new Join("Account_Properties","Creator_Zids",new String[]{"SPACE_ID_CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
            query.addJoin(new Join("Creator_Zids","Creator_ScreenNames",new String[]{"SCREEN_NAME_ID"},new String[]{"SCREEN_NAME_ID"},2));
            // Only the first matching row is fetched.
            query.setRange(new Range(1, 1));
            query.setCriteria(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), domainName, 0)));
            DataObject dobj = ZohoCreatorUtil.getCachedPer("Public").get(query );
            if(!dobj.isEmpty()){
                Row accRow = dobj.getRow("Account_Properties");
                Row zidRow = dobj.getRow("Creator_Zids", accRow);
                Row screenRow = dobj.getRow("Creator_ScreenNames", zidRow);
                userDetails.add(((Long)zidRow.get("ZID")).toString());
                userDetails.add((String)screenRow.get("SCREEN_NAME"));
            }
        }catch(Exception e){
            LOGGER.log(Level.INFO, "Exception while getting userdetails from Domain", e);
        }
        return userDetails;
    }
    
    /*
     * This method is used to get the user details.
     */

    public static HashMap<String, String> getUserDetails(String sharedBy, Long zuid) throws DataAccessException {

        HashMap<String, String> userDetails = new HashMap<String, String>();
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "USER_ID"));
        query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        query.addSelectColumn(new Column("MyUsers", "ZUID"));
        query.addSelectColumn(new Column("MyUsers", "STATUS"));
        query.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
        Criteria ct = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
        query.setCriteria(ct);
        DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
        // If no user matches the ZUID, the returned map is empty rather than null.
        if (dobj.containsTable("MyUsers")) {
            Row firstRow = dobj.getFirstRow("MyUsers");
            userDetails.put("userName", (String) firstRow.get("USER_NAME"));
            userDetails.put("emailId", (String) firstRow.get("EMAIL_ID"));
            userDetails.put("status", (String) firstRow.get("STATUS"));
            userDetails.put("confirmationStatus", (String) firstRow.get("CONFIRMATION_STATUS"));
        }
        return userDetails;
    }

    /*
     * This method is used to get the user name.
     */

    public static String getUserName(String sharedBy, Long zuid) throws DataAccessException {

        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "*"));
        Criteria ct = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);
        query.setCriteria(ct);
        DataObject dobj = ZohoCreatorUtil.getCachedPer(sharedBy).get(query);
        // Returns null when no MyUsers row matches the ZUID.
        if (dobj.containsTable("MyUsers")) {
            Row firstRow = dobj.getFirstRow("MyUsers");
            return (String) firstRow.get("USER_NAME");
        }
        return null;
    }

  
    public static DataObject getPortalUsersDobj(String[] emailIds) throws DataAccessException {

        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "*"));

        // Only rows with role "6" whose email is in emailIds are selected.
        query.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "6", 0).and(new Criteria(new Column("MyUsers", "EMAIL_ID"), emailIds, 8)));

        DataObject dobj = ZohoCreatorUtil.getCachedPer().get(query);
        return dobj;
    }
	 public static boolean isPortalUserFromZuid(Long zuid) throws Exception {
	        try {
	            // A null ZUID or -100 counts as not a portal user, and no lookup is made.
	            if (zuid == null || zuid == -100) {
	                return false;
	            }
	            MetaManagerBean meta = MetaManagerBeanImpl.getInstance();
	            meta.getAccount();
	            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	            if(zcAccountUsers == null){
	                return false;
	            }
	            Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
	            if(userId == null){
	                return false;
	            }
	            return zcAccountUsers.isPortalUser(userId);
	        } catch(MissingMetaObjectException mex) {
	            LOGGER.log(Level.SEVERE, "Exception while fetching portal user entity",mex);
	            return false;
	        }
	}
	    public static boolean isPortalUser(Long userId) throws MissingMetaObjectException, Exception {
	        return ZCAccountUsers.getInstance().isPortalUser(userId);
	    }
    public static JSONObject addPortalUsers(String[] appLinkNames,String[] emailIds,Long profileId ,Boolean isOrg, HttpServletRequest request) throws Exception {
    	// Invitations are sent by default.
    	return addPortalUsers(appLinkNames, emailIds, profileId, isOrg, true, request);
    }

    public static JSONObject addPortalUsers(String[] appLinkNames,String[] emailIds,Long profileId ,Boolean isOrg,Boolean sendInvitation, HttpServletRequest request) throws Exception {
        String response = "success";//$NON-NLS-National-1$
        JSONObject resultObject = new JSONObject();
        resultObject.put("response", response);//$NON-NLS-National-1$
        
        DataObject dob = getCustomerPortalDobj(appLinkNames, null);
        // A single DataObject is built once and shared by every application in the loop, so rows
        // added for earlier applications are still in it on later passes.
        DataObject dataObject = DataAccess.constructDataObject();
        
        int emailCount =  emailIds.length;
        
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        mmb.getAccount();
        Long clientZAID = null;
        String administrator;
        
        for(int j=0; j<appLinkNames.length; j++){
        	String appLinkName = appLinkNames[j];
        	 Row webRow = dob.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName, 0));
         
            Row row = dob.getRow("Customer_Portals",webRow);
            // Applications with no Customer_Portals row are skipped without any error. clientZAID
            // and administrator keep whatever values the last matched application gave them.
            if(row != null){
                clientZAID = (Long) row.get("IAM_PORTAL_ID");
                String acpSecret = (String) row.get("ACPSECRET");
                Long portalId = (Long) row.get("PORTAL_ID");
                Long adminUserId = (Long)row.get("ADMINISTRATOR");
                administrator = AppCreatorAuthUtil.getUserName(adminUserId); 
                // Existing portal users are looked up from the list as it stood before validation,
                // so this has to run before emailIds is reassigned below.
                List<String> existingEmailIdList = existingPortalUsers(clientZAID,acpSecret,emailIds);
                String [] existingEmailIds = existingEmailIdList.toArray(new String[existingEmailIdList.size()]);
                // emailIds is replaced here by the validated subset, and later applications in the
                // loop see only that subset. emailCount still holds the original count taken
                // before the loop.
                emailIds =  CreatorIAMUtil.getValidEmails(clientZAID.toString(), acpSecret, emailIds);
                // New and existing addresses are counted together, and the limit is checked before
                // any client user is created. For example, 3 valid new addresses and 2 existing
                // ones give 5.
                long requestedEmailCount = emailIds.length+existingEmailIds.length;
                checkPortalUserLimit(requestedEmailCount);
                
                boolean isCustomerDomainRestrictionEnabled = FeatureUtil.isFeatureEnabled(521);
				// When the domain restriction applies and its response is not success, the method
				// returns that response at once. Applications handled earlier in the loop keep the
				// users already added for them.
				if (isCustomerDomainRestrictionEnabled && emailIds.length != 0) {
					resultObject = customerRestriction(emailIds, emailCount);
					if(resultObject.getString("response") != "success") {
						return resultObject;
					}
				}
                // If there are neither new nor existing addresses, nothing is queried, created or
                // stored for this application.
                if(requestedEmailCount >0){
                    SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
                    query.addSelectColumn(new Column("MyUsers", "USER_ID"));
                    query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
                    DataObject usersDobj = ZohoCreatorUtil.getPersistence().get(query);
                    List<User> clientUsersList = new ArrayList<User>();
					List<Long> listOfAddedZuids = new ArrayList<Long>();
                    if(emailIds.length > 0){
                        User[] clientUsers = CreatorIAMUtil.createClientUsers(clientZAID.toString(), acpSecret,emailIds,usersDobj);
                        if(clientUsers != null) {
                            clientUsersList.addAll(Arrays.asList(clientUsers));
                        }
                    }
                    User[] existingUsersToBeAdded = CreatorIAMUtil.getClientUsers(clientZAID.toString(),acpSecret,existingEmailIds);
                    if(existingUsersToBeAdded != null) {
                        clientUsersList.addAll(Arrays.asList(existingUsersToBeAdded));
                    }
                    if (!clientUsersList.isEmpty()) {
                        for (User clientUser : clientUsersList) {
                            Row userRow = new Row("MyUsers");
                            userRow.set("USER_NAME", clientUser.getScreenName(0).getScreenName());
                            userRow.set("FIRST_NAME", clientUser.getFirstName());
                            userRow.set("LAST_NAME", clientUser.getLastName());
                            userRow.set("EMAIL_ID", clientUser.getUserEmail(0).getEmailId());
                            userRow.set("STATUS", "Active");
                            // Role "6" is the value getPortalUsersDobj filters on, so the two must
                            // stay the same.
                            userRow.set("ROLE", "6");
                            // The ZUID arrives as a string and is parsed. A non-numeric value
                            // throws NumberFormatException.
                            userRow.set("ZUID", Long.parseLong(clientUser.getZuid()));
                            userRow.set("REGISTRY_ID", portalId);
                            dataObject.addRow(userRow);
							listOfAddedZuids.add(Long.parseLong(clientUser.getZuid()));
                            //Set the values for MyAppUsers if it is an Organization account
                            if (isOrg) {
                                Row appUserRow = new Row("MyAppUsers");
                                // The MyAppUsers row takes its USER_ID from the MyUsers row just
                                // built. It is added only when isOrg is true, and a null isOrg
                                // throws on unboxing.
                                appUserRow.set("USER_ID", userRow.get("USER_ID"));
                                appUserRow.set("APPLICATION_ID", (Long) webRow.get("APPLICATION_ID"));
                                appUserRow.set("STATUS", "Active");
                                appUserRow.set("PROFILE_ID", profileId);
                                dataObject.addRow(appUserRow);
                            }
                        }
						/* Check if the user already exists. */
						SelectQuery myUsersQry = new SelectQueryImpl(new Table("MyUsers"));
                        myUsersQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
                        myUsersQry.setCriteria(new Criteria(new Column("MyUsers","ZUID"), listOfAddedZuids.toArray(), 8));
                        DataObject myUsersdobj = ZohoCreatorUtil.getPersistence().get(myUsersQry);
						// The batch is stored, and invitations are sent, only when none of the
						// collected ZUIDs already has a MyUsers row. If even one exists, nothing
						// from this pass is added and no email goes out.
						if(!myUsersdobj.containsTable("MyUsers")) {
							ZohoCreatorUtil.getPersistenceLite().add(dataObject);
							if(sendInvitation) {
								String subdomain = getPortalSubdomain(appLinkName,AppCreatorUtil.getZohoSpaceId().toString());
								processAndSendEmail(subdomain, appLinkName, administrator, clientZAID, clientUsersList.toArray(new User[clientUsersList.size()]), TEMPLATE_INVITATION, request);
							}
						}
                    }
                }
            }
        }
        return resultObject;
    }

   /**
    * Keeps the input order and keeps duplicates. A mail is included when its domain is in
    * userDomains.
    */
   public static List<String> getDomainViolationEmails(String[] emailIds, List<String> userDomains) throws Exception {
       List<String> restrictedemails = new ArrayList<String>();
       for (String mail: emailIds) {
           if (userDomains.contains(ShareUtil.getDomainName(mail))) {
               restrictedemails.add(mail);
           }
       }
       return restrictedemails;
   }
   
   /**
    * Returns each distinct email domain once. Deleted users, the addresses in ZC_EMAIL_IDS and any
    * domain in publicDomains are left out. publicDomains must be set before this is called.
    */
   public static List<String> getUserEmailDomainsList() throws Exception {
       List<String> domains = new ArrayList<String>();
       
       Criteria criteria = ZCCriteria.get(new Column("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
       criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","STATUS"), "Deleted", 1));
       criteria = criteria.and(ZCCriteria.get(new Column("MyUsers","EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
       SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
       usersQry.setCriteria(criteria);
       usersQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
       usersQry.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
       DataObject usersdobj = ZohoCreatorUtil.getPersistence().get(usersQry);
       Iterator rows = usersdobj.getRows("MyUsers");
       while (rows.hasNext()) {
           Row row = (Row) rows.next();
           String mail = (String) row.get("EMAIL_ID");
           String domain = ShareUtil.getDomainName(mail);
           if (!domains.contains(domain) && !publicDomains.contains(domain)) {
               domains.add(domain);
           }
       }
       return domains;
   }
    
   public static JSONObject getPortalUsers(Long appId,int selectType, int startIndex, int noOfRecords,String filterValue,String permission,boolean isTotalRecordsNeeded) throws Exception{
       return getPortalUsers(appId, selectType, startIndex, noOfRecords, filterValue, permission, isTotalRecordsNeeded, false);
   }
   
    public static JSONObject getPortalUsers(Long appId,int selectType, int startIndex, int noOfRecords,String filterValue,String permission,boolean isTotalRecordsNeeded, boolean isMigratingApp) throws Exception{
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId());
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        portalObj.getIamPortalId();
        portalObj.getAcpsecret();

        User[] users = null;
        List<Map<String,String>> userDetailsList = new ArrayList<Map<String,String>>();
        // 1, 2 and 3 map to Active, InActive and INVITED. Any other value gives an empty status.
        // getTotalPortalUserRecordsCount repeats this mapping, so the two must change together.
        String status = selectType == 1 ? "Active" : selectType == 2 ? "InActive" : selectType == 3 ? "INVITED" : "";
        if(isMigratingApp) {
        	// filterValue must not be null. The list gets it lowercased, but the record count
        	// below receives it unchanged.
        	userDetailsList = getUserListPreviewC5(appId, status, permission, filterValue.toLowerCase(), startIndex,noOfRecords);
        }
        else {
        	userDetailsList = getUserList(appId, status, permission, filterValue.toLowerCase(), startIndex,noOfRecords);
        }
        
        JSONArray dataJson = new JSONArray();
        for (Map<String,String> userMap : userDetailsList) {
            JSONObject data= new JSONObject();
            data.put("customer_id", (String) userMap.get("userId"));
            data.put("DT_RowId", (String) userMap.get("userId"));
            data.put("zuid", (String) userMap.get("zuid"));
            data.put("name", (String) userMap.get("name"));
            data.put("emailId", (String) userMap.get("email"));
            // C6 accounts get the profile id, looked up by profile name. Other accounts get the
            // profile name, HTML-encoded for display.
            if (SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId())) {
                String profileName = userMap.get("profileName");
                Long profileId = resource.getProfileEntity(profileName).getProfileId();
                data.put("profileId", profileId.toString());
            } else {
                data.put("profileName", IAMEncoder.encodeHTML(userMap.get("profileName")));
               
            }
            dataJson.put(data);
        }
        
        JSONObject respJson = new JSONObject();

        if (isTotalRecordsNeeded) {
            // The total is computed only when the caller asks for it, which adds one more count
            // query.
            respJson.put("recordsTotal", getTotalPortalUserRecordsCount(appId, selectType, filterValue, permission));
        }

        // This count ignores selectType, the filter and the permission, so it always covers all
        // users of the application.
        respJson.put("totalUserCount", getUserCount(appId, null, "", ""));
        respJson.put("data", dataJson);

        return respJson;
    }

    /*
     * returns total portaluser records count
     */

    public static long getTotalPortalUserRecordsCount(Long appId,int selectType, String filterValue,String permission) throws Exception {
        long totalRecords = 0;
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Customer_Portals portalObj = app.getCustomerPortalEntity();
        portalObj.getIamPortalId();
        portalObj.getAcpsecret();
        // Must match the status mapping in getPortalUsers so that the total agrees with the listed
        // rows.
        String status = selectType == 1 ? "Active" : selectType == 2 ? "InActive" : selectType == 3 ? "INVITED" : "";
        totalRecords = getUserCount(appId, status, permission, filterValue);
        return totalRecords;
    }
}
