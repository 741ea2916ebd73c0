package com.zoho.creator.edit.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.ResourceException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ClientPortalUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());
	public static final Integer TEMPLATE_INVITATION=1;
	public static final Integer TEMPLATE_RESET_PASS=2;
	public static final Integer TEMPLATE_SEND_APPROVAL=3;
	
	/**
	 * Portal users are marked deleted first, even when the app has no portal row. Any failure in
	 * the portal steps below is logged and swallowed, so this returns true unless the user step or
	 * the portal lookup throws.
	 */
	public static boolean deletePortalForAppDeletion(Long appID, String sharedBy) throws Exception {
		deletePortalUsersFromAppDeletion(appID);
		Persistence persistence = ZohoCreatorUtil.getPersistence(sharedBy);
		DataObject portalDobj = getCustomerPortalDobj(appID, sharedBy);
		if (!portalDobj.isEmpty()) {
			try {
				Row portalRow = portalDobj.getFirstRow("Customer_Portals");
				Long portalId = (Long) portalRow.get("PORTAL_ID");
				// Templates are found through the link tables by PORTAL_ID, which is read from the
				// portal row before that row is removed further down.
				DeleteQuery deleteQuery = new DeleteQueryImpl("ZCTemplates");
			    deleteQuery.addJoin(new Join("ZCTemplates", "Portal_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));		 
			    deleteQuery.setCriteria(ZCCriteria.get(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0));
			    persistence.delete(deleteQuery);
	    
			    deleteQuery = new DeleteQueryImpl("Email_Templates");
			    deleteQuery.addJoin(new Join("Email_Templates", "Customer_Portal_Templates", new String[]{"EMAIL_TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));		 
			    deleteQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portal_Templates", "PORTAL_ID"), portalId, 0));
			    persistence.delete(deleteQuery);
		    
		    	// A null IAM_PORTAL_ID throws here. The catch below logs it and skips every later
		    	// step.
		    	Long zaid = ((Long) portalRow.get("IAM_PORTAL_ID")).longValue(); 
				ServiceOrgAPI serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
				// The IAM service org and client portal are removed before the local rows. If
				// either call throws, the Customer_Portals row and User_Registry status stay
				// unchanged.
				serviceOrgAPI.deleteServiceOrgZAID(AccountsConstants.ServiceOrgType.CREATOR.getType(), AppCreatorUtil.getZohoSpaceId(), zaid);
				LOGGER.log(Level.SEVERE, "SERVICEORGCUSTOMERPORTAL ServiceOrg has been deleted for appID - {0} spaceId - {1} portalId - {2}", new String[]{appID.toString(), sharedBy, Long.toString(zaid.longValue())});
			    IAMProxy.getInstance().getClientPortalAPI(zaid.toString()).deleteClientPortal(zaid.toString());
			    Criteria delCriteria = new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appID, 0);
			    AppCreatorUtil.getPersistenceLite().delete(delCriteria);
			    UpdateQuery updateQuery = new UpdateQueryImpl("User_Registry");
			    // User_Registry is matched by REGISTRY_ID against the portal id.
			    updateQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "REGISTRY_ID"), portalId, 0));
			    updateQuery.setUpdateColumn("STATUS", Integer.valueOf(2));
			    persistence.update(updateQuery);
			}catch(Exception e1){
				LOGGER.log(Level.SEVERE,"Exception while deleting Customer Portal - appId -"+appID.toString()+" --"+e1.getMessage(),e1);
			}
		}
		return true;
	}
	
	/**
	 * Does nothing when the app has no portal row, and ids with no MyUsers row are skipped. For
	 * each user the IAM delete runs before the local changes. A ResourceException skips only that
	 * user's local changes and moves on; any other exception stops the loop and is rethrown after
	 * logging.
	 */
	public static void deletePortalUsers(String appLinkName, String[] userIds) throws Exception {
		try {
			Map<Long,JSONObject> userMap = new HashMap<Long,JSONObject>();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row != null){
				Long clientZAID =  (Long) row.get("IAM_PORTAL_ID");
				SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
				qry.addSelectColumn(new Column("MyUsers", "USER_ID"));
				qry.addSelectColumn(new Column("MyUsers", "ZUID"));
				qry.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
				qry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userIds, 8));
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
				if(!myuserobj.isEmpty()){
					Iterator<Row> rows = myuserobj.getRows("MyUsers");
					while(rows.hasNext()) {
						JSONObject obj = new JSONObject();
						Row userRow = rows.next();
						Long userId = (Long) userRow.get("USER_ID");
						Long zuid = (Long) userRow.get("ZUID");
						String emailId = (String) userRow.get("EMAIL_ID");
						obj.put("zuid", zuid);
						obj.put("emailId", emailId);
						userMap.put(userId, obj);
					}
				}
				for(Long userId: userMap.keySet()){
					JSONObject obj = userMap.get(userId);
					Long zuid = obj.getLong("zuid");
					String emailId = obj.getString("emailId");
					try {
						CreatorIAMUtil.deleteClientUsers(clientZAID.toString(), zuid);
						UpdateQuery updQry = new UpdateQueryImpl("MyUsers");
						updQry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));
						updQry.setUpdateColumn("STATUS", "Deleted");
						updQry.setUpdateColumn("EMAIL_ID", getDeletedPortalUserEmail(emailId, zuid));
						ZohoCreatorUtil.getPersistence().update(updQry);
						
						// The application id is looked up again for every user.
						Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), mmbi.getApplication(appLinkName).getApplicationId(), 0).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
						ZohoCreatorUtil.getPersistence().delete(criteria); 
					} 
					catch(ResourceException e) {
						LOGGER.log(Level.SEVERE, "Error while deleting portal users in IAM", e);
					}
				}    
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error while deleting portal users", e);
			throw e;
		}
	}


	public static String getDeletedPortalUserEmail(String emailId,
			Long zuid) {
		return emailId.substring(0, emailId.indexOf("@"))+"_del_"+zuid+emailId.substring(emailId.indexOf("@"));
	}

	/**
	 * Only users with ROLE "6" who are linked to this app are affected. Their rows are changed in
	 * the fetched DataObject and written back in one update, and their MyAppUsers links are then
	 * removed. When nothing matches, neither step runs.
	 */
	public static void deletePortalUsersFromAppDeletion(Long appId) throws Exception {
		
		SelectQuery select = new SelectQueryImpl(new Table("MyUsers"));
		select.addSelectColumn(new Column("MyUsers","USER_ID"));
		select.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
		select.addSelectColumn(new Column("MyUsers","ZUID"));
		select.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"}, 2));
		Criteria appCri = new Criteria(new Column("MyAppUsers","APPLICATION_ID"), appId, 0);
		Criteria roleCri = new Criteria(new Column("MyUsers","ROLE"), "6", 0);
		select.setCriteria(appCri.and(roleCri));
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(select);
		List<Long> myusersList=new ArrayList<Long>();
		if(dobj.containsTable("MyUsers")) {
			Iterator<Row> myusersRow = dobj.getRows("MyUsers");
			while(myusersRow.hasNext()){
				Row currentrow = myusersRow.next();
				myusersList.add((Long)currentrow.get("USER_ID"));
				String emailId = (String) currentrow.get("EMAIL_ID");
				Long zuid = (Long) currentrow.get("ZUID");
			    currentrow.set("STATUS", "Deleted");
			    currentrow.set("EMAIL_ID", getDeletedPortalUserEmail(emailId, zuid));
			    dobj.updateRow(currentrow);
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
			DeleteQuery deleteQuery=new DeleteQueryImpl("MyAppUsers");
			deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), myusersList.toArray(),8));
			ZohoCreatorUtil.getPersistence().delete(deleteQuery);
		}
	}
	
	/**
	 * Only the first matching row is handled. Every failure is rethrown as a new Exception
	 * carrying a fixed message, so the cause appears only in the log. A DataAccessException is
	 * reported as "No such application found".
	 */
	public static void deletePortalUsers(String appLinkName, String email) throws Exception {
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			Long userId = 0L;
			Long zuid = 0L;
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row != null){
				SelectQuery selectQuery = new SelectQueryImpl( new Table("MyUsers"));
				selectQuery.addJoin(new Join("MyUsers", "MyAppUsers",  new String[] { "USER_ID"}, new String[] { "USER_ID"},  2));
				Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), mmbi.getApplication(appLinkName).getApplicationId(), 0).and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), email, 0)).and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(6), 0));
				selectQuery.setCriteria(criteria);
				selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
				selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
				selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
				if(!myuserobj.isEmpty()) {
					Row userRow = myuserobj.getRow("MyUsers");
					userId = (Long) userRow.get("USER_ID");
					zuid = (Long) userRow.get("ZUID");
					String userName = (String) userRow.get("USER_NAME");
					UpdateQuery updQry = new UpdateQueryImpl("MyUsers");
					updQry.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));
				    updQry.setUpdateColumn("STATUS", "Deleted");
					updQry.setUpdateColumn("EMAIL_ID", getDeletedPortalUserEmail(email, zuid));
					ZohoCreatorUtil.getPersistence().update(updQry);
				    
					Criteria criteria2 = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), mmbi.getApplication(appLinkName).getApplicationId(), 0);
					criteria2 = criteria2.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
					ZohoCreatorUtil.getPersistence().delete(criteria2); 
					LOGGER.log(Level.SEVERE,"UserName {0,e} Zuid {1} is deleted in DB", new String[] {userName, zuid.toString()});
				}
			}
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new Exception("No such application found");
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw new Exception("Error while deleting users");
		}
	}
	
	/**
	 * Ids with no MyAppUsers row for this app are skipped, and all changes are written in one
	 * update. Only a DataAccessException reaches the caller. Anything else, including a
	 * NumberFormatException from a non-numeric id, is logged and swallowed.
	 */
	public static void changePortalUsersProfile(Long appId, String[] userids, Long profileId)  throws Exception{
		try {
			Long userId=null;
			SelectQuery query2 = new SelectQueryImpl( new Table("MyAppUsers"));
			query2 .addSelectColumn(new Column(null, "*"));
			query2.setCriteria(new Criteria(new Column("MyAppUsers", "USER_ID"), userids, 8).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)));
			DataObject dbj2 = ZohoCreatorUtil.getPersistence().get(query2);
			Iterator<Row> appusers = dbj2.getRows("MyAppUsers");
			Row appuserRow = null;
			Long oldProfileId=null;
			List<Long>profileIds=new ArrayList<Long>();
			while(appusers.hasNext()){
				appuserRow = appusers.next();
				oldProfileId= (Long)appuserRow.get("PROFILE_ID");
				profileIds.add(oldProfileId);
			}
			Row appUserRow = null;
			for(int k=0; k < userids.length; k++) {
				userId = Long.parseLong(userids[k]);
				appUserRow = dbj2.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0));
				if(appUserRow != null){
					appUserRow.set("PROFILE_ID", profileId);
					dbj2.updateRow(appUserRow);
				}
			}
			profileIds.add(profileId);
			ZohoCreatorUtil.getPersistence().update(dbj2);
		}catch(DataAccessException e) {
			throw new Exception("No such application found");
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception :: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Runs one query per id to collect emails before the portal is checked. Every id must exist in
	 * MyUsers, since a missing row leaves userrow null. Returns false only when the app has no
	 * portal row.
	 */
	public static boolean reInvitePortalUsers(String appLinkName, String[] userIds, HttpServletRequest request) throws Exception {
		try {
			String[] emails = new String[userIds.length];
			for(int k=0; k < userIds.length; k++)  {
				SelectQuery qry = new SelectQueryImpl(new Table("MyUsers"));
				qry.addSelectColumn(new Column(null,"*"));
				qry.setCriteria(new Criteria(new Column("MyUsers","USER_ID"), userIds[k], 0));	
				DataObject myuserobj = ZohoCreatorUtil.getPersistence().get(qry);
				Row userrow = myuserobj.getRow("MyUsers");
				emails[k] = userrow.get("EMAIL_ID").toString();
			}
			DataObject dob = getCustomerPortalDobj(appLinkName, null);
			Row row = dob.getRow("Customer_Portals");
			if(row == null) return false;
	        Long clientZAID =  (Long) row.get("IAM_PORTAL_ID");
	        String acpSecret = (String) row.get("ACPSECRET");
	        Long adminUserId = (Long) row.get("ADMINISTRATOR");
	        String administrator = AppCreatorAuthUtil.getUserName(adminUserId);
			// The portal's own DOMAIN wins when set; otherwise the account's client subdomain is
			// used.
			String subdomain = row.get("DOMAIN")!= null ? getSubDomainFromServerName(row.get("DOMAIN").toString()) : MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain();
			AccountsProto.Account.User[] clientUsers = CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret, emails);
			// Reinvited users get the same invitation template as first-time invites.
			processAndSendEmail(subdomain, appLinkName, administrator, clientZAID, clientUsers, ClientPortalUtil.TEMPLATE_INVITATION, request);
		}
		catch(DataAccessException e) {
			throw new Exception("No such application found");
		}
		catch(ResourceException e) {
			throw new Exception("Error while reinviting users");
		}
		return true;
    }
	
	
	/**
	 * CURRENT_STATUS is 1 only for an exact, case-sensitive "Active" and 0 for any other value. A
	 * null status throws, and the method then returns false.
	 */
	public static boolean changePortalStatus(Long appId, String status){
		try{
			UpdateQuery updQry = new UpdateQueryImpl("Customer_Portals");
			updQry.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
		    updQry.setUpdateColumn("STATUS", status);
			updQry.setUpdateColumn("CURRENT_STATUS", status.equals("Active") ? 1:0);
			ZohoCreatorUtil.getPersistence().update(updQry);
			return true;
		}catch(Exception e) {
			LOGGER.log(Level.INFO,"Exception while updating status",e);
		}
		return false;
	}
	
	
	
	/**
	 * Both values come from the account user record for the given id.
	 */
	public static HashMap<String, String> getAdminDetails(Long userId) throws DataAccessException{
		ZCAccountUsers zcAccount = ZCAccountUsers.getInstance();
		HashMap<String, String> adminDetails = new HashMap<String, String>();
		adminDetails.put("name", zcAccount.getUserName(userId));
		adminDetails.put("email", zcAccount.getEmailId(userId));
		return adminDetails;
	}
	
	/**
	 * On any failure the map is returned with whatever was filled before it. Without a portal
	 * entity, only the subject entries are added.
	 */
	public static HashMap<String, String> getNotificationContentMap(String appLinkName, HttpServletRequest request){
		HashMap<String, String> notificationContentMap = new HashMap<String, String>();
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Customer_Portals portalObj = app.getCustomerPortalEntity();
			if(portalObj != null){
				Long adminUserId = portalObj.getAdministrator();
				HashMap<String, String> adminDetails = getAdminDetails(adminUserId);
				notificationContentMap.put("adminEmail", adminDetails.get("email"));
				// Sender and reply-to fall back to the administrator's email when the portal sets
				// none.
				notificationContentMap.put("sender",((portalObj.getFromEmail() != null)? portalObj.getFromEmail() : adminDetails.get("email")));
				notificationContentMap.put("replyto",((portalObj.getReplytoEmail() != null) ? portalObj.getReplytoEmail() : adminDetails.get("email")));
			}
			
			// All three templates must return JSON with a "subject" key. If one does not, the
			// later subjects are left out.
			JSONObject json1 = getEmailTemplateJson(appLinkName, ClientPortalUtil.TEMPLATE_INVITATION, request);
			JSONObject json2 = getEmailTemplateJson(appLinkName, ClientPortalUtil.TEMPLATE_RESET_PASS, request);
			JSONObject json3 = getEmailTemplateJson(appLinkName, ClientPortalUtil.TEMPLATE_SEND_APPROVAL, request);
			notificationContentMap.put("invitationSubject", json1.get("subject").toString());
			notificationContentMap.put("forgotPasswordSubject", json2.get("subject").toString());
			notificationContentMap.put("sendApprovalStatusSubject", json3.get("subject").toString());
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while getting notifications", e);
		}
		return notificationContentMap;
	}
}
