/*
 * Groups the enums for a backup or restore outcome, the account population category and the
 * account unit type; only the unit type carries a numeric code, which fromValue maps back to its
 * constant.
 */
package com.zoho.creator.dmo.util;

public class AccountBackupRestoreEnums {
	
	public enum Status {
		SUCCESS,FAILURE
	}

	public enum AccountPopulationType {
		
		OLD_POPULATION,
		NEW_POPULATION_C4,
		NEW_POPULATION_C5,
		NEW_POPULATION_C4_C5;
		
	}
	
	public enum AccountUnitType {
		
		ACCOUNT_META(1),
		AI(101),
		ZC_MODULE(201),
		APPLICATION(301);
		
		private Integer value;

		AccountUnitType(Integer value) {
			this.value = value;
		}

		/**
		 * Uses Integer.equals, so null or any code other than 1, 101, 201 or 301 throws;
		 * fromValue(201) returns ZC_MODULE.
		 */
		public static AccountUnitType fromValue(Integer value) {
			for (AccountUnitType accountUnitType : AccountUnitType.values()) {
				if (accountUnitType.getValue().equals(value)) {
					return accountUnitType;
				}
			}
			throw new IllegalArgumentException("Invalid Account unit type " + value);
		}

		public Integer getValue() {
			return value;
		}

	}
}
