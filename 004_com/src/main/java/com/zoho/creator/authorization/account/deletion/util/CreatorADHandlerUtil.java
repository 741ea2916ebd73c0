/*
 * Implements the Creator variant of the account-deletion steps for the space id held by
 * ADHandlerUtil. Two scans read the public-database join of Creator_Zids and Spaceids.
 * fetchInactiveSpaceIds picks free, non-excluded, non-C6 spaces whose last access is past the
 * inactive threshold or was never recorded. fetchSpaceIdsMarkedForDeletion returns spaces with
 * ACCESS_STATUS 6 together with their status-change time, and reactivates any that are no longer
 * eligible. For each scanned space, the plan is read with fetchPlanNumber through the
 * AccountDeletion bean looked up for that space. fetchProperties fills the reminder mail
 * placeholders, and delete clears the space's data and closes its service org.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADUsersHandler;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.AccountProfile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorADHandlerUtil extends ADHandlerUtil {

	private static final Logger LOGGER = Logger.getLogger(CreatorADHandlerUtil.class.getName());

	public CreatorADHandlerUtil() {
		super();
	}

	public CreatorADHandlerUtil(Long spaceId) {
		super(spaceId);
	}

	/**
	 * Returns 0 when no transaction row exists. Sorting ZCTRANS_ID descending with a one-row Range
	 * keeps only the highest id, so rows with ids 5, 9 and 7 yield the PLANNAME of row 9. The
	 * query goes through the AppCreator read persistence, not the public database.
	 */
	public Integer fetchPlanNumber() throws DataAccessException {
		Integer planNumber = 0;

		// Latest transaction holds the current plan
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
		selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
		selectQuery.addSortColumn(new SortColumn("ZCTransactionDetails", "ZCTRANS_ID", Boolean.FALSE.booleanValue()));
		selectQuery.setRange(new Range(1, 1));

		ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Row planRow = dataObject.getFirstRow("ZCTransactionDetails");
			if (planRow != null) {
				// PLANNAME is stored as text and parsed here; a null or non-numeric value throws
				// NumberFormatException to the caller.
				planNumber = Integer.valueOf((String) planRow.get("PLANNAME"));
			}
		}
		return planNumber;
	}

	@Override
	public void updateFeatureStatus(Boolean isEnable) throws Exception {
		// Goes through the AccountDeletion bean looked up for this space instead of calling the
		// pricing bean directly.
		AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
		accountDeletion.updateFeatureStatus(isEnable);
	}

	@Override
	public Properties fetchProperties(CreatorUser creatorUser, Long modifiedTimeMillis) throws Exception {
		// The deletion date is the status-change time plus DELETION_THRESHOLD. A change time of 0
		// means now is used instead, so with a 30-day threshold and a time of 0 the date falls 30
		// days from today. A null time throws NullPointerException.
		Long deletionThresholdMillis = ADConstants.CreatorStatusThreshold.DELETION_THRESHOLD.getThresholdMillis();
		modifiedTimeMillis = modifiedTimeMillis.equals(0l) ? System.currentTimeMillis() : modifiedTimeMillis;
		deletionThresholdMillis = (modifiedTimeMillis + deletionThresholdMillis);

		String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
		// The formatter and the calendar both use DataModelConstants.DEFAULTTIMEZONE, so the day,
		// short month and year that are printed belong to that zone, not to the server's zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy");
		TimeZone timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(timeZone);
		calendar.setTimeInMillis(deletionThresholdMillis);
		simpleDateFormat.setTimeZone(timeZone);

		String userName = creatorUser.getFullName();
		String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
		// Divides by ADConstants.MILLIS_CONVERTER, which these day counts treat as the length of
		// one day.
		String inactiveThresholdDays = String.valueOf(ADConstants.CreatorStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis() / ADConstants.MILLIS_CONVERTER);
		String reactivationLink = (creatorUrl + "/userhome/" + screenName + "/reactivateAccount");
		String dataDeletionDate = simpleDateFormat.format(calendar.getTime());
		// Days left are counted from now with integer division, so they truncate: 2.9 days
		// remaining prints as 2, and a date already past gives 0 or a negative count.
		String dataDeletionDays = String.valueOf(((calendar.getTime().getTime() - System.currentTimeMillis()) / ADConstants.MILLIS_CONVERTER));

		// Keys are regex patterns for the mail template placeholders
		Properties properties = new Properties();
		properties.setProperty("\\{user_name}", userName);
		properties.setProperty("\\{account_name}", String.valueOf(screenName));
		properties.setProperty("\\{inactive_threshold_days}", inactiveThresholdDays);
		properties.setProperty("\\{reactivation_link}", reactivationLink);
		properties.setProperty("\\{data_deletion_date}", dataDeletionDate);
		properties.setProperty("\\{data_deletion_days}", dataDeletionDays);
		return properties;
	}

	@Override
	public Long fetchZuidFromSpaceId() throws Exception {
		Long zuid = 0l;
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
		selectQuery.setCriteria(criteria);
		ReadOnlyPersistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Row spaceIdRow = dataObject.getRow("Creator_Zids");
			if (spaceIdRow != null) {
				Long spaceIdCreatorUserId = (Long) spaceIdRow.get("CREATOR_USER_ID");

				// Resolve the ZUID mapped to this space
				SelectQuery selectQueryZuid = new SelectQueryImpl(Table.getTable("Creator_Zids"));
				selectQueryZuid.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
				selectQueryZuid.addSelectColumn(new Column("Creator_Zids", "ZID"));
				selectQueryZuid.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Zuid_Spaceid_Mapping"), new String[] { "CREATOR_USER_ID" }, new String[] { "ZUID_CREATOR_USER_ID" }, 2));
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

	@Override
	public Set<Long> fetchInactiveSpaceIds() throws Exception {
		Set<Long> inactiveSpaceIds = new HashSet<>();
		// Maps each space id to its last access time in milliseconds, which is compared below with
		// the current time.
		HashMap<Long, Long> activeSpaceIds = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));

		selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
		selectQuery.addSortColumn(new SortColumn("Creator_Zids", "ZID", Boolean.TRUE.booleanValue()));

		// Scans only Spaceids rows with STATUS 1, TYPE 1 and ACCESS_STATUS 1;
		// fetchSpaceIdsMarkedForDeletion uses the same filter but with ACCESS_STATUS 6.
		Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), 1, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "TYPE"), Integer.valueOf(1), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), Integer.valueOf(1), 0));
		selectQuery.setCriteria(criteria);

		ReadOnlyPersistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
		DataObject dataObject = persistence.get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
			while (iterator.hasNext()) {
				Long spaceId = null;
				// The try sits inside the loop, so a failure on one space is logged with its id
				// and the scan moves to the next row. spaceId is declared outside the try so the
				// log can show it, and it is null if reading the row failed.
				try {
					Row row = iterator.next();
					if (row != null) {
						spaceId = (Long) row.get("ZID");
						if (spaceId != null) {
							// Looks up one bean per row, so the plan is read for that particular
							// space.
							AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
							Integer planNumber = accountDeletion.fetchPlanNumber();
							Boolean isExcludedPlan = ADConstants.EXCLUDED_PLANS.contains(planNumber);
							Boolean isPaidPlan = AccountProfile.isPaidPlan(planNumber);
							if (activeSpaceIds.containsKey(spaceId)) {
								Long lastAccessMillis = activeSpaceIds.get(spaceId);
								Long currentTimeMillis = System.currentTimeMillis();
								Long inactiveThresholdMillis = ADConstants.CreatorStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis();
								// The space is added only if it has been idle strictly longer than
								// INACTIVE_THRESHOLD, its plan is neither excluded nor paid, and
								// it is not a C6 account. With a 90-day threshold, a free space
								// last used 100 days ago is added and one used 80 days ago is not.
								if ((((currentTimeMillis - lastAccessMillis) > inactiveThresholdMillis) && (!isExcludedPlan && !isPaidPlan) && (!SpaceUtil.isC6Account(spaceId)))) {
									inactiveSpaceIds.add(spaceId);
								}
							} else {
								// No recorded access counts as inactive
								if ((!isExcludedPlan && !isPaidPlan) && (!SpaceUtil.isC6Account(spaceId))) {
									inactiveSpaceIds.add(spaceId);
								}
							}
						}
					}
				} catch (Exception exception) {
					LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - fetchInactiveSpaceIds - SPACEID :: {0}, EXCEPTION :: {1}", new Object[] { spaceId, exception });
				}
			}
		}
		return inactiveSpaceIds;
	}

	@Override
	public HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception {
		// Maps each still-eligible space id to its ACCESS_STATUS_MODIFIED_TIME; spaces that are no
		// longer eligible are reactivated instead of added.
		HashMap<Long, Long> spaceIds = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));

		selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
		selectQuery.addSortColumn(new SortColumn("Creator_Zids", "ZID", Boolean.TRUE.booleanValue()));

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
							AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
							Integer planNumber = accountDeletion.fetchPlanNumber();
							Boolean isExcludedPlan = ADConstants.EXCLUDED_PLANS.contains(planNumber);
							Boolean isPaidPlan = AccountProfile.isPaidPlan(planNumber);
							if ((isExcludedPlan || isPaidPlan) || (SpaceUtil.isC6Account(spaceId))) {
								// Accounts no longer eligible for deletion are reactivated
								Boolean markedAsActive = ADHandlerUtil.markAccountAsActive(spaceId);
								if (markedAsActive) {
									LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - markedAsActive - SPACEID :: {0}", new Object[] { spaceId });
								}
							} else {
								// Finds the matching Spaceids row inside the DataObject already
								// fetched, by CREATOR_USER_ID, so no extra query runs; if there is
								// no match the space is skipped.
								Criteria spaceIdCriteria = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0);
								Row spaceIdRow = dataObject.getRow("Spaceids", spaceIdCriteria);
								if (spaceIdRow != null) {
									Long modifiedTimeMillis = (Long) spaceIdRow.get("ACCESS_STATUS_MODIFIED_TIME");
									spaceIds.put(spaceId, modifiedTimeMillis);
								}
							}
						}
					}
				} catch (Exception exception) {
					LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - fetchSpaceIdsMarkedForDeletion - SPACEID :: {0}, EXCEPTION :: {1}", new Object[] { spaceId, exception });
				}
			}
		}
		return spaceIds;
	}

	@Override
	public void delete(Long superAdminZuid) throws Exception {
		AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
		Boolean isDelete = Boolean.FALSE;
		ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(spaceId, superAdminZuid, isDelete);
		accountDeletion.delete(authMetaDataHandler);
		ADPublicDBHandler adPublicDBHandler = ADPublicDBHandler.getInstance(spaceId);
		adPublicDBHandler.delete(superAdminZuid);
		adPublicDBHandler.deleteReports(superAdminZuid);
		ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId, Integer.valueOf(1));
		adUsersHandler.deleteFileStorage("CREATOR");
		SpaceUtil.closeServiceOrg(spaceId);
	}
}
