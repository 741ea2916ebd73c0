/*
 * Declares the eDiscovery tests: listener-map and app cleanup, then backup, download and restore.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces;

public interface EDiscoveryTestBean {

	void clearMapAndDeleteRestoredAccountApps() throws Exception;
	void backupTaskTest() throws Exception;
	void downloadTest() throws Exception;
	void restoreTest() throws Exception;
	
}
