/*
 * Implements AccountDeletion by passing each call to static helpers on ADHandlerUtil and
 * ADReminderUtil, or to the Creator handler for the plan number. Callers get an instance through
 * the bean lookup instead of constructing one.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;

import java.util.logging.Logger;

public class AccountDeletionImpl implements AccountDeletion {

	private static final Logger LOGGER = Logger.getLogger(AccountDeletionImpl.class.getName());

	public static AccountDeletion getInstance() throws Exception {
		return (AccountDeletion) BeanUtil.lookup("AccountDeletionBean-RT");
	}

	public static AccountDeletion getInstance(String sharedBy) throws Exception {
		return (AccountDeletion) BeanUtil.lookup("AccountDeletionBean-RT", sharedBy);
	}
	
	@Override
	public Boolean isValidScope(Long zuidPubDB) throws DataAccessException{
		return ADHandlerUtil.isValidScope(zuidPubDB);
	}
	
	@Override
	public Integer fetchPlanNumber() throws DataAccessException {
		// The handler that getInstance(1) returns is cast to CreatorADHandlerUtil, so that
		// argument must yield the Creator handler or a ClassCastException follows.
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
	
}
