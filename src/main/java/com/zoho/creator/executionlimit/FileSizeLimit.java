/*
 * Collects file paths and a net byte total during one execution. It then either reports the total
 * against the admin user's file count or deletes the collected files when the execution fails, and
 * logs any error from either call instead of rethrowing it.
 */
package com.zoho.creator.executionlimit;

import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileSizeLimit {

	private List<String> filePaths = null;
	private Long fileSize = null;
	
	private Logger out = Logger.getLogger(getClass().getName());
	
	public FileSizeLimit() {
		filePaths = new ArrayList<String>();
		fileSize = 0L;
	}
	
	public void addFilePath(String filePath) {
		filePaths.add(filePath);
	}
	
	/**
	 * 
	 * @param size
	 * @param oper :: true for increment and false for decrement
	 */
	public void updateFileSize(Long size, boolean oper) {
		// A null size is ignored; true adds and false subtracts, so adding 500 and then removing
		// 200 leaves 300.
		if(size != null) {
			if(oper) {
				fileSize += size;
			}
			else {
				fileSize -= size;
			}
		}
	}

	public void updateFileSizeDetailsInDB() {
		try {
			// A net change of zero skips the update call.
			if(fileSize != 0) {
					IEClientFactory.getInstance().getClientServiceInfo().updateFileCnt(
							IEClientFactory.getInstance().getClientServiceInfo().getAdminZuid(), 
							fileSize);
			}
		} 
		catch (Exception ex) {
			out.log(Level.SEVERE,"Error while deleting files in DFS",ex);
		}
	}

	public void deleteFilesWhenExecutionFails() {
		try {
			if(!filePaths.isEmpty()) {
				IEClientFactory.getInstance().getClientServiceInfo().deleteFiles(IEClientFactory.getInstance().getClientServiceInfo().getAdminZuid(),filePaths);
			}
		} 
		catch (Exception ex) {
			out.log(Level.SEVERE,"Error while deleting files in DFS",ex);
		}
	}
	
}
