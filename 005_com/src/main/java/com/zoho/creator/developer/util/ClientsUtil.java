/*
 * Links developer and client accounts through a Client_Details table whose STATUS holds the
 * strings in the static fields below. Email helpers resolve a user and then a space id, returning
 * null when no user matches. The invitation flow sets a client row to Pending with
 * updateClientDetails in the persistence from the no-argument getPersistence, and emails an
 * approval link built by sendClientInvitation. addDeveloper, run as the logged-in client, later
 * sets Active on matching rows in the developer's space. isClientInvitedByDeveloper reports
 * whether such a row is still Pending. getClientLogoPath reads a client's logo from that client's
 * own UserSettings.
 */
package com.zoho.creator.developer.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.util.Properties;

public class ClientsUtil {
	/**
	 * STATUS values for Client_Details: updateClientDetails writes Pending and addDeveloper writes
	 * Active.
	 */
	public static String client_active="Active";
	public static String client_pending="Pending";
	public static String client_deleted="Deleted";
	public static String not_added="Not_Added";
	public static String already_added="Already_Added";
	public static String no_space_for_user="No Space For User";
	
	

	/**
	 * Reads the UserSettings row from the client's own space. Returns null when there is no row or
	 * LOGO is null; otherwise returns a download URL. For example, LOGO "a.png" in space 42 gives
	 * prefix + "/DownloadLogo.do?filepath=/a.png&sharedBy=42".
	 */
	public static String getClientLogoPath(String clientSpaceId) throws Exception{
		String clientLogoPath = null;
		Persistence clientPers=ZohoCreatorUtil.getPersistence(clientSpaceId);
		SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
		query2.addSelectColumn(new Column("UserSettings", "*"));
		DataObject dobj = clientPers.get(query2);
		// An empty result has no UserSettings table, so this guard leaves the path null instead of
		// reading a missing row.
		if(dobj.containsTable("UserSettings")) {
			Row r = dobj.getRow("UserSettings");
			if(r!=null) {
				String logoFile =  (String) r.get("LOGO");
				if(logoFile!=null) {
					clientLogoPath ="/"+logoFile;
				}
			}
		}
		if(clientLogoPath!=null) {
			// The server prefix comes from the current request, so this needs a request context.
			clientLogoPath=AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest())+"/DownloadLogo.do?filepath="+clientLogoPath+"&sharedBy="+clientSpaceId;
		}
		return clientLogoPath;
	}
	
	/**
	 * Returns null when no user has this email; otherwise returns the space administered by that
	 * user, which may itself be null. The lookup is the same as getScopeIdFromEmail.
	 */
	public static Long getZidFromEmailId(String email) throws Exception {
		Long spaceId=null;
		CreatorUser user=CreatorIAMUtil.getUserByEmailId(email);
		if(user!=null)
		{
			Long zuid=user.getZuid();
			spaceId=SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}
	
	public static boolean isClientAdded(Long zid) throws Exception {
		return MetaManagerBeanImpl.getInstance().getAccount().isClientAdded(zid);
	}
	
	public static boolean isClientInvitedByDeveloper(Long clientScopeId,Long developerScopeId) throws DataAccessException {
		// The query runs in the developer's space, and a null developerScopeId throws
		// NullPointerException at toString.
		Persistence pers=ZohoCreatorUtil.getPersistence(developerScopeId.toString());
		SelectQuery clientQuery=new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria= new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientScopeId, 0).and(new Criteria(new Column("Client_Details", "STATUS"),"Pending" , 0));
		clientQuery.setCriteria(criteria);
		DataObject clientDobj=pers.get(clientQuery);
		// True when at least one row has this client space id with Pending status; a row already
		// set to Active does not count.
		return !clientDobj.isEmpty();
	}
	
	/**
	 * The current user is the inviting developer. The client's email resolves to a zuid, then to a
	 * space, then to the ZCUsers record whose screen name forms the approval page path. The mail
	 * uses the zcdeveloper_invite_client template, filled from the properties below.
	 */
	public static void sendClientInvitation(String subject,String clientEmail) throws Exception
	{
		CreatorUser creatorUser=CreatorIAMUtil.getCurrentUser();
		
		// Long.parseLong throws NumberFormatException if the email resolves to null or to a
		// non-numeric value.
		Long clientZuid=Long.parseLong(AppCreatorUtil.getZuidFromEmail(clientEmail));
		 Long clientSpaceID= SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
		ZCUsers zcClientuser =PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(clientSpaceID);
		
		
		Properties prop = new Properties();
		// The display name is HTML-encoded because it is placed into the mail body.
		prop.setProperty("\\#DEVELOPERNAME",IAMEncoder.encodeHTML(creatorUser.getDisplayName())); 
		prop.setProperty("\\#DEVELOPEREMAIL",creatorUser.getPrimaryEmail());
		// The approval link opens the client's showAddDeveloper page and carries the developer's
		// zuid, which that page needs in order to reach addDeveloper.
		prop.setProperty("\\#APPROVE_URL",DataModelConstants.CREATORURL+"/userhome/"+zcClientuser.getScreenName()+"/developer/showAddDeveloper?developerZuid="+creatorUser.getZuid());
		DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, clientEmail, null, subject, null, "zcdeveloper_invite_client", prop);
	}
	
	/**
	 * Keyed on email. With no existing row, it inserts a new row with spaceId and Pending.
	 * Otherwise it sets the first matching row back to Pending and keeps that row's
	 * CLIENT_SPACE_ID, so an Active row is downgraded and the spaceId argument is ignored.
	 */
	public static void updateClientDetails(Long spaceId,String emailId) throws DataAccessException {
		Persistence pers=ZohoCreatorUtil.getPersistence();
		SelectQuery clientQuery=new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria=new Criteria(new Column("Client_Details", "CLIENT_EMAIL_ID"), emailId, 0);
		clientQuery.setCriteria(criteria);
		DataObject clientDobj=pers.get(clientQuery);
		if(clientDobj.isEmpty())
		{
			Row clientRow=new Row("Client_Details");
			clientRow.set("CLIENT_SPACE_ID",spaceId);
			clientRow.set("CLIENT_EMAIL_ID",emailId);
			clientRow.set("STATUS",client_pending);
			clientDobj.addRow(clientRow);
			pers.add(clientDobj);
		}
		else
		{
			Row clientRow=clientDobj.getRow("Client_Details");
			clientRow.set("STATUS",client_pending);
			clientDobj.updateRow(clientRow);
			pers.update(clientDobj);
		}
	}
	
	 /**
	  * Same flow as getScopeIdFromEmail, except the space comes from DeveloperUtil's developer
	  * lookup and not the admin space.
	  */
	 public static Long getDeveloperScopeIdFromEmail(String email) throws Exception {
	 	Long zuid=null;
		Long spaceId=null;
		CreatorUser user=CreatorIAMUtil.getUserByEmailId(email);
		if(user!=null)
		{
			zuid=user.getZuid();
			spaceId = DeveloperUtil.getDeveloperSpaceIdFromZuid(zuid);
		}
		return spaceId;
	}
	 
	
	public static Long getScopeIdFromEmail(String email) throws Exception {
	 	Long zuid=null;
		Long spaceId=null;
		CreatorUser user=CreatorIAMUtil.getUserByEmailId(email);
		if(user!=null)
		{
			zuid=user.getZuid();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}
	
	/**
	 * Called by the client accepting an invitation. Every Client_Details row in the developer's
	 * space with the client's space id becomes Active, whatever its current status. An unknown
	 * developer email leaves developerSpaceId null, which throws at toString.
	 */
	public static void addDeveloper(String developerEmail) throws Exception{
		Long developerSpaceId=ClientsUtil.getDeveloperScopeIdFromEmail(developerEmail);
		Long clientSpaceId=ClientsUtil.getScopeIdFromEmail(ZohoCreatorUtil.getLoginUserEmail());
		UpdateQuery updateQuery=new UpdateQueryImpl("Client_Details");
		Criteria criteria=new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientSpaceId,0);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", client_active);
		ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).update(updateQuery);
	}
}
