/*
 * Carries the inputs and results of creating an app version through a Commons Chain run. It holds
 * the application, the package and version metadata, the ids of the deployment package and app
 * versions produced, and an optional logger. Each value sits in a private field behind plain
 * getters and setters that do no checks, so a command can read only what the caller or an earlier
 * command has set. getAdlmLogger satisfies ADLMChainBaseInterface, which lets chain commands log
 * their timing.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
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
	 * These four start as null, so a read before their setter runs gets null. getAdlmLogger in
	 * particular may return null, and ADLMChainCommand.onSuccess passes that value on unchanged.
	 */
	private JSONArray appVersions = null;
	private DSZipMetaEntity dSZipMetaEntity = null;
	private DeploymentPackageBean deploymentPackageBean = null;
	private ADLMLogger  adlmLogger = null;
	/**
	 * Public as well as set through setisDevCreation, so code can read or write it directly
	 * without the accessor.
	 */
	@Deprecated public boolean isDevCreation;
	
	public void setZCApplication(ZCApplication newApp)
	{
		app = newApp;
	}
	
	public ZCApplication getZCApplication()
	{
		return app;
	}
	
	/**
	 * Stored in pkgKey; the accessors use the PackageLogKey name, the same as
	 * PackageMeta.getPackageLogKey used when logging a deployed package.
	 */
	public void setPackageLogKey(String newPkgKey)
	{
		pkgKey = newPkgKey;
	}
	
	public String getPackageLogKey()
	{
		return pkgKey;
	}
	
	public void setVersionTitle(String newVT)
	{
		versionTitle = newVT;
	}
	
	public String getVersionTitle()
	{
		return versionTitle;
	}
	
	public void setVersionDescription(String newVD)
	{
		versionDescription = newVD;
	}
	
	public String getVersionDescription()
	{
		return versionDescription;
	}
	
	public void setDeveloperSpaceId(Long newDevSpaId)
	{
		developerSpaceId = newDevSpaId;
	}
	
	public Long getDeveloperSpaceId()
	{
		return developerSpaceId;
	}
	
	public void setAppMeta(AppMeta newAppMeta)
	{
		appMeta = newAppMeta;
	}
	
	public AppMeta getAppMeta()
	{
		return appMeta;
	}
	
	public void setPackageId(Long newPackageId)
	{
		packageId = newPackageId;
	}
	
	public Long getPackageId()
	{
		return packageId;
	}
	
	public void setVersionType(PackageConstants.DeploymentPackageType newPkgType)
	{
		versionType = newPkgType;
	}
	
	public PackageConstants.DeploymentPackageType getVersionType()
	{
		return versionType;
	}
	
	public void setLoginUserZuId(Long newLoginUserId)
	{
		loginUserZuId = newLoginUserId;
	}
	
	public Long getLoginUserZuId()
	{
		return loginUserZuId;
	}

	public DSZipMetaEntity getDSZipMetaEntity() {
		return dSZipMetaEntity;
	}

	public void setDSZipMetaEntity(DSZipMetaEntity cMEntity) 
	{
		dSZipMetaEntity = cMEntity;
	}
	
	public PackageMeta getPackageMeta() {
		return packageMeta;
	}

	public void setPackageMeta(PackageMeta newPkgMeta) 
	{
		packageMeta = newPkgMeta;
	}

	public Long getDeploymentPackageId() {
		return deploymentPackageId;
	}

	public void setDeploymentPackageId(Long packId) 
	{
		deploymentPackageId = packId;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in the context.
	 */
	public List<Long> getAppVersionIds() {
		return appVersionIds;
	}

	public void setAppVersionIds(List<Long> newVerIds) 
	{
		appVersionIds = newVerIds;
	}

	public DeploymentPackageBean getDeploymentPackageBean() {
		return deploymentPackageBean;
	}

	public void setDeploymentPackageBean(DeploymentPackageBean newPkgBean) {
		deploymentPackageBean = newPkgBean;
	}

	public JSONArray getAppVersions() {
		return appVersions;
	}

	public void setAppVersions(JSONArray newAppVers) 
	{
		appVersions = newAppVers;
	}
	
	@Deprecated
	public CreateVersionContext setisDevCreation(boolean isDevCreation)
	{
		this.isDevCreation = isDevCreation;
		return this;
	}

	@Override
	public ADLMLogger getAdlmLogger() {
		return adlmLogger;
	}
	
	public void setAdlmLogger(ADLMLogger adlmLogger)
	{
		this.adlmLogger=adlmLogger;
	}
	

}
