/*
 * Holds optional filters for searching private-share app deployment requests, and turns them into
 * a query Criteria and a Range. Callers fill a Builder through chained setters and call build,
 * which copies each builder field into the final fields; getMickeyCriteria and getMickeyRange then
 * read those fields. getMickeyCriteria ANDs one condition for each filter that is present, over
 * columns of Private_Share_App_Deployment_Request and Deployment_Package, so the query using it
 * refers to both tables. A filter left null adds no condition.
 */
package com.zoho.creator.customapp.pojo.search;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants.ValueComparator;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType;
import com.zoho.creator.devzone.pojo.search.PaginationParams;
import com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * The fields are final and set once from a Builder, but each set is the same object that was
 * passed to its setter, so later changes to that set show through the getters.
 */
public class PrivateShareAppDeploymentRequestSearchTerms {
	private final Long appId;
	private final Set<Long> appIds;
	private final Long clientId;
	private final Set<Long> clientIds;
	private final Long deploymentAppVersionId;
	private final PrivateShareAppDeploymentRequestStatus deploymentRequestStatus;
	private final PrivateShareAppDeploymentRequestType deploymentRequestType;
	/**
	 * Several package statuses are matched as alternatives; null or an empty set adds no
	 * condition.
	 */
	private final Set<DeploymentPackageStatus> deploymentPackageStatus;
	/**
	 * Compared against Deployment_Package.CREATED_DATETIME using the comparator in the next field;
	 * whenever this is set the comparator must be set too, because getMickeyCriteria calls its
	 * getValue.
	 */
	private final Long deploymentPackageCreatedDateTime;
	private final ValueComparator deploymentPackageCreatedDateTimeComparator;
	/**
	 * Only feeds getMickeyRange and has no effect on the Criteria.
	 */
	private final PaginationParams paginationParams;
	
	/**
	 * Copies the builder's values at this moment, so later setter calls on the builder do not
	 * change this object, and one builder can build several objects.
	 */
	public PrivateShareAppDeploymentRequestSearchTerms(Builder builder) {
		this.appId = builder.appId;
		this.appIds = builder.appIds;
		this.clientId = builder.clientId;
		this.clientIds = builder.clientIds;
		this.deploymentAppVersionId = builder.deploymentAppVersionId;
		this.deploymentRequestStatus = builder.deploymentRequestStatus;
		this.deploymentRequestType = builder.deploymentRequestType;
		this.deploymentPackageStatus = builder.deploymentPackageStatus;
		this.deploymentPackageCreatedDateTime = builder.deploymentPackageCreatedDateTime;
		this.deploymentPackageCreatedDateTimeComparator = builder.deploymentPackageCreatedDateTimeComparator;
		this.paginationParams = builder.paginationParams;
	}
	
	/**
	 * Starts a new Builder with every filter null.
	 */
	public static Builder newBuilder() {
		return Builder.getInstance();
	}
	
	public Long getAppId() {
		return appId;
	}






	public Set<Long> getAppIds() {
		return appIds;
	}






	public Long getClientId() {
		return clientId;
	}






	public Set<Long> getClientIds() {
		return clientIds;
	}






	public Long getDeploymentAppVersionId() {
		return deploymentAppVersionId;
	}






	public PrivateShareAppDeploymentRequestStatus getDeploymentRequestStatus() {
		return deploymentRequestStatus;
	}






	public PrivateShareAppDeploymentRequestType getDeploymentRequestType() {
		return deploymentRequestType;
	}






	public Set<DeploymentPackageStatus> getDeploymentPackageStatus() {
		return deploymentPackageStatus;
	}






	public Long getDeploymentPackageCreatedDateTime() {
		return deploymentPackageCreatedDateTime;
	}






	public ValueComparator getDeploymentPackageCreatedDateTimeComparator() {
		return deploymentPackageCreatedDateTimeComparator;
	}






	public PaginationParams getPaginationParams() {
		return paginationParams;
	}






	/**
	 * Each setter stores its argument and returns the same builder so that calls can be chained; a
	 * filter whose setter is never called stays null.
	 */
	public static class Builder {
		private Long appId;
		private Set<Long> appIds;
		private Long clientId;
		private Set<Long> clientIds;
		private PrivateShareAppDeploymentRequestStatus deploymentRequestStatus;
		private PrivateShareAppDeploymentRequestType deploymentRequestType;
		private Long deploymentAppVersionId;
		private Set<DeploymentPackageStatus> deploymentPackageStatus;
		private Long deploymentPackageCreatedDateTime;
		private ValueComparator deploymentPackageCreatedDateTimeComparator;
		private PaginationParams paginationParams;
		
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

		public Builder setClientId(Long clientId) {
			this.clientId = clientId;
			return this;
		}

		public Builder setClientIds(Set<Long> clientIds) {
			this.clientIds = clientIds;
			return this;
		}

		public Builder setDeploymentRequestStatus(PrivateShareAppDeploymentRequestStatus deploymentRequestStatus) {
			this.deploymentRequestStatus = deploymentRequestStatus;
			return this;
		}

		public Builder setDeploymentRequestType(PrivateShareAppDeploymentRequestType deploymentRequestType) {
			this.deploymentRequestType = deploymentRequestType;
			return this;
		}

		public Builder setDeploymentAppVersionId(Long deploymentAppVersionId) {
			this.deploymentAppVersionId = deploymentAppVersionId;
			return this;
		}

		public Builder setDeploymentPackageStatus(Set<DeploymentPackageStatus> deploymentPackageStatus) {
			this.deploymentPackageStatus = deploymentPackageStatus;
			return this;
		} 

		public Builder setDeploymentPackageCreatedDateTime(Long deploymentPackageCreatedDateTime) {
			this.deploymentPackageCreatedDateTime = deploymentPackageCreatedDateTime;
			return this;
		} 

		public Builder setDeploymentPackageCreatedDateTimeComparator(ValueComparator deploymentPackageCreatedDateTimeComparator) {
			this.deploymentPackageCreatedDateTimeComparator = deploymentPackageCreatedDateTimeComparator;
			return this;
		} 


		public Builder setPaginationParams(PaginationParams paginationParams) {
			this.paginationParams = paginationParams;
			return this;
		}

		public PrivateShareAppDeploymentRequestSearchTerms build() {
			return new PrivateShareAppDeploymentRequestSearchTerms(this);
		}
	}
	
	public Criteria getMickeyCriteria() {
		// Stays null until the first filter present, and each later filter is ANDed onto the
		// condition built so far.
		Criteria criteria = null;
		// When setAppIds was given a set, appId is added to a copy of it, so the given set stays
		// unchanged.
		Set<Long> appIds = this.appIds == null ? new HashSet<Long>() : new HashSet<Long>(this.appIds);
		if (appId != null) {
			appIds.add(appId);
		}
		if (!appIds.isEmpty()) {
			// Example: appIds {5, 7} with appId 7 gives {5, 7}, two elements, so the array is
			// passed with comparator 8; appIds null with appId 5 gives {5}, so the single value 5
			// is passed with comparator 0.
			boolean hasSingleElement = appIds.size() == 1;
			Criteria appCriteria = ZCCriteria.get(
										new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"),
										hasSingleElement ? appIds.iterator().next() : appIds.toArray(),
										hasSingleElement ? 0 : 8);
			criteria = appCriteria;
		}
		// Client ids follow the same merge as app ids: clientId is added to a copy of the
		// clientIds set, and an empty result adds no condition.
		Set<Long> clientIds = this.clientIds == null ? new HashSet<Long>() : new HashSet<Long>(this.clientIds);
		if (clientId != null) {
			clientIds.add(clientId);
		}
		if (!clientIds.isEmpty()) {
			boolean hasSingleElement = clientIds.size() == 1;
			Criteria clientCriteria = ZCCriteria.get(
										new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"),
										hasSingleElement ? clientIds.iterator().next() : clientIds.toArray(),
										hasSingleElement ? 0 : 8);
			criteria = criteria == null ? clientCriteria : criteria.and(clientCriteria);
		}
		// Version, request status and request type each match one value with comparator 0 when
		// they are set.
		if (deploymentAppVersionId != null) {
			Criteria versionCriteria = ZCCriteria.get(
										new Column("Private_Share_App_Deployment_Request", "DEPLOYMENT_APP_VERSION_ID"),
										deploymentAppVersionId, 0);
			criteria = criteria == null ? versionCriteria : criteria.and(versionCriteria);
		}
		// The enum's getValue result, not the enum itself, is compared with the STATUS column; the
		// type filter below works the same way.
		if (deploymentRequestStatus != null) {
			Criteria reqStatusCriteria = ZCCriteria.get(
										new Column("Private_Share_App_Deployment_Request", "STATUS"),
										deploymentRequestStatus.getValue(), 0);
			criteria = criteria == null ? reqStatusCriteria : criteria.and(reqStatusCriteria);
		}
		if (deploymentRequestType != null) {
			Criteria reqTypeCriteria = ZCCriteria.get(
										new Column("Private_Share_App_Deployment_Request", "TYPE"),
										deploymentRequestType.getValue(), 0);
			criteria = criteria == null ? reqTypeCriteria : criteria.and(reqTypeCriteria);
		}
		if (deploymentPackageStatus != null && !deploymentPackageStatus.isEmpty()) {
			boolean hasSingleElement = deploymentPackageStatus.size() == 1;
			// Statuses are mapped to their int values; a one-element set passes that int alone,
			// and a larger set passes the whole int array.
			int[] _deploymentPackageStatus = deploymentPackageStatus.stream().mapToInt(DeploymentPackageStatus::getIntValue).toArray();
			Criteria packageStatusCriteria = ZCCriteria.get(
										new Column("Deployment_Package", "STATUS"),
										hasSingleElement ? _deploymentPackageStatus[0] : _deploymentPackageStatus,
										hasSingleElement ? 0 : 8);
			criteria = criteria == null ? packageStatusCriteria : criteria.and(packageStatusCriteria);
		}
		// Uses whichever comparator value was supplied, so this one condition can be any
		// comparison the ValueComparator gives; a null comparator here throws
		// NullPointerException.
		if (deploymentPackageCreatedDateTime != null) {
			Criteria packageCreatedDateTimeCriteria = ZCCriteria.get(
										new Column("Deployment_Package", "CREATED_DATETIME"),
										deploymentPackageCreatedDateTime, deploymentPackageCreatedDateTimeComparator.getValue());
			criteria = criteria == null ? packageCreatedDateTimeCriteria : criteria.and(packageCreatedDateTimeCriteria);
		}
		// Null when no filter was set, so callers must handle an unfiltered query.
		return criteria;
	}
	
	/**
	 * Null when no pagination was given; otherwise the range comes from PaginationParams.
	 */
	public Range getMickeyRange() {
		return paginationParams == null ? null : paginationParams.getMickeyRange();
	}
}
