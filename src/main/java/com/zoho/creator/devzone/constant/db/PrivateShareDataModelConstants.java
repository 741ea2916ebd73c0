/*
 * Groups the enums that map private-share states and types to the values they expose through
 * DevZoneDataModelConstant: a String for client status and an Integer for the rest. Each enum
 * caches values() in VALUES, so callers can scan one shared array.
 */
package com.zoho.creator.devzone.constant.db;

public class PrivateShareDataModelConstants {
	
	public static enum PrivateShareClientStatus implements DevZoneDataModelConstant<String> {
		/**
		 * Stored values differ from the constant names: INVITED carries "Pending" and
		 * ACCOUNT_CLOSED carries "Closed", so comparing against getValue() gives different results
		 * from comparing against name().
		 */
		INVITED("Pending"), 
		ACTIVE("Active"),
		DELETED("Deleted"),
		ACCOUNT_CLOSED("Closed");
		
		public static final PrivateShareClientStatus[] VALUES = PrivateShareClientStatus.values();
		
		private final String value;
		
		private PrivateShareClientStatus(String value) {
			this.value = value;
		}
		
		@Override
		public String getValue() {
			return this.value;
		}
	}
	
	public static enum PrivateShareAppDeploymentRequestStatus implements DevZoneDataModelConstant<Integer> {
		/**
		 * Request status and request type both use 0 and 1, so an Integer alone does not show
		 * which enum it came from.
		 */
		PENDING(0),
		ERROR(1);
		
		public static final PrivateShareAppDeploymentRequestStatus[] VALUES = PrivateShareAppDeploymentRequestStatus.values();
		
		private final Integer value;
		
		private PrivateShareAppDeploymentRequestStatus(Integer value) {
			this.value = value;
		}
		
		@Override
		public Integer getValue() {
			return this.value;
		}
	}
	
	public static enum PrivateShareAppDeploymentRequestType implements DevZoneDataModelConstant<Integer> {
		NORMAL(0),
		MANDATORY(1);
		
		public static final PrivateShareAppDeploymentRequestType[] VALUES = PrivateShareAppDeploymentRequestType.values();
		
		private final Integer value;
		
		private PrivateShareAppDeploymentRequestType(Integer value) {
			this.value = value;
		}
		
		@Override
		public Integer getValue() {
			return this.value;
		}
	}
	
	/**
	 * Values start at 1 rather than 0, unlike the request enums; the constructor takes an int and
	 * boxes it to Integer.
	 */
	public static enum LicenseType implements DevZoneDataModelConstant<Integer> {
		TRIAL(1),
		SUBSCRIPTION(2);
		
		public static final LicenseType[] VALUES = LicenseType.values();
		
		private final Integer value;
		
		private LicenseType(int value) {
			this.value = value;
		}
		
		@Override
		public Integer getValue() {
			return this.value;
		}
	}
}
