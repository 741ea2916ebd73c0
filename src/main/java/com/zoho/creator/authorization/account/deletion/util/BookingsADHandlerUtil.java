/*
 * Implements the account-deletion steps of ADHandlerUtil for spaces kept in the
 * ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID database: picking candidate spaces, finding the
 * super admin's ZUID, building notice placeholders and removing the data. fetchInactiveSpaceIds
 * and fetchSpaceIdsMarkedForDeletion both resolve the service id and its Service_Plan rows first.
 * A space is kept only when it was not accessed within INACTIVE_THRESHOLD and is neither paid, nor
 * flagged by isBookingsZOneAccount, nor signed up after AccountDeletion's threshold. The first
 * method scans developer-side Account rows whose space is not yet at ACCESS_STATUS 6 in the public
 * DB; the second scans public-DB spaces already at that status. fetchZuidFromSpaceId and delete
 * read the inherited spaceId, so they need an instance built with the one-argument constructor.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADBookingsDeveloperDBHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADUsersHandler;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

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

public class BookingsADHandlerUtil extends ADHandlerUtil{

	private static final Logger LOGGER = Logger.getLogger(BookingsADHandlerUtil.class.getName());

	public BookingsADHandlerUtil(){
	}

	/**
	 * Sets the inherited spaceId that fetchZuidFromSpaceId and delete depend on; the no-argument
	 * constructor leaves it unset, which only suits the two scanning methods.
	 */
	public BookingsADHandlerUtil(Long spaceId){
		super(spaceId);
	}

	@Override
	public void updateFeatureStatus(Boolean isEnable) throws Exception {
	}

	/**
	 * Builds placeholder values for a notice; a modifiedTimeMillis of 0 means the status change is
	 * taken as happening now.
	 */
	@Override
	public Properties fetchProperties(CreatorUser creatorUser, Long modifiedTimeMillis) throws Exception {

		Long deletionThresholdMillis = ADConstants.BookingsStatusThreshold.DELETION_THRESHOLD.getThresholdMillis();
		modifiedTimeMillis = modifiedTimeMillis.equals(0L) ? System.currentTimeMillis() : modifiedTimeMillis;
		// The deletion moment is the status-change time plus DELETION_THRESHOLD, so a later
		// modified time pushes the date later by the same amount.
		deletionThresholdMillis = modifiedTimeMillis + deletionThresholdMillis;

		String bookingsUrl = "https://" + ServiceConstants.BOOKINGS_SUB_DOMAIN + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
		// The calendar and the formatter get the same zone so the printed date matches the
		// calendar's instant; otherwise the JVM default zone could shift the day near midnight.
		TimeZone timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(timeZone);
		calendar.setTimeInMillis(deletionThresholdMillis);

		simpleDateFormat.setTimeZone(timeZone);

		// Integer division truncates, so a threshold that is not a whole multiple of
		// MILLIS_CONVERTER is rounded down.
		String inactiveThresholdDays = String.valueOf(ADConstants.BookingsStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis()/ADConstants.MILLIS_CONVERTER);
		String reactivationLink = bookingsUrl + "/serviceapi/v2/";
		String dataDeletionDate = simpleDateFormat.format(calendar.getTime());
		// The current time is read again here, a few milliseconds after the deletion moment was
		// computed, and the division truncates toward zero. For example, with an input of 0 and a
		// threshold of exactly 30 converter units, the difference is just under 30 units and
		// yields 29.
		String dataDeletionDays = String.valueOf((calendar.getTime().getTime() - System.currentTimeMillis()) / ADConstants.MILLIS_CONVERTER);

		Properties properties = new Properties();
		// Each key holds a literal backslash before the opening brace; the keys must stay exactly
		// as written to match wherever they are looked up.
		properties.setProperty("\\{inactive_threshold_days}", inactiveThresholdDays);
		properties.setProperty("\\{reactivation_link}", reactivationLink);
		properties.setProperty("\\{data_deletion_date}", dataDeletionDate);
		properties.setProperty("\\{data_deletion_days}", dataDeletionDays);
		return properties;
	}

	/**
	 * Resolves the ZUID in two queries, Account by space then Contact by the super admin email. It
	 * returns null when the account, its email, the contact or the Service_Account_Contact row is
	 * missing.
	 */
	@Override
	public Long fetchZuidFromSpaceId() throws Exception {

		Long zuid = null;

		Persistence persistence = AppCreatorUtil.getReadPersistence(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID);

		SelectQuery accountSelect = new SelectQueryImpl(Table.getTable("Account"));
		accountSelect.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
		accountSelect.addSelectColumn(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Account", "SCOPE_ZAID"), spaceId, QueryConstants.EQUAL);
		// Limiting to the current ZC account id keeps rows of the same SCOPE_ZAID under another
		// account from matching; getRow below takes the first matching Account row.
		criteria = criteria.and(Column.getColumn("Account", "ZC_ACCOUNT_ID"), ServiceCreatorUtils.getZCAccountId(), QueryConstants.EQUAL);
		accountSelect.setCriteria(criteria);

		DataObject accountDobj = persistence.get(accountSelect);

		if(accountDobj.containsTable("Account")) {
			
			Row accountRow = accountDobj.getRow("Account");
			
			String emailId = accountRow.getString("SUPER_ADMIN_EMAIL");
			
			if (emailId != null) {

				Long accountId = accountRow.getLong("ACCOUNT_ID");
				
				SelectQuery contactSelect = new SelectQueryImpl(Table.getTable("Contact"));
				contactSelect.addSelectColumn(Column.getColumn("Contact", "CONTACT_ID"));
				contactSelect.addSelectColumn(Column.getColumn("Service_Contact", "SERVICE_CONTACT_ID"));
				contactSelect.addSelectColumn(Column.getColumn("Service_Account_Contact", "SERVICE_CONTACT_ID"));
				contactSelect.addSelectColumn(Column.getColumn("Service_Account_Contact", "SERVICE_ACCOUNT_ID"));
				contactSelect.addSelectColumn(Column.getColumn("Service_Account_Contact", "ZUID"));

				contactSelect.addJoin(new Join(Table.getTable("Contact"), Table.getTable("Service_Contact"), new String[] { "CONTACT_ID" }, new String[] { "CONTACT_ID" }, Join.INNER_JOIN));
				contactSelect.addJoin(new Join(Table.getTable("Service_Contact"), Table.getTable("Service_Account_Contact"), new String[] { "SERVICE_CONTACT_ID" }, new String[] { "SERVICE_CONTACT_ID" }, Join.INNER_JOIN));

				// The contact must share the admin's email, belong to the same account and be
				// linked to this service through Service_Contact. getServiceId runs its own query
				// on every call.
				criteria = ZCCriteria.get(Column.getColumn("Contact", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
				criteria = criteria.and(Column.getColumn("Service_Contact", "SERVICE_ID"), getServiceId(), QueryConstants.EQUAL);
				criteria = criteria.and(Column.getColumn("Contact", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
				contactSelect.setCriteria(criteria);

				DataObject contactDobj = persistence.get(contactSelect);

				if (!contactDobj.isEmpty()) {

					// With the inner joins, a non-empty result should contain
					// Service_Account_Contact rows; only the first one's ZUID is used if several
					// match.
					Row serviceContactRow = contactDobj.getRow("Service_Account_Contact");
					if(serviceContactRow != null) {
						
						zuid = serviceContactRow.getLong("ZUID");
					}
				}
			}
		}
		return zuid;
	}

	/**
	 * Collects spaces that qualify for inactivity handling, up to 20 per run outside local setups.
	 * A failure on one row is logged and the scan moves on.
	 */
	@Override
	public Set<Long> fetchInactiveSpaceIds() throws Exception {

		Set<Long> inactiveSpaceIds = new HashSet<Long>();

		Long serviceId = getServiceId();
		DataObject planDobj = getPlanDobj(serviceId);
		// Without a service id or any plan rows, nothing is scanned and an empty set is returned.
		if (serviceId != null && planDobj.isEmpty() == Boolean.FALSE) {

			int count = 0;
			Long publicDBZCAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			// Maps space id to last access millis; spaces missing from this map are treated as
			// having no recent access and go on to the remaining checks.
			HashMap<Long, Long> activeSpaceIds = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");

			SelectQuery accountSelect = new SelectQueryImpl(Table.getTable("Account"));
			accountSelect.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
			accountSelect.addSelectColumn(Column.getColumn("Account", "SCOPE_ZAID"));
			accountSelect.addSelectColumn(Column.getColumn("Account", "SUPER_ADMIN_EMAIL"));

			accountSelect.addSelectColumn(Column.getColumn("Service_Account", "SERVICE_ACCOUNT_ID"));
			accountSelect.addSelectColumn(Column.getColumn("Service_Account", "ACCOUNT_ID"));
			accountSelect.addSelectColumn(Column.getColumn("Service_Account", "ACCOUNT_CREATION_DATE"));

			accountSelect.addJoin(new Join(Table.getTable("Account"), Table.getTable("Service_Account"), new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, Join.INNER_JOIN));

			Criteria accountCriteria = ZCCriteria.get(Column.getColumn("Service_Account", "SERVICE_ID"), serviceId, QueryConstants.EQUAL);
			// Accounts whose LINK_NAME is either of these two values are left out of the scan.
			accountCriteria = accountCriteria.and(Column.getColumn("Account", "LINK_NAME"), new String[] {"zcp_link", "zcp_link_del"} , QueryConstants.NOT_IN);
			accountSelect.setCriteria(accountCriteria);

			Persistence persistence = AppCreatorUtil.getReadPersistence(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID);
			DataObject dataObject = persistence.get(accountSelect);
			if (dataObject != null && dataObject.isEmpty() == Boolean.FALSE) {

				Iterator<Row> iterator = dataObject.getRows("Account");
				while (iterator.hasNext()) {

					// These locals shadow the inherited spaceId field for the rest of the loop
					// body.
					Long spaceId = null;
					Long accountId = null;
					String emailId = null;
					try {

						Row accountRow = iterator.next();
						spaceId = accountRow.getLong("SCOPE_ZAID");
						accountId = accountRow.getLong("ACCOUNT_ID");
						emailId = accountRow.getString("SUPER_ADMIN_EMAIL");
						// Outside the local setup, only accounts whose email passes
						// isInternalEmailId are considered. A null SUPER_ADMIN_EMAIL raises an
						// exception here that the catch logs before the next row.
						if(!DataModelConstants.ZC_SETUPNAME.equals("local") && !isInternalEmailId(emailId)) {
							
							continue;
						}

						SelectQuery creatorZidsSelect = new SelectQueryImpl(Table.getTable("Creator_Zids"));
						creatorZidsSelect.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));

						creatorZidsSelect.addSelectColumn(Column.getColumn("Spaceids", "CREATOR_USER_ID"));

						creatorZidsSelect.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] {"CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, Join.INNER_JOIN));

						Criteria criteria = ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), spaceId, QueryConstants.EQUAL);
						criteria = criteria.and(Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID"), publicDBZCAccountId, QueryConstants.EQUAL);
						criteria = criteria.and(Column.getColumn("Spaceids", "ACCESS_STATUS"), Integer.valueOf(6), QueryConstants.EQUAL);
						creatorZidsSelect.setCriteria(criteria);
						
						// Looks in the public DB for this space under the public ZC account with
						// ACCESS_STATUS 6, the status that fetchSpaceIdsMarkedForDeletion selects
						// on.
						DataObject publicDobj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(creatorZidsSelect);
						
						// Spaces already in this access status are skipped
						if(publicDobj.containsTable("Creator_Zids")) {
							
							continue;
						}
						
						AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID);

						if (activeSpaceIds.containsKey(spaceId)) {

							Long lastAccessMillis = activeSpaceIds.get(spaceId);
							Long currentTimeMillis = System.currentTimeMillis();
							Long inactiveThresholdMillis = ADConstants.BookingsStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis();
							// The comparison is strict. With threshold T, a space last seen T/2
							// ago is skipped, while one last seen exactly T ago is still checked.
							if (currentTimeMillis - lastAccessMillis < inactiveThresholdMillis) {

								continue;
							}
						}

						// Reuses the joined result fetched above instead of querying again, taking
						// the first Service_Account row with this ACCOUNT_ID.
						Row serviceAccountRow =dataObject.getRow("Service_Account", ZCCriteria.get(new Column("Service_Account", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL));
						boolean isPaidAccount = accountDeletion.isPaidBookingsAccount(serviceAccountRow.getLong("SERVICE_ACCOUNT_ID"), planDobj);
						boolean isZohoOneAccount = accountDeletion.isBookingsZOneAccount(spaceId);
						boolean isAccountSignedUpAfterThreshold = accountDeletion.isBookingsAccountSignedUpAfterThreshold(serviceAccountRow.getTimestamp("ACCOUNT_CREATION_DATE"));
						// A space is added only when all three exclusions are false; count
						// increases only here, which is what the limit below counts.
						if (!isPaidAccount && !isZohoOneAccount && !isAccountSignedUpAfterThreshold) {

							count++;
							inactiveSpaceIds.add(spaceId);
							String log = "[BOOKINGS_AD_ERROR] SPACEID ADDED AS INACTIVE :: "+spaceId + " FOR THE COUNT :: "+count;
							LOGGER.log(Level.SEVERE, log);
						}
					} catch (Exception e) {
						
						LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR] ERROR WHILE CHECKING ACTIVITY", e);
						LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR] ERROR WHILE CHECKING ACTIVITY FOR SPACE_ID :: {0}", spaceId);
					}finally {
						
						// Outside local setups, at most 20 spaces are collected per run
						if(!DataModelConstants.ZC_SETUPNAME.equals("local") && count == 20) {
							
							// This runs in finally, so it is checked after every continue and
							// every caught exception as well. The loop stops right after the 20th
							// space is added.
							break;
						}
					}
				}
			}
		}
		return inactiveSpaceIds;
	}

	/**
	 * Returns spaces already at ACCESS_STATUS 6 in the public DB, mapped to their
	 * ACCESS_STATUS_MODIFIED_TIME. It has no email filter and no per-run limit.
	 */
	@Override
	public HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception {

		HashMap<Long, Long> spaceIds = new HashMap<Long, Long>();
		Long serviceId = getServiceId();
		DataObject planDobj = getPlanDobj(serviceId);
		// The same guard as in fetchInactiveSpaceIds; without a service id or plans, the map comes
		// back empty.
		if (serviceId != null && planDobj.isEmpty() == Boolean.FALSE) {

			// The assist object carries the service id, scope and plans that
			// fetchBookingsServiceAccountEntity uses to find each space's Service_Account.
			BookingsADHandlerAssist badAssist = new BookingsADHandlerAssist(serviceId, ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID, planDobj);
			HashMap<Long, Long> activeSpaceIds = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "CREATOR_USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));

			selectQuery.addSelectColumn(Column.getColumn("Spaceids", "CREATOR_USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));

			selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[] {"CREATOR_USER_ID"}, new String[] {"CREATOR_USER_ID"}, Join.INNER_JOIN));

			// Rows are processed in ascending ZID order, so when the same space appears twice, the
			// later put for that space replaces the earlier value.
			selectQuery.addSortColumn(new SortColumn("Creator_Zids", "ZID", Boolean.TRUE));

			// Only spaces with status WORKSPACE_CREATED, TYPE 12 and ACCESS_STATUS 6 are read;
			// TYPE 12 is the same value delete passes to ADUsersHandler.
			Criteria criteria = ZCCriteria.get(Column.getColumn("Spaceids", "STATUS"), SpaceUtil.WORKSPACE_CREATED, QueryConstants.EQUAL);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Spaceids", "TYPE"),  Integer.valueOf(12), QueryConstants.EQUAL));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Spaceids", "ACCESS_STATUS"), Integer.valueOf(6), QueryConstants.EQUAL));
			selectQuery.setCriteria(criteria);

			DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
			if(dataObject != null && dataObject.isEmpty() == Boolean.FALSE){

				Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
				while (iterator.hasNext()) {

					Long spaceId = null;
					try {

						Row row = iterator.next();
						// A row with a null ZID is passed over silently; it is neither logged nor
						// added.
						spaceId = (Long) row.get("ZID");

						Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
						if (spaceId != null) {

							AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID);

							if (activeSpaceIds.containsKey(spaceId)) {

								Long lastAccessMillis = activeSpaceIds.get(spaceId);
								Long currentTimeMillis = System.currentTimeMillis();

								Long inactiveThresholdMillis = ADConstants.BookingsStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis();
								// The recent-activity skip is repeated here, so a space accessed
								// again after being marked drops out of the result.
								if (currentTimeMillis - lastAccessMillis < inactiveThresholdMillis) {

									continue;
								}
							}
							
							// If no Service_Account entity is found, the dereferences that follow
							// throw, and the catch logs the space and continues.
							Service_Account serviceAccountEntity = accountDeletion.fetchBookingsServiceAccountEntity(spaceId, badAssist);
							boolean isPaidAccount = accountDeletion.isPaidBookingsAccount(serviceAccountEntity.getServiceAccountId(), planDobj);
							
							boolean isZohoOneAccount = accountDeletion.isBookingsZOneAccount(spaceId);
							boolean isAccountSignedUpAfterThreshold = accountDeletion.isBookingsAccountSignedUpAfterThreshold(serviceAccountEntity.getAccountCreationDate());
							
							Criteria spaceIdCriteria = ZCCriteria.get(Column.getColumn("Spaceids", "CREATOR_USER_ID"), creatorUserId, QueryConstants.EQUAL);
							// Finds the Spaceids row joined to this Creator_Zids row through
							// CREATOR_USER_ID in the same result, to read its status-change time.
							Row spaceIdRow = dataObject.getRow("Spaceids", spaceIdCriteria);
							if (!isPaidAccount && !isZohoOneAccount && !isAccountSignedUpAfterThreshold && spaceIdRow != null) {

								Long modifiedTimeMillis = (Long) spaceIdRow.get("ACCESS_STATUS_MODIFIED_TIME");
								spaceIds.put(spaceId, modifiedTimeMillis);
							}
						}
					} catch (Exception exception) {
						
						LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR] ERROR WHILE CHECKING ACTIVITY", exception);
						LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR] ERROR WHILE CHECKING ACTIVITY FOR SPACE_ID :: {0}", spaceId);
					}
				}
			}
		}
		return spaceIds;
	}

	@Override
	public void delete(Long superAdminZuid) throws Exception {

		// Here the AccountDeletion instance is keyed by the space id, while the scanning methods
		// key it by BOOKINGS_DEVELOPER_SCOPEID.
		AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));

		//#1 Deleting From Dev side
		Boolean isDelete = Boolean.FALSE;
		// The handler is created with isDelete set to FALSE and passed to AccountDeletion.delete
		// for the developer-side metadata.
		ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(spaceId, superAdminZuid, isDelete);
		accountDeletion.delete(authMetaDataHandler);

		//#2 Deleting From PublicDB
		ADPublicDBHandler adPublicDBHandler = ADPublicDBHandler.getInstance(spaceId);
		// Removes the super admin's public-DB data and then the reports tied to the same ZUID.
		adPublicDBHandler.delete(superAdminZuid);
		adPublicDBHandler.deleteReports(superAdminZuid);

		//#3 Deleting From BookingsDB
		ADBookingsDeveloperDBHandler adBookingsDeveloperDBHandler = ADBookingsDeveloperDBHandler.getInstance(spaceId);
		// The same ADBookingsDeveloperDBHandler instance is used again in step five. No step is
		// wrapped in a try, so an exception stops every later step.
		adBookingsDeveloperDBHandler.deleteAccountForAdmin();

		//#4 Delete Creator specific resources
		ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId, Integer.valueOf(12));
		// TYPE 12 matches the Spaceids filter used when listing marked spaces; only storage under
		// the CREATOR key is removed here.
		adUsersHandler.deleteFileStorage("CREATOR");

		//#5 Deleting ServiceOrganization
		adBookingsDeveloperDBHandler.closeServiceOrg();
	}

	/**
	 * Looks up the SERVICE_ID of the Platform_Service linked to the WebApplication with link name
	 * bookings. It returns null when no row exists or the query fails, and the failure is logged
	 * rather than thrown.
	 */
	private Long getServiceId() {

		Long serviceId = null;
		try {
			Persistence pers = AppCreatorUtil.getReadPersistence(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID);
			SelectQuery platformServiceSelect = new SelectQueryImpl(Table.getTable("WebApplication"));
			platformServiceSelect.addJoin(new Join("WebApplication", "Platform_Service", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
			platformServiceSelect.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
			platformServiceSelect.addSelectColumn(Column.getColumn("Platform_Service", "SERVICE_ID"));
			platformServiceSelect.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "LINK_NAME"), "bookings", QueryConstants.EQUAL));

			DataObject dobj = pers.get(platformServiceSelect);
			if (dobj.containsTable("Platform_Service")) {
				// If several Platform_Service rows match, the first one's SERVICE_ID is used.
				Row hostedPlatformServiceRow = dobj.getRow("Platform_Service");
				serviceId = hostedPlatformServiceRow.getLong("SERVICE_ID");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR] ERROR WHILE FETCHING SERVICE_ID", e);
		}
		return serviceId;
	}

	/**
	 * Fetches every Service_Plan row of the service for the paid-plan checks. An empty result is
	 * logged but still returned, while a failed query returns null.
	 */
	private DataObject getPlanDobj(Long serviceId) {
		DataObject dObj = null;
		try {
			Persistence persistence = AppCreatorUtil.getReadPersistence(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID);

			SelectQuery sq = new SelectQueryImpl(Table.getTable("Service_Plan"));
			sq.addSelectColumn(Column.getColumn("Service_Plan", "SERVICE_PLAN_ID"));
			sq.addSelectColumn(Column.getColumn("Service_Plan", "NAME"));
			sq.setCriteria(ZCCriteria.get(Column.getColumn("Service_Plan", "SERVICE_ID"), serviceId, QueryConstants.EQUAL));
			dObj = persistence.get(sq);
			if (dObj.isEmpty()) {
				LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR] NO SERVICE PLANS AVAILABLE");
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR] ERROR WHILE FETCHING SERVICE PLANS", e);
		}
		return dObj;
	}

	/**
	 * Matches by substring anywhere in the address, not only at the end, and a null emailId
	 * throws.
	 */
	private boolean isInternalEmailId(String emailId) {

		return emailId.contains("@staff.example") || emailId.contains("@qa.example") || emailId.contains("@partner.example");
	}
}
