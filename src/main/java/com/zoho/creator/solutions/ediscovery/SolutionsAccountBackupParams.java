/*
 * Holds the zip output stream and backup adapter that the SolutionsAccountBackupStream constructor
 * reads. Set both before building it. The stream receives the CSV entries, and the adapter
 * supplies the account users for the email-to-ZUID mapping.
 */
package com.zoho.creator.solutions.ediscovery;

import com.zoho.creator.dmo.adapter.BackupAdapter;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.zip.ZipOutputStream;

public class SolutionsAccountBackupParams {

	private ZipOutputStream outputStream;
	private BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter;
	
	public ZipOutputStream getZipOutputStream() {
		return outputStream;
	}
	
	public void setZipOutputStream(ZipOutputStream outputStream) {
		this.outputStream = outputStream;
	}
	
	public BackupAdapter<ZCApplication, AppPackageDetails> getBackupAdapter() {
		return backupAdapter;
	}
	
	public void setBackupAdapter(BackupAdapter<ZCApplication, AppPackageDetails> backupAdapter) {
		this.backupAdapter = backupAdapter;
	}
}
