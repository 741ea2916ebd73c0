/*
 * Resolves accounts by email and space id, and manages Client_Details rows that link a client
 * space to a developer. An email lookup goes through CreatorUser to a ZUID, then to either an
 * admin space id or a developer space id. That id picks the persistence scope each query runs in.
 * updateClientDetails upserts a Pending row keyed by email in the default scope.
 * isClientInvitedByDeveloper looks for a Pending row in the developer's scope, and addDeveloper
 * sets matching rows there to Active. sendClientInvitation emails the client an approval link.
 */
package com.zoho.creator.developer.util;

import com.adventnet.appcreator.user.CreatorUser;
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class ClientsUtil 
{
	/**
	 * Literal values stored in Client_Details.STATUS; the methods below write Pending and Active.
	 */
	public static String client_active="Active";
	public static String client_pending="Pending";
	public static String client_deleted="Deleted";
	
	public static String not_added = "Not_Added";
	public static String already_added = "Already_Added";
	public static String no_space_for_user = "No Space For User";
	
	/**
	 * Returns null when the client's scope has no UserSettings row or the first row's LOGO is
	 * null. Otherwise it builds a download URL: LOGO "logo.png" becomes <server
	 * prefix>/DownloadLogo.do?filepath=/logo.png&sharedBy=<clientSpaceId>, with the prefix taken
	 * from the current request.
	 */
	public static String getClientLogoPath(String clientSpaceId) throws Exception 
	{
	    String clientLogoPath = null;

	    Persistence clientPers = ZohoCreatorUtil.getPersistence(clientSpaceId);

	    SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
	    query.addSelectColumn(new Column("UserSettings", "*"));

	    DataObject dobj = clientPers.get(query);
	    if (dobj.containsTable("UserSettings")) 
	    {
	      Row userSettingsRow = dobj.getRow("UserSettings");
	      if (userSettingsRow != null) {
	        String logoFile = (String)userSettingsRow.get("LOGO");
	        if (logoFile != null) {
	          clientLogoPath = "/" + logoFile;
	        }
	      }
	    }
	    if (clientLogoPath != null) 
	    {
	      clientLogoPath = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest()) + "/DownloadLogo.do?filepath=" + clientLogoPath + "&sharedBy=" + clientSpaceId;
	    }
	    return clientLogoPath;
	}

	/**
	 * Admin space id of the user with this email, or null when no such user exists.
	 */
	public static Long getZidFromEmailId(String email) throws Exception {
		Long spaceId = null;
		CreatorUser user = CreatorUser.getUserByEmail(email);
		if (user != null) {
			Long zuid = user.getZUID();
			spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
		}
		return spaceId;
	}

	public static boolean isClientAdded(Long zid) throws Exception {
		return MetaManagerBeanImpl.getInstance().getAccount().isClientAdded(zid);
	}
	
	/**
	 * True when the developer's scope has at least one Client_Details row for this client with
	 * STATUS Pending; a null developerScopeId throws on toString.
	 */
	public static boolean isClientInvitedByDeveloper(Long clientScopeId,Long developerScopeId) throws DataAccessException {
	    Persistence pers = ZohoCreatorUtil.getPersistence(developerScopeId.toString());
	    SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
	    clientQuery.addSelectColumn(new Column(null, "*"));
	    Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_SPACE_ID"), clientScopeId, 0).and(new Criteria(new Column("Client_Details", "STATUS"), "Pending", 0));
	    clientQuery.setCriteria(criteria);
	    DataObject clientDobj = pers.get(clientQuery);
	    if (!clientDobj.isEmpty()) {
	      return true;
	    }
	    return false;
	}
	
	/**
	 * Expects the request attributes loginUserEmail, sharedBy (a numeric ZUID string) and
	 * loginUser. The developer name is the text before the first '@', so a local part "dev" gives
	 * "dev"; with no '@', indexOf is -1 and substring throws.
	 */
	public static void sendClientInvitation(HttpServletRequest request, String subject, String clientEmail) throws Exception {
    	Properties prop;
    	String developerEmail = (String)request.getAttribute("loginUserEmail");
	    String userName = developerEmail.substring(0, developerEmail.indexOf("@"));
	    // The ZUID comes back as a string, so a non-numeric value throws NumberFormatException
	    // before any mail is sent.
	    Long clientZuid = Long.parseLong(AppCreatorUtil.getZuidFromEmail(clientEmail));
	    Long clientSpaceID = SpaceUtil.getSpaceIdForAdminZuid(clientZuid);

	    ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong((String)request.getAttribute("sharedBy")));

	    ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(clientSpaceID);

	    prop = new Properties();
    
	    // Placeholder keys for the zcdeveloper_invite_client template; the approve URL uses the
	    // client's screen name and passes loginUser as developerZuid.
	    prop.setProperty("\\#DEVELOPERNAME", userName);
	    prop.setProperty("\\#DEVELOPEREMAIL", developerEmail);
	    prop.setProperty("\\#APPROVE_URL", DataModelConstants.CREATORURL + "/userhome/" + zcClientuser.getScreenName() + "/developer/showAddDeveloper?developerZuid=" + request.getAttribute("loginUser"));

	    DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY, clientEmail, null, "Request to add a developer in your Zoho Creator workspace ", zcuser.getScreenName(), "zcdeveloper_invite_client", prop);
  }

  /**
   * Upserts by email in the default scope. With no match, a new Pending row holds spaceId and
   * emailId. Otherwise only the first matching row is set to Pending, and its stored space id
   * stays unchanged.
   */
  public static void updateClientDetails(Long spaceId, String emailId) throws DataAccessException {
    Persistence pers = ZohoCreatorUtil.getPersistence();
    SelectQuery clientQuery = new SelectQueryImpl(new Table("Client_Details"));
    clientQuery.addSelectColumn(new Column(null, "*"));
    Criteria criteria = new Criteria(new Column("Client_Details", "CLIENT_EMAIL_ID"), emailId, 0);
    clientQuery.setCriteria(criteria);
    DataObject clientDobj = pers.get(clientQuery);
    if (clientDobj.isEmpty()) {
      Row clientRow = new Row("Client_Details");
      clientRow.set("CLIENT_SPACE_ID", spaceId);
      clientRow.set("CLIENT_EMAIL_ID", emailId);
      clientRow.set("STATUS", client_pending);
      clientDobj.addRow(clientRow);
      pers.add(clientDobj);
    } 
    else {
      Row clientRow = clientDobj.getRow("Client_Details");
      clientRow.set("STATUS", client_pending);
      clientDobj.updateRow(clientRow);
      pers.update(clientDobj);
    }
  }

  /**
   * Same path as getScopeIdFromEmail, but maps the ZUID to a developer space id; null when no user
   * has this email.
   */
  public static Long getDeveloperScopeIdFromEmail(String email) throws Exception {
    Long zuid = null;
    Long spaceId = null;
    CreatorUser user = CreatorUser.getUserByEmail(email);
    if (user != null) {
      zuid = user.getZUID();
      spaceId = DeveloperUtil.getDeveloperSpaceIdFromZuid(zuid);
    }
    return spaceId;
  }

  public static Long getScopeIdFromEmail(String email) throws Exception {
    Long zuid = null;
    Long spaceId = null;
    CreatorUser user = CreatorUser.getUserByEmail(email);
    if (user != null) {
      zuid = user.getZUID();
      spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuid);
    }
    return spaceId;
  }

  /**
   * The logged-in user is the client, and every Client_Details row for that client's space in the
   * developer's scope becomes Active. An unknown developerEmail gives a null space id, so toString
   * throws before any update.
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
