/*
 * Publishes a package version to a developer's service clients by scheduling one
 * PatchMigrationTask per client account. The task's parameters come from the schedule's KEY/VALUE
 * input rows, which initAllScheduleVars copies into instance fields that every later step reads.
 * execute rejects a version whose type is PRODUCT_ENV_CONFIG_VERSION. When feature 864 is on, it
 * then resolves prodAppLinkName, publishes to the common apps and prepares a client version patch,
 * in that order, before scheduling clients. On failure it mails the error outside dev/local
 * setups, resets the Service_Approval status and rethrows. In every case it then clears the
 * thread-local publish flags and deletes the task's input rows.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.packages.util.PublishDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.pricing.BookingsStore;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServiceSpaceUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PublishToClientsTask extends ZCSystemTask{

	private static Logger logger = Logger.getLogger(PublishToClientsTask.class.getName());

	/**
	 * These are filled from the schedule input by initAllScheduleVars, and a key missing from the
	 * input keeps the default. With no VERSIONID, versionId stays null, so the log call in execute
	 * throws a NullPointerException that the general catch handles.
	 */
	String developerScope = "";
	Long productionAppID = null;
	Long packageId = null;
	Long versionId = null;
	String ipAddress = "";
	boolean isSpecific = false;

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		try {
			logger.log(Level.INFO, "Entering PublishToClientsTask");
			initAllScheduleVars(zcSystemSchedule);
			logger.log(Level.SEVERE,"[ZCP][INFO] PUBLISH TO CLIENTS TASK EXECUTION developerSpace - {0}, versionId - {1}", new String[] {developerScope, versionId.toString()});
			// Every version type except PRODUCT_ENV_CONFIG_VERSION passes this check. The
			// exception thrown here goes through the general catch below, so the status is still
			// reverted and an error mail is sent.
			if(!isMajorVersion()) {
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - ERROR :: cannot publish minor version to clients");
				String msg = "cannot publish minor version to clients";
				throw new RuntimeException(msg);
			}
			// When the feature is off, the common-app publish and the patch preparation are
			// skipped, and execution goes straight to scheduling the clients.
			if(FeatureUtil.isFeatureEnabled(864)) {
				// This sets prodAppLinkName, which the two calls after it use. On failure, the
				// error is logged and rethrown.
				initAuthUtilVars();//initialize AppLinkName as variable.
				publishToCommonApp();
				prepareClientsVersionPatch();
			}
			// This runs in both branches, so clients are scheduled only after any common-app work
			// has finished without throwing.
			publishToClients();
		}
		catch (PopulateException ex) {
			logUpdate(versionId, developerScope, ex.getMessage(), productionAppID, packageId, ipAddress, ex);
			revertServiceStatus();
			throw new RuntimeException(ex);
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - ERROR :: " + ex.getMessage(), ex);
			logUpdate(versionId, developerScope, "Error occured.Please contact support", productionAppID, packageId, ipAddress, ex);
			revertServiceStatus();
			throw new RuntimeException(ex);
		}
		finally {
			ServiceCreatorUtils.isCommonPublish.set(false);
			CommonAppUtil.isOldCommonAppPublish.set(false);
			try {
				deleteSchedulerTaskInput(zcSystemSchedule.getScheduleId());
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - ERROR :: Problem while deleting the schedule entry :: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * This loads the package and reads the type of the target version, so a packageId or versionId
	 * the package does not know fails here rather than during publishing.
	 */
	private boolean isMajorVersion() throws Exception {
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		return zcpackage.getPackageVersionEntity(versionId).getVersionType().intValue() != PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue();
	}

	/**
	 * Each input row is a map whose KEY names the field and whose VALUE holds its text. Unknown
	 * keys are ignored, and a repeated key overwrites the earlier value. A bad number or a null
	 * KEY stops the loop, and the exception is logged and mailed but not rethrown, so execute
	 * carries on with whatever fields were already set.
	 */
	private void initAllScheduleVars(SystemScheduler zcSystemSchedule) {
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					developerScope = varValue;
					continue;
				}
				if (varName.equals("APPID")) {
					productionAppID = Long.parseLong(varValue);
					continue;
				}
				if (varName.equals("PACKAGEID")) {
					packageId = Long.parseLong(varValue);
					continue;
				}
				if (varName.equals("VERSIONID")) {
					versionId = Long.parseLong(varValue);
					continue;
				}
				if (varName.equals("IPADDRESS")) {
					ipAddress = varValue;
					continue;
				}
				if (varName.equals("ISSPECIFIC")) {
					isSpecific = Boolean.parseBoolean(varValue);
					continue;
				}
			}
		}
		catch (Exception ex) {
			try {
				logger.log(Level.SEVERE, "[ZCP][INFO] PUBLISH TO CLIENTS TASK EXECUTION - VARIABLES developerSpace - {0}", new String[] {developerScope});
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - GETTING VARIABLES - ERROR :: " + ex.getMessage(), ex);
				String setup = PropertiesUtil.ZCProperties.get("setup");
				// A missing setup property is null, which equals neither string, so the mail is
				// also sent in that case.
				if (!"dev".equals(setup) && !"local".equals(setup)) {
					String msg = "developerSpace = " + developerScope+ "\nappID = " + productionAppID+ "\npackageId = " + packageId + "\nversionId = " + versionId+ "\nipAddress = " + ipAddress + "\n" + AppCreatorUtil.getTrace(ex);
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_ERROR_EMAILID, "[PATCH MIGRATION EXCEPTION] - GETTING VARIABLES", msg, null, null, null, "Error fetching patch migration variables", null, "", "", false);
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS EXECUTION - NOTIFICATION MAIL - ERROR :: " + e.getMessage(), e);
			}
		}
	}
	
	/**
	 * This stays null unless initAuthUtilVars runs, and only that path calls publishToCommonApp
	 * and prepareClientsVersionPatch, which build link names from it.
	 */
	String prodAppLinkName = null;
	/**
	 * This turns the thread's commonDBFlag off before resolving the production app's link name
	 * through the developer scope's bean. It then installs the thread-local AuthUtil variables
	 * keyed by that name. Any failure, including an unknown productionAppID, is rethrown.
	 */
	private void initAuthUtilVars() {
		logger.log(Level.SEVERE, "[ZCP][INFO] PUBLISH TO CLIENTS TASK EXECUTION - DISABLING COMMONDBFLAG");
		CommonAppUtil.commonDBFlag.set(Boolean.FALSE);
		try {
			ZohoCreatorBean zcDeveloperBean = AppCreatorUtil.getZohoCreatorBean(developerScope);
			prodAppLinkName = zcDeveloperBean.getApplication(productionAppID).getApplicationLinkName();
			logger.log(Level.SEVERE, "initializing variables with appLinkName::::{0}", prodAppLinkName);
			AuthUtil.variables.set(new Variables(prodAppLinkName, null));
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,	"[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - INITIALIZING VARIABLES WITH APPLINKNAME  - ERROR :: " + prodAppLinkName, e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * This looks up the package installed in the common DB app, joining Installed_Packages to
	 * WebApplication on APPLICATION_ID and matching the app's link name. It publishes the old
	 * common app at that installed version, then publishes the target version. Afterwards it
	 * collects workflows modified between the two versions and enables or disables the schedule
	 * workflows.
	 */
	private void publishToCommonApp() throws Exception {
		String commonAppLinkName = CommonAppUtil.getCmnDBAppLinkName(prodAppLinkName);
		logger.log(Level.SEVERE, "[ZCP][INFO] [COMMONDBFLOW] ::::COMMONAPPSPUBLISH STARTED");
		// The flag is cleared at the end of the method, or by execute when a run fails.
		ServiceCreatorUtils.isCommonPublish.set(true);
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", developerScope);
		SelectQuery commonAppQuery = new SelectQueryImpl(Table.getTable("Installed_Packages"));
		commonAppQuery.addSelectColumn(new Column(null,"*"));
		commonAppQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "LINK_NAME"),commonAppLinkName,0));
		commonAppQuery.addJoin(new Join("Installed_Packages", "WebApplication", new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"}, 1));
		DataObject dob1 = AppCreatorUtil.getPersistence(developerScope).get(commonAppQuery);
		Row CommonAppPackageRow = dob1.getRow("Installed_Packages");
		// If no installed row is found, the target version is used instead. For example, with
		// version 40 installed and target 45, the old common app publish gets 40 and the next
		// publish gets 45; with no row, both get 45.
		Long cmnAppVersionId =  CommonAppPackageRow!=null ?(Long)CommonAppPackageRow.get("PACKAGE_VERSION_ID"):versionId;
		// publish to OLD COMMON DB APP
		publishToCommonAppOld(devSCBean, cmnAppVersionId);
		logger.log(Level.SEVERE, "[ZCP][INFO] [COMMONDBFLOW] :::: UPGRADING COMMONAPP");
		Long developerScopeL = Long.valueOf(developerScope);
		devSCBean.publishMarketPlacePackage(developerScopeL, packageId, versionId, null, ipAddress,null, false,devSCBean.getSuperAdminZuid());
		logger.log(Level.SEVERE, "[ZCP][INFO] [COMMONDBFLOW] ::::COMMONAPPPUBLISH:::: Initiatng Cache invalidation for Service Clients");
		try {
			// Here the thread's variables are replaced with ones that also carry the developer
			// scope. A failure is only logged, unlike in initAuthUtilVars, where it aborts the
			// task.
			AuthUtil.variables.set(new Variables(developerScopeL, prodAppLinkName, null));
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,	"[ZCP] PATCH MIGRATION TASK EXECUTION - INITIALIZING VARIABLES WITH APPLINKNAME  - ERROR :: {0}", prodAppLinkName);
		}
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		CommonAppUtil.collectModifiedWFIds(zcpackage,cmnAppVersionId, versionId, developerScope, commonAppLinkName);
		String cmnAppLinkName = CommonAppUtil.getCmnDBAppLinkName(prodAppLinkName);
		WorkflowUtil.enableDisableScheduleWFs(cmnAppLinkName, developerScopeL);
		// This is reached only on success; if a call above throws, execute's finally clears the
		// flag instead.
		ServiceCreatorUtils.isCommonPublish.set(false);
	}
	
	/**
	 * This builds an INSTALL PatchContext from publishDetails, with the developer scope's super
	 * admin as the login user, and flags it to only prepare a change set. The previous version
	 * comes from the package installed in the app named prodAppLinkName plus "-commonAppOld".
	 * PatchProcessor then prepares the client patch from that version to the target.
	 */
	private void prepareClientsVersionPatch() throws Exception {
		PatchContext patchContext = new PatchContext(PackageConstants.Action.INSTALL);
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScope);
		Long developerScopeL = Long.valueOf(developerScope);
		Long zuid =  zcBean.getSuperAdminZuid();
		PublishDetails publishDetails = ServiceCreatorUtils.initPublishDetails(packageId, versionId, null, developerScopeL,zuid, developerScopeL,zuid, false);
		BaseContext baseContext = new BaseContext();
		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(zuid);
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(zuid);
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(zuid, loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(loginUser);
		baseContext.setLoginUser(loginUser);
		baseContext.setIsOrg(true);
		baseContext.setIsPortal(false);
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
		baseContext.setLoginUserId(loginUserId);
		// This replaces the admin user set a few lines above. The admin becomes the client space
		// from publishDetails, while the login user stays the super admin.
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(), null, null);
		baseContext.setAdminUser(adminUser);
		patchContext.setBaseContext(baseContext);
		patchContext.setPatchId(publishDetails.getPatchId());
		patchContext.setVersionId(publishDetails.getVersionId());
		patchContext.setPackageId(publishDetails.getZCPackage().getPackageEntity().getPackageId());
		patchContext.setPackageType(publishDetails.getPackageType());
		patchContext.setZCPackage(publishDetails.getZCPackage());
		patchContext.setDeveloperSpaceId(publishDetails.getDeveloperSpaceId());
		patchContext.setDeveloperZuid(publishDetails.getDeveloperZuid());
		patchContext.setDeveloperApplication(publishDetails.getDeveloperApplication());
		patchContext.setZCUniqueComponents(publishDetails.getZCUniqueComponents());
		patchContext.setIsPlatformClient(publishDetails.getIsPlatformClient());
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		patchContext.setSchedule(true);
		patchContext.setIpAddress(ipAddress);
		patchContext.setLogNeeded(true);
		patchContext.setOnlyPrepareChangeSet(true);
		patchContext.setZCApplication(MetaManagerBeanImpl.getInstance().getApplication(prodAppLinkName));
		SelectQuery commonAppQuery = new SelectQueryImpl(Table.getTable("Installed_Packages"));
		commonAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		commonAppQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		commonAppQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		commonAppQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		commonAppQuery.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "LINK_NAME"),prodAppLinkName+"-commonAppOld",0));
		commonAppQuery.addJoin(new Join("Installed_Packages", "WebApplication", new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"}, 1));
		DataObject dobj = AppCreatorUtil.getPersistence(developerScope).get(commonAppQuery);
		// If no package row exists for the "-commonAppOld" app, this is null and the next line
		// throws, so execute's general handler reverts the service status.
		Row commonAppPackageRow = dobj.getRow("Installed_Packages");
		Long cmnAppVersionId = (Long) commonAppPackageRow.get("PACKAGE_VERSION_ID");
		ZCPackage devZCPackage =  zcBean.getPackage((Long)commonAppPackageRow.get("PACKAGE_ID"));
		// The previous version is whatever getLatestMajorVersion returns for the creation date of
		// the installed version, not necessarily that installed version itself.
		Long currentVersionID = devZCPackage.getLatestMajorVersion(devZCPackage.getPackageVersionEntity(cmnAppVersionId).getCreationDate()).getPackageVersionId();
		logger.log(Level.SEVERE, "[ZCP][INFO] [ALL CLIENT PREPARE PATCH] currentVersionID:{0} , targetversiion:{1}", new Object[] {currentVersionID, publishDetails.getVersionId()});
		patchContext.setPreviousVersionId(currentVersionID);
		PatchProcessor patchProcessor = new PatchProcessor(patchContext);
		patchProcessor.prepareClientVersionPatch();
	}


	/**
	 * The old common app is published at cmnAppVersionId while isOldCommonAppPublish is set. Its
	 * schedule workflows are toggled using the same link name that publishToCommonApp uses. If
	 * this method throws, the flag is cleared by execute's finally rather than at the end here.
	 */
	private void publishToCommonAppOld(ServiceCreatorBean devSCBean,Long cmnAppVersionId) throws Exception {
		logger.log(Level.SEVERE, "[ZCP][INFO] [COMMONDBFLOW] :::: UPGRADING COMMONAPPOLD" );
		// publish to old common code
		CommonAppUtil.isOldCommonAppPublish.set(true);
		Long developerScopeL = Long.valueOf(developerScope);
		devSCBean.publishMarketPlacePackage(developerScopeL, packageId, cmnAppVersionId, null, ipAddress,null, false,devSCBean.getSuperAdminZuid());
		String oldCmnAppLinkName = CommonAppUtil.getCmnDBAppLinkName(prodAppLinkName);
		WorkflowUtil.enableDisableScheduleWFs(oldCmnAppLinkName, developerScopeL);
		CommonAppUtil.isOldCommonAppPublish.set(false);
	}

	/**
	 * This iterates the service's client accounts in the developer scope and creates one
	 * PatchMigrationTask schedule per client. The eight inputs are this task's own inputs plus the
	 * client's SCOPE_ZAID and the production app's link name. The Bookings developer scope gets
	 * activity-based ordering and batched start times, and every other scope gets staggered start
	 * times.
	 */
	private void publishToClients() throws Exception {
		logger.log(Level.SEVERE, "Client iteration started :::: " );
		MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
		ZCService zcservice = mmBean.getService(productionAppID);
		ZCApplication zcApp = mmBean.getApplication(productionAppID);
		Iterator accounts = ServiceSpaceUtils.getAccountScope(zcservice.getServiceId(), developerScope);
		// The first schedule starts five minutes after now.
		long execTime = System.currentTimeMillis() + 5 * 60 * 1000;
		String bookingsDevScope =  ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
		int scheduleDelayMilis = 10000;
		if(bookingsDevScope!=null && developerScope.equals(bookingsDevScope)) {
			// bookings need to give the active inactive user logic
			
			Map<Long, Long> activeUsersList = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");
			// The map's values are last-access times in milliseconds, compared below with a
			// threshold taken from System.currentTimeMillis.
			Set<Long> activeUserScopeIds = activeUsersList.keySet();
			Set<Long> inactiveUsers = new HashSet();
			Set<Long> activeUsers = new HashSet();
			int noOfDays = 30;
			// Thirty days is 30*24*60*60*1000 = 2,592,000,000 ms. This is above the int maximum of
			// 2,147,483,647, so the 24L keeps the product in long arithmetic instead of
			// overflowing.
			long activeUserThreshold =  System.currentTimeMillis() - (noOfDays * 24L * 60 * 60 * 1000);
			while (accounts.hasNext()) {
				Long clientZAID = null;
				try {
					Row account = (Row) accounts.next();
					clientZAID = (Long) account.get("SCOPE_ZAID");
					if(activeUserScopeIds.contains(clientZAID)) {
						Long lastAccessedTime = activeUsersList.get(clientZAID);
						// A recent access short-circuits the subscription query. Accounts with no
						// access record count as active only if they are paid.
						if(lastAccessedTime > activeUserThreshold || isPaidAccount(clientZAID)) {
							//active
							activeUsers.add(clientZAID);
						}
						else {
							inactiveUsers.add(clientZAID);
						}
					}
					else {
						if(isPaidAccount(clientZAID)) {
							activeUsers.add(clientZAID);
						}
						else {
							inactiveUsers.add(clientZAID);
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "ERROR WHILE SCHEDULING ALL CLIENT UPGRADE FOR CLIENT:: {0}", clientZAID);
				}
			}	
			// active users are scheduled first, then inactive users
			List<Long> users = new ArrayList();
			users.addAll(activeUsers);
			users.addAll(inactiveUsers);
			logger.log(Level.SEVERE, "ACTIVE USERS COUNT :: {0}", activeUsers.size());
			logger.log(Level.SEVERE, "INACTIVE USERS COUNT :: {0}", inactiveUsers.size());
			// The start time is recomputed here because classifying the accounts may have taken
			// minutes of per-account queries.
			execTime = System.currentTimeMillis() + 5 * 60 * 1000;
			int count = 0;
			int scheduleDelay = 2*60*1000;
			// Clients are started in batches of 60 on the "us" setup and 15 elsewhere, and each
			// batch starts two minutes after the previous one. With 15 per batch and 40 clients,
			// clients 1–15 start at now+5 min, 16–30 at +7 min and 31–40 at +9 min.
			int bulkScheduleCount = DataModelConstants.ZC_SETUPNAME.equals("us")?60:15;
			for(Long user:users) {
				count++;
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				String[] varName = new String[] { "SHAREDBY", "APPID", "PACKAGEID", "VERSIONID", "IPADDRESS", "CLIENTZAID", "ISSPECIFIC", "APPLINKNAME" };
				String[] varType = new String[] { "STRING", "LONG", "LONG", "LONG", "STRING", "LONG", "BOOLEAN", "STRING" };
				Object[] varValue = new Object[] { developerScope, productionAppID, packageId, versionId, ipAddress, user, isSpecific,zcApp.getApplicationLinkName() };
				for (int i = 0; i < varName.length; i++) {
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
				zcSystemSchedule.createScheduleForBookings("PatchMigration_" + user, "com.zoho.creator.task.PatchMigrationTask", execTime);
				if(count%bulkScheduleCount == 0) {
					execTime = execTime+scheduleDelay;
				}
			}
		}
		else {
			// Each client starts 10 seconds after the previous one, so the third client runs at
			// now+5 min 30 s. An exception here is not caught per account: it stops the loop and
			// reaches execute, and clients already scheduled keep their schedules.
			while (accounts.hasNext()) {
				Row account = (Row) accounts.next();
				Long clientZAID = (Long) account.get("SCOPE_ZAID");
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				String[] varName = new String[] { "SHAREDBY", "APPID", "PACKAGEID", "VERSIONID", "IPADDRESS", "CLIENTZAID", "ISSPECIFIC", "APPLINKNAME" };
				String[] varType = new String[] { "STRING", "LONG", "LONG", "LONG", "STRING", "LONG", "BOOLEAN", "STRING" };
				Object[] varValue = new Object[] { developerScope, productionAppID, packageId, versionId, ipAddress, clientZAID, isSpecific,zcApp.getApplicationLinkName() };
				for (int i = 0; i < varName.length; i++) {
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
				execTime = execTime+scheduleDelayMilis;
				zcSystemSchedule.create("PatchMigration_" + clientZAID, "com.zoho.creator.task.PatchMigrationTask", execTime);
			}
		}
		logger.log(Level.SEVERE, "Client iteration completed :::: " );
	}

	/**
	 * This removes every Scheduler_Task_Input row for the schedule through the non-transactional
	 * persistence, so the delete does not depend on any surrounding transaction.
	 */
	private void deleteSchedulerTaskInput(Long scheduleID) throws DataAccessException {
		Criteria cri = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
		AppCreatorUtil.getNoTransactionPersistence().delete(cri);
		logger.log(Level.INFO, "schedule entry deleted for scheduleId - {0}", scheduleID);
	}

	/**
	 * The parameters shadow the fields of the same names. The mail carries the setup, the ids, the
	 * message and the stack trace, and a mail failure is swallowed so execute still rethrows the
	 * original error.
	 */
	private void logUpdate(Long versionId, String developerScope, String log, Long appID, Long packageId, String ipAddress, Exception ex) {
		try {
			logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS - ERROR :: developerSpace - {0}", new String[] {developerScope});
			String setup = PropertiesUtil.ZCProperties.get("setup");
			if (!"dev".equals(setup) && !"local".equals(setup)) {
				String msg = "Setup ::: " + setup + "\ndeveloperSpace = " + developerScope + "\nappID = " + appID + "\npackageId = " + packageId + "\nversionId = " + versionId + "\nipAddress = " + ipAddress + "\nmessage = " + log + "\n" + AppCreatorUtil.getTrace(ex);
				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_ERROR_EMAILID, "[PUBLISH TO CLIENTS]", msg, null, null, null, "Publish To Clients", null, "", "", false);
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error while sending PUBLISH TO CLIENTS exception mail", e);
		}
	}
	
	/**
	 * This sets STATUS to PRODUCTION_UPGRADE on the Service_Approval rows matching the service id
	 * and the target version string. If this method throws, that exception leaves execute in place
	 * of the wrapped original.
	 */
	private void revertServiceStatus() throws Exception {
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppID);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Long serviceId = zcservice.getServiceId();
		String version = zcpackage.getPackageVersionEntity(versionId).getVersion();
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
		Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0);
		criteria = criteria.and(new Criteria(new Column("Service_Approval", "VERSION"), version, 0));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getIntValue());
		AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
	}
	
	/**
	 * Subscriptions is joined to Service_Account, Service_Plan and Account, filtered on the
	 * client's SCOPE_ZAID and reduced by the CREATION_DATE sort and Range to a single row. With no
	 * row, the account counts as unpaid.
	 */
	private boolean isPaidAccount(Long clientZaid) throws Exception{
		SelectQuery subSQ = new SelectQueryImpl(new Table("Subscriptions"));
		subSQ.addSelectColumns(Arrays.asList(new Column("Subscriptions", "SUBSCRIPTION_ID"),new Column("Subscriptions","SERVICE_ACCOUNT_ID"),new Column("Subscriptions","STATUS"),new Column("Subscriptions","SERVICE_PLAN_ID"),new Column("Subscriptions","IS_TRAIL"),new Column("Service_Account", "SERVICE_ACCOUNT_ID"),new Column("Service_Account","ACCOUNT_ID"),new Column("Account", "ACCOUNT_ID"),new Column("Account", "SCOPE_ZAID"),new Column("Service_Plan", "SERVICE_PLAN_ID"),new Column("Service_Plan","NAME")));
		Join serviceAccountJoin = new Join(new Table("Subscriptions"), new Table("Service_Account"), new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1);
		Join servicePlanJoin = new Join(new Table("Subscriptions"), new Table("Service_Plan"), new String[] {"SERVICE_PLAN_ID"}, new String[] {"SERVICE_PLAN_ID"}, 1);
		Join accountJoin = new Join(new Table("Service_Account"), new Table("Account"), new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1);
		Criteria criteria = CDACriteria.get(new Column("Account","SCOPE_ZAID"),clientZaid,0);
		subSQ.addJoin(serviceAccountJoin);
		subSQ.addJoin(servicePlanJoin);
		subSQ.addJoin(accountJoin);
		subSQ.setCriteria(criteria);
		subSQ.addSortColumn(new SortColumn("Subscriptions", "CREATION_DATE", false));
        subSQ.setRange(new Range(0, 1));	
        DataObject dObj =  DataAccess.get(subSQ);
        if(!dObj.isEmpty()) {
        	Row subRow = dObj.getFirstRow("Subscriptions");
        	int status = (Integer) subRow.get("STATUS");
        	// Any status other than -1 is paid only when it maps to PAID_SUBSCRIPTION. For -1, the
        	// account is paid when the subscription is not a trial and its plan name differs from
        	// the Bookings free plan's name.
        	if (status != -1) {
                return ServiceConstants.SubscriptionStatus.fromValue(status).equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION);
            } else {
                boolean isTrial = (Boolean) subRow.get("IS_TRAIL");
                String activePlanName = (String) dObj.getFirstRow("Service_Plan").get("NAME");
                return !isTrial && !activePlanName.equals(BookingsStore.BookingsPlan.FREE_PLAN.getName());
            }
        }
        return false;
	}
}
