/*
 * Implements the account backup-and-restore status API by refusing every operation: each of its
 * five methods throws a RuntimeException with the message "Not Supported", whatever the arguments.
 */
package com.zoho.creator.cassandra.accountbackuprestore;

import com.zoho.creator.dmo.api.AccountBRStatusApi;
import com.zoho.creator.dmo.util.AccountBRStatus;

public class AccountBRStatusApiImpl implements AccountBRStatusApi
{
	/**
	 * Shared instance returned by getInstance. No constructor is declared, so the implicit public
	 * one still allows other instances, and they behave the same way.
	 */
	private static final AccountBRStatusApi INSTANCE = new AccountBRStatusApiImpl();
	
	public static AccountBRStatusApi getInstance()
	{
		return INSTANCE;
	}

	@Override
	public void write(AccountBRStatus accountBRStatus) throws Exception
	{
		throw new RuntimeException("Not Supported");
		
	}

	@Override
	public AccountBRStatus read(Long accountScopeId, Long timeFrameId) throws Exception
	{
		throw new RuntimeException("Not Supported");
	}

	@Override
	public AccountBRStatus getSuccessApps(Long accountScopeId, Long timeFrameId) throws Exception
	{
		throw new RuntimeException("Not Supported");
	}

	@Override
	public void update(AccountBRStatus accountBRStatus) throws Exception
	{
		throw new RuntimeException("Not Supported");
	}

	@Override
	public void addAppStatus(AccountBRStatus.ApplicationStatus applicationStatus) throws Exception
	{
		throw new RuntimeException("Not Supported");
	}

}
