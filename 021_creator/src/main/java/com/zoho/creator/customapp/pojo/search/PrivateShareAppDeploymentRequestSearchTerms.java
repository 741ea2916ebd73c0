/*
 * Holds optional filters for searching private-share app deployment requests and turns them into a
 * query Criteria and Range. A Builder collects the values through chained setters, and build()
 * hands the Builder to the constructor, which copies each field across. getMickeyCriteria then
 * ANDs one condition for each filter that is set, over columns of
 * Private_Share_App_Deployment_Request and Deployment_Package. Pagination is kept apart and is
 * exposed only through getMickeyRange.
 */
package com.zoho.creator.customapp.pojo.search;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.pojo.search.PaginationParams;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * Immutable once built, but the two Set fields hold the same set objects the caller passed to the
 * Builder, so later changes to those sets show through here.
 */
public class PrivateShareAppDeploymentRequestSearchTerms {

	private final Long appId;
	private final Set<Long> appIds;
	private final Long clientId;
	private final Set<Long> clientIds;
	private final Long deploymentAppVersionId;
	private final PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus deploymentRequestStatus;
	private final PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentRequestType;
	private final PackageConstants.DeploymentPackageStatus deploymentPackageStatus;
	private final Long deploymentPackageCreatedDateTime;
	/**
	 * Comparison used for deploymentPackageCreatedDateTime; getMickeyCriteria dereferences it
	 * whenever that timestamp is non-null.
	 */
	private final DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator;
	private final PaginationParams paginationParams;
	
	public static Builder newBuilder() {
		return Builder.getInstance();
	}
	
	/**
	 * Takes every value straight from the builder with no checks, so any mix of null filters is
	 * accepted.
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
		this.deploymentPackageCreatedDateTimeComparator = 
				builder.deploymentPackageCreatedDateTimeComparator;
		this.paginationParams = builder.paginationParams;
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
	
	public PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus getDeploymentRequestStatus() {
		return deploymentRequestStatus;
	}
	
	public PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType getDeploymentRequestType() {
		return deploymentRequestType;
	}

	public PackageConstants.DeploymentPackageStatus getDeploymentPackageStatus() {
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
	 * Returns the AND of all set filters, or null when none are set, so callers must handle a null
	 * Criteria that means no filtering. Each step below either starts the criteria or appends to
	 * it with and(), so the order of the blocks only changes the order of terms, not the result.
	 */
	public Criteria getMickeyCriteria() {
		
		Criteria criteria = null;
		
		// When a set was supplied, appId is added to that same set instance, so it then also
		// appears through getAppIds; only a null set gets a fresh HashSet.
		Set<Long> appIds = this.appIds == null ? new HashSet<>() : this.appIds;

		if(appId != null) {
			appIds.add(appId);
		}
		
		// Example: appIds {5} with appId 5 stays one element because the set drops the duplicate,
		// so the single value 5 is matched with comparator 0; appIds {5} with appId 7 becomes {5,
		// 7}, and the array of both is matched with 8.
		if(!appIds.isEmpty()) {
			boolean isSingleValue = appIds.size() == 1;
			// equality for a single id, IN for several
			int comparator = isSingleValue ? 0 : 8;
			criteria = ZCCriteria.get(
					new Column("Private_Share_App_Deployment_Request", "APPLICATION_ID"), 
					isSingleValue ? appIds.iterator().next() : appIds.toArray(), 
					comparator);
		}
		
		// Same merge as for applications: clientId joins the caller's clientIds set when one was
		// given, and an empty result adds no client condition.
		Set<Long> clientIds = this.clientIds == null ? new HashSet<>() : this.clientIds;

		if(clientId != null) {
			clientIds.add(clientId);
		}

		if(!clientIds.isEmpty()) {
			boolean isSingleValue = clientIds.size() == 1;
			int comparator = isSingleValue ? 0 : 8;
			Criteria clientCriteria = ZCCriteria.get(
					new Column("Private_Share_App_Deployment_Request", "CLIENT_ID"), 
					isSingleValue ? clientIds.iterator().next() : clientIds.toArray(), 
					comparator);
			// Appends to any application condition, or starts the criteria when no application
			// filter was set.
			criteria = criteria == null ? clientCriteria : criteria.and(clientCriteria);
		}
		
		// A single version id, always matched by equality.
		if(deploymentAppVersionId != null) {
			Criteria deploymentAppVersionCriteria = ZCCriteria.get(
					new Column(
							"Private_Share_App_Deployment_Request", 
							"DEPLOYMENT_APP_VERSION_ID"), 
					deploymentAppVersionId, 0);
			criteria = criteria == null ? deploymentAppVersionCriteria : 
				criteria.and(deploymentAppVersionCriteria);
		}

		if(deploymentRequestStatus != null) {
			Criteria deploymentRequestStatusCriteria = ZCCriteria.get(
					new Column("Private_Share_App_Deployment_Request", "STATUS"), 
					deploymentRequestStatus.getValue(), 0);
			criteria = criteria == null ? deploymentRequestStatusCriteria : 
				criteria.and(deploymentRequestStatusCriteria);
		}

		if(deploymentRequestType != null) {
			Criteria deploymentRequestTypeCriteria = ZCCriteria.get(
					new Column("Private_Share_App_Deployment_Request", "TYPE"), 
					deploymentRequestType.getValue(), 0);
			criteria = criteria == null ? deploymentRequestTypeCriteria : 
				criteria.and(deploymentRequestTypeCriteria);
		}
		
		// This and the next filter test Deployment_Package columns rather than the request table,
		// so the query that applies this criteria has to include that table.
		if(deploymentPackageStatus != null) {
			Criteria deploymentPackageStatusCriteria = ZCCriteria.get(
					new Column("Deployment_Package", "STATUS"), 
					deploymentPackageStatus.getIntValue(), 0);
			criteria = criteria == null ? deploymentPackageStatusCriteria : 
				criteria.and(deploymentPackageStatusCriteria);
		}
		
		// Requires deploymentPackageCreatedDateTimeComparator to be set as well; a timestamp
		// without a comparator throws a NullPointerException here. The comparator's value picks
		// the comparison, so the same timestamp can act as a lower or an upper bound.
		if(deploymentPackageCreatedDateTime != null) {
			Criteria deploymentPackageCreatedDateTimeCriteria = ZCCriteria.get(
					new Column("Deployment_Package", "CREATED_DATETIME"), 
					deploymentPackageCreatedDateTime, 
					deploymentPackageCreatedDateTimeComparator.getValue());
			criteria = criteria == null ? deploymentPackageCreatedDateTimeCriteria : 
				criteria.and(deploymentPackageCreatedDateTimeCriteria);
		}
		
		return criteria;
	}
	
	/**
	 * Null when no pagination was given, which leaves the result set unbounded here.
	 */
	public Range getMickeyRange() {
		return paginationParams == null ? null : paginationParams.getMickeyRange();
	}

	/**
	 * Mutable collector with no validation; each setter overwrites the previous value and returns
	 * this for chaining, and unset fields stay null, which disables that filter.
	 */
	public static class Builder {
		
		private Long appId;
		private Set<Long> appIds;
		private Long clientId;
		private Set<Long> clientIds;
		private PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus deploymentRequestStatus;
		private PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentRequestType;
		private Long deploymentAppVersionId;
		private PackageConstants.DeploymentPackageStatus deploymentPackageStatus;
		private Long deploymentPackageCreatedDateTime;
		private DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator;
		private PaginationParams paginationParams;
		
		public static Builder getInstance() {
			return new Builder();
		}
		
		public Builder setAppId(Long appId) {
			this.appId = appId;
			return this;
		}
		
		/**
		 * The set is stored by reference, not copied, and getMickeyCriteria may later add appId to
		 * it.
		 */
		public Builder setAppIds(Set<Long> appIds) {
			this.appIds = appIds;
			return this;
		}
		
		public Builder setClientId(Long clientId) {
			this.clientId = clientId;
			return this;
		}
		
		/**
		 * Stored by reference like setAppIds; clientId may later be added to this same set.
		 */
		public Builder setClientIds(Set<Long> clientIds) {
			this.clientIds = clientIds;
			return this;
		}
		
		public Builder setDeploymentRequestStatus(
				PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus deploymentRequestStatus) {
			
			this.deploymentRequestStatus = deploymentRequestStatus;
			return this;
		}
		
		public Builder setDeploymentRequestType(
				PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentRequestType) {
			
			this.deploymentRequestType = deploymentRequestType;
			return this;
		}
		
		public Builder setDeploymentAppVersionId(Long deploymentAppVersionId) {
			this.deploymentAppVersionId = deploymentAppVersionId;
			return this;
		}
		
		public Builder setDeploymentPackageStatus(
				PackageConstants.DeploymentPackageStatus deploymentPackageStatus) {
			
			this.deploymentPackageStatus = deploymentPackageStatus;
			return this;
		}
		
		public Builder setDeploymentPackageCreatedDateTime(
				Long deploymentPackageCreatedDateTime) {
			
			this.deploymentPackageCreatedDateTime = deploymentPackageCreatedDateTime;
			return this;
		}
		
		public Builder setDeploymentPackageCreatedDateTimeComparator(
				DevZoneConstants.ValueComparator deploymentPackageCreatedDateTimeComparator) {
			
			this.deploymentPackageCreatedDateTimeComparator = 
					deploymentPackageCreatedDateTimeComparator;
			return this;
		}
		
		public Builder setPaginationParams(PaginationParams paginationParams) {
			this.paginationParams = paginationParams;
			return this;
		}
		
		/**
		 * Each call creates a new search-terms object from the builder's current values, so one
		 * builder can produce several objects.
		 */
		public PrivateShareAppDeploymentRequestSearchTerms build() {
			return new PrivateShareAppDeploymentRequestSearchTerms(this);
		}
	}
}
