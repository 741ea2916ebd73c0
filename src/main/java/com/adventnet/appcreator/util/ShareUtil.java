/*
 * Records, reads and removes the sharing of an application's parts with users and groups, and
 * keeps a space's MyUsers rows in step when a person joins or opens shared content. Sharing is
 * stored at three levels: component links (My_Shared_Components, Group_Shared_Components), page
 * links (My_Shared_Pages, Group_Shared_Pages) and application links (User_Applications,
 * Group_Applications). shareUsersToComps starts from page component ids, resolves their page and
 * application through getSharingDobj, and adds any missing link rows at all three levels. The
 * removal methods work upward, dropping a page link only when none of that page's components stay
 * shared and an application link only when no page link stays. The class holds no state besides
 * its logger, and all data lives in the persistence layer, the IAM and workspace services and the
 * per-thread login variables.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShareUtil {
	private static final Logger LOGGER = Logger.getLogger(ShareUtil.class.getName());

	/**
	 * Component type codes that shareUsers and removeSharing match against their compType argument
	 * to decide which of the app, page or component id slots receives compId. VIEW_SHARING and
	 * REPORT_SHARING hold the same value 4.
	 */
	public static final int APP_SHARING = 1;
	public static final int PAGE_SHARING = 2;
	public static final int FORM_SHARING = 3;
	public static final int VIEW_SHARING = 4;
	public static final int REPORT_SHARING = 4;
	public static final int PAGES_SHARING = 5;

	/**
	 * Makes sure the current IAM user has a MyUsers row in the current space. If a row is found by
	 * ZUID, or failing that by login email, the method syncs the primary email and accepts a
	 * pending invitation. Otherwise it creates a new row with workspace links. When isNewLive is
	 * true, the thread's login variables get the user id and name. Every exception, including a
	 * NumberFormatException from sharedBy, is logged and swallowed, so callers are never told that
	 * the update failed.
	 */
	public static void statusUpdate(boolean isNewLive, String sharedBy) throws Exception{
		try{
			SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
			LOGGER.log(Level.SEVERE,"\n<<STATUS_UPDATE>> VALUES FROM REQUEST!!! <<SHAREDBY>> --> {0} <<ISNEWLIVE>> --> {1}",new Object[]{sharedBy,isNewLive});
			Variables.Login login = null;
			String emailId = AppCreatorUtil.getLoginUserEmail(); 
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			if(isNewLive){
				// The login object is read only for new-live requests, and every later use of it
				// sits behind the same flag, so it is never touched while null.
				login = AuthUtil.variables.get().getLogin();
			}
			Persistence persis = AppCreatorUtil.getPersistence();
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean();
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			String scopeName = SpaceUtil.getScreenNameFromZid(scopeId);
			// These two numbers decide the new row's status. noOfUsers equal to -1 means there is
			// no limit. For example, with a limit of 10 and 10 active users the new row is stored
			// as InActive, and with 9 active users it is stored as Active.
			Integer count = TempUserDetailsUtil.getActiveUsersCount();
			long noOfUsers = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			Long loginUserId = null;
			
			Long existingUserId =  null;
			// The ZUID lookup runs first so that a user whose email changed is still matched. The
			// email lookup is used only when there is no current user or the ZUID has no row.
			if(user != null && zcAccountUsers.getUserIdFromZuid(user.getZuid())!=null){
				existingUserId = zcAccountUsers.getUserIdFromZuid(user.getZuid());
				MyUsers myUsers = zcAccountUsers.getMyUserEntity(existingUserId);
				// A mismatch means IAM holds a newer primary email than MyUsers, so the bean is
				// asked to rewrite it from the ZUID.
				if(!user.getPrimaryEmail().equals(myUsers.getEmailId())){
					LOGGER.log(Level.SEVERE, "App Access Issue :: Primary Email Update :: Email Id from MyUsers :: {0} , ZUID :: {1}", new Object[]{myUsers.getEmailId(), myUsers.getZuid()});
					zohoCreatorBean.updatePrimaryEmail(user.getZuid());
				}
			}
			else if(zcAccountUsers.getUserIdFromEmailid(emailId) != null){
				existingUserId = zcAccountUsers.getUserIdFromEmailid(emailId);
			}
			String generatedName;

			if(existingUserId != null){
				MyUsers myUsers = zcAccountUsers.getMyUserEntity(existingUserId);
				// A row that is Active but still INVITED means the person has now arrived, so the
				// invitation is accepted for the email stored on the row.
				if(myUsers.getStatus().equals("Active") && myUsers.getConfirmationStatus().equals("INVITED")){
					zohoCreatorBean.acceptInvitation(myUsers.getEmailId());
				}

				if(isNewLive){
					loginUserId = login.getLoginUserId();
				}
				// The display name is looked up by loginUserId, which is filled only from the live
				// login variables.
				generatedName = ZCAccountUsers.getInstance().getUserName(loginUserId);
			}
			else {
				// Path for a person with no row yet. The user is first written to the public DB,
				// then a MyUsers row is built, then the workspace links are added.
				SpaceUtil.insertUserInPublicDB(user);
				LOGGER.log(Level.SEVERE,"<<STATUS_UPDATE>> ADDING IN MYUSERS TABLE !!");
				String status = "Active";
				if(noOfUsers != -1 && count>=noOfUsers) {
					status = "InActive";
				}
				generatedName = CreatorIAMUtil.getUserName(user,AppCreatorUtil.getLoginUserEmail());
				LOGGER.log(Level.SEVERE,"USERNAME_PERSIST SHAREUTIL :: {0,e} ZUID :: {1} EMAIL :: {2,e}",new Object[] {generatedName,Long.valueOf(user.getZuid()),AppCreatorUtil.getLoginUserEmail()});
				Row myUserRow = new Row("MyUsers");
				myUserRow.set("USER_NAME", generatedName);
				myUserRow.set("FIRST_NAME", user.getDisplayName());
				myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(AppCreatorUtil.getLoginUserEmail()));
				myUserRow.set("EMAIL_ID", AppCreatorUtil.getLoginUserEmail());
				myUserRow.set("ZUID", Long.valueOf(user.getZuid()));
				myUserRow.set("IAM_ZUID", Long.valueOf(user.getZuid()));
				myUserRow.set("CONFIRMATION_STATUS","ACCEPTED");
				// Each status is stored twice, once as a string column and once as its integer
				// form from the User enums. Both must be changed together, or code reading one
				// column will disagree with code reading the other.
				myUserRow.set("USER_CONFIRMATION_STATUS",User.InvitationStatus.ACCEPTED.getIntStatus());
				myUserRow.set("STATUS", status);
				myUserRow.set("USER_STATUS",User.ActivityStatus.fromStringValue(status).getIntStatus());
				myUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
				myUserRow.set("REGISTRY_ID",ShareSettingsUtil.getUserRegistryId());
				myUserRow.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				myUserRow.set("CREATED_DATETIME",Long.valueOf(System.currentTimeMillis()));	
				myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
				
				DataObject dobj = DataAccess.constructDataObject();
				dobj.addRow(myUserRow);
				// sharedBy must be a numeric scope id, because it is parsed as a long here. The
				// service-org member entry is written from the row's own ZUID, ROLE and STATUS
				// values, before the row itself is persisted.
				if(SpaceUtil.isServiceOrgExists(Long.parseLong(sharedBy))){
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(sharedBy)),Long.valueOf(Long.parseLong(String.valueOf(myUserRow.get("ZUID")))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
				}
				persis.add(dobj);
				// USER_ID is read only after persis.add. The code relies on the add to fill in the
				// generated key on the row it was given.
				loginUserId = (Long) myUserRow.get("USER_ID");
				// The default workspace is created under the scope's screen name, and then the
				// user is linked to the workspace by scope id.
				SpaceUtil.insertDefaultWorkspace(user.getZuid(), scopeName);
				sharedWorkspacesBean.insertUserWorkspace(user.getZuid(), scopeId);
			}
			// Both branches have set generatedName by this point, so the live login gets a name
			// even for a newly created row.
			if(isNewLive){
				login.setLoginUserId(loginUserId);
				login.setLoginName(generatedName);
			}
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception in updating myuser table from joinorg inside shareutil !! " ,ex);
		}
	}

	/**
	 * Shares with users and Zoho groups only. It passes no Google group list and turns
	 * edit-support sharing off.
	 */
	public static List shareUsersToComps(List origUsersList, List<String> groupIdList, List pageCompIdList, String adminUserZuidStr) throws Exception {
		return ShareUtil.shareUsersToComps(origUsersList, groupIdList, null, pageCompIdList, adminUserZuidStr, false);
	}

	/**
	 * Shares with users plus both kinds of group, with edit-support sharing off.
	 */
	public static List shareUsersToComps(List origUsersList, List<String> zohoGroupIdList, List<String> googleGroupIdList, List pageCompIdList, String adminUserZuidStr) throws Exception {
		return ShareUtil.shareUsersToComps(origUsersList, zohoGroupIdList, googleGroupIdList, pageCompIdList, adminUserZuidStr, false);
	}

	/**
	 * Grants the listed emails and groups access to the given page components, and to their pages
	 * and application. Existing link rows are kept and only the missing ones are added. User links
	 * are written in one batched update, and group links are written with one update per group.
	 * After the user links are saved, the shared-applications store is told about each Zoho user
	 * or non-Zoho email. The list returned is created empty here and stays empty on every path
	 * through the method.
	 */
	public static List shareUsersToComps(List origUsersList, List<String> zohoGroupIdList, List<String> googleGroupIdList, List pageCompIdList, String adminUserZuidStr, boolean isEditSupportShare) throws DataAccessException, ZohoCreatorException, Exception {
		// The caller's list is changed in place, so the caller sees the trimmed, lower-case emails
		// afterwards. Every element must be a String, or the cast fails.
		origUsersList.replaceAll(email -> ((String) email).trim());
		origUsersList.replaceAll(email -> ((String) email).toLowerCase());

		// Any public marker in the list needs the account's public status to equal 1. Otherwise
		// the share is refused before anything is written.
		if ((origUsersList.contains(DataModelConstants.PUBLIC_USER_EMAILID) || origUsersList.contains("Public") || origUsersList
				.contains(Long.valueOf(-100))) && AppCreatorUtil.getEnablePublicStatus() != 1) {
			throw new ZohoCreatorException("Please upgrade to make this component public");
		}
		List notAddedList = new ArrayList();
		// sharingDobj holds the Page_Component rows for the ids together with their Tab_Layout and
		// WebApplication rows. All later id lists are taken from it.
		DataObject sharingDobj = ShareUtil.getSharingDobj(pageCompIdList);

		// Without a WebApplication row the ids matched nothing, and the method returns the empty
		// list without writing anything.
		if (sharingDobj.getRow("WebApplication") != null) {
			// An app already marked public only accepts a share that includes the public user. Any
			// other share is skipped silently.
			if ((((Boolean) sharingDobj.getRow("WebApplication").get("IS_PUBLIC")).booleanValue()) &&
					(!origUsersList.contains(DataModelConstants.PUBLIC_USER_EMAILID))) {
				return notAddedList;
			}
			Long adminUserZuid = null;
			String adminUserName = null;
			// When no admin ZUID is given, the MyUsers row returned by getAdminUserRow supplies
			// it. The string is then filled in so that addUser receives a value in both cases.
			if (adminUserZuidStr != null) {
				adminUserZuid = Long.parseLong(adminUserZuidStr);
				adminUserName = AppCreatorUtil.getScreenNameFromZuid(adminUserZuid);
			} else {
				Row rw = ShareUtil.getAdminUserRow();
				adminUserName = (String) rw.get("USER_NAME");
				adminUserZuid = (Long) rw.get("ZUID");
				adminUserZuidStr = adminUserZuid.toString();
			}

			List<Long> userIdList = new ArrayList();

			Row myWebAppRow = sharingDobj.getRow("WebApplication");
			myWebAppRow.get("CREATION_DATE");
			String appname = (String) myWebAppRow.get("APPLICATION_NAME");
			String linkName = (String) myWebAppRow.get("LINK_NAME");
			Long appId = (Long) myWebAppRow.get("APPLICATION_ID");
			ArrayList<Long> pageIdList = new ArrayList();
			ArrayList<Long> pagecompIdList = new ArrayList();
			// Collects component and page ids as primitive-array input for the batch queries
			// below. Page ids come from Tab_Layout, not from Application_Page.
			for (Iterator pgcompiter = sharingDobj.getRows("Page_Component"); pgcompiter.hasNext(); ) {
				Row pgcompRow = (Row) pgcompiter.next();
				pagecompIdList.add((Long) pgcompRow.get("PAGE_COMPONENT_ID"));
			}
			for (Iterator pgIter = sharingDobj.getRows("Tab_Layout"); pgIter.hasNext(); ) {
				Row pgRow = (Row) pgIter.next();
				pageIdList.add((Long) pgRow.get("PAGE_ID"));
			}

			Long appid = (Long) sharingDobj.getRow("WebApplication").get("APPLICATION_ID");

			// The user section runs only for a non-empty email list. The group section further
			// down runs on its own, even when no emails were given.
			if ((origUsersList != null) && (!origUsersList.isEmpty()) && (origUsersList.size() != 0)) {
				// addUser returns the MyUsers rows for the emails, creating any that are missing
				// with the given Active or InActive statuses. Their USER_IDs drive every link row
				// below.
				DataObject myUserDObj = AppCreatorAuthUtil.addUser(origUsersList, adminUserZuidStr, "Active", "InActive", false, isEditSupportShare,appId);
				for (Iterator<Row> userRows = myUserDObj.getRows("MyUsers"); userRows.hasNext(); ) {
					Row userRow = (Row) userRows.next();
					userIdList.add((Long) userRow.get("USER_ID"));
				}

				Persistence perst = AppCreatorUtil.getPersistence();
				// Existing component, page and application links for these users are fetched up
				// front and merged into one DataObject. The loop can then test each pair in
				// memory, and the single update at the end inserts only the rows that are new.
				Criteria subCrit = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pagecompIdList), 8);

				subCrit = subCrit.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIdList), 8));
				DataObject shareDetailDobj = perst.get("My_Shared_Components", subCrit);

				Criteria subCrit1 = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageIdList), 8);

				subCrit1 = subCrit1.and(new Criteria(new Column("My_Shared_Pages", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIdList), 8));

				shareDetailDobj.merge(perst.get("My_Shared_Pages", subCrit1));

				Criteria subCrit2 = new Criteria(new Column("User_Applications", "APPLICATION_ID"), appid, 0);

				subCrit2 = subCrit2.and(new Criteria(new Column("User_Applications", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(userIdList), 8));
				shareDetailDobj.merge(perst.get("User_Applications", subCrit2));

				Criteria subCriter = null;
				// Builds every user by component, user by page and user by application pair. For
				// example, 2 users, 3 components and 1 page give at most 6 component rows, 2 page
				// rows and 2 application rows. Pairs that are already present are left as they
				// are.
				for (Iterator iter1 = myUserDObj.getRows("MyUsers"); iter1.hasNext(); ) {
					Row myUserRow = (Row) iter1.next();
					Row pageCompRow = null;
					for (Iterator<Row> pgCompiter = sharingDobj.getRows("Page_Component"); pgCompiter.hasNext(); ) {
						pageCompRow = (Row) pgCompiter.next();

						subCriter = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), (Long) pageCompRow.get("PAGE_COMPONENT_ID"), 0);

						subCriter = subCriter.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), (Long) myUserRow.get("USER_ID"), 0));

						// The lookup runs against the merged DataObject in memory, not the
						// database. This is why the existing links had to be loaded first.
						Row newPageCompRow = shareDetailDobj.getRow("My_Shared_Components", subCriter);
						if (newPageCompRow == null) {
							newPageCompRow = new Row("My_Shared_Components");
							newPageCompRow.set("PAGE_COMPONENT_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
							newPageCompRow.set("USER_ID", myUserRow.get("USER_ID"));
							shareDetailDobj.addRow(newPageCompRow);
						}
					}
					Row pageRow = null;
					for (Iterator<Row> pageIter = sharingDobj.getRows("Tab_Layout"); pageIter.hasNext(); ) {
						pageRow = (Row) pageIter.next();
						subCriter = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), (Long) pageRow.get("PAGE_ID"), 0);

						subCriter = subCriter.and(new Criteria(new Column("My_Shared_Pages", "USER_ID"), (Long) myUserRow.get("USER_ID"), 0));

						Row newPageRow = shareDetailDobj.getRow("My_Shared_Pages", subCriter);
						if (newPageRow == null) {
							newPageRow = new Row("My_Shared_Pages");
							newPageRow.set("PAGE_ID", pageRow.get("PAGE_ID"));
							newPageRow.set("USER_ID", myUserRow.get("USER_ID"));
							shareDetailDobj.addRow(newPageRow);
						}
					}
					subCriter = new Criteria(new Column("User_Applications", "APPLICATION_ID"), 
							(Long) sharingDobj.getRow("WebApplication").get("APPLICATION_ID"), 0);

					subCriter = subCriter.and(new Criteria(new Column("User_Applications", "USER_ID"), (Long) myUserRow.get("USER_ID"), 0));

					Row webAppRow = shareDetailDobj.getRow("User_Applications", subCriter);
					if (webAppRow == null) {
						webAppRow = new Row("User_Applications");
						webAppRow.set("APPLICATION_ID", sharingDobj.getRow("WebApplication").get("APPLICATION_ID"));
						webAppRow.set("USER_ID", myUserRow.get("USER_ID"));
						shareDetailDobj.addRow(webAppRow);
					}
					// For the public user the whole share DataObject is passed to the abuse check.
					// A failure is only logged, so the share is still saved.
					if (myUserRow.get("EMAIL_ID").equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
						HashMap paramHash = new HashMap();
						paramHash.put("dobj", shareDetailDobj);
						try
						{
							AppCreatorUtil.checkAbuseContent(2, paramHash);
						}
						catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Exception", e);
						}
					}
				}

				// One update writes every row added above. Rows that were merged in unchanged are
				// not written again.
				shareDetailDobj = AppCreatorUtil.getPersistence().update(shareDetailDobj);

				List<String> nonZohoUsersList = new ArrayList<>();
				SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
				// Only when the app has user links does it push each real user to the
				// shared-applications store. ZUIDs -100 and -101 are skipped. A null or zero ZUID
				// marks a non-Zoho user, who is keyed by email instead.
				if (shareDetailDobj.size("User_Applications") > 0) {
					for (Iterator<Row> iter = myUserDObj.getRows("MyUsers"); iter.hasNext(); ) {
						Row usrRow = iter.next();
						Long zuidLong = (Long) usrRow.get("ZUID");
						String usernameStr = (String) usrRow.get("USER_NAME");

						if ((zuidLong != -100L) && (zuidLong != -101L)) {
							if((zuidLong != null) && (zuidLong !=0L)) {
								Long zid = zuidLong;
								sharedApplicationsApi.insertApplicationForZohoUser(zid, appId);
							} else {
								nonZohoUsersList.add((String) usrRow.get("EMAIL_ID"));
							}
						}
					}
				}
				// Non-Zoho users are pushed after all Zoho users, one call per email.
				if (nonZohoUsersList.size() > 0) {
					for (String userName : nonZohoUsersList) {
						sharedApplicationsApi.insertApplicationForNonZohoUser(userName, appId);
					}
				}
			}

			if (((zohoGroupIdList != null) && (!zohoGroupIdList.isEmpty())) || ((googleGroupIdList != null) && (!googleGroupIdList.isEmpty()))) {
				List<Long> myGroupsIdList = new ArrayList();
				List<String> remainingZohoGroupIdsList = new ArrayList();
				List<String> remainingGoogleGroupIdsList = new ArrayList();
				// Loads MyGroups together with any Zoho_Groups and Google_Groups row that carries
				// one of the requested external ids. This shows which groups already have local
				// rows.
				SelectQuery myGroupsQuery = new SelectQueryImpl(new Table("MyGroups"));
				myGroupsQuery.addSelectColumn(Column.getColumn("MyGroups", "GROUP_ID"));
				myGroupsQuery.addSelectColumn(Column.getColumn("Zoho_Groups", "GROUP_ID"));
				myGroupsQuery.addSelectColumn(Column.getColumn("Zoho_Groups", "ZOHO_GROUP_ID"));
				myGroupsQuery.addSelectColumn(Column.getColumn("Google_Groups", "GROUP_ID"));
				myGroupsQuery.addSelectColumn(Column.getColumn("Google_Groups", "GOOGLE_GROUP_ID"));
				myGroupsQuery.addJoin(new Join("MyGroups", "Zoho_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1));
				myGroupsQuery.addJoin(new Join("MyGroups", "Google_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1));

				Criteria groupIdsCriteria = null;
				// The Zoho id condition and the Google id condition are OR-ed, so a single query
				// covers both lists. Each remaining list starts as a copy of its requested ids.
				if ((zohoGroupIdList != null) && (!zohoGroupIdList.isEmpty())) {
					groupIdsCriteria = ZCCriteria.get(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(zohoGroupIdList), 8);

					remainingZohoGroupIdsList.addAll(zohoGroupIdList);
				}

				if ((googleGroupIdList != null) && (!googleGroupIdList.isEmpty())) {
					if (groupIdsCriteria == null) {
						groupIdsCriteria = ZCCriteria.get(new Column("Google_Groups", "GOOGLE_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(googleGroupIdList), 8);
					}
					else
					{
						groupIdsCriteria = groupIdsCriteria.or(ZCCriteria.get(new Column("Google_Groups", "GOOGLE_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(googleGroupIdList), 8));
					}

					remainingGoogleGroupIdsList.addAll(googleGroupIdList);
				}

				if (groupIdsCriteria != null) {
					myGroupsQuery.setCriteria(groupIdsCriteria);
					DataObject myGroupsDataObject = AppCreatorUtil.getPersistence().get(myGroupsQuery);

					// Ids that matched an existing row are removed from the remaining list. Each
					// id left over gets a new Zoho_Groups row, then a MyGroups row that copies
					// that child row's GROUP_ID, and then a workspace entry. The Zoho group id
					// must be numeric, because it is parsed as a long.
					if (remainingZohoGroupIdsList.size() > 0) {
						Iterator<Row> zohoGroupsIterator = 
								myGroupsDataObject.getRows("Zoho_Groups", ZCCriteria.get(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(remainingZohoGroupIdsList), 8));

						while (zohoGroupsIterator.hasNext()) {
							Row zohoGroupsRow = (Row) zohoGroupsIterator.next();
							remainingZohoGroupIdsList.remove(String.valueOf(zohoGroupsRow.get("ZOHO_GROUP_ID")));
						}

						for (Iterator remainingZohoIterator = remainingZohoGroupIdsList.iterator(); remainingZohoIterator.hasNext(); ) {
							String zohoGroupId = (String)remainingZohoIterator.next();
							Row zohoGroupsRow = new Row("Zoho_Groups");
							zohoGroupsRow.set("ZOHO_GROUP_ID", zohoGroupId);
							myGroupsDataObject.addRow(zohoGroupsRow);

							Row myGroupsRow = new Row("MyGroups");
							myGroupsRow.set("GROUP_ID", zohoGroupsRow.get("GROUP_ID"));
							myGroupsDataObject.addRow(myGroupsRow);

							SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
							sharedWorkSpacesFnBean.insertWorkspaceForGroup(Long.parseLong(zohoGroupId), AppCreatorUtil.getZohoSpaceId());
						} 
					}
					// Same new-group handling for Google ids, except that no workspace entry is
					// written for them.
					if (remainingGoogleGroupIdsList.size() > 0) {
						Iterator<Row> googleGroupsIterator = 
								myGroupsDataObject.getRows("Google_Groups", ZCCriteria.get(new Column("Google_Groups", "GOOGLE_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(remainingGoogleGroupIdsList), 8));

						while (googleGroupsIterator.hasNext()) {
							Row googleGroupsRow = (Row) googleGroupsIterator.next();
							remainingGoogleGroupIdsList.remove(String.valueOf(googleGroupsRow.get("GOOGLE_GROUP_ID")));
						}

						for (Iterator remainingGoogleIterator = remainingGoogleGroupIdsList.iterator(); remainingGoogleIterator.hasNext(); ) {
							String googleGroupsId = (String)remainingGoogleIterator.next();
							Row googleGroupsRow = new Row("Google_Groups");
							googleGroupsRow.set("GOOGLE_GROUP_ID", googleGroupsId);
							myGroupsDataObject.addRow(googleGroupsRow);

							Row myGroupsRow = new Row("MyGroups");
							myGroupsRow.set("GROUP_ID", googleGroupsRow.get("GROUP_ID"));
							myGroupsDataObject.addRow(myGroupsRow);
						}
					}

					// After the update, rows are collected again for every requested id, both old
					// and new, so that myGroupsIdList holds the local GROUP_IDs of all groups
					// being shared.
					myGroupsDataObject = AppCreatorUtil.getPersistence().update(myGroupsDataObject);

					Iterator<Row> zohoGroupsIterator = 
							myGroupsDataObject.getRows("Zoho_Groups", ZCCriteria.get(new Column("Zoho_Groups", "ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(zohoGroupIdList), 8));

					while (zohoGroupsIterator.hasNext()) {
						Row zohoGroupsRow = (Row) zohoGroupsIterator.next();
						myGroupsIdList.add((Long) zohoGroupsRow.get("GROUP_ID"));
					}

					Iterator<Row> googleGroupsIterator = 
							myGroupsDataObject.getRows("Google_Groups", ZCCriteria.get(new Column("Google_Groups", "GOOGLE_GROUP_ID"), AppCreatorUtil.getPrimitiveStringArray(googleGroupIdList), 8));

					while (googleGroupsIterator.hasNext()) {
						Row googleGroupsRow = (Row) googleGroupsIterator.next();
						myGroupsIdList.add((Long) googleGroupsRow.get("GROUP_ID"));
					}
					List<Long> pageComponentIdList = new ArrayList();
					Iterator<Row> pageComponentsIterator = sharingDobj.getRows("Page_Component");

					while (pageComponentsIterator.hasNext()) {
						Row pageComponentRow = (Row) pageComponentsIterator.next();
						pageComponentIdList.add((Long) pageComponentRow.get("PAGE_COMPONENT_ID"));
					}

					List<Long> pageIdsList = new ArrayList();
					Iterator<Row> tabLayoutIterator = sharingDobj.getRows("Tab_Layout");

					while (tabLayoutIterator.hasNext()) {
						Row tabLayoutRow = (Row) tabLayoutIterator.next();
						pageIdsList.add((Long) tabLayoutRow.get("PAGE_ID"));
					}

					// For each group, every component, every page and the app is checked with its
					// own database select, and only the missing links are added. For example, 2
					// groups, 3 components and 2 pages give 6 + 4 + 2 = 12 selects and 2 updates.
					for (Iterator groupIdIterator = myGroupsIdList.iterator(); groupIdIterator.hasNext(); ) {
						Long groupId = (Long)groupIdIterator.next();

						DataObject groupShareDataObject = new WritableDataObject();
						SelectQuery groupSharedComponentsQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));

						groupSharedComponentsQuery.addSelectColumn(Column.getColumn("Group_Shared_Components", "GROUP_ID"));
						groupSharedComponentsQuery.addSelectColumn(Column.getColumn("Group_Shared_Components", "PAGE_COMPONENT_ID"));

						Criteria groupSharedComponentsQueryCriteria = ZCCriteria.get(new Column("Group_Shared_Components", "GROUP_ID"), groupId, 0);

						for (Iterator pageComponentIdIterator = pageComponentIdList.iterator(); pageComponentIdIterator.hasNext(); ) {
							Long pageComponentId = (Long)pageComponentIdIterator.next();
							Criteria pageComponentIdCriteria = ZCCriteria.get(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0);

							// setCriteria replaces the previous criterion, so the same query
							// object is reused with a new component id each time round.
							groupSharedComponentsQuery.setCriteria(groupSharedComponentsQueryCriteria.and(pageComponentIdCriteria));
							DataObject groupSharedComponentsDataObject = AppCreatorUtil.getPersistence().get(groupSharedComponentsQuery);

							if ((groupSharedComponentsDataObject == null) || (groupSharedComponentsDataObject.isEmpty())) {
								Row groupSharedComponentsRow = new Row("Group_Shared_Components");
								groupSharedComponentsRow.set("PAGE_COMPONENT_ID", pageComponentId);
								groupSharedComponentsRow.set("GROUP_ID", groupId);
								groupShareDataObject.addRow(groupSharedComponentsRow);
							}
						}

						SelectQuery groupSharedPagesQuery = new SelectQueryImpl(new Table("Group_Shared_Pages"));
						groupSharedPagesQuery.addSelectColumn(Column.getColumn("Group_Shared_Pages", "GROUP_ID"));
						groupSharedPagesQuery.addSelectColumn(Column.getColumn("Group_Shared_Pages", "PAGE_ID"));

						Criteria groupSharedPagesQueryCriteria = ZCCriteria.get(new Column("Group_Shared_Pages", "GROUP_ID"), groupId, 0);

						for (Iterator pageIdIterator = pageIdsList.iterator(); pageIdIterator.hasNext(); ) {
							Long pageId = (Long)pageIdIterator.next();
							Criteria pageIdCriteria = ZCCriteria.get(new Column("Group_Shared_Pages", "PAGE_ID"), pageId, 0);

							groupSharedPagesQuery.setCriteria(groupSharedPagesQueryCriteria.and(pageIdCriteria));
							DataObject groupSharedPagesDataObject = AppCreatorUtil.getPersistence().get(groupSharedPagesQuery);

							if ((groupSharedPagesDataObject == null) || (groupSharedPagesDataObject.isEmpty())) {
								Row groupSharedPagesRow = new Row("Group_Shared_Pages");
								groupSharedPagesRow.set("PAGE_ID", pageId);
								groupSharedPagesRow.set("GROUP_ID", groupId);
								groupShareDataObject.addRow(groupSharedPagesRow);
							}

						}

						SelectQuery groupApplicationsQuery = new SelectQueryImpl(new Table("Group_Applications"));
						groupApplicationsQuery.addSelectColumn(Column.getColumn("Group_Applications", "APPLICATION_ID"));
						groupApplicationsQuery.addSelectColumn(Column.getColumn("Group_Applications", "GROUP_ID"));

						Criteria groupApplicationsQueryCriteria = ZCCriteria.get(new Column("Group_Applications", "GROUP_ID"), groupId, 0);

						Criteria appIdCriteria = ZCCriteria.get(new Column("Group_Applications", "APPLICATION_ID"), appId, 0);

						groupApplicationsQueryCriteria = groupApplicationsQueryCriteria.and(appIdCriteria);
						groupApplicationsQuery.setCriteria(groupApplicationsQueryCriteria);
						DataObject groupApplicationsDataObject = AppCreatorUtil.getPersistence().get(groupApplicationsQuery);

						if ((groupApplicationsDataObject == null) || (groupApplicationsDataObject.isEmpty())) {
							Row groupApplicationsRow = new Row("Group_Applications");
							groupApplicationsRow.set("APPLICATION_ID", appId);
							groupApplicationsRow.set("GROUP_ID", groupId);
							groupShareDataObject.addRow(groupApplicationsRow);
						}

						// One update per group writes that group's new component, page and
						// application links.
						AppCreatorUtil.getPersistence().update(groupShareDataObject);
					}

					// Zoho group ids go to the shared-applications store through the same per-id
					// call used for user ZUIDs, parsed from their string form.
					if ((zohoGroupIdList != null) && (!zohoGroupIdList.isEmpty())) {
						for (String zohoGroupId : zohoGroupIdList) {
							SharedApplicationsApi.getInstance().insertApplicationForZohoUser(Long.parseLong(zohoGroupId), appId);
						}
					}
				}
			}
		}
		return notAddedList;
	}

	/**
	 * Returns the first MyUsers row whose ROLE matches the string "1", read through the primary
	 * persistence. It returns null when there is no such row or the read throws.
	 */
	public static Row getAdminUserRow() {
		Row row = null;
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			Criteria crit = new Criteria(new Column("MyUsers", "ROLE"), "1", 0);
			DataObject dObj = pers.get("MyUsers", crit);
			row = dObj.getRow("MyUsers");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return row;
	}

	/**
	 * True when the public meta lookup finds a Creator user id for the ZUID, and false when it
	 * returns null.
	 */
	public static boolean isUserAvailableInCreator(Long zuid) throws Exception {
		if(PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zuid)!=null) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves page component ids to their rows, joined by PAGE_ID to Tab_Layout and by LAYOUT_ID
	 * to WebApplication. All columns are selected and the read goes through the cached
	 * persistence. A DataAccessException is logged and null is returned.
	 */
	public static DataObject getSharingDobj(List pageCompIdList) {
		SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));
		query1.addSelectColumn(new Column(null, "*"));

		String[] baseTableColumns = { "PAGE_ID" };
		String[] referencedTableColumns = { "PAGE_ID" };

		Join join = new Join("Page_Component", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
		query1.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };

		join = new Join("Tab_Layout", "WebApplication", baseTableColumns, referencedTableColumns, 2);
		query1.addJoin(join);

		Criteria ct1 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIdList), 8);

		query1.setCriteria(ct1);

		DataObject sharingDobj = null;
		try {
			sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return sharingDobj;
	}

	/**
	 * Same component, tab and application join as getSharingDobj, extended with the user link
	 * tables. The criterion ties the component ids to the User_Applications USER_IDs of the given
	 * users. The read goes through the primary persistence, and null is returned on a
	 * DataAccessException.
	 */
	public static DataObject getShareDetailDobj(List pageCompIdList, List userIdList)
	{
		SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));

		query1.addSelectColumn(new Column(null, "*"));

		String[] baseTableColumns = { "PAGE_ID" };
		String[] referencedTableColumns = { "PAGE_ID" };

		Join join = new Join("Page_Component", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);

		query1.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };
		referencedTableColumns = new String[] { "LAYOUT_ID" };

		join = new Join("Tab_Layout", "WebApplication", baseTableColumns, referencedTableColumns, 2);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };

		join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };

		join = new Join("Tab_Layout", "My_Shared_Pages", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "APPLICATION_ID" };
		referencedTableColumns = new String[] { "APPLICATION_ID" };

		join = new Join("WebApplication", "User_Applications", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		long[] userIdArray = AppCreatorUtil.getPrimitiveLongArray(userIdList);

		Criteria ct1 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIdList), 8);

		Criteria ct2 = new Criteria(new Column("User_Applications", "USER_ID"), userIdArray, 8);

		ct1 = ct1.and(ct2);

		query1.setCriteria(ct1);

		DataObject sharingDobj = null;
		try {
			sharingDobj = AppCreatorUtil.getPersistence().get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return sharingDobj;
	}

	public static DataObject getSharedDetailsForComp(long compLinkName, int compType)
	{
		String appLinkName = "";
		SelectQuery query1 = new SelectQueryImpl(new Table("WebApplication"));
		query1.addSelectColumn(new Column(null, "*"));
		String[] baseTableColumns = { "LAYOUT_ID" };
		String[] referencedTableColumns = { "LAYOUT_ID" };

		Join join = new Join("WebApplication", "Tab_Layout", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };

		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };

		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };

		join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };

		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "USER_ID" };
		referencedTableColumns = new String[] { "USER_ID" };

		join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		Criteria ct1 = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);

		query1.setCriteria(ct1);

		DataObject sharingDobj = null;
		try {
			sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return null;
	}

	/**
	 * Reads the page's My_Shared_Pages rows from the cached persistence, narrowed by a second
	 * USER_ID condition built from editSupportId. It returns null when the read fails.
	 */
	public static DataObject getPageShareDetails(Long pageId, Long editSupportId)
	{
		DataObject pageSharingDobj = null;
		SelectQuery query1 = new SelectQueryImpl(new Table("My_Shared_Pages"));

		query1.addSelectColumn(new Column("My_Shared_Pages", "*"));

		Criteria ct1 = new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageId, 0);
		ct1 = ct1.and(new Criteria(new Column("My_Shared_Pages", "USER_ID"), editSupportId, 1));

		query1.setCriteria(ct1);
		try {
			ReadOnlyPersistence cachePers = AppCreatorUtil.getCachedPer();
			pageSharingDobj = cachePers.get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return pageSharingDobj;
	}

	/**
	 * Runs two reads over the same component ids: user links grouped by PAGE_COMPONENT_ID, and
	 * group links. It merges both into one new DataObject. If a read fails, whatever was merged so
	 * far is returned, possibly empty but never null.
	 */
	public static DataObject getCompGroupedShareDetails(List<Long> compList) throws Exception {
		SelectQuery compQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
		compQuery.addSelectColumn(new Column("My_Shared_Components", "*"));

		SelectQuery grpQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
		grpQuery.addSelectColumn(new Column("Group_Shared_Components", "*"));

		List groupBy = new ArrayList();
		Column groupby = new Column("My_Shared_Components", "PAGE_COMPONENT_ID");
		groupBy.add(groupby);

		compQuery.setGroupByClause(new GroupByClause(groupBy));

		Criteria ct1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compList), 8);

		compQuery.setCriteria(ct1);

		ct1 = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compList), 8);

		grpQuery.setCriteria(ct1);

		WritableDataObject completeDobj = (WritableDataObject)DataAccess.constructDataObject();
		try {
			ReadOnlyPersistence pers = AppCreatorUtil.getCachedPer();
			DataObject compShareDobj = pers.get(compQuery);

			completeDobj.merge(compShareDobj);

			completeDobj.merge(pers.get(grpQuery));
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return completeDobj;
	}

	/**
	 * Returns the component link rows for the given ids whose joined MyUsers row has USER_NAME
	 * "Public", or null when the read fails.
	 */
	public static DataObject getPublicGroupedShareDetails(List<Long> compList)
	{
		SelectQuery compQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
		compQuery.addSelectColumn(new Column("My_Shared_Components", "*"));

		String[] baseTableColumns = { "USER_ID" };
		String[] referencedTableColumns = { "USER_ID" };

		Join join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, 1);

		compQuery.addJoin(join);

		Criteria ct1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compList), 8);

		ct1 = ct1.and(new Criteria(new Column("MyUsers", "USER_NAME"), "Public", 0));

		compQuery.setCriteria(ct1);

		DataObject compDobj = null;
		try {
			compDobj = AppCreatorUtil.getCachedPer().get(compQuery);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return compDobj;
	}

	/**
	 * Component counterpart of getPageShareDetails: the component's My_Shared_Components rows with
	 * a USER_ID condition built from editSupportId, read through the cached persistence, or null
	 * on failure.
	 */
	public static DataObject getPageComponentShareDetails(Long compId, Long editSupportId)
	{
		DataObject pageCompSharingDobj = null;
		SelectQuery query1 = new SelectQueryImpl(new Table("My_Shared_Components"));

		query1.addSelectColumn(new Column("My_Shared_Components", "*"));

		Criteria ct1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0);
		ct1 = ct1.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), editSupportId, 1));

		query1.setCriteria(ct1);
		try {
			ReadOnlyPersistence cachePers = AppCreatorUtil.getCachedPer();
			pageCompSharingDobj = cachePers.get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return pageCompSharingDobj;
	}

	/**
	 * Loads an application's tab, page and component tree, joined to each component-type table so
	 * that callers can tell a component's type from which table holds its row. compType "comp"
	 * narrows the result to the listed component ids and "page" narrows it to the listed page ids.
	 * Any other value returns the whole app.
	 */
	public static DataObject getShareDetails(String appLinkName, String compType, List<Long> compIdArr)
	{
		SelectQuery query1 = new SelectQueryImpl(new Table("WebApplication"));

		// The Tab_Layout sort is added before this component sort, so rows are ordered by tab
		// sequence first and component sequence second, even though this column is created first.
		SortColumn scol = new SortColumn("Page_Component", "SEQUENCE_NUMBER", true);

		query1.addSortColumn(new SortColumn("Tab_Layout", "SEQUENCE_NUMBER", true));
		query1.addSortColumn(scol);
		query1.addSelectColumn(new Column(null, "*"));

		String[] baseTableColumns = { "LAYOUT_ID" };
		String[] referencedTableColumns = { "LAYOUT_ID" };

		Join join = new Join("WebApplication", "Tab_Layout", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };

		join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };
		referencedTableColumns = new String[] { "PAGE_ID" };

		join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };

		join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "VIEW_ID" };

		join = new Join("Page_Component", "AppCreator_Views", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "HTML_PAGE_ID" };

		join = new Join("Page_Component", "Html_Page", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "ZC_REPORT_ID" };

		join = new Join("Page_Component", "AppCreator_Reports", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "THIRD_PARTY_FORM_ID" };

		join = new Join("Page_Component", "Third_Party_Form", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "THIRD_PARTY_REPORT_ID" };

		join = new Join("Page_Component", "Third_Party_Report", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		Criteria ct1 = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);

		if (compType.equals("comp")) {
			Criteria ct3 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compIdArr), 8);

			ct1 = ct1.and(ct3);
		}

		if (compType.equals("page")) {
			Criteria ct4 = new Criteria(new Column("Application_Page", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(compIdArr), 8);

			ct1 = ct1.and(ct4);
		}

		query1.setCriteria(ct1);

		DataObject sharingDobj = null;
		try {
			sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return sharingDobj;
	}

	/**
	 * Returns the Page_Component rows for the ids together with their user link rows, read through
	 * the cached persistence, or null on failure.
	 */
	public static DataObject getSharedCompByPCID(Long appId, List<Long> compIdArr)
	{
		SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));

		String[] baseTableColumns = { "PAGE_COMPONENT_ID" };
		String[] referencedTableColumns = { "PAGE_COMPONENT_ID" };

		Join join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		Criteria ct = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compIdArr), 8);

		query1.setCriteria(ct);

		query1.addSelectColumn(new Column(null, "*"));
		DataObject sharingDobj = null;
		try {
			sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return sharingDobj;
	}

	/**
	 * Like getSharedCompByPCID but also joins the MyUsers row of each link, so each share can be
	 * shown with the user's email and name.
	 */
	public static DataObject getSharedUserCompByPCID(Long appId, List<Long> compIdArr)
	{
		SelectQuery query1 = new SelectQueryImpl(new Table("Page_Component"));

		String[] baseTableColumns = { "PAGE_COMPONENT_ID" };
		String[] referencedTableColumns = { "PAGE_COMPONENT_ID" };

		Join join = new Join("Page_Component", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);

		query1.addJoin(join);

		join = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);

		query1.addJoin(join);

		Criteria ct = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(compIdArr), 8);

		query1.setCriteria(ct);

		query1.addSelectColumn(new Column(null, "*"));
		DataObject sharingDobj = null;
		try {
			sharingDobj = AppCreatorUtil.getCachedPer().get(query1);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
		}
		return sharingDobj;
	}

	/**
	 * Sets IS_PUBLIC on one WebApplication row. updateRow marks the row as changed so that the
	 * following persistence update writes it. It returns false only on a DataAccessException.
	 */
	public static Boolean changeApplicationPublicSharing(Long appId, Boolean isPublic)
	{
		SelectQuery webAppQuery = new SelectQueryImpl(new Table("WebApplication"));

		webAppQuery.addSelectColumn(new Column(null, "*"));

		Criteria webCrit = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);

		webAppQuery.setCriteria(webCrit);
		Row webRowObj;
		try {
			DataObject webAppDobj = AppCreatorUtil.getPersistence().get(webAppQuery);

			webRowObj = webAppDobj.getRow("WebApplication");

			webRowObj.set("IS_PUBLIC", isPublic);

			webAppDobj.updateRow(webRowObj);

			AppCreatorUtil.getPersistence().update(webAppDobj);
		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE, "Exception", dae);
			return false;
		}
		return true;
	}

	/**
	 * Used when components become public. It removes every user and group link on the given
	 * components, keeping the customer-portal user's links, then works upward through pages and
	 * the app. Page links are deleted where none of the page's components stay linked to the
	 * affected users or groups, and the app link is deleted where no page link stays. It returns
	 * false on a DataAccessException and true otherwise.
	 */
	public static Boolean removeUsersSharingForPublicSharing(String appId, String compType, List<Long> zcCompIdList)
	{
		try
		{
			List<Long> emailIdList = new ArrayList<Long>();
			List<Long> groupIdList = new ArrayList<Long>();
			List<Long> groupList = new ArrayList<Long>();
			List<Long> UserList = new ArrayList<Long>();
			List<Long> pageIdList = new ArrayList<Long>();
			List<Long> pageList = new ArrayList<Long>();
			List<Long> pageCompList = new ArrayList<Long>();
			SelectQuery shareQuery = new SelectQueryImpl(new Table("WebApplication"));
			shareQuery.addSelectColumn(new Column(null, "*"));

			Criteria activeCt = null;

			activeCt = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);

			String[] baseTableColumns = { "LAYOUT_ID" };
			String[] referencedTableColumns = { "LAYOUT_ID" };


			Join join = new Join("WebApplication", "Tab_Layout", baseTableColumns, referencedTableColumns, 1);

			shareQuery.addJoin(join);

			baseTableColumns = new String[] { "PAGE_ID" };
			referencedTableColumns = new String[] { "PAGE_ID" };

			join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 1);

			shareQuery.addJoin(join);

			baseTableColumns = new String[] { "PAGE_ID" };
			referencedTableColumns = new String[] { "PAGE_ID" };

			join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);

			shareQuery.addJoin(join);

			shareQuery.setCriteria(activeCt);
			// compDetailsDobj holds the app's tab, page and component tree. It is used only in
			// memory, to map components to pages and pages back to their components.
			DataObject compDetailsDobj = AppCreatorUtil.getCachedPer().get(shareQuery);


			// User links are joined by USER_ID alone, so this DataObject also holds those users'
			// page and component rows from other apps. The in-memory filters below narrow by the
			// page and component ids.
			SelectQuery usersQuery = new SelectQueryImpl(new Table("User_Applications"));
			usersQuery.addSelectColumn(new Column(null, "*"));

			baseTableColumns = new String[] { "USER_ID" };
			referencedTableColumns = new String[] { "USER_ID" };

			join = new Join("User_Applications", "My_Shared_Pages", baseTableColumns, referencedTableColumns, 1);

			usersQuery.addJoin(join);

			baseTableColumns = new String[] { "USER_ID" };
			referencedTableColumns = new String[] { "USER_ID" };

			join = new Join("My_Shared_Pages", "My_Shared_Components", baseTableColumns, referencedTableColumns, 1);

			usersQuery.addJoin(join);

			Criteria usersCrit = null;

			usersCrit = new Criteria(new Column("User_Applications", "APPLICATION_ID"), appId, 0);

			usersQuery.setCriteria(usersCrit);
			DataObject usersShareDobj = AppCreatorUtil.getPersistence().get(usersQuery);

			emailIdList = new ArrayList<Long>();

			// Turns the target component ids into page ids, then keeps the Application_Page rows
			// for them. This gives one entry per page, even when several target components sit on
			// the same page.
			Iterator iter = compDetailsDobj.getRows("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), 8));
			Row pageRow;
			while (iter.hasNext()) {
				pageRow = (Row)iter.next();
				pageList.add((Long)pageRow.get("PAGE_ID"));
			}
			iter = compDetailsDobj.getRows("Application_Page", new Criteria(new Column("Application_Page", "PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageList), 8));
			while (iter.hasNext()) {
				pageRow = (Row)iter.next();
				pageIdList.add((Long)pageRow.get("PAGE_ID"));
			}

			Row myUserRow;
			// Despite its name, emailIdList holds the USER_IDs linked to the app. The user section
			// is skipped when it is empty.
			for (Iterator myUserAppIter = usersShareDobj.getRows("User_Applications"); myUserAppIter.hasNext(); )
			{
				myUserRow = (Row)myUserAppIter.next();
				emailIdList.add((Long)myUserRow.get("USER_ID"));
			}

			if (emailIdList.size() > 0)
			{
				// portalUserId stays 0 unless the app has a customer portal, in which case the
				// portal's USER_ID is taken out of the affected users and its component links are
				// left in place.
				Long portalUserId = 0L;
				DataObject portalDobj = ClientPortalUtil.getCustomerPortalDobj(Long.valueOf(Long.parseLong(appId)), null);
				if (!portalDobj.isEmpty()) {
					Row row = portalDobj.getRow("Customer_Portals");
					portalUserId = (Long)row.get("USER_ID");
				}

				iter = usersShareDobj.getRows("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), 8));

				while (iter.hasNext()) {
					Row UserRow = (Row)iter.next();
					UserList.add((Long)UserRow.get("USER_ID"));
				}
				if (UserList.contains(portalUserId))
					UserList.remove(portalUserId);
				Criteria cri1 = null;
				cri1 = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), 8);

				cri1 = cri1.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId, 1));


				usersShareDobj.deleteRows("My_Shared_Components", cri1);
				// For each affected page, the page links are deleted only if no component of that
				// page is still linked to any user in UserList. The test covers the users
				// together, so one remaining link on the page keeps the page links of every listed
				// user.
				for (int i = 0; i < pageIdList.size(); i++) {
					pageCompList.clear();
					iter = compDetailsDobj.getRows("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"), pageIdList.get(i), 0));

					while (iter.hasNext()) {
						Row pageCompRow = (Row)iter.next();
						pageCompList.add((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
					}

					Row row1 = usersShareDobj.getRow("My_Shared_Components", new Criteria(new Column("My_Shared_Components", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(UserList), 8).and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompList), 8)));

					if (row1 == null) {
						usersShareDobj.deleteRows("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(UserList), 8).and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageIdList.get(i), 0)));
					}


				}



				// Application links are deleted only when no page link at all is left for the
				// affected users in the DataObject. All deletions so far are then written in a
				// single update.
				Row row = usersShareDobj.getRow("My_Shared_Pages", new Criteria(new Column("My_Shared_Pages", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(UserList), 8));

				if (row == null) {
					usersShareDobj.deleteRows("User_Applications", new Criteria(new Column("User_Applications", "USER_ID"), AppCreatorUtil.getPrimitiveLongArray(UserList), 8));
				}

				AppCreatorUtil.getPersistence().update(usersShareDobj);
			}
			// Group counterpart of the user section, with the same component, page and application
			// order. All group component links on the target components are removed, because
			// groups have no portal exemption.
			SelectQuery groupsQuery = new SelectQueryImpl(new Table("Group_Applications"));
			groupsQuery.addSelectColumn(new Column(null, "*"));

			baseTableColumns = new String[] { "GROUP_ID" };
			referencedTableColumns = new String[] { "GROUP_ID" };

			join = new Join("Group_Applications", "Group_Shared_Pages", baseTableColumns, referencedTableColumns, 1);

			groupsQuery.addJoin(join);

			baseTableColumns = new String[] { "GROUP_ID" };
			referencedTableColumns = new String[] { "GROUP_ID" };

			join = new Join("Group_Shared_Pages", "Group_Shared_Components", baseTableColumns, referencedTableColumns, 1);

			groupsQuery.addJoin(join);

			Criteria groupsCrit = null;

			groupsCrit = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), appId, 0);

			groupsQuery.setCriteria(groupsCrit);
			DataObject groupsShareDobj = AppCreatorUtil.getPersistence().get(groupsQuery);

			for (Iterator myUserAppIter = groupsShareDobj.getRows("Group_Applications"); myUserAppIter.hasNext(); )
			{
				myUserRow = (Row)myUserAppIter.next();
				groupIdList.add((Long)myUserRow.get("GROUP_ID"));
			}

			if (groupIdList.size() > 0) {
				iter = groupsShareDobj.getRows("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), 8));

				while (iter.hasNext()) {
					Row UserRow = (Row)iter.next();
					groupList.add((Long)UserRow.get("GROUP_ID"));
				}

				groupsShareDobj.deleteRows("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(zcCompIdList), 8));

				for (int i = 0; i < pageIdList.size(); i++) {
					pageCompList.clear();
					iter = compDetailsDobj.getRows("Page_Component", new Criteria(new Column("Page_Component", "PAGE_ID"), pageIdList.get(i), 0));

					while (iter.hasNext()) {
						Row pageCompRow = (Row)iter.next();
						pageCompList.add((Long)pageCompRow.get("PAGE_COMPONENT_ID"));
					}
					Row row = groupsShareDobj.getRow("Group_Shared_Components", new Criteria(new Column("Group_Shared_Components", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupList), 8).and(new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompList), 8)));

					if (row == null) {
						groupsShareDobj.deleteRows("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupList), 8).and(new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"), pageIdList.get(i), 0)));
					}
				}

				Row row = groupsShareDobj.getRow("Group_Shared_Pages", new Criteria(new Column("Group_Shared_Pages", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupList), 8));

				if (row == null) {
					groupsShareDobj.deleteRows("Group_Applications", new Criteria(new Column("Group_Applications", "GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(groupList), 8));
				}

				groupsShareDobj = AppCreatorUtil.getPersistence().update(groupsShareDobj);
			}
		}
		catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
			return false;
		}

		return true;
	}

	/**
	 * Returns -1 when no IAM user is bound to the request, and that user's ZUID otherwise.
	 */
	public static long getZUID()
	{
		if (CreatorIAMUtil.getCurrentUser() == null) {
			return -1;
		}
		return CreatorIAMUtil.getCurrentUser().getZuid();
	}

	/**
	 * Lists the ZGIDs of the user's personal IAM groups as Longs. Any exception is logged and an
	 * empty or partly filled list is returned.
	 */
	public static List getGroupList(Long ZUID)
	{
		List groupIdList = new ArrayList();
		try {
			IAMProxy proxy = IAMProxy.getInstance();
			UserAPI userAPI = proxy.getUserAPI();
			List<Group> userGroupList = new ArrayList();
			AppCreatorUtil.addToList(userGroupList, userAPI.getUserPersonalGroupsIterator(ZUID));

			if (userGroupList != null) {
				int listSize = userGroupList.size();
				for (int i = 0; i < listSize; i++) {
					groupIdList.add(Long.valueOf(((Group)userGroupList.get(i)).getZGID()));
				}
			}
		}
		catch (Exception ee)
		{
			LOGGER.log(Level.SEVERE, "Exception", ee);
		}
		return groupIdList;
	}

	/**
	 * Validates the emails, then hands the share to ZohoCreatorBean.shareToUsers with compId
	 * placed in the app, page or component slot chosen by compType. A compType with no matching
	 * branch sends all three slots as null with an empty type string.
	 */
	public static void shareUsers(List emails, long compId, int compType, String adminUserZuid) throws DataAccessException, ZohoCreatorException {
		Locale loc = AppCreatorUtil.getLocale(com.adventnet.iam.security.SecurityUtil.getCurrentRequest());
		// Sharing is refused when the owner's account is not confirmed, before any email is looked
		// at.
		if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
			throw new ZohoCreatorException(LiveUtil.getMessage(loc, "zc.script.executionfailedemailverification"));
		}
		String errMsg = "";

		Locale locale1 = GeneralUtil.getLocale(adminUserZuid);

		String errorMsg = "";

		// Every email is checked before anything is thrown, and any address with angle brackets or
		// the HTML entity fragments is rejected. All failures share one message, so a single bad
		// address stops the whole share.
		for (int i = 0; i < emails.size(); i++) {
			String email = (String)emails.get(i);
			email = email.replaceAll("\r", "");
			if ((email.indexOf("<") != -1) || (email.indexOf(">") != -1)) {
				errorMsg = AppCreatorUtil.getMessage(locale1, "zc.share.invalidmailid");
			}
			if ((email.indexOf("&lt") != -1) || (email.indexOf("&gt") != -1) || (email.indexOf("&quote") != -1)) {
				errorMsg = AppCreatorUtil.getMessage(locale1, "zc.share.invalidmailid");
			}

		}

		if (!"".equals(errorMsg)) {
			throw new ZohoCreatorException(errorMsg);
		}

		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();

		Long pageid = null;
		Long appid = null;
		Long compid = null;
		String compTypeToSend = "";

		if (compType == 1) {
			appid = Long.valueOf(compId);
			compTypeToSend = "app";
		}
		else if (compType == 2) {
			pageid = Long.valueOf(compId);
			compTypeToSend = "page";
		}
		else if (compType == 3) {
			compid = Long.valueOf(compId);
			compTypeToSend = "form";
		}
		else if (compType == 4) {
			compid = Long.valueOf(compId);
			compTypeToSend = "view";
		}

		zohoBean.shareToUsers(emails, adminUserZuid, compid, pageid, appid, "", "", "", compTypeToSend, null);
	}

	/**
	 * Returns a copy of emailIds minus the emails that already have MyUsers rows in the admin's
	 * space. Matching is exact and case-sensitive, and each match removes only one occurrence. If
	 * the lookup fails, the full copy is returned.
	 */
	public static List removeExistingUser(String adminUserZuid, List emailIds) {
		List<String> emaillist = new ArrayList<>();
		emaillist.addAll(emailIds);
		try
		{
			Row row;
			Iterator iter;
			Persistence pers = AppCreatorUtil.getPersistence(adminUserZuid);
			SelectQuery selQry = new SelectQueryImpl(new Table("MyUsers"));
			selQry.addSelectColumn(new Column(null, "*"));
			Criteria usrCrit = new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(emailIds), 8);

			selQry.setCriteria(usrCrit);
			DataObject dobj = pers.get(selQry);
			if (dobj.size("MyUsers") > 0) {
				for (iter = dobj.getRows("MyUsers"); iter.hasNext(); ) {
					row = (Row)iter.next();
					String email = (String)row.get("EMAIL_ID");
					emaillist.remove(email);
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return emaillist;
	}

	/**
	 * Adds the users with the given role and returns the emails that addUser did not return a
	 * MyUsers row for. If addUser returns null, every email is reported back.
	 */
	public static List addUsers(String adminUserZuid, List emailIdList, String userRole) throws Exception {
		List toRet = new ArrayList();
		toRet.addAll(emailIdList);
		DataObject dobj = AppCreatorAuthUtil.addUser(toRet, adminUserZuid, userRole);
		if (dobj != null) {
			Iterator emailRow = dobj.getRows("MyUsers");
			while (emailRow.hasNext()) {
				Row emailid = (Row)emailRow.next();
				toRet.remove(emailid.get("EMAIL_ID"));
			}
			return toRet;
		}

		return toRet;
	}

	/**
	 * Maps compType to the id slots the same way shareUsers does, then removes the share one email
	 * at a time. Only emails whose removal throws DataAccessException are collected and returned,
	 * and any other exception stops the loop and propagates.
	 */
	public static List removeSharing(List emails, long compId, int compType, String adminUserZuid) throws Exception {
		Long pageid = null;
		Long appid = null;
		Long compid = null;
		String compTypeToSend = "";

		List notRemovedUsers = new ArrayList();
		if (compType == 1)
		{
			appid = Long.valueOf(compId);
			compTypeToSend = "app";
		}
		else if (compType == 2)
		{
			pageid = Long.valueOf(compId);
			compTypeToSend = "page";
		}
		else if (compType == 3)
		{
			compid = Long.valueOf(compId);
			compTypeToSend = "form";
		}
		else if (compType == 4)
		{
			compid = Long.valueOf(compId);
			compTypeToSend = "view";
		}
		else if (compType == 4)
		{
			compid = Long.valueOf(compId);
			compTypeToSend = "report";
		}
		else if (compType == 5)
		{
			compid = Long.valueOf(compId);
			compTypeToSend = "pages";
		}

		for (int i = 0; i < emails.size(); i++) {
			String email = (String)emails.get(i);
			try {
				removeSharing(email, adminUserZuid, compid, pageid, appid, compTypeToSend, AppCreatorAuthUtil.getUserIdForEmail(email));
			}
			catch (DataAccessException ee) {
				notRemovedUsers.add(email);
			}
		}
		return notRemovedUsers;
	}

	/**
	 * Removes one user's share for a form, view, report or pages component, a page, or the whole
	 * application, depending on compType. Each level then cascades up to the application link. The
	 * returned Hashtable is filled with ids, names and sharing summaries only when
	 * executeCommentedShareCode is true, and it is empty otherwise.
	 */
	public static Hashtable removeSharing(String mailId, String adminUserZuid, Long compid, Long pageid, Long appid, String compType, Long userID)
			throws Exception
	{
		Long pid = null;
		String compname = null;
		List sharingMailIds = new ArrayList();
		List userIDList = new ArrayList();
		List userSharingInfoList = new ArrayList();
		String pageType = "tab";
		String appname = null;
		String linkName = null;

		DataObject dobj = null;
		// The public marker is kept as is, and any other email is turned into a ZUID string. A
		// value containing "@" is later treated as a non-Zoho user.
		String userZuid = DataModelConstants.PUBLIC_USER_EMAILID;
		if (!mailId.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
			userZuid = AppCreatorUtil.getZuidFromEmail(mailId);
		}

		Boolean isSecured = Boolean.valueOf(false);
		if ((compType.equals("form")) || (compType.equals("view")) || (compType.equals("report")) || (compType.equals("pages")))
		{
			DataObject appDetails = null;
			if (compid != null)
			{
				appDetails = AppCreatorUtil.getAppDetailsForCompId(compid);
			}
			appid = (Long)appDetails.getRow("WebApplication").get("APPLICATION_ID");
			appname = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
			linkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
			isSecured = (Boolean)appDetails.getRow("WebApplication").get("IS_SECURED");
			pid = (Long)appDetails.getRow("Page_Component").get("PAGE_ID");
			compname = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");

			// Component-level removal and its page and application cascade are delegated to the
			// four-argument removeSharing. This branch only gathers the names and mail ids for the
			// summary.
			ShareUtil.removeSharing(adminUserZuid, userZuid, userID, compid);

			if (CreatorQueryUtil.executeCommentedShareCode()) {
				if (compType.equals("form")) {
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForFormId(compid);
				}
				else if (compType.equals("view")) {
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForViewId(compid);
				}
				else if (compType.equals("report")) {
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForReportId(compid);
				}
				else if (compType.equals("pages")) {
					sharingMailIds = AppCreatorUtil.getSharedMailIdsForPagesId(compid);
				}
			}
		}

		else if (compType.equals("page")) {
			DataObject appDetails = AppCreatorUtil.getAppDetailsForPageId(pageid);
			appid = (Long)appDetails.getRow("WebApplication").get("APPLICATION_ID");
			appname = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
			pid = (Long)appDetails.getRow("Application_Page").get("PAGE_ID");
			compname = (String)appDetails.getRow("Application_Page").get("PAGE_NAME");
			linkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
			if (((Integer)appDetails.getRow("WebApplication").get("LAYOUT_TYPE")).intValue() != 2) {
				pageType = "section";
			}

			// pageCompids lists the components on the app's other pages, and pageCompIds lists
			// those on the removed page. The first list decides whether the app link can go, and
			// the second list is deleted.
			List pageIds = AppCreatorUtil.getPageIdsForApp(appid, false);

			List pageCompids = AppCreatorUtil.getPageCompIdsForExcludedPageId(pageIds, pid);
			List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pid);

			SelectQuery queryp1 = new SelectQueryImpl(new Table("My_Shared_Pages"));
			queryp1.addSelectColumn(new Column("My_Shared_Pages", "*"));

			Criteria ctp1 = new Criteria(new Column("My_Shared_Pages", "USER_ID"), userID, 0);

			ctp1 = ctp1.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pid, 0));

			queryp1.setCriteria(ctp1);
			DataObject dobjp1 = AppCreatorUtil.getPersistence().get(queryp1);

			// The page link row for this user and page is deleted first. Each of the page's
			// component links is then deleted with its own select and update.
			Row rowp1 = dobjp1.getRow("My_Shared_Pages");
			dobjp1.deleteRows("My_Shared_Pages", rowp1);
			AppCreatorUtil.getPersistence().update(dobjp1);

			for (int i = 0; i < pageCompIds.size(); i++) {
				SelectQuery queryp3 = new SelectQueryImpl(new Table("My_Shared_Components"));
				queryp3.addSelectColumn(new Column("My_Shared_Components", "*"));

				Criteria ctp3 = new Criteria(new Column("My_Shared_Components", "USER_ID"), userID, 0);

				ctp3 = ctp3.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompIds.get(i), 0));

				queryp3.setCriteria(ctp3);
				DataObject dobjp3 = AppCreatorUtil.getPersistence().get(queryp3);

				Row rowp3 = dobjp3.getRow("My_Shared_Components");
				if (rowp3 != null){
					dobjp3.deleteRows("My_Shared_Components", rowp3);
					AppCreatorUtil.getPersistence().update(dobjp3);
				}
			}

			boolean checkrow = false;
			// If any component on another page is still linked to the user, checkrow is set and
			// the application link stays. Otherwise the User_Applications row is deleted, and so
			// is the other-DB entry unless the user is public.
			for (int i = 0; i < pageCompids.size(); i++) {
				Row mySharedComp = new Row("My_Shared_Components");
				mySharedComp.set("USER_ID", userID);
				mySharedComp.set("PAGE_COMPONENT_ID", pageCompids.get(i));

				DataObject result = AppCreatorUtil.getCachedPer().get("My_Shared_Components", mySharedComp);
				if (result.containsTable("My_Shared_Components")) {
					checkrow = true;
				}
			}
			if (!checkrow) {
				SelectQuery queryp5 = new SelectQueryImpl(new Table("User_Applications"));
				queryp5.addSelectColumn(new Column("User_Applications", "*"));

				Criteria ctp5 = new Criteria(new Column("User_Applications", "USER_ID"), userID, 0);

				ctp5 = ctp5.and(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appid, 0));

				queryp5.setCriteria(ctp5);
				AppCreatorUtil.getPersistence().delete(ctp5);
				if (!userZuid.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
					AppCreatorUtil.deleteEntryFromOtherDb(userZuid, adminUserZuid, appname, linkName);
				}
			}

			if (CreatorQueryUtil.executeCommentedShareCode()) {
				int j;
				sharingMailIds = AppCreatorUtil.getSharedMailIdsForPageId(pid);
				userIDList = AppCreatorUtil.getSharedUserIdForPageId(pid);

				dobj = AppCreatorUtil.getFormAndViewDetailsDataObject(linkName);
				// Builds one summary line per user still sharing the page. For example, a page
				// with 3 components where the user holds one form row and one view row gives "1
				// Forms, 1 Views and 0 Reports". "All Forms, Views and Reports" is used only when
				// every component has a link row.
				for (int i = 0; i < userIDList.size(); i++) {
					boolean availRow = true;
					int fcount = 0; int vcount = 0; int rcount = 0;
					for (j = 0; j < pageCompIds.size(); j++) {
						Criteria crit = new Criteria(new Column("My_Shared_Components", "USER_ID"), userIDList.get(i), 0);

						crit = crit.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompIds.get(j), 0));

						Row row = dobj.getRow("My_Shared_Components", crit);
						if (row != null) {
							Long pcId = (Long)row.get("PAGE_COMPONENT_ID");

							Row formRow = dobj.getRow("Form", new Criteria(new Column("Form", "FORM_ID"), pcId, 0));

							Row viewRow = dobj.getRow("AppCreator_Views", new Criteria(new Column("AppCreator_Views", "VIEW_ID"), pcId, 0));

							Row reportRow = dobj.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), pcId, 0));

							if (formRow != null) {
								fcount++;
							}
							else if (viewRow != null) {
								vcount++;
							}
							else if (reportRow != null) {
								rcount++;
							}

						}
						else
						{
							availRow = false;
						}
					}
					String[] arg = new String[3];
					arg[0] = ("" + fcount);
					arg[1] = ("" + vcount);
					arg[2] = ("" + rcount);

					if (availRow) {
						userSharingInfoList.add("All Forms, Views and Reports");
					} else {
						userSharingInfoList.add(fcount + " Forms, " + vcount + " Views and " + rcount + " Reports");
					}
				}
			}

		}
		else
		{
			// Application-level removal deletes the User_Applications row, then one
			// My_Shared_Pages row per page of the app, then one My_Shared_Components row per
			// component. Each delete goes straight through the persistence by criteria.
			List pageIds = AppCreatorUtil.getPageIdsForApp(appid, false);
			List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pageIds);
			List userIdList = new ArrayList();

			compname = appname;
			SelectQuery query = new SelectQueryImpl(new Table("User_Applications"));
			query.addSelectColumn(new Column("User_Applications", "*"));

			Criteria ct = new Criteria(new Column("User_Applications", "USER_ID"), userID, 0);

			ct = ct.and(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appid, 0));

			query.setCriteria(ct);
			AppCreatorUtil.getPersistence().delete(ct);

			for (int i = 0; i < pageIds.size(); i++) {
				SelectQuery query1 = new SelectQueryImpl(new Table("My_Shared_Pages"));
				query1.addSelectColumn(new Column("My_Shared_Pages", "*"));

				Criteria ct1 = new Criteria(new Column("My_Shared_Pages", "USER_ID"), userID, 0);

				ct1 = ct1.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageIds.get(i), 0));

				query1.setCriteria(ct1);
				AppCreatorUtil.getPersistence().delete(ct1);
			}
			for (int i = 0; i < pageCompIds.size(); i++) {
				SelectQuery query3 = new SelectQueryImpl(new Table("My_Shared_Components"));
				query3.addSelectColumn(new Column("My_Shared_Components", "*"));

				Criteria ct3 = new Criteria(new Column("My_Shared_Components", "USER_ID"), userID, 0);

				ct3 = ct3.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompIds.get(i), 0));

				query3.setCriteria(ct3);
				AppCreatorUtil.getPersistence().delete(ct3);
			}

			// Summary data for the whole app: the email of every user still linked to it, and a
			// form, view and report count per user, built the same way as the page summary.
			if (CreatorQueryUtil.executeCommentedShareCode()) {
				SelectQuery query4 = new SelectQueryImpl(new Table("User_Applications"));
				query4.addSelectColumn(new Column("User_Applications", "*"));

				Criteria ct4 = new Criteria(new Column("User_Applications", "APPLICATION_ID"), appid, 0);

				query4.setCriteria(ct4);
				DataObject dobj4 = AppCreatorUtil.getCachedPer().get(query4);
				for (Iterator iter4 = dobj4.getRows("User_Applications"); iter4.hasNext(); ) {
					Row row4 = (Row)iter4.next();
					Long userId = (Long)row4.get("USER_ID");
					userIdList.add(userId);
				}
				for (int i = 0; i < userIdList.size(); i++) {
					SelectQuery query5 = new SelectQueryImpl(new Table("MyUsers"));
					query5.addSelectColumn(new Column("MyUsers", "*"));

					Criteria ct5 = new Criteria(new Column("MyUsers", "USER_ID"), userIdList.get(i), 0);

					query5.setCriteria(ct5);
					DataObject dobj5 = AppCreatorUtil.getCachedPer().get(query5);
					Row row5 = dobj5.getRow("MyUsers");
					String email = (String)row5.get("EMAIL_ID");
					sharingMailIds.add(email);
				}

				List pcIdList = new ArrayList();
				linkName = AppCreatorUtil.getAppLinkName(appid);
				dobj = AppCreatorUtil.getFormAndViewDetailsDataObject(linkName);
				for (Iterator its = dobj.getRows("Page_Component"); its.hasNext(); ) {
					Row row = (Row)its.next();
					Long pageCompId = (Long)row.get("PAGE_COMPONENT_ID");
					pcIdList.add(pageCompId);
				}
				for (int i = 0; i < userIdList.size(); i++) {
					boolean availRow = true;
					int fcount = 0; int vcount = 0; int rcount = 0;
					for (int j = 0; j < pcIdList.size(); j++) {
						Criteria crit = new Criteria(new Column("My_Shared_Components", "USER_ID"), userIdList.get(i), 0);

						crit = crit.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pcIdList.get(j), 0));

						Row row = dobj.getRow("My_Shared_Components", crit);
						if (row != null) {
							Long pcId = (Long)row.get("PAGE_COMPONENT_ID");

							Row formRow = dobj.getRow("Form", new Criteria(new Column("Form", "FORM_ID"), pcId, 0));

							Row viewRow = dobj.getRow("AppCreator_Views", new Criteria(new Column("AppCreator_Views", "VIEW_ID"), pcId, 0));

							Row reportRow = dobj.getRow("AppCreator_Reports", new Criteria(new Column("AppCreator_Reports", "ZC_REPORT_ID"), pcId, 0));

							if (formRow != null) {
								fcount++;
							}
							else if (viewRow != null) {
								vcount++;
							}
							else if (reportRow != null) {
								rcount++;
							}

						}
						else
						{
							availRow = false;
						}
					}
					String[] arg = new String[3];
					arg[0] = ("" + fcount);
					arg[1] = ("" + vcount);
					arg[2] = ("" + rcount);

					if (availRow) {
						userSharingInfoList.add("All Forms, Views and Reports");
					} else {
						userSharingInfoList.add(fcount + " Forms, " + vcount + " Views and " + rcount + " Reports");
					}
				}

			}
		
			// Only the application branch updates the shared-applications store. A ZUID without
			// "@" is parsed as a Zoho user id, and anything else is removed as a non-Zoho email.
			SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
			if (!userZuid.equals(DataModelConstants.PUBLIC_USER_EMAILID)) {
				if (!userZuid.contains("@"))
				{
					sharedApplicationsApi.removeApplicationForZohoUser(Long.parseLong(userZuid), appid);
				} else {
					sharedApplicationsApi.removeApplicationForNonZohoUser(userZuid, appid);
				}
			}
		}

		Hashtable toRet = new Hashtable();
		if (CreatorQueryUtil.executeCommentedShareCode()) {
			if (pid != null) {
				toRet.put("pid", pid);
			}
			if (compname != null) {
				toRet.put("compname", compname);
			}
			if (compid != null) {
				toRet.put("compid", compid);
			}
			toRet.put("appid", appid);
			toRet.put("sharingMailIds", sharingMailIds);
			toRet.put("type", compType);
			toRet.put("isSecured", isSecured);
			toRet.put("userSharingInfoList", userSharingInfoList);
			if (dobj != null) {
				toRet.put("dobj", dobj);
			}
			toRet.put("appname", linkName);
			toRet.put("pageType", pageType);
		}
		return toRet;
	}

	/**
	 * Deletes one user's link to compid, then cascades upward. The page link goes when no other
	 * component on that page is still linked to the user, and the application link goes when no
	 * page of the app is. For example, removing the last linked component of the only shared page
	 * deletes all three levels.
	 */
	public static void removeSharing(String adminUserZuid, String userZuid, Long userID, Long compid)
			throws DataAccessException
	{
		DataObject appDetails = null;
		if (compid != null)
		{
			appDetails = AppCreatorUtil.getAppDetailsForCompId(compid);
		}
		Long appid = (Long)appDetails.getRow("WebApplication").get("APPLICATION_ID");
		String appname = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
		String linkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
		Boolean isSecured = (Boolean)appDetails.getRow("WebApplication").get("IS_SECURED");
		Long pid = (Long)appDetails.getRow("Page_Component").get("PAGE_ID");
		String compname = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");

		List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pid);

		List pageIds = AppCreatorUtil.getPageIdsForApp(appid, false);


		SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Components"));
		query.addSelectColumn(new Column("My_Shared_Components", "*"));

		Criteria ct = new Criteria(new Column("My_Shared_Components", "USER_ID"), userID, 0);

		ct = ct.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compid, 0));

		query.setCriteria(ct);
		DataObject dobject = AppCreatorUtil.getPersistence().get(query);
		Row row = dobject.getRow("My_Shared_Components");
		// The component row is expected to exist. getRow returns it and it is deleted through an
		// update before the remaining checks run.
		dobject.deleteRows("My_Shared_Components", row);
		AppCreatorUtil.getPersistence().update(dobject);

		boolean checkrow = false;

		for (int i = 0; i < pageCompIds.size(); i++) {
			// compid itself is skipped, so the component being removed never counts as a remaining
			// link.
			if (!compid.equals(pageCompIds.get(i))) {
				Row mySharedComp = new Row("My_Shared_Components");
				mySharedComp.set("USER_ID", userID);
				mySharedComp.set("PAGE_COMPONENT_ID", pageCompIds.get(i));

				DataObject result = AppCreatorUtil.getCachedPer().get("My_Shared_Components", mySharedComp);

				if (result.containsTable("My_Shared_Components")) {
					checkrow = true;
				}
			}
		}
		if (!checkrow) {
			SelectQuery queryp5 = new SelectQueryImpl(new Table("My_Shared_Pages"));
			queryp5.addSelectColumn(new Column("My_Shared_Pages", "*"));

			Criteria ctp5 = new Criteria(new Column("My_Shared_Pages", "USER_ID"), userID, 0);

			ctp5 = ctp5.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pid, 0));

			queryp5.setCriteria(ctp5);
			AppCreatorUtil.getPersistence().delete(ctp5);
		}

		boolean cheRow = false;

		// A cached read is made for every page of the app. A single hit keeps the
		// User_Applications row and the other-DB entry.
		for (int i = 0; i < pageIds.size(); i++) {
			Row mySharedPage = new Row("My_Shared_Pages");
			mySharedPage.set("USER_ID", userID);
			mySharedPage.set("PAGE_ID", pageIds.get(i));

			DataObject result = AppCreatorUtil.getCachedPer().get("My_Shared_Pages", mySharedPage);

			if (result.containsTable("My_Shared_Pages")) {
				cheRow = true;
			}
		}

		if (!cheRow) {
			SelectQuery queryp5 = new SelectQueryImpl(new Table("User_Applications"));
			queryp5.addSelectColumn(new Column("User_Applications", "*"));

			Criteria ctp5 = new Criteria(new Column("User_Applications", "USER_ID"), userID, 0);

			ctp5 = ctp5.and(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appid, 0));

			queryp5.setCriteria(ctp5);
			AppCreatorUtil.getPersistence().delete(ctp5);
			if (!userZuid.equals(DataModelConstants.PUBLIC_USER_EMAILID))
				AppCreatorUtil.deleteEntryFromOtherDb(userZuid, adminUserZuid, appname, linkName);
		}
	}

	/**
	 * Deletes the MyUsers rows for the given USER_IDs in one update. Ids with no row are returned
	 * under "remove". Any exception replaces that result with error code 1019 and its message, so
	 * callers must check for "errorcode" first.
	 */
	public static HashMap removeUsers(List userList) throws Exception {
		HashMap returnMap = new HashMap();
		List removeUsers = new ArrayList();
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
			sq.addSelectColumn(new Column("MyUsers", "*"));
			Criteria ct = new Criteria(new Column("MyUsers", "USER_ID"), userList.toArray(), 0);

			sq.setCriteria(ct);
			DataObject dobj = AppCreatorUtil.getPersistence().get(sq);

			// Each id is looked up in the fetched DataObject, so only one database read is made
			// however long the list is.
			for (int index = 0; index < userList.size(); index++) {
				Criteria tempCri = new Criteria(new Column("MyUsers", "USER_ID"), userList.get(index), 0);

				Row tempRow = dobj.getRow("MyUsers", tempCri);
				if (tempRow != null)
					dobj.deleteRow(tempRow);
				else {
					removeUsers.add(userList.get(index));
				}
			}
			AppCreatorUtil.getPersistence().update(dobj);
			returnMap.put("remove", removeUsers);
		} catch (Exception ex) {
			returnMap.put("errorcode", Integer.valueOf(1019));
			returnMap.put("errordetails", ZohoIntegrationError.getErrorMsg(1019));
		}
		return returnMap;
	}

	/**
	 * Reports the plan's user limit, the active user count plus one, and the users still allowed.
	 * For example, a limit of 10 with 4 active rows gives activeusers 5 and allowedusers 5. A
	 * limit of -1 is passed through as allowedusers -1. A DataAccessException gives zeros and no
	 * "dob" entry.
	 */
	public static HashMap getPlanDetails(String adminUserZuid) throws DataAccessException, Exception {
		HashMap returnMap = new HashMap();
		try {
			int noOfUsersInBusinessPlan = (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
			DataObject dob = BusinessUtil.getActiveUsers(adminUserZuid, false);
			int noOfActiveMyUsers = dob.size("MyUsers");

			// A negative table size is clamped to zero before it is used in the counts.
			if (noOfActiveMyUsers < 0) {
				noOfActiveMyUsers = 0;
			}

			int noOfAllowedUsers = 0;
			if (noOfUsersInBusinessPlan == -1)
				noOfAllowedUsers = noOfUsersInBusinessPlan;
			else {
				noOfAllowedUsers = noOfUsersInBusinessPlan - (noOfActiveMyUsers + 1);
			}
			returnMap.put("users", Integer.valueOf(noOfUsersInBusinessPlan));
			returnMap.put("activeusers", Integer.valueOf(noOfActiveMyUsers + 1));
			returnMap.put("allowedusers", Integer.valueOf(noOfAllowedUsers));
			returnMap.put("dob", dob);
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE, "Exception", dae);
			returnMap.put("users", Integer.valueOf(0));
			returnMap.put("activeusers", Integer.valueOf(0));
			returnMap.put("allowedusers", Integer.valueOf(0));
		}

		return returnMap;
	}

	/**
	 * Returns the component link rows for the given components together with their MyUsers rows,
	 * read through the admin's cached persistence. Read errors are passed on to the caller.
	 */
	public static DataObject getUserListObj(List pageCompList, String adminUserZuid)
			throws DataAccessException
	{
		Table table = new Table("My_Shared_Components");
		SelectQuery query = new SelectQueryImpl(table);
		query.addSelectColumn(new Column(null, "*"));

		Join join = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);

		query.addJoin(join);

		query.setCriteria(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompList.toArray(), 8));

		DataObject sharedObj = AppCreatorUtil.getCachedPer(adminUserZuid).get(query);

		return sharedObj;
	}

	/**
	 * Removes the listed emails' links on the listed components of one app, but only when every
	 * component and every email was found. A short component count gives error code 1024, and a
	 * short user count gives 1023. A duplicate id or email also counts as missing, for example [a,
	 * a] against one row gives 1024. An empty map means success.
	 */
	public static HashMap removeComponentSharing(Long appId, List compIdList, List mailIDList, String adminUserId) throws DataAccessException {
		Table table = new Table("WebApplication");
		SelectQuery query = new SelectQueryImpl(table);

		Join join0 = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2);

		Join join1 = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 1);

		Join join2 = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 1);

		Join join3 = new Join("Page_Component", "My_Shared_Components", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);

		Join join4 = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);

		query.addJoin(join0);
		query.addJoin(join1);
		query.addJoin(join2);
		query.addJoin(join3);
		query.addJoin(join4);

		Criteria cri = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
		cri = cri.and(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), compIdList.toArray(), 8));

		cri = cri.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), mailIDList.toArray(), 8));

		query.setCriteria(cri);
		query.addSelectColumn(new Column(null, "*"));
		DataObject sharedObj = AppCreatorUtil.getPersistence(adminUserId).get(query);

		HashMap returnMap = new HashMap();
		if (sharedObj.size("Page_Component") == compIdList.size()) {
			if (sharedObj.size("MyUsers") == mailIDList.size()) {
				Iterator itr = sharedObj.getRows("MyUsers");

				// For each matched MyUsers row, the My_Shared_Components rows tied to it in the
				// DataObject are deleted, and then all of them are written in one update.
				while (itr.hasNext()) {
					sharedObj.deleteRows("My_Shared_Components", (Row)itr.next());
				}

				AppCreatorUtil.getPersistence(adminUserId).update(sharedObj);
			} else {
				returnMap.put("errorcode", Integer.valueOf(1023));
			}
		} else {
			returnMap.put("errorcode", Integer.valueOf(1024));
		}

		return returnMap;
	}

	/**
	 * Turns the public-access plan feature on or off. Enabling scans application names, page
	 * component names and form component names with the abuse check, and enables the feature only
	 * when nothing was flagged or isProceedWithAbuseContent is true. Any value other than "true"
	 * writes 0. The flagged names are returned in both cases.
	 */
	public static List enablePublicAccess(String userName, String enabled,boolean isProceedWithAbuseContent) throws Exception{
		Boolean isAbuseComp = false;
		List abuseComponentsList = new ArrayList();
		Persistence pers = AppCreatorUtil.getPersistence(userName);
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(userName);
		int enablePublicAccess = 0;
		if("true".equals(enabled)){
			SelectQueryImpl webAppselectQuery = new SelectQueryImpl(new Table("WebApplication"));
			webAppselectQuery.addSelectColumn(new Column(null, "*"));
			DataObject webAppdobj = pers.get(webAppselectQuery);
			Iterator webAppIterator = webAppdobj.getRows("WebApplication");

			while (webAppIterator.hasNext()) {
				Row webAppRow = (Row)webAppIterator.next();
				String appName = (String)webAppRow.get("APPLICATION_NAME");
				isAbuseComp = AppCreatorUtil.isAbuseContent(appName);
				if(isAbuseComp){
					abuseComponentsList.add(appName);
				}
			}

			SelectQueryImpl pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
			pageCompSelectQuery.addSelectColumn(new Column(null, "*"));

			DataObject pageCompDobj = pers.get(pageCompSelectQuery);
			Iterator pageCompIterator = pageCompDobj.getRows("Page_Component");

			while (pageCompIterator.hasNext()) {
				Row pageCompRow = (Row)pageCompIterator.next();
				String compDispName = (String)pageCompRow.get("DISPLAY_NAME");
				isAbuseComp = AppCreatorUtil.isAbuseContent(compDispName);
				if(isAbuseComp){
					abuseComponentsList.add(compDispName);
				}
			}

			SelectQueryImpl formCompSelectQuery = new SelectQueryImpl(new Table("Form_Component"));
			formCompSelectQuery.addSelectColumn(new Column(null, "*"));
			Criteria formCompcrit = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(0), 5);
			formCompSelectQuery.setCriteria(formCompcrit);

			DataObject formCompDobj = pers.get(formCompSelectQuery);
			Iterator formCompIterator = formCompDobj.getRows("Form_Component");

			while (formCompIterator.hasNext()) {
				Row formCompRow = (Row)formCompIterator.next();
				String compDispName = (String)formCompRow.get("DISPLAY_NAME");
				isAbuseComp = AppCreatorUtil.isAbuseContent(compDispName);
				if(isAbuseComp){
					abuseComponentsList.add(compDispName);
				}
			}

			// Flagged names are still returned when the caller chose to proceed, so the caller can
			// warn about them.
			if(abuseComponentsList.size()==0 || isProceedWithAbuseContent)
				enablePublicAccess = 1;
		}

		Map<Integer, Integer> featureMap = new HashMap();
		featureMap.put(555, enablePublicAccess);
		updatePlan.updateFeature(featureMap);
		return abuseComponentsList;
	}


	/**
	 * Same check, with no response object passed on.
	 */
	public static boolean checkAndUpdateDomainUser(String zuidOrEmail, String sharedBy, HttpServletRequest request) throws Exception {
		return checkAndUpdateDomainUser(zuidOrEmail, sharedBy, request, null);
	}

	/**
	 * Decides whether the person given by ZUID or email may access content in the sharedBy space.
	 * It may create or complete their MyUsers row when the request marks the share as domain or
	 * group based. It returns false and sets redirectToJoinOrg when an org member still has to
	 * join. Otherwise the result follows the row's STATUS, or the user's confirmation when there
	 * is no row.
	 */
	public static boolean checkAndUpdateDomainUser(String zuidOrEmail, String sharedBy,HttpServletRequest request, HttpServletResponse response) throws Exception {
		boolean isActive = false;
		long zuid = -100L;
		String emailID = null;
		// A value containing "@" is taken as an email, and anything else must parse as a ZUID.
		if (zuidOrEmail.contains("@")) {
			emailID = zuidOrEmail;
		}
		else {
			zuid = Long.valueOf(zuidOrEmail).longValue();
		}
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if(emailID==null)
		{
			// Special ZUIDs -100 and -101 have no IAM user. -100 returns true and -101 returns
			// false, both without touching MyUsers. For a real ZUID, the current user is reused
			// when it matches.
			if( (zuid != -100L) && (zuid!= -101L)){
				if ((user == null) || (user.getZuid() != zuid)){
					user = CreatorIAMUtil.getUserByZuid(zuid);
				}
			}
			else {
				if(zuid==-100L){
					isActive = true;
				}
				user = null;
			}
		}
		else {
			if ((user == null) || (!user.getPrimaryEmail().equals(emailID))) {
				user = CreatorIAMUtil.getUserByEmailId(emailID);
			}
		}
		if (user != null){
			String userEmail = user.getPrimaryEmail();
			String status = null;
			Row myRow = null;
			Persistence persis = AppCreatorUtil.getPersistence(sharedBy);
			Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), userEmail, 0);
			cri = cri.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(user.getZuid()), 0));
			cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"),DataModelConstants.PORTAL_RELATED_USER_ROLES,9));
			DataObject myUsersDobj = persis.get("MyUsers", cri);



			// The request attributes must hold Boolean values, because they are unboxed. A missing
			// attribute counts as false.
			boolean sharedWithDomain = request.getAttribute("sharedWithDomain") != null?(boolean)request.getAttribute("sharedWithDomain"):false;
			boolean sharedWithZohoGroup = request.getAttribute("sharedWithZohoGroup") != null?(boolean)request.getAttribute("sharedWithZohoGroup"):false;
			boolean sharedWithGoogleGroup = request.getAttribute("sharedWithGoogleGroup") != null?(boolean)request.getAttribute("sharedWithGoogleGroup"):false;
			boolean isOrg = request.getAttribute("isOrg") != null ? (boolean)request.getAttribute("isOrg") : false;

			if ((sharedWithDomain || sharedWithZohoGroup || sharedWithGoogleGroup)) {

				String  requestURI = request.getRequestURI();
				// In an org, a person with no row, or one still INVITED with role 4, is sent to
				// join the org first. No row is written in that case.
				if ( ((myUsersDobj.isEmpty())
						// invited to the org but not yet joined
						|| ((!myUsersDobj.isEmpty()) 
								&& ("INVITED".equals(myUsersDobj.getRow("MyUsers").get("CONFIRMATION_STATUS")))
								&& (myUsersDobj.getRow("MyUsers").get("ROLE").equals(Integer.parseInt("4"))))) && isOrg)
				{
					LOGGER.log(Level.SEVERE,"USER NEW TO INVITED USER'S ORG!!");
					request.setAttribute("redirectToJoinOrg","true");
					LOGGER.log(Level.SEVERE,"REDIRECTING FROM SHAREUTIL !!!");
					return false;
				}

				// Only confirmed IAM users get a new row here. Unconfirmed users fall through to
				// the final else branch and stay inactive.
				if (!myUsersDobj.containsTable("MyUsers") && (user.isConfirmed())) {
					String serverURL = request.getAttribute("reqScheme") + "://" + request.getServerName();
					String accessURL = "";
					if(request.getAttribute("redirecturl") != null){
						accessURL = serverURL+request.getAttribute("redirecturl");	
					}

					String manageUsersURL = serverURL+"/userhome/dashboard#manageusers";


					status = "Active";
					SelectQuery selCountQry = new SelectQueryImpl(new Table("MyUsers"));
					selCountQry.addSelectColumn(new Column(null, "*"));

					// Counts Active MyUsers rows, with further EMAIL_ID and ROLE conditions,
					// through the cached persistence. This count is what the plan limit is
					// compared against.
					Criteria activeCt = new Criteria(new Column("MyUsers", "EMAIL_ID"),AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9);
					activeCt = activeCt.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES,9));
					activeCt = activeCt.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
					selCountQry.setCriteria(activeCt);
					DataObject myuserDObj = AppCreatorUtil.getCachedPer().get(selCountQry);
					Integer count = Integer.valueOf(myuserDObj.size("MyUsers"));
					Long noOfUsers = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
					int maxUsers = noOfUsers.intValue();
					// For example, a limit of 5 with 5 counted rows gives InActive, and a limit of
					// -1 always gives Active.
					if(maxUsers != -1 && count.intValue()>=maxUsers) {
						status = "InActive";
					}
					myRow = new Row("MyUsers");
					String generatedName = CreatorIAMUtil.getUserName(user,userEmail);
					LOGGER.log(Level.SEVERE,"USERNAME_PERSIST CHECK_AND_UPDATE_USER_SHAREUTIL :: {0,e} ZUID :: {1} EMAIL :: {2,e} SCOPEID :: {3}",new Object[] {generatedName,Long.valueOf(user.getZuid()),userEmail,sharedBy});
					LOGGER.log(Level.SEVERE,"MYUSER_PERSISTS CHECK_AND_UPDATE_USER_SHAREUTIL :: Email - {0,e}, Scope - {1}",new Object[] {AuthUtil.getTrimmedEmail(userEmail),sharedBy});
					myRow.set("USER_NAME", generatedName);
					myRow.set("FIRST_NAME", user.getFirstName());
					myRow.set("LAST_NAME", user.getLastName());
					myRow.set("NAME",ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(userEmail));
					myRow.set("EMAIL_ID", userEmail);
					myRow.set("ZUID", Long.valueOf(user.getZuid()));
					myRow.set("IAM_ZUID", Long.valueOf(user.getZuid()));
					myRow.set("STATUS", status);
					myRow.set("USER_STATUS",User.ActivityStatus.fromStringValue(status).getIntStatus());
					// Unlike statusUpdate, which stores ACCEPTED, rows created here start as
					// INVITED. statusUpdate later accepts them when the person arrives.
					myRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
					myRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
					myRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
					ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
					myRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
					myRow.set("ZC_ACCOUNT_ID",zohoCreatorBean.getAccountId());
					myRow.set("CREATED_DATETIME",Long.valueOf(System.currentTimeMillis()));	
					myRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
					myUsersDobj.addRow(myRow);
					if(SpaceUtil.isServiceOrgExists(Long.parseLong(sharedBy))){
						SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(sharedBy)),Long.valueOf(Long.parseLong(String.valueOf(myRow.get("ZUID")))), Integer.parseInt(String.valueOf(myRow.get("ROLE"))), String.valueOf(myRow.get("STATUS")));
					}
					// The updated DataObject is assigned back, so the size check below sees the
					// new row.
					myUsersDobj = persis.update(myUsersDobj);
					SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
					sharedWorkSpacesFnBean.insertUserWorkspace(user.getZuid(), Long.parseLong(sharedBy));
				}
				else{
					myRow = myUsersDobj.getRow("MyUsers");
				}
			}
			
			// This runs for new rows, existing rows and requests without domain or group sharing.
			// An Active STATUS is the only way this part sets isActive to true.
			if (myUsersDobj.size("MyUsers") > 0) {
				myRow = myUsersDobj.getRow("MyUsers");
				if ("Active".equals((String)myRow.get("STATUS"))) {
					isActive = true;
				}
				// A row stored with ZUID 0 is completed from the IAM user: ids, names and screen
				// name are filled in, the row is saved, and the service-org member is refreshed
				// with no status value.
				if (((Long)myRow.get("ZUID")).longValue() == 0L) {
					myRow.set("ZUID", Long.valueOf(user.getZuid()));
					myRow.set("IAM_ZUID", Long.valueOf(user.getZuid()));
					myRow.set("FIRST_NAME", user.getFirstName());
					myRow.set("LAST_NAME", user.getLastName());
					String screenName = CreatorIAMUtil.getUserName(user,userEmail);
					myRow.set("USER_NAME", screenName);
					myRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
					myUsersDobj.updateRow(myRow);
					myUsersDobj = persis.update(myUsersDobj);
					if(SpaceUtil.isServiceOrgExists(Long.parseLong(sharedBy))){
						SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(sharedBy)),Long.valueOf(Long.parseLong(String.valueOf(myRow.get("ZUID")))), Integer.parseInt(String.valueOf(myRow.get("ROLE"))), null);
					}
				}
			} else if (!user.isConfirmed()) {
				isActive = false;
			} else {
				isActive = true;
			}
		}
		return isActive;
	}

	public static String getDomainName(String emailID) {
		String domainName = null;
		try {
			if (emailID != null) {
				int index = emailID.lastIndexOf("@");
				domainName = emailID.substring(index + 1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return domainName;
	}

	/**
	 * Compares the two domains without regard to case. A null first email makes the comparison
	 * throw, which is logged, and the result is false.
	 */
	public static boolean isSameDomain(String firstemailID, String secondemailID)
	{
		boolean isSameDomain = false;
		try
		{
			isSameDomain = getDomainName(firstemailID).equalsIgnoreCase(getDomainName(secondemailID));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception firstemailID: {0,e} secondemailID: {1,e}", new Object[] { firstemailID, secondemailID });
			LOGGER.log(Level.SEVERE, "Exception firstemailID: ", e);
		}
		return isSameDomain;
	}

	/**
	 * True only for a non-zero ZUID with no Creator user id. A zero ZUID gives false, and so does
	 * an unparsable one, after its exception is logged.
	 */
	public static boolean isClosedAccount(String zuid)
	{
		boolean isClosedAccount = false;
		try {
			if ((Long.valueOf(zuid).longValue() != 0L) && (PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zuid)) == null)) {
				isClosedAccount = true;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return isClosedAccount;
	}

	/**
	 * First collects the component ids linked to the user with this ZUID in the sharedUserZid
	 * space. It then maps them through Application_Page, Tab_Layout and Layout to WebApplication
	 * ids, and the Set removes duplicates. A DataAccessException is logged and the ids found so
	 * far are returned.
	 */
	public static Set<Long> getUserSharedApps(Long sharedUserZid, long zuid) {
		Set<Long> pageComponentIDs = new HashSet<>();
		Set<Long> appIDs = new HashSet<>();
		Persistence persistence = AppCreatorUtil.getPersistence(sharedUserZid.toString());
		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
		query.addJoin(new Join("MyUsers", "My_Shared_Components", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
		query.addSelectColumn(new Column("My_Shared_Components","*"));

		Criteria criteria = new Criteria(new Column("MyUsers","ZUID"), Long.valueOf(zuid), 0);
		query.setCriteria(criteria);
		try {
			Iterator<Row> itr = persistence.get(query).getRows("My_Shared_Components");
			while (itr.hasNext()) {
				Row row = itr.next();
				pageComponentIDs.add((Long) row.get("PAGE_COMPONENT_ID"));
			}
			query = new SelectQueryImpl(new Table("Page_Component"));
			query.addJoin(new Join("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
			query.addJoin(new Join("Application_Page", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
			query.addJoin(new Join("Tab_Layout", "Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
			query.addJoin(new Join("Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
			query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentIDs.toArray(), 8);
			query.setCriteria(cr);
			itr = persistence.get(query).getRows("WebApplication");
			while (itr.hasNext()) {
				appIDs.add((Long) itr.next().get("APPLICATION_ID"));
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,"Error",e);
		}
		return appIDs;
	}
	
	/**
	 * Creates the IAM group with the owner and then invites the members from the request's remote
	 * address. An IAMException becomes a plain Exception carrying its error description. A failed
	 * invite does not remove the group created just before it.
	 */
	public static Long createZohoGroup(String groupName, Long ownerZUID, List groupMembers, HttpServletRequest request) throws Exception {
		Long zgid = null;
		try{
			GroupAPI grpAPI = IAMProxy.getInstance().getGroupAPI();
			zgid = grpAPI.addGroup(-1L, groupName, "", ownerZUID, null, null);
			grpAPI.inviteUsersToGroup(zgid, ownerZUID, AppCreatorUtil.getPrimitiveStringArray(groupMembers), true, null, null, "en", request.getRemoteAddr());
			return zgid;
		}
		catch(IAMException e){
			throw new Exception(e.getErrorDescription());
		}
	}
	
	/**
	 * Removes the application from the shared-applications entry of each Zoho group. ZOHO_GROUP_ID
	 * is parsed as a long. The first failure is logged and rethrown, so later groups are left
	 * untouched.
	 */
	public static void deleteGroupSharingInfoInCassandra(DataObject zohoGrpDObj, Long appId) throws Exception {
		try
		{
			for (Iterator itr = zohoGrpDObj.getRows("Zoho_Groups"); itr.hasNext(); ) {
				Row grpRow = (Row)itr.next();
				Long zgid = Long.valueOf((String)grpRow.get("ZOHO_GROUP_ID"));
				SharedApplicationsApi.getInstance().removeApplicationForZohoUser(zgid, appId);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		}
	}
	
	/**
	 * Maps each personal group's ZGID to its name. An IAMException is logged and leaves the map
	 * empty.
	 */
	public static HashMap getPersonalGroups(Long zuid) {
		HashMap<Long, String> groupIdNameMap = new HashMap();
		try {
			List<Group> grpList = new ArrayList<Group>();
			AppCreatorUtil.addToList(grpList, IAMProxy.getInstance().getUserAPI().getUserPersonalGroupsIterator(zuid));
			if(grpList!=null) {
				for(Group grp : grpList) {
					groupIdNameMap.put(grp.getZGID(), grp.getGroupName());
				}
			}
		} catch(IAMException e){
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return groupIdNameMap;
	}
	

	/**
	 * Returns the numeric Zoho group ids of the groups that share the component in the owner's
	 * space. Any exception is logged and the ids gathered so far are returned.
	 */
	public static List<Long> getSharedGroupIds(String appOwner, Long compId){
		List<Long> groupIds = new ArrayList<Long>();
		try {
			Persistence pers = AppCreatorUtil.getPersistence(appOwner);
			SelectQuery selQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
			selQuery.addSelectColumn(new Column(null, "*"));
			selQuery.addJoin(new Join("Group_Shared_Components", "Zoho_Groups", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"},1));
			selQuery.setCriteria(new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0));
			DataObject dob = pers.get(selQuery);
			for (Iterator<Row> rows = dob.getRows("Zoho_Groups"); rows.hasNext(); ){
				Row row = rows.next();
				groupIds.add(Long.valueOf(Long.parseLong((String) row.get("ZOHO_GROUP_ID"))));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return groupIds;
	}
	/**
	 * Deletes the user's MyAppUsers rows in the scope, applying an APPLICATION_ID condition built
	 * from the given ids plus the applications the user owns. A non-null list passed in is
	 * extended in place. When the combined list is empty, the delete criterion is USER_ID alone.
	 */
	public static void removeUserShare(String scope, Long userId, List<Long> applicationId){
		try{
			Persistence pers = AppCreatorUtil.getPersistence(scope);
			//EXCLUDING APPLICATIONS OWNED BY THE USER
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
			selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "APPLICATION_ID"));//NO I18N
			selectQuery.addSelectColumn(Column.getColumn("Application_Owner", "USER_ID"));//NO I18N
			Criteria selCriteria = ZCCriteria.get(Column.getColumn("Application_Owner","USER_ID"), userId, 0);//NO I18N
			selectQuery.setCriteria(selCriteria);
			DataObject dobj = pers.get(selectQuery);
			if(applicationId == null){
				applicationId = new ArrayList<Long>();
			}
			if(dobj != null){
				for(Iterator<Row> iter = dobj.getRows("Application_Owner");iter.hasNext();){
					Row row = iter.next();	
					Long appId = (Long) row.get("APPLICATION_ID");//NO I18N
					if(!applicationId.contains(appId)){
						applicationId.add(appId);
					}
				}
			}
			Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
			if(!applicationId.isEmpty()){
				crit = crit.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), applicationId.toArray(), 9));
			}
			
			DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
			deleteQuery.setCriteria(crit);
			LOGGER.log(Level.SEVERE,"removeUserShare :: "+crit);
			pers.delete(deleteQuery);
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE,"EXCEPTION while removeUserShare :: "+e.getMessage());
		}
	}
	
	/**
	 * Finds the apps where loginInUserId holds an Administrator or Developer profile in the space,
	 * then deletes userIdToBeDeleted's MyAppUsers rows for those apps. Nothing is deleted when the
	 * login user holds no such profile.
	 */
	public static void  removeAccessibleApp(Long loginInUserId, Long spaceId, Long userIdToBeDeleted ) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(spaceId));
		List<Long> applicationList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));//No I18N
		selectQuery.addSelectColumn(new Column("MyAppUsers","APPLICATION_ID"));//No I18N
		Join join = new Join("MyAppUsers","Profiles",new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2);
		selectQuery.addJoin(join);
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers","USER_ID"), loginInUserId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles","NAME"),new String[] {"Administrator","Developer"}, 8));
		selectQuery.setCriteria(criteria);
		DataObject applicationDobj = pers.get(selectQuery);
		if(applicationDobj != null && !applicationDobj.isEmpty()){
			for (Iterator<Row> iterator = applicationDobj.getRows("MyAppUsers"); iterator.hasNext();) {
				Row row = iterator.next();
				if(row != null){
					Long applicationId = (Long) row.get("APPLICATION_ID");
					applicationList.add(applicationId);
				}
			}
		}
		if(!applicationList.isEmpty()){
			Criteria deleteMyAppUserCriteria = new Criteria(new Column("MyAppUsers","USER_ID"), userIdToBeDeleted, 0);
			deleteMyAppUserCriteria = deleteMyAppUserCriteria.and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"),applicationList.toArray(),8));
			pers.delete(deleteMyAppUserCriteria);
		}
	}
	
	public static void  removeAccessibleNonEnvApp(long loginUserId, long workSpaceId, long userIdToDelete) throws Exception{
		// All three ids must be positive, or Guava throws IllegalArgumentException before any
		// lookup.
		Preconditions.checkArgument(loginUserId > 0 && workSpaceId > 0 && userIdToDelete > 0);
		AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
		// The developer-app lookup runs through MangoBean.newBiter with the workspace id string.
		// LuckyLambdas.rethrow lets the lambda's checked exceptions pass out of bite.
		List<Long> applicationIds = (List<Long>) MangoBean.newBiter(String.valueOf(workSpaceId))
				.bite(LuckyLambdas.rethrow(() -> appUserHelper.getNonEnvApplicationsAsDeveloper(loginUserId)));
		// An empty app list skips the delete, so the user's other MyAppUsers rows are never
		// touched.
		if(!applicationIds.isEmpty()){
			Persistence persistence = AppCreatorUtil.getPersistenceLite(String.valueOf(workSpaceId));
			Criteria deleteMyAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers","USER_ID"), userIdToDelete, 0);
			deleteMyAppUserCriteria = deleteMyAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationIds.toArray(),8));
			persistence.delete(deleteMyAppUserCriteria);
		}
	}
}
