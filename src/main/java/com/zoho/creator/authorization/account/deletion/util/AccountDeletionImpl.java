/*
 * Deletion operations for an account are gathered behind the AccountDeletion interface, and each
 * call is handed on to another component. Scope checks, table clean-up and app lookups go to
 * ADHandlerUtil's static methods. Bookings-specific checks go to an ADBookingsDeveloperDBHandler.
 * Feature toggling goes to the plan-update bean, and the delayed close-account run goes to the
 * system scheduler. The class keeps no state between calls, so instances obtained through
 * getInstance can be used for any method in any order.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADBookingsDeveloperDBHandler;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class AccountDeletionImpl implements AccountDeletion
{
	private static final Logger LOGGER = Logger.getLogger(AccountDeletionImpl.class.getName());

	/**
	 * Both factories look up the same bean name, so the instance returned may be a different
	 * implementation than this class; the overload also passes sharedBy to the lookup.
	 */
	public static AccountDeletion getInstance() throws Exception
	{
		return (AccountDeletion) BeanUtil.lookup("AccountDeletionBean-RT");
	}
	
	public static AccountDeletion getInstance(String sharedBy) throws Exception
	{
		return (AccountDeletion) BeanUtil.lookup("AccountDeletionBean-RT", sharedBy);
	}

	public Boolean isValidScope(Long zuidPubDB) throws DataAccessException
	{
		return ADHandlerUtil.isValidScope(zuidPubDB);
	}

	public Integer fetchPlanNumber() throws DataAccessException
	{
		// The cast only succeeds if the helper returned for 1 is a CreatorADHandlerUtil; otherwise
		// a ClassCastException is thrown before any plan number is read.
		CreatorADHandlerUtil creatorADHandlerUtil = (CreatorADHandlerUtil) ADHandlerUtil.getInstance(1);
		return creatorADHandlerUtil.fetchPlanNumber();
	}

	public Long createSchedule(Long spaceId) throws Exception
	{
		return ADReminderUtil.createSchedule(spaceId);
	}

	public Long fetchSuperAdminZuid() throws DataAccessException
	{
		return ADHandlerUtil.fetchSuperAdminZuid();
	}

	public void updateFeatureStatus(final Boolean isEnable) throws Exception
	{
		// The map holds one entry, feature key 23, set to 1 when enabling and 0 otherwise.
		// isEnable must be final for the anonymous initializer to capture it. A null isEnable
		// throws NullPointerException on unboxing.
		final Map<Integer, Integer> FEATURES = Collections.unmodifiableMap(new HashMap<Integer, Integer>()
		{
			{
				put(23, isEnable ? 1 : 0);
			}
		});
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
		updatePlanBean.updateFeature(FEATURES);
	}

	public void deleteUserIdDependentTables(Long userId) throws DataAccessException
	{
		ADHandlerUtil.deleteUserIdDependentTables(userId);
	}

	public void updateMyUsersEntity(Long userId, String emailId) throws DataAccessException
	{
		ADHandlerUtil.updateMyUsersEntity(userId, emailId);
	}

	public Set<Long> fetchAppIds() throws DataAccessException
	{
		return ADHandlerUtil.fetchAppIds();
	}

	public void delete(ADAuthMetaDataHandler authMetaDataHandler) throws Exception
	{
		authMetaDataHandler.delete();
	}

	public Boolean createCloseAccountSchedule(String spaceId, String requestId) throws Exception
	{
		Long scheduleId = null;
		// The task runs a fixed delay after now; for example, if the constant were 1000, a call at
		// time T schedules the run for T + 1000 milliseconds.
		Long executionTime = System.currentTimeMillis() + ADConstants.IAM_CLOSE_ACCOUNT_SCHEDULE_TIME;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Both inputs must be added before create is called so that they are attached to this
		// schedule; spaceId is passed as text but typed LONG.
		zcSystemSchedule.addScheduleInput("SCOPE_ID", "LONG", spaceId);
		zcSystemSchedule.addScheduleInput("REQUEST_ID", "STRING", requestId);
		zcSystemSchedule.setTxnTimeOut(-1);
		// The task class is named by a string, so renaming or moving IAMCloseAccountTask without
		// updating this name breaks the schedule at run time rather than at compile time.
		scheduleId = zcSystemSchedule.create("IAMCloseAccountTask", "com.zoho.creator.authorization.account.deletion.schedule.IAMCloseAccountTask", executionTime);

		return scheduleId != null;
	}

	public boolean isPaidBookingsAccount(Long serviceAccountId,DataObject dobj) throws Exception
	{
		ADBookingsDeveloperDBHandler adBookingsDeveloperDBHandler = ADBookingsDeveloperDBHandler.getInstance();
		return adBookingsDeveloperDBHandler.isPaidAccount(serviceAccountId,dobj);
	}

	public boolean isBookingsZOneAccount(Long spaceId) throws Exception
	{
		// Unlike the paid and threshold checks, this handler is built for a specific spaceId, so
		// the result depends on that space.
		ADBookingsDeveloperDBHandler adBookingsDeveloperDBHandler = ADBookingsDeveloperDBHandler.getInstance(spaceId);
		return adBookingsDeveloperDBHandler.isZOneAccount();
	}

	public boolean isBookingsAccountSignedUpAfterThreshold(Timestamp accountSignedUpDate) throws Exception
	{
		ADBookingsDeveloperDBHandler adBookingsDeveloperDBHandler = ADBookingsDeveloperDBHandler.getInstance();
		return adBookingsDeveloperDBHandler.isAccountSignedUpAfterThreshold(accountSignedUpDate);
	}

	public Service_Account fetchBookingsServiceAccountEntity(Long spaceId, BookingsADHandlerAssist badAssist) throws Exception 
	{
		ADBookingsDeveloperDBHandler adBookingsDeveloperDBHandler = ADBookingsDeveloperDBHandler.getInstance(spaceId);
		return adBookingsDeveloperDBHandler.fetchBookingsServiceAccountEntity(badAssist);
	}
}
