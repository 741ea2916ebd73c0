/*
 * Manages the link between a developer account and its clients. It resolves users' emails to space
 * (scope) ids, reads and writes Client_Details rows in a chosen scope's persistence, sends the
 * invitation email, and builds a client's logo download URL. updateClientDetails records a client
 * as pending in the current scope, and sendClientInvitation emails a link to the client's
 * add-developer page. addDeveloper, run as the logged-in client, sets that client's rows in the
 * developer's scope to active. Status strings come from the shared private-share status constants.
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

public class ClientsUtil {

	/**
	 * These status strings mirror the shared private-share client statuses, so values written here
	 * equal the strings held by CustomAppConstant.ClientStatus.
	 */
	public static String client_active = PrivateShareDataModelConstants.PrivateShareClientStatus.ACTIVE.getValue();

	public static String client_pending = PrivateShareDataModelConstants.PrivateShareClientStatus.INVITED.getValue();

	public static String client_deleted = PrivateShareDataModelConstants.PrivateShareClientStatus.DELETED.getValue();

	public static String not_added = "Not_Added";

	public static String already_added = "Already_Added";

	public static String no_space_for_user = "No Space For User";

	/**
	 * Returns a download URL for the client's logo, or null when the client scope has no
	 * UserSettings row or no LOGO value. Settings are read from the client's own persistence, and
	 * the URL starts with the current request's server prefix. For logo "logo.png" and space "77"
	 * the URL ends in "/DownloadLogo.do?filepath=/logo.png&sharedBy=77".
	 */
	public static String getClientLogoPath(String clientSpaceId) throws Exception {
		// Checking Client logo configured or not
		String clientLogoPath = null;
		Persistence clientPers = ZohoCreatorUtil.getPersistence(clientSpaceId);
		SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
		query2.addSelectColumn(new Column("UserSettings", "*"));
		DataObject dobj = clientPers.get(query2);
		if (dobj.containsTable("UserSettings")) {
			Row r = dobj.getRow("UserSettings");
			if (r != null) {
				String logoFile = (String) r.get("LOGO");
				if (logoFile != null) {
					clientLogoPath = "/" + logoFile;
				}
			}
		}
		if (clientLogoPath != null) {
			clientLogoPath =
			 AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest()) + "/DownloadLogo.do?filepath=" + clientLogoPath + "&sharedBy=" + clientSpaceId;
		}
		return clientLogoPath;
	}

	/**
	 * Resolves an email to the space that user administers, or returns null when no user has that
	 * email; getScopeIdFromEmail computes the same value.
	 */
	public static Long getZidFromEmailId(String email) throws Exception {
		Long spaceId = null;
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
		if (user != null) {
			Long zuid = user.getZuid();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}

	public static boolean isClientAdded(Long zid) throws Exception {
		return MetaManagerBeanImpl.getInstance().getAccount().isClientAdded(zid);
	}

	/**
	 * True when the developer's scope holds at least one Client_Details row for this client space
	 * whose STATUS equals the literal "Pending". The query runs in the developer's persistence,
	 * chosen by developerScopeId.
	 */
	public static boolean isClientInvitedByDeveloper(Long clientScopeId, Long developerScopeId) throws DataAccessException {
		Persistence pers = ZohoCreatorUtil.getPersistence(developerScopeId.toString());
		SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientScopeId, 0)
		.and(new Criteria(new Column("Client_Details", "STATUS"), "Pending", 0));
		clientQuery.setCriteria(criteria);
		DataObject clientDobj = pers.get(clientQuery);
		return (!clientDobj.isEmpty());
	}

	/**
	 * Sends the invite from the current account. Its super admin supplies the developer's name,
	 * email and zuid, and the client's email and screen name come from the client's space. The
	 * approve URL sends the client to its own add-developer page, for example
	 * .../userhome/acme/developer/showAddDeveloper?developerZuid=555.
	 */
	public static void sendClientInvitation(String subject, long clientSpaceId) throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		long developerSuperAdminZUID  = zcAccountUsers.getSuperAdminZuid();
		String developerSuperAdminEmail = zcAccountUsers.getSuperAdminEmail();
		String developerScreenName = zcAccountUsers.getScreenName(developerSuperAdminEmail);
		String clientEmail = AppCreatorUtil.getZohoCreatorBeanST(String.valueOf(clientSpaceId)).getSuperAdminEmail();
		String clientScreenName = SpaceUtil.getScreenNameFromZid(Long.valueOf(clientSpaceId));
		Properties prop = new Properties();
		// These Java literals produce keys that begin with a backslash before the #.
		prop.setProperty("\\#DEVELOPERNAME", developerScreenName);
		prop.setProperty("\\#DEVELOPEREMAIL", developerSuperAdminEmail);
		prop.setProperty("\\#APPROVE_URL", (CEEndPoint.CREATOR_DOMAIN.getHTTPServiceURL() + "/userhome/"+clientScreenName+"/developer/showAddDeveloper?developerZuid=" + developerSuperAdminZUID));
		DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, clientEmail, null, subject, null, "zcdeveloper_invite_client", prop);
	}

	/**
	 * Request-based variant: the developer's email, zuid and sharing user come from the request
	 * attributes loginUserEmail, loginUser and sharedBy. The client email is resolved to a zuid
	 * and then to the space it administers.
	 */
	public static void sendClientInvitation(javax.servlet.http.HttpServletRequest request, String subject, String clientEmail) throws Exception {
		String developerEmail = (String)request.getAttribute("loginUserEmail");
		String userName = developerEmail.substring(0, developerEmail.indexOf("@"));
		// Long.parseLong throws NumberFormatException if the zuid lookup does not return a numeric
		// string.
		Long clientZuid = Long.parseLong(AppCreatorUtil.getZuidFromEmail(clientEmail));
		Long clientSpaceID = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
		com.zoho.creator.metaobject.ZCUsers zcuser = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong((String)request.getAttribute("sharedBy")));
		com.zoho.creator.metaobject.ZCUsers zcClientuser = com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(clientSpaceID);
		Properties prop = new Properties();
		prop.setProperty("\\#DEVELOPERNAME", userName);
		prop.setProperty("\\#DEVELOPEREMAIL", developerEmail);
		prop.setProperty("\\#APPROVE_URL", DataModelConstants.CREATORURL + "/userhome/" + zcClientuser.getScreenName() + "/developer/showAddDeveloper?developerZuid=" + request.getAttribute("loginUser"));
		DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY, clientEmail, null, subject, zcuser.getScreenName(), "zcdeveloper_invite_client", prop);
	}

	/**
	 * Adds or updates the client's Client_Details row in the current scope, matched by email. With
	 * no row, a new pending row is added with the current time and account id. Otherwise an
	 * existing row is reset to pending, so re-inviting an active or deleted client makes it
	 * pending again. spaceId is used only when creating the row.
	 */
	public static void updateClientDetails(Long spaceId, String emailId) throws DataAccessException {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_EMAIL_ID"), emailId, 0);
		clientQuery.setCriteria(criteria);
		DataObject clientDobj = pers.get(clientQuery);
		if (clientDobj.isEmpty()) {
			String status = client_pending;
			long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
			PrivateShareDAOUtil.addClientDetailsRow(clientDobj, spaceId, emailId,status, System.currentTimeMillis(),zcAccountId);
			pers.add(clientDobj);
		} else {
			// getRow takes one row; any other rows with the same email keep their status.
			Row clientRow = clientDobj.getRow("Client_Details");
			clientRow.set("STATUS", client_pending);
			clientDobj.updateRow(clientRow);
			pers.update(clientDobj);
		}
	}

	/**
	 * Like getScopeIdFromEmail, but resolves the developer space through DeveloperUtil; returns
	 * null when no user has that email.
	 */
	public static Long getDeveloperScopeIdFromEmail(String email) throws Exception {
		Long zuid = null;
		Long spaceId = null;
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
		if (user != null) {
			zuid = user.getZuid();
			spaceId = DeveloperUtil.getDeveloperSpaceIdFromZuid(zuid);
		}
		return spaceId;
	}

	public static Long getScopeIdFromEmail(String email) throws Exception {
		Long zuid = null;
		Long spaceId = null;
		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
		if (user != null) {
			zuid = user.getZuid();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}

	/**
	 * Run as the client: finds the developer's scope from its email and the client's scope from
	 * the logged-in user's email. It then sets STATUS to active on every Client_Details row for
	 * that client space in the developer's scope, in one update without reading rows first. If no
	 * user has the developer email, developerSpaceId is null and toString throws
	 * NullPointerException.
	 */
	public static void addDeveloper(String developerEmail) throws Exception {
		Long developerSpaceId = getDeveloperScopeIdFromEmail(developerEmail);
		Long clientSpaceId = getScopeIdFromEmail(ZohoCreatorUtil.getLoginUserEmail());
		UpdateQuery updateQuery = new UpdateQueryImpl("Client_Details");
		Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientSpaceId, 0);
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", client_active);
		ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).update(updateQuery);
	}
}
