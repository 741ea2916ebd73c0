/*
 * Holds optional filters for searching deployment app versions and turns them into a query
 * Criteria plus an optional Range. Instances are immutable and come only from the nested Builder,
 * reached through newBuilder or toBuilder. getMickeyCriteria adds one condition for each filter
 * that is set, across the Deployment_App_Version and Deployment_Package tables, and joins them
 * with AND. getMickeyRange passes paging through to PaginationParams, so a search can be filtered,
 * paged, or both.
 */
package com.zoho.creator.devzone.pojo.search;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class DeploymentAppVersionSearchTerms {
	private final Long appId;
	private final Long deploymentAppVersionId;
	private final PackageConstants.DeploymentPackageStatus deploymentPackageStatus;
	private final Long deploymentPackageCreatedDateTime;
	private final DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator;
	private final PaginationParams paginationParams;

	/**
	 * Copies each builder field once, so setter calls made on the builder after build do not
	 * change this object.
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
		return this.appId;
	}

	public Long getDeploymentAppVersionId() {
		return this.deploymentAppVersionId;
	}

	public PackageConstants.DeploymentPackageStatus getDeploymentPackageStatus() {
		return this.deploymentPackageStatus;
	}

	public Long getDeploymentPackageCreatedDateTime() {
		return this.deploymentPackageCreatedDateTime;
	}

	public DevZoneConstants.ValueComparator getDeploymentPackageCreatedDateTimeComparator() {
		return this.deploymentPackageCreatedDateTimeComparator;
	}

	public PaginationParams getPaginationParams() {
		return this.paginationParams;
	}

	/**
	 * Returns a new builder filled with this object's values, so a caller can change one filter
	 * and build a second terms object while this one stays unchanged.
	 */
	public Builder toBuilder() {
		return Builder.getInstance()
				.setAppId(this.appId)
				.setDeploymentAppVersionId(this.deploymentAppVersionId)
				.setDeploymentPackageStatus(this.deploymentPackageStatus)
				.setDeploymentPackageCreatedDateTime(this.deploymentPackageCreatedDateTime)
				.setDeploymentPackageCreatedDateTimeComparator(this.deploymentPackageCreatedDateTimeComparator)
				.setPaginationParams(this.paginationParams);
	}

	/**
	 * Every setter stores its value and returns the same builder for chaining. Any field left
	 * unset stays null, and getMickeyCriteria then skips that filter.
	 */
	public static class Builder {
		private Long appId;
		private Long deploymentAppVersionId;
		private PackageConstants.DeploymentPackageStatus deploymentPackageStatus;
		private Long deploymentPackageCreatedDateTime;
		private DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator;
		private PaginationParams paginationParams;

		private Builder() {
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

		public Builder setDeploymentPackageStatus(PackageConstants.DeploymentPackageStatus deploymentPackageStatus) {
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
	 * Each non-null filter adds one condition, and the first one becomes the base that later ones
	 * are ANDed onto. Example: with appId 5 and a status set, the result is the APPLICATION_ID
	 * condition for 5 AND the STATUS condition for that status's int value. With no filter set the
	 * method returns null, not an empty criteria, so callers must handle null.
	 */
	public Criteria getMickeyCriteria() {
		Criteria criteria = null;
		if (this.appId != null) {
			criteria = ZCCriteria.get(
					new Column("Deployment_App_Version", "APPLICATION_ID"),
					this.appId,
					0);
		}
		if (this.deploymentAppVersionId != null) {
			Criteria versionIdCriteria = ZCCriteria.get(
					new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
					this.deploymentAppVersionId,
					0);
			criteria = criteria == null ? versionIdCriteria : criteria.and(versionIdCriteria);
		}
		// The status is matched by its int value, not by the enum constant.
		if (this.deploymentPackageStatus != null) {
			Criteria packageStatusCriteria = ZCCriteria.get(
					new Column("Deployment_Package", "STATUS"),
					this.deploymentPackageStatus.getIntValue(),
					0);
			criteria = criteria == null ? packageStatusCriteria : criteria.and(packageStatusCriteria);
		}
		// The comparator is read only when a date is set, and it must be set along with the date,
		// or getValue is called on null. The other conditions use the fixed comparator argument 0.
		if (this.deploymentPackageCreatedDateTime != null) {
			Criteria packageCreatedDateTimeCriteria = ZCCriteria.get(
					new Column("Deployment_Package", "CREATED_DATETIME"),
					this.deploymentPackageCreatedDateTime,
					this.deploymentPackageCreatedDateTimeComparator.getValue());
			criteria = criteria == null ? packageCreatedDateTimeCriteria : criteria.and(packageCreatedDateTimeCriteria);
		}
		return criteria;
	}

	/**
	 * Returns null when no pagination was given.
	 */
	public Range getMickeyRange() {
		return this.paginationParams == null ? null : this.paginationParams.getMickeyRange();
	}
}
