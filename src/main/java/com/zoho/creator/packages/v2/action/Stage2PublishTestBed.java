/*
 * Struts action for a test bed that lists packages stacked between stage 1 and stage 2 and
 * schedules their install to stage 2. Struts supplies the request and response through the with*
 * callbacks before an action method runs. Both action methods stop with "Access denied" unless
 * FeatureUtil.isFeatureEnabled(542) holds. Results reach the view as request attributes under the
 * "success" result.
 */
package com.zoho.creator.packages.v2.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;

public class Stage2PublishTestBed extends ActionSupport implements ServletRequestAware,ServletResponseAware  
{
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(Stage2PublishTestBed.class.getName());

	public void withServletRequest(HttpServletRequest request) 
	{
		this.request =request;
	}
	 
	public void withServletResponse(HttpServletResponse response) 
	{
		this.response =response;
	}
	
	/**
	 * Puts the stage-2-bound stacked packages' details under "pkgsMap" and their dependencies
	 * under "dependencies". Any exception is logged and rethrown.
	 */
	public String getStage2StackedPackages() throws Throwable
	{
		try
		{
			if(!FeatureUtil.isFeatureEnabled(542))
			{
				throw new UnsupportedOperationException("Access denied");
			}
			
			Set<Long> s1s2stackedPkgs = PackageUtil.temp_Stage2_getStage2BoundStackedPackages();
			Map<Long,Map<String,Object>> pkgsMap = PackageUtil.temp_Stage2_getStackedPackageDetails_between_S1andS2(s1s2stackedPkgs);
			request.setAttribute("pkgsMap", pkgsMap);
			Map<Long, Set<String>> stackedPackagesDependencies = PackageUtil.getStackedPackagesDependencies(new ArrayList<Long>(s1s2stackedPkgs), true);
			request.setAttribute("dependencies", stackedPackagesDependencies);
			return "success";
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE, "getStage2StackedPackages Exception", exp);
			throw exp;
		}
	}
	
	/**
	 * Expects "pkgIds" as a JSON array of ID strings such as ["101","205"]. The LinkedHashSet
	 * drops repeated IDs but keeps first-seen order until the creation-date sort.
	 */
	public String publishToStage2() throws Throwable
	{
		try
		{
			String loginUserZuid= AppCreatorUtil.getLoginUserZuid();
			Long loginUserZuidLong=Long.valueOf(loginUserZuid);
			Long uid = AppCreatorUtil.getCurrentUserId(loginUserZuidLong);
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			if(!FeatureUtil.isFeatureEnabled(542))
			{
				throw new UnsupportedOperationException("Access denied");
			}
			
			Set<Long> packageIdsToBePublished = new LinkedHashSet<Long>();
			String pkgIdsStr = request.getParameter("pkgIds");
			JSONArray pkgIdsArr = new JSONArray(pkgIdsStr);
			for(int i=0; i< pkgIdsArr.length(); i++)
			{
				packageIdsToBePublished.add(Long.parseLong(pkgIdsArr.getString(i))); 
			}
			
			try
			{
				PackageUtil.temp_Stage2_validatePublishToStage2(packageIdsToBePublished);
			}
			catch(RuntimeException e)
			{
				request.setAttribute("status", "failure");
				request.setAttribute("message", e.getMessage());
				return "success";
			}
			
			List<Long> sortedPackagesIds = new ArrayList<Long>(packageIdsToBePublished);
			sortedPackagesIds = PackageUtil.getPackagesIdsSortedByCreationDate(sortedPackagesIds, true);
			
			Long stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
			List<String> productionAppLinkNames = PackageUtil.getProductionAppLinkNames(sortedPackagesIds);
			// An account admin may always publish; anyone else needs publish access on every
			// production app of these packages in the deployable environment.
			boolean hasPublishPermission = EnvironmentPermissionUtil.is_Account_Admin(uid) 
					|| EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(productionAppLinkNames, uid, stageEnvId);
			
			if(!hasPublishPermission)
			{
				throw new RuntimeException("Unauthorised! Current user does not have sufficient permissions for this publish");
			}
			boolean schedule = ADLMPublishUtil.validateForSchedule(request.getServerName());
			
			if(!schedule)
			{
				throw new RuntimeException("Publish can't be scheduled on this server");
			}
			
			// run the install task one second from now, packages in creation order
			long execTime = System.currentTimeMillis()+1000;
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.addScheduleInput("SHAREDBY", "STRING", String.valueOf(spaceId));
			zcSystemSchedule.addScheduleInput("LOGINUSERZUID", "LONG", loginUserZuid);
			// Packages are passed in creation-date order as PKG_0, PKG_1 and onward, so three
			// packages yield PKG_0 to PKG_2.
			for (int i = 0; i < sortedPackagesIds.size(); i++) 
			{
				String pkgVarName = "PKG_" + i;
				zcSystemSchedule.addScheduleInput(pkgVarName, "LONG", String.valueOf(sortedPackagesIds.get(i)));
			}
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.setADLMScheduleTask(true);
			// A "success" status means only that the install task was scheduled, not that the
			// packages are installed.
			zcSystemSchedule.create("Stage2InstallTask", "com.zoho.creator.task.Stage2InstallTask", execTime);
			request.setAttribute("status", "success");
			return "success";
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE, "publishToStage2 Exception", exp);
			throw exp;
		}
	}
}
