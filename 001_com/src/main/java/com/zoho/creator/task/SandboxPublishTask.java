/*
 * Runs a scheduled sandbox publish. It reads the task's key/value input and pulls the patch JSON
 * out of a zip file in file storage. It then resolves the sandbox app, the app's first package and
 * its production app, and hands all of these to sandboxPublishForSchedule on the ZohoCreatorBean
 * looked up for the sharer. After the publish it emails the super admin a link to the production
 * app's editor and sets app property 606 on the sandbox app to Completed. Any failure sets that
 * property to Error and is rethrown wrapped in a RuntimeException, and deleting the task input is
 * attempted in every case.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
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

/*
 * Sandbox Publish asynchronous task runner
 * 
 */
public class SandboxPublishTask extends ZCSystemTask
{

	private static Logger logger = Logger.getLogger(SandboxPublishTask.class.getName());

	public SandboxPublishTask()
	{
	}

	@Override
	public void execute(SystemScheduler zcSystemSchedule)
	{

		/* To get Variables */
		String sharedBy = null;
		String appLinkName = null;
		String ipAddress = null;
		String version = null;
		String patchJsonZipFilePath = null;
		String versionName = null;
		String versionDesc = null;
		// Declared outside the try so the outer catch can mark this app as failed; it stays null
		// if the failure comes before the first lookup.
		ZCApplication zcapp=null;

		try
		{

			// Each input row is a map holding one KEY and its VALUE; keys not matched below are
			// ignored, and a repeated key keeps its last value.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY"))
				{
					sharedBy = varValue;
				}
				else if(varName.equals("IPADDRESS"))
				{
					ipAddress = varValue;
				}
				else if(varName.equals("VERSION"))
				{
					version = varValue;
				}
				else if(varName.equals("PATCHJSONFILEPATH"))
				{
					patchJsonZipFilePath = varValue;
				}
				else if(varName.equals("APPLINKNAME"))
				{
					appLinkName = varValue;
				}
				else if(varName.equals("VERSIONNAME"))
				{
					versionName = varValue;
				}
				else if(varName.equals("VERSIONDESCRIPTION"))
				{
					versionDesc = varValue;
				}
			}

			LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);

			logger.log(Level.SEVERE, "EXECUTING SANDBOX PUBLISH sharedBy -- "+sharedBy+ " appLinkName -- "+appLinkName+ " version -- "+version);

			InputStream packageFileInputStream = null;
			ZipInputStream ziss = null;
			// Starts empty, so a zip with no entry whose name contains patchJson publishes an
			// empty patch object.
			JSONObject patchJson = new JSONObject();

			try
			{
				packageFileInputStream = CreatorFileAPI.getInstance().getFile(patchJsonZipFilePath);
				ziss = new ZipInputStream(packageFileInputStream);
				ZipEntry entry=null;
				BufferedReader br;
				String content = null;

				// getNextEntry positions the stream at the start of each entry, and readLine
				// returns null at that entry's end, so each reader sees only one entry.
				while ((entry = ziss.getNextEntry()) != null) {
					String name = entry.getName();
					// The reader is not closed, because closing it would close the shared zip
					// stream before the remaining entries are read.
					br = new BufferedReader(new InputStreamReader(ziss));

					// Matching is by substring of the entry name; if several entries match, the
					// last one read becomes the patch.
					if(name.contains("patchJson"))
					{
						StringBuffer nb = new StringBuffer();
						String ss = null;
						while ((ss = br.readLine()) != null)
						{
							nb.append(ss);
							nb.append("\n");
						}
						content = nb.toString();
						patchJson = new JSONObject(content);
					}
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
				// the publish is abandoned and the app is marked as failed when the patch file cannot be read
				zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				throw e;
			}
			finally
			{
				try
				{
					if(ziss!=null)
					{
						ziss.close();
					}
					// A close failure raises PatchException, even after a read failure above.
					// That exception reaches the outer catch, which marks the app as "Error".
					AppCreatorUtil.closeResource(new Closeable[]{packageFileInputStream});
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, e.getMessage(), e);
					// The close failure is reported as an internal patch error instead of its
					// original exception.
					throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
				}
			}

			// The bean is looked up by sharedBy, the same value later parsed as a space id to find
			// the user for the email.
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);

			Long superAdminZuid = zcBean.getSuperAdminZuid();

			// The super admin's zuid is turned into a user id, which is passed to the publish as
			// the acting user.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(superAdminZuid);

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

			zcapp = mmb.getApplication(appLinkName);

			ZCAccount zcaccount = mmb.getAccount();

			Map appPackages = zcaccount.getAppPackagesMap();

			// Only the first package listed for this app is used; if the account has no package
			// list for the app, get(0) runs on null and the task ends as Error.
			Packages pkgObject = (Packages) ((List)appPackages.get(zcapp.getApplicationId())).get(0);

			Long pkgID = pkgObject.getPackageId();

			// The production app is found from the sandbox app's id; its link name and name feed
			// the function context, the email subject and the editor URL.
			Long productionAppId = SandboxUtil.getProductionAppId(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);
			
			// Set before the publish call, so whatever reads this value during the publish gets
			// the production app's link name, not the sandbox one.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(productionApp.getApplicationLinkName());
			
			zcBean.sandboxPublishForSchedule(sharedBy, ipAddress, version, zcapp, patchJson, loginUserId, pkgID, versionName, versionDesc,zcBean.getSuperAdminZuid());
			
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
			
			Properties prop = new Properties();
            prop.setProperty("\\#APPLICATIONNAME", productionApp.getApplicationName());
            // For screen name dev and link name sales, the link is CREATORURL followed by
            // /appbuilder/dev/sales/edit.
            prop.setProperty("\\#PRODUCTIONAPPURL", DataModelConstants.CREATORURL + "/appbuilder/" + zcuser.getScreenName() + "/" + productionApp.getApplicationLinkName() + "/edit");
            DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY,ZCAccountUsers.getInstance().getSuperAdminEmail(), null,productionApp.getApplicationName()+" : Update published from sandbox ", zcuser.getScreenName(), "zcsandbox_update", prop);
          
			// Completed is written only after the email call returns, so an email failure marks
			// the app as Error even though the publish call has finished.
			ApplicationProperties.addOrUpdateAppProperty(null,zcapp.getApplicationId(),606,"Completed");
			
			logger.log(Level.SEVERE, "SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- "
					+sharedBy+ " appLinkName -- "+appLinkName+ " version -- "+version);
		}
		catch (Throwable excp)
		{

			logger.log(Level.SEVERE, "EXCEPTION IN SANDBOX PUBLISH sharedBy -- inTaskClass"
					+sharedBy+ " appLinkName -- "+appLinkName+ " version -- "+version);

			logger.log(Level.SEVERE, excp.getMessage(), excp);
			
			try
			{
				// A failure writing the status, including a null zcapp from an early failure, is
				// only logged so the original cause is still rethrown.
				PackageUtil.addOrUpdateAppPropertyNoTrans(zcapp.getApplicationId(),606,"Error");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
			
			// Wrapping keeps the original cause while letting execute, which declares no checked
			// exceptions, rethrow it.
			throw new RuntimeException(excp);
		}finally
		{
			try
			{
				// Runs after success, after failure, and after a failure for an unreadable
				// patch file.
				zcSystemSchedule.deleteTaskInput();
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
}
