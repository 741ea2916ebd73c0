/*
 * Carries the state of a version-creation chain, holding the application, package and app
 * metadata, version details, IDs and logging objects in typed fields that commands read and write
 * through getters and setters on one shared context object. The metadata holder is resolved
 * lazily, so the published and deleted component lookups work even when no holder was set
 * explicitly, and a holder set beforehand replaces the shared instance for this context. The
 * deprecated dev-creation flag is a public field that can also be set through a chaining setter.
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
	 * Key stored and returned by the package log key accessors.
	 */
	private String pkgKey;
	private String versionTitle;
	private String versionDescription;
	private Long deploymentPackageId;
	private List<Long> appVersionIds;
	private Long developerSpaceId;
	/**
	 * AppMeta for a single application; chain commands such as DiffMapConstructor instead iterate
	 * the AppMetas held by packageMeta.
	 */
	private AppMeta appMeta;
	private PackageMeta packageMeta;
	private Long packageId;
	/**
	 * Set and read through setVersionType and getVersionType, whose parameter is named
	 * packageType.
	 */
	private PackageConstants.DeploymentPackageType versionType;
	private Long loginUserZuId;
	private JSONArray appVersions = null;
	private DSZipMetaEntity dSZipMetaEntity = null;
	private DeploymentPackageBean deploymentPackageBean = null;
	private ADLMLogger adlmLogger = null;
	private ADLMMetaHolder adlmMetaHolder;
	
	@Deprecated
	public boolean isDevCreation;
	
	public void setZCApplication(ZCApplication app){
		this.app = app;
	}
	public ZCApplication getZCApplication(){
		return this.app;
	}

	public void setPackageLogKey(String pkgKey){
		this.pkgKey = pkgKey;
	}
	public String getPackageLogKey(){
		return this.pkgKey;
	}
	
	public void setVersionTitle(String versionTitle){
		this.versionTitle = versionTitle;
	}
	public String getVersionTitle(){
		return this.versionTitle;
	}
	public void setVersionDescription(String versionDescription){
		this.versionDescription = versionDescription;
	}
	public String getVersionDescription(){
		return this.versionDescription;
	}
	
	public void setDeveloperSpaceId(Long developerSpaceId){
		this.developerSpaceId = developerSpaceId;
	}
	public Long getDeveloperSpaceId(){
		return this.developerSpaceId;
	}
	
	public void setAppMeta(AppMeta appMeta){
		this.appMeta = appMeta;
	}
	public AppMeta getAppMeta(){
		return this.appMeta;
	}
	
	public void setPackageId(Long packageId){
		this.packageId = packageId;
	}
	public Long getPackageId(){
		return this.packageId;
	}
	
	public void setVersionType(PackageConstants.DeploymentPackageType packageType){
		this.versionType = packageType;
	}
	public PackageConstants.DeploymentPackageType getVersionType(){
		return this.versionType;
	}
	
	public void setLoginUserZuId(Long loginUserId){
		this.loginUserZuId = loginUserId;
	}
	public Long getLoginUserZuId(){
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
	/**
	 * Returns this context so the call can be chained, for example straight after construction.
	 */
	@Deprecated
	public CreateVersionContext setisDevCreation(boolean isDevCreation){
		this.isDevCreation = isDevCreation;
		return this;
	}
	
	/**
	 * Implements the logger accessor required by ADLMChainBaseInterface; it returns null until
	 * setAdlmLogger is called.
	 */
	@Override
	public ADLMLogger getAdlmLogger() {
		return adlmLogger;
	}

	public void setAdlmLogger(ADLMLogger adlmLogger) {
		this.adlmLogger = adlmLogger;
	}

	/**
	 * Goes through getADLMMetaHolder rather than the field, so a context with no holder set still
	 * resolves metadata via the shared instance; appID selects the application.
	 */
	public ZCPublishedComponent getZCPublishedComponentMeta(Long appID) throws Exception {
		return getADLMMetaHolder().getPublishedComponentMeta(appID);
	}

	public ZCDeletedComponentTracking getDeletedComponentMeta(Long appID) throws Exception {
		return getADLMMetaHolder().getDeletedComponentMeta(appID);
	}

	/**
	 * Setting a holder before any lookup stops the lazy fallback to the shared instance for this
	 * context.
	 */
	public void setADLMMetaHolder(ADLMMetaHolder adlmMetaHolder) {
		this.adlmMetaHolder = adlmMetaHolder;
	}

	/**
	 * The first call with no holder set stores ADLMMetaHolder.getInstance() in the field, so later
	 * calls return that same object without asking again.
	 */
	public ADLMMetaHolder getADLMMetaHolder() {
		if(adlmMetaHolder == null) {
			adlmMetaHolder = ADLMMetaHolder.getInstance();
		}
		return adlmMetaHolder;
	}
}
