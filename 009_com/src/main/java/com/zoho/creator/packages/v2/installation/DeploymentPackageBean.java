/*
 * Collects package-wide state for a deployment: its id, the app version beans keyed by app id, and
 * boolean flags telling which kinds of content the package's apps carry. AppVersionBean.load()
 * raises the DS, rename, delete, pre-DS, post-DS and JSON flags when its own version has that
 * content, and it never lowers them. The remaining flags are plain getters and setters with no
 * logic here. Every flag starts false and changes only through its setter.
 */
package com.zoho.creator.packages.v2.installation;

import java.util.LinkedHashMap;

public class DeploymentPackageBean {
	/**
	 * Set only through the Boolean factory or setLoaded; nothing in this class changes it based on
	 * the app beans.
	 */
	private boolean isLoaded = false;
	private Long deploymentPackageId;
	/**
	 * LinkedHashMap keeps apps in the order they were added, so any walk over the package's app
	 * versions follows that order.
	 */
	private LinkedHashMap<Long,AppVersionBean> appIdVsApplicationVersionBean = new LinkedHashMap<Long,AppVersionBean>();
	/**
	 * The first six flags are the ones AppVersionBean.load() turns on; the rest are set only by
	 * callers of their setters.
	 */
	private boolean hasDS = false;
	private boolean hasRenameAction = false;
	private boolean hasDeletedPatch = false;
	private boolean hasPreDSAction = false;
	private boolean hasPostDSAction = false;
	private boolean hasJsonAction =false;
	private boolean hasSection = false;
	private boolean hasEmailTemplate = false;
	private boolean hasSolutionBranding = false;
	private boolean hasSignupHandler = false;
	private boolean hasPaymentHandler = false;
	private boolean hasCustomLayout = false;
	private boolean hasFeature = false;
	private boolean hasLimit = false;
	private boolean hasPricing = false;
	private boolean hasAPI = false;
	private boolean hasPreferences = false;
	private boolean hasPlanOrder = false;

	/**
	 * Each factory sets a single field: this one sets the loaded flag and leaves the id null, and
	 * the other sets the id and leaves isLoaded false.
	 */
	private DeploymentPackageBean(Boolean isLoaded){
		this.isLoaded = isLoaded;
	}
	

	private DeploymentPackageBean(Long deploymentPackageId){
		this.deploymentPackageId = deploymentPackageId;
	}
	public static DeploymentPackageBean getInstance(Boolean isLoaded) {
		return new DeploymentPackageBean(isLoaded);
	}

	public static DeploymentPackageBean getInstance(Long deploymentPackageId) {
		return new DeploymentPackageBean(deploymentPackageId);
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public LinkedHashMap<Long, AppVersionBean> getAppIdVsApplicationVersionBean() {
		return appIdVsApplicationVersionBean;
	}
	
	public void addAppIdVsApplicationVersionBean(Long appId, AppVersionBean appVersionBean) {
		// A second bean for the same app id replaces the first one but keeps the app's original
		// place in the order.
		appIdVsApplicationVersionBean.put(appId, appVersionBean);
	}

	public void setAppIdVsApplicationVersionBean(LinkedHashMap<Long, AppVersionBean> appIdVsApplicationVersionBean) {
		// Replaces the whole map, so any beans added earlier are dropped together with the old
		// map.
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
	public boolean hasSectionPatch() {
		return hasSection;
	}

	public void setSectionPatch(boolean hasSection) {
		this.hasSection = hasSection;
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


	public boolean hasPlanOrder() 
	{
		return hasPlanOrder;
	}


	public void setPlanOrder(boolean hasPlanOrder) {
		this.hasPlanOrder = hasPlanOrder;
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


	public void setHasPreDSAction(boolean hasPreDSAction) {
		this.hasPreDSAction = hasPreDSAction;
	}


	public boolean hasPostDSAction() {
		return hasPostDSAction;
	}


	public void setHasPostDSAction(boolean hasPostDSAction) {
		this.hasPostDSAction = hasPostDSAction;
	}


	public boolean hasJsonAction() {
		return hasJsonAction;
	}


	/**
	 * AppVersionBean.load() raises this for either JSON-based or file-based components.
	 */
	public void setHasJsonAction(boolean hasJsonAction) {
		this.hasJsonAction = hasJsonAction;
	}
	
	
}
