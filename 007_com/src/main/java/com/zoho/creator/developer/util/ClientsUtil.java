/*
 * Static helpers for the client side of a developer-client link. They resolve space ids from email
 * addresses, build a client's logo download URL, check and record invitations in Client_Details,
 * email the invitation, and mark a client active. Each query runs against the persistence of a
 * given scope, or the default one in updateClientDetails. Status values come from the client_*
 * fields, but isClientInvitedByDeveloper matches the literal "Pending".
 */
package com.zoho.creator.developer.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Properties;

public class ClientsUtil
{
	/**
	 * These are the status strings written to Client_Details STATUS; an invited client is stored
	 * with client_pending.
	 */
	public static String client_active = PrivateShareDataModelConstants.PrivateShareClientStatus.ACTIVE.getValue(); 
	public static String client_pending = PrivateShareDataModelConstants.PrivateShareClientStatus.INVITED.getValue();
	public static String client_deleted = PrivateShareDataModelConstants.PrivateShareClientStatus.DELETED.getValue();
	public static String not_added = "Not_Added";
	public static String already_added = "Already_Added";
	public static String no_space_for_user = "No Space For User";

	/**
	 * Returns a full download URL for the client's logo, or null when there is no UserSettings row
	 * or LOGO is null. For space "123" and LOGO "a.png" it is the server prefix plus
	 * "/userhome/123/setup/companydetails/downloadLogo?filepath=/a.png".
	 */
	public static String getClientLogoPath(String clientSpaceId) throws Exception
	{
		String clientLogoPath = null;

		Persistence clientPers = ZohoCreatorUtil.getPersistence(clientSpaceId);
		SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
		query2.addSelectColumn(new Column("UserSettings","*"));

		DataObject dobj = clientPers.get(query2);
		if (dobj.containsTable("UserSettings"))
		{
			// Only the row getRow returns is read; any further UserSettings rows are ignored.
			Row r = dobj.getRow("UserSettings");
			if ((r != null))
			{
				String LogoFile=(String)r.get("LOGO");
				if(LogoFile != null)
				{
					clientLogoPath = "/"+LogoFile;
				}			    
			}

		}

		if( clientLogoPath!= null)
		{
			clientLogoPath =  AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest())+ "/userhome/" + clientSpaceId + "/setup/companydetails/downloadLogo?filepath="+ clientLogoPath;
		}
		return clientLogoPath;
	}

	/**
	 * Returns a space id, not the zuid: the space administered by the user with this email, or
	 * null when no user matches. It does the same lookup as getScopeIdFromEmail.
	 */
	public static Long getZidFromEmailId(String email) throws Exception
	{
		Long zuid = null;
		Long spaceId = null ;
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);

		if (user != null)
		{
			zuid = user.getZuid();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}

	public static boolean isClientAdded(Long zid) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getAccount().isClientAdded(zid);
	}

	/**
	 * True when the developer's scope holds at least one Client_Details row for this client space
	 * with STATUS "Pending".
	 */
	public static boolean isClientInvitedByDeveloper(Long clientScopeId,Long developerScopeId) throws DataAccessException
	{
		Persistence pers = ZohoCreatorUtil.getPersistence(developerScopeId.toString());
		SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));

		Criteria criteria = new Criteria(new Column("Client_Details","CLIENT_SPACE_ID"), clientScopeId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Client_Details","STATUS"), "Pending", QueryConstants.EQUAL));
		clientQuery.setCriteria(criteria);

		DataObject clientDobj = pers.get(clientQuery);

		return !clientDobj.isEmpty();
	}

	/**
	 * Emails the client space's super admin an invitation from the current account's super admin,
	 * using template zcdeveloper_invite_client. The approve URL carries the client's screen name
	 * and the developer zuid, for example
	 * ".../userhome/clientname/developer/showAddDeveloper?developerZuid=55".
	 */
	public static void sendClientInvitation(String subject,long clientSpaceId) throws Exception
	{
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		long developerSuperAdminZUID = zcAccountUsers.getSuperAdminZuid();
		String developerSuperAdminEmail = zcAccountUsers.getSuperAdminEmail();
		String developerScreenName = zcAccountUsers.getScreenName(developerSuperAdminEmail);

		String clientEmail = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(clientSpaceId)).getSuperAdminEmail();
		String clientScreenName = SpaceUtil.getScreenNameFromZid(clientSpaceId);
		Properties prop = new Properties();
		prop.setProperty("\\#DEVELOPERNAME", developerScreenName);
		prop.setProperty("\\#DEVELOPEREMAIL", developerSuperAdminEmail);
		prop.setProperty("\\#APPROVE_URL" , CEEndPoint.CREATOR_DOMAIN.getHTTPServiceURL()+ "/userhome/" + clientScreenName + "/developer/showAddDeveloper?developerZuid=" + developerSuperAdminZUID);

		DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey,clientEmail, null, subject, null, "zcdeveloper_invite_client", prop);
	}

	/**
	 * Upserts the Client_Details entry for this email in the default persistence, so its status
	 * ends up pending in both cases.
	 */
	public static void updateClientDetails(Long spaceId,String emailId) throws DataAccessException
	{
		Persistence pers = ZohoCreatorUtil.getPersistence();
		SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));

		Criteria criteria = new Criteria(new Column("Client_Details","CLIENT_EMAIL_ID"), emailId, QueryConstants.EQUAL);
		clientQuery.setCriteria(criteria);

		DataObject clientDobj = pers.get(clientQuery);
		// When there is no row yet, it builds one with the space id, pending status, current time
		// and account id, then adds it.
		if(clientDobj.isEmpty())
		{
			String status = client_pending;
			long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
			PrivateShareDAOUtil.addClientDetailsRow(clientDobj, spaceId, emailId, status,System.currentTimeMillis(), zcAccountId);
			pers.add(clientDobj);
		}
		else
		{
			// For an existing row only STATUS changes, and the stored space id is kept even if
			// spaceId differs. If several rows match, only the one getRow returns is updated.
			Row clientRow = clientDobj.getRow("Client_Details");
			clientRow.set("STATUS", client_pending);
			clientDobj.updateRow(clientRow);
			pers.update(clientDobj);
		}
	}

	/**
	 * Works like getScopeIdFromEmail but resolves the developer space for the user's zuid; returns
	 * null when no user has this email.
	 */
	public static Long getDeveloperScopeIdFromEmail(String email) throws Exception
	{
		Long zuid = null;
		Long spaceId = null;
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
		if(user!=null)
		{
			zuid = user.getZuid();
			spaceId = DeveloperUtil.getDeveloperSpaceIdFromZuid(zuid);
		}

		return spaceId;
	}

	public static Long getScopeIdFromEmail(String email) throws Exception
	{
		Long zuid = null;
		Long spaceId = null;
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
		if(user!=null)
		{
			zuid = user.getZuid();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}

	/**
	 * Finds the logged-in user's own space, then in the developer's scope sets STATUS active on
	 * every Client_Details row for that space. A null developer space id throws on toString before
	 * any update.
	 */
	public static void addDeveloper(String developerEmail) throws Exception
	{
		Long developerSpaceId = getDeveloperScopeIdFromEmail(developerEmail);
		Long clientSpaceId = getScopeIdFromEmail(ZohoCreatorUtil.getLoginUserEmail());

		UpdateQuery updateQuery = new UpdateQueryImpl("Client_Details");
		Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientSpaceId, QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", ClientsUtil.client_active );
		ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).update(updateQuery);
	}
}
