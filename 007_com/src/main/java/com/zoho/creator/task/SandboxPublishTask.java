/*
 * Runs a scheduled sandbox publish: it reads its parameters from the scheduler's task input, loads
 * a patch JSON from a zip in file storage, and passes it to
 * ZohoCreatorBean.sandboxPublishForSchedule. The call also gets the sandbox app, that app's first
 * package and the super admin's user. After the publish it emails the super admin a link to the
 * production app's edit page and records app property 606 as "Completed". A failure outside the
 * email step records "Error" instead and is rethrown as a RuntimeException. Deleting the task
 * input is attempted at the end of every run.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class SandboxPublishTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(SandboxPublishTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule)
	{
		String sharedBy = null;
		String appLinkName = null;
		String ipAddress = null;
		String version = null;
		String patchJsonZipFilePath = null;
		String versionName = null;
		String versionDesc = null;
		ZCApplication zcapp = null;
		try
		{
			// Each input row is a KEY/VALUE pair. Unknown keys are ignored, a repeated key keeps
			// its last value, and a key that never appears leaves its variable null.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			
			while (taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				// A row with no KEY throws a NullPointerException here, which goes to the outer
				// catch.
				if (varName.equals("SHAREDBY"))
				{
					sharedBy = varValue;
				} 
				else if (varName.equals("IPADDRESS"))
				{
					ipAddress = varValue;
				}
				else if (varName.equals("VERSION"))
				{
					version = varValue;
				}
				else if (varName.equals("PATCHJSONFILEPATH"))
				{
					patchJsonZipFilePath = varValue;
				}
				else if (varName.equals("APPLINKNAME"))
				{
					appLinkName = varValue;
				}
				else if (varName.equals("VERSIONNAME"))
				{
					versionName = varValue;
				}
				else if (varName.equals("VERSIONDESCRIPTION"))
				{
					versionDesc = varValue;
				}
			} 
			
			// Sets the checkC5AccountProperty flag before any of the lookups and the publish
			// below.
			LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
			logger.log(Level.SEVERE, "EXECUTING SANDBOX PUBLISH sharedBy -- " + sharedBy + " appLinkName -- "+ appLinkName+" version -- "+version);
			ZipInputStream ziss = null;
			InputStream packageFileInputStream = null;
			// Starts empty, so if the zip has no entry whose name contains "patchJson", an empty
			// object is published.
			JSONObject patchJson = new JSONObject(); 
			try {
				packageFileInputStream = CreatorFileAPI.getInstance().getFile(patchJsonZipFilePath);
				ziss = new ZipInputStream(packageFileInputStream);
				ZipEntry entry = null;
				while ((entry = ziss.getNextEntry()) != null) {
					String name = entry.getName();
					BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
					String content = null;
					// Only matching entries are read, and if several match, the last one parsed
					// wins. readLine drops line ends, so "\n" is added back after each line: the
					// lines "{" and "}" become "{\n}\n".
					if (name.contains("patchJson")) {
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss = br.readLine()) != null) {
							nb.append(ss);
							nb.append("\n");
						}
						content = nb.toString();
						patchJson = new JSONObject(content);
					}
				}
			} catch (Exception e) {
				// The failure is rethrown so the outer catch records property 606 as "Error". The
				// outer finally still deletes the task input.
				logger.log(Level.SEVERE, e.getMessage(), e);
				// the publish is skipped when the patch file cannot be read
				zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				throw e;
			} finally {
				// If closing fails, the PatchException replaces the rethrow above and goes
				// through the Error path below.
				try {
					if (ziss != null) {
						ziss.close();
					}
					AppCreatorUtil.closeResource(new Closeable[] { packageFileInputStream });
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}
			
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
			// The login user is the super admin of the bean looked up for sharedBy.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zcBean.getSuperAdminZuid());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			zcapp = mmb.getApplication(appLinkName);
			ZCAccount zcaccount = mmb.getAccount();
			// Takes the first package in the list mapped to this app's id.
			Long packageId = ((Packages) ((List) zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();
			// The production app is found from the sandbox app's id. Its link name is set on
			// FunctionBeanConfig before the publish call.
			Long productionAppId = SandboxUtil.getProductionAppId(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(productionApp.getApplicationLinkName());
			zcBean.sandboxPublishForSchedule(sharedBy, ipAddress, version, zcapp, patchJson, loginUserId, packageId,versionName,versionDesc,zcBean.getSuperAdminZuid());
			// sharedBy must parse as a long. Otherwise a NumberFormatException reaches the outer
			// catch after the publish has already run.
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
			Properties prop = new Properties();
			prop.setProperty("\\#APPLICATIONNAME",productionApp.getApplicationName());
			// With screen name "jo" and production link name "crm", the URL is the base URL
			// followed by "/appbuilder/jo/crm/edit".
			prop.setProperty("\\#PRODUCTIONAPPURL", DomainUtil.getRebrandBaseUrlForKey("creatorservername") + "/appbuilder/" +
					zcuser.getScreenName() +"/"+productionApp.getApplicationLinkName()+"/edit");
			try {
				// Sent to the super admin with the "zcsandbox_update" template and the two
				// placeholder values set above.
				DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getSuperAdminEmail(), null, productionApp.getApplicationName()+" : Update published from sandbox ", zcuser.getScreenName(), "zcsandbox_update", prop);
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			// This runs after the email call; a failure while sending is only logged and the
			// app is still marked "Completed".
			ApplicationProperties.addOrUpdateAppProperty(null, zcapp.getApplicationId(), 606, "Completed"); 
			logger.log(Level.SEVERE, "SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- " + sharedBy + " appLinkName -- " + appLinkName  + " version -- " + version);
		
		}
		catch (Throwable excp)
		{
			logger.log(Level.SEVERE, "EXCEPTION IN SANDBOX PUBLISH sharedBy -- inTaskClass" + sharedBy + " appLinkName -- " + appLinkName  + " version -- " + version);
			logger.log(Level.SEVERE, excp.getMessage(), excp);
			try {
			// zcapp is still null if the failure came before it was set. The NullPointerException
			// this throws is caught and logged below.
			PackageUtil.addOrUpdateAppPropertyNoTrans(zcapp.getApplicationId(), 606, "Error");
			} catch(Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			// Wrapped and rethrown so the failure still leaves execute once the Error status has
			// been attempted.
			throw new RuntimeException(excp);
		}
		finally
		{
			try
			{
				// Runs on success and failure alike, so the task's input never
				// survives a run.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e)
			{
				// A failed delete is only logged and does not replace an exception thrown from the
				// catch above.
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
}
