/*
 * Publishes a synced package: it reads the task input, opens the zip stored at ZIPFILEPATH, and
 * parses the entry whose name contains "patchJson" into a JSON patch. With the inter-DC sync flag
 * set, it applies that patch through the ServiceCreatorBean bound to the scope id and then
 * publishes the application's first package. Failures after reading are rethrown as
 * RuntimeException, and the task input is not deleted here.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class SyncPublishTask extends ZCSystemTask {
	
	Long scopeId = null;
	String appLinkName = null;
	private static Logger logger = Logger.getLogger(PlatformPublishTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {


		Long scopeId = null;
		String appLinkName = null;
		String versionDescription = null;
		String zipFilePath = null;
		String scopeName = null;
		String remoteAddress = null;
		String wmsTracking = null;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			
			while(taskInputIt.hasNext()){
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// A missing SHAREDBY leaves scopeId null, which fails at the bean lookup and is
				// rethrown by the outer catch.
				if(varName.equals("SHAREDBY")){
					scopeId = Long.valueOf(varValue);
				} else if(varName.equals("APPLINKNAME")){
					appLinkName = varValue;
				} else if(varName.equals("ZIPFILEPATH")) {
					zipFilePath = varValue;
				} else if(varName.equals("VERSIONDESCRIPTION")) {
					versionDescription = varValue;
				} else if(varName.equals("SCOPENAME")) {
					scopeName = varValue;
				} else if(varName.equals("REMOTEADDRESS")) {
					remoteAddress = varValue;
				} else if(varName.equals("WMSTRACKING")) {
					wmsTracking = varValue;
				}
			}
			ZipInputStream zipInputStream = null;
			InputStream packageFileInputStream = null;
			JSONObject patchJson = new JSONObject();
			try {
				packageFileInputStream = CreatorFileAPI.getInstance().getFile(zipFilePath);
				zipInputStream = new ZipInputStream(packageFileInputStream);
				ZipEntry entry = null;
				String content= null;
				// Any entry whose name contains "patchJson" is parsed; if several match the last
				// wins, and if none match the patch stays an empty object and publishing still
				// goes ahead.
				while ((entry = zipInputStream.getNextEntry()) != null) {
					String name = entry.getName();
					// The reader reads only up to the end of the current entry and is not closed,
					// because closing it would close the zip stream the loop still reads.
					BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
					if(name.contains("patchJson")){
						StringBuffer nb = new StringBuffer();
						String line = null;
						while ((line = br .readLine()) != null) {
							nb.append(line);
							nb.append("\n");
						}
						content = nb.toString();
						patchJson = new JSONObject(content);
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] SYNC PUBLISH TASK EXECUTION - PATCH JSON READING - ERROR :: " + e.getMessage(), e);
				// the package could not be read, so nothing is published
				return;
			}
			finally {
				try {
					if(zipInputStream != null){
						zipInputStream.close();
					}
					AppCreatorUtil.closeResource(packageFileInputStream);
				} catch (Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
					// An exception thrown in finally replaces the early return above, so a failed
					// read plus a failed close surfaces as PatchException, which the outer catch
					// wraps in a RuntimeException.
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}
			// Set before both the IDE sync and the publish call that follow.
			PackageConstants.isInterDCSync.set(true);
			// The bean is looked up per scope, keyed by the scope id as a string.
			ServiceCreatorBean devBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",scopeId.toString());
			devBean.syncPublishToIde(appLinkName, scopeName, scopeId, patchJson);
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			// Takes the first package mapped to the application's id; an application with no
			// package list or an empty one throws here.
			Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
			ServiceCreatorUtils.platformPublish(scopeId.toString(),packageId,versionDescription,remoteAddress,wmsTracking);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZCP] SYNC PUBLISH TASK EXECUTION - ERROR :: " + e.getMessage(), e);
			// Wrapped so the scheduler caller sees the failure instead of a silent return.
			throw new RuntimeException(e);
		}
		
	}

}
