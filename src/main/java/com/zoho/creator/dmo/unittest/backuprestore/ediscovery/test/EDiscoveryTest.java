/*
 * Runs the backup, download and restore checks, each test delegating entirely to the
 * EDiscoveryTestBean method of the same name. Before each test a bean is looked up for the C5
 * source scope. After each test the bean's map is cleared and the restored account apps are
 * deleted.
 */
package com.zoho.creator.dmo.unittest.backuprestore.ediscovery.test;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.EDiscoveryTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EDiscoveryTest {

	private EDiscoveryTestBean eDiscoveryTestBean;

	@Before
	public void initialize() throws Exception {
		
		eDiscoveryTestBean=(EDiscoveryTestBean) BeanUtil.lookup("EDiscoveryTestBean"+"-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
	}
	
	@After
	public void clearMapAndDeleteRestoredAccountApps() throws Exception {
		
		// @After runs after failing tests too, so each test starts without the previous test's map
		// entries or restored apps.
		eDiscoveryTestBean.clearMapAndDeleteRestoredAccountApps();
		
	}
		
	@Test
	public void backupTaskTest() throws Exception {
		eDiscoveryTestBean.backupTaskTest();
	}

	@Test
	public void downloadTest() throws Exception {
		eDiscoveryTestBean.downloadTest();
	}
	
	@Test
	public void restoreTest() throws Exception {
		eDiscoveryTestBean.restoreTest();
	}
	
}
