/*
 * Saves the context's sync change set as a zipped JSON file and, for regular sync, sends it to
 * each configured destination. It acts only when the developer space and application are
 * sync-enabled and the client is not a platform client. When isOnlyPrepareChangeSet is true, the
 * zip is named after the previous and current version ids and nothing is sent. Otherwise the name
 * carries the applink name and a millisecond timestamp, and one asynchronous sync task is started
 * for each destination of the scope.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.asynctask.AsyncTaskExecutor;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.service.sync.SyncDestination;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class StoreChangedPatches implements Command {
    protected static Logger logger = Logger.getLogger(StoreChangedPatches.class.getName());
    
	@Override
	public boolean execute(Context context) throws Exception {
		PatchContext mainContext = (PatchContext) context;
		String currentScope = mainContext.getDeveloperSpaceId().toString();
		String currentAppLinkName = mainContext.getZCApplication().getApplicationLinkName();
		boolean isBookingsAllClientPublish = mainContext.isOnlyPrepareChangeSet();
		if (PackageConstants.SyncEnabledApps.isSyncEnabled(currentScope, currentAppLinkName, isBookingsAllClientPublish) && !mainContext.getIsPlatformClient()) {
    		String zipFilePath = null;
    		ZipOutputStream zos = null;
            OutputStream zfoutputStream = null;
            try {
            	zipFilePath = (isBookingsAllClientPublish) ? "/prepare_patch_"+mainContext.getPreviousVersionId()+"_"+mainContext.getVersionId()+".zip" : "/"+currentAppLinkName+"src_sync_patch_json_"+System.currentTimeMillis()+".zip";
	    		zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
	     		zos = new ZipOutputStream(zfoutputStream);
				zos.setMethod(ZipOutputStream.DEFLATED);
	     		ZipEntry ze = new ZipEntry("patchJson.txt");
	     		zos.putNextEntry(ze);
				zos.write(mainContext.getSyncJsonData().toString().getBytes());
				logger.log(Level.SEVERE, "[SYNC PROCESS] change set file path -> {0}", new Object[] {zipFilePath});
            }
            catch(Exception ex) {
                // Failures while writing the zip are only logged, so the sync tasks below are
                // still started.
                logger.log(Level.SEVERE,"[ZCP] Error while using resource ::"+ex.getMessage(),ex);
            }
            finally {
                if(zos!=null){
                    zos.flush();
                    zos.closeEntry();
                    zos.close();
                }
                AppCreatorUtil.closeResource(zfoutputStream);
            }
            
            if (!isBookingsAllClientPublish) {
            	SyncDestination[] destinationList = PackageConstants.SyncEnabledApps.fetchByScope(currentScope).getDestinationList();
                for (SyncDestination destination : destinationList) {
                    // The destination applink name gets an -ide suffix, so the applink app is
                    // targeted as app-ide.
                    SyncServiceAsyncTask asyncObj = new SyncServiceAsyncTask(mainContext.getSyncJsonData(),destination.getDomainName(),destination.getAppLinkName()+"-ide",destination.getScopeName());
                    AsyncTaskExecutor.execute(Arrays.asList(new AsyncTask[]{asyncObj}),false);
                }
            }
		}
		// Returning false lets the chain continue to the next command.
		return false;
	}
}
