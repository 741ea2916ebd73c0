/*
 * Holds the state of one deployment package: its id or a loaded flag, the version bean of each app
 * keyed by app id, flags for the kinds of content it carries, and the path of its package file.
 * Instances are built only through the two getInstance factories, because both constructors are
 * private. One factory sets the loaded flag and the other sets the package id. All content flags
 * start false until a setter turns them on.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.LinkedHashMap;

public class DeploymentPackageBean {
	private boolean isLoaded=false;
	private Long deploymentPackageId;
	/**
	 * Insertion-ordered, so code that walks this map, such as the JSON action installer, handles
	 * apps in the order they were added.
	 */
	private LinkedHashMap<Long, AppVersionBean> appIdVsApplicationVersionBean=new LinkedHashMap<Long, AppVersionBean>();
	private boolean hasDS=false;
	private boolean hasRenameAction=false;
	private boolean hasDeletedPatch=false;
	private boolean hasPreDSAction=false;
	private boolean hasPostDSAction=false;
	/**
	 * A package-level flag, separate from the per-version hasJsonAction check on AppVersionBean
	 * used during installation.
	 */
	private boolean hasJsonAction=false;
	private boolean hasSection=false;
	private boolean hasEmailTemplate=false;
	private boolean hasSolutionBranding=false;
	private boolean hasSignupHandler=false;
	private boolean hasPaymentHandler=false;
	private boolean hasCustomLayout=false;
	private boolean hasFeature=false;
	private boolean hasLimit=false;
	private boolean hasPricing=false;
	private boolean hasAPI=false;
	private boolean hasPreferences=false;
	private boolean hasPlanOrder=false;
	/**
	 * A Boolean wrapper that is only ever set to true by its no-argument setter, so once it is set
	 * nothing in this class clears it.
	 */
	private Boolean isFullDsPresentForNewDevZone=false;
	private String packageZfsFilePath=null;
	
	private DeploymentPackageBean(Boolean isLoaded)
	{
		// The Boolean argument is unboxed into a boolean field, so passing null throws a
		// NullPointerException.
		this.isLoaded=isLoaded;
	}
	
	private DeploymentPackageBean(Long deploymentPackageId)
	{
		// This path leaves isLoaded at its default of false.
		this.deploymentPackageId=deploymentPackageId;
	}
	
	/**
	 * A bare null argument matches both getInstance overloads and does not compile; it must be
	 * cast to Boolean or Long to choose one.
	 */
	public static DeploymentPackageBean getInstance(Boolean isLoaded)
	{
		return new DeploymentPackageBean(isLoaded);
	}
	
	public static DeploymentPackageBean getInstance(Long deploymentPackageId)
	{
		return new DeploymentPackageBean(deploymentPackageId);
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public LinkedHashMap<Long, AppVersionBean> getAppIdVsApplicationVersionBean() {
		// Returns the live map rather than a copy, so a caller's changes alter this bean.
		return appIdVsApplicationVersionBean;
	}
	public void addAppIdVsApplicationVersionBean(Long appid,AppVersionBean applicationVersionBean) {
		// Putting an app id that is already present replaces its bean but keeps the entry in its
		// original position in the order.
		this.appIdVsApplicationVersionBean.put(appid,applicationVersionBean);
	}
	
	public void setAppIdVsApplicationVersionBean(
			LinkedHashMap<Long, AppVersionBean> appIdVsApplicationVersionBean) {
		// Stores the given map as is, and it replaces the one built by the field initialiser.
		this.appIdVsApplicationVersionBean = appIdVsApplicationVersionBean;
	}
	
	public boolean hasDS() {
		return hasDS;
	}
	
	public void setHasDS(boolean hasDS) {
		this.hasDS = hasDS;
	}
	
	public boolean hasRenameAction() {
		return hasRenameAction;
	}

	public void setRenameAction(boolean hasRenameAction) {
		this.hasRenameAction = hasRenameAction;
	}

	// Getter methods for hasSectionPatch
	public boolean hasSectionPatch() {
		// Backed by the hasSection field, even though the getter and setter use the name
		// hasSectionPatch.
		return hasSection;
	}

	// Setter methods for hasSectionPatch
	public void setSectionPatch(boolean hasSectionPatch) {
		this.hasSection = hasSectionPatch;
	}

	public boolean hasDeletedPatch() {
		return hasDeletedPatch;
	}
	
	public void setDeletedPatch(boolean hasDeletedPatch) {
		this.hasDeletedPatch = hasDeletedPatch;
	}
	
	public boolean hasEmailTemplate() {
		return hasEmailTemplate;
	}
	
	public void setEmailTemplate(boolean hasEmailTemplate) {
		this.hasEmailTemplate = hasEmailTemplate;
	}
	
	public boolean hasSolutionBranding() {
		return hasSolutionBranding;
	}
	
	public void setSolutionBranding(boolean hasSolutionBranding) {
		this.hasSolutionBranding = hasSolutionBranding;
	}
	
	public boolean hasSignupHandler() {
		return hasSignupHandler;
	}
	
	public void setSignupHandler(boolean hasSignupHandler) {
		this.hasSignupHandler = hasSignupHandler;
	}
	
	public boolean hasPaymentHandler() {
		return hasPaymentHandler;
	}
	
	public void setPaymentHandler(boolean hasPaymentHandler) {
		this.hasPaymentHandler = hasPaymentHandler;
	}
	
	public boolean hasCustomLayout() {
		return hasCustomLayout;
	}
	
	public void setCustomLayout(boolean hasCustomLayout) {
		this.hasCustomLayout = hasCustomLayout;
	}
	
	public boolean hasFeature() {
		return hasFeature;
	}
	
	public void setFeature(boolean hasFeature) {
		this.hasFeature = hasFeature;
	}
	
	public boolean hasLimit() {
		return hasLimit;
	}
	
	public void setLimit(boolean hasLimit) {
		this.hasLimit = hasLimit;
	}
	
	public boolean hasPricing() {
		return hasPricing;
	}
	
	public void setPricing(boolean hasPricing) {
		this.hasPricing = hasPricing;
	}
	
	public boolean hasAPI() {
		return hasAPI;
	}
	
	public void setAPI(boolean hasAPI) {
		this.hasAPI = hasAPI;
	}
	
	public boolean hasPreferences() {
		return hasPreferences;
	}
	
	public void setPreferences(boolean hasPreferences) {
		this.hasPreferences = hasPreferences;
	}
	
	public boolean hasPlanOrder() {
		return hasPlanOrder;
	}
	
	public void setPlanOrder(boolean hasPlanOrder) {
		this.hasPlanOrder = hasPlanOrder;
	}
	public void setIsFullDsPresentForNewDevZone() {
		// One-way: there is no setter that takes a value, so the flag cannot be reset.
		this.isFullDsPresentForNewDevZone=true;
	}
	public boolean isFullDsPresentForNewDevZone() {
		return this.isFullDsPresentForNewDevZone;
	}
	public void setPackageZfsFilePath(String versionSource) {
		// The versionSource argument is stored as the package's file path.
		this.packageZfsFilePath=versionSource;
	}
	public String getPackageZfsFilePath() {
		return this.packageZfsFilePath;
	}
	
	public Long getDeploymentPackageId() {
		return deploymentPackageId;
	}

	public void setDeploymentPackageId(Long deploymentPackageId) {
		this.deploymentPackageId = deploymentPackageId;
	}

	public boolean hasPreDSAction() {
		return hasPreDSAction;
	}

	public void setHasPreDSAction(boolean hasDSAction) {
		this.hasPreDSAction = hasDSAction;
	}

	public boolean hasPostDSAction() {
		return hasPostDSAction;
	}

	public void setHasPostDSAction(boolean value) {
		this.hasPostDSAction = value;
	}

	public boolean hasJsonAction() {
		return hasJsonAction;
	}

	public void setHasJsonAction(boolean json_action) {
		this.hasJsonAction = json_action;
	}
}
