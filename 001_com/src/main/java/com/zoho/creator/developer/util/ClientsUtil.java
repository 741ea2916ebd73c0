/*
 * Links developer spaces and client spaces through Client_Details rows, each holding a client
 * space id, a client email and a status string taken from the constants below. Emails are resolved
 * to a user's zuid and then to a space id, either the admin space or the developer space. An
 * invitation email carries an approve link; updateClientDetails records the client as Pending,
 * isClientInvitedByDeveloper looks for that Pending row in the developer's persistence, and
 * addDeveloper marks the logged-in client's rows Active there.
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class ClientsUtil {

	/**
	 * Status values written to the STATUS column of Client_Details; client_active and
	 * client_pending are the ones this class writes.
	 */
	public static String client_active = "Active";
	public static String client_pending= "Pending";
	public static String client_deleted = "Deleted";
	public static String not_added= "Not_Added";
	public static String already_added = "Already_Added";
	public static String no_space_for_user = "No Space For User";

	/**
	 * Returns null when there is no UserSettings row or its LOGO is null; otherwise a download
	 * URL, e.g. LOGO "a.png" and id "42" give prefix +
	 * "/DownloadLogo.do?filepath=/a.png&sharedBy=42".
	 */
	public static String getClientLogoPath(String clientSpaceId) throws Exception {
		String clientLogoPath = null;
		Persistence clientPers = ZohoCreatorUtil.getPersistence(clientSpaceId);
		SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
		query2.addSelectColumn(new Column("UserSettings", "*"));
		DataObject dobj = (DataObject) clientPers.get(query2);
		// Only the first UserSettings row is read, even if the query returns several.
		if(dobj.containsTable("UserSettings")) {
			Row r = dobj.getRow("UserSettings");
			if(r != null) {
				String logoFile = (String) r.get("LOGO");
				if(logoFile != null) {
					clientLogoPath = "/" + logoFile;
				}
			}
		}
		if(clientLogoPath != null) {
			// The server prefix comes from the current request, so this needs a request bound to
			// the thread.
			clientLogoPath = ("" + AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest()) + ("/" + "DownloadLogo.do" + "?filepath=" + clientLogoPath) + "&sharedBy=" + clientSpaceId);
		}
		return clientLogoPath;
	}


	/**
	 * Returns null when no user has this email, otherwise the admin space id of that user's zuid.
	 */
	public static Long getZidFromEmailId(String email) throws Exception
	{
		Long spaceId=null;
		CreatorUser user=CreatorIAMUtil.getUserByEmailId(email);
		if(user!=null)
		{
			Long zuid=user.getZuid();
			spaceId=SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}

	public static boolean isClientAdded(Long zid) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getAccount().isClientAdded(zid);
	}

	public static boolean isClientInvitedByDeveloper(Long clientScopeId,Long developerScopeId) throws DataAccessException{
		Persistence pers=ZohoCreatorUtil.getPersistence(developerScopeId.toString());
		SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));
		// Filters on the client space id and a STATUS of "Pending", the same text as
		// client_pending.
		Criteria criteria=new Criteria(new Column("Client_Details","CLIENT_SPACE_ID"),clientScopeId,0).and(new Criteria(new Column("Client_Details","STATUS"),"Pending",0));
		clientQuery.setCriteria(criteria);
		DataObject clientDobj = pers.get(clientQuery);

		// True as soon as at least one matching row exists in the developer's persistence.
		return !clientDobj.isEmpty();
	}

	public static void sendClientInvitation(HttpServletRequest request, String subject, String clientEmail) throws Exception {
		String developerEmail = (String) request.getAttribute("loginUserEmail");
		String userName = developerEmail.substring(0, developerEmail.indexOf("@"));
		Long clientZuid = Long.parseLong(AppCreatorUtil.getZuidFromEmail(clientEmail));
		Long clientSpaceID = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);
		// The sender screen name comes from the space given by sharedBy, not from the client's
		// space.
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance()
				.getZCUsersBySpaceId(Long.parseLong((String) request.getAttribute("sharedBy")));
		ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(clientSpaceID);

		Properties prop = new Properties();
		prop.setProperty("\\#DEVELOPERNAME", userName);
		prop.setProperty("\\#DEVELOPEREMAIL", developerEmail);
		// The approve link opens the client's own userhome page and carries the developer zuid
		// from loginUser.
		prop.setProperty("\\#APPROVE_URL", DataModelConstants.CREATORURL + "/userhome/"
				+ zcClientuser.getScreenName()
				+ "/developer/showAddDeveloper?developerZuid=" + request.getAttribute("loginUser"));
		DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY, clientEmail,
				null, subject, zcuser.getScreenName(),"zcdeveloper_invite_client", prop);
	}

	/**
	 * Keyed on email: with no match a new Pending row is inserted with the given space id; with a
	 * match the first row's STATUS is reset to Pending and its CLIENT_SPACE_ID is left unchanged.
	 */
	public static void updateClientDetails(Long spaceId, String emailId) throws DataAccessException {
		Persistence pers=ZohoCreatorUtil.getPersistence();
		SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
		clientQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria=new Criteria(new Column("Client_Details","CLIENT_EMAIL_ID"),emailId,0);
		clientQuery.setCriteria(criteria);
		DataObject clientDobj = pers.get(clientQuery);
		if(clientDobj.isEmpty()){
			Row clientRow = new Row("Client_Details");
			clientRow.set("CLIENT_SPACE_ID", spaceId);
			clientRow.set("CLIENT_EMAIL_ID", emailId);
			clientRow.set("STATUS",client_pending);
			clientDobj.addRow(clientRow);
			pers.add(clientDobj);
		}else{
			Row clientRow = clientDobj.getRow("Client_Details");
			clientRow.set("STATUS",client_pending);
			clientDobj.updateRow(clientRow);
			pers.update(clientDobj);
		}
	}

	/**
	 * Same lookup as getScopeIdFromEmail but resolves the zuid to the developer space; null when
	 * no user has this email.
	 */
	public static Long getDeveloperScopeIdFromEmail(String email) throws Exception{
		Long zuid = null;
		Long spaceId=null;
		CreatorUser user=CreatorIAMUtil.getUserByEmailId(email);
		if(user!=null)
		{
			zuid=user.getZuid();
			spaceId = DeveloperUtil.getDeveloperSpaceIdFromZuid(zuid);
		}
		return spaceId;
	}

	public static Long getScopeIdFromEmail(String email) throws Exception
	{
		Long zuid = null;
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
	 * The developer's email selects the persistence to update, while the logged-in user's email
	 * selects the client space whose rows are changed.
	 */
	public static void addDeveloper(String developerEmail) throws Exception {
		Long developerSpaceId = getDeveloperScopeIdFromEmail(developerEmail);
		Long clientSpaceId = getScopeIdFromEmail(ZohoCreatorUtil.getLoginUserEmail());

		UpdateQuery updateQuery = new UpdateQueryImpl("Client_Details");
		Criteria criteria=new Criteria(new Column("Client_Details","CLIENT_SPACE_ID"),clientSpaceId,0);
		updateQuery.setCriteria(criteria);
		// Sets Active on every row with that client space id, whatever its current status.
		updateQuery.setUpdateColumn("STATUS",client_active);

		// developerEmail must resolve to a user; a null developerSpaceId makes toString throw
		// here.
		ZohoCreatorUtil.getPersistence(developerSpaceId.toString()).update(updateQuery);
	}
}
