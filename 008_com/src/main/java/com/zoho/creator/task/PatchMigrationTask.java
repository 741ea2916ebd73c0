/*
 * Runs a scheduled job that upgrades a client scope's installed package to a newer version from a
 * developer scope. execute reads key/value task inputs into locals, then looks up the developer
 * and client beans and rejects versions created no later than the installed one. Otherwise it
 * publishes the package to the client and toggles schedule workflows for the app link name. On
 * failure it records an Error row in the Patch table, may send a notification mail, and rethrows.
 * In every path the finally block calls deleteScheduleEntry; isProductionApp is set inside execute
 * and later read by sendEmail.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PatchMigrationTask extends ZCSystemTask {
	private static Logger logger = Logger.getLogger(PatchMigrationTask.class.getName());	
	
	/**
	 * Instance state shared between execute and sendEmail; it stays false when execute fails
	 * before the assignment, so sendEmail then sends no mail.
	 */
	boolean isProductionApp = false;
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		logger.log(Level.INFO, "Entering PatchMigrationTask");
		// Defaults used when an input key is absent; an empty developerScope makes the
		// Long.parseLong call further down throw, and that inner catch only logs it.
		String developerScope = "";
        Long appID = null;
        Long packageId = null;
        Long versionId = null;
        String ipAddress = "";
        Long clientZAID = null;
        String wmsTracking = null;
        String appLinkName = null;
        
        ZCService zcservice = null;
        
        Exception excp = null;
        
        Long clientAppId = null;
        
        try {
            // Each row carries its name under KEY and its value under VALUE; unknown keys are
            // ignored and a repeated key overwrites the earlier value. A null KEY or a non-numeric
            // value for a Long field throws, which ends the loop and leaves later keys unread.
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                if (varName.equals("SHAREDBY")) {
                    developerScope = varValue;
                }
                else if (varName.equals("APPID")) {
                    appID = Long.parseLong(varValue);
                }
                else if (varName.equals("PACKAGEID")) {
                    packageId = Long.parseLong(varValue);
                }
                else if (varName.equals("VERSIONID")) {
                    versionId = Long.parseLong(varValue);
                }
                else if (varName.equals("IPADDRESS")) {
                    ipAddress = varValue;
                }
                else if (varName.equals("CLIENTZAID")) {
                    clientZAID = Long.parseLong(varValue);
                }
                else if (varName.equals("WMSTRACKING")) {
                    // A null value still sets the thread-local, to null.
                    if (varValue != null) {
                        wmsTracking = varValue;
                    }
                    PackageUtil.wmsTracking.set(wmsTracking);
                }
                else if (varName.equals("APPLINKNAME")) {
                    appLinkName = varValue;
                }
            }
        } 
        catch (Exception ex) {
            // Input errors are logged and mailed but not rethrown, so the upgrade attempt below
            // still runs with whatever values were read.
            try {
                logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - VARIABLES developerSpace - {0}, client - {1}", new String[]{developerScope, String.valueOf(clientZAID)});
				logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - GETTING VARIABLES - ERROR :: "+ ex.getMessage(), ex);
                String setup = PropertiesUtil.ZCProperties.get("setup");
                // Same test as isProductionApp, written inline because the field is not yet set at
                // this point; mail goes only outside dev and local setups and for apps that are
                // neither IDE nor stage apps.
                if (!"dev".equals(setup) &&  !"local".equals(setup) && (!ServiceCreatorUtils.isIdeApp(appID) && !ServiceCreatorUtils.isStageApp(appID))) {
                    String msg = "developerSpace = " + developerScope + "\n" + "appID = " + appID + "\n" + "packageId = " + packageId + "\n" + "versionId = " + versionId + "\n" + "ipAddress = " + ipAddress + "\n" + "clientSpace = " + clientZAID + "\n" + AppCreatorUtil.getTrace(ex);
                    SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_ERROR_EMAILID, "[PATCH MIGRATION EXCEPTION] - GETTING VARIABLES", msg, null, null, null, "Error fetching patch migration variables", null, "", "", false);
                }
            }
			catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - NOTIFICATION MAIL - ERROR :: "+ e.getMessage(), e);
			}
        }
		try {
			// If CLIENTZAID was never read, clientZAID.toString() throws here and the generic
			// catch handles it as a failed upgrade.
			logger.log(Level.SEVERE, "[ZCP][INFO] PATCH MIGRATION TASK EXECUTION STARTS developerSpace - {0}, clientSpace - {1}", new String[]{developerScope, clientZAID.toString()});
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScope);
            ZohoCreatorBean zcClientBean = AppCreatorUtil.getZohoCreatorBean(clientZAID.toString());
			// A failure to build Variables, such as a non-numeric developerScope, is only logged,
			// so the upgrade continues without them.
			try {
                AuthUtil.variables.set(new Variables(Long.valueOf(Long.parseLong(developerScope)), appLinkName, null));
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - INITIALIZING VARIABLES WITH APPLINKNAME  - ERROR :: {0}", new Object[]{appLinkName});
            }
            ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);			
			zcservice = MetaManagerBeanImpl.getInstance().getService(appID);
			isProductionApp = isProductionApp(appID);
            // True when the client scope differs from the developer scope; for example
            // developerScope "100" with clientZAID 200 gives true, with clientZAID 100 gives
            // false.
            boolean isPlatformClient = !(clientZAID.toString().equals(developerScope));	

			//Validation for version before installing
			Long previousVersionId = zcClientBean.getInstalledPackage(packageId).getPackageVersionId();
			Package_Versions prevPackageVersion = zcpackage.getPackageVersionEntity(previousVersionId);	
			// The new version's creation date must be strictly after the installed one's, so
			// reinstalling the same version or any older one is refused. This return leaves excp
			// null, so the finally block writes no Patch row and sends no mail; it only deletes
			// the schedule entry.
			if (!zcpackage.getPackageVersionEntity(versionId).getCreationDate().after(prevPackageVersion.getCreationDate())) {
				logger.log(Level.SEVERE, "Cannot install same or lower versions, prevVersionId - {0}, versionIDToInstall - {1}", new String[] {previousVersionId.toString(), versionId.toString()});		
				return;
			}	
	    	// clientAppId is assigned only when publishing returns normally; if it throws, the
	    	// Patch row is written with a null CLIENT_APPLICATION_ID.
	    	clientAppId = devSCBean.publishMarketPlacePackage(clientZAID, packageId, versionId,  null, ipAddress, null, isPlatformClient, zcClientBean.getSuperAdminZuid());	

            // Runs only after a successful publish; an exception here still takes the failure
            // path, with clientAppId already set.
            WorkflowUtil.enableDisableScheduleWFs(appLinkName, clientZAID);
			logger.log(Level.SEVERE, "[ZCP][PATCHMIGRATION] UPDATE SUCCESSFUL DEVELOPER_SCOPE_ID :: {0} SERVICE_ID :: {1} CLIENT_SCOPE_ID :: {2}", new Object[]{String.valueOf(developerScope), String.valueOf(zcservice.getServiceId()), String.valueOf(clientZAID)});			
        } 
		catch(PopulateException ex) {
			// Both catch blocks record the exception for the finally block and wrap it in a
			// RuntimeException so the scheduler sees the failure; this branch differs only in not
			// logging the stack trace.
			excp = ex;
			logger.log(Level.SEVERE, "[ZCP][PATCHMIGRATION] UPDATE UNSUCCESSFUL DEVELOPER_SCOPE_ID :: {0} SERVICE_ID :: {1} CLIENT_SCOPE_ID :: {2}", new Object[]{String.valueOf(developerScope), String.valueOf(zcservice == null ? null : zcservice.getServiceId()), String.valueOf(clientZAID)});
			throw new RuntimeException(ex);
		}
		catch(Exception ex) {
			excp = ex;
			logger.log(Level.SEVERE, "[ZCP][PATCHMIGRATION] UPDATE UNSUCCESSFUL DEVELOPER_SCOPE_ID :: {0} SERVICE_ID :: {1} CLIENT_SCOPE_ID :: {2}", new Object[]{String.valueOf(developerScope), String.valueOf(zcservice == null ? null : zcservice.getServiceId()), String.valueOf(clientZAID)});
			logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - ERROR :: "+ ex.getMessage(), ex);
			throw new RuntimeException(ex);
		}	
		finally {
			// excp is set only for exceptions from the upgrade block above, never for
			// input-parsing errors, which are handled by their own catch.
			if (excp != null) {
				createOrUpdatePatch(developerScope, clientZAID, versionId, clientAppId);
				// The mail call has its own catch so a mail failure cannot replace the
				// RuntimeException being thrown or skip deleting the schedule entry.
				try {
					sendEmail(developerScope, clientZAID, versionId, appID, packageId, ipAddress, excp);
				}
				catch (Exception e) {
					logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - NOTIFICATION MAIL - ERROR :: "+ e.getMessage(), e);
				}
			}
			deleteScheduleEntry(zcSystemSchedule.getScheduleId());
		}
	}
	
	/**
	 * Marks the patch for this client and package version as failed: it queries Patch by CLIENT_ID
	 * and PACKAGE_VERSION_ID, inserts a new Error row when none is found, and otherwise sets
	 * STATUS and LOG on the found row. Every exception is caught and logged so the caller's
	 * finally block continues.
	 */
	private void createOrUpdatePatch(String developerScope, Long clientZAID, Long versionId, Long clientAppId) {
		try {
			Persistence noTransactionPersistence = AppCreatorUtil.getNoTransactionPersistence();
			ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", developerScope);			
            SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
            patchQuery.addSelectColumn(new Column("Patch", "PATCH_ID"));
			Criteria patchCrit = ZCCriteria.get(new Column("Patch", "CLIENT_ID"), clientZAID, 0);
            Criteria packageCrit = new Criteria(new Column("Patch", "PACKAGE_VERSION_ID"), versionId, 0);
            patchQuery.setCriteria(patchCrit.and(packageCrit));
            DataObject patchDobj = noTransactionPersistence.get(patchQuery);
            Row patchRow = patchDobj.getRow("Patch");
            if (patchRow == null) {
				DataObject dobj = DataAccess.constructDataObject();
                Row patch = new Row("Patch");
                patch.set("TITLE", "Patch");
                patch.set("STATUS", "Error");
                patch.set("CLIENT_APPLICATION_ID", clientAppId);
                patch.set("CLIENT_ID", clientZAID);
                patch.set("CLIENT_APPLICATION_NAME", null);
                patch.set("PACKAGE_VERSION_ID", versionId);
                patch.set("DESCRIPTION", null);
                // CREATED_BY is the user id of the developer scope's owner, resolved from the
                // owner's zuid.
                patch.set("CREATED_BY", devZCBean.getUserIdFromZuid(devZCBean.getOwnerZuid()));
				patch.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
				patch.set("LOG", "Exception occured");
                dobj.addRow(patch);
                noTransactionPersistence.update(dobj);
            }
            else {
                patchRow.set("STATUS", "Error");
                patchRow.set("LOG", "Exception occured");
                patchDobj.updateRow(patchRow);
                noTransactionPersistence.update(patchDobj);
            }
			logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION - ERROR :: developerSpace - {0}, client - {1}", new String[]{developerScope, clientZAID.toString()});			
		}
        catch (Exception ex) {
            logger.log(Level.SEVERE, "Error while adding/updating entry in PATCH: ", ex);
        }
	}
	
	/**
	 * Mails failure details and the stack trace, but only outside dev and local setups and only
	 * when execute had set isProductionApp to true.
	 */
	private void sendEmail(String developerScope, Long clientZAID, Long versionId, Long appID, Long packageId, String ipAddress, Exception excp) throws Exception {
		String setup = PropertiesUtil.ZCProperties.get("setup");
		if ((!"dev".equals(setup)) && (!"local".equals(setup)) && isProductionApp) {
			String msg = "Setup ::: " + setup + "\n" + "developerSpace = " + developerScope + "\n" + "appID = " + appID + "\n" + "packageId = " + packageId + "\n" + "versionId = " + versionId + "\n" + "ipAddress = " + ipAddress + "\n" + "clientSpace = " + clientZAID + "\n" + AppCreatorUtil.getTrace(excp);
			SendMailUtil.sendUserNotificationMails(DataModelConstants.mailApiEmailKey, ServiceConstants.ZCP_ERROR_EMAILID, "[PATCH MIGRATION EXCEPTION]", msg, null, null, null, "Patch Migration Exception", null, "", "", false);	
		}			
	}
	
	/**
	 * Removes the Scheduler_Task_Input rows for this schedule id. Errors are logged rather than
	 * thrown because this runs in a finally block, where a throw would replace the exception
	 * execute is propagating.
	 */
	private void deleteScheduleEntry(Long scheduleID) {
        try {
            Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
            AppCreatorUtil.getNoTransactionPersistence().delete(cri);
            logger.log(Level.INFO, "schedule entry deleted for scheduleId - {0}", scheduleID);
        } 
        catch (Exception e) {
            logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - ERROR :: Problem while deleting the schedule entry :: " + e.getMessage(), e);
            logger.log(Level.SEVERE, "[ZCP] PATCH MIGRATION TASK EXECUTION - ERROR :: Problem while deleting the schedule entry for scheduleId :: {0}", new Object[]{scheduleID});
        }		
	}

	/**
	 * True only when the app is neither an IDE app nor a stage app.
	 */
	private boolean isProductionApp(Long appID) throws Exception {
		return !ServiceCreatorUtils.isIdeApp(appID) && !ServiceCreatorUtils.isStageApp(appID);
	}
	
}
