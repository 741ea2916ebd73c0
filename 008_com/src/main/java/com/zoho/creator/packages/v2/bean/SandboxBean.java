package com.zoho.creator.packages.v2.bean;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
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

import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Operations on deployment packages and environment apps. Nearly every method declares Exception,
 * so a caller has to handle or rethrow checked failures from any of them.
 */
public interface SandboxBean {

	 public DeploymentPackageBean generate(GenerationEngine ge, CreateVersionContext mainContext) throws Exception;


	/**
	 * Overloaded on a boxed Long. A Long argument, including null, binds here, and a primitive
	 * long binds to the overload below. Changing a caller's variable type therefore changes which
	 * method runs and which exceptions it must handle.
	 */
	public DeploymentPackageMeta getDeploymentPackageMeta(Long packageId) throws Exception;


	public void deploy(Deployer deployEngine,CreateVersionContext mainContext) throws ADLMToolException;


    public void install(InstallerEngine installEngine,InstallBatch installBatch) throws ADLMEngineException;


	/**
	 * Every argument is positional. Six String parameters share one type, so a swapped pair still
	 * compiles, as does a swap among the three booleans.
	 */
	public HashMap createEnvAppFromScratch(String appName,String linkName,Long ownerId, String portalName, String description, String zone,String locale,String localeDateFormat,boolean hasData,boolean isAllOverrode, boolean isDev) throws Exception;

	public JSONObject createEnvAppFromImport(Map<String, Object> importParams, Long ownerId, Long envId, boolean isDev, HttpServletRequest request) throws Exception;


	public boolean deleteEnvApps(String appLinkName) throws Exception;

	public void enableEnvironments(Long portalId) throws Exception;


	public void disableEnvironments() throws Exception;

	public void scheduleDevelopmentCreationTask(String portalName, String appLinkName) throws Exception;

	public void createDevelopmentAppOnEdit(Long appId, String portalName, String appLinkName, Long ownerId, Long packageId) throws Exception;


	public EnvironmentUtil.DevCreationInitiationStatus createEnvAppforExistingProductionApp(Set<String> componentsToIgnore, boolean isCustomizable)
			throws Exception;


	public List<LoadedSource> extractPlainSourcePackages(long packageId, List<Long> history) throws Exception;

	public List<LoadedSource> extractPlainSourcePackagesForOnPremDeployment(long packageId, List<Long> history, JSONObject customDeploymentDetails) throws Exception;


	/**
	 * Fetches the deployment package meta containing the details of the dependent packages
	 * @param packageId
	 * @return
	 */
	public DeploymentPackageMeta getDeploymentPackageMeta(long packageId) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * Fetches the deployment package meta containing the details of the dependent packages and also fetches the applogtree components changes related to the given portal id
	 * @param packageId
	 * @param portalName
	 * @return
	 */
	public DeploymentPackageMeta getDeploymentPackageMeta(long packageId, String portalName) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Fetches the package ids between the specified range(st & end)
	 * @param packageId
	 * @param startPackageId
	 * @param endPackageId
	 */
	public List<Long> getPackageIdsBetweenPackages(long packageId, Long startPackageId, Long endPackageId) throws DataAccessException;

	public boolean publishToStage(String appLinkName, JSONObject formDetails, Set<String> componentsToIgnore) throws Exception;

	public boolean publishToProduction(Long packageId, Long portalId, List<Long> stagePackageIds, Environment environmentObj, Set<String> componentsToIgnore) throws Exception;

	/**
	 * scheduleTime, time and locale are all Strings, so only their position keeps them apart.
	 */
	public void schedulePublishToProductionForLater(Long packageId, Long portalId, List<Long> stagePackageIds, Environment environmentObj,String scheduleTime, Set<String> componentsToIgnore, String time, String locale) throws Exception;

	public void deletePublishToProductionScheduledForLater(long packageId,Environment environmentObj,List<Long> stagePackageIds) throws Exception;

	public void removeAppFromEnvironment(String appLinkName, Environment environmentObj) throws Exception;
	
	public void removeAllAppsFromEnvironment() throws Exception;
	
	/**
	 * 
	 * @param finalNotifySchedule
	 * @param scheduleKey
	 */
	@Deprecated
	public void updateFinalNotifySchedule(Map<String, Object> finalNotifySchedule, String scheduleKey);

	public void sendIntialNotification(Long packageId, String portalName,Long portalId, Long userId, Long zgId) throws Exception;

	public void mockDeploy(JSONObject params, String appLinkName, Long appId, HttpServletRequest request, Set<String> appLinkNames) throws Exception;

	
	/**
	 * The stream is returned open; the caller owns it and must close it.
	 */
	public InputStream loadFile(String key) throws Exception;

	public HashMap getDepAppVerData(String appLinkName, Long appId) throws Exception;

	public HashMap getDepAppVerDataFromVersionId(String appLinkName, Long appId) throws Exception;

	public Row getDepAppVerRow(Long versionId) throws Exception;

    /**
     * dependentApps is typed as HashMap, so a caller holding any other Map has to copy it first.
     */
    public Map<Long, PreValidateMeta> performNewDevZonePrevalidation(List<Long> packageIds, HashMap<Long, Long> dependentApps) throws Exception;

	/**
	 * The ids are primitive longs. Passing a null Long unboxes at the call site and throws
	 * NullPointerException before this method runs.
	 */
	public int getTotalNoOfComponentsBetweenGivenPackages(long applicationId, long startPackageId, long endPackageId) throws SQLException, QueryConstructionException, DataAccessException;

	public int getTotalComponentsCountInGivenPackageIds(List<Long> appVersionIdsList) throws Exception;

	/**
	 *  
	 * Fetches the deployment package id for the given app version number.
	 * 
	 * @param applicationId
	 * @param appVersionNumber
	 * @return
	 * @throws DataAccessException
	 */
	public long getPackageIdForAppVersion(long applicationId, String appVersionNumber) throws DataAccessException;
	
	/**
	 * Fetches the deployment package version id for the given app version number
	 * 
	 * @param applicationId
	 * @param appVersionNumber
	 * @return
	 * @throws DataAccessException
	 */
	public long getDeploymentAppVersionIdByAppVersion(long applicationId, String appVersionNumber) throws DataAccessException;
	
	
	
	public int getDeploymentPackageStatusForAppVersionId(long applicationId, long versionId) throws DataAccessException;
	
	
	/**
	 * Fetches the deployment package IDs with the associated app version
	 * 
	 * @param applicationId
	 * @return
	 * @throws Exception
	 */
	public Map<Long, PackageUtil.Version> getDeploymentPackageIdVsAppVersion(long applicationId) throws Exception;
	
	/**
	 * 
	 * Fetches list of rows from {@link DeploymentAppVersion} table in the given time range
	 * 
	 * @param applicationId
	 * @param legacyStartTime
	 * @param currentTimeInMillis
	 * @param reverseOrder
	 * @return
	 * @throws DataAccessException
	 */
	public Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long applicationId,long legacyStartTime, long currentTimeInMillis,boolean reverseOrder) throws DataAccessException;


       /**
     *
     * @param appLinkName application link name
     * @param portalName portal name
     * @return
     * @throws Exception
     */
    public JSONObject getPublishStatusResponse(String appLinkName, String portalName) throws Exception;

    /**
     * Get all components JSON along with project version
     *
     * @param applicationId
     * @return
     * @throws Exception
     */
    public HashMap getFullAppComponentsSummary(Long applicationId) throws Exception;

/**
     * This method is used to persist the file in archival system
     * @param fileAPI CreatorFileAPI instance
     * @param response response JSON
     * @param fileName String
     * @throws Exception
     */
    public void persistErrorInfo(CreatorFileAPI fileAPI, JSONObject response, String fileName) throws Exception;

    public Long startOnPremInstallation(String customDeployment) throws Exception;

}
