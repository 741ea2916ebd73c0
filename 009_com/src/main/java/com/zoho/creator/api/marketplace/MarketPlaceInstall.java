/*
 * Runs as a scheduled system task that either disables a package trial in a client space or
 * installs the latest published version of a marketplace package there, using key/value rows read
 * from the schedule's task input. The source space (sharedBy) and the client space each get their
 * own ZohoCreatorBean, and the install path may grant admin rights, enable a trial and record the
 * installation source. Locals set inside the try block are read again by the catch and finally
 * blocks. A failure sends abort and error notices and rethrows. A success with the isZohoOne flag
 * schedules a follow-up notification task.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketPlaceInstall extends ZCSystemTask
{
	private static Logger logger=Logger.getLogger(MarketPlaceInstall.class.getName());	
	
	/**
	 * The state is declared before the try so that the catch and finally blocks can still see
	 * whatever was parsed or created before a failure.
	 */
	public void execute(SystemScheduler zcSystemSchedule) 
	{
		String sharedBy="";
		Long packageId = null;
		Long clientSpaceId = null;
		String ipAddress="";
		boolean isTrial = false,disableTrial = false;
		Long loginUserZuid = null;
		String extension_UUID = null;
		// Stays 0 when INSTALLATION_SOURCE is absent, and that 0 is then written to the SOURCE
		// column.
		int installation_source = 0;
		String cancelRedirectUrl = null;
		Long patchId = null;
		boolean isErrorOccured = false;
		boolean isZohoOne = false;
		Long clientApplicationID = null;
		Long bundleId = null;
		String bundleName = null;
		String clientApplicationName = null;
		try
		{
			// Keys not matched below are ignored, and a repeated key overwrites the earlier value.
			// A row without KEY throws a NullPointerException, and a numeric key with a null or
			// non-numeric value throws NumberFormatException. Both are caught by the Throwable
			// handler. Only LOGINUSERZUID is null-guarded, so it can stay null.
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				
				if(varName.equals("SHAREDBY"))
					sharedBy = varValue;	
				else if(varName.equals("PACKAGEID"))
					packageId = Long.parseLong(varValue);
				else if(varName.equals("CLIENTSPACEID"))
					clientSpaceId = Long.parseLong(varValue);
				else if(varName.equals("IPADDRESS"))
					ipAddress = varValue;
				else if(varName.equals("ISTRIAL"))
					isTrial = Boolean.valueOf(varValue);
				else if(varName.equals("DISABLETRIAL"))
					disableTrial = Boolean.valueOf(varValue);
				else if(varName.equals("LOGINUSERZUID") && varValue != null)
					loginUserZuid = Long.parseLong(varValue);
				else if(varName.equals("CANCELREDIRECTURL"))
					cancelRedirectUrl = varValue;
				else if(varName.equals("PATCHID"))
					patchId = Long.parseLong(varValue);
				else if(varName.equals("INSTALLATION_SOURCE"))
					installation_source = Integer.parseInt(varValue);
				else if(varName.equals("ZOHO_ONE_USER"))
					isZohoOne = Boolean.parseBoolean(varValue);
				else if(varName.equals("BUNDLE_NAME"))
					bundleName = varValue;
				else if(varName.equals("BUNDLE_ID"))
					bundleId = Long.parseLong(varValue);
			}
			logger.log(Level.SEVERE, "EXECUTING MARKET PLACE INSTALL FOR sharedBy -- {0} packageId -- {1} clientSpaceId -- {2} isdisabletrial -- {3}",new Object[] {sharedBy,packageId,clientSpaceId,disableTrial});
			// sharedBy is used both as a bean lookup key and, on the next lines, as a long, so an
			// empty or non-numeric value fails here. A missing CLIENTSPACEID fails on
			// clientSpaceId.toString().
			ZohoCreatorBean sourceZcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
			ZohoCreatorBean clientZcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",clientSpaceId.toString());
			extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(packageId, Long.parseLong(sharedBy));
			// The disable-trial path skips publishing, the trial enable and the Installed_Packages
			// update.
			if(disableTrial)
			{
				clientZcBean.disablePackageTrial(packageId,extension_UUID);
			}
			else
			{
				// This flag is set on the current thread before publishMarketPlacePackage runs.
				AppScriptUtil.isPackagePublish.set(true);
				Long versionId = sourceZcBean.getLatestPublishedVersionId(packageId);
				// The returned application id can be null. In that case the name lookup and admin
				// grant are skipped, but the trial and SOURCE steps below still run.
				clientApplicationID = sourceZcBean.publishMarketPlacePackage(clientSpaceId, packageId, versionId, null, ipAddress, loginUserZuid, patchId);
				if(clientApplicationID != null)
				{
					clientApplicationName = clientZcBean.getZCApplication(clientApplicationID).getApplicationName();
					if(clientApplicationName != null)
					{
						FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientApplicationName);
					}
					logger.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE :: The application Id is  :: {0}", new String[]{clientApplicationID.toString()});
					// For C6 accounts, the installing user's zuid is mapped to a client-space user
					// id, which is then added as an admin of the new application.
					if(SpaceUtil.isC6Account(clientSpaceId))
					{
						Long currentUserId = clientZcBean.getUserIdFromZuid(loginUserZuid);
						clientZcBean.addAdminsToApp(clientApplicationID,currentUserId);
					}
				}
				if(isTrial)
				{
					clientZcBean.enablePackageTrial(packageId,Long.parseLong(sharedBy),clientSpaceId,extension_UUID);
				}
				// Sets SOURCE on every Installed_Packages row in the client space's persistence
				// whose PACKAGE_ID matches packageId.
				UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
				updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
				updateQuery.setUpdateColumn("SOURCE", installation_source);
				ZohoCreatorUtil.getPersistence(clientSpaceId.toString()).update(updateQuery);
			}
		}
		catch (final Throwable ex)
		{
			// The handler catches Throwable, so Errors as well as the parsing failures above end
			// up here.
			logger.log(Level.SEVERE, "EXCEPTION IN MARKET PLACE INSTALL FOR sharedBy -- "+sharedBy+" packageId -- "+packageId+" clientSpaceId -- "+clientSpaceId);
			logger.log(Level.SEVERE,"Error while installing package",ex);
			isErrorOccured = true;
			// The message defaults to marketplace_mismatch. It becomes error_code only when a
			// PopulateException carries ATTACHMENT_IS_NOT_SUPPORTED.
			String error_message = "marketplace_mismatch";
			JSONObject additionalInfo = null;
			try
			{
				additionalInfo = new JSONObject();
				additionalInfo.put("cancelRedirectUrl", cancelRedirectUrl);
				// If the screen-name lookup throws, additionalInfo keeps only cancelRedirectUrl,
				// and the WMS message below is still sent with that partial object.
				additionalInfo.put("clientScreenName", SpaceUtil.getScreenNameFromZid(clientSpaceId));
				// installation source 3: installed as an extension
				if(extension_UUID != null && 3 == installation_source)
				{
					try
					{
						// The payload takes the form
						// {"data":[{"ipAddress":...,"dc":...,"src":"creator","action":"abort","time":<millis>}]}.
						// It is sent only if extension_UUID was obtained before the failure.
						String data = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("ipAddress", ipAddress).put("dc", DataModelConstants.ZC_SETUPNAME).put("src", "creator").put("action", "abort").put("time", System.currentTimeMillis()))).toString();
						DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extension_UUID, data);
					}
					catch(Exception e) 
					{
						logger.log(Level.SEVERE, "EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR EXTENSIONUUID -- "+extension_UUID+" clientSpaceId -- "+clientSpaceId,e);
					}
				}
				if(ex instanceof PopulateException)
				{
					PopulateException pe = (PopulateException)ex;
					if(pe.getErrorCode() != null && pe.getErrorCode().equals(ErrorCode.ATTACHMENT_IS_NOT_SUPPORTED))
					{
						error_message = "error_code";
					}
				}
			}
			catch(Exception e) 
			{
				logger.log(Level.SEVERE, "Error occurred while sending wms message in marketplace install",e);
			}
			// This runs whether or not the inner block succeeded. The rethrow then wraps the
			// original cause, and the finally block runs before the exception leaves the method.
			PackageUtil.sendWmsMessage(String.valueOf(packageId),"publishCompatablity", null, error_message, String.valueOf(loginUserZuid), additionalInfo);
			throw new RuntimeException(ex);
		}
		finally
		{
			// Runs only after a failure. The patch status is set only when a patch id was
			// supplied, through a no-transaction persistence of the sharedBy space.
			if(isErrorOccured)
			{
				try
				{
					// A DataAccessException from this update jumps to its catch, which skips the
					// failure notification below.
					if(patchId != null)
					{
					UpdateQuery uq = new UpdateQueryImpl("Patch");
					uq.setCriteria(CDACriteria.get(new Column("Patch", "PATCH_ID"), patchId, 0));
					uq.setUpdateColumn("STATUS", "Error");

					AppCreatorUtil.getNoTransactionPersistence(sharedBy).update(uq);

					logger.log(Level.SEVERE, "DELETING PATCH ENTRY :: {0}", new Object[] {patchId});
					}
					if(isZohoOne)
					{
						JSONObject object = new JSONObject();
						object.put("installer_zuid", loginUserZuid);
						object.put("custom_action", "custom_app_installation_complete_notification");
						object.put("status", "failed");
						// The failure notice carries the installer zuid, the custom_action and
						// status "failed", and is sent for the client space's org.
						ZohoOneAPIUtil.sendServiceNotification(ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),clientSpaceId),clientSpaceId,"creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
					}
				}
				catch (DataAccessException e)
				{
					logger.log(Level.SEVERE, "Error occurred while modifying patch status",e);
				}
				catch(Exception e) 
				{
					logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Error occured while sending Application Installlation status notification to ZohoOne ",e);
				}
			}
			else if(!isErrorOccured)
			{
				if(isZohoOne)
				{
					try
					{
						SystemScheduler notificationSchedule = SystemScheduler.getInstance();
						notificationSchedule.addScheduleInput("CLIENTSPACEID", "LONG", String.valueOf(clientSpaceId));
						// String.valueOf turns a missing bundleId, clientApplicationID or
						// loginUserZuid into the text "null" rather than omitting the input.
						notificationSchedule.addScheduleInput("BUNDLE_ID", "LONG", String.valueOf(bundleId));
						notificationSchedule.addScheduleInput("BUNDLE_NAME", "STRING", bundleName);
						notificationSchedule.addScheduleInput("APPLICATION_ID", "LONG", String.valueOf(clientApplicationID));
						notificationSchedule.addScheduleInput("APPLICATION_NAME", "STRING", clientApplicationName);
						notificationSchedule.addScheduleInput("LOGINUSERZUID", "LONG", String.valueOf(loginUserZuid));
						// The execution time is the current time plus 2 * 1000 ms, so the
						// notification task starts about two seconds after this run. For example,
						// 1,000,000 becomes 1,002,000.
						long executionTime = System.currentTimeMillis() + (2 * 1000L);
						// A failure while creating the schedule is only logged, so the successful
						// install is not undone.
						Long scheduleId = notificationSchedule.create("ZohoOneInstallNotificationTask", "com.zoho.creator.api.marketplace.ZohoOneInstallNotification", executionTime);
						logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: Schedule created for app notification :: scheduleId :: {0} orgId :: {1}", new String[] {String.valueOf(scheduleId),String.valueOf(bundleId)});
					}
					catch(Exception e) 
					{
						logger.log(Level.SEVERE, " Exception occured while creating schedule:: ",e);
					}
				}
			}
		}
	}
	
}
