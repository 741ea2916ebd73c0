/*
 * Creator variant of the account-deletion handler: queries transaction, space and user-mapping
 * tables for the latest plan number, the zuid behind a space, spaces that count as inactive, and
 * spaces marked for deletion. Both space scans join Creator_Zids to Spaceids on CREATOR_USER_ID,
 * filter on STATUS, TYPE and ACCESS_STATUS, and read each space's plan through a per-space
 * AccountDeletion bean, whose fetchPlanNumber in AccountDeletionImpl comes back to fetchPlanNumber
 * here. A failing row is logged and the scan goes on.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.AccountProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorADHandlerUtil extends ADHandlerUtil {

	private static final Logger LOGGER = Logger.getLogger(CreatorADHandlerUtil.class.getName());

	public CreatorADHandlerUtil() {

	}

	public CreatorADHandlerUtil(Long spaceId) {
		super(spaceId);
	}

	/**
	 * Returns the PLANNAME of the ZCTransactionDetails row with the highest ZCTRANS_ID as an
	 * Integer, or 0 when no row is found; a PLANNAME that is null or not a decimal integer string
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	public Integer fetchPlanNumber() throws DataAccessException {
		Integer planNumber = 0;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
		// Sorting ZCTRANS_ID descending with a one-row range makes the first row the latest
		// transaction by id.
		selectQuery.addSortColumn(new SortColumn("ZCTransactionDetails", "ZCTRANS_ID", Boolean.FALSE));
		selectQuery.setRange(new Range(1, 1));

		ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Row planRow = dataObject.getFirstRow("ZCTransactionDetails");
			if (planRow != null) {
				planNumber = Integer.valueOf((String) planRow.get("PLANNAME"));
			}
		}
		return planNumber;
	}

	/**
	 * Returns 0L when either query finds no row. It filters on the inherited spaceId, so the
	 * instance must carry a space id, as the one-argument constructor sets.
	 */
	@Override
	public Long fetchZuidFromSpaceId() throws Exception {
		/*
		 * Look up the space's CREATOR_USER_ID, then follow Zuid_Spaceid_Mapping
		 * to the Creator_Zids row whose ZID is the zuid.
		 */
		Long zuid = 0L;
		// The first lookup is limited to the current ZC account id, so a ZID recorded only under
		// another account yields 0L.
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
		selectQuery.setCriteria(criteria);
		ReadOnlyPersistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();

		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Row spaceIdRow = dataObject.getRow("Creator_Zids");
			if (spaceIdRow != null) {
				Long spaceIdCreatorUserId = (Long) spaceIdRow.get("CREATOR_USER_ID");
				SelectQuery selectQueryZuid = new SelectQueryImpl(Table.getTable("Creator_Zids"));
				selectQueryZuid.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
				selectQueryZuid.addSelectColumn(new Column("Creator_Zids", "ZID"));
				selectQueryZuid.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Zuid_Spaceid_Mapping"),
						new String[] { "CREATOR_USER_ID" }, new String[] { "ZUID_CREATOR_USER_ID" }, Join.INNER_JOIN));
				// The join matches the mapping's ZUID_CREATOR_USER_ID to Creator_Zids, so the row
				// returned is the zuid's own Creator_Zids row and its ZID is the result.
				selectQueryZuid.setCriteria(ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
				DataObject dataObjectZuid = persistence.get(selectQueryZuid);
				if (dataObjectZuid != null && !dataObjectZuid.isEmpty()) {
					Row zuidRow = dataObjectZuid.getRow("Creator_Zids");
					if (zuidRow != null) {
						zuid = (Long) zuidRow.get("ZID");
					}
				}
			}
		}
		return zuid;
	}

	/**
	 * Returns ZIDs of spaces that pass the Spaceids filters, whose plan is neither excluded nor
	 * paid and for which isC6Account is false. A space with a last-access entry must also be idle
	 * past INACTIVE_THRESHOLD.
	 */
	@Override
	public Set<Long> fetchInactiveSpaceIds() throws Exception {
		Set<Long> inactiveSpaceIds = new HashSet<Long>();
		// Keys are space ids and values are last-access times in milliseconds, as used below; a
		// space missing from this map skips the idle-time test.
		HashMap<Long, Long> activeSpaceIds = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"),
				new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, Join.INNER_JOIN));
		selectQuery.addSortColumn(new SortColumn("Creator_Zids", "ZID", Boolean.TRUE));
		Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), 1, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "TYPE"), Integer.valueOf(1), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), Integer.valueOf(1), 0));
		selectQuery.setCriteria(criteria);

		ReadOnlyPersistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();

		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
			while (iterator.hasNext()) {
				// Declared per row so the catch logs this row's id once it has been read, or null
				// if the failure came earlier.
				Long spaceId = null;
				try {
					Row row = iterator.next();
					if (row != null) {
						spaceId = (Long) row.get("ZID");
						if (spaceId != null) {
							// A separate bean is looked up for each space with its id as a string,
							// and the plan is read through it; a lookup or query failure drops
							// only this space.
							AccountDeletion accountDeletion = (AccountDeletion) AccountDeletionImpl.getInstance(String.valueOf(spaceId));
							Integer planNumber = accountDeletion.fetchPlanNumber();
							Boolean isExcludedPlan = ADConstants.EXCLUDED_PLANS.contains(planNumber);
							Boolean isPaidPlan = AccountProfile.isPaidPlan(planNumber);
							if (activeSpaceIds.containsKey(spaceId)) {
								Long lastAccessMillis = activeSpaceIds.get(spaceId);
								Long currentTimeMillis =  System.currentTimeMillis();
								Long inactiveThresholdMillis = ADConstants.CreatorStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis();
								// The idle test is strict: with a threshold of 30 units, a last
								// access exactly 30 units ago does not qualify and 31 units does.
								// Short-circuiting means isC6Account runs only when every earlier
								// condition holds.
								if ((currentTimeMillis - lastAccessMillis) > inactiveThresholdMillis && !isExcludedPlan && !isPaidPlan && !SpaceUtil.isC6Account(spaceId)) {
									inactiveSpaceIds.add(spaceId);
								}
							} 
							else {
								// With no last-access entry, the plan and C6 checks alone decide
								// inclusion.
								if (!isExcludedPlan && !isPaidPlan && !SpaceUtil.isC6Account(spaceId)) {
									inactiveSpaceIds.add(spaceId);
								}
							}
						}
					}
				} 
				catch (Exception exception) {
					// Logging instead of rethrowing lets the scan continue; the failing space is
					// left out of the result.
					LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - fetchInactiveSpaceIds - SPACEID :: {0}, EXCEPTION :: {1}", new Object[] { spaceId, exception });
				}
			}
		}
		return inactiveSpaceIds;
	}

	/**
	 * Returns ZID to ACCESS_STATUS_MODIFIED_TIME for non-paid spaces with ACCESS_STATUS 6, not the
	 * 1 the inactive scan uses. It checks neither EXCLUDED_PLANS nor isC6Account. It also writes,
	 * because paid spaces are passed to markAccountAsActive and left out of the map.
	 */
	@Override
	public HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception {
		HashMap<Long, Long> spaceIds = new HashMap<Long, Long>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
		// Spaceids columns are selected so their rows sit in the same DataObject and can be
		// matched below without another query.
		selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"),
				new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, Join.INNER_JOIN));
		selectQuery.addSortColumn(new SortColumn("Creator_Zids", "ZID", Boolean.TRUE));
		Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), 1, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "TYPE"), Integer.valueOf(1), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), Integer.valueOf(6), 0));
		selectQuery.setCriteria(criteria);

		ReadOnlyPersistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();

		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
			while (iterator.hasNext()) {
				Long spaceId = null;
				try {
					Row row = iterator.next();
					if (row != null) {
						spaceId = (Long) row.get("ZID");
						Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
						if (spaceId != null) {
							AccountDeletion accountDeletion = (AccountDeletion) AccountDeletionImpl.getInstance(String.valueOf(spaceId));
							Integer planNumber = accountDeletion.fetchPlanNumber();
							Boolean isPaidPlan = AccountProfile.isPaidPlan(planNumber);
							if (!isPaidPlan) {
								Criteria spaceIdCriteria = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0);
								// Finds the fetched Spaceids row with the same CREATOR_USER_ID; if
								// none matches, the space is neither mapped nor marked active.
								Row spaceIdRow = dataObject.getRow("Spaceids", spaceIdCriteria);
								if (spaceIdRow != null) {
									Long modifiedTimeMillis = (Long) spaceIdRow.get("ACCESS_STATUS_MODIFIED_TIME");
									// A space id seen in more than one row keeps the last modified
									// time put.
									spaceIds.put(spaceId, modifiedTimeMillis);
								}
							} 
							else {
								markAccountAsActive(spaceId);
							}
						}
					}
				} 
				catch (Exception exception) {
					// A failure in markAccountAsActive is logged and skipped here like any other
					// row failure.
					LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - fetchSpaceIdsMarkedForDeletion - SPACEID :: {0}, EXCEPTION :: {1}", new Object[] { spaceId, exception });
				}
			}
		}
		return spaceIds;
	}
}
