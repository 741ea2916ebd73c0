/*
 * JUnit tests for restoring an account-level zip backup, each handing its work to an
 * AccountZipRestoreTestBean fetched through BeanUtil. JUnit runs initialize before every test, so
 * each test gets a bean looked up for the source scope. It runs deleteBackupFileAndDeleteAllApps
 * after every test, failed ones included, to remove the backup and the apps the restore created.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.ziptest.account;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

public class ZipRestoreTest {
	private AccountZipRestoreTestBean accountZipRestoreTestBean;
	
	@Before
	public void initialize() throws Exception{
		accountZipRestoreTestBean = (AccountZipRestoreTestBean)BeanUtil.lookup("AccountZipRestoreTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
	}
	
	@Test
	public void accountZipAllAppsRestoreWithUserTest() throws Exception{
		accountZipRestoreTestBean.accountZipAllAppsRestoreWithUserTest();
	}
	
	@Ignore("Multi select user field will be populated with super admin ID if user details are not present. " +
			"Hence duplicate primary key exception will occur")
	@Test
	public void accountZipSelectiveAppsRestoreWithoutUserTest() throws Exception{
		accountZipRestoreTestBean.accountZipSelectiveAppsRestoreWithoutUserTest();
	}
	
	@After
	public void deleteBackupFileAndDeleteAllApps() throws Exception{
		accountZipRestoreTestBean.deleteBackupFileAndDeleteAllApps();
	}
}
