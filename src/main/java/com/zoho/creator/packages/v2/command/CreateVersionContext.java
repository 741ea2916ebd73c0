/*
 * Carries the state of one version-creation run between chain commands. Getters and setters hold
 * the application, package and version identifiers, titles, the PackageMeta that
 * DeploymentPackageGenerator reads, and the DeploymentPackageBean it writes back. Published and
 * deleted component metadata is not kept in fields but delegated to an ADLMMetaHolder created
 * lazily on first use. Fields start null or false until some step sets them, so each reader
 * depends on an earlier step having run.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.environment.metaobject.ADLMMetaHolder;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.chain.ADLMChainBaseInterface;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.List;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;

public class CreateVersionContext extends ContextBase implements ADLMChainBaseInterface {

    private ZCApplication app;
    /**
     * This field is exposed as the package log key through getPackageLogKey and setPackageLogKey,
     * not under its own name.
     */
    private String pkgKey;
    private String versionTitle;
    private String versionDescription;
    private Long deploymentPackageId;
    private List<Long> appVersionIds;

    private Long developerSpaceId;

    private AppMeta appMeta;
    private PackageMeta packageMeta;

    private Long packageId;

    private PackageConstants.DeploymentPackageType versionType;

    private Long loginUserZuId;

    /**
     * Null until setAppVersions is called; no empty default array is created.
     */
    private JSONArray appVersions = null;

    private DSZipMetaEntity dSZipMetaEntity = null;

    /**
     * Stays null until DeploymentPackageGenerator finishes every app and stores the bean. Reading
     * it earlier, or after a failed generation, gives null.
     */
    private DeploymentPackageBean deploymentPackageBean = null;

    private ADLMLogger adlmLogger = null;

    private ADLMMetaHolder adlmMetaHolder;

    /**
     * This is a one-way flag. The setter can only turn it on, and nothing here turns it off for
     * the life of the context.
     */
    private boolean isCyclicDependencyPresentForEnvCreation = false;

    /**
     * Public, so it can be changed directly as well as through the deprecated chained setter.
     */
    @Deprecated
    public boolean isDevCreation;

    public void setZCApplication(ZCApplication app) {
        this.app = app;
    }

    public ZCApplication getZCApplication() {
        return this.app;
    }

    public void setPackageLogKey(String pkgKey) {
        this.pkgKey = pkgKey;
    }

    public String getPackageLogKey() {
        return this.pkgKey;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getVersionDescription() {
        return this.versionDescription;
    }

    public void setDeveloperSpaceId(Long spaceId) {
        this.developerSpaceId = spaceId;
    }

    public Long getDeveloperSpaceId() {
        return this.developerSpaceId;
    }

    public void setAppMeta(AppMeta appMeta) {
        this.appMeta = appMeta;
    }

    public AppMeta getAppMeta() {
        return this.appMeta;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public Long getPackageId() {
        return this.packageId;
    }

    public void setVersionType(PackageConstants.DeploymentPackageType packageType) {
        this.versionType = packageType;
    }

    public PackageConstants.DeploymentPackageType getVersionType() {
        return this.versionType;
    }

    public void setLoginUserZuId(Long loginUserId) {
        this.loginUserZuId = loginUserId;
    }

    public Long getLoginUserZuId() {
        return this.loginUserZuId;
    }

    public DSZipMetaEntity getDSZipMetaEntity() {
        return dSZipMetaEntity;
    }

    public void setDSZipMetaEntity(DSZipMetaEntity dSZipMetaEntity) {
        this.dSZipMetaEntity = dSZipMetaEntity;
    }

    public PackageMeta getPackageMeta() {
        return packageMeta;
    }

    public void setPackageMeta(PackageMeta packageMeta) {
        this.packageMeta = packageMeta;
    }

    public Long getDeploymentPackageId() {
        return deploymentPackageId;
    }

    public void setDeploymentPackageId(Long deploymentPackageId) {
        this.deploymentPackageId = deploymentPackageId;
    }

    public List<Long> getAppVersionIds() {
        return appVersionIds;
    }

    public void setAppVersionIds(List<Long> appVersionIds) {
        this.appVersionIds = appVersionIds;
    }

    public DeploymentPackageBean getDeploymentPackageBean() {
        return deploymentPackageBean;
    }

    public void setDeploymentPackageBean(DeploymentPackageBean deploymentPackageBean) {
        this.deploymentPackageBean = deploymentPackageBean;
    }

    public JSONArray getAppVersions() {
        return appVersions;
    }

    public void setAppVersions(JSONArray appVersions) {
        this.appVersions = appVersions;
    }

    @Deprecated
    public CreateVersionContext setisDevCreation(boolean isDevCreation) {
        this.isDevCreation = isDevCreation;
        return this;
    }

    @Override
    public ADLMLogger getAdlmLogger() {
        return adlmLogger;
    }

    public void setAdlmLogger(ADLMLogger adlmLogger) {
        this.adlmLogger = adlmLogger;
    }

    /**
     * The four component-meta methods below all go through getADLMMetaHolder rather than the
     * field, so they work even if no holder was ever set.
     */
    public ZCPublishedComponent getZCPublishedComponentMeta(Long zcCompId) throws Exception {
        return this.getADLMMetaHolder().getPublishedComponentMeta(zcCompId);
    }

    public ZCDeletedComponentTracking getDeletedComponentMeta(Long zcCompId) throws Exception {
        return this.getADLMMetaHolder().getDeletedComponentMeta(zcCompId);
    }

    /**
     * The holder's setter takes the app id first, so the two arguments are passed in the opposite
     * order from this method's parameters.
     */
    public void setZCPublishedComponentMeta(ZCPublishedComponent zcPublishedComponent, Long appId) {
        this.getADLMMetaHolder().setPublishedComponentMeta(appId, zcPublishedComponent);
    }

    public void setDeletedComponentMeta(ZCDeletedComponentTracking deletedComponentTracking, Long appId) {
        this.getADLMMetaHolder().setDeletedComponentMeta(appId, deletedComponentTracking);
    }

    public void setADLMMetaHolder(ADLMMetaHolder adlmMetaHolder) {
        this.adlmMetaHolder = adlmMetaHolder;
    }

    public ADLMMetaHolder getADLMMetaHolder() {
        // On the first call the field is filled from ADLMMetaHolder.getInstance(). Calling
        // setADLMMetaHolder(null) later makes the next call fetch an instance again.
        if (adlmMetaHolder == null) {
            adlmMetaHolder = ADLMMetaHolder.getInstance();
        }
        return this.adlmMetaHolder;
    }

    public void setCyclicDependencyPresentForEnvCreation() {
        this.isCyclicDependencyPresentForEnvCreation = true;
    }

    public boolean isCyclicDependencyPresentForEnvCreation() {
        return isCyclicDependencyPresentForEnvCreation;
    }

}
