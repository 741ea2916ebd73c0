/*
 * Provides database helpers that mark an account for deletion or active again, plus factories that
 * pick a subclass from a numeric account type. The marking and type-lookup methods join
 * Creator_Zids to Spaceids on CREATOR_USER_ID, filtered by the account id from
 * PublicUserMetaManagerBeanImpl and by the space id stored as ZID. Writers set ACCESS_STATUS and
 * ACCESS_STATUS_MODIFIED_TIME, persist the change, then clear the space cache. The MyUsers and
 * WebApplication readers use AppCreatorUtil's read persistence instead. Subclass instances can
 * carry a spaceId set by the two-argument factory.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

//
// Account Deletion handler util
//
public abstract class ADHandlerUtil {

	private static final Logger LOGGER = Logger.getLogger(ADHandlerUtil.class.getName());

	/**
	 * Space the instance is bound to. It stays null when the instance is built through the
	 * no-argument constructor or the one-argument factory.
	 */
	public Long spaceId;

	public ADHandlerUtil() {
	}

	public ADHandlerUtil(Long spaceId) {
		this.spaceId = spaceId;
	}

	/**
	 * Type 1 yields CreatorADHandlerUtil and type 12 yields BookingsADHandlerUtil. Any other value
	 * returns null, so callers must check the result. A null accountType throws
	 * NullPointerException when it is unboxed for the switch.
	 */
	public static ADHandlerUtil getInstance(Integer accountType) {
		switch (accountType) {
		case 1: {
			return new CreatorADHandlerUtil();
		}
		case 12: {
			return new BookingsADHandlerUtil();
		}
		default: {
			return null;
		}
		}
	}

	/**
	 * Uses the same type mapping as the one-argument factory, but the returned instance carries
	 * spaceId.
	 */
	public static ADHandlerUtil getInstance(Long spaceId, Integer accountType) {
		switch (accountType) {
		case 1: {
			return new CreatorADHandlerUtil(spaceId);
		}
		case 12: {
			return new BookingsADHandlerUtil(spaceId);
		}
		default: {
			return null;
		}
		}
	}

	public abstract Long fetchZuidFromSpaceId() throws Exception;

	public abstract Set<Long> fetchInactiveSpaceIds() throws Exception;

	public abstract HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception;

	// To validate scopes
	public static Boolean isValidScope(Long zuidPubDB) throws DataAccessException {
		// Starts false and becomes true only when every nested check below passes.
		Boolean isValidScope = Boolean.FALSE;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));

		// Criteria of SA
		selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", 0));

		ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			// getRow yields a single MyUsers row, so when several rows match the role criteria,
			// only that one is compared.
			Row myUsersRow = dataObject.getRow("MyUsers");
			if (myUsersRow != null) {
				Long zuid = (Long) myUsersRow.get("ZUID");
				String emailId = (String) myUsersRow.get("EMAIL_ID");
				// The stored ZUID must equal the ZUID supplied from the public DB. A null stored
				// ZUID fails this check.
				if (zuid != null && zuid.equals(zuidPubDB)) {
					CreatorUser creatorUser = CreatorUser.getUserByZuid(zuid);
					if (creatorUser != null) {
						String emailIds = creatorUser.getEmailIds();
						// contains is a substring test on the whole string returned by
						// getEmailIds, not a lookup in a parsed list.
						if (emailIds != null && emailIds.contains(emailId)) {
							isValidScope = Boolean.TRUE;
						}
					}
				}
			}
		}
		return isValidScope;
	}

	// To fetch super admin zuid
	public static Long fetchSuperAdminZuid() throws DataAccessException {
		// Returns 0 when no MyUsers row matches. A matching row whose ZUID is null returns null
		// instead.
		Long superAdminZuid = 0L;

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));

		// Condition to fetch SA
		selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", 0));

		ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Row superAdminRow = dataObject.getRow("MyUsers");
			if (superAdminRow != null) {
				superAdminZuid = (Long) superAdminRow.get("ZUID");
			}
		}

		return superAdminZuid;
	}

	// To fetch apps list
	public static Set<Long> fetchAppIds() throws DataAccessException {
		// An empty table yields an empty set, not null, and repeated ids collapse in the set.
		Set<Long> appIds = new HashSet<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

		ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> webApplIter = dataObject.getRows("WebApplication");
			while (webApplIter.hasNext()) {
				Row row = webApplIter.next();
				if (row != null) {
					Long appId = (Long) row.get("APPLICATION_ID");
					appIds.add(appId);
				}
			}
		}

		return appIds;
	}

	// To mark account for deletion in the space metadata table in public db
	public static Boolean markAccountForDeletion(Long spaceId) throws Exception {
		Boolean markedForDeletion = Boolean.FALSE;

		// Creator ZCAID
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS"));
		selectQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
		// The join lets the Spaceids row be found through Creator_Zids by account id and space id.
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));

		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));

		selectQuery.setCriteria(criteria);
		// The write persistence is used for the read as well, because the same DataObject is
		// changed and passed back to update.
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		DataObject dataObject = persistence.get(selectQuery);

		if (dataObject != null && !dataObject.isEmpty()) {

			// When no Spaceids row joins, nothing is written and false is returned. Otherwise only
			// the row returned by getRow is changed.
			Row spaceIdRow = dataObject.getRow("Spaceids");
			if (spaceIdRow != null) {
				Long currentTimeMillis = System.currentTimeMillis();
				// 6 is the ACCESS_STATUS value that markAccountsAsActive filters on when it
				// restores accounts.
				spaceIdRow.set("ACCESS_STATUS", 6);
				spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
				dataObject.updateRow(spaceIdRow);

				// The update is persisted before the cache is cleared, so a reload after
				// clearCache reads the new status.
				persistence.update(dataObject);
				SpaceUtil.clearCache(spaceId);
				markedForDeletion = Boolean.TRUE;
			}
		}
		return markedForDeletion;
	}

	// To fetch account type from space Id
	public static Integer fetchAccountType(Long spaceId) throws Exception {

		// Stays null when no joined row exists for the space id, so callers must handle a null
		// type.
		Integer accountType = null;
		// Creator ZCAID
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "TYPE"));
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));

		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));

		selectQuery.setCriteria(criteria);
		// The read persistence is enough here because this method writes nothing.
		ReadOnlyPersistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);

		if (dataObject != null && !dataObject.isEmpty()) {
			Row spaceIdRow = dataObject.getRow("Spaceids");
			if (spaceIdRow != null) {
				accountType = (Integer) spaceIdRow.get("TYPE");
			}}
		return accountType;
	}

	// To mark account as active in the space metadata table in public db
	public static Boolean markAccountAsActive(Long spaceId) throws Exception {

		// Mirrors markAccountForDeletion but writes ACCESS_STATUS 1, the same value
		// updateAccessStatus writes.
		Boolean markedAsActive = Boolean.FALSE;

		// Creator ZCAID
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS"));
		selectQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));

		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
				.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));

		selectQuery.setCriteria(criteria);
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		DataObject dataObject = persistence.get(selectQuery);

		if (dataObject != null && !dataObject.isEmpty()) {

			Row spaceIdRow = dataObject.getRow("Spaceids");
			if (spaceIdRow != null) {
				Long currentTimeMillis = System.currentTimeMillis();
				spaceIdRow.set("ACCESS_STATUS", 1);
				spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
				dataObject.updateRow(spaceIdRow);

				persistence.update(dataObject);
				SpaceUtil.clearCache(spaceId);
				markedAsActive = Boolean.TRUE;
			}
		}
		return markedAsActive;
	}

	// To mark multiple accounts as active
	public static Boolean markAccountsAsActive(String[] scopeIds) throws Exception {

		// Ids are handled 100 at a time. For 250 ids the loop covers [0,100), [100,200) and
		// [200,250), with the last end clamped to length.
		Integer batchSize = 100;
		// A null array throws NullPointerException here. An empty array skips the loop and still
		// returns true.
		Integer length = scopeIds.length;

		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		ReadOnlyPersistence readPersistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
		Persistence writePersistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();

		// One query object is reused for every batch, and setCriteria replaces the previous
		// batch's criteria on each pass.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));

		for (Integer counter = 0; counter < length; counter += batchSize) {

			Integer startIndex = counter;
			Integer endIndex = counter + batchSize;

			endIndex = endIndex > length ? length : endIndex;
			// Because this is a set, a duplicate id within one batch is queried and updated only
			// once.
			Set<Long> spaceIds = new HashSet<Long>();

			while (startIndex < endIndex) {
				// Blank entries are skipped. A non-blank, non-numeric entry makes Long.valueOf
				// throw NumberFormatException, which stops the remaining batches while earlier
				// batches stay updated.
				if (StringUtils.isBlank(scopeIds[startIndex])) {
					startIndex++;
					continue;
				}
				spaceIds.add(Long.valueOf(scopeIds[startIndex]));
				startIndex++;
			}

			Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
					.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceIds.toArray(), 8));

			// Only rows with STATUS 1 and ACCESS_STATUS 6, the value markAccountForDeletion sets,
			// are picked up. Other ids in the batch are left unchanged.
			criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "STATUS"), 1, 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), 6, 0));
			selectQuery.setCriteria(criteria);
			// The rows are read through the read persistence, and each match is written through
			// the write persistence in updateAccessStatus.
			DataObject dataObject = readPersistence.get(selectQuery);

			if (dataObject != null && !dataObject.isEmpty()) {

				Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
				while (iterator.hasNext()) {
					Row row = iterator.next();
					if (row != null) {
						Long zid = (Long) row.get("ZID");
						Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
						// Each matched row triggers its own update and cache clear, so a batch of
						// n matches issues n separate updates.
						updateAccessStatus(creatorUserId, zid, writePersistence);
					} 
				} 
			} 
		} 
		// Returns true however many rows matched; failures surface only as exceptions.
		return Boolean.TRUE;
	}

	// To update access status in database
	public static void updateAccessStatus(Long creatorUserId, Long zid, Persistence persistence)
			throws DataAccessException {
		// Writes without reading first. The criteria match every Spaceids row with this
		// CREATOR_USER_ID, but the cache is cleared for zid only.
		Long currentTimeMillis = System.currentTimeMillis();

		UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
		updateQuery.setUpdateColumn("ACCESS_STATUS", 1);
		updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);

		Criteria criteria = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0);

		updateQuery.setCriteria(criteria);
		persistence.update(updateQuery);
		SpaceUtil.clearCache(zid);
	}
}
