/*
 * Declares the account-deletion operations behind the bean name in ACCOUNT_DELETION_BEAN. It
 * covers plan and super-admin lookups, scope checks, scheduling deletion and account closing,
 * cleanup of user-linked tables and app ids, and checks on Bookings accounts. It only declares
 * signatures.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.entitymodel.appcreator.Service_Account;

import java.sql.Timestamp;
import java.util.Set;

public interface AccountDeletion 
{
	/**
	 * As an interface field, this is implicitly public, static and final.
	 */
	String ACCOUNT_DELETION_BEAN = "AccountDeletionBean-RT";
	
	public abstract Integer fetchPlanNumber() throws DataAccessException ;
	
	public abstract Long fetchSuperAdminZuid() throws DataAccessException ;
	
	public abstract Boolean isValidScope(Long zuidPubDB) throws DataAccessException ;
	
	public abstract Long createSchedule(Long spaceId) throws Exception ;
	
	public abstract void updateFeatureStatus(Boolean updateDataFlag) throws Exception ;
	
	public abstract void deleteUserIdDependentTables(Long userId) throws DataAccessException ;
	
	public abstract void updateMyUsersEntity(Long userId,String emailId) throws DataAccessException ;
	
	public abstract Set<Long> fetchAppIds() throws DataAccessException ;
	
	public abstract void delete(ADAuthMetaDataHandler authMetaDataHandler) throws Exception ;
	
	/**
	 * Takes the scope id as a String, unlike createSchedule, which takes a Long space id.
	 */
	public abstract Boolean createCloseAccountSchedule(String scopeId,String emailId) throws Exception ;
	
	public abstract boolean isPaidBookingsAccount(Long serviceAccountId, DataObject dobj) throws Exception ;
	
	public abstract boolean isBookingsZOneAccount(Long spaceId) throws Exception ;
	
	public abstract boolean isBookingsAccountSignedUpAfterThreshold(Timestamp accountSignedUpDate) throws Exception ;
	
	/**
	 * The caller supplies the BookingsADHandlerAssist along with the space id.
	 */
	public abstract Service_Account fetchBookingsServiceAccountEntity(Long spaceId, BookingsADHandlerAssist badAssist) throws Exception ;
}
