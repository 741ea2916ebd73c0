/*
 * Serves as the runtime bean behind the AccountDeletion interface, which is reached through a
 * named BeanUtil lookup. Most methods forward straight to static helpers on ADHandlerUtil or
 * ADReminderUtil. The handler classes get it through getInstance, passing the space id as a
 * string, and then call fetchPlanNumber, updateFeatureStatus or delete on it. Two methods do work
 * of their own: updateFeatureStatus sends a one-entry feature map to the pricing bean, and
 * createCloseAccountSchedule queues a system task to run a fixed delay after the call.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class AccountDeletionImpl implements AccountDeletion {

	private static final Logger LOGGER = Logger.getLogger(AccountDeletionImpl.class.getName());
	
	/**
	 * Looks the bean up by its fixed name on every call; the cast throws ClassCastException if the
	 * registered bean does not implement AccountDeletion.
	 */
	public static AccountDeletion getInstance() throws Exception {
		return (AccountDeletion)BeanUtil.lookup("AccountDeletionBean-RT");
	}
	
	/**
	 * Does the same lookup with an extra argument; BookingsADHandlerUtil and CreatorADHandlerUtil
	 * pass String.valueOf(spaceId) here.
	 */
	public static AccountDeletion getInstance(String sharedBy) throws Exception {
		return (AccountDeletion)BeanUtil.lookup("AccountDeletionBean-RT", sharedBy); 
	}
	
	@Override
	public Boolean isValidScope(Long zuidPubDB) throws DataAccessException {
		return ADHandlerUtil.isValidScope(zuidPubDB);
	}
	
	@Override
	public Integer fetchPlanNumber() throws DataAccessException {
		// Always asks the handler factory for key 1 and casts the result to CreatorADHandlerUtil,
		// because fetchPlanNumber is declared on that class.
		CreatorADHandlerUtil creatorADHandlerUtil = (CreatorADHandlerUtil) ADHandlerUtil.getInstance(Integer.valueOf(1));
		return creatorADHandlerUtil.fetchPlanNumber();
	}
	
	@Override
	public Long createSchedule(Long spaceId) throws Exception {
		return ADReminderUtil.createSchedule(spaceId);
	}
	
	@Override
	public Long fetchSuperAdminZuid() throws DataAccessException {
		return ADHandlerUtil.fetchSuperAdminZuid();
	}
	
	@Override
	public void updateFeatureStatus(Boolean isEnable) throws Exception {
		// Feature 23 is switched on (1) or off (0)
		Map<Integer, Integer> FEATURES = Collections.unmodifiableMap(new HashMap<Integer, Integer>() 
        {{
            // The map is built on each call from the argument and wrapped unmodifiable before the
            // pricing bean gets it; a null isEnable throws NullPointerException when it is
            // unboxed.
            put(23, isEnable ? 1 : 0);
        }});
		UpdatePlanBean updatePlanBean = UpdatePlanImpl.getInstance();
		updatePlanBean.updateFeature(FEATURES);
	}

	@Override
	public void deleteUserIdDependentTables(Long userId) throws DataAccessException {
		ADHandlerUtil.deleteUserIdDependentTables(userId);
	}

	@Override
	public void updateMyUsersEntity(Long userId, String emailId) throws DataAccessException {
		ADHandlerUtil.updateMyUsersEntity(userId, emailId);
	}

	@Override
	public Set<Long> fetchAppIds() throws DataAccessException {
		return ADHandlerUtil.fetchAppIds();
	}
	
	@Override
	public void delete(ADAuthMetaDataHandler authMetaDataHandler) throws Exception {
		authMetaDataHandler.delete();
	}
	
	@Override
	public Boolean createCloseAccountSchedule(String spaceId, String requestId) throws Exception {
		Long scheduleId = null;
		// The execution time is absolute, now plus ADConstants.IAM_CLOSE_ACCOUNT_SCHEDULE_TIME, so
		// a delay of 3600000 would run the task one hour after this call.
		Long executionTime = System.currentTimeMillis() + ADConstants.IAM_CLOSE_ACCOUNT_SCHEDULE_TIME;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// Both inputs and the timeout are set on the scheduler before create is called, so they go
		// with the task that create registers; the space id is passed as a string but typed LONG.
		zcSystemSchedule.addScheduleInput("SCOPE_ID", "LONG", spaceId);
		zcSystemSchedule.addScheduleInput("REQUEST_ID", "STRING", requestId);
		zcSystemSchedule.setTxnTimeOut(-1);
		scheduleId = zcSystemSchedule.create("IAMCloseAccountTask", "com.zoho.creator.authorization.account.deletion.schedule.IAMCloseAccountTask", executionTime);
		// Success means only that create returned a schedule id; a null id gives false rather than
		// an exception.
		return (scheduleId != null);
	}
}
