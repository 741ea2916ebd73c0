/*
 * Runs as a scheduled system task that publishes a package version to one client account and then
 * handles what follows. execute reads key/value inputs from the schedule, stores several flags in
 * holders on other utility classes, and reads the newest patch status for the client and package.
 * It then publishes and either invalidates script caches for that client directly or, for a
 * common-app publish, writes service client IDs to files in batches and schedules follow-up
 * invalidation tasks. On failure it marks the patch row as Error, mails a notice outside dev/local
 * setups and may reset the service approval status. The schedule's input rows are deleted in every
 * case.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServiceSpaceUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A system task that the scheduler runs through execute, with its inputs held as rows attached to
 * the schedule.
 */
public class PatchMigrationTask extends ZCSystemTask {
	private static Logger logger = Logger
			.getLogger(PatchMigrationTask.class.getName());

	public static boolean isCommonApp = false;

	/**
	 * Inputs are parsed first, in their own try, so a parse failure is reported but does not stop
	 * the publish block below. The publish block either completes, or marks the patch as Error and
	 * rethrows wrapped in RuntimeException.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		logger.log(Level.INFO, "Entering PatchMigrationTask");
		String developerScope = "";
		Long appID = null;
		Long packageId = null;
		Long versionId = null;
		String ipAddress = "";
		Long clientZAID = null;
		// Boolean inputs default to false when their key is absent.
		boolean isSpecific = false;
		boolean isCommonAppPublish = false;
		boolean isOldCommonAppPublish = false;
		String wmsTracking = null;
		String appLinkName = null;
		ZCService zcservice = null;
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule
					.getTaskInput();
			// Each input row is a map with KEY and VALUE entries. Unknown keys are ignored, and a
			// repeated key overwrites the value read earlier.
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					developerScope = varValue;
				} else if (varName.equals("APPID")) {
					// A null or non-numeric value makes parseLong throw, which jumps to the catch
					// below and leaves every later key unread.
					appID = Long.parseLong(varValue);
				} else if (varName.equals("PACKAGEID")) {
					packageId = Long.parseLong(varValue);
				} else if (varName.equals("VERSIONID")) {
					versionId = Long.parseLong(varValue);
				} else if (varName.equals("IPADDRESS")) {
					ipAddress = varValue;
				} else if (varName.equals("CLIENTZAID")) {
					clientZAID = Long.parseLong(varValue);
				} else if (varName.equals("ISSPECIFIC")) {
					isSpecific = Boolean.parseBoolean(varValue);
				} else if (varName.equals("ISCOMMONAPPPUBLISH")) {
					isCommonAppPublish = varValue != null ? Boolean.parseBoolean(varValue) : false;
					// The parsed flag is also stored in ServiceCreatorUtils.isCommonPublish, so
					// code outside this class can read it during the same run.
					ServiceCreatorUtils.isCommonPublish.set(isCommonAppPublish);
				} else if (varName.equals("WMSTRACKING")) {
					if (varValue != null) {
						wmsTracking = varValue;
					}
					// Set even when the value is null, so the holder gets null rather than keeping
					// a value from earlier.
					PackageUtil.wmsTracking.set(wmsTracking);
				} else if (varName.equals("ISOLDCOMMONAPPPUBLISH")) {
					isOldCommonAppPublish = varValue != null ? Boolean.parseBoolean(varValue) : false;
					CommonAppUtil.isOldCommonAppPublish.set(isOldCommonAppPublish);
				} else if (varName.equals("APPLINKNAME")) {
					appLinkName = varValue;
				}
			}
		} catch (Exception ex) {
			// The error is logged and mailed but not rethrown, so execution goes on to the publish
			// block with whatever values were parsed before the failure.
			try {
				logger
						.log(
								Level.SEVERE,
								"[ZCP] PATCH MIGRATION TASK EXECUTION - VARIABLES developerSpace - {0}, client - {1}",
								new String[] { developerScope,
										String.valueOf(clientZAID) });
				logger.log(Level.SEVERE,
						"[ZCP] PATCH MIGRATION TASK EXECUTION - GETTING VARIABLES - ERROR :: "
								+ ex.getMessage(), ex);
				String setup = PropertiesUtil.ZCProperties.get("setup");
				// Mail goes out for any setup other than dev or local, including a missing setup
				// property, since "dev".equals(null) is false.
				if (!"dev".equals(setup) && !"local".equals(setup)) {
					String msg = "developerSpace = " + developerScope
							+ "\n" + "appID = " + appID + "\n" + "packageId = "
							+ packageId + "\n" + "versionId = " + versionId
							+ "\n" + "ipAddress = " + ipAddress + "\n"
							+ "clientSpace = " + clientZAID + "\n"
							+ AppCreatorUtil.getTrace(ex);
					SendMailUtil.sendUserNotificationMails(
							DataModelConstants.MAILAPIEMAIL_KEY,
							ServiceConstants.ZCP_ERROR_EMAILID,
							"[PATCH MIGRATION EXCEPTION] - GETTING VARIABLES",
							msg, null, null, null,
							"Error fetching patch migration variables", null,
							"", "", false);
				}
			} catch (Exception e) {
				// A failure while sending the notice is only logged.
				logger
						.log(
								Level.SEVERE,
								"[ZCP] PATCH MIGRATION TASK EXECUTION - NOTIFICATION MAIL - ERROR :: "
										+ e.getMessage(), e);
			}
		}
		try {
			logger
					.log(
							Level.SEVERE,
							"[ZCP][INFO] PATCH MIGRATION TASK EXECUTION STARTS developerSpace - {0}, clientSpace - {1}",
							new String[] { developerScope,
									clientZAID.toString() });
			// The developer bean is looked up by the developer scope string, and the client bean
			// by the client ID.
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil
					.lookup("ServiceCreatorBean", developerScope);
			ZohoCreatorBean zcClientBean = AppCreatorUtil
					.getZohoCreatorBean(clientZAID.toString());
			// Under feature 864 the common DB flag is turned off before any publishing; the same
			// feature check gates the cache invalidation further down.
			if (FeatureUtil
					.isFeatureEnabled(864)) {
				logger
						.log(
								Level.SEVERE,
								"[ZCP][INFO] PATCH MIGRATION TASK EXECUTION - DISABLING COMMONDBFLAG");
				CommonAppUtil.commonDBFlag.set(Boolean.FALSE);
			}
			// The developer scope must parse as a long here. If building Variables fails, only
			// appLinkName is logged and the task continues.
			try {
				AuthUtil.variables.set(new Variables(Long.valueOf(Long
						.parseLong(developerScope)), appLinkName, null));
			} catch (Exception e) {
				logger
						.log(
								Level.SEVERE,
								"[ZCP] PATCH MIGRATION TASK EXECUTION - INITIALIZING VARIABLES WITH APPLINKNAME  - ERROR :: {0}",
								new Object[] { appLinkName });
			}
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(
					packageId);
			zcservice = MetaManagerBeanImpl.getInstance()
					.getService(appID);
			String status = null;
			// Finds this client's patches for any version of the package. The join to
			// Package_Versions is needed because Patch holds a version ID, not a package ID. Rows
			// are sorted by PATCH_ID descending, and the first Patch row supplies the status.
			SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
			patchQuery.addJoin(new Join("Patch", "Package_Versions",
					new String[] { "PACKAGE_VERSION_ID" }, new String[] { "PACKAGE_VERSION_ID" }, 1));
			patchQuery.addSelectColumn(new Column("Patch", "PATCH_ID"));
			patchQuery.addSelectColumn(new Column("Patch", "STATUS"));
			patchQuery.addSortColumn(new SortColumn("Patch", "PATCH_ID", false));
			Criteria patchCrit = new Criteria(new Column("Patch",
					"CLIENT_ID"), clientZAID, 0);
			Criteria packageCrit = new Criteria(new Column("Package_Versions", "PACKAGE_ID"), packageId,
					0);
			patchQuery.setCriteria(patchCrit.and(packageCrit));
			DataObject patchDobj = ZohoCreatorUtil.getPersistence(
					developerScope).get(patchQuery);
			if (!patchDobj.isEmpty()) {
				Row eachPatch = patchDobj.getFirstRow("Patch");
				status = (String)eachPatch.get("STATUS");
			}
			Long previousVersion = null;
			// Publishing happens when there is no patch, when the newest patch is Deployed, or
			// when isSpecific forces it. For example, status "Error" with isSpecific false skips
			// everything below, yet the success log still runs.
			if ((status == null) || (status.equals("Deployed"))
					|| (isSpecific)) {
				// Before publishing, the version currently installed for the common DB link name
				// is read, so the old and new versions can be compared for cache invalidation.
				if (isCommonAppPublish) {

					SelectQuery commonAppQuery = new SelectQueryImpl(Table.getTable("Installed_Packages"));
					commonAppQuery.addSelectColumn(new Column("Installed_Packages",
							"INSTALLED_PACKAGE_ID"));
					commonAppQuery.addSelectColumn(new Column("Installed_Packages",
							"PACKAGE_VERSION_ID"));
					commonAppQuery
							.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "LINK_NAME"),
									CommonAppUtil.getCmnDBAppLinkName(appLinkName), 0));
					commonAppQuery.addJoin(new Join("Installed_Packages", "WebApplication",
							new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
					DataObject dob = AppCreatorUtil.getPersistence(developerScope).get(commonAppQuery);
					Row CommonAppPackageRow = dob.getRow("Installed_Packages");
					// getRow returns null when nothing is installed, which leaves previousVersion
					// null.
					previousVersion = (CommonAppPackageRow != null) ? (Long) CommonAppPackageRow.get("PACKAGE_VERSION_ID") : null;
				}
				// For example, developer scope "100" with client 100 gives false; any other client
				// ID gives true.
				boolean isPlatformClient = !clientZAID.toString().equals(developerScope);
				devSCBean.publishMarketPlacePackage(clientZAID, packageId,
						versionId, null, ipAddress, null, isPlatformClient,
						zcClientBean.getSuperAdminZuid());
				// The direct path covers a non-common publish and an old-style common publish; the
				// else branch covers only the new common publish.
				if (!isCommonAppPublish || isOldCommonAppPublish) {
					if (FeatureUtil.isFeatureEnabled(864)
							&& ServiceCreatorUtils.getServiceType(appID, developerScope).equals(ServiceCreatorUtils.ServiceType.PRODUCTION)) {
						logger.log(Level.SEVERE, "[ZCP][INFO][COMMONDBFLOW] invalidating platformScriptCache for clientScopeID - {0}", new Object[]{clientZAID});
						JSONObject allWFs = CommonAppUtil.getModifiedWFIds(versionId);
						// A null result is only logged, and no cache is invalidated for the
						// client.
						if(allWFs!=null) {
							String modifiedFuctions = allWFs.get("fuctions").toString();
							JSONArray modifiedWFIds = CommonAppUtil.getClientWFs(allWFs.getJSONObject("workflows"), appLinkName, clientZAID.toString());
							zcClientBean.invalidatePlatformScriptCache(modifiedWFIds, new JSONArray(modifiedFuctions));
						}
						else{
							logger.log(Level.SEVERE, "[ZCP][INFO][COMMONDBFLOW] invalidating platformScriptCache file not exist");
						}
					}
				}
				else {
					// Runs only when the isCacheInvalid holder is true. The modified workflows are
					// collected once between previousVersion and versionId, then client IDs are
					// batched.
					if (CommonAppUtil.isCacheInvalid.get()) {
						logger.log(Level.SEVERE, "[ZCP][INFO][COMMONDBFLOW] ::::COMMONAPPPUBLISH:::: Initiatng Cache invalidation for Service Clients");
						Iterator accounts = ServiceSpaceUtils.getAccountScope(zcservice.getServiceId(), developerScope);
						CommonAppUtil.collectModifiedWFIds(zcpackage, previousVersion, versionId, developerScope, CommonAppUtil.getCmnDBAppLinkName(appLinkName));
						int clientCount = 0;
						Set<String> serviceClients = new HashSet<>();
						while (accounts.hasNext()) {
							clientCount++;
							Row account = (Row) accounts.next();
							serviceClients.add(account.get("SCOPE_ZAID").toString());
							// A batch is flushed every 1000 clients and after the last one. For
							// example, 2500 accounts flush at 1000, 2000 and 2500, which gives
							// three files and three scheduled tasks.
							if (clientCount % 1000 == 0 || !accounts.hasNext()) {
								CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
								String filePath = appLinkName + "_" + System.currentTimeMillis() + ".txt";
								// The file holds the set's toString form, such as "[11, 12]".
								fileApi.addFile(filePath, serviceClients.toString().getBytes());
								// Each follow-up task starts ten seconds after its file is
								// written.
								long execTime = System.currentTimeMillis() + 10000;
								SystemScheduler zcSystemSchedule2 = SystemScheduler.getInstance();
								String[] varName = {"FILEPATH", "VERSIONID", "APPLINKNAME"};
								String[] varType = {"STRING", "LONG", "STRING"};
								Object[] varValue = {filePath, versionId, appLinkName};
								for (int i = 0; i < varName.length; i++) {
									// Null inputs are left out instead of being stored as the text
									// "null".
									if (varValue[i] != null) {
										zcSystemSchedule2.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
									}
								}
								// The longer transaction timeout applies only around create and is
								// then set back.
								zcSystemSchedule2.setTxnTimeOut(1800);
								zcSystemSchedule2.create("ServiceScriptInvalidationTask",
										"com.zoho.creator.task.ServiceScriptInvalidationTask", execTime);
								zcSystemSchedule2.setTxnTimeOut(-1); //revert the transaction timeout
								// Clearing the set keeps each file to its own batch, without
								// clients from earlier batches.
								serviceClients.clear();
							}
						}
					}
					// Only a product environment configuration version marks the service approval
					// row as PUBLISHED.
					if (zcpackage.getPackageVersionEntity(versionId).getVersionType() ==
							PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue()) {
						String version = zcpackage.getPackageVersionEntity(versionId).getVersion();
						updateServiceApprovalStatus(version, zcservice.getServiceId(), ServiceCreatorUtils.ServiceStatus.PUBLISHED);
					}

				}
				// For a common publish, scheduled workflows are toggled on the common DB app link
				// name.
				appLinkName = isCommonAppPublish ? CommonAppUtil.getCmnDBAppLinkName(appLinkName) : appLinkName;
				WorkflowUtil.enableDisableScheduleWFs(appLinkName, clientZAID);
			}
			logger
					.log(
							Level.SEVERE,
							"[ZCP][PATCHMIGRATION] UPDATE SUCCESSFUL DEVELOPER_SCOPE_ID :: {0} SERVICE_ID :: {1} CLIENT_SCOPE_ID :: {2}",
							new Object[] { developerScope,
									zcservice.getServiceId(),
									clientZAID });
		} catch (PopulateException ex) {
			// PopulateException is caught before the general catch, so its own message is written
			// to the patch log instead of the generic text.
			logger
					.log(
							Level.SEVERE,
							"[ZCP][PATCHMIGRATION] UPDATE FAILED DEVELOPER_SCOPE_ID :: {0} SERVICE_ID :: {1} CLIENT_SCOPE_ID :: {2}",
							new Object[] { developerScope,
									zcservice != null ? zcservice.getServiceId() : null,
									clientZAID });
			logUpdate(clientZAID, versionId, developerScope,
					ex.getMessage(), appID, packageId, ipAddress, ex);
			// For a new common publish, the approval status is set back to PRODUCTION_UPGRADE.
			if (isCommonAppPublish && !isOldCommonAppPublish) {
				// The package and service are loaded again because zcservice may be null if the
				// failure came before it was assigned.
				ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				String version = zcPackage.getPackageVersionEntity(versionId).getVersion();
				zcservice = MetaManagerBeanImpl.getInstance().getService(appID);
				updateServiceApprovalStatus(version, zcservice.getServiceId(),
						ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE);
			}
			// Rethrown so the scheduler sees that the task failed.
			throw new RuntimeException(ex);
		} catch (Exception ex) {
			logger
					.log(
							Level.SEVERE,
							"[ZCP][PATCHMIGRATION] UPDATE FAILED DEVELOPER_SCOPE_ID :: {0} SERVICE_ID :: {1} CLIENT_SCOPE_ID :: {2}",
							new Object[] { developerScope,
									zcservice != null ? zcservice.getServiceId() : null,
									clientZAID });
			logger
					.log(
							Level.SEVERE,
							"[ZCP] PATCH MIGRATION TASK EXECUTION - ERROR :: "
									+ ex.getMessage(), ex);
			logUpdate(clientZAID, versionId, developerScope,
					"Error occured.Please contact support", appID, packageId,
					ipAddress, ex);
			if (isCommonAppPublish && !isOldCommonAppPublish) {
				ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				String version = zcPackage.getPackageVersionEntity(versionId).getVersion();
				zcservice = MetaManagerBeanImpl
						.getInstance().getService(appID);
				updateServiceApprovalStatus(version, zcservice.getServiceId(),
						ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE);
			}
			throw new RuntimeException(ex);
		} finally {
			// Runs on success and failure alike, so the input rows never outlive the run.
			deleteScheduleEntry(zcSystemSchedule.getScheduleId());
		}
	}

	/**
	 * Marks the matching patch row as Error with the given text, then logs and mails the details.
	 * Any failure inside is only logged, so it does not hide the exception the caller is handling.
	 */
	private void logUpdate(Long clientZAID, Long versionId,
			String developerScope, String log, Long appID, Long packageId,
			String ipAddress, Exception ex) {
		try {
			SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
			// This matches on the package version ID, unlike the package ID filter used in
			// execute.
			Criteria patchCrit = new Criteria(new Column("Patch",
					"CLIENT_ID"), clientZAID, 0);
			Criteria packageCrit = new Criteria(new Column("Patch",
					"PACKAGE_VERSION_ID"), versionId, 0);
			// All columns are selected so the full row can be written back.
			patchQuery.addSelectColumn(new Column(null, "*"));
			patchQuery.addSortColumn(new SortColumn("Patch", "PATCH_ID", false));
			patchQuery.setCriteria(patchCrit.and(packageCrit));
			Persistence per = ZohoCreatorUtil.getPersistence(developerScope);
			DataObject patchDobj = per.get(patchQuery);
			Row patchRow = patchDobj.getRow("Patch");
			// When no patch matches, no row is changed, but the log and mail still follow.
			if (patchRow != null ) {
				patchRow.set("STATUS", "Error");
				patchRow.set("LOG", log);
				patchDobj.updateRow(patchRow);
				per.update(patchDobj);
			}

			logger
					.log(
							Level.SEVERE,
							"[ZCP] PATCH MIGRATION - ERROR :: developerSpace - {0}, client - {1}",
							new String[] { developerScope,
									clientZAID.toString() });
			String setup = PropertiesUtil.ZCProperties.get("setup");
			// Mail is sent whenever setup is neither dev nor local, the same rule used in execute.
			if (!"dev".equals(setup) && !"local".equals(setup)) {
				String msg = "Setup ::: " + setup + "\n" + "developerSpace = "
						+ developerScope + "\n" + "appID = " + appID + "\n"
						+ "packageId = " + packageId + "\n" + "versionId = "
						+ versionId + "\n" + "ipAddress = " + ipAddress + "\n"
						+ "clientSpace = " + clientZAID + "\n"
						+ AppCreatorUtil.getTrace(ex);
				SendMailUtil.sendUserNotificationMails(
						DataModelConstants.MAILAPIEMAIL_KEY,
						ServiceConstants.ZCP_ERROR_EMAILID,
						"[PATCH MIGRATION EXCEPTION]", msg, null, null, null,
						"Patch Migration Exception", null, "", "", false);
			}
		} catch (Exception e) {
			logger
					.log(
							Level.SEVERE,
							"Error while sending patch migration exception mail",
							e);
		}
	}

	/**
	 * A bulk update sets STATUS on every Service_Approval row with this service ID and version.
	 * When no row matches, nothing changes. It uses the no-transaction persistence and throws
	 * DataAccessException to the caller.
	 */
	private void updateServiceApprovalStatus(String version, Long serviceId,
			ServiceCreatorUtils.ServiceStatus status) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
		Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0);
		criteria = criteria.and(new Criteria(new Column("Service_Approval", "VERSION"), version, 0));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", status.getIntValue());
		AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
	}

	/**
	 * Deletes all Scheduler_Task_Input rows for the schedule; a failure is only logged.
	 */
	private void deleteScheduleEntry(Long scheduleID) {
		try {
			Criteria cri = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
			AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			logger.log(Level.INFO, "schedule entry deleted for scheduleId - {0}", scheduleID);
		} catch(Exception e) {
			logger.log(Level.SEVERE,
					"[ZCP] PATCH MIGRATION TASK EXECUTION - ERROR :: Problem while deleting the schedule entry :: "
							+ e.getMessage(), e);
		}

	}

}
