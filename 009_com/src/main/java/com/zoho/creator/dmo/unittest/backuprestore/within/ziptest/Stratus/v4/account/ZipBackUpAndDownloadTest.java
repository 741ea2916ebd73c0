/*
 * Runs the account-level zip backup and download checks with the V4 backup method, handing each
 * test to a bean looked up in the C5 source scope. JUnit calls initialize before every test, so
 * each test gets a freshly looked-up bean with the method set. It calls deleteAccountBackup after
 * every test, so a backup made by one test is removed before the next one starts.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.Stratus.v4.account;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZipBackUpAndDownloadTest 
{
	private AccountZipBackUpAndDownloadTestBean accountZipBackUpAndDownloadTestBean;
	
	@Before
	public void initialize() throws Exception
	{
		// The lookup key and scope pick the bean implementation, and the lookup is repeated before
		// each test instead of reusing the field.
		accountZipBackUpAndDownloadTestBean = (AccountZipBackUpAndDownloadTestBean)BeanUtil.lookup("AccountZipBackUpAndDownloadTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		accountZipBackUpAndDownloadTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);
	}
	
	@Test
	public void allAppsZipBackupAndDownloadTest() throws Exception 
	{
		accountZipBackUpAndDownloadTestBean.allAppsZipBackupAndDownloadTest();
	}
	
	@Test
	public void selectiveAppsZipBackupAndDownloadTest() throws Exception 
	{
		accountZipBackUpAndDownloadTestBean.selectiveAppsZipBackupAndDownloadTest();
	}
	
	@Test
	public void accountBackupWithFilesTest() throws Exception 
	{
		accountZipBackUpAndDownloadTestBean.accountBackupWithFilesTest();
	}
	
	@Test
	public void accBackupWithoutFilesTest() throws Exception 
	{
		accountZipBackUpAndDownloadTestBean.accountBackupWithoutFilesTest();
	}
	
	@After
	public void deleteAccountBackup() throws Exception 
	{
		accountZipBackUpAndDownloadTestBean.deleteAccountBackup();
	}
}
