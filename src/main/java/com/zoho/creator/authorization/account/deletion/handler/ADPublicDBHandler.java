/*
 * Removes a workspace (the handler's spaceId) and its super admin's records from the public
 * database during account deletion. The Creator_Zids rows and the rows joined to them are first
 * saved as JSON into Account_Deletion_Details. Then the Creator_Zids and Creator_ScreenNames rows
 * are deleted, along with the workspace's throttle rules and Zoho Reports databases, and a shared
 * user's Default_Workspace is repointed or removed. Lookups use the read persistence and changes
 * use the write persistence. Each lookup of Creator_Zids is scoped by the current ZC account id,
 * and SpaceUtil.clearCache is called for the affected ids after each change.
 */
package com.zoho.creator.authorization.account.deletion.handler;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Creator_Zids;
import com.zoho.creator.entitymodel.appcreator.Default_Workspace;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.IAM_Closed_Accounts_SpaceIds;
import com.zoho.creator.entitymodel.appcreator.Partner_Extension_Mapping;
import com.zoho.creator.entitymodel.appcreator.Portal_Mobile_App;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.ZCCustomDomain_Urls;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;
import com.zoho.creator.entitymodel.appcreator.Zuids;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADPublicDBHandler {
	
	/**
	 * The Logger Constant.
	 */
	private static final Logger LOGGER = Logger.getLogger(ADPublicDBHandler.class.getName());
	/**
	 * The value of this member holds the SpaceId value.
	 */
	private Long spaceId;
	/**
	 * This constructor initializes the values. 
	 */
	private ADPublicDBHandler(Long spaceId) {
		// spaceId is set only here and never reassigned, so every query in the handler works on
		// the ZID of this one workspace.
		this.spaceId = spaceId;
	}
	/**
	 * return instance of ADPublicDBHandler
	 * 
	 * @param spaceId
	 * @return a new handler for the given space id
	 */
	public static ADPublicDBHandler getInstance(Long spaceId) {
		// A fresh handler is built on each call, so handlers for different workspaces share no
		// state.
		return new ADPublicDBHandler(spaceId);
	}

	/**
	 * This method is used to delete records from Creator_ScreenNames table.
	 *
	 * @param screenNameId - screenNameId
	 * @throws Exception
	 */
	private void deleteCreatorScreenNames(Long screenNameId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Creator_ScreenNames");
		// Rows are removed by SCREEN_NAME_ID through the write persistence; callers take the id
		// from a Creator_ScreenNames or Creator_Zids row they have already read.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME_ID"), screenNameId, 0));
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		persistence.delete(deleteQuery);
	}

	/**
	 * This method is used to delete records from Creator_Zids table.
	 *
	 * @param creatorUserId - creator user id
	 * @throws Exception
	 */
	private void deleteCreatorZids(Long creatorUserId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Creator_Zids");
		// The delete is keyed on the surrogate CREATOR_USER_ID, not on the ZID, so callers must
		// first resolve that id from a Creator_Zids row.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Creator_Zids", "CREATOR_USER_ID"), creatorUserId, 0));
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		persistence.delete(deleteQuery);
	}

	/**
	 * This method is used to delete a shared user from Creator_Zids and Creator_ScreenNames table.
	 *
	 * @param zuid - zuid
	 * @throws Exception
	 */
	public void deleteCreatorZidsForSharedUser(Long zuid) throws Exception {
		SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
		// The user's own Creator_Zids and screen-name rows are removed only when the user belongs
		// to no workspace; a non-empty set makes this method do nothing.
		Set<Long> spaceIds = sharedWorkspacesBean.getAllWorkspacesConsolidatedForUser(zuid);
		if (spaceIds.isEmpty()) {
			// The ZC account id limits the Creator_Zids lookup to the current account, so rows
			// with the same ZID under another account are not touched.
			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
			selectQuery.addSelectColumn(new Column("Creator_Zids", "SCREEN_NAME_ID"));
			selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
			// Columns of the joined tables are selected so that the DataObject carries
			// Zuid_Spaceid_Mapping and Default_Workspace rows next to the Creator_Zids rows.
			selectQuery.addSelectColumn(new Column("Zuid_Spaceid_Mapping", "ZUID_CREATOR_USER_ID"));
			selectQuery.addSelectColumn(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"));
			selectQuery.addSelectColumn(new Column("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"));
			selectQuery.addJoin(new Join("Creator_Zids", "Zuid_Spaceid_Mapping", new String[] { "CREATOR_USER_ID" },
					new String[] { "ZUID_CREATOR_USER_ID" }, 1));
			selectQuery.addJoin(new Join("Creator_Zids", "Default_Workspace", new String[] { "CREATOR_USER_ID" },
					new String[] { "ZUID_CREATOR_USER_ID" }, 1));
			// One query fetches the Creator_Zids rows of both the workspace and the user, by
			// matching ZID against the array {spaceId, zuid}, so the checks below read both from a
			// single DataObject.
			Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
					.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), new Long[] { spaceId, zuid }, 8));
			selectQuery.setCriteria(criteria);
			DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
			if (dataObject != null && !dataObject.isEmpty()) {
				Criteria zuidCriteria = ZCCriteria.get(new Column("Creator_Zids", "ZID"), zuid, 0);
				// If a Zuid_Spaceid_Mapping row is found for the user, the user still has a
				// mapping and is kept untouched.
				Row zuidSpaceIdMappingRow = dataObject.getRow("Zuid_Spaceid_Mapping", zuidCriteria);
				if (zuidSpaceIdMappingRow == null) {
					Long creatorUserId = null;
					Criteria spaceIdCriteria = ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0);
					Row spaceIdRow = dataObject.getRow("Creator_Zids", spaceIdCriteria);
					Row defaultWorkspaceRow = dataObject.getRow("Default_Workspace", zuidCriteria);
					// Deletion needs both the workspace's Creator_Zids row and the user's
					// Default_Workspace row.
					if ((spaceIdRow != null) && (defaultWorkspaceRow != null)) {
						creatorUserId = (Long) spaceIdRow.get("CREATOR_USER_ID");
						Long spaceIdCreatorUserId = (Long) defaultWorkspaceRow.get("SPACE_ID_CREATOR_USER_ID");
						// The user is removed only when their default workspace is this space. For
						// example, if the space's CREATOR_USER_ID is 501 and the user's
						// SPACE_ID_CREATOR_USER_ID is 501, the rows are deleted; if it is 502,
						// nothing changes.
						if (spaceIdCreatorUserId.equals(creatorUserId)) {
							Row row = dataObject.getRow("Creator_Zids", zuidCriteria);
							if (row != null) {
								Long screenNameId = (Long) row.get("SCREEN_NAME_ID");
								Long zuidCreatorUserId = (Long) row.get("CREATOR_USER_ID");
								// The user's Creator_Zids row is deleted before the screen name it
								// refers to, then the zuid's cache is cleared so lookups do not
								// return the removed user.
								deleteCreatorZids(zuidCreatorUserId);
								deleteCreatorScreenNames(screenNameId);
								SpaceUtil.clearCache(zuid);
							}
						}
					}
				}
			}

		}
	}

	/**
	 * This method is used to move a shared user's default workspace to another active workspace, or to delete
	 * the user's Default_Workspace row, when the default workspace is the one being deleted.
	 *
	 * @param zuid - zuid
	 * @return false if no Creator_Zids entry was found, true otherwise
	 * @throws Exception
	 */
	public Boolean updateDefaultWorkspace(Long zuid) throws Exception {
		// Returns FALSE only when the space's or user's Creator_Zids rows are missing. It returns
		// TRUE when the default was reassigned or deleted, and also when nothing needed changing.
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
		selectQuery.addSelectColumn(new Column("Default_Workspace", "ZUID_CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Default_Workspace", "SPACE_ID_CREATOR_USER_ID"));
		selectQuery.addJoin(new Join("Creator_Zids", "Default_Workspace", new String[] { "CREATOR_USER_ID" },
				new String[] { "ZUID_CREATOR_USER_ID" }, 1));
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), new Long[] { spaceId, zuid }, 8));
		selectQuery.setCriteria(criteria);
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		// The write persistence is used for this read because the same DataObject is later updated
		// or deleted through it.
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			// Only the first Default_Workspace row is examined. If the user has none, control
			// falls through to the final TRUE.
			Iterator<Row> iterator = dataObject.getRows("Default_Workspace");
			if (iterator.hasNext()) {
				Row row = iterator.next();
				if (row != null) {
					Long creatorUserId = null;
					Long spaceIdCreatorUserId = (Long) row.get("SPACE_ID_CREATOR_USER_ID");
					Criteria spaceIdCriteria = ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0);
					Iterator<Row> itr = dataObject.getRows("Creator_Zids", spaceIdCriteria);
					if (itr.hasNext()) {
						Row newRow = itr.next();
						if (newRow != null) {
							creatorUserId = (Long) newRow.get("CREATOR_USER_ID");
							// The default is changed only when it points at the workspace being
							// deleted; otherwise the method returns TRUE without writing.
							if (spaceIdCreatorUserId.equals(creatorUserId)) {
								SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
								// These are the workspaces the user still belongs to, and they are
								// the candidates for a new default.
								Set<Long> spaceIds = sharedWorkspacesBean.getAllWorkspacesConsolidatedForUser(zuid);
								if (!spaceIds.isEmpty()) {
									SelectQuery slctQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
									slctQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
									slctQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
									slctQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
									slctQuery.addJoin(new Join("Creator_Zids", "Spaceids",
											new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
									// A candidate must be one of the user's workspaces in this
									// account. It must also have a Spaceids row with TYPE matched
									// against 1 and ACCESS_STATUS matched against
									// SpaceUtil.SPACE_ACTIVE.
									Criteria newSpaceIdCriteria = ZCCriteria
											.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
											.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceIds.toArray(),
													8));
									newSpaceIdCriteria = newSpaceIdCriteria
											.and(ZCCriteria.get(new Column("Spaceids", "TYPE"), Integer.valueOf(1), 0));
									newSpaceIdCriteria = newSpaceIdCriteria
											.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"),
													Integer.valueOf(SpaceUtil.SPACE_ACTIVE), 0));
									slctQuery.setCriteria(newSpaceIdCriteria);
									DataObject dobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence()
											.get(slctQuery);
									if (dobj != null && !dobj.isEmpty()) {
										// The first matching row becomes the new default. No sort
										// order is set, so which qualifying workspace is chosen is
										// not fixed.
										Row newSpaceIdRow = dobj.getFirstRow("Creator_Zids");
										if (newSpaceIdRow != null) {
											Long newSpaceIdCreatorUserId = (Long) newSpaceIdRow
													.get("CREATOR_USER_ID");
											// The row belongs to dataObject, so it is marked with
											// updateRow and then written with a single
											// persistence.update.
											row.set("SPACE_ID_CREATOR_USER_ID", newSpaceIdCreatorUserId);
											dataObject.updateRow(row);
											persistence.update(dataObject);
											SpaceUtil.clearCache(zuid);
											return Boolean.TRUE;
										}
									}

								}

								// This is reached when the user has no other workspaces or none
								// qualifies. The Default_Workspace row is then deleted outright
								// instead of being repointed.
								persistence.delete(row);
								SpaceUtil.clearCache(zuid);
								return Boolean.TRUE;

							} else {
								return Boolean.TRUE;
							}
						}
					} else {
						// The user's Default_Workspace exists but the workspace's own Creator_Zids
						// row does not, so ownership cannot be compared and FALSE is returned.
						LOGGER.log(Level.SEVERE,
								"[ACCOUNT DELETION] - NO ENTRY FOUND FOR SPACEID :: {0} IN Creator_Zids TABLE", spaceId);
						return Boolean.FALSE;
					}
				}
			}
		} else {
			LOGGER.log(Level.SEVERE,
					"[ACCOUNT DELETION] - NO ENTRY FOUND FOR SPACEID :: {0} OR ZUID :: {1} IN Creator_Zids TABLE", new Object[] { spaceId,zuid});
			return Boolean.FALSE;
		}

		// This is mainly reached when the user has no Default_Workspace row, and that case counts
		// as success.
		return Boolean.TRUE;

	}

	/**
	 * This method is used to delete a zoho reports from Zoho Reports and ZCReports_DS_DBConfig table.
	 *
	 * @param superAdminZuid - superAdminZuid
	 * @throws Exception
	 */
	public void deleteReports(Long superAdminZuid) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCReports_DS_DBConfig"));
		selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZC_DBCONFIG_ID"));
		selectQuery.addSelectColumn(new Column("ZCReports_DS_DBConfig", "ZR_DATABASE_ID"));

		// Report configs are matched on their ZUID column against the workspace's spaceId, not
		// against superAdminZuid.
		Criteria criteria = ZCCriteria.get(new Column("ZCReports_DS_DBConfig", "ZUID"), spaceId, 0);
		selectQuery.setCriteria(criteria);
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("ZCReports_DS_DBConfig");
			while (iterator.hasNext()) {
				Row row = iterator.next();
				if (row != null) {
					Long zrDataBaseId = (Long) row.get("ZR_DATABASE_ID");
					try {
						// A row is marked for deletion only after the remote database delete
						// succeeds. On failure the error is logged, the config row stays, and the
						// loop moves on to the next database.
						ReportsClient.deleteDBFromZohoReports(zrDataBaseId);
						dataObject.deleteRow(row);
					} catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - DELETING ZOHO REPORTS :: {0}",
								exception);
					}
				}
			}

			// A single update writes every row deletion marked in the loop.
			persistence.update(dataObject);
			SpaceUtil.clearCache(superAdminZuid);
			// Both the super admin's and the workspace's caches are cleared, because both ids are
			// keys for the removed data.
			SpaceUtil.clearCache(spaceId);
		}

	}

	/**
	 * This method is used to back up the Creator_Zids details of the zuid and space id into Account_Deletion_Details
	 * and then delete their Creator_Zids and Creator_ScreenNames records.
	 *
	 * @param superAdminZuid - superAdminZuid
	 * @throws Exception
	 */
	public void delete(Long superAdminZuid) throws Exception {
		//The Creator_Zids and its child details for the zuids and spaceid.
		DataObject zuidDataObject = getCreatorZidsAndChildFromZuid(superAdminZuid);
		// The argument here is the spaceId field itself, so the lookup is for the workspace this
		// handler was built for.
		DataObject spaceIdDataObject = getCreatorZidsAndChildFromSpaceId(spaceId);

		// Processing goes ahead if either side has rows. A missing side becomes an empty object in
		// the backup JSON, and its delete steps are skipped.
		if ((zuidDataObject != null && !zuidDataObject.isEmpty()) || (spaceIdDataObject != null && !spaceIdDataObject.isEmpty())) {
			// The backup is built from the rows read before any delete runs, so it holds the
			// complete pre-deletion state.
			JSONObject userDetailsJSON = constructJSONObject(zuidDataObject, spaceIdDataObject);
			Long zuidCreatorUserId = null;
			Long spaceIdCreatorUserId = null;

			if (zuidDataObject != null && !zuidDataObject.isEmpty()) {
				Row zuidRow = zuidDataObject.getFirstRow("Creator_Zids");
				if (zuidRow != null) {
					zuidCreatorUserId = (Long) zuidRow.get("CREATOR_USER_ID");
				}
			}
			if (spaceIdDataObject != null && !spaceIdDataObject.isEmpty()) {
				Row spaceIdRow = spaceIdDataObject.getFirstRow("Creator_Zids");
				if (spaceIdRow != null) {
					spaceIdCreatorUserId = (Long) spaceIdRow.get("CREATOR_USER_ID");
				}
			}

			// The backup row is inserted before any deletion, so the details are saved even if a
			// later delete throws.
			insertIntoADDetails(superAdminZuid, userDetailsJSON);
			if (spaceIdDataObject != null && !spaceIdDataObject.isEmpty()) {
				Long screenNameId = null;
				Row screenNameRow = spaceIdDataObject.getFirstRow("Creator_ScreenNames");
				if (screenNameRow != null) {
					screenNameId = (Long) screenNameRow.get("SCREEN_NAME_ID");
					// Throttle rules are cleared for the workspace's CREATOR_USER_ID while its
					// Creator_Zids row still exists. This step and the two deletes run only when a
					// screen-name row was fetched.
					accountThrottleRulesCleanup(spaceIdCreatorUserId);
					deleteCreatorZids(spaceIdCreatorUserId);
					deleteCreatorScreenNames(screenNameId);
				}
			}

			SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
			Set<Long> spaceIds = sharedWorkspacesBean.getAllWorkspacesConsolidatedForUser(superAdminZuid);
			// The super admin's own rows are removed only when they belong to no workspace, the
			// same rule deleteCreatorZidsForSharedUser applies to shared users.
			if (spaceIds.isEmpty() && zuidDataObject != null && !zuidDataObject.isEmpty()) {
				Long screenNameId = null;
				Row screenNameRow = zuidDataObject.getFirstRow("Creator_ScreenNames");
				if (screenNameRow != null) {
					screenNameId = (Long) screenNameRow.get("SCREEN_NAME_ID");
					deleteCreatorZids(zuidCreatorUserId);
					deleteCreatorScreenNames(screenNameId);
				}
			}
			SpaceUtil.clearCache(superAdminZuid);
			SpaceUtil.clearCache(spaceId);

		} else {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - DATAOBJECT IS NULL FOR SPACEID :: {0}, ZUID :: {1}",
					new Object[] { spaceId, superAdminZuid });
		}
	}
	
	/**
	 * This is a stricter variant of delete. Guava throws NullPointerException or
	 * IllegalStateException if either lookup is null or empty. Only the workspace's rows are
	 * deleted, the super admin's rows are backed up but kept, and no throttle or reports cleanup
	 * runs.
	 */
	public void deleteWorkspace(long superAdminZohoUserId) throws Exception {
		DataObject zohoUserDataObject = getCreatorZidsAndChildFromZuid(superAdminZohoUserId);
		DataObject workspaceDataObject = getCreatorZidsAndChildFromSpaceId(spaceId);
		
		Preconditions.checkNotNull(zohoUserDataObject, "'zohoUserDataObject' cannot be 'null'.");
		Preconditions.checkNotNull(workspaceDataObject, "'workspaceDataObject' cannot be 'null'.");
		Preconditions.checkState(!zohoUserDataObject.isEmpty(), "'zohoUserDataObject' cannot be 'empty'.");
		Preconditions.checkState(!workspaceDataObject.isEmpty(), "'workspaceDataObject' cannot be 'empty'.");
		
		// Both ids are read from the first rows of the workspace lookup before the backup and the
		// deletes run.
		long workspaceCreatorUserId = (Long) workspaceDataObject.getRow("Creator_Zids").get("CREATOR_USER_ID");
		long workspaceScreenNameId = (Long) workspaceDataObject.getRow("Creator_ScreenNames").get("SCREEN_NAME_ID");
		
		JSONObject backupInfo = constructJSONObject(zohoUserDataObject, workspaceDataObject);
		
		insertIntoADDetails(superAdminZohoUserId, backupInfo);
		deleteCreatorZids(workspaceCreatorUserId);
		deleteCreatorScreenNames(workspaceScreenNameId);
		// Only the workspace's cache is cleared, since the super admin's rows are left in place.
		SpaceUtil.clearCache(spaceId);		
	}

	/**
	 * This method is used To get the row details for the ZUID.
	 *
	 *  @param superAdminZuid - ZUID
	 */
	private DataObject getCreatorZidsAndChildFromZuid(Long superAdminZuid) throws Exception {
		DataObject dataObject = null;
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		// All columns of every joined table are selected so that the backup JSON holds complete
		// rows.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Zuids.getCreatorUserIdJoin(1));
		selectQuery.addJoin(Default_Workspace.getZuidCreatorUserIdJoin(1));
		selectQuery.addJoin(Zuid_Spaceid_Mapping.getZuidCreatorUserIdJoin(1));
		selectQuery.addJoin(Creator_Zids.getReversedScreenNameIdJoin(2));

		// This matches the single Creator_Zids row whose ZID is the given user id within the
		// current account.
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), superAdminZuid, 0));

		selectQuery.setCriteria(criteria);
		dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		return dataObject;
	}

	/**
	 * This method is used To get the row details for the SpaceId.
	 *
	 *   @param spaceId - Space Id
	 */
	private DataObject getCreatorZidsAndChildFromSpaceId(Long spaceId) throws Exception {
		DataObject dataObject = null;
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		// The joined tables here match spaceIdTablesList in constructJSONObject, so each table
		// fetched for the workspace is included in the backup.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Spaceids.getCreatorUserIdJoin(1));
		selectQuery.addJoin(GApps_Domain.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(ZCCustomDomain_Urls.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(Account_Properties.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(Portal_Mobile_App.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(Partner_Extension_Mapping.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(IAM_Closed_Accounts_SpaceIds.getSpaceIdCreatorUserIdJoin(1));
		selectQuery.addJoin(Creator_Zids.getReversedScreenNameIdJoin(2));
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
		selectQuery.setCriteria(criteria);
		dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
		return dataObject;
	}

	/**
	 * This method is used to construct a JSONObject with ZUID and Spaceid details.
	 *
	 * @param zuidDataObject - zuidDataObject
	 * @param spaceIdDataObject - spaceIdDataObject
	 * 
	 * @return JSONObject - constructs and returns JSONObject
	 * 
	 * @throws DataAccessException
	 */
	private JSONObject constructJSONObject(DataObject zuidDataObject, DataObject spaceIdDataObject) throws DataAccessException {
		JSONObject zuidJSONObject = new JSONObject();
		JSONObject spaceIdJSONObject = new JSONObject();
		JSONObject finalJSONObject = new JSONObject();
		// These lists must stay in step with the joins in the two lookup methods. A table that is
		// listed but not present in the DataObject is skipped, so the JSON has keys only for
		// tables that were fetched.
		List<String> zuidTablesList = Arrays.asList("Zuids", "Default_Workspace", "Zuid_Spaceid_Mapping",
				"Creator_Zids", "Creator_ScreenNames");
		List<String> spaceIdTablesList = Arrays.asList("Creator_Zids", "Spaceids", "GApps_Domain",
				"Creator_ScreenNames", "ZCCustomDomain_Urls", "Account_Properties", "Portal_Mobile_App",
				"Partner_Extension_Mapping", "IAM_Closed_Accounts_SpaceIds");
		for (String zuidTableName : zuidTablesList) {
			// A null DataObject is allowed here and produces an empty object for that side.
			if (zuidDataObject != null && zuidDataObject.containsTable(zuidTableName)) {
				JSONArray jsonArray = new JSONArray();
				Iterator<Row> iterator = zuidDataObject.getRows(zuidTableName);
				while (iterator.hasNext()) {
					Row row = iterator.next();
					if (row != null) {
						Map<String, Object> rowMap = getRowValuesAsMap(row);
						jsonArray.put(new JSONObject(rowMap));
					}
				}
				zuidJSONObject.put(zuidTableName, jsonArray);
			}
		}
		for (String spaceIdTableName : spaceIdTablesList) {
			if (spaceIdDataObject != null && spaceIdDataObject.containsTable(spaceIdTableName)) {
				JSONArray jsonArray = new JSONArray();
				Iterator<Row> iterator = spaceIdDataObject.getRows(spaceIdTableName);
				while (iterator.hasNext()) {
					Row row = iterator.next();
					if (row != null) {
						Map<String, Object> rowMap = getRowValuesAsMap(row);
						jsonArray.put(new JSONObject(rowMap));
					}
				}
				spaceIdJSONObject.put(spaceIdTableName, jsonArray);
			}
		}
		// The result has the shape {"Zuids_": {"Creator_Zids": [{...}], ...}, "Spaceids_":
		// {"Spaceids": [{...}], ...}}, with one JSON object per row.
		finalJSONObject.put("Zuids_", zuidJSONObject);
		finalJSONObject.put("Spaceids_", spaceIdJSONObject);
		return finalJSONObject;
	}

	/**
	* Returns the data of a row as a Map where the key will be the column name and data will be the value of the corresponding column.
	* @param row Row object which is to be read
	* @return Map containing the data of various columns in the row
	*/
	private Map<String, Object> getRowValuesAsMap(Row row) {
		Map<String, Object> rowMap = new HashMap<>();
		List<String> columns = row.getColumns();
		for(String columnName : columns) {
			if(row.get(columnName) != null) {
				rowMap.put(columnName, row.get(columnName));
			} else {
				// JSONObject built from a Map leaves out null values, so JSONObject.NULL is stored
				// to keep every column name in the backup even when its value is empty.
				rowMap.put(columnName, JSONObject.NULL);
			}
		}
		return rowMap;
	}

	/**
	 * This method is used to insert a records in Account_Deletion_Details table.
	 *
	 * @param superAdminZuid - zuid
	 * @param userDetailsJSON - user details JSON
	 * @throws Exception
	 */
	private void insertIntoADDetails(Long superAdminZuid, JSONObject userDetailsJSON) throws Exception {
		// Each call adds one new row stamped with the current time, so repeated deletions of the
		// same space create separate backup rows.
		Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
		Row accountDeletionRow = new Row("Account_Deletion_Details");
		accountDeletionRow.set("SPACE_ID", spaceId);
		accountDeletionRow.set("ZUID", superAdminZuid);
		// The whole backup JSON is stored as a single string column, tied to both the spaceId
		// field and the given zuid.
		accountDeletionRow.set("USER_DETAILS", userDetailsJSON.toString());
		accountDeletionRow.set("CREATION_DATE", timeStamp);
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(accountDeletionRow);
		persistence.add(dataObject);
	}

	private void accountThrottleRulesCleanup(Long creatorUserId) {
		// Every error is caught and logged, so a throttle cleanup failure does not stop the rest
		// of the account deletion.
		try {
			LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION FOR CREATOR_USER_ID : {0}",new Object[] {creatorUserId});
			Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Throttle"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(new Join("Throttle", "Account_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, 1));
			selectQuery.addJoin(new Join("Throttle", "Account_User_Throttle", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, 1));
			selectQuery.addJoin(new Join("Throttle", "Throttle_Key", new String[] {"THROTTLE_ID"}, new String[] {"THROTTLE_ID"}, 2));
			selectQuery.addJoin(new Join("Throttle_Key", "Resource", new String[] {"RESOURCE_ID"}, new String[] {"RESOURCE_ID"}, 2));
			// A throttle is selected when either its Account_Throttle or its Account_User_Throttle
			// row carries this creator user id.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Account_Throttle", "CREATOR_USER_ID"), creatorUserId, 0).or(ZCCriteria.get(new Column("Account_User_Throttle", "CREATOR_USER_ID"), creatorUserId, 0)));

			DataObject throttleDataObject = persistence.get(selectQuery);
			// preparing list of throttle ids to be deleted.
			if (throttleDataObject != null && !throttleDataObject.isEmpty()) {
				Iterator<Row> throttleIter = throttleDataObject.getRows("Throttle");
				List<Long> throttleIds = new ArrayList<>();
				while(throttleIter.hasNext()) {
					// The ids of the fetched Throttle rows are collected so they can all be
					// deleted with one criteria.
					throttleIds.add((Long) throttleIter.next().get("THROTTLE_ID"));	
				}

				Criteria throttleCriteria = new Criteria(new Column("Throttle", "THROTTLE_ID"), throttleIds.toArray(), 8);
				persistence.delete(throttleCriteria);

				// preparing list of resource ids to be deleted.
				Iterator<Row> resourceIter = throttleDataObject.getRows("Resource");
				List<Long> resourceIds = new ArrayList<>();
				while(resourceIter.hasNext()) {
					resourceIds.add((Long) resourceIter.next().get("RESOURCE_ID"));
				}

				// finding resources that are still referenced by remaining throttle keys
				SelectQuery query = new SelectQueryImpl(new Table("Throttle_Key"));
				query.addSelectColumn(new Column(null, "*"));
				// This runs after the throttles are deleted, so any Throttle_Key still pointing at
				// one of these resources belongs to another throttle that still uses it.
				query.setCriteria(new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceIds.toArray(), 8));
				DataObject throttleKeyDataObject = persistence.get(query);
				// If no key refers to any of the resources, every collected resource is deleted in
				// one call.
				if(throttleKeyDataObject.isEmpty()) {
					Criteria resourceCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), resourceIds.toArray(), 8);
					persistence.delete(resourceCriteria);
				} else {
					List<Long> resourcesToBeDeleted = new ArrayList<>();
					// Only resources with no remaining key are kept for deletion. For example,
					// with resources 10 and 11 where a key still refers to 11, only 10 is deleted.
					for(Long resourceId : resourceIds) {
						Criteria resourceCriteria = new Criteria(new Column("Throttle_Key", "RESOURCE_ID"), resourceId, 0);
						Row throttleKeyRow = throttleKeyDataObject.getRow("Throttle_Key", resourceCriteria);
						if(Objects.isNull(throttleKeyRow)) {
							resourcesToBeDeleted.add(resourceId);
						}
					}
					Criteria resourcesToBeDeletedCriteria = new Criteria(new Column("Resource", "RESOURCE_ID"), resourcesToBeDeleted.toArray(), 8);
					persistence.delete(resourcesToBeDeletedCriteria);
				}
				LOGGER.log(Level.SEVERE, "#THROTTLING :: RULES DELETION COMPLETE FOR USER ID : {0}",new Object[] {creatorUserId});
			}
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - accountThrottlingRulesCleanUp :: {0}",exception);
		}
	}
}
