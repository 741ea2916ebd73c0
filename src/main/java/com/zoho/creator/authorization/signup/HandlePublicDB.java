/*
 * Writes the public-database rows that register a workspace and the user signing it up, as one
 * command in a commons-chain pipeline that passes in a WorkspaceContext. execute switches on the
 * context's action. The developer, Zoho One, service-client, Connect and Sites paths build
 * Creator_ScreenNames, Creator_Zids, Spaceids, Account_Properties and sometimes Zuids rows in one
 * DataObject and save it in a single call. The standard signup actions hand the same work to a
 * PublicDBContext command list, and the org-migration actions move a user's screen name, subdomain
 * and linked rows onto an org id or back. The context is shared state: some branches add the plan
 * JSON to the context's JSON object, and the screen name, which may have been generated here, is
 * written back at the end.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.publicdb.AddNewCreatorUser;
import com.zoho.creator.authorization.publicdb.AddNewSpace;
import com.zoho.creator.authorization.publicdb.AddOwnWorkspace;
import com.zoho.creator.authorization.publicdb.PersistPublicDB;
import com.zoho.creator.authorization.publicdb.PublicDBContext;
import com.zoho.creator.authorization.publicdb.PublicDBProcessor;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.signup.exception.PublicDBException;
import com.zoho.creator.signup.util.SignupUtil;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * A commons-chain Filter: the chain calls execute in turn with its other commands, and calls
 * postprocess after the chain finishes or fails, whether or not execute threw.
 */
public class HandlePublicDB implements Filter
{
	/**
	 * One logger shared by all instances and named after this class.
	 */
	private static Logger logger = Logger.getLogger(HandlePublicDB.class.getName());

	/**
	 * Casts the generic context to WorkspaceContext, so a chain built with another Context type
	 * fails here with ClassCastException. The space id arrives as a decimal string. Long.parseLong
	 * throws NumberFormatException on null or non-numeric input, and in branches with no try block
	 * that exception leaves execute unchanged. Actions without a case fall through the switch and
	 * write nothing; the annotation silences the compiler warning about the enum switch not
	 * covering every constant.
	 */
	@SuppressWarnings("incomplete-switch")
	public boolean execute(Context context) throws Exception
	{

		if (logger.isLoggable(Level.INFO))
		{
			logger.log(Level.INFO, "executing " + this.getClass().getName());
		}

		// One manager instance serves the whole call. Its getZCAccountID supplies the
		// ZC_ACCOUNT_ID stamped on new rows that carry that column, its getCreatorUserIdByZid
		// resolves existing ids, and its invalidate_* methods clear caches after writes.
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		WorkspaceContext mainContext = (WorkspaceContext) context;
		// In CREATORORGMIGRATION this string is parsed as the user's ZUID, and in
		// REVERTCREATORORGMIGRATION as the org id. The other id of the pair comes from
		// getModifiedSpaceId.
		String spaceId = mainContext.getSpaceId();
		// Only the external and on-premise branch can replace this value. It is written back to
		// the context after the switch, so later commands see any generated name.
		String screenName = mainContext.getScreenName();
		ZCPlanMeta.getInstance();
		// A DataObject prepared earlier in the chain; only the external and on-premise branch adds
		// to it and saves it.
		DataObject publicDob = mainContext.getPublicDataObject();
		// Set only by the external, on-premise and two admin-migration branches. A non-null value
		// triggers the user-cache invalidation after the switch.
		Long creatorSpace_Surrogate_Key = null;

		switch (mainContext.getAction())
		{
		case ON_PREMISE_USER_DB:
		case CREATEFROMEXTERNAL:
			// A name is generated only for a user who is not a Google Apps user and brought no
			// screen name. A Google Apps user with no screen name keeps null, and null is written
			// back to the context.
			if (!(mainContext.isGUser()) && (screenName == null))
			{
				screenName = CreatorIAMUtil.generateUserName(screenName, mainContext.getIAMUser(), false, true);
			}

			Integer properties = CreatorIAMUtil.EMPTY;
			if (mainContext.isOrg())
			{
				properties = properties | CreatorIAMUtil.IS_ORG_ACCOUNT;
			}
			if (mainContext.isCRM())
			{
				properties = properties | CreatorIAMUtil.IS_USED_BY_CRM;
			}
			if (mainContext.isSupport())
			{
				properties = properties | CreatorIAMUtil.IS_USED_BY_SUPPORT;
			}

			// The account surrogate key is needed here only for the GApps_Domain row added below.
			Long zcaidSurrogateKey = pMmbi.getZCAccountID();

			// The space must already have a creator user id; this branch only updates rows found
			// by that id and inserts no Creator_Zids rows of its own.
			creatorSpace_Surrogate_Key = pMmbi.getCreatorUserIdByZid(Long.parseLong(spaceId));
			// Sets STATUS to 1 on every Spaceids row for that creator user id. The update is sent
			// straight to the database, before publicDob is saved.
			UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), creatorSpace_Surrogate_Key, 0));
			updateQuery.setUpdateColumn("STATUS", 1);
			AppCreatorUtil.getPersistence("Public").update(updateQuery);

			// For Google Apps users, a GApps_Domain row linking the domain to the space is added
			// to publicDob, so it is saved in the same call as the rows earlier commands put
			// there. The domain-name cache entry is cleared before that save runs, not after.
			if (mainContext.isGUser())
			{
				Row googleDomainRow = new Row("GApps_Domain");
				googleDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorSpace_Surrogate_Key);
				googleDomainRow.set("DOMAIN_NAME", mainContext.getDomainName());
				googleDomainRow.set("STATUS", GAppsIntegrationUtil.INSTALLED);
				googleDomainRow.set("DOMAIN_TYPE", 1);
				googleDomainRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				publicDob.addRow(googleDomainRow);
				pMmbi.invalidate_CreatorUserId_attr_DomainName_Cache(mainContext.getDomainName());
			}
			// Saves publicDob, including rows added by earlier commands and, for Google Apps
			// users, the domain row.
			AppCreatorUtil.getPersistence("Public").update(publicDob);
			break;

		// Marks the space's Account_Properties as org and migrated. If the space has no creator
		// user id, nothing is written and the branch ends without error, but the user caches below
		// are then skipped as well.
		case MIGRATEFROMADMIN:
			creatorSpace_Surrogate_Key = pMmbi.getCreatorUserIdByZid(Long.parseLong(spaceId));
			zcaidSurrogateKey = pMmbi.getZCAccountID();

			if (creatorSpace_Surrogate_Key != null)
			{
				UpdateQuery accPropQuery = new UpdateQueryImpl("Account_Properties");
				accPropQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), creatorSpace_Surrogate_Key, 0));
				accPropQuery.setUpdateColumn("IS_ORG", true);
				accPropQuery.setUpdateColumn("IS_MIGRATED_ACCOUNT", true);
				AppCreatorUtil.getPersistence("Public").update(accPropQuery);
			}

			break;
		// Reverses MIGRATEFROMADMIN by setting the same two flags to false, with the same silent
		// skip when the space id is unknown.
		case REVERTWORKSPACEMIGRATIONFROMADMIN:
			creatorSpace_Surrogate_Key = pMmbi.getCreatorUserIdByZid(Long.parseLong(spaceId));
			zcaidSurrogateKey = pMmbi.getZCAccountID();

			if (creatorSpace_Surrogate_Key != null)
			{
				UpdateQuery accPropQuery = new UpdateQueryImpl("Account_Properties");
				accPropQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), creatorSpace_Surrogate_Key, 0));
				accPropQuery.setUpdateColumn("IS_ORG", false);
				accPropQuery.setUpdateColumn("IS_MIGRATED_ACCOUNT", false);
				AppCreatorUtil.getPersistence("Public").update(accPropQuery);
			}

			break;

		/* created a fresh developer workspace */
		case CREATEDEVELOPERWORKSPACE:
			// Builds every row for a new developer workspace in one DataObject and saves them with
			// a single update. The rows are linked through the key values the new Row objects
			// hold, not through database lookups.
			try
			{

				CreatorUser user = mainContext.getIAMUser();
				Persistence zuidPers = AppCreatorUtil.getPersistence("Public");
				// A new DataObject, not publicDob, collects this branch's rows.
				DataObject zuidDobj = DataAccess.constructDataObject();
				zcaidSurrogateKey = pMmbi.getZCAccountID();

				// The workspace gets its own screen-name row. The Creator_Zids row for the space
				// id points at it through SCREEN_NAME_ID, which is read from the unsaved row.
				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", (Object) screenName);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);

				Row creatorZidsRow = new Row("Creator_Zids");
				creatorZidsRow.set("ZID", (Object) Long.parseLong(spaceId));
				creatorZidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);

				// The Spaceids row starts with STATUS 1. VERSION is read from the context's
				// version, so getVersion() must not be null on this path.
				Row spaceidsRow = new Row("Spaceids");
				spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				spaceidsRow.set("STATUS", 1);
				spaceidsRow.set("TYPE", 8);
				spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
				spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				zuidDobj.addRow(spaceidsRow);

				// These puts modify the context's own JSON object. Keys placed there earlier in
				// the chain therefore end up in ZUID_VS_PLAN, and the object stays changed for the
				// commands that follow. The plan id becomes a String through the + ""
				// concatenation.
				mainContext.getJsonobject().put("Plan", PlanConfig.DEVELOPER_EDITION.getCreatorPlanId() + "");
				mainContext.getJsonobject().put("Email", user.getPrimaryEmail());
				mainContext.getJsonobject().put("SpaceId", spaceId);
				mainContext.getJsonobject().put("SpaceName", screenName);
				// SignupDate is stored as a Timestamp object, not as an epoch-millisecond number.
				Timestamp signUpDate = new Timestamp((System.currentTimeMillis()));
				mainContext.getJsonobject().put("SignupDate", signUpDate);
				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", true);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				// IS_SERVICEORG is set only when SpaceUtil reports a service org for the space id;
				// otherwise the column is left unset on the new row.
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId)))
				{
					accPropRow.set("IS_SERVICEORG", true);
				}
				accPropRow.set("ZUID_VS_PLAN", mainContext.getJsonobject().toString());
				logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[] { spaceId, mainContext.getJsonobject().toString() });
				zuidDobj.addRow(accPropRow);

				// Looks up the signing-up user by ZUID. Only when the user has no creator user id
				// yet are a second screen-name row, a Creator_Zids row and a Zuids row added for
				// the user in the same DataObject. An existing user gets only the workspace rows.
				Long creatorUserID = pMmbi.getCreatorUserIdByZid(user.getZUID());

				String zuid_ScreenName = null;
				Row creatorZuidsRow = null;

				if (creatorUserID == null)
				{
					// The user's screen name is generated from the IAM user on its own; the
					// workspace's screenName is not reused for it.
					zuid_ScreenName = CreatorIAMUtil.generateUserName(user);
					// Reassigning creatorScreenNameRow does not unlink the workspace: its
					// Creator_Zids row already holds the earlier row's SCREEN_NAME_ID.
					creatorScreenNameRow = new Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", (Object) zuid_ScreenName);
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);

					creatorZuidsRow = new Row("Creator_Zids");
					creatorZuidsRow.set("ZID", (Object) user.getZUID());
					creatorZuidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
					creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZuidsRow);

					Row zuidRow = new Row("Zuids");
					zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
					zuidDobj.addRow(zuidRow);
				}
				// Writes every row added above in this one call.
				zuidPers.update(zuidDobj);
				// Cache clearing runs after the write, using keys read back from the saved rows
				// and cast to Long. For the space it covers lookups by screen-name id, zid, screen
				// name and creator user id. The same five are cleared for the user only when the
				// user rows were created here.
				pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZidsRow.get("SCREEN_NAME_ID"));
				pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(Long.valueOf(spaceId));
				pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(screenName);
				pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				if (creatorZuidsRow != null)
				{
					pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZuidsRow.get("SCREEN_NAME_ID"));
					pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(user.getZUID());
					pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(zuid_ScreenName);
					pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
					pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
				}
			}
			catch (Exception e)
			{
				// Failures in this branch are logged and rethrown, so the chain stops.
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Developer Workspace", e);
			}
			break;

		// Writes the same rows as CREATEDEVELOPERWORKSPACE, with the same TYPE and plan. The
		// difference is that ZUID_VS_PLAN is built in a new JSONObject, so it holds only Plan,
		// Email, SpaceId, SpaceName and SignupDate, and the context's JSON object is left
		// unchanged.
		case SERVICECREATORDEVWORKSPACE:
			try
			{

				CreatorUser user = mainContext.getIAMUser();
				Persistence zuidPers = AppCreatorUtil.getPersistence("Public");
				DataObject zuidDobj = DataAccess.constructDataObject();
				zcaidSurrogateKey = pMmbi.getZCAccountID();

				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", (Object) screenName);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);

				Row creatorZidsRow = new Row("Creator_Zids");
				creatorZidsRow.set("ZID", (Object) Long.parseLong(spaceId));
				creatorZidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);

				Row spaceidsRow = new Row("Spaceids");
				spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				spaceidsRow.set("STATUS", 1);
				spaceidsRow.set("TYPE", 8);
				spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
				spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				zuidDobj.addRow(spaceidsRow);

				// A local JSON object, so keys added to the context earlier in the chain are not
				// carried into this workspace's plan.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Plan", PlanConfig.DEVELOPER_EDITION.getCreatorPlanId() + "");
				jsonObject.put("Email", user.getPrimaryEmail());
				jsonObject.put("SpaceId", spaceId);
				jsonObject.put("SpaceName", screenName);
				Timestamp signUpDate = new Timestamp((System.currentTimeMillis()));
				jsonObject.put("SignupDate", signUpDate);
				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", true);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId)))
				{
					accPropRow.set("IS_SERVICEORG", true);
				}
				accPropRow.set("ZUID_VS_PLAN", jsonObject.toString());
				logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[] { spaceId, jsonObject.toString() });
				zuidDobj.addRow(accPropRow);

				// As in the developer branch, user rows are added only when the ZUID has no
				// creator user id; the flag checked further down is creatorZuidsRow being
				// non-null.
				Long creatorUserID = pMmbi.getCreatorUserIdByZid(user.getZUID());

				String zuid_ScreenName = null;
				Row creatorZuidsRow = null;

				if (creatorUserID == null)
				{
					zuid_ScreenName = CreatorIAMUtil.generateUserName(user);
					creatorScreenNameRow = new Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", (Object) zuid_ScreenName);
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);

					creatorZuidsRow = new Row("Creator_Zids");
					creatorZuidsRow.set("ZID", (Object) user.getZUID());
					creatorZuidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
					creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZuidsRow);

					Row zuidRow = new Row("Zuids");
					zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
					zuidDobj.addRow(zuidRow);
				}
				// One call saves the workspace rows and any user rows together, and cache
				// invalidation follows it.
				zuidPers.update(zuidDobj);

				pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZidsRow.get("SCREEN_NAME_ID"));
				pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(Long.valueOf(spaceId));
				pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(screenName);
				pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				if (creatorZuidsRow != null)
				{
					pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZuidsRow.get("SCREEN_NAME_ID"));
					pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(user.getZUID());
					pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(zuid_ScreenName);
					pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
					pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
				}
			}
			catch (Exception e)
			{
				// As in the developer branch, errors are logged and rethrown.
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Service Creator Developer Workspace", e);
			}
			break;

		// Builds a Zoho One workspace like the developer branches, with four differences: a
		// different TYPE, a plan taken from the context, a Zuid_Spaceid_Mapping row linking user
		// and space, and a second write that adds a trial end date to the stored plan JSON.
		case CREATEZOHOONEWORKSPACE:
			try
			{

				CreatorUser user = mainContext.getIAMUser();
				Persistence zuidPers = AppCreatorUtil.getPersistence("Public");
				DataObject zuidDobj = DataAccess.constructDataObject();
				zcaidSurrogateKey = pMmbi.getZCAccountID();

				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", (Object) screenName);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);

				Row creatorZidsRow = new Row("Creator_Zids");
				creatorZidsRow.set("ZID", (Object) Long.parseLong(spaceId));
				creatorZidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);

				Row spaceidsRow = new Row("Spaceids");
				spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				spaceidsRow.set("STATUS", 1);
				spaceidsRow.set("TYPE", 1);
				spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
				spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				zuidDobj.addRow(spaceidsRow);

				JSONObject jsonObject = new JSONObject();
				// A plan from the context is parsed with Integer.valueOf, so Plan is a JSON number
				// here, unlike the string plan ids of the other branches. A non-numeric plan
				// throws NumberFormatException and lands in the catch below. With no plan, the
				// Zoho One enterprise trial plan id is used.
				if (mainContext.getPlan() != null)
				{
					jsonObject.put("Plan", Integer.valueOf(mainContext.getPlan()));
				}
				else
				{
					jsonObject.put("Plan", PlanConfig.ZOHO_ONE_ENTERPRISE_TRIAL_V6.getCreatorPlanId());
				}

				jsonObject.put("Email", user.getPrimaryEmail());
				jsonObject.put("SpaceId", spaceId);
				jsonObject.put("SpaceName", screenName);
				// One timestamp feeds both SignupDate and the trial end computed after the insert,
				// so the two always fall on the same day count.
				Long time = System.currentTimeMillis();
				Timestamp signUpDate = new Timestamp((time));
				jsonObject.put("SignupDate", signUpDate);
				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", true);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId)))
				{
					accPropRow.set("IS_SERVICEORG", true);
				}
				accPropRow.set("ZUID_VS_PLAN", jsonObject.toString());
				logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[] { spaceId, jsonObject.toString() });
				zuidDobj.addRow(accPropRow);

				Long creatorUserID = pMmbi.getCreatorUserIdByZid(user.getZUID());

				String zuid_ScreenName = null;
				Row creatorZuidsRow = null;

				if (creatorUserID == null)
				{
					zuid_ScreenName = CreatorIAMUtil.generateUserName(user);
					creatorScreenNameRow = new Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", (Object) zuid_ScreenName);
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);

					creatorZuidsRow = new Row("Creator_Zids");
					creatorZuidsRow.set("ZID", (Object) user.getZUID());
					creatorZuidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
					creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZuidsRow);

					Row zuidRow = new Row("Zuids");
					zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
					zuidDobj.addRow(zuidRow);
				}

				// The mapping row's user side is the new user row's key when the user was created
				// above, and otherwise the id returned by getCreatorUserIdByZid. Its space side is
				// always the new workspace's Creator_Zids key.
				Row zuidSpaceidMappingRow = new Row("Zuid_Spaceid_Mapping");
				zuidSpaceidMappingRow.set("ZUID_CREATOR_USER_ID", creatorZuidsRow != null ? creatorZuidsRow.get("CREATOR_USER_ID") : creatorUserID);
				zuidSpaceidMappingRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				zuidSpaceidMappingRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(zuidSpaceidMappingRow);

				// This first write stores ZUID_VS_PLAN without TrailEndDate; the update query
				// below overwrites that column with the full JSON.
				zuidPers.update(zuidDobj);

				// trial ends 15 days after the start of the signup day
				jsonObject.put("TrailEndDate", time - time % (86400 * 1000) + (86400 * 1000 * 15));
				// Example of the value just put: time 1,000,000,000,000 ms gives time % 86,400,000
				// = 6,400,000, so the day starts at 999,993,600,000, and adding 1,296,000,000
				// gives TrailEndDate 1,001,289,600,000. Days are cut on the epoch-millisecond
				// count, so in UTC. The offset is computed in int arithmetic; 25 or more days of
				// 86,400,000 ms would overflow int. The update then rewrites ZUID_VS_PLAN on the
				// new space's Account_Properties row.
				UpdateQuery updateQueryZuidPlan = new UpdateQueryImpl("Account_Properties");
				updateQueryZuidPlan.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), creatorZidsRow.get("CREATOR_USER_ID"), 0));
				updateQueryZuidPlan.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());
				zuidPers.update(updateQueryZuidPlan);

				logger.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[] { spaceId, jsonObject.toString() });

				// Cache clearing runs only after both writes succeed; an exception from either one
				// skips it entirely.
				pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZidsRow.get("SCREEN_NAME_ID"));
				pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(Long.valueOf(spaceId));
				pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(screenName);
				pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				if (creatorZuidsRow != null)
				{
					pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZuidsRow.get("SCREEN_NAME_ID"));
					pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(user.getZUID());
					pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(zuid_ScreenName);
					pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
					pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
				}
			}
			catch (Exception e)
			{
				// Unlike the developer branches, a failure here also closes the service org for
				// the space before rethrowing, so the chain stops.
				SpaceUtil.closeServiceOrg(Long.valueOf(spaceId));
				logger.log(Level.SEVERE, "HandlePublicDB :: CREATEZOHOONEWORKSPACE Exception :: " + e.getMessage(), e);
				throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Creator Signup", e);
			}
			break;

		// Moves a user's workspace identity onto an org id. The user's own space row is switched
		// off and renamed. Its old screen name and subdomain, plus its mapping, default-workspace
		// and custom-domain rows, are moved to the org's Creator_Zids entry, which is created if
		// missing. There is no try block, so any exception leaves execute as thrown.
		case CREATORORGMIGRATION:
			// The user's ZUID and the org (scope) id must both parse as longs.
			Long zuid = Long.parseLong(spaceId);
			Long scopeId = Long.parseLong(mainContext.getModifiedSpaceId());
			Long spaceId_UserId = null;
			Long zuid_Creator_User_Id = null;
			Long zuid_Sceen_Name_Id = null;
			String zuid_Screen_Name = null;
			String zuidSubDomainName = null;
			String scope_id_Screen_Name = null;
			// These stay null when the user's rows are missing, and the later steps then copy
			// those nulls onto the org's rows.
			DataObject zuidScreenNameDO = null;

			Persistence publicPers = AppCreatorUtil.getPersistence("Public");
			DataObject dataObject = DataAccess.constructDataObject();
			zcaidSurrogateKey = pMmbi.getZCAccountID();

			// The user's Creator_Zids row is found by account key and ZID; only the first matching
			// row is used.
			Criteria zuidcrit = (ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), zuid, 0)));
			DataObject zuidDO = publicPers.get("Creator_Zids", zuidcrit);
			logger.log(Level.SEVERE, "CreatorOrgMigration :: zuidDO - " + zuidDO.toString());
			if (zuidDO.getRows("Creator_Zids").hasNext())
			{
				zuid_Creator_User_Id = Long.parseLong(String.valueOf(zuidDO.getFirstRow("Creator_Zids").get("CREATOR_USER_ID")));
				logger.log(Level.SEVERE, "CreatorOrgMigration :: zuid_Creator_User_Id - " + zuid_Creator_User_Id);
				zuid_Sceen_Name_Id = Long.parseLong(String.valueOf(zuidDO.getFirstRow("Creator_Zids").get("SCREEN_NAME_ID")));
				logger.log(Level.SEVERE, "CreatorOrgMigration :: zuid_Sceen_Name_Id - " + zuid_Sceen_Name_Id);

				Criteria zuidSpaceIdCrit = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), zuid_Creator_User_Id, 0);
				DataObject spaceIdsDobj = publicPers.get("Spaceids", zuidSpaceIdCrit);
				logger.log(Level.SEVERE, "CreatorOrgMigration :: spaceIdsDobj - " + spaceIdsDobj.toString());
				// Switches the user's space off with STATUS 0; a missing Spaceids row is only
				// logged.
				if (spaceIdsDobj.getRows("Spaceids").hasNext())
				{
					Row spaceIdsRow = spaceIdsDobj.getFirstRow("Spaceids");
					spaceIdsRow.set("STATUS", 0);
					spaceIdsDobj.updateRow(spaceIdsRow);
					logger.log(Level.SEVERE, "CreatorOrgMigration :: spaceIdsDobj - " + spaceIdsDobj.toString());
					publicPers.update(spaceIdsDobj);
				}
				else
				{
					logger.log(Level.SEVERE, "CreatorOrgMigration :: ZUID - " + zuid + " & SpaceId - " + scopeId + " & NoEntries in SPACEIDS for ZUID!");
				}

				Criteria zuidScreenNameCrit = new Criteria(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"), zuid_Sceen_Name_Id, 0);
				zuidScreenNameDO = publicPers.get("Creator_ScreenNames", zuidScreenNameCrit);
				logger.log(Level.SEVERE, "CreatorOrgMigration :: zuidScreenNameDO - {0,e} ", zuidScreenNameDO.toString());

				// The user's current screen name is kept in zuid_Screen_Name, and the row is
				// renamed to a newly generated name. Only further down is the old name written
				// onto the org's row, so the two rows never hold the same name at once.
				if (zuidScreenNameDO.getRows("Creator_ScreenNames").hasNext())
				{
					Row zuidScreenNameRow = zuidScreenNameDO.getFirstRow("Creator_ScreenNames");
					zuid_Screen_Name = (String) (zuidScreenNameRow.get("SCREEN_NAME"));
					logger.log(Level.SEVERE, "CreatorOrgMigration :: zuid_Screen_Name - {0,e}", zuid_Screen_Name);
					scope_id_Screen_Name = CreatorIAMUtil.generateUserName(mainContext.getIAMUser(), true);
					zuidScreenNameRow.set("SCREEN_NAME", scope_id_Screen_Name);
					zuidScreenNameDO.updateRow(zuidScreenNameRow);
					logger.log(Level.SEVERE, "CreatorOrgMigration :: zuidScreenNameDO - {0,e} ", zuidScreenNameDO.toString());
					publicPers.update(zuidScreenNameDO);
				}
				else
				{
					logger.log(Level.SEVERE, "CreatorOrgMigration :: ZUID - " + zuid + " & SpaceId - " + scopeId + " & NoEntries in CREATOR_SCREENNAMES for ZUID!");
				}

				Criteria zuidAccountPropertyCrit = ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), zuid_Creator_User_Id, 0);
				DataObject zuidAccountPropertyDO = publicPers.get("Account_Properties", zuidAccountPropertyCrit);
				if (zuidAccountPropertyDO.getRows("Account_Properties").hasNext())
				{
					Row zuidAccountPropertyRow = zuidAccountPropertyDO.getFirstRow("Account_Properties");
					if (zuidAccountPropertyRow != null)
					{
						// The user's subdomain is kept in zuidSubDomainName and cleared on the
						// user's row. A row with no subdomain is left untouched, and null is
						// carried over to the org.
						zuidSubDomainName = (String) zuidAccountPropertyRow.get("SUBDOMAIN");
						if (zuidSubDomainName != null)
						{
							zuidAccountPropertyRow.set("SUBDOMAIN", null);
							zuidAccountPropertyDO.updateRow(zuidAccountPropertyRow);
							publicPers.update(zuidAccountPropertyDO);
							logger.log(Level.SEVERE, "CreatorOrgMigration :: zuidAccountProperty :: zuidSubDomainName updated to NULL!. New zuidSubDomainName - {0,e} ", zuidSubDomainName);
						}
					}
				}
			}
			else
			{
				logger.log(Level.SEVERE, "CreatorOrgMigration :: ZUID - " + zuid + " & SpaceId - " + scopeId + " & NoEntries in CREATOR_ZIDS for ZUID!");
			}

			// Looks up the org id under the same account key to choose between inserting new org
			// rows and updating existing ones.
			Criteria spaceIdcrit = (ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), scopeId, 0)));
			DataObject spaceIdDO = publicPers.get("Creator_Zids", spaceIdcrit);
			logger.log(Level.SEVERE, "CreatorOrgMigration :: spaceIdDO - " + spaceIdDO.toString());

			if (!spaceIdDO.getRows("Creator_Zids").hasNext())
			{
				// The new org rows reuse the user's old screen name and subdomain. They are marked
				// org, migrated and service org, and ZUID_VS_PLAN is null. No SIGNUP_TIME, TYPE or
				// VERSION is set, and they are written with add().
				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", (Object) zuid_Screen_Name);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(creatorScreenNameRow);

				Row spaceRow = new Row("Creator_Zids");
				spaceRow.set("ZID", (Object) scopeId);
				spaceRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				spaceRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(spaceRow);

				Row s = new Row("Spaceids");
				s.set("CREATOR_USER_ID", spaceRow.get("CREATOR_USER_ID"));
				s.set("STATUS", 1);
				s.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				dataObject.addRow(s);

				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", spaceRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", true);
				accPropRow.set("IS_MIGRATED_ACCOUNT", true);
				accPropRow.set("IS_SERVICEORG", true);
				accPropRow.set("ZUID_VS_PLAN", null);
				accPropRow.set("SUBDOMAIN", zuidSubDomainName);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(accPropRow);
				logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as null", new Object[] { spaceId });
				logger.log(Level.SEVERE, "CreatorOrgMigration :: dataObject -  {0,e} ", dataObject.toString());
				publicPers.add(dataObject);
				// Read after add(), so the moves below point rows at the org's stored creator user
				// id.
				spaceId_UserId = (Long) spaceRow.get("CREATOR_USER_ID");
			}
			else
			{
				// When the org already has a Creator_Zids row, it is reactivated and given the
				// user's old screen name. SUBDOMAIN is written to the org's Account_Properties
				// only when the org's screen-name row exists.
				logger.log(Level.SEVERE, "CreatorOrgMigration :: ZUID - " + zuid + " & SpaceId - " + scopeId + " & Entries available (UPDATE!) in CREATOR_ZIDS for SpaceId!");
				Row creatorZidsRow = spaceIdDO.getFirstRow("Creator_Zids");
				spaceId_UserId = (Long) creatorZidsRow.get("CREATOR_USER_ID");
				Long spaceId_Screen_Name_Id = (Long) creatorZidsRow.get("SCREEN_NAME_ID");

				Criteria spaceIdCrit = new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), spaceId_UserId, 0);
				DataObject spaceIdTableDO = publicPers.get("Spaceids", spaceIdCrit);
				if (spaceIdTableDO.getRows("Spaceids").hasNext())
				{
					Row spaceIdsRow = spaceIdTableDO.getFirstRow("Spaceids");
					spaceIdsRow.set("STATUS", 1);
					spaceIdTableDO.updateRow(spaceIdsRow);
					logger.log(Level.SEVERE, "CreatorOrgMigration :: spaceIdTableDO - " + spaceIdTableDO.toString());
					publicPers.update(spaceIdTableDO);
				}

				Criteria spaceIdScreenNameCrit = new Criteria(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"), spaceId_Screen_Name_Id, 0);
				DataObject spaceIdScreenNameTableDO = publicPers.get("Creator_ScreenNames", spaceIdScreenNameCrit);
				if (spaceIdScreenNameTableDO.getRows("Creator_ScreenNames").hasNext())
				{
					Row zuidScreenNameRow = spaceIdScreenNameTableDO.getFirstRow("Creator_ScreenNames");
					zuidScreenNameRow.set("SCREEN_NAME", zuid_Screen_Name);
					spaceIdScreenNameTableDO.updateRow(zuidScreenNameRow);
					logger.log(Level.SEVERE, "CreatorOrgMigration :: spaceIdScreenNameTableDO - {0,e}", spaceIdScreenNameTableDO.toString());
					publicPers.update(spaceIdScreenNameTableDO);

					updateQuery = new UpdateQueryImpl("Account_Properties");
					updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), spaceId_UserId, 0));
					updateQuery.setUpdateColumn("SUBDOMAIN", zuidSubDomainName);
					logger.log(Level.SEVERE, "CreatorOrgMigration :: spaceIdAccountProperty :: updateQuery - {0,e} ", updateQuery);
					publicPers.update(updateQuery);
				}
				else
				{
					logger.log(Level.SEVERE, "CreatorOrgMigration :: ZUID - " + zuid + " & SpaceId - " + scopeId + " & NoEntries in CREATOR_SCREENNAMES for ZUID!");
				}
			}

			// The remaining moves run only when the user's Creator_Zids row was found. Only the
			// first Zuid_Spaceid_Mapping row with the user's id as ZUID_CREATOR_USER_ID is
			// repointed, but every Default_Workspace and ZCCustomDomain_Urls row whose
			// SPACE_ID_CREATOR_USER_ID is the user's id moves to the org's id.
			if (zuid_Creator_User_Id != null)
			{
				Criteria mappingCrit = ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"), zuid_Creator_User_Id, 0);
				DataObject mappingDO = publicPers.get("Zuid_Spaceid_Mapping", mappingCrit);
				logger.log(Level.SEVERE, "CreatorOrgMigration :: mappingDO - " + mappingDO.toString());
				if (mappingDO.getRows("Zuid_Spaceid_Mapping").hasNext())
				{
					Row mappingRow = mappingDO.getFirstRow("Zuid_Spaceid_Mapping");
					if (mappingRow != null)
					{
						mappingRow.set("SPACE_ID_CREATOR_USER_ID", spaceId_UserId);
						mappingDO.updateRow(mappingRow);
						logger.log(Level.SEVERE, "CreatorOrgMigration :: mappingDO - " + mappingDO.toString());
						publicPers.update(mappingDO);
					}
				}
				else
				{
					logger.log(Level.SEVERE, "CreatorOrgMigration :: ZUID - " + zuid + " & SpaceId - " + scopeId + " & NoEntries in ZUID_SPACEID_MAPPING!");
				}

				Criteria defaultCrit = ZCCriteria.get(new Column("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"), zuid_Creator_User_Id, 0);
				DataObject defaultDO = publicPers.get("Default_Workspace", defaultCrit);
				Iterator<Row> defaultDOIter = defaultDO.getRows("Default_Workspace");
				logger.log(Level.SEVERE, "CreatorOrgMigration :: defaultDO - " + defaultDO.toString());
				// Each loop changes rows in memory, and a single update per table then saves them;
				// with no matching rows the update still runs on an empty DataObject.
				while (defaultDOIter.hasNext())
				{
					Row defaultRow = defaultDOIter.next();
					if (defaultRow != null)
					{
						defaultRow.set("SPACE_ID_CREATOR_USER_ID", spaceId_UserId);
						defaultDO.updateRow(defaultRow);
						logger.log(Level.SEVERE, "CreatorOrgMigration :: DEFAULT_WORKSPACE_UPDATED :: ZUID_CREATOR_USER_ID - " + (Long) defaultRow.get("ZUID_CREATOR_USER_ID") + " & "
								+ "SPACE_ID_CREATOR_USER_ID - " + spaceId_UserId);
					}
				}
				publicPers.update(defaultDO);
				logger.log(Level.SEVERE, "CreatorOrgMigration :: Updated defaultDO - " + defaultDO.toString());

				Criteria zcCustomDomainUrlsCrit = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), zuid_Creator_User_Id, 0);
				DataObject zcCustomDomainUrlsDO = publicPers.get("ZCCustomDomain_Urls", zcCustomDomainUrlsCrit);
				Iterator<Row> zcCustomDomainUrlsDOIter = zcCustomDomainUrlsDO.getRows("ZCCustomDomain_Urls");
				logger.log(Level.SEVERE, "CreatorOrgMigration :: zcCustomDomainUrlsDO - {0,e} ", zcCustomDomainUrlsDO.toString());
				while (zcCustomDomainUrlsDOIter.hasNext())
				{
					Row zcCustomDomainUrlsRow = zcCustomDomainUrlsDOIter.next();
					if (zcCustomDomainUrlsRow != null)
					{
						zcCustomDomainUrlsRow.set("SPACE_ID_CREATOR_USER_ID", spaceId_UserId);
						zcCustomDomainUrlsDO.updateRow(zcCustomDomainUrlsRow);
						logger.log(Level.SEVERE, "CreatorOrgMigration :: ZCCUSTOMDOMAIN_URLS_UPDATED :: zcCustomDomainUrlsRow - {0,e} ", zcCustomDomainUrlsRow.toString());
					}
				}
				publicPers.update(zcCustomDomainUrlsDO);
				logger.log(Level.SEVERE, "CreatorOrgMigration :: Updated zcCustomDomainUrlsDO - {0,e} ", zcCustomDomainUrlsDO.toString());
			}

			// Clears SpaceUtil caches for both ids whether or not any rows were found or changed.
			SpaceUtil.clearCache(zuid);
			SpaceUtil.clearCache(scopeId);
			break;

		// Reverses the org migration: spaceId holds the org id and getModifiedSpaceId the user's
		// ZUID. The org's space row is switched off, the screen names of the org and user rows are
		// swapped through a temporary name, and the mapping, default-workspace and custom-domain
		// rows are moved back to the user's creator user id.
		case REVERTCREATORORGMIGRATION:
			Long zsoid = Long.parseLong(spaceId);
			zuid = Long.parseLong(mainContext.getModifiedSpaceId());
			Long zuid_SpaceId_UserId = null;
			zuid_Screen_Name = null;
			Long zuid_Screen_Name_Id = null;
			Long zsoid_Creator_User_Id = null;
			Long zsoid_Screen_Name_Id = null;
			String zsoid_Screen_Name = null;
			String zsoidSubDomainName = null;
			DataObject zsoidScreenNameDO = null;
			// The org's row holds tempScreenName while the org's old name moves to the user's row.
			// Example: org row named A, user row named B; the org becomes tempScreenName, the user
			// becomes A, and the org then takes B in the step after the insert-or-update block.
			String tempScreenName = CreatorIAMUtil.generateUserName(mainContext.getIAMUser(), true);

			publicPers = AppCreatorUtil.getPersistence("Public");
			dataObject = DataAccess.constructDataObject();
			zcaidSurrogateKey = pMmbi.getZCAccountID();

			Criteria zsoidcrit = (ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), zsoid, 0)));
			DataObject zsoidDO = publicPers.get("Creator_Zids", zsoidcrit);
			logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoidDO - " + zsoidDO.toString());
			// The same lookup as the forward migration, now for the org id. Missing rows leave the
			// org's creator user id, screen name and subdomain null.
			if (zsoidDO.getRows("Creator_Zids").hasNext())
			{
				zsoid_Creator_User_Id = Long.parseLong(String.valueOf(zsoidDO.getFirstRow("Creator_Zids").get("CREATOR_USER_ID")));
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoid_Creator_User_Id - " + zsoid_Creator_User_Id);
				zsoid_Screen_Name_Id = Long.parseLong(String.valueOf(zsoidDO.getFirstRow("Creator_Zids").get("SCREEN_NAME_ID")));
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoid_Screen_Name_Id - " + zsoid_Screen_Name_Id);

				Criteria zsoidSpaceIdCrit = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), zsoid_Creator_User_Id, 0);
				DataObject zsoidSpaceIdsDobj = publicPers.get("Spaceids", zsoidSpaceIdCrit);
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoidSpaceIdsDobj - " + zsoidSpaceIdsDobj.toString());
				if (zsoidSpaceIdsDobj.getRows("Spaceids").hasNext())
				{
					Row spaceIdsRow = zsoidSpaceIdsDobj.getFirstRow("Spaceids");
					spaceIdsRow.set("STATUS", 0);
					zsoidSpaceIdsDobj.updateRow(spaceIdsRow);
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoidSpaceIdsDobj - " + zsoidSpaceIdsDobj.toString());
					publicPers.update(zsoidSpaceIdsDobj);
				}
				else
				{
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZUID - " + zsoid + " & SpaceId - " + zuid + " & NoEntries in SPACEIDS for ZUID!");
				}

				Criteria zsoidScreenNameCrit = new Criteria(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"), zsoid_Screen_Name_Id, 0);
				zsoidScreenNameDO = publicPers.get("Creator_ScreenNames", zsoidScreenNameCrit);
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoidScreenNameDO - {0,e}", zsoidScreenNameDO.toString());

				if (zsoidScreenNameDO.getRows("Creator_ScreenNames").hasNext())
				{
					Row zsoidScreenNameRow = zsoidScreenNameDO.getFirstRow("Creator_ScreenNames");
					zsoid_Screen_Name = (String) (zsoidScreenNameRow.get("SCREEN_NAME"));
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoid_Screen_Name - {0,e}", zsoid_Screen_Name);
					zsoidScreenNameRow.set("SCREEN_NAME", tempScreenName);
					zsoidScreenNameDO.updateRow(zsoidScreenNameRow);
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoidScreenNameDO - {0,e}", zsoidScreenNameDO.toString());
					publicPers.update(zsoidScreenNameDO);
				}
				else
				{
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZUID - " + zsoid + " & SpaceId - " + zuid + " & NoEntries in CREATOR_SCREENNAMES for ZUID!");
				}

				Criteria zsoidAccountPropertyCrit = ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), zsoid_Creator_User_Id, 0);
				DataObject zsoidAccountPropertyDO = publicPers.get("Account_Properties", zsoidAccountPropertyCrit);
				if (zsoidAccountPropertyDO.getRows("Account_Properties").hasNext())
				{
					Row zsoidAccountPropertyRow = zsoidAccountPropertyDO.getFirstRow("Account_Properties");
					if (zsoidAccountPropertyRow != null)
					{
						// The org's subdomain is kept and cleared here so it can be written to the
						// user's Account_Properties below.
						zsoidSubDomainName = (String) zsoidAccountPropertyRow.get("SUBDOMAIN");
						if (zsoidSubDomainName != null)
						{
							zsoidAccountPropertyRow.set("SUBDOMAIN", null);
							zsoidAccountPropertyDO.updateRow(zsoidAccountPropertyRow);
							publicPers.update(zsoidAccountPropertyDO);
							logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoidAccountProperty :: zsoidSubDomainName updated to NULL!. New zsoidSubDomainName - {0,e} ", zsoidSubDomainName);
						}
					}
				}
			}
			else
			{
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZUID - " + zsoid + " & SpaceId - " + zuid + " & NoEntries in CREATOR_ZIDS for ZUID!");
			}

			spaceIdcrit = (ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), zuid, 0)));
			DataObject zuidSpaceIdDO = publicPers.get("Creator_Zids", spaceIdcrit);
			logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zuidSpaceIdDO - " + zuidSpaceIdDO.toString());

			// If the user has no Creator_Zids row under the account, one is created. It gets the
			// org's old name, the org, migrated and service-org flags, the org's subdomain and a
			// null plan. zuid_Screen_Name is then filled by a second generateUserName call, so the
			// org receives a new name rather than one taken from a user row.
			if (!zuidSpaceIdDO.getRows("Creator_Zids").hasNext())
			{
				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", (Object) zsoid_Screen_Name);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(creatorScreenNameRow);

				Row spaceRow = new Row("Creator_Zids");
				spaceRow.set("ZID", (Object) zuid);
				spaceRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				spaceRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(spaceRow);

				Row s = new Row("Spaceids");
				s.set("CREATOR_USER_ID", spaceRow.get("CREATOR_USER_ID"));
				s.set("STATUS", 1);
				s.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				dataObject.addRow(s);

				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", spaceRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", true);
				accPropRow.set("IS_MIGRATED_ACCOUNT", true);
				accPropRow.set("IS_SERVICEORG", true);
				accPropRow.set("ZUID_VS_PLAN", null);
				accPropRow.set("SUBDOMAIN", zsoidSubDomainName);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				dataObject.addRow(accPropRow);
				logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as null ", new Object[] { zuid });
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: dataObject -  {0,e} ", dataObject.toString());
				publicPers.add(dataObject);
				zuid_SpaceId_UserId = (Long) spaceRow.get("CREATOR_USER_ID");
				zuid_Screen_Name = CreatorIAMUtil.generateUserName(mainContext.getIAMUser(), true);
			}
			else
			{
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZUID - " + zsoid + " & SpaceId - " + zuid + " & Entries available (UPDATE!) in CREATOR_ZIDS for SpaceId!");
				// Otherwise the user's space row is reactivated. Its current screen name is saved
				// in zuid_Screen_Name before being replaced by the org's old name, and its
				// SUBDOMAIN is set to the org's. The SUBDOMAIN update runs only when the user's
				// screen-name row exists.
				Row creatorZidsRow = zuidSpaceIdDO.getFirstRow("Creator_Zids");
				zuid_SpaceId_UserId = (Long) creatorZidsRow.get("CREATOR_USER_ID");
				zuid_Screen_Name_Id = (Long) creatorZidsRow.get("SCREEN_NAME_ID");

				Criteria spaceIdCrit = new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), zuid_SpaceId_UserId, 0);
				DataObject spaceIdTableDO = publicPers.get("Spaceids", spaceIdCrit);
				if (spaceIdTableDO.getRows("Spaceids").hasNext())
				{
					Row spaceIdsRow = spaceIdTableDO.getFirstRow("Spaceids");
					spaceIdsRow.set("STATUS", 1);
					spaceIdTableDO.updateRow(spaceIdsRow);
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: spaceIdTableDO - " + spaceIdTableDO.toString());
					publicPers.update(spaceIdTableDO);
				}

				Criteria zuidScreenNameCrit = new Criteria(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"), zuid_Screen_Name_Id, 0);
				DataObject zuidScreenNameTableDO = publicPers.get("Creator_ScreenNames", zuidScreenNameCrit);
				if (zuidScreenNameTableDO.getRows("Creator_ScreenNames").hasNext())
				{
					Row zuidScreenNameRow = zuidScreenNameTableDO.getFirstRow("Creator_ScreenNames");
					zuid_Screen_Name = (String) (zuidScreenNameRow.get("SCREEN_NAME"));
					zuidScreenNameRow.set("SCREEN_NAME", zsoid_Screen_Name);
					zuidScreenNameTableDO.updateRow(zuidScreenNameRow);
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zuidScreenNameTableDO - {0,e}", zuidScreenNameTableDO.toString());
					publicPers.update(zuidScreenNameTableDO);

					updateQuery = new UpdateQueryImpl("Account_Properties");
					updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), zuid_SpaceId_UserId, 0));
					updateQuery.setUpdateColumn("SUBDOMAIN", zsoidSubDomainName);
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zuidAccountProperty :: updateQuery - {0,e} ", updateQuery);
					publicPers.update(updateQuery);
				}
				else
				{
					logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZUID - " + zsoid + " & SpaceId - " + zuid + " & NoEntries in CREATOR_SCREENNAMES for ZUID!");
				}
			}

			// Completes the swap by writing zuid_Screen_Name onto the org's screen-name row
			// fetched earlier. This runs only when that row was found in the first lookup.
			if (zsoidScreenNameDO != null && zsoidScreenNameDO.getRows("Creator_ScreenNames").hasNext())
			{
				Row zuidScreenNameRow = zsoidScreenNameDO.getFirstRow("Creator_ScreenNames");
				zuidScreenNameRow.set("SCREEN_NAME", zuid_Screen_Name);
				zsoidScreenNameDO.updateRow(zuidScreenNameRow);
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zsoidScreenNameDO - {0,e}", zsoidScreenNameDO.toString());
				publicPers.update(zsoidScreenNameDO);
			}
			else
			{
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZUID - " + zsoid + " & SpaceId - " + zuid + " & NoEntries in CREATOR_SCREENNAMES for ZUID!");
			}

			if (zsoid_Creator_User_Id != null)
			{
				// Unlike the forward migration, the mapping row is found by a
				// SPACE_ID_CREATOR_USER_ID equal to the org's id, and that column is pointed back
				// at the user's creator user id; only the first match changes.
				Criteria mappingCrit = ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID"), zsoid_Creator_User_Id, 0);
				DataObject mappingDO = publicPers.get("Zuid_Spaceid_Mapping", mappingCrit);
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: mappingDO - " + mappingDO.toString());
				if (mappingDO.getRows("Zuid_Spaceid_Mapping").hasNext())
				{
					Row mappingRow = mappingDO.getFirstRow("Zuid_Spaceid_Mapping");
					if (mappingRow != null)
					{
						mappingRow.set("SPACE_ID_CREATOR_USER_ID", zuid_SpaceId_UserId);
						mappingDO.updateRow(mappingRow);
						logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: mappingDO - " + mappingDO.toString());
						publicPers.update(mappingDO);
					}
				}
				else
				{
					logger.log(Level.SEVERE, "CreatorOrgMigration :: ZUID - " + zsoid + " & SpaceId - " + zuid + " & NoEntries in ZUID_SPACEID_MAPPING!");
				}

				// Every Default_Workspace and ZCCustomDomain_Urls row on the org's id moves to the
				// user's id, with one save per table.
				Criteria defaultCrit = ZCCriteria.get(new Column("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"), zsoid_Creator_User_Id, 0);
				DataObject defaultDO = publicPers.get("Default_Workspace", defaultCrit);
				Iterator<Row> defaultDOIter = defaultDO.getRows("Default_Workspace");
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: defaultDO - " + defaultDO.toString());
				while (defaultDOIter.hasNext())
				{
					Row defaultRow = defaultDOIter.next();
					if (defaultRow != null)
					{
						defaultRow.set("SPACE_ID_CREATOR_USER_ID", zuid_SpaceId_UserId);
						defaultDO.updateRow(defaultRow);
						logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: DEFAULT_WORKSPACE_UPDATED :: ZUID_CREATOR_USER_ID - " + (Long) defaultRow.get("ZUID_CREATOR_USER_ID") + " & "
								+ "SPACE_ID_CREATOR_USER_ID - " + zuid_SpaceId_UserId);
					}
				}
				publicPers.update(defaultDO);
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: Updated defaultDO - " + defaultDO.toString());

				Criteria zcCustomDomainUrlsCrit = ZCCriteria.get(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), zsoid_Creator_User_Id, 0);
				DataObject zcCustomDomainUrlsDO = publicPers.get("ZCCustomDomain_Urls", zcCustomDomainUrlsCrit);
				Iterator<Row> zcCustomDomainUrlsDOIter = zcCustomDomainUrlsDO.getRows("ZCCustomDomain_Urls");
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: zcCustomDomainUrlsDO - {0,e}", zcCustomDomainUrlsDO.toString());
				while (zcCustomDomainUrlsDOIter.hasNext())
				{
					Row zcCustomDomainUrlsRow = zcCustomDomainUrlsDOIter.next();
					if (zcCustomDomainUrlsRow != null)
					{
						zcCustomDomainUrlsRow.set("SPACE_ID_CREATOR_USER_ID", zuid_SpaceId_UserId);
						zcCustomDomainUrlsDO.updateRow(zcCustomDomainUrlsRow);
						logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: ZCCUSTOMDOMAIN_URLS_UPDATED :: zcCustomDomainUrlsRow - {0,e}", zcCustomDomainUrlsRow.toString());
					}
				}
				publicPers.update(zcCustomDomainUrlsDO);
				logger.log(Level.SEVERE, "RevertCreatorOrgMigration :: Updated zcCustomDomainUrlsDO - {0,e} ", zcCustomDomainUrlsDO.toString());
			}

			// Both ids' SpaceUtil caches are cleared regardless of which rows were found.
			SpaceUtil.clearCache(zsoid);
			SpaceUtil.clearCache(zuid);
			break;

		// Creates a workspace for a service client. The Spaceids TYPE comes from the context and
		// the plan is the platform edition. User rows are added only for a service client user
		// with no creator user id yet. This branch never reads the IAM user.
		case CREATE_SERVICE_CLIENT_WORKSPACE:
			try
			{
				Persistence zuidPers = AppCreatorUtil.getPersistence("Public");
				DataObject zuidDobj = DataAccess.constructDataObject();
				zcaidSurrogateKey = pMmbi.getZCAccountID();

				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", (Object) screenName);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);

				Row creatorZidsRow = new Row("Creator_Zids");
				creatorZidsRow.set("ZID", (Object) Long.parseLong(spaceId));
				creatorZidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);

				Row spaceidsRow = new Row("Spaceids");
				spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				spaceidsRow.set("STATUS", 1);
				// TYPE comes from getSpaceType(), and no VERSION is set on this Spaceids row.
				spaceidsRow.set("TYPE", mainContext.getSpaceType());
				spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				zuidDobj.addRow(spaceidsRow);

				JSONObject zuidVsPlanJson = new JSONObject();
				zuidVsPlanJson.put("Plan", String.valueOf(PlanConfig.PLATFORM_EDITION.getCreatorPlanId()));

				AccountsProto.Account.User serviceClientUser = mainContext.getServiceClientUser();
				// Email is the client user's first listed email; without a client user the literal
				// "zcp_email" is stored instead.
				if (serviceClientUser != null)
				{
					zuidVsPlanJson.put("Email", serviceClientUser.getUserEmail(0).getEmailId());
				}
				else
				{
					zuidVsPlanJson.put("Email", "zcp_email");
				}

				zuidVsPlanJson.put("SpaceId", spaceId);
				zuidVsPlanJson.put("SpaceName", screenName);
				zuidVsPlanJson.put("SignupDate", new Timestamp((System.currentTimeMillis())));

				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", true);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId)))
				{
					accPropRow.set("IS_SERVICEORG", true);
				}
				accPropRow.set("ZUID_VS_PLAN", zuidVsPlanJson.toString());
				logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[] { spaceId, zuidVsPlanJson.toString() });
				zuidDobj.addRow(accPropRow);

				// creatorUserID stays null when there is no client user. The user rows need
				// serviceClientUser, so the condition below checks both values.
				Long creatorUserID = null;
				if (serviceClientUser != null)
				{
					creatorUserID = pMmbi.getCreatorUserIdByZid(Long.parseLong(serviceClientUser.getZuid()));
				}

				String zuid_ScreenName = null;
				Row creatorZuidsRow = null;

				if (creatorUserID == null && serviceClientUser != null)
				{
					// The user's screen name is generated from the workspace name with "1"
					// appended, not from an IAM user.
					zuid_ScreenName = CreatorIAMUtil.generateUserName(screenName + "1");
					creatorScreenNameRow = new Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", (Object) zuid_ScreenName);
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);

					creatorZuidsRow = new Row("Creator_Zids");
					creatorZuidsRow.set("ZID", (Object) serviceClientUser.getZuid());
					creatorZuidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
					creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZuidsRow);

					Row zuidRow = new Row("Zuids");
					zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
					zuidDobj.addRow(zuidRow);
				}
				zuidPers.update(zuidDobj);

				pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZidsRow.get("SCREEN_NAME_ID"));
				pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(Long.valueOf(spaceId));
				pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(screenName);
				pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZidsRow.get("CREATOR_USER_ID"));
				if (creatorZuidsRow != null)
				{
					pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZuidsRow.get("SCREEN_NAME_ID"));
					// The client's ZUID is a string and is parsed to a long for the Zid cache key.
					pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(Long.parseLong(serviceClientUser.getZuid()));
					pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(zuid_ScreenName);
					pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
					pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
				}
			}
			catch (Exception e)
			{
				// Errors are logged and rethrown. This includes a client user with no email,
				// because getUserEmail(0) then throws.
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Service Client Workspace", e);
			}
			break;

		// The standard signup path. Instead of building rows here, it fills a PublicDBContext and
		// queues commands that PublicDBProcessor runs. Which commands are queued depends on
		// whether the user's ZUID and the space id already have creator user ids.
		case ON_PREMISE_SIGNUP:
		case CREATOR:
		case CPA_DC_MIGRATION_WORKSPACE:
			logger.log(Level.INFO, "executing CASE Creator" + this.getClass().getName());
			try
			{
				AppCreatorUtil.getPersistence("Public");

				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				zcaidSurrogateKey = pmmb.getZCAccountID();
				PublicDBContext publicDBContext = new PublicDBContext();
				publicDBContext.setSpaceIdScreenName(screenName);
				publicDBContext.setSurrogateKey(zcaidSurrogateKey);
				publicDBContext.setSpaceId(Long.valueOf(spaceId));
				// Space type 1 and the org flag are fixed. Space status is set to 1 only for
				// CPA_DC_MIGRATION_WORKSPACE or when SpaceUtil reports a standalone space, and is
				// otherwise not set here.
				publicDBContext.setSpaceType(1);
				if(mainContext.getAction().equals(WorkspaceContext.Action.CPA_DC_MIGRATION_WORKSPACE) || SpaceUtil.isStandAloneC6(Long.valueOf(spaceId))) {
					publicDBContext.setSpaceStatus(1);
				}
				publicDBContext.setOrg(true);

				// The plan JSON goes into the context's JSON object, so it keeps earlier keys and
				// stays changed for later commands. Plan is the string form of the plan object's
				// id, so getPlanObj() must not be null. is_marketing_form_filled is added as false
				// only when the mandatory marketing form flag is on.
				mainContext.getJsonobject().put("Plan", String.valueOf(mainContext.getPlanObj().getCreatorPlanId()));
				mainContext.getJsonobject().put("Email", mainContext.getIAMUser().getPrimaryEmail());
				mainContext.getJsonobject().put("GappsUser", mainContext.isGUser());
				mainContext.getJsonobject().put("SpaceId", spaceId);
				mainContext.getJsonobject().put("SpaceName", screenName);
				if(DataModelConstants.MANDATORY_MARKETING_FORM_ENABLED) {
					mainContext.getJsonobject().put("is_marketing_form_filled", false);
				}
				Timestamp signUpDate = new Timestamp((System.currentTimeMillis()));
				mainContext.getJsonobject().put("SignupDate", signUpDate);
				publicDBContext.setZuidVsPlan(mainContext.getJsonobject().toString());
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId)))
				{
					publicDBContext.setServiceOrg(true);
				}
				publicDBContext.setVersion(mainContext.getVersion());
				// Both lookups run before any command is queued, so the choice below reflects the
				// state at this moment.
				Long userZuid = mainContext.getIAMUser().getZUID();
				Long creatorUserId = pmmb.getCreatorUserIdByZid(userZuid);
				Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));

				// zuid not yet in DB
				if (creatorUserId == null)
				{
					// New user and new space queue AddNewSpace, AddNewCreatorUser, AddOwnWorkspace
					// and PersistPublicDB. New user with a known space sets the space id and skips
					// AddNewSpace. A known user sets zuidCreatorUserId and skips
					// AddNewCreatorUser. Both paths queue AddOwnWorkspace and then PersistPublicDB
					// last.
					String userName = CreatorIAMUtil.generateUserName(mainContext.getIAMUser(), true);
					publicDBContext.setZuidScreenName(userName);
					publicDBContext.setZuid(userZuid);

					if (spaceIdCreatorUserId == null)
					{
						publicDBContext.addCommand(new AddNewSpace());
					}
					else
					{
						publicDBContext.setSpaceIdCreatorUserId(spaceIdCreatorUserId);
					}

					publicDBContext.addCommand(new AddNewCreatorUser());
					publicDBContext.addCommand(new AddOwnWorkspace());
					publicDBContext.addCommand(new PersistPublicDB());
				}
				else
				// zuid already exists in DB
				{
					publicDBContext.setZuidCreatorUserId(creatorUserId);

					if (spaceIdCreatorUserId == null)
					{
						publicDBContext.addCommand(new AddNewSpace());
					}
					else
					{
						publicDBContext.setSpaceIdCreatorUserId(spaceIdCreatorUserId);
					}

					publicDBContext.addCommand(new AddOwnWorkspace());
					publicDBContext.addCommand(new PersistPublicDB());
				}
				// Runs the queued commands against the shared publicDBContext.
				PublicDBProcessor publicDbProcessor = new PublicDBProcessor(publicDBContext);
				publicDbProcessor.process();

				// Cache keys are read back from publicDBContext after processing, so they depend
				// on what the commands stored there. Both the space's and the user's creator ids
				// are cleared on each run of this branch.
				pmmb.invalidate_CreatorUserId_attr_ScreenNameId_Cache(publicDBContext.getSpaceIdScreenNameId());
				pmmb.invalidate_CreatorUserId_attr_Zid_Cache(Long.valueOf(spaceId));
				pmmb.invalidate_ScreenNameId_attr_ScreenName_Cache(screenName);
				pmmb.invalidate_ZCUser_attr_CreatorUserId_Cache(publicDBContext.getSpaceIdCreatorUserId());
				pmmb.invalidate_ZidDetails_attr_CreatorUserId_Cache(publicDBContext.getSpaceIdCreatorUserId());
				pmmb.invalidate_ZCUser_attr_CreatorUserId_Cache(publicDBContext.getZuidCreatorUserId());
				pmmb.invalidate_ZidDetails_attr_CreatorUserId_Cache(publicDBContext.getZuidCreatorUserId());
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
				// On failure the space id is passed to SignupUtil.deleteMismatchedServiceOrg
				// before the PublicDBException is thrown.
				SignupUtil.deleteMismatchedServiceOrg(Long.valueOf(spaceId));
				throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Creator Signup", e);
			}
			break;

		// Creates the user's rows when missing, then always creates new workspace rows, all in one
		// DataObject and one save. The user's screen name comes from getScreenName and the
		// workspace's from getLinkName. No ZUID_VS_PLAN is set and no cache is cleared here.
		case SDPOD:
		case CONNECT:
			logger.log(Level.INFO, "executing Case CONNECT / SDPOD" + this.getClass().getName());
			try
			{
				logger.log(Level.INFO, "executing Case Connect / SDPOD ");
				Persistence zuidPers = AppCreatorUtil.getPersistence("Public");
				DataObject zuidDobj = DataAccess.constructDataObject();
				zcaidSurrogateKey = pMmbi.getZCAccountID();

				// Existence is checked by querying Creator_Zids directly for this account key and
				// the user's ZUID, not through the manager's lookup used in other branches.
				Criteria crit = (ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), mainContext.getIAMUser().getZUID(), 0)));
				boolean userExists;
				userExists = AppCreatorUtil.getPersistence("Public").get("Creator_Zids", crit).getRows("Creator_Zids").hasNext();
				if (!userExists)
				{
					Row creatorScreenNameRow = new Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", mainContext.getScreenName());
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);

					Row creatorZidsRow = new Row("Creator_Zids");
					creatorZidsRow.set("ZID", mainContext.getIAMUser().getZUID());
					creatorZidsRow.set("SIGNUP_TIME", (System.currentTimeMillis()));
					creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZidsRow);

					Row zuidsRow = new Row("Zuids");
					zuidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
					zuidDobj.addRow(zuidsRow);
				}

				// The workspace's rows are built whether or not the user already existed, so this
				// branch always adds a new screen name and Creator_Zids entry for the space id.
				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", mainContext.getLinkName());
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);

				Row creatorZidsRow = new Row("Creator_Zids");
				creatorZidsRow.set("ZID", (Object) Long.parseLong(mainContext.getSpaceId()));
				creatorZidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);

				Row spaceidsRow = new Row("Spaceids");
				spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				spaceidsRow.set("STATUS", 1);
				spaceidsRow.set("TYPE", mainContext.getSpaceType());
				spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
				spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				zuidDobj.addRow(spaceidsRow);

				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", true);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				// The service-org check here uses the user's ZUID, whereas the developer, Zoho One
				// and service-client branches pass the space id.
				if (SpaceUtil.isServiceOrgExists(mainContext.getIAMUser().getZUID()))
				{
					accPropRow.set("IS_SERVICEORG", true);
				}
				zuidDobj.addRow(accPropRow);

				zuidPers.update(zuidDobj);
			}
			catch (Exception e)
			{
				// The failure is logged at INFO with only its toString, without a stack trace,
				// before being wrapped and rethrown.
				logger.log(Level.INFO, e.toString());
				throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Connect / SDPOD", e);
			}
			break;

		// Same structure as CONNECT/SDPOD, with three changes: the user's name comes from
		// getUserScreenName, the workspace's comes from getSpaceScreenName, and IS_ORG is false.
		case SITES:
			try
			{
				logger.log(Level.INFO, "executing Case SITES" + this.getClass().getName());
				Persistence zuidPers = AppCreatorUtil.getPersistence("Public");
				DataObject zuidDobj = DataAccess.constructDataObject();
				zcaidSurrogateKey = pMmbi.getZCAccountID();

				Criteria crit = (ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), mainContext.getIAMUser().getZUID(), 0)));
				boolean userExists;
				userExists = AppCreatorUtil.getPersistence("Public").get("Creator_Zids", crit).getRows("Creator_Zids").hasNext();
				if (!userExists)
				{
					Row creatorScreenNameRow = new Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", mainContext.getUserScreenName());
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);

					Row creatorZidsRow = new Row("Creator_Zids");
					creatorZidsRow.set("ZID", mainContext.getIAMUser().getZUID());
					creatorZidsRow.set("SIGNUP_TIME", (System.currentTimeMillis()));
					creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZidsRow);

					Row zuidsRow = new Row("Zuids");
					zuidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
					zuidDobj.addRow(zuidsRow);
				}

				Row creatorScreenNameRow = new Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", mainContext.getSpaceScreenName());
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);

				Row creatorZidsRow = new Row("Creator_Zids");
				creatorZidsRow.set("ZID", (Object) Long.parseLong(mainContext.getSpaceId()));
				creatorZidsRow.set("SIGNUP_TIME", (Object) (System.currentTimeMillis()));
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);

				Row spaceidsRow = new Row("Spaceids");
				spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				spaceidsRow.set("STATUS", 1);
				spaceidsRow.set("TYPE", mainContext.getSpaceType());
				spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
				spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				zuidDobj.addRow(spaceidsRow);

				Row accPropRow = new Row("Account_Properties");
				accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				accPropRow.set("IS_ORG", false);
				accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				// As in CONNECT/SDPOD, the service-org check uses the user's ZUID rather than the
				// space id.
				if (SpaceUtil.isServiceOrgExists(mainContext.getIAMUser().getZUID()))
				{
					accPropRow.set("IS_SERVICEORG", true);
				}
				zuidDobj.addRow(accPropRow);

				zuidPers.update(zuidDobj);
			}

			catch (Exception e)
			{
				logger.log(Level.INFO, e.getMessage(), e);
				throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for SITES", e);
			}
			break;

		}

		// Clears the user caches for the space's creator user id found by the external and admin
		// branches. Other branches leave the variable null and skip this step.
		if (creatorSpace_Surrogate_Key != null)
		{
			pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache(creatorSpace_Surrogate_Key);
			pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache(creatorSpace_Surrogate_Key);
		}
		// Writes back screenName, which differs from the context's value only when the external
		// branch generated one.
		mainContext.setScreenName(screenName);

		// Returning false tells the commons chain to go on to the next command.
		return false;
	}

	/**
	 * Only logs and returns false, so an exception from execute or a later command is not marked
	 * as handled and the chain rethrows it.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		if (logger.isLoggable(Level.INFO))
		{
			logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		}
		return false;
	}

}
