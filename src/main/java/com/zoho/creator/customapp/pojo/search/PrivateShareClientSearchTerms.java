/*
 * Holds the search filters for client rows in Client_Details and turns them into one Criteria and
 * an optional paging Range. Filters on client id(s), email id and status are ANDed, and any filter
 * left null is skipped. The result is null when none is set. Instances are immutable. Outside code
 * gets a Builder only through newBuilder or toBuilder, and finishes it with build.
 */
package com.zoho.creator.customapp.pojo.search;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.pojo.search.PaginationParams;

import java.util.HashSet;
import java.util.Set;

public class PrivateShareClientSearchTerms {

	private final Long clientId;
	private final Set<Long> clientIds;
	private final String emailId;
	/**
	 * Chooses how emailId is compared, and is needed whenever emailId is set.
	 */
	private final DevZoneConstants.ValueComparator emailIdComparator;
	private final PrivateShareDataModelConstants.PrivateShareClientStatus clientStatus;
	private final PaginationParams paginationParams;
	
	private PrivateShareClientSearchTerms(Builder builder) {
		
		this.clientId = builder.clientId;
		this.clientIds = builder.clientIds;
		this.emailId = builder.emailId;
		this.emailIdComparator = builder.emailIdComparator;
		this.clientStatus = builder.clientStatus;
		this.paginationParams = builder.paginationParams;
	}

	public static Builder newBuilder() {
		return Builder.getInstance();
	}
	
	public Long getClientId() {
		return clientId;
	}

	public Set<Long> getClientIds() {
		return clientIds;
	}

	public String getEmailId() {
		return emailId;
	}

	public DevZoneConstants.ValueComparator getEmailIdComparator() {
		return emailIdComparator;
	}
	
	public PrivateShareDataModelConstants.PrivateShareClientStatus getClientStatus() {
		return clientStatus;
	}

	public PaginationParams getPaginationParams() {
		return paginationParams;
	}
	
	/**
	 * Gives a builder pre-filled with every current value, for making a modified copy. The
	 * clientIds set is passed on by reference.
	 */
	public Builder toBuilder() {
		return Builder.getInstance()
				.setClientId(clientId)
				.setClientIds(clientIds)
				.setEmailId(emailId)
				.setEmailIdComparator(emailIdComparator)
				.setClientStatus(clientStatus)
				.setPaginationParams(paginationParams);
	}
	
	public final Criteria getMickeyCriteria() {
		
		Criteria criteria = null;
		
		// clientId and clientIds are merged into one set. For example, clientIds {8, 9} plus
		// clientId 8 stays at two ids, so an IN condition is built; clientId 8 alone gives an
		// equality.
		Set<Long> clientIds = this.clientIds == null ? new HashSet<>() : this.clientIds;

		if(clientId != null) {
			clientIds.add(clientId);
		}
		
		if(!clientIds.isEmpty()) {
			boolean isSingleValue = clientIds.size() == 1;
			// equality for a single id, IN for several
			int comparator = isSingleValue ? 0 : 8;
			Criteria clientCriteria = ZCCriteria.get(
					new Column("Client_Details", "CLIENT_ID"), 
					isSingleValue ? clientIds.iterator().next() : clientIds.toArray(), 
					comparator);
			criteria = clientCriteria;
		}

		// emailIdComparator must be non-null when emailId is set, because its getValue is called
		// here.
		if(emailId != null) {
			Criteria emailIdCriteria = ZCCriteria.get(
					new Column("Client_Details", "CLIENT_EMAIL_ID"), 
					emailId, emailIdComparator.getValue());
			criteria = criteria == null ? emailIdCriteria : criteria.and(emailIdCriteria);
		}
		
		if(clientStatus != null) {
			// The client status filter is always an equality (comparator 0) on the status's stored
			// value.
			Criteria clientStatusCriteria = ZCCriteria.get(
					new Column("Client_Details", "STATUS"), 
					clientStatus.getValue(), 0);
			criteria = criteria == null ? clientStatusCriteria : criteria.and(clientStatusCriteria);
		}
		
		return criteria;
	}

	/**
	 * Returns null when no pagination was supplied.
	 */
	public final Range getMickeyRange() {
		return paginationParams == null ? null : paginationParams.getMickeyRange();
	}

	public static class Builder {
		
		private Long clientId;
		private Set<Long> clientIds;
		private String emailId;
		private DevZoneConstants.ValueComparator emailIdComparator;
		private PrivateShareDataModelConstants.PrivateShareClientStatus clientStatus;
		private PaginationParams paginationParams;
		
		private Builder() {}
		
		/**
		 * Private, so newBuilder and toBuilder are the only ways outside code can get a builder.
		 */
		private static Builder getInstance() {
			return new Builder();
		}
		
		public Builder setClientId(Long clientId) {
			this.clientId = clientId;
			return this;
		}
		
		public Builder setClientIds(Set<Long> clientIds) {
			this.clientIds = clientIds;
			return this;
		}
		
		public Builder setEmailId(String emailId) {
			this.emailId = emailId;
			return this;
		}
		
		public Builder setEmailIdComparator(DevZoneConstants.ValueComparator emailIdComparator) {
			this.emailIdComparator = emailIdComparator;
			return this;
		}
		
		public Builder setClientStatus(PrivateShareDataModelConstants.PrivateShareClientStatus clientStatus) {
			this.clientStatus = clientStatus;
			return this;
		}
		
		public Builder setPaginationParams(PaginationParams paginationParams) {
			this.paginationParams = paginationParams;
			return this;
		}
		
		public PrivateShareClientSearchTerms build() {
			return new PrivateShareClientSearchTerms(this);
		}
	}
}
