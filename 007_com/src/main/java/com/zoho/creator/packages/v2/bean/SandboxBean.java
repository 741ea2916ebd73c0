/*
 * Declares the operations a sandbox implementation must provide for deployment packages and
 * environments. These include generating a package from a GenerationEngine and a
 * CreateVersionContext, deploying and installing it, and creating, enabling, disabling and
 * deleting environment apps. They also cover publishing to stage or production, now or on a
 * schedule, and reading package, app-version and component-count data. Only signatures are given,
 * so all behaviour, including what an empty list or a null boxed argument means, rests with the
 * implementing class. Most methods declare a broad throws Exception, so callers must handle
 * checked failures of any kind.
 */
package com.zoho.creator.packages.v2.bean;

import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.CPHAPI.AIReqWrapper;
import com.zoho.creator.CPHAPI.CPHAPIReqWrapper;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.EnvironmentAppsDictionaryImpl;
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
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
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
     * Returns the built DeploymentPackageBean rather than only storing it. The context passed in
     * is the same type that DeploymentPackageGenerator fills through setDeploymentPackageBean.
     */
    public DeploymentPackageBean generate(GenerationEngine generationEngine, CreateVersionContext versionContext)  throws Exception;

    /**
     * Overloaded with the primitive long version below. Java picks this one when the argument is a
     * boxed Long and the other when it is a primitive long, so changing a caller's variable type
     * changes which implementation runs.
     */
    public DeploymentPackageMeta getDeploymentPackageMeta(Long appVersionId) throws Exception;

    /**
     * Declares only ADLMToolException, so an implementation must wrap any other checked failure in
     * that type.
     */
    public void deploy(Deployer deployer, CreateVersionContext versionContext) throws ADLMToolException;

    /**
     * Follows the same rule as deploy, but the single declared checked exception here is
     * ADLMEngineException.
     */
    public void install(InstallerEngine installerEngine, InstallBatch installBatch) throws ADLMEngineException;

    public HashMap createEnvAppFromScratch(String environmentName, String profileName, Long zuid, String appNames, String newAppNames, String appEmails, String timeZone, String localName, boolean enableAdmin, boolean addTestData, boolean deployNewBookmarklet) throws Exception;

    public JSONObject createEnvAppFromImport(Map<String, Object> requestPayload, Long originZUID, Long entityId, boolean isAPIcall, HttpServletRequest request) throws Exception;

    public boolean deleteEnvApps(String envType) throws Exception;

    public void enableEnvironments(Long originZUID) throws Exception;

    public void disableEnvironments() throws Exception;

    /**
     * Takes the app ids as a list of lists so callers can pass them in groups, and returns an
     * initiation status rather than the created apps.
     */
    public EnvironmentUtil.EnvCreationInitiationStatus addAppsToEnvironment(List<List<Long>> appIDList, Long zuid, boolean loadDataImmediately) throws Exception;

    public List<LoadedSource> extractPlainSourcePackages(long sourceAppVersionId, List<Long> env_appIds) throws Exception;

    public List<LoadedSource> extractPlainSourcePackagesForOnPremDeployment(long sourceAppVersionId, List<Long> env_appIds, JSONObject onDemandParams) throws Exception;

    public DeploymentPackageMeta getDeploymentPackageMeta(long packageId) throws DataAccessException, MissingMetaObjectException;

    /**
     * This third overload adds a version-number string to the lookup. Both primitive long
     * overloads declare only DataAccessException and MissingMetaObjectException, while the Long
     * one declares Exception.
     */
    public DeploymentPackageMeta getDeploymentPackageMeta(long packageId, String verNo) throws DataAccessException, MissingMetaObjectException;

    /**
     * Only the boxed appVersionId and second package id can be passed as null, because the first
     * package id is a primitive long.
     */
    public List<Long> getPackageIdsBetweenPackages(long packageId, Long appVersionId, Long packageId2) throws DataAccessException;

    public boolean publishToStage(String deploymentId, JSONObject deploymentData, Set<String> dynamicPrevalidation) throws Exception;

    public boolean publishToProduction(Long envTimestamp, Long version, List<Long> environmentAppIds, Environment targetEnv, Set<String> dynamicPrevalidation) throws Exception;

    /**
     * Takes the run time as a canonical date-time string plus the user's time zone. The matching
     * delete method instead identifies the entry by a long timestamp, the environment and the app
     * ids.
     */
    public void schedulePublishToProductionForLater(Long envTimestamp, Long version, List<Long> environmentAppIds, Environment targetEnv, String canonicalDateTimeString, Set<String> dynamicPrevalidation, String userTimeZone, String profileName) throws Exception;

    public void deletePublishToProductionScheduledForLater(long timeStamp, Environment targetEnv, List<Long> environmentAppIds) throws Exception;

    public CreateEnvAppUtil.EnvRemovedAppDetails removeAppsFromEnvironment_DB(Map<String, Set<Long>> appNameVsIds, EnvironmentAppsDictionaryImpl envAppDictionary) throws Exception;

    /**
     * This is the only method here with no throws clause, so implementations cannot raise checked
     * exceptions from it.
     */
    public void updateFinalNotifySchedule(Map<String, Object> scheduleParams, String deploymentPackageId);

    public void mockDeploy(JSONObject dsContent, String zcclphKey, Long loginUserId, HttpServletRequest request, Set<String> tags) throws Exception;

    public InputStream loadFile(String name) throws Exception;

    public HashMap getDepAppVerData(String hostKey, Long sourceAppId) throws Exception;

    public HashMap getDepAppVerDataFromVersionId(String hostKey, Long appVersionId) throws Exception;

    public Row getDepAppVerRow(Long versionId) throws Exception;

    public Map<Long, PreValidateMeta> performNewDevZonePrevalidation(List<Long> sourceAppIds, HashMap<Long, Long> appSourceVersionMap) throws Exception;

    /**
     * Declares SQLException and QueryConstructionException besides DataAccessException, and
     * returns a primitive int, so there is no null result.
     */
    public int getTotalNoOfComponentsBetweenGivenPackages(long destPackageId, long srcPackageId, long lastInstalledPackageId) throws SQLException, QueryConstructionException, DataAccessException;

    public int getTotalComponentsCountInGivenPackageIds(List<Long> toPackageIds) throws Exception;

    /**
     * This method and the next both return a primitive long, so a missing version must be
     * signalled by a value or an exception, never by null.
     */
    public long getPackageIdForAppVersion(long envId, String appVersion) throws DataAccessException;

    public long getDeploymentAppVersionIdByAppVersion(long envId, String appVersion) throws DataAccessException;

    public int getDeploymentPackageStatusForAppVersionId(long packageId, long sourceAppVersionId) throws DataAccessException;

    public Map<Long, PackageUtil.Version> getDeploymentPackageIdVsAppVersion(long envId) throws Exception;

    /**
     * Returns an Iterator over rows rather than a list. The fromTime and toTime bounds and
     * isReverseSort decide which rows come back and in what order.
     */
    public Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long envId, long fromTime, long toTime,
            boolean isReverseSort) throws DataAccessException;

    public JSONObject getPublishStatusResponse(String key, String schedulerIdStr) throws Exception;

    public HashMap getFullAppComponentsSummary(Long appId) throws Exception;

    public void persistErrorInfo(CreatorFileAPI creatorFileAPI, JSONObject errorInfo, String zipInputName) throws Exception;

    public void updateAppScheduleStatus(SystemScheduler scheduledObject) throws Exception;

    public Long startOnPremInstallation(String hostKey) throws Exception;

    public void populationWrapper(CPHAPIReqWrapper reqWrapper) throws Exception;

    public void aIWrapper(AIReqWrapper reqWrapper) throws Exception;
}
