/*
 * Holds the options for an account download: whether files are included, which backup method to
 * use, and the target, given as a path or an output stream.
 */
package com.zoho.creator.dmo.download;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;

import java.io.OutputStream;

public class DownloadAccountParams {
	
	private boolean includeFiles;
	private BackupMethod backupMethod;
	private String acctDownloadPath;
	private OutputStream outputStream;
	
	/**
	 * Turns file inclusion on and picks the V3 backup method by default, so callers set these only
	 * to change them. The path and the stream stay null until set.
	 */
	public DownloadAccountParams(){
		
		this.includeFiles = true;
		this.backupMethod = BackupMethod.V3;
	}

	public String getAcctDownloadPath() {

		return acctDownloadPath;
	}

	public void setAcctDownloadPath(String acctDownloadPath) {

		this.acctDownloadPath = acctDownloadPath;
	}

	public OutputStream getOutputStream() {

		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream) {

		this.outputStream = outputStream;
	}

	public BackupMethod getBackupMethod() {
	
		return backupMethod;
	}

	public void setBackupMethod(BackupMethod backupMethod) {
	
		this.backupMethod = backupMethod;
	}

	public boolean isIncludeFiles() {
		return includeFiles;
	}

	public void setIncludeFiles(boolean includeFiles) {
		this.includeFiles = includeFiles;
	}
}
