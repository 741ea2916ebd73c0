/*
 * Implements the sandbox bean by passing package generation, installation and deployment to the
 * engines it is given, and most environment-app work to CreateEnvAppUtil, so most methods are
 * one-line forwards. It has logic of its own in three places. deploy chains generation, package
 * logging and installation. enableEnvironments and disableEnvironments write the Environment and
 * WebApplication tables and switch beta feature 61 on or off through UpdatePlanImpl. The class
 * keeps no instance state, so its calls need no particular order.
 */
package com.zoho.creator.packages.v2.bean;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.packageOperations.AppGenerator;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.packageOperations.GenerationEngine;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class Sandbox implements Initializable, SandboxBean {
	private static Logger logger = Logger.getLogger(Sandbox.class.getName());

	/**
	 * Left empty, so the framework's initialization data is ignored and the bean has nothing to
	 * set up.
	 */
	public void initialize(DataObject dobj) throws Exception {
	}
	@Override
	public DeploymentPackageBean generate(GenerationEngine engine)throws Exception
	{
		return engine.execute();
	}
	
	@Override
	public void install(InstallerEngine engine,InstallBatch request) throws ADLMEngineException
	{
		engine.execute(request);
	}
	
	
	@Override
	public void deploy(Deployer deployer,PackageMeta pkgMeta) throws ADLMToolException
	{
		// The deployer's generator must be an AppGenerator, or this cast throws
		// ClassCastException. Generation runs first because both the log mapping and the
		// PackageSource need the deployment package it returns.
		DeploymentPackageBean deployBean = ((AppGenerator) deployer.getGenerator()).execute(pkgMeta);
		/*Log the DeployementPackageId*/
		deployer.logger().mapPackage(pkgMeta.getPackageLogKey(), deployBean.getDeploymentPackageId());
		/*Install the Package*/
		PackageSource pkgSource = PackageSource.getInstance(deployer.getDeveloperScope(), deployBean);
		// The installer reads the package through the source set here, so setPackageSource must be
		// called before install on the same installer.
		deployer.getInstaller().setPackageSource(pkgSource).install();
	}
	
	@Override
	public HashMap createEnvAppFromScratch(String appName, String sharedBy, Long loginUserZuid, String formOption, String timeZone, String layoutTypeParam, String formTemplateID, String initialFormName, boolean isPublic, boolean isFromGdrive, boolean notifyZohoOne) throws Exception {
		return CreateEnvAppUtil.createEnvAppFromScratch(appName, sharedBy, loginUserZuid, formOption, timeZone, layoutTypeParam, formTemplateID, initialFormName, isPublic, isFromGdrive, notifyZohoOne);
	}
	
	@Override
	public boolean deleteEnvApps(String appLinkName) throws Exception {
		return CreateEnvAppUtil.deleteEnvApps(appLinkName);
	}
	
	@Override
	public void enableEnvironments(Long zuid) throws Exception{
		// The zuid is turned into a string only to look up the internal user id, which environment
		// creation is keyed on.
		Long userId = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
		Persistence persist = ZohoCreatorUtil.getPersistence();
		EnvironmentUtil.createEnvironmentForNewUser(persist, userId);
		UpdatePlanBean updatePlanbean = UpdatePlanImpl.getInstance();
		// The beta flag is switched on only after the environment rows are created; if creation
		// throws, the flag is left as it was.
		updatePlanbean.enableBetaFeature(61, 1);
	}
	
	@Override
	public void disableEnvironments() throws Exception{
		Persistence pers = ZohoCreatorUtil.getPersistence();
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		Long accId = zcaccount.getAccountId();
		// Tear-down runs in a fixed order. It deletes this account's Environment rows, switches
		// the beta flag off, deletes every application with APP_TYPE 6 one by one, and then
		// unlocks applications with APP_TYPE 1.
		DeleteQuery delQuery = new DeleteQueryImpl("Environment");

		// WHERE ENVIRONMENT.ZC_ACCOUNT_ID == <Account Id>.
		delQuery.setCriteria(CDACriteria.get(new Column("Environment", "ZC_ACCOUNT_ID"), accId, 0));
		pers.delete(delQuery);
		UpdatePlanBean updatePlanbean = UpdatePlanImpl.getInstance();
		updatePlanbean.enableBetaFeature(61, 0);
		// sharedBy and loginZuid come from the current account and are passed to every per-app
		// delete below. A null space id or ZUID throws NullPointerException here, after the
		// Environment rows and the beta flag have already been changed.
		String sharedBy=zcaccount.getZohoSpaceId().toString();
		String loginZuid = zcaccount.getZUID().toString();
		
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		// Only APPLICATION_NAME is selected, because each app is deleted through DashboardApiUtil
		// by its link name and not by a direct row delete.
		query.setCriteria(CDACriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 0));
		DataObject dObj = DataAccess.get(query);
		Iterator<Row> rows = dObj.getRows("WebApplication");
		while(rows.hasNext()) {
			Row row = rows.next();
			String appLinkName = (String) row.get("APPLICATION_NAME");
			DashboardApiUtil.deleteApp(loginZuid, sharedBy, appLinkName, true, null);
		}
		
		UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
		// The two criteria are joined with and, so only APP_TYPE 1 apps that are currently LOCKED
		// move to ENABLE; apps in any other status are left untouched.
		statusUpdQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APP_TYPE"), 1, 0).and(CDACriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0)));
		statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
		ZohoCreatorUtil.getPersistence().update(statusUpdQry);
	}
	
	@Override
	public void createDevelopmentAppOnEdit(Long prodAppId, String environmentLinkName, String sharedBy, Long loginUserZuid, Long loginUserId) throws Exception {
		CreateEnvAppUtil.createDevelopmentAppOnEdit( prodAppId, environmentLinkName, sharedBy, loginUserZuid, loginUserId);
	}

	@Override
	public void createEnvAppforExistingProductionApp(List<String> productionAppLinkNames) throws Exception {
		CreateEnvAppUtil.createEnvAppforExistingProductionApp(productionAppLinkNames);
	}
	
	@Override
	public void removeAppFromEnvironment(String productionAppLinkName) throws Exception {
		CreateEnvAppUtil.removeAppFromEnvironment(productionAppLinkName);
	}

	@Override
	public void removeAllAppsFromEnvironment() throws Exception{
		CreateEnvAppUtil.removeAllAppsFromEnvironment();
	}
	
	@Override
	public void updateFinalNotifySchedule(Map<String, Object> failureScheduleInput, String filePath) {
		CreateEnvAppUtil.updateFinalNotifySchedule(failureScheduleInput, filePath);
	}
	
	@Override
	public void sendIntialNotification(Long prodId, String sharedBy, Long loginUserId, Long loginZuid, Long developmentAppId) throws Exception {
		CreateEnvAppUtil.sendDevCreationInitialNotification(prodId, sharedBy, loginUserId, loginZuid, developmentAppId);
	}
	
	@Override
	public void mockDeploy(JSONObject packageDetails, String sharedBy, Long loginUserZuid, HttpServletRequest request, Set<String> mailList) throws Exception {
		try{
			// The publish really runs through PackageUtil.sandboxPublish; a failure is logged and
			// rethrown unchanged.
			PackageUtil.sandboxPublish(packageDetails, sharedBy, loginUserZuid, request, mailList);
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,"MOCK PUBLISH COMPLETED WITH ERROR",e);
			throw e;
		}
		logger.log(Level.SEVERE,"MOCK PUBLISH COMPLETED SUCCESSFULLY");
		// The method never returns normally. After a successful publish it still throws a
		// RuntimeException, so the caller sees an exception either way and can tell success from
		// failure only by the message.
		throw new RuntimeException("Mock Publish Success");
	}



	
}
