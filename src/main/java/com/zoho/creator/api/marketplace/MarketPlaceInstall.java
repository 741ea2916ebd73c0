/*
 * Runs one scheduled marketplace job that reads its key/value inputs and then either turns off a
 * package trial in the client space or installs a package version into it. The install path
 * publishes the package from the publisher's space, sets up app admin and org owner records for
 * some accounts, optionally starts a trial, disables the new app if the plan's app limit is
 * exceeded, and records the install source. On any failure it notifies the marketplace and message
 * channel, marks the patch as errored, and rethrows. On success for Zoho One users it schedules a
 * follow-up notification task two seconds later.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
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

public class MarketPlaceInstall extends ZCSystemTask{
    
    private static Logger logger=Logger.getLogger(MarketPlaceInstall.class.getName());
	/**
	 * A single processor shared by every run of this task; the admin check and the admin insert
	 * below both go through it.
	 */
	private static ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
    
   /**
    * Installs a market place package into the client space, or disables its trial,
    * using the inputs of the given schedule.
    *
    * @param zcSystemSchedule
    */
    @Override
    public void execute(SystemScheduler zcSystemSchedule)
    {
        // These are declared before the try so that the catch and finally blocks can report
        // whatever was parsed before a failure.
        String sharedBy = ""; 
        Long packageId = null;
        Long packageVersionId = null;
        Long clientSpaceId = null;
        String ipAddress = "";
        boolean isTrial = false;
        boolean disableTrial = false;
        Long loginUserZuid = null;
        String extension_UUID = null;
        int installation_source = 0;
        String cancelRedirectUrl = null;
        Long patchId = null;
        boolean isErrorOccured = false;
        boolean isZohoOne = false;
        
        // Filled only on the install path and read by the finally block when it builds the Zoho
        // One notification schedule; on the trial-disable path they stay null.
        Long clientApplicationID = null;
        Long bundleId = null;
        String bundleName = null;
        String clientApplicationName = null;
        
    	try{
			// Each input row holds a KEY and a VALUE. Unknown keys are ignored, and a repeated key
			// overwrites the earlier value. A numeric value that is missing or malformed makes
			// Long.parseLong or Integer.parseInt throw, which goes straight to the catch block.
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String,String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("SHAREDBY"))
				{
					sharedBy = varValue;
				}
				else if(varName.equals("PACKAGEID"))
				{
					packageId = Long.parseLong(varValue);
				}
				else if(varName.equals("PACKAGEVERSIONID"))
				{
				    packageVersionId = Long.parseLong(varValue);
				}
				else if(varName.equals("CLIENTSPACEID"))
				{
					clientSpaceId = Long.parseLong(varValue);
				}
				else if(varName.equals("IPADDRESS"))
				{
					ipAddress = varValue;
				}
				else if(varName.equals("ISTRIAL"))
				{
					// Boolean.valueOf is true only for a case-insensitive "true", so any other
					// text, or null, leaves the flag false.
					isTrial = Boolean.valueOf(varValue);
				}
				else if(varName.equals("DISABLETRIAL")){
					disableTrial = Boolean.valueOf(varValue);
				}
				else if(varName.equals("LOGINUSERZUID") && varValue != null){
					loginUserZuid = Long.parseLong(varValue);
				}
				else if(varName.equals("CANCELREDIRECTURL")){
					cancelRedirectUrl = varValue;
				} 
				else if(varName.equals("PATCHID")){
					patchId = Long.parseLong(varValue);
				}
				else if(varName.equals("INSTALLATION_SOURCE")){
					installation_source = Integer.parseInt(varValue);
				} 
				else if(varName.equals("ZOHO_ONE_USER")){
					isZohoOne = Boolean.parseBoolean(varValue);
				}
				else if(varName.equals("BUNDLE_NAME")){
					bundleName  = varValue;
				}
				else if(varName.equals("BUNDLE_ID")){
					bundleId  = Long.parseLong(varValue);
				}
				
			}
            logger.log(Level.SEVERE,"EXECUTING MARKET PLACE INSTALL FOR sharedBy -- {0} packageId -- {1} clientSpaceId -- {2} isdisabletrial -- {3}",new Object[]{sharedBy,packageId,clientSpaceId,disableTrial});
            // zcBean works on the publisher's space (sharedBy) and zcBean2 on the client space. A
            // missing CLIENTSPACEID makes the toString call throw.
            ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",sharedBy);
            ZohoCreatorBean zcBean2 = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",clientSpaceId.toString());
            
            
            // This is looked up before the branch so that both paths and the catch block can use
            // it. sharedBy must be numeric here, so its default of "" fails.
            extension_UUID = DeveloperUtil.getExtension_UUIDforPkg(packageId, Long.parseLong(sharedBy));
            if(disableTrial){
            	zcBean2.disablePackageTrial(packageId, extension_UUID);
            } else {
            	AppScriptUtil.isPackagePublish.set(true);
            	// When the schedule gave no version, the latest published version of the package
            	// is installed.
            	if(packageVersionId == null){
            		packageVersionId = zcBean.getLatestPublishedVersionId(packageId);
            	}
        	    // The publisher's bean pushes the package into the client space and returns the
        	    // new application id. A null id skips only the name and owner setup; the trial,
        	    // limit and source steps below still run.
        	    clientApplicationID =  zcBean.publishMarketPlacePackage(clientSpaceId,packageId,packageVersionId,null,ipAddress,loginUserZuid,patchId);
        	    if(clientApplicationID != null) {
        	    	clientApplicationName = zcBean2.getZCApplication(clientApplicationID).getApplicationName();
        	    	if(clientApplicationName != null) {
        	    		// The context link name is set only when the installed app has a name.
        	    		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(clientApplicationName);
        	    	}
        	    	logger.log(Level.SEVERE,"APP_INSTALLATION_ZOHO_ONE :: The application Id is  :: {0}", new String[]{clientApplicationID.toString()});
        	    	if(SpaceUtil.isC6Account(clientSpaceId)){
        	    		Long currentUserId = zcBean2.getUserIdFromZuid(loginUserZuid);
						// The admin-insert check runs through MangoBean keyed by the client space
						// id, with the lambda wrapped by LuckyLambdas.rethrow. A checked exception
						// raised inside it therefore still reaches the outer catch.
						boolean isValidAppAdminInsert = (Boolean)MangoBean.newBiter(clientSpaceId.toString())
													  	.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> applicationAdminProcessor.isValidAppAdminInsert(currentUserId)));
						if(isValidAppAdminInsert) {
							// lambdas need effectively final copies
							Long finalClientApplicationID = clientApplicationID;
							Long finalLoginUserZuid = loginUserZuid;
							// The installing user becomes application admin only when the check
							// above allowed it.
							MangoBean.newBiter(clientSpaceId.toString())
											.bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> applicationAdminProcessor.insertApplicationAdmin(finalClientApplicationID.longValue(), currentUserId.longValue(), finalLoginUserZuid)));
						}
						// The org owner record is written for C6 accounts whether or not the admin
						// insert happened.
						OrgUtil.addOrUpdateOrgAppOwner(clientApplicationID,currentUserId, clientSpaceId.toString());
        	    	}
        	    }
				if(isTrial){
					zcBean2.enablePackageTrial(packageId, Long.parseLong(sharedBy), clientSpaceId, extension_UUID);
				}
				// -1 from getMaxLimit means no limit, so the comparison is skipped. For example, a
				// limit of 5 with 6 unpublished apps sets the new application's WebApplication
				// status to DISABLE; with exactly 5 it stays enabled.
				int noOfApplications = AppCreatorUtil.getNoOfUnPublishedAppsCount(clientSpaceId.toString());
				long maxNoOfApps = UpdatePlanImpl.getInstance(clientSpaceId.toString()).getMaxLimit(Limit.APPS);
				if(maxNoOfApps != -1 && noOfApplications > maxNoOfApps){
					UpdateQuery updateQuery2 = new UpdateQueryImpl("WebApplication");
					updateQuery2.setCriteria(new Criteria(new Column("WebApplication","APPLICATION_ID"),clientApplicationID,0));
					updateQuery2.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
					ZohoCreatorUtil.getPersistence(clientSpaceId.toString()).update(updateQuery2);
				}
				// Sets SOURCE on this package's Installed_Packages rows in the client space. If no
				// INSTALLATION_SOURCE was given, the value written is 0.
				UpdateQuery updateQuery = new UpdateQueryImpl("Installed_Packages");
				updateQuery.setCriteria(new Criteria(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
				updateQuery.setUpdateColumn("SOURCE", installation_source);
				ZohoCreatorUtil.getPersistence(clientSpaceId.toString()).update(updateQuery);
            }
            
        }catch (Throwable e) {
            // Catching Throwable means parse errors, null dereferences and errors from any of the
            // steps above all follow this reporting path.
            logger.log(Level.SEVERE,"EXCEPTION IN MARKET PLACE INSTALL FOR sharedBy -- "+sharedBy+" packageId -- "+packageId+" clientSpaceId -- "+clientSpaceId);
        	logger.log(Level.SEVERE,"Error while installing package",e);
        	isErrorOccured = true;
        	// This is the default error key sent to the message channel; it changes only for the
        	// attachment error case below.
        	String error_message = "marketplace_mismatch";
        	JSONObject additionalInfo = null;
        	// additionalInfo is created first, so if a later step here throws it is still sent
        	// with whatever entries were already added.
        	try {
        		additionalInfo = new JSONObject();
    			additionalInfo.put("cancelRedirectUrl", cancelRedirectUrl);
    			additionalInfo.put("clientScreenName", SpaceUtil.getScreenNameFromZid(clientSpaceId));
    			
            	// The marketplace is told of the abort only when an extension UUID was found and
            	// the source equals 3. A failure to send is logged and does not stop the rest of
            	// the error handling.
            	if(extension_UUID != null && 3 == installation_source ){
            		try{
						String data = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("ipAddress", ipAddress).put("dc", DataModelConstants.ZC_SETUPNAME)
								.put("src", "creator").put("action", "abort")
								.put("time", System.currentTimeMillis()))).toString();
						DeveloperUtil.sendExtensionInstallStatus(SpaceUtil.getAdminZuidForSpaceId(clientSpaceId), extension_UUID, data);
					} catch(Exception ex){
						logger.log(Level.SEVERE,"EXCEPTION IN SENDING INSTALL STATUS TO MARKETPLACE FOR EXTENSIONUUID -- "+extension_UUID+" clientSpaceId -- "+clientSpaceId,ex);
					}
            	}
        		// A PopulateException whose error code is ATTACHMENT_IS_NOT_SUPPORTED is reported
        		// with the "error_code" key instead of the default.
        		if(e instanceof PopulateException){
        			PopulateException pe = (PopulateException)e;
        			if(pe.getErrorCode() != null && pe.getErrorCode().equals(ErrorCode.ATTACHMENT_IS_NOT_SUPPORTED)){
        				error_message = "error_code";
					}
				}
				
			} catch(Exception ex){
				logger.log(Level.SEVERE,"Error occurred while sending wms message in marketplace install",ex);
			}
        	// packageId and loginUserZuid pass through String.valueOf, so when they were never
        	// parsed the text "null" is sent.
        	PackageUtil.sendWmsMessage(String.valueOf(packageId), "publishCompatablity", null, error_message, String.valueOf(loginUserZuid), additionalInfo);
        	// The failure is rethrown after notifying, so the caller still sees it; the finally
        	// block runs before it propagates.
        	throw new RuntimeException(e);
        }
        finally
        {
        	// Only failed runs get here. The patch, if one was given, has its STATUS set to
        	// "Error" through the no-transaction persistence of the publisher's space.
        	if(isErrorOccured){
				try {
					if(patchId != null){
					UpdateQuery uq = new UpdateQueryImpl("Patch");
					uq.setCriteria(ZCCriteria.get(new Column("Patch","PATCH_ID"),patchId,0));
					uq.setUpdateColumn("STATUS", "Error");
					AppCreatorUtil.getNoTransactionPersistence(sharedBy).update(uq);
					logger.log(Level.SEVERE,"DELETING PATCH ENTRY :: {0}",new Object[]{patchId});
					}
					// Zoho One installs that failed send a "failed"
					// custom_app_installation_complete_notification for the client space's Creator
					// org.
					if(isZohoOne ){
						JSONObject object = new JSONObject();
						object.put("installer_zuid", loginUserZuid);
						object.put("custom_action", "custom_app_installation_complete_notification");
						object.put("status", "failed");
						ZohoOneAPIUtil.sendServiceNotification(ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), clientSpaceId), clientSpaceId,"creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE,object,null);
					}
				} catch (DataAccessException e) {
					logger.log(Level.SEVERE,"Error occurred while modifying patch status",e);
				} catch(Exception e) {
					logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Error occured while sending Application Installlation status notification to ZohoOne ", e);
				}
			}
        	else if(isZohoOne) {
        		try {		
        			SystemScheduler notificationSchedule = SystemScheduler.getInstance();
        			notificationSchedule.addScheduleInput("CLIENTSPACEID", "LONG", String.valueOf(clientSpaceId));
        			notificationSchedule.addScheduleInput("BUNDLE_ID", "LONG", String.valueOf(bundleId));
        			notificationSchedule.addScheduleInput("BUNDLE_NAME", "STRING", bundleName);
        			notificationSchedule.addScheduleInput("APPLICATION_ID", "LONG", String.valueOf(clientApplicationID));
        			notificationSchedule.addScheduleInput("APPLICATION_NAME", "STRING", clientApplicationName);
        			notificationSchedule.addScheduleInput("LOGINUSERZUID", "LONG", String.valueOf(loginUserZuid));
        			// The notification task is scheduled to run 2000 ms after this point.
        			long executionTime = System.currentTimeMillis() + 2000;
        			Long scheduleId = notificationSchedule.create("ZohoOneInstallNotificationTask", "com.zoho.creator.api.marketplace.ZohoOneInstallNotification", executionTime);
        			logger.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: Schedule created for app notification :: scheduleId :: {0} orgId :: {1}", new String[] {String.valueOf(scheduleId), String.valueOf(bundleId)});
        		}catch(Exception e) {
        				logger.log(Level.SEVERE," Exception occured while creating schedule:: ",e );
        		}
        	}
        }
    }
}
