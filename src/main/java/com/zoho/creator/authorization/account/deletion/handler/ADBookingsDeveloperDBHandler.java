/*
 * Supports deleting a Bookings account. It removes the account's Account and Service_Client rows
 * from the developer scope and closes its service org in IAM. It also answers checks on the
 * account: whether its latest subscription counts as paid, whether it belongs to a Zoho One org,
 * whether it signed up recently, and which Service_Account row it has. Each public method stands
 * alone and shares only spaceId, so the caller sets the order. Most lookup errors are logged and
 * rethrown, but isZOneAccount and the service-org existence check turn failures into fixed
 * answers.
 */
package com.zoho.creator.authorization.account.deletion.handler;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.account.deletion.util.ADConstants;
import com.zoho.creator.authorization.account.deletion.util.BookingsADHandlerAssist;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ADBookingsDeveloperDBHandler {

	private static final Logger LOGGER = Logger.getLogger(ADBookingsDeveloperDBHandler.class.getName());
	
	/**
	 * Bookings org id, used as the Account SCOPE_ZAID and as the service-org id. The no-argument
	 * constructor leaves it null, so deleteAccountForAdmin, closeServiceOrg, isZOneAccount and
	 * fetchBookingsServiceAccountEntity need the one-argument factory.
	 */
	private Long spaceId;

	private ADBookingsDeveloperDBHandler(Long spaceId) {
		this.spaceId = spaceId;
	}

    private ADBookingsDeveloperDBHandler() {
    }

    public static ADBookingsDeveloperDBHandler getInstance(Long spaceId) {
		return new ADBookingsDeveloperDBHandler(spaceId);
	}

    public static ADBookingsDeveloperDBHandler getInstance() {
        return new ADBookingsDeveloperDBHandler();
    }
	/**
	 * Deleting Account from developerDB
	 * 
	 * @throws Exception
	 */
	public void deleteAccountForAdmin() throws Exception {

		// Reads and writes in the Bookings developer scope, not in the default persistence the
		// other methods use.
		Persistence persistence = AppCreatorUtil.getPersistence(ServiceConstants.BOOKINGS_DEVELOPER_SCOPEID);
		SelectQuery accountSelect = new SelectQueryImpl(Table.getTable("Account"));
		accountSelect.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
		accountSelect.addSelectColumn(Column.getColumn("Account", "SERVICE_CLIENT_ID"));
		accountSelect.setCriteria(ZCCriteria
				.get(Column.getColumn("Account", "SCOPE_ZAID"), spaceId, 0)
				.and(Column.getColumn("Account", "ZC_ACCOUNT_ID"), ServiceCreatorUtils.getZCAccountId(),
						0));
		DataObject dobj = persistence.get(accountSelect);
		if (!dobj.isEmpty()) {
			Row row = dobj.getRow("Account");
			// SERVICE_CLIENT_ID is read before deleteRow marks the row for removal. Service_Client
			// rows with that id are deleted directly, and update then writes the Account removal
			// held in dobj. Only the row that getRow returns is removed, even if more rows
			// matched.
			Long serviceClientId = row.getLong("SERVICE_CLIENT_ID");
			dobj.deleteRow(row);
			persistence.delete(ZCCriteria.get(Column.getColumn("Service_Client", "SERVICE_CLIENT_ID"), serviceClientId,
					0));
			persistence.update(dobj);
		}
	}

	/**
	 * closing the ServiceOrg(Account) from AccountsDB
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean closeServiceOrg() throws Exception {

		boolean isUpdated = false;
		// When the org is missing or the existence check fails, no close call is made and false is
		// returned.
		if (isServiceOrgExists(spaceId)) {
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			isUpdated = serviceOrgApi.closeServiceOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), spaceId);
		}
		return isUpdated;
	}

	/**
	 * Checks the latest subscription of the service account. Returns true if it
	 * is on a Zoho One plan, has no or an invalid subscription, is a trial, has a
	 * paid or trial status, or is on a plan other than the free plan.
	 * 
	 * @param serviceAccountId
	 * @param servicePlanDObj
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isPaidAccount(Long serviceAccountId, DataObject servicePlanDObj) throws Exception {

		try {

			ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
			SelectQuery subscriptionsSelect = new SelectQueryImpl(Table.getTable("Subscriptions"));
			subscriptionsSelect.addSelectColumn(Column.getColumn("Subscriptions", "SUBSCRIPTION_ID"));
			subscriptionsSelect.addSelectColumn(Column.getColumn("Subscriptions", "CREATION_DATE"));
			subscriptionsSelect.addSelectColumn(Column.getColumn("Subscriptions", "SERVICE_PLAN_ID"));
			subscriptionsSelect.addSelectColumn(Column.getColumn("Subscriptions", "IS_TRAIL"));
			subscriptionsSelect.addSelectColumn(Column.getColumn("Subscriptions", "STATUS"));
			subscriptionsSelect.setCriteria(ZCCriteria.get(Column.getColumn("Subscriptions", "SERVICE_ACCOUNT_ID"),
					serviceAccountId, 0));
			// Sorts by CREATION_DATE and keeps one row, so every later check looks at a single
			// subscription.
			subscriptionsSelect.setRange(new Range(0, 1));
			subscriptionsSelect
					.addSortColumn(new SortColumn(Column.getColumn("Subscriptions", "CREATION_DATE"), false));
			DataObject dobj = persistence.get(subscriptionsSelect);
			if (dobj.isEmpty()) {
				LOGGER.log(Level.SEVERE,
						"[BOOKINGS_AD_ERROR]" + " NO SUBSCRIPTIONS FOUND FOR SERVICE_ACCOUNT_ID :: {0}",
						new Object[] { serviceAccountId });
				return true;
			}

			Row row = dobj.getFirstRow("Subscriptions");
			Long currentServicePlanId = row.getLong("SERVICE_PLAN_ID");
			// The plan name comes from the caller's servicePlanDObj, not from a new query, so that
			// object is expected to hold the Service_Plan row for this plan id.
			String activePlanName = servicePlanDObj
					.getRow("Service_Plan",
							ZCCriteria.get(Column.getColumn("Service_Plan", "SERVICE_PLAN_ID"), currentServicePlanId,
									0))
					.getString("NAME");

			if (Config.compareBookingsPlanName(activePlanName, BookingsPlan.ZOHO_ONE)
					|| Config.compareBookingsPlanName(activePlanName, BookingsPlan.ZOHO_ONE_TRIAL)) {
				return true;
			}

			// The checks run in order: Zoho One plan name, then status -1, then the combined test
			// below. Each early return gives true.
			int status = (int) row.get("STATUS");
			if (status == -1) {
				Long subscriptionId = row.getLong("SUBSCRIPTION_ID");
				LOGGER.log(Level.SEVERE,
						"[BOOKINGS_AD_ERROR]"
								+ " INVALID SUBSCRIPTION VALUE FOR SERVICE_ACCOUNT_ID :: {0} SUBSCRIPTION_ID :: {1}",
						new Object[] { serviceAccountId, subscriptionId });
				return true;
			}
			ServiceConstants.SubscriptionStatus subscriptionStatus = ServiceConstants.SubscriptionStatus
					.fromValue(status);
			boolean isPaidStatus = subscriptionStatus
					.equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION)
					|| subscriptionStatus.equals(ServiceConstants.SubscriptionStatus.TRIAL)
					|| subscriptionStatus.equals(ServiceConstants.SubscriptionStatus.EXTEND_TRIAL_DURATION);
			boolean isTrial = (boolean) row.get("IS_TRAIL");

			// Gives false only when IS_TRAIL is false, the status is not paid, trial or extended
			// trial, and the plan name matches the free plan. For example, a free plan with any
			// other status and no trial flag yields false.
			return (isTrial || isPaidStatus || !Config.compareBookingsPlanName(activePlanName, BookingsPlan.FREE));

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR]" + " ERROR WHILE CHECKING SUBSCRIPTIONS", e);
			LOGGER.log(Level.SEVERE,
					"[BOOKINGS_AD_ERROR]" + " ERROR WHILE CHECKING SUBSCRIPTIONS FOR SERVICE_ACCOUNT_ID :: {0}",
					new Object[] { serviceAccountId });
			// Errors are logged with the service account id and rethrown, so callers get no
			// default answer.
			throw e;
		}

	}

	/**
	 * To determine whether the Bookings org belongs to a Zoho One org. Returns
	 * true if the lookup fails.
	 * 
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isZOneAccount() throws Exception {

		ZohoOneOrg zohooneorg = null;
		try {
			zohooneorg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), spaceId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR]" + " ERROR WHILE ZOHOONEORG", e);
			LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR]" + " ERROR WHILE CHECKING ZOHOONEORG FOR SPACE_ID: {0}",
					spaceId);
			return true;
		}
		// A lookup that succeeds but finds no org yields false.
		return zohooneorg != null;
	}
	
	public boolean isAccountSignedUpAfterThreshold(Timestamp signedUpDate) throws Exception {
		
		try {
			boolean isLatestSignup = true;
			// A null signup date counts as recent and gives true.
			if(signedUpDate != null) {
				LocalDate todaysDate = LocalDate.now();
				LocalDate thresholdDate = todaysDate.minusDays(ADConstants.BookingsStatusThreshold.INACTIVE_THRESHOLD.getThresholdDays());
				// Compares calendar dates only. With a threshold of N days, a signup exactly N
				// days before today is not after the threshold date and gives false, while a
				// signup N-1 days ago gives true.
				isLatestSignup =  signedUpDate.toLocalDateTime().toLocalDate().isAfter(thresholdDate);
			}
			
			return isLatestSignup;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR]" + " ERROR WHILE CHECKING SIGNUP DATE", e);
			throw e;
		}
	}

	/**
	 * fetching service account entity for the particular spaceId
	 * by joining with Account table
	 * 
	 * @param badAssist
	 * @return VO
	 * @throws Exception
	 */
	public Service_Account fetchBookingsServiceAccountEntity(BookingsADHandlerAssist badAssist) throws Exception {

		Service_Account serviceAccount = null;
		try {
			ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();

			SelectQuery serviceAccountSelect = new SelectQueryImpl(Table.getTable("Service_Account"));
			serviceAccountSelect.addSelectColumn(Column.getColumn("Service_Account", "SERVICE_ACCOUNT_ID"));
			serviceAccountSelect.addSelectColumn(Column.getColumn("Service_Account", "ACCOUNT_CREATION_DATE"));
			serviceAccountSelect.addSelectColumn(Column.getColumn("Account", "ACCOUNT_ID"));
			serviceAccountSelect.addJoin(new Join("Service_Account", "Account", new String[] { "ACCOUNT_ID" },
					new String[] { "ACCOUNT_ID" }, 2));
			Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Account", "SERVICE_ID"),
					badAssist.getServiceId(), 0);
			// All three conditions must hold: the service id from badAssist, Account SCOPE_ZAID
			// equal to spaceId, and the current ZC account id.
			criteria = criteria.and(Column.getColumn("Account", "SCOPE_ZAID"), spaceId, 0);
			criteria = criteria.and(Column.getColumn("Account", "ZC_ACCOUNT_ID"),
					ServiceCreatorUtils.getZCAccountId(), 0);
			serviceAccountSelect.setCriteria(criteria);
			DataObject dobj = persistence.get(serviceAccountSelect);
			if (!dobj.isEmpty()) {
				Row row = dobj.getRow("Service_Account");
				if (row != null) {
					// Returns null when nothing matches; otherwise the Service_Account row fills a
					// new entity through update.
					serviceAccount = new Service_Account();
					serviceAccount.update(row);
				}
			}

			return serviceAccount;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[BOOKINGS_AD_ERROR]" + " ERROR WHILE FETCHING SERVICE ACCOUNT", e);
			LOGGER.log(Level.SEVERE,
					"[BOOKINGS_AD_ERROR]" + " ERROR WHILE FETCHING SERVICE ACCOUNT FOR SPACE_ID :: {0}",
					new Object[] { spaceId });
			throw e;
		}
	}

	/**
	 * IAM failures are logged and reported as false, which closeServiceOrg treats the same as a
	 * missing org.
	 */
	private static boolean isServiceOrgExists(Long zsoid) {
		try {
			return IAMProxy.getInstance().getServiceOrgAPI()
					.isServiceOrgExists(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), zsoid);
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE,
					"isServiceOrgExists :: Exception while checking serviceOrg exists. zsoid --> {0} EXCEPTION --> ",
					new Object[] { zsoid });
			LOGGER.log(Level.SEVERE,
					"isServiceOrgExists :: Exception while checking serviceOrg exists. zsoid  EXCEPTION --> ", e);
			return false;
		}
	}
}
