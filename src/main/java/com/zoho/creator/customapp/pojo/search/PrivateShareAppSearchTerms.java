/*
 * Holds filters for searching private-share apps, including nested terms for the installed version
 * and for the invited deployment request, and builds Criteria from some of them. Instances come
 * only from the Builder, because the constructor is private; toBuilder returns a new Builder with
 * the same values so that a copy can be changed and rebuilt. getPrivateShareAppMickeyCriteria
 * filters Private_Share_App by application id. getPrivateShareAppInstalledVersionMickeyCriteria
 * turns the installed-version terms into conditions on Private_Share_App_Installed_Clients and
 * Deployment_Package. Each returns null when it has nothing to filter on.
 */
package com.zoho.creator.customapp.pojo.search;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * The fields are final, but the sets and nested search terms are the objects passed to the
 * builder, not copies of them.
 */
public class PrivateShareAppSearchTerms {
	private final Long appId;
	private final Set<Long> appIds;
	private final DeploymentAppVersionSearchTerms installedVersionSearchTerms;
	private final PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms;
	private final Set<DeploymentPackageStatus> deploymentPackageStatus;
	/**
	 * A boxed Boolean, so it can be null as well as true or false, and the getter returns it
	 * unchanged.
	 */
	private final Boolean includeOnlyInstalledApp;
	
	private PrivateShareAppSearchTerms(PrivateShareAppSearchTerms.Builder builder) {
		this.appId = builder.appId;
		this.appIds = builder.appIds;
		this.installedVersionSearchTerms = builder.installedVersionSearchTerms;
		this.invitedVersionSearchTerms = builder.invitedVersionSearchTerms;
		this.deploymentPackageStatus = builder.deploymentPackageStatus;
		this.includeOnlyInstalledApp = builder.includeOnlyInstalledApp;
	}
	
	public static PrivateShareAppSearchTerms.Builder newBuilder() {
		return PrivateShareAppSearchTerms.Builder.getInstance();
	}
	
	public Long getAppId() {
		return this.appId;
	}

	public Set<Long> getAppIds() {
		return this.appIds;
	}

	public DeploymentAppVersionSearchTerms getInstalledVersionSearchTerms() {
		return this.installedVersionSearchTerms;
	}

	public PrivateShareAppDeploymentRequestSearchTerms getInvitedVersionSearchTerms() {
		return this.invitedVersionSearchTerms;
	}

	public Set<DeploymentPackageStatus> getDeploymentPackageStatus() {
		return this.deploymentPackageStatus;
	}

	public Boolean includeOnlyInstalledApp() {
		return this.includeOnlyInstalledApp;
	}

	/**
	 * Copies each field into a new Builder; sets and nested terms are passed by reference, not
	 * duplicated, so changing a shared set affects both objects.
	 */
	public Builder toBuilder() {
		return PrivateShareAppSearchTerms.Builder.getInstance()
				.setAppId(appId)
				.setAppIds(appIds)
				.setInstalledVersionSearchTerms(installedVersionSearchTerms)
				.setInvitedVersionSearchTerms(invitedVersionSearchTerms)
				.setDeploymentPackageStatus(deploymentPackageStatus)
				.setIncludeOnlyInstalledApp(includeOnlyInstalledApp);
	}



	public static class Builder {
		private Long appId;
		private Set<Long> appIds;
		private DeploymentAppVersionSearchTerms installedVersionSearchTerms;
		private PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms;
		private Set<DeploymentPackageStatus> deploymentPackageStatus;
		private Boolean includeOnlyInstalledApp;
		
		/**
		 * Private, so a Builder is only obtained through getInstance, newBuilder or toBuilder.
		 */
		private Builder() {
			
		}
		
		public static PrivateShareAppSearchTerms.Builder getInstance() {
			return new PrivateShareAppSearchTerms.Builder();
		}
		
		public PrivateShareAppSearchTerms.Builder setAppId(Long appId) {
			this.appId = appId;
			return this;
		}

		public PrivateShareAppSearchTerms.Builder setAppIds(Set<Long> appIds) {
			this.appIds = appIds;
			return this;
		}

		public PrivateShareAppSearchTerms.Builder setInstalledVersionSearchTerms(DeploymentAppVersionSearchTerms installedVersionSearchTerms) {
			this.installedVersionSearchTerms = installedVersionSearchTerms;
			return this;
		}

		public PrivateShareAppSearchTerms.Builder setInvitedVersionSearchTerms(PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms) {
			this.invitedVersionSearchTerms = invitedVersionSearchTerms;
			return this;
		}

		public PrivateShareAppSearchTerms.Builder setDeploymentPackageStatus(Set<DeploymentPackageStatus> deploymentPackageStatus) {
			this.deploymentPackageStatus = deploymentPackageStatus;
			return this;
		}

		public PrivateShareAppSearchTerms.Builder setIncludeOnlyInstalledApp(Boolean includeOnlyInstalledApp) {
			this.includeOnlyInstalledApp = includeOnlyInstalledApp;
			return this;
		}

		/**
		 * Each call creates a new object from the builder's current values.
		 */
		public PrivateShareAppSearchTerms build() {
			return new PrivateShareAppSearchTerms(this);
		}
	}
	
	
	
	public Criteria getPrivateShareAppMickeyCriteria() {
		Criteria criteria = null;
		// appId is added into a copy of the set given to setAppIds. A duplicate id leaves it
		// unchanged.
		Set<Long> appIds = this.appIds == null ? new HashSet<Long>() : new HashSet<Long>(this.appIds);
		if (appId != null) {
			appIds.add(appId);
		}
		if (!appIds.isEmpty()) {
			// Example: appIds {3} with appId 3 stays {3}, so 3 alone is passed with comparator 0;
			// appIds {3, 4} with appId null passes the array with comparator 8. Null or empty
			// input leaves criteria null.
			boolean hasSingleElement = appIds.size() == 1;
			criteria = ZCCriteria.get(
										new Column("Private_Share_App", "APPLICATION_ID"),
										hasSingleElement ? appIds.iterator().next() : appIds.toArray(),
										hasSingleElement ? 0 : 8);
		}
		return criteria;
	}
	
	public Criteria getPrivateShareAppInstalledVersionMickeyCriteria() {
		Criteria criteria = null;
		// Null installed-version terms give a null result; otherwise each non-null value of those
		// terms adds one condition, ANDed in the order shown.
		if (installedVersionSearchTerms != null) {
			Criteria installedAppVersionCriteria = null;
			
			if (installedVersionSearchTerms.getAppId() != null) {
				Criteria appCriteria = ZCCriteria.get(
											new Column("Private_Share_App_Installed_Clients", "APPLICATION_ID"),
											installedVersionSearchTerms.getAppId(), 0);
				installedAppVersionCriteria = appCriteria;
			}
			
			if (installedVersionSearchTerms.getDeploymentAppVersionId() != null) {
				Criteria deploymentAppVersionCriteria = ZCCriteria.get(
											new Column("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID"),
											installedVersionSearchTerms.getDeploymentAppVersionId(), 0);
				installedAppVersionCriteria = installedAppVersionCriteria == null ? deploymentAppVersionCriteria : 
															installedAppVersionCriteria.and(deploymentAppVersionCriteria);
			}
			// Only null is checked here: an empty status set has size 0, so hasSingleElement is
			// false and an empty int array is passed with comparator 8.
			if (installedVersionSearchTerms.getDeploymentPackageStatus() != null) {
				
				boolean hasSingleElement = installedVersionSearchTerms.getDeploymentPackageStatus().size() == 1;
				int[] _deploymentPackageStatus = installedVersionSearchTerms.getDeploymentPackageStatus().stream().mapToInt(DeploymentPackageStatus::getIntValue).toArray();
				Criteria packageStatusCriteria = ZCCriteria.get(
											new Column("Deployment_Package", "STATUS"),
											hasSingleElement ? _deploymentPackageStatus[0] : _deploymentPackageStatus,
											hasSingleElement ? 0 : 8);
				installedAppVersionCriteria = installedAppVersionCriteria == null ? packageStatusCriteria : 
							installedAppVersionCriteria.and(packageStatusCriteria);
			}
			// The comparator comes from the same terms and its getValue is called, so it must be
			// non-null whenever the date-time is set.
			if (installedVersionSearchTerms.getDeploymentPackageCreatedDateTime() != null) {
				Criteria packageCreatedDateTimeCriteria = ZCCriteria.get(
											new Column("Deployment_Package", "CREATED_DATETIME"),
											installedVersionSearchTerms.getDeploymentPackageCreatedDateTime(), 
											installedVersionSearchTerms.getDeploymentPackageCreatedDateTimeComparator().getValue());
				installedAppVersionCriteria = installedAppVersionCriteria == null ? packageCreatedDateTimeCriteria : 
							installedAppVersionCriteria.and(packageCreatedDateTimeCriteria);
			}
			// Still null when the terms have none of the four values set.
			criteria = installedAppVersionCriteria;
		}
			
		return criteria;
	}
}
