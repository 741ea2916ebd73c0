/*
 * Holds shared migration values: scope names, the bean lookup name, a scope-id pattern, row and
 * IN-clause limits, and paired data-center names.
 */
package com.zoho.creator.migration.util;

public class DataMigrationConstants {
	public static final String PUBLIC_SCOPE = "-100";
	public static final String JBOSS_DB_SCOPE = "admin";
	public static final String MIGRATION_BEAN_ST = "MigrationBean-ST";
	/**
	 * isValidScope requires the whole id to match, so "123", "-100" and "+7" pass while "12a"
	 * fails; PUBLIC_SCOPE also matches.
	 */
	public static final String VALID_SCOPE_REGEX = "[-+]?\\d+";

	//Limit for the number of rows being fetched from either PublicDB or App DB for non humongous operation
	public static final Integer NON_HUMONGOUS_LIMIT_FOR_DATASET = 100000;

	//IN CLAUSE limits for string datatypes
	public static final Integer IN_CLAUSE_LIMIT_FOR_STRING_PK = 100000;

	/**
	 * getCurrentDC maps each of these names to the AtomDCName field of the same name, for example
	 * "dev" to "CSEZ" and "local" to "CT". Any other name is returned unchanged.
	 */
	public static class CreatorDCName {
		public static final String US = "us";
		public static final String EU = "eu";
		public static final String IN = "in";
		public static final String CN = "cn";
		public static final String AU = "au";
		public static final String JP = "jp";
		public static final String CA = "ca";
		public static final String LOCAL = "local";
		public static final String SA = "sa";
		public static final String CSEZ = "dev";
	}

	public static class AtomDCName {
		public static final String US = "US";
		public static final String EU = "EU";
		public static final String IN = "IN";
		public static final String CN = "CN";
		public static final String AU = "AU";
		public static final String JP = "JP";
		public static final String CA = "CA";
		public static final String LOCAL = "CT";
		public static final String SA = "SA";
		public static final String CSEZ = "CSEZ";
	}

}
