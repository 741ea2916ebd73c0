/*
 * Declares the sandbox and environment operations of the packaging layer as a single contract.
 * These cover generating a deployment package from a CreateVersionContext, deploying, installing,
 * creating and removing environment apps, and publishing or scheduling publishes. It also includes
 * lookups and component counts over deployment packages and app versions. No behaviour lives here;
 * each implementation decides how the calls relate.
 */
package com.zoho.creator.packages.v2.bean;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.CPHAPI.AIReqWrapper;
import com.zoho.creator.CPHAPI.CPHAPIReqWrapper;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.command.CreateVersionContext;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.InstallBatch;
import com.zoho.creator.packages.v2.installation.InstallerEngine;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.packageOperations.Deployer;
import com.zoho.creator.packages.v2.packageOperations.GenerationEngine;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public interface SandboxBean {

	/**
	 * Takes the same CreateVersionContext type that ListingFormat reads its PackageMeta from, and
	 * returns the generated DeploymentPackageBean.
	 */
	public DeploymentPackageBean generate (GenerationEngine generationEngine, CreateVersionContext cVCC) throws Exception;
	
	/**
	 * This is one of three overloads. Calling with a boxed Long selects this one, which declares
	 * the broad Exception, while a primitive long selects the overload below, which declares only
	 * data-access and missing-meta exceptions.
	 */
	public DeploymentPackageMeta getDeploymentPackageMeta(Long zc_devPkgId) throws Exception;
	
	public void deploy(Deployer deployer, CreateVersionContext cVCC) throws ADLMToolException;
	
	public void install(InstallerEngine installerEngine, InstallBatch installBatch) throws ADLMEngineException;

	/**
	 * Returns a raw HashMap. The three trailing booleans are positional, so swapping
	 * isWithSampleData, isUpgrade and isBlueprint at a call site still compiles.
	 */
	public HashMap createEnvAppFromScratch(String sourceAppName, String appLinkName,Long sourceAppWorkspaceId, String appdesc, String appTimeZone, String appDateFormat, String localeCode, String applicationOwnerName,
			boolean isWithSampleData, boolean isUpgrade, boolean isBlueprint) throws Exception;

	/**
	 * The source and target workspace ids are separate parameters, and the HttpServletRequest is
	 * passed in as the storage request.
	 */
	public JSONObject createEnvAppFromImport(Map<String, Object> importKeySet,Long workspaceId,Long targetWorkspaceId,boolean isDefaultGroups,HttpServletRequest storageRequest) throws Exception;
	
	public boolean deleteEnvApps(String linkName) throws Exception;

	public void enableEnvironments(Long workspaceId) throws Exception;

	public void disableEnvironments() throws Exception;

	public void scheduleDevelopmentCreationTask(String name, String devAppName) throws Exception;

	public void createDevelopmentAppOnEdit(Long zcGenericAppId, String appName, String linkName, Long appOwnerId,Long newVersionId) throws Exception;
	
	/**
	 * Takes a set of matching package ids plus the source app id, and reports the outcome as an
	 * EnvironmentUtil.DevCreationInitiationStatus rather than a boolean.
	 */
	public EnvironmentUtil.DevCreationInitiationStatus createEnvAppforExistingProductionApp(Set<String> matchingPackageIds, Long sourceAppId,boolean isDefaultGroup) throws Exception;

	public List<LoadedSource> extractPlainSourcePackages(long zcGenericAppId, List<Long> packageIds) throws Exception;
	
	/**
	 * Same inputs as the method above plus a deploymentDetails JSON, for on-prem deployment.
	 */
	public List<LoadedSource> extractPlainSourcePackagesForOnPremDeployment(long zcGenericAppId, List<Long> packageIds, JSONObject deploymentDetails) throws Exception;
	
	public DeploymentPackageMeta getDeploymentPackageMeta(long packageId) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * Looks a package up by app id and deployment version string instead of by package id.
	 */
	public DeploymentPackageMeta getDeploymentPackageMeta(long zcGenericAppId, String deploymentVersion) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * The bounds are boxed Long, so callers may pass null; the method's response to a null bound
	 * is left to the implementation.
	 */
	public List<Long> getPackageIdsBetweenPackages(long zcGenericAppId, Long fromPackageId, Long toPackageId) throws DataAccessException;

    public boolean publishToStage(String appLinkName, JSONObject details, Set<String> compoIds) throws Exception;
	
	/**
	 * Publishes immediately; the variant below adds a scheduled time string, a time zone and a
	 * schedule name for a later run.
	 */
	public boolean publishToProduction(Long zcGenericAppId, Long fromPackageId, List<Long> condemnedPatchIds, Environment environment, Set<String> authIds) throws Exception;
	
	public void schedulePublishToProductionForLater(Long zcGenericAppId, Long fromPackageId, List<Long> condemnedPatchIds, Environment environment,String scheduledTime, Set<String> authIds, String timeZone, String scheduleName) throws Exception;
	
	/**
	 * Removal of scheduled publishes takes a list of workspace ids rather than a single one.
	 */
	public void deletePublishToProductionScheduledForLater(long zcGenericAppId, Environment environment, List<Long> workspaceId) throws Exception;
	
	public void removeAppFromEnvironment(String appId, Environment environment) throws Exception;

	public void removeAllAppsFromEnvironment() throws Exception;
	
	/**
	 * Deprecated, so callers compile with a deprecation warning.
	 */
	@Deprecated
	public void updateFinalNotifySchedule(Map<String,Object> jsonObject, String timeZone);

	public void sendIntialNotification(Long appId,String appName,Long publishFromVerId, Long publishToVerId,Long behaviorId) throws Exception;

	public void mockDeploy(JSONObject jsonObject, String appName, Long fromPackageId, HttpServletRequest request, Set<String> authIds) throws Exception;
	
	public InputStream loadFile(String fileKeyAttr) throws Exception;
	
	/**
	 * Looked up by next version id, while the following method looks up by version number.
	 */
	public HashMap getDepAppVerData(String appLinkName, Long nextVerId) throws Exception;
	
	public HashMap getDepAppVerDataFromVersionId(String appLinkName, Long versionNO) throws Exception;
	
	public Row getDepAppVerRow(Long nextVerId) throws Exception;
	
	public Map<Long, PreValidateMeta> performNewDevZonePrevalidation(List<Long> nextPackageIds,HashMap<Long,Long> nextAppIdWithPackageIds) throws Exception;
	
	/**
	 * Counts components between two package ids of one app, while the next method counts within an
	 * explicit list of package ids.
	 */
	public int getTotalNoOfComponentsBetweenGivenPackages(long zcGenericAppId, long fromPackageId, long toPackageId) throws SQLException, QueryConstructionException, DataAccessException;

	public int getTotalComponentsCountInGivenPackageIds(List<Long> packageIds) throws Exception;
	
	/**
	 * Maps an app version string to its package id; the next two methods give the version id and
	 * the package status for a version.
	 */
	public long getPackageIdForAppVersion(long zcGenericAppId, String versionNo) throws DataAccessException;
	
	public long getDeploymentAppVersionIdByAppVersion(long zcgenericAppId, String versionNo) throws DataAccessException;

	public int getDeploymentPackageStatusForAppVersionId(long zcgenericAppId,long appVersionNo) throws DataAccessException;

	public Map<Long, PackageUtil.Version> getDeploymentPackageIdVsAppVersion(long zcGenericAppId) throws Exception;
	
	/**
	 * The time bounds are primitive longs, so both must be given, and the boolean chooses the
	 * iteration order of the returned rows.
	 */
	public Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long zcGenericAppId, long startTime,
			long endTime, boolean ascending) throws DataAccessException;
	
	public JSONObject getPublishStatusResponse(String fileName,String appLinkName) throws Exception;
	
	public HashMap getFullAppComponentsSummary(Long appId) throws Exception;

	public void persistErrorInfo(CreatorFileAPI creatorFileAPI, JSONObject errorJson, String fileName) throws Exception;

	public void updateAppScheduleStatus(SystemScheduler systemScheduler) throws Exception;

	/**
	 * Takes a file path and returns a Long.
	 */
	public Long startOnPremInstallation(String filePath) throws Exception;

	public void populationWrapper(CPHAPIReqWrapper cphapiReqWrapper) throws Exception;
	
	public void aIWrapper(AIReqWrapper aiReqWrapper) throws Exception;
	
}
