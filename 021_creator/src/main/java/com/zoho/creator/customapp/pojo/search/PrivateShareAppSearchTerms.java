/*
 * Holds the search filters for privately shared apps and turns them into two independent database
 * Criteria. One Criteria covers Private_Share_App rows, filtered by application id. The other
 * covers installed-client rows together with their deployment package, and takes its values from a
 * nested DeploymentAppVersionSearchTerms. Instances are immutable and made only through Builder.
 * toBuilder gives a pre-filled Builder, so a copy with a few values changed can be made. Either
 * criteria method returns null when its filters are absent.
 */
package com.zoho.creator.customapp.pojo.search;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashSet;
import java.util.Set;

public class PrivateShareAppSearchTerms {

	private final Long appId;
	private final Set<Long> appIds;
	/**
	 * Supplies the values for getPrivateShareAppInstalledVersionMickeyCriteria; when it is null,
	 * that method returns null.
	 */
	private final DeploymentAppVersionSearchTerms installedVersionSearchTerms;
	private final PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms;
	private final PackageConstants.DeploymentPackageStatus deploymentPackageStatus;
	private final Boolean includeOnlyInstalledApp;
	
	public static Builder newBuilder() {
		return Builder.getInstance();
	}
	
	/**
	 * Private, so instances can be made only through Builder.build.
	 */
	private PrivateShareAppSearchTerms(Builder builder) {
		
		this.appId = builder.appId;
		this.appIds = builder.appIds;
		this.installedVersionSearchTerms = builder.installedVersionSearchTerms;
		this.invitedVersionSearchTerms = builder.invitedVersionSearchTerms;
		this.deploymentPackageStatus = builder.deploymentPackageStatus;
		this.includeOnlyInstalledApp = builder.includeOnlyInstalledApp;
	}

	public Long getAppId() {
		return appId;
	}

	public Set<Long> getAppIds() {
		return appIds;
	}

	public DeploymentAppVersionSearchTerms getInstalledVersionSearchTerms() {
		return installedVersionSearchTerms;
	}

	public PrivateShareAppDeploymentRequestSearchTerms getInvitedVersionSearchTerms() {
		return invitedVersionSearchTerms;
	}

	public PackageConstants.DeploymentPackageStatus getDeploymentPackageStatus() {
		return deploymentPackageStatus;
	}

	public Boolean includeOnlyInstalledApp() {
		return includeOnlyInstalledApp;
	}
	
	/**
	 * Copies each field reference into a fresh builder, so changing the builder leaves this
	 * instance untouched. A Set or nested search-terms object is still shared with this instance,
	 * though, not duplicated.
	 */
	public Builder toBuilder() {
		return Builder.getInstance()
				.setAppId(appId)
				.setAppIds(appIds)
				.setInstalledVersionSearchTerms(installedVersionSearchTerms)
				.setInvitedVersionSearchTerms(invitedVersionSearchTerms)
				.setDeploymentPackageStatus(deploymentPackageStatus)
				.setIncludeOnlyInstalledApp(includeOnlyInstalledApp);
	}
	
	/**
	 * Merges appId into the appIds set and filters Private_Share_App.APPLICATION_ID by it. For
	 * example, appIds {3} with appId 3 stays a single value, so an equality is used rather than
	 * IN. Returns null when both are absent.
	 */
	public Criteria getPrivateShareAppMickeyCriteria() {
		
		Criteria criteria = null;
		
		Set<Long> appIds = this.appIds == null ? new HashSet<>() : this.appIds;

		if(appId != null) {
			appIds.add(appId);
		}

		if(!appIds.isEmpty()) {
			boolean isSingleValue = appIds.size() == 1;
			// equality for a single id, IN for several
			int comparator = isSingleValue ? 0 : 8;
			criteria = ZCCriteria.get(
					new Column("Private_Share_App", "APPLICATION_ID"), 
					isSingleValue ? appIds.iterator().next() : appIds.toArray(), 
					comparator);
		}
		
		return criteria;
	}
	
	/**
	 * Reads up to four values from installedVersionSearchTerms and ANDs one condition per non-null
	 * value, in the order app, version, package status, package creation time. The result is null
	 * when the nested terms are absent or when all four values are null.
	 */
	public Criteria getPrivateShareAppInstalledVersionMickeyCriteria() {

		Criteria criteria = null;
		
		if(installedVersionSearchTerms != null) {
			
			Criteria installedAppVersionCriteria = null;
			
			if(installedVersionSearchTerms.getAppId() != null) {
				// Only the single app id of the nested terms is used here, always as an equality
				// (comparator 0).
				Criteria appCriteria = ZCCriteria.get(
						new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"), 
						installedVersionSearchTerms.getAppId(), 0);
				installedAppVersionCriteria = appCriteria;
			}
			
			if(installedVersionSearchTerms.getDeploymentAppVersionId() != null) {
				Criteria deploymentAppVersionCriteria = ZCCriteria.get(
						new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"), 
						installedVersionSearchTerms.getDeploymentAppVersionId(), 0);
				installedAppVersionCriteria = installedAppVersionCriteria == null ? 
						deploymentAppVersionCriteria : 
						installedAppVersionCriteria.and(deploymentAppVersionCriteria);
			}
			
			// This condition and the next are on Deployment_Package columns, so the query must
			// include that table alongside Private_Share_App_Installed_Clients.
			if(installedVersionSearchTerms.getDeploymentPackageStatus() != null) {
				Criteria deploymentPackageStatusCriteria = ZCCriteria.get(
						new Column("Deployment_Package", "STATUS"), 
						installedVersionSearchTerms.getDeploymentPackageStatus().getIntValue(), 0);
				installedAppVersionCriteria = installedAppVersionCriteria == null ? 
						deploymentPackageStatusCriteria : 
						installedAppVersionCriteria.and(deploymentPackageStatusCriteria);
			}
			
			if(installedVersionSearchTerms.getDeploymentPackageCreatedDateTime() != null) {
				// The nested terms must carry a comparator whenever their creation date-time is
				// set, because getValue is called on it without a null check.
				Criteria deploymentPackageCreatedDateTimeCriteria = ZCCriteria.get(
						new Column("Deployment_Package", "CREATED_DATETIME"), 
						installedVersionSearchTerms.getDeploymentPackageCreatedDateTime(), 
						installedVersionSearchTerms.getDeploymentPackageCreatedDateTimeComparator().getValue());
				installedAppVersionCriteria = installedAppVersionCriteria == null ? 
						deploymentPackageCreatedDateTimeCriteria : 
						installedAppVersionCriteria.and(deploymentPackageCreatedDateTimeCriteria);
			}
			
			criteria = installedAppVersionCriteria;
		}
		return criteria;
	}
	
	/**
	 * Chained setters; build hands this builder to the private constructor, which reads its fields
	 * directly.
	 */
	public static class Builder {
		
		private Long appId;
		private Set<Long> appIds;
		private DeploymentAppVersionSearchTerms installedVersionSearchTerms;
		private PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms;
		private PackageConstants.DeploymentPackageStatus deploymentPackageStatus;
		private Boolean includeOnlyInstalledApp;
		
		private Builder() {}
		
		public static Builder getInstance() {
			return new Builder();
		}
		
		public Builder setAppId(Long appId) {
			this.appId = appId;
			return this;
		}
		
		public Builder setAppIds(Set<Long> appIds) {
			this.appIds = appIds;
			return this;
		}
		
		public Builder setInstalledVersionSearchTerms(
				DeploymentAppVersionSearchTerms installedVersionSearchTerms) {
			
			this.installedVersionSearchTerms = installedVersionSearchTerms;
			return this;
		}
		
		public Builder setInvitedVersionSearchTerms(
				PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms) {
			this.invitedVersionSearchTerms = invitedVersionSearchTerms;
			return this;
		}
		
		public Builder setDeploymentPackageStatus(
				PackageConstants.DeploymentPackageStatus deploymentPackageStatus) {
			this.deploymentPackageStatus = deploymentPackageStatus;
			return this;
		}
		
		public Builder setIncludeOnlyInstalledApp(Boolean includeOnlyInstalledApp) {
			this.includeOnlyInstalledApp = includeOnlyInstalledApp;
			return this;
		}
		
		public PrivateShareAppSearchTerms build() {
			return new PrivateShareAppSearchTerms(this);
		}
	}
}
