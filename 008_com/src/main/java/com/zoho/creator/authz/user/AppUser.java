/*
 * Groups the value types used to describe an application user. These are an activity status with a
 * stored string and a boolean form, edit permissions that may carry an int and hex code, and a
 * paging query built through a builder. It also holds profile names and types and a role level
 * constant.
 */
package com.zoho.creator.authz.user;

public interface AppUser {

	public enum Status {
		/**
		 * Each status pairs its exact stored string with a boolean: ACTIVE maps to true and
		 * INACTIVE to false.
		 */
		ACTIVE("Active", true), INACTIVE("InActive", false);
		private final String value;
		private final boolean boolValue;

		private Status(String value, boolean boolValue) {
			this.value = value;
			this.boolValue = boolValue;
		}

		/**
		 * Scans values() in order and the match is exact and case-sensitive, so "active" or null
		 * throws IllegalArgumentException rather than returning null.
		 */
		public static Status fromStringValue(String value) {
			for (Status status : values()) {
				if (status.value.equals(value)) {
					return status;
				}
			}
			throw new IllegalArgumentException("Invalid String value for status: " + value);
		}

		public String getValue() {
			return value;
		}

		public boolean getBooleanValue() {
			return boolValue;
		}
	}

	public enum EditPermission {

		/**
		 * Only the two publish constants use the int constructor; the other three keep intValue 0
		 * and a null hexString.
		 */
		DEVELOP_PRODUCTION_APP, ACCESS_DEVELOPMENT_APP, ACCESS_STAGE_APP, PUBLISH_DEVELOPMENT_TO_STAGE(1),
		PUBLISH_STAGE_TO_PRODUCTION(1);

		private int intValue;
		private String hexString;

		private EditPermission() {
		}

		private EditPermission(int intValue) {
			this.intValue = intValue;
			// Derived once at construction, so for the value 1 this is "1", and a value of 26
			// would give "1a".
			this.hexString = Integer.toHexString(intValue);
		}

		public int getIntValue() {
			return intValue;
		}

		public String getHexString() {
			return hexString;
		}
	}

	public static class Query {
		private int pageNumber;
		private int perPageCount;

		/**
		 * Private so that a Query comes only from Builder.build(), which copies both values
		 * unchanged without checking their range.
		 */
		private Query() {
		}

		public static Builder newBuilder(int pageNumber, int perPageCount) {
			return new Builder(pageNumber, perPageCount);
		}

		public int getPageNumber() {
			return pageNumber;
		}

		public int getPerPageCount() {
			return perPageCount;
		}

		public static class Builder {
			private final int pageNumber;
			private final int perPageCount;

			private Builder(int pageNumber, int perPageCount) {
				this.pageNumber = pageNumber;
				this.perPageCount = perPageCount;
			}

			public Query build() {
				Query query = new Query();
				query.pageNumber = pageNumber;
				query.perPageCount = perPageCount;
				return query;
			}
		}
	}

	public static class Profile {
		public static final String ADMINISTRATOR = "Administrator";
		public static final String DEVELOPER = "Developer";

		public static enum Type {
			ORG(1), CUSTOMER_PORTAL(2), DEVELOPER(3);

			private final int intValue;

			private Type(int intValue) {
				this.intValue = intValue;
			}

			public int getIntValue() {
				return intValue;
			}

			/**
			 * Returns the constant whose code matches, so 2 gives CUSTOMER_PORTAL; any code
			 * outside 1 to 3 throws IllegalArgumentException.
			 */
			public static Type fromIntValue(int intValue) {
				for (Type type : Type.values())
					if (type.intValue == intValue)
						return type;

				throw new IllegalArgumentException("Invalid int value: " + intValue);
			}
		}

		public static enum Status {
			ACTIVE("Active"), INACTIVE("InActive");

			private final String value;

			private Status(String value) {
				this.value = value;
			}

			public String getValue() {
				return value;
			}

			public static Type fromIntValue(int value) {
				for (Type type : Type.values())
					if (type.intValue == value)
						return type;

				throw new IllegalArgumentException("Invalid value: " + value);
			}
		}

	}

	public static class Role {
		public static final String PRIMARY_ROLE_LEVEL = "1";
	}
}
