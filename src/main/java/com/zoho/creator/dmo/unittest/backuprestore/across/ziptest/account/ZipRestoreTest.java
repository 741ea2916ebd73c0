/*
 * Runs the account zip restore tests by delegating each one to an AccountZipRestoreTestBean looked
 * up for the source scope.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.ziptest.account;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class ZipRestoreTest
{
	private AccountZipRestoreTestBean accountZipRestoreTestBean;
	
	@BeforeEach
	public void initialize() throws Exception
	{
		// The bean is looked up again before every test, and each test makes one call on it.
		this.accountZipRestoreTestBean = (AccountZipRestoreTestBean) BeanUtil.lookup("AccountZipRestoreTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
	}
	
	@Test
	public void accountZipAllAppsRestoreWithUserTest() throws Exception
	{
		accountZipRestoreTestBean.accountZipAllAppsRestoreWithUserTest();
	}
	
	@Disabled("Multi select user field will be populated with super admin ID if user details are not present. Hence duplicate primary key exception will occur")
	@Test
	public void accountZipSelectiveAppsRestoreWithoutUserTest() throws Exception
	{
		accountZipRestoreTestBean.accountZipSelectiveAppsRestoreWithoutUserTest();
	}
	
	/**
	 * JUnit runs this after each test even when the test fails, so one test's backup and restored
	 * apps do not carry over to the next.
	 */
	@AfterEach
	public void deleteBackupFileAndDeleteAllApps() throws Exception
	{
		accountZipRestoreTestBean.deleteBackupFileAndDeleteAllApps();
	}
}
