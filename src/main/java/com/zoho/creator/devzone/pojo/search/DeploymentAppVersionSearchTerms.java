/*
 * Holds optional filters for searching deployment app versions and turns them into a query
 * criteria and a result range. Values are set through the chained Builder, and build copies them
 * into the final fields. toBuilder reverses this so a copy can be changed without touching the
 * original. getMickeyCriteria adds one condition for each filter that is set and joins them with
 * AND. The conditions span two tables, Deployment_App_Version and Deployment_Package.
 */
package com.zoho.creator.devzone.pojo.search;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Set;

public class DeploymentAppVersionSearchTerms {
	private final Long appId;
	private final Long deploymentAppVersionId;
	private final Set<PackageConstants.DeploymentPackageStatus> deploymentPackageStatus;
	private final Long deploymentPackageCreatedDateTime;
	private final DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator;
	private final PaginationParams paginationParams;

	/**
	 * Takes every value from the builder as it stands, so the status Set passed to the builder is
	 * the same instance held here.
	 */
	public DeploymentAppVersionSearchTerms(Builder builder) {
		this.appId = builder.appId;
		this.deploymentAppVersionId = builder.deploymentAppVersionId;
		this.deploymentPackageStatus = builder.deploymentPackageStatus;
		this.deploymentPackageCreatedDateTime = builder.deploymentPackageCreatedDateTime;
		this.deploymentPackageCreatedDateTimeComparator = builder.deploymentPackageCreatedDateTimeComparator;
		this.paginationParams = builder.paginationParams;
	}

	public static Builder newBuilder() {
		return Builder.getInstance();
	}

	public Long getAppId() {
		return appId;
	}

	public Long getDeploymentAppVersionId() {
		return deploymentAppVersionId;
	}

	public Set<PackageConstants.DeploymentPackageStatus> getDeploymentPackageStatus() {
		return deploymentPackageStatus;
	}

	public Long getDeploymentPackageCreatedDateTime() {
		return deploymentPackageCreatedDateTime;
	}

	public DevZoneConstants.ValueComparator getDeploymentPackageCreatedDateTimeComparator() {
		return deploymentPackageCreatedDateTimeComparator;
	}

	public PaginationParams getPaginationParams() {
		return paginationParams;
	}

	/**
	 * Returns a new builder preloaded with every current value. Setting fields on it leaves this
	 * object unchanged, but the status Set is shared rather than copied.
	 */
	public Builder toBuilder() {
		return Builder.getInstance()
			.setAppId(appId)
			.setDeploymentAppVersionId(deploymentAppVersionId)
			.setDeploymentPackageStatus(deploymentPackageStatus)
			.setDeploymentPackageCreatedDateTime(deploymentPackageCreatedDateTime)
			.setDeploymentPackageCreatedDateTimeComparator(deploymentPackageCreatedDateTimeComparator)
			.setPaginationParams(paginationParams);
	}

	public static class Builder {
		private Long appId;
		private Long deploymentAppVersionId;
		private Set<PackageConstants.DeploymentPackageStatus> deploymentPackageStatus;
		private Long deploymentPackageCreatedDateTime;
		private DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator;
		private PaginationParams paginationParams;

		private Builder() {
			// no-op
		}

		private static Builder getInstance() {
			return new Builder();
		}

		public Builder setAppId(Long appId) {
			this.appId = appId;
			return this;
		}

		public Builder setDeploymentAppVersionId(Long deploymentAppVersionId) {
			this.deploymentAppVersionId = deploymentAppVersionId;
			return this;
		}

		public Builder setDeploymentPackageStatus(Set<PackageConstants.DeploymentPackageStatus> deploymentPackageStatus) {
			this.deploymentPackageStatus = deploymentPackageStatus;
			return this;
		}

		public Builder setDeploymentPackageCreatedDateTime(Long deploymentPackageCreatedDateTime) {
			this.deploymentPackageCreatedDateTime = deploymentPackageCreatedDateTime;
			return this;
		}

		public Builder setDeploymentPackageCreatedDateTimeComparator(DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator) {
			this.deploymentPackageCreatedDateTimeComparator = deploymentPackageCreatedDateTimeComparator;
			return this;
		}

		public Builder setPaginationParams(PaginationParams paginationParams) {
			this.paginationParams = paginationParams;
			return this;
		}

		public DeploymentAppVersionSearchTerms build() {
			return new DeploymentAppVersionSearchTerms(this);
		}
	}

	/**
	 * Returns null when no filter is set. The first filter that is set becomes the root condition,
	 * and each later one is joined to it with AND. For example, appId 5 with a single status gives
	 * APPLICATION_ID = 5 AND STATUS = that status's int value.
	 */
	public Criteria getMickeyCriteria() {
		Criteria mickeyCriteria = null;

		if (appId != null) {
			// comparator 0 = equal
			mickeyCriteria = ZCCriteria.get(
				new Column("Deployment_App_Version",
				"APPLICATION_ID"),
				appId,
				0
			);
		}

		// This applies the same rule: it becomes the root if appId was null, and otherwise it is
		// ANDed onto the existing condition.
		if (deploymentAppVersionId != null) {
			Criteria subCriteria = ZCCriteria.get(
				new Column("Deployment_App_Version",
					"DEPLOYMENT_APP_VERSION_ID"),
				deploymentAppVersionId,
				0
			);

			mickeyCriteria = mickeyCriteria == null ? subCriteria : mickeyCriteria.and(subCriteria);
		}

		// An empty status set adds no condition at all, which is the same as leaving it null, so
		// it does not filter out every row.
		if(deploymentPackageStatus != null && !deploymentPackageStatus.isEmpty()) {
			// A single status is passed as an Integer with the equal comparator. Two or more are
			// passed as an int array with the in comparator; for example, two statuses give an int
			// array of length 2 and comparator 8.
			boolean isSinglePackageStatus = deploymentPackageStatus.size() == 1;
			int[] statusArray = deploymentPackageStatus.stream()
				.mapToInt(PackageConstants.DeploymentPackageStatus::getIntValue)
				.toArray();
			// comparator 0 = equal for a single status, 8 = in for several
			Criteria subCriteria = ZCCriteria.get(
				new Column("Deployment_Package",
					"STATUS"),
				isSinglePackageStatus ? Integer.valueOf(statusArray[0]) : statusArray,
				isSinglePackageStatus ? 0 : 8
			);
			mickeyCriteria = mickeyCriteria == null ? subCriteria : mickeyCriteria.and(subCriteria);
		}

		// Once a created date-time is set, the comparator must be set too, because getValue is
		// called on it without a null check. Setting the comparator alone adds no condition.
		if(deploymentPackageCreatedDateTime != null) {
			Criteria subCriteria = ZCCriteria.get(
				new Column("Deployment_Package",
					"CREATED_DATETIME"),
				deploymentPackageCreatedDateTime,
				deploymentPackageCreatedDateTimeComparator.getValue()
			);
			mickeyCriteria = mickeyCriteria == null ? subCriteria : mickeyCriteria.and(subCriteria);
		}

		return mickeyCriteria;
	}

	/**
	 * Returns null when no pagination was set. Otherwise the range is built by PaginationParams.
	 */
	public Range getMickeyRange() {
		return paginationParams == null ? null : paginationParams.getMickeyRange();
	}
}
